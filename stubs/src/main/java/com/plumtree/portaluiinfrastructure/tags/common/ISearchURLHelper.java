// Stand-in for the AquaLogic portal's ISearchURLHelper: makes the URL of one page of search results.
package com.plumtree.portaluiinfrastructure.tags.common;

import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public interface ISearchURLHelper {

    /** Returns the URL of the page that starts at the 1-based result firstResultToDisplay. */
    String makeURL(AActivitySpace space, ISearchResultModelRO model, String sortOrder, int firstResultToDisplay, int pageSize);
}
