// Stand-in for Plumtree's HTMLMeta (com.plumtree.xpshared.htmlelements): a <meta http-equiv> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLMeta extends HTMLElement {

    private final String m_httpEquiv;
    private final String m_content;

    public HTMLMeta(String httpEquiv, String content) {
        m_httpEquiv = httpEquiv;
        m_content = content;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<meta");
        AppendAttribute(html, "http-equiv", m_httpEquiv);
        AppendAttribute(html, "content", m_content);
        return html.append('>').toString();
    }
}
