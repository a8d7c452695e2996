// Stand-in for the AquaLogic portal's PTURL: a working IPTURL over a URL text.
package com.plumtree.portaluiinfrastructure.ptlink;

import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.uiinfrastructure.activityspace.ASURL;

public class PTURL implements IPTURL, IDataObject {

    private final StringBuilder m_url;

    public PTURL(String url) {
        m_url = new StringBuilder(null == url ? "" : url);
    }

    public String GetFullURL() {
        return m_url.toString();
    }

    /** Appends "name=value" (URL-encoded, UTF-8) after "?" or "&amp;" as needed. */
    public void AddControlParameter(String name, String value) {
        int query = m_url.indexOf("?");
        if (query < 0) {
            m_url.append('?');
        } else {
            char last = m_url.charAt(m_url.length() - 1);
            if ('?' != last && '&' != last) {
                m_url.append('&');
            }
        }
        m_url.append(ASURL.Encode(name)).append('=').append(ASURL.Encode(value));
    }

    public void AddControlParameter(String name, int value) {
        AddControlParameter(name, Integer.toString(value));
    }

    /** As a stored variable, the URL's "url" is its full URL. */
    public String GetData(String key) {
        return "url".equals(key) ? GetFullURL() : null;
    }

    /** The full URL, so that the object renders as its URL where it is written out. */
    @Override
    public String toString() {
        return GetFullURL();
    }
}
