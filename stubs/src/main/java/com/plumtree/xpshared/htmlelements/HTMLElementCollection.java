// Stand-in for Plumtree's HTMLElementCollection (com.plumtree.xpshared.htmlelements): a container that renders only its children.
package com.plumtree.xpshared.htmlelements;

import com.plumtree.openfoundation.web.XPHttpUtility;

public class HTMLElementCollection extends HTMLElement {

    public HTMLElementCollection() {
    }

    /** Adds the text HTML-encoded. */
    public void AddInnerHTMLEncodedString(String text) {
        AddInnerHTMLString(XPHttpUtility.HtmlEncode(text));
    }
}
