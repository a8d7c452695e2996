// Stand-in for the AquaLogic portal's ConfigService: the portal's configured base URLs, read from the activity space.
package com.plumtree.uiinfrastructure.helpers;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.statichelpers.ConfigHelper;

public class ConfigService {

    private static final ConfigService INSTANCE = new ConfigService();

    private ConfigService() {
    }

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    /** Returns baseURL + "server.pt?space=" + spaceName, plus "&amp;subspace=true" for a sub space. */
    public String GetApplicationBaseURLToAS(String baseURL, String spaceName, boolean isSubSpace) {
        StringBuilder url = new StringBuilder(null == baseURL ? "" : baseURL);
        url.append("server.pt?space=").append(ASURL.Encode(spaceName));
        if (isSubSpace) {
            url.append("&subspace=true");
        }
        return url.toString();
    }

    /** Returns the space value "ApplicationBaseURL" (e.g. "/portal/server.pt?"); else the space's base URL, "" when it has none. */
    public String GetApplicationBaseURL(AActivitySpace space) {
        Object value = space.GetValue("ApplicationBaseURL");
        if (null != value) {
            return value.toString();
        }
        String base = space.GetCurrentNormalizedBaseURL();
        return (null == base) ? "" : base;
    }

    /** Returns the space value "ImageServerBaseURL"; the relative "/imageserver/" when it is not set. */
    public String GetImageServerBaseURL(AActivitySpace space) {
        Object value = space.GetValue("ImageServerBaseURL");
        return (null == value) ? ConfigHelper.GetImageServerBaseURL(false) : value.toString();
    }
}
