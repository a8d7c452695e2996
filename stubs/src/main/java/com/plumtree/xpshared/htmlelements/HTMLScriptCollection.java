// Stand-in for Plumtree's HTMLScriptCollection (com.plumtree.xpshared.htmlelements): a container of scripts that renders only its children.
package com.plumtree.xpshared.htmlelements;

public class HTMLScriptCollection extends HTMLElement {

    public HTMLScriptCollection() {
    }
}
