// Stand-in for the AquaLogic portal's NavAreaEnum: the navigation areas of a page.
package com.plumtree.portaluiinfrastructure.navtype;

public class NavAreaEnum {

    public static final NavAreaEnum TOPBAR = new NavAreaEnum("topbar");

    public static final NavAreaEnum LEFTBAR = new NavAreaEnum("leftbar");

    public static final NavAreaEnum CONTENT = new NavAreaEnum("content");

    public static final NavAreaEnum FOOTER = new NavAreaEnum("footer");

    /** All areas, in order. */
    public static NavAreaEnum[] m_navAreaEnums = { TOPBAR, LEFTBAR, CONTENT, FOOTER };

    private final String m_name;

    private NavAreaEnum(String name) {
        m_name = name;
    }

    /** Returns the area with the given name (case-insensitive), or null for an unknown name. */
    public static NavAreaEnum GetNavArea(String name) {
        if (null == name) {
            return null;
        }
        for (int i = 0; i < m_navAreaEnums.length; i++) {
            if (m_navAreaEnums[i].m_name.equalsIgnoreCase(name.trim())) {
                return m_navAreaEnums[i];
            }
        }
        return null;
    }

    /** Returns the area name. */
    @Override
    public String toString() {
        return m_name;
    }
}
