// Stand-in for the AquaLogic portal's INavTypes: a navigation type, naming the view of each navigation area.
package com.plumtree.portaluiinfrastructure.navtype;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public interface INavTypes {

    /** Returns the name of the view that displays the area, or null when the type has none for it. */
    String GetNavAreaView(NavAreaEnum area);

    /** Returns the JavaScript includes the navigation type needs. */
    HTMLElement JavaScriptIncludes(AActivitySpace space);
}
