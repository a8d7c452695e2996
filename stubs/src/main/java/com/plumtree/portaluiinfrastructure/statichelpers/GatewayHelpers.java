// Stand-in for the AquaLogic portal's GatewayHelpers: working URLs through the portal's gateway.
package com.plumtree.portaluiinfrastructure.statichelpers;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class GatewayHelpers {

    /** The gateway's path on the portal. */
    private static final String GATEWAY_BASE_URL = "/portal/gateway/";

    private GatewayHelpers() {
    }

    /**
     * Returns the link to the preferences page of the web service:
     * <code>&lt;base&gt;server.pt?space=Gateway&amp;wsID=&lt;wsId&gt;&amp;args=a_b_c_d&amp;url=</code>.
     * It ends in "url=", so that the caller appends the gateway-friendly URL of the page.
     */
    public static String ConstructPrefPageLink(AActivitySpace space, int wsId, int a, int b, int c, int d) {
        String base = space.GetCurrentNormalizedBaseURL();
        return (null == base ? "" : base) + "server.pt?space=Gateway&wsID=" + wsId
            + "&args=" + a + "_" + b + "_" + c + "_" + d + "&url=";
    }

    /** Returns the URL through the gateway: "/portal/gateway/" + url. */
    public static String CreateGatewayFriendlyURL(String url) {
        return GATEWAY_BASE_URL + (null == url ? "" : url);
    }
}
