// Stand-in for the AquaLogic portal's link element: an ILinkElement over an ASURL (not named by the tag libraries).
package com.plumtree.uiinfrastructure.activityspace;

import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class LinkElement implements ILinkElement {

    private final ASURL m_url;
    private final StringBuilder m_openArguments = new StringBuilder();

    public LinkElement(ASURL url) {
        m_url = url;
    }

    /** Appends "&amp;name=" to the URL text, for script to append the value. */
    public void AddControlArgument(String name) {
        m_openArguments.append('&').append(ASURL.Encode(name)).append('=');
    }

    /** Returns a new HTMLAnchor whose href is the URL text, ending in the open arguments. */
    public HTMLElement GetURLAsHTMLElement() {
        return new HTMLAnchor(m_url.GetURLAsString() + m_openArguments.toString());
    }
}
