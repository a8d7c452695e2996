// Stand-in for the AquaLogic portal's TaskAPIUICommunity: the task API's community values, read from the activity space.
package com.plumtree.taskapi.portalui;

import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.ptlink.PTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUICommunity {

    /** The class ID of communities. */
    private static final int COMMUNITY_CLASS_ID = 512;

    private TaskAPIUICommunity() {
    }

    /** Returns a new PTURL of the space value "URLForJoinCommunitiesFlyout", or null. */
    public static IPTURL GetURLForJoinCommunitiesFlyout(AActivitySpace space) {
        return TaskAPIUICommon.GetURLValue(space, "URLForJoinCommunitiesFlyout");
    }

    /** Returns a new PTURL of the space value "URLForAddCommunityPortletsFlyout", or null. */
    public static IPTURL GetURLForAddCommunityPortletsFlyout(AActivitySpace space) {
        return TaskAPIUICommon.GetURLValue(space, "URLForAddCommunityPortletsFlyout");
    }

    /** Returns the space value "IsCurrentPageCommunityPage"; false when unset. */
    public static boolean IsCurrentPageCommunityPage(AActivitySpace space) {
        return TaskAPIUICommon.GetBooleanValue(space, "IsCurrentPageCommunityPage");
    }

    public static String GetCurrentCommunityPageName(AActivitySpace space) {
        return TaskAPIUICommon.GetStringValue(space, "CurrentCommunityPageName");
    }

    public static int GetCurrentCommunityID(AActivitySpace space) {
        return TaskAPIUICommon.GetIntValue(space, "CurrentCommunityID");
    }

    public static String GetCurrentCommunityName(AActivitySpace space) {
        return TaskAPIUICommon.GetStringValue(space, "CurrentCommunityName");
    }

    /** Returns <code>&lt;base&gt;server.pt?open=512&amp;objID=&lt;communityId&gt;&amp;name=&lt;communityName&gt;</code>. */
    public static IPTURL CreateCommunityCommonOpenerURL(AActivitySpace space, int communityId, String communityName) {
        PTURL url = TaskAPIUICommon.NewOpenerURL(space, COMMUNITY_CLASS_ID, communityId);
        url.AddControlParameter("name", communityName);
        return url;
    }

    public static int GetCurrentCommunityPageID(AActivitySpace space) {
        return TaskAPIUICommon.GetIntValue(space, "CurrentCommunityPageID");
    }

    /** Returns the space value "ParentCommunityID." + communityId; 0 (no parent) when unset. */
    public static int GetParentCommunityID(AActivitySpace space, int communityId) {
        return TaskAPIUICommon.GetIntValue(space, "ParentCommunityID." + communityId);
    }

    /** Returns the space value "CommunityName." + communityId, or null. */
    public static String GetCommunityName(AActivitySpace space, int communityId) {
        return TaskAPIUICommon.GetStringValue(space, "CommunityName." + communityId);
    }
}
