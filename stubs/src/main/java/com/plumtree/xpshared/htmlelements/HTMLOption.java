// Stand-in for Plumtree's HTMLOption (com.plumtree.xpshared.htmlelements): an <option> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLOption extends HTMLElement {

    private final String m_value;
    private final String m_displayText;

    public HTMLOption(String value, String displayText) {
        m_value = value;
        m_displayText = displayText;
    }

    public String GetInnerHTMLDisplayString() {
        return m_displayText;
    }

    public String GetValue() {
        return m_value;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<option");
        AppendAttribute(html, "value", m_value);
        html.append('>');
        if (m_displayText != null) {
            html.append(m_displayText);
        }
        return html.append(GetInnerHTML()).append("</option>").toString();
    }
}
