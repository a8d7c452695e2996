// Stand-in for the AquaLogic portal's ASURL: a working builder of URLs to activity spaces ("server.pt?space=...").
package com.plumtree.uiinfrastructure.activityspace;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds <code>&lt;base&gt;server.pt?space=Name&amp;cached=true&amp;subspace=Key&amp;control=C&amp;page=P&amp;name=value...</code>.
 * The base is the owner space's GetCurrentNormalizedBaseURL(). Names and values are URL-encoded (UTF-8).
 * The target space is written as <code>space=</code> plus a mode argument: <code>cached=true</code> (get the cached
 * space), <code>ifcached=true</code> (get it if cached, else create it) or <code>cached=false</code> (create a new one).
 * Control arguments keep the order in which they were added. The result always contains "?", so that
 * "&amp;name=value" can be appended to it.
 */
public class ASURL {

    private static final String MODE_CACHED = "cached=true";
    private static final String MODE_IF_CACHED = "ifcached=true";
    private static final String MODE_NEW = "cached=false";

    private final AActivitySpace m_owner;
    private String m_spaceName;
    private String m_mode;
    private String m_subSpaceKey;
    private String m_control;
    private String m_displayPage;
    private final ArrayList<String> m_arguments = new ArrayList<String>();

    public ASURL(AActivitySpace space) {
        m_owner = space;
    }

    /** Links to the given space as it is cached. */
    public void SetLinkGetCachedSpace(AActivitySpace space) {
        m_spaceName = (null == space) ? null : space.GetName();
        m_mode = MODE_CACHED;
    }

    /** Links to the named space, taking the cached one if there is one. */
    public void SetLinkGetSpaceIfCached(String spaceName, AActivitySpace space) {
        m_spaceName = spaceName;
        m_mode = MODE_IF_CACHED;
    }

    /** Links to a new space of the given name. */
    public void SetLinkCreateNewSpace(String spaceName, AActivitySpace space) {
        m_spaceName = spaceName;
        m_mode = MODE_NEW;
    }

    public void SetSubSpaceKey(String key) {
        m_subSpaceKey = key;
    }

    public void SetControl(String control) {
        m_control = control;
    }

    public void SetDisplayPage(String page) {
        m_displayPage = page;
    }

    public void AddControlArgument(String name, String value) {
        m_arguments.add(Encode(name) + "=" + Encode(value));
    }

    public void AddControlArgument(String name, int value) {
        AddControlArgument(name, Integer.toString(value));
    }

    public void AddControlArgument(String name, boolean value) {
        AddControlArgument(name, value ? "true" : "false");
    }

    /** Adds the argument once per value, in order; nothing for null. */
    public void AddControlArgument(String name, String[] values) {
        if (null == values) {
            return;
        }
        for (int i = 0; i < values.length; i++) {
            AddControlArgument(name, values[i]);
        }
    }

    public String GetURLAsString() {
        ArrayList<String> parts = new ArrayList<String>();
        if (null != m_spaceName) {
            parts.add("space=" + Encode(m_spaceName));
        }
        if (null != m_mode) {
            parts.add(m_mode);
        }
        if (null != m_subSpaceKey) {
            parts.add("subspace=" + Encode(m_subSpaceKey));
        }
        if (null != m_control) {
            parts.add("control=" + Encode(m_control));
        }
        if (null != m_displayPage) {
            parts.add("page=" + Encode(m_displayPage));
        }
        parts.addAll(m_arguments);
        String base = (null == m_owner) ? null : m_owner.GetCurrentNormalizedBaseURL();
        StringBuilder url = new StringBuilder(null == base ? "" : base);
        url.append("server.pt?");
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                url.append('&');
            }
            url.append(parts.get(i));
        }
        return url.toString();
    }

    /** URL-encodes the text with UTF-8; null gives "". */
    public static String Encode(String text) {
        return null == text ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
