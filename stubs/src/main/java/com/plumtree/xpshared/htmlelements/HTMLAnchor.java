// Stand-in for Plumtree's HTMLAnchor (com.plumtree.xpshared.htmlelements): an <a> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLAnchor extends HTMLElement {

    private String m_href;
    private String m_onClick;
    private String m_target;
    private String m_title;

    public HTMLAnchor(String href) {
        m_href = href;
    }

    public String GetHRef() {
        return m_href;
    }

    public void SetHRef(String href) {
        m_href = href;
    }

    public String GetOnClick() {
        return m_onClick;
    }

    public void SetOnClick(String script) {
        m_onClick = script;
    }

    public String GetTarget() {
        return m_target;
    }

    public void SetTarget(String target) {
        m_target = target;
    }

    public void SetTitle(String title) {
        m_title = title;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<a");
        AppendAttribute(html, "href", m_href);
        AppendAttribute(html, "onclick", m_onClick);
        AppendAttribute(html, "title", m_title);
        AppendAttribute(html, "target", m_target);
        return html.append('>').append(GetInnerHTML()).append("</a>").toString();
    }
}
