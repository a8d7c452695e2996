// Stand-in for the AquaLogic portal's ConfigHelper: static access to the image server's URLs.
package com.plumtree.uiinfrastructure.statichelpers;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.helpers.ConfigService;

public class ConfigHelper {

    /** The image server's base URL when the space sets none; relative, so it serves HTTP and HTTPS alike. */
    private static final String IMAGE_SERVER_BASE_URL = "/imageserver/";

    private ConfigHelper() {
    }

    /** Returns the URL of the image server's JavaScript folder: the image server base + "js/". */
    public static String GetPortalImageServerJavaScriptURL(AActivitySpace space) {
        String base = ConfigService.getInstance().GetImageServerBaseURL(space);
        return base.endsWith("/") ? base + "js/" : base + "/js/";
    }

    /** Returns whether the space is reached over a secure connection: the argument itself. */
    public static boolean GetIsSpaceSecure(boolean secureConnection) {
        return secureConnection;
    }

    /** Returns the relative "/imageserver/", for secure and plain connections alike. */
    public static String GetImageServerBaseURL(boolean secure) {
        return IMAGE_SERVER_BASE_URL;
    }
}
