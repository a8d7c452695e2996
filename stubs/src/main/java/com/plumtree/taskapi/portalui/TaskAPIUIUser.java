// Stand-in for the AquaLogic portal's TaskAPIUIUser: the task API's user values, read from the activity space.
package com.plumtree.taskapi.portalui;

import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUIUser {

    private TaskAPIUIUser() {
    }

    /** Returns a new PTURL of the space value "URLForMyHome", or null. */
    public static IPTURL GetURLForMyHome(AActivitySpace space) {
        return TaskAPIUICommon.GetURLValue(space, "URLForMyHome");
    }
}
