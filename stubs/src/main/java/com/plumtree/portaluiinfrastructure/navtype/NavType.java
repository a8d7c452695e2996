// Stand-in for an AquaLogic portal navigation type: a plain holder mapping navigation areas to view names.
package com.plumtree.portaluiinfrastructure.navtype;

import java.util.HashMap;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class NavType implements INavTypes {

    private final HashMap<NavAreaEnum, String> m_areaViews = new HashMap<NavAreaEnum, String>();
    private HTMLElement m_javaScriptIncludes;

    public NavType() {
    }

    /** Returns the view name set for the area, or null. */
    public String GetNavAreaView(NavAreaEnum area) {
        return m_areaViews.get(area);
    }

    public void SetNavAreaView(NavAreaEnum area, String viewName) {
        m_areaViews.put(area, viewName);
    }

    /** Returns the includes element that was set, or null. */
    public HTMLElement JavaScriptIncludes(AActivitySpace space) {
        return m_javaScriptIncludes;
    }

    public void SetJavaScriptIncludes(HTMLElement includes) {
        m_javaScriptIncludes = includes;
    }
}
