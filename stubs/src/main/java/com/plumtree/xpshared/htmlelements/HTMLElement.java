// Stand-in for Plumtree's HTMLElement (com.plumtree.xpshared.htmlelements): an HTML node that renders to HTML text.
package com.plumtree.xpshared.htmlelements;

import java.util.ArrayList;
import java.util.List;

public abstract class HTMLElement {

    /** Inner content in insertion order: HTMLElement children and raw HTML strings. */
    private final List<Object> m_innerContent = new ArrayList<>();

    /** Adds a child element; null is ignored. */
    public void AddInnerHTMLElement(HTMLElement child) {
        if (child != null) {
            m_innerContent.add(child);
        }
    }

    /** Adds raw HTML text, unescaped; null is ignored. */
    public void AddInnerHTMLString(String html) {
        if (html != null) {
            m_innerContent.add(html);
        }
    }

    /** Returns the inner content rendered in insertion order. */
    protected String GetInnerHTML() {
        StringBuilder html = new StringBuilder();
        for (Object item : m_innerContent) {
            html.append(item.toString());
        }
        return html.toString();
    }

    /** Appends ` name="value"` with &amp; and &quot; escaped; nothing when the value is null. */
    protected static void AppendAttribute(StringBuilder html, String name, String value) {
        if (value == null) {
            return;
        }
        html.append(' ').append(name).append("=\"")
                .append(value.replace("&", "&amp;").replace("\"", "&quot;"))
                .append('"');
    }

    /** Renders the element as HTML text; by default only its inner content. */
    @Override
    public String toString() {
        return GetInnerHTML();
    }
}
