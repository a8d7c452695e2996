// Stand-in for Plumtree's HTMLForm (com.plumtree.xpshared.htmlelements): a <form> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLForm extends HTMLElement {

    private final String m_id;
    private String m_name;
    private String m_method;

    public HTMLForm(String id) {
        m_id = id;
    }

    public void SetMethod(String method) {
        m_method = method;
    }

    public void SetName(String name) {
        m_name = name;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<form");
        AppendAttribute(html, "id", m_id);
        AppendAttribute(html, "name", m_name);
        AppendAttribute(html, "method", m_method);
        return html.append('>').append(GetInnerHTML()).append("</form>").toString();
    }
}
