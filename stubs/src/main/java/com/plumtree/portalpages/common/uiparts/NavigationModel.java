// Stand-in for the AquaLogic portal's navigation model: a plain holder of the header and footer HTML.
package com.plumtree.portalpages.common.uiparts;

import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

/**
 * Returns the header and footer exactly as last set; both stay null until set.
 */
public class NavigationModel implements INavigationModelRO {

    private HTMLElementCollection m_header;
    private HTMLElementCollection m_footer;

    public NavigationModel() {
    }

    public NavigationModel(HTMLElementCollection header, HTMLElementCollection footer) {
        m_header = header;
        m_footer = footer;
    }

    public HTMLElementCollection GetHeaderElement() {
        return m_header;
    }

    public void SetHeaderElement(HTMLElementCollection header) {
        m_header = header;
    }

    public HTMLElementCollection GetFooterElement() {
        return m_footer;
    }

    public void SetFooterElement(HTMLElementCollection footer) {
        m_footer = footer;
    }
}
