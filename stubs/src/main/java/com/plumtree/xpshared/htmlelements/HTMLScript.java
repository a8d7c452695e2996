// Stand-in for Plumtree's HTMLScript (com.plumtree.xpshared.htmlelements): a <script> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLScript extends HTMLElement {

    private final String m_type;
    private String m_src;

    public HTMLScript(String type) {
        m_type = type;
    }

    public void SetSrc(String url) {
        m_src = url;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<script");
        AppendAttribute(html, "type", m_type);
        AppendAttribute(html, "src", m_src);
        return html.append('>').append(GetInnerHTML()).append("</script>").toString();
    }
}
