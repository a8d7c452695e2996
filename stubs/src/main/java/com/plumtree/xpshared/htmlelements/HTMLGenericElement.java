// Stand-in for Plumtree's HTMLGenericElement (com.plumtree.xpshared.htmlelements): renders its given text as is, then its inner content.
package com.plumtree.xpshared.htmlelements;

public class HTMLGenericElement extends HTMLElement {

    private final String m_text;

    public HTMLGenericElement(String tagOrText) {
        m_text = tagOrText;
    }

    @Override
    public String toString() {
        return (m_text == null ? "" : m_text) + GetInnerHTML();
    }
}
