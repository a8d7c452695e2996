// Stand-in for the AquaLogic portal's PortletColumnConstants: the page columns a portlet can sit in.
package com.plumtree.portalpages.browsing.myportal;

public class PortletColumnConstants {

    public static final PortletColumnConstants NARROW_ONE = new PortletColumnConstants(0, "NarrowOne");

    public static final PortletColumnConstants WIDE = new PortletColumnConstants(1, "Wide");

    public static final PortletColumnConstants NARROW_TWO = new PortletColumnConstants(2, "NarrowTwo");

    private final int m_value;
    private final String m_name;

    private PortletColumnConstants(int value, String name) {
        m_value = value;
        m_name = name;
    }

    public int ToInt() {
        return m_value;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
