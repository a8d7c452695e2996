// Stand-in for Plumtree's HTMLComment (com.plumtree.xpshared.htmlelements): an HTML comment.
package com.plumtree.xpshared.htmlelements;

public class HTMLComment extends HTMLElement {

    private final String m_text;

    public HTMLComment(String text) {
        m_text = text;
    }

    @Override
    public String toString() {
        return "<!-- " + m_text + GetInnerHTML() + " -->";
    }
}
