// Stand-in for the AquaLogic portal's PTOpenerLinks: working common-opener URLs that open an object by ID.
package com.plumtree.portaluiinfrastructure.opener;

import com.plumtree.portaluiinfrastructure.ptlink.PTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Appends encoded open, objID, name and mode parameters to the space's base URL and server.pt.
 */
public class PTOpenerLinks {

    private PTOpenerLinks() {
    }

    /** Returns <code>&lt;base&gt;server.pt?open=&lt;classId&gt;&amp;objID=&lt;objectId&gt;&amp;name=&lt;name&gt;&amp;mode=&lt;mode&gt;</code>. */
    public static String GetOpenerURLOpenObjID(int classId, int objectId, String name, int mode, AActivitySpace space) {
        String base = space.GetCurrentNormalizedBaseURL();
        PTURL url = new PTURL((null == base ? "" : base) + "server.pt");
        url.AddControlParameter("open", classId);
        url.AddControlParameter("objID", objectId);
        url.AddControlParameter("name", name);
        url.AddControlParameter("mode", mode);
        return url.GetFullURL();
    }
}
