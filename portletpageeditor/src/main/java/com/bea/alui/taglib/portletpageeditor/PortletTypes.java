package com.bea.alui.taglib.portletpageeditor;

/**
 * "Enumeration" of possible portlet types.
 */
public class PortletTypes {
    private String m_strType;
    
    /**
     * The constructor is private, so these four constants are the only instances and == can
     * compare types.
     */
    public static final PortletTypes NONE = new PortletTypes(
        "none");
    public static final PortletTypes NARROW = new PortletTypes(
        "narrow");
    public static final PortletTypes WIDE = new PortletTypes(
        "wide");
    public static final PortletTypes BUNDLE = new PortletTypes(
        "bundle");
    
    /**
     * Constructor.
     * 
     * @param _strType The String representation of the portlet type.
     */
    private PortletTypes(String _strType) {
        m_strType = _strType;
    }
    
    /**
     * Returns the String representation of the portlet type.
     * 
     * @return String The string representing the portlet type.
     */
    public String ToString() {
        return m_strType;
    }
}
