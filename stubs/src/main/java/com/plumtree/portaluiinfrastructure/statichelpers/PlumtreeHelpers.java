// Stand-in for the AquaLogic portal's PlumtreeHelpers: static helpers for images and the session.
package com.plumtree.portaluiinfrastructure.statichelpers;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLImg;

public class PlumtreeHelpers {

    private PlumtreeHelpers() {
    }

    /** Returns a new image with the reference as its src (relative to the image server) and an empty alt. */
    public static HTMLImg GetHTMLImage(String imageRef, boolean b) {
        return new HTMLImg(imageRef, "", null, null);
    }

    /** Returns the Boolean space value "IsGuestSession"; false when it is not set. */
    public static boolean IsGuestSession(AActivitySpace space) {
        Object value = space.GetValue("IsGuestSession");
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return (null != value) && Boolean.parseBoolean(value.toString());
    }
}
