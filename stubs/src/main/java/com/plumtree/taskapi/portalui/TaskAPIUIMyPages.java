// Stand-in for the AquaLogic portal's TaskAPIUIMyPages: the task API's My Page values, read from the activity space.
package com.plumtree.taskapi.portalui;

import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUIMyPages {

    private TaskAPIUIMyPages() {
    }

    public static String GetCurrentMyPageName(AActivitySpace space) {
        return TaskAPIUICommon.GetStringValue(space, "CurrentMyPageName");
    }

    /** Returns the space value "IsCurrentPageMyPage"; false when unset. */
    public static boolean IsCurrentPageMyPage(AActivitySpace space) {
        return TaskAPIUICommon.GetBooleanValue(space, "IsCurrentPageMyPage");
    }

    /** Returns a new PTURL of the space value "URLForAddMyPagePortletsFlyout", or null. */
    public static IPTURL GetURLForAddMyPagePortletsFlyout(AActivitySpace space) {
        return TaskAPIUICommon.GetURLValue(space, "URLForAddMyPagePortletsFlyout");
    }

    public static int GetCurrentMyPageID(AActivitySpace space) {
        return TaskAPIUICommon.GetIntValue(space, "CurrentMyPageID");
    }
}
