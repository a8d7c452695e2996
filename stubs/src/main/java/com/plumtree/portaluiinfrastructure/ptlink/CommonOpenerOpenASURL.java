// Stand-in for the AquaLogic portal's CommonOpenerOpenASURL: a working common-opener URL that opens an activity space by name.
package com.plumtree.portaluiinfrastructure.ptlink;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Builds <code>&lt;base&gt;server.pt?open=space&amp;name=&lt;name&gt;[&amp;id=&lt;id&gt;]</code> followed by the
 * parameters in the order added. The base is the space's GetCurrentNormalizedBaseURL().
 */
public class CommonOpenerOpenASURL implements IPTURL {

    private final PTURL m_url;

    /**
     * @param id the ID of the space to open; "" or null for none
     * @param name the name of the space to open (PortletJSTag passes the parent space's name)
     * @param space the space the URL is made in
     */
    public CommonOpenerOpenASURL(String id, String name, AActivitySpace space) {
        String base = (null == space) ? null : space.GetCurrentNormalizedBaseURL();
        m_url = new PTURL((null == base ? "" : base) + "server.pt");
        m_url.AddControlParameter("open", "space");
        m_url.AddControlParameter("name", name);
        if (null != id && id.length() > 0) {
            m_url.AddControlParameter("id", id);
        }
    }

    public void AddControlParameter(String name, String value) {
        m_url.AddControlParameter(name, value);
    }

    public void AddControlParameter(String name, int value) {
        m_url.AddControlParameter(name, value);
    }

    public String GetFullURL() {
        return m_url.GetFullURL();
    }
}
