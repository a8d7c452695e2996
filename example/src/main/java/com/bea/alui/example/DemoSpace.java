package com.bea.alui.example;

import java.util.HashMap;

import com.plumtree.portalpages.common.uiparts.ITypes;
import com.plumtree.portaluiinfrastructure.navtype.INavTypes;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * The demo portal's activity space: the AActivitySpace stand-in, and the portal's nav types by nav scheme.
 */
public class DemoSpace extends AActivitySpace implements ITypes {

    private final HashMap<Integer, INavTypes> m_navTypes = new HashMap<Integer, INavTypes>();

    public DemoSpace(String name, String spaceID) {
        super(name, spaceID, "/portal/");
    }

    public INavTypes GetNavType(int navScheme) {
        return m_navTypes.get(navScheme);
    }

    public void SetNavType(int navScheme, INavTypes navType) {
        m_navTypes.put(navScheme, navType);
    }
}
