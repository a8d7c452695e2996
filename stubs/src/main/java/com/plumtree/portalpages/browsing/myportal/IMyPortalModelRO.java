// Stand-in for the AquaLogic portal's IMyPortalModelRO: read access to the model of a My Page or community page.
package com.plumtree.portalpages.browsing.myportal;

import com.plumtree.openfoundation.util.IXPList;

public interface IMyPortalModelRO {

    /** Returns the preference actions of the portlet at the index; never null. */
    IXPList GetPortletPreferenceActionsData(int portletIndex);
}
