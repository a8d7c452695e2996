// Stand-in for Plumtree's HTMLImg (com.plumtree.xpshared.htmlelements): an <img> element.
package com.plumtree.xpshared.htmlelements;

public class HTMLImg extends HTMLElement {

    private final String m_src;
    private final String m_alt;
    private final String m_width;
    private final String m_height;
    private String m_imgBaseUrl;

    public HTMLImg(String src, String alt, String width, String height) {
        m_src = src;
        m_alt = alt;
        m_width = width;
        m_height = height;
    }

    /** Sets the base URL put in front of a relative src (one not starting with "http" or "/"). */
    public void SetImgBaseUrl(String url) {
        m_imgBaseUrl = url;
    }

    public String GetSrc() {
        if (m_imgBaseUrl != null && m_src != null && !m_src.startsWith("http") && !m_src.startsWith("/")) {
            return m_imgBaseUrl + m_src;
        }
        return m_src;
    }

    public String GetAlt() {
        return m_alt;
    }

    public String GetWidth() {
        return m_width;
    }

    public String GetHeight() {
        return m_height;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder("<img");
        AppendAttribute(html, "src", GetSrc());
        AppendAttribute(html, "alt", m_alt);
        AppendAttribute(html, "width", m_width);
        AppendAttribute(html, "height", m_height);
        return html.append('>').toString();
    }
}
