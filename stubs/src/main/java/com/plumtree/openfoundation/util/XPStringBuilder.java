// Stand-in for Plumtree's XPStringBuilder (com.plumtree.openfoundation.util): a working string builder.
package com.plumtree.openfoundation.util;

public class XPStringBuilder {

    private final StringBuilder m_builder;

    public XPStringBuilder() {
        m_builder = new StringBuilder();
    }

    public XPStringBuilder(int capacity) {
        m_builder = new StringBuilder(Math.max(capacity, 0));
    }

    public XPStringBuilder(String initial) {
        m_builder = new StringBuilder(initial == null ? "null" : initial);
    }

    /** Appends the text ("null" for null) and returns this builder. */
    public XPStringBuilder Append(String s) {
        m_builder.append(s);
        return this;
    }

    public XPStringBuilder Append(int i) {
        m_builder.append(i);
        return this;
    }

    public int GetLength() {
        return m_builder.length();
    }

    public void RemoveCharAt(int index) {
        m_builder.deleteCharAt(index);
    }

    public String ToString() {
        return m_builder.toString();
    }

    @Override
    public String toString() {
        return m_builder.toString();
    }
}
