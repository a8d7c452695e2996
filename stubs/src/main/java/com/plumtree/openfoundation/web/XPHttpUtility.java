// Stand-in for Plumtree's XPHttpUtility (com.plumtree.openfoundation.web): working HTML encoding.
package com.plumtree.openfoundation.web;

public class XPHttpUtility {

    private XPHttpUtility() {
    }

    /** Escapes &amp; &lt; &gt; &quot; and ' for HTML; returns null for null. */
    public static String HtmlEncode(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                case '\'': result.append("&#39;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
