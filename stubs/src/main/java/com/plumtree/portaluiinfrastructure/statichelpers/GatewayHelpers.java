// Stand-in for the AquaLogic portal's GatewayHelpers: working URLs through the portal's gateway.
package com.plumtree.portaluiinfrastructure.statichelpers;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class GatewayHelpers {

    private GatewayHelpers() {
    }

    /**
     * Returns the gateway prefix of the web service's preferences page:
     * <code>&lt;base&gt;server.pt/gateway/PTARGS_a_b_&lt;wsId&gt;_c_0_d/</code>, to which the caller appends
     * the gateway-friendly URL of the page.
     */
    public static String ConstructPrefPageLink(AActivitySpace space, int wsId, int a, int b, int c, int d) {
        String base = space.GetCurrentNormalizedBaseURL();
        return (null == base ? "" : base) + "server.pt/gateway/PTARGS_" + a + "_" + b + "_" + wsId + "_" + c + "_0_" + d + "/";
    }

    /** Returns the URL in the gateway's path form: "http://host/path" becomes "http%3B/host/path". */
    public static String CreateGatewayFriendlyURL(String url) {
        if (null == url) {
            return "";
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : url.substring(0, scheme) + "%3B/" + url.substring(scheme + 3);
    }
}
