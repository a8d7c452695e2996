// Stand-in for the AquaLogic portal's UpdateSortOrderControl: a working URL that sorts the search results again.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;

public class UpdateSortOrderControl {

    private UpdateSortOrderControl() {
    }

    /**
     * Returns null when there is no search model. Otherwise an ASURL to the search results space (cached) with
     * the control "SearchSortOrder", the first result ("start" = 1) and the model's page size ("num"), plus the
     * sort order s ("order") when s is not null; the callers pass null and append "&amp;order=" themselves.
     */
    public static ASURL makeURL(ISearchResultModelRO model, AActivitySpace space, String s) {
        if (null == model) {
            return null;
        }
        ASURL url = PaginationControl.NewSearchURL(space, "SearchSortOrder", s);
        url.AddControlArgument(PaginationControl.ARG_FIRST_RESULT, 1);
        url.AddControlArgument(PaginationControl.ARG_PAGE_SIZE, model.GetItemsPerPage());
        return url;
    }
}
