// Stand-in for Plumtree's XPStringTokenizer (com.plumtree.openfoundation.util): a working tokenizer over java.util.StringTokenizer.
package com.plumtree.openfoundation.util;

import java.util.StringTokenizer;

public class XPStringTokenizer {

    private final StringTokenizer m_tokenizer;

    public XPStringTokenizer(String s, String delimiters) {
        m_tokenizer = new StringTokenizer(s, delimiters);
    }

    /** With returnDelims true, each delimiter is returned as a token of its own. */
    public XPStringTokenizer(String s, String delimiters, boolean returnDelims) {
        m_tokenizer = new StringTokenizer(s, delimiters, returnDelims);
    }

    /** Returns the number of tokens not yet read. */
    public int GetTokenCount() {
        return m_tokenizer.countTokens();
    }

    public boolean HasMoreTokens() {
        return m_tokenizer.hasMoreTokens();
    }

    public String GetNextToken() {
        return m_tokenizer.nextToken();
    }
}
