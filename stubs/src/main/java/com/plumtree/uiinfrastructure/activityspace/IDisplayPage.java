// Stand-in for the AquaLogic portal's IDisplayPage: a page that an activity space displays.
package com.plumtree.uiinfrastructure.activityspace;

public interface IDisplayPage {

    String GetName();
}
