// Stand-in for the AquaLogic portal's AccessStyles: the access styles a page is displayed in.
package com.plumtree.uiinfrastructure.constants;

public class AccessStyles {

    public static final AccessStyles STANDARD = new AccessStyles(0);

    public static final AccessStyles SECTION_508 = new AccessStyles(1);

    private final int m_accessID;

    private AccessStyles(int accessID) {
        m_accessID = accessID;
    }

    public int GetAccessID() {
        return m_accessID;
    }
}
