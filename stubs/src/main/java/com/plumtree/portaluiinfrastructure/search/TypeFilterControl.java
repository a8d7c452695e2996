// Stand-in for the AquaLogic portal's TypeFilterControl: a working link that filters the search results by type.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.activityspace.ILinkElement;
import com.plumtree.uiinfrastructure.activityspace.LinkElement;

public class TypeFilterControl {

    private TypeFilterControl() {
    }

    /**
     * A link to the search results space (cached) with the control "SearchTypeFilter", the model's sort order
     * ("order") and page size ("num"), starting at the first result ("start" = 1). The caller adds the
     * argument "filterId" and script appends its value.
     */
    public static ILinkElement makeURL(ISearchResultModelRO model, AActivitySpace space) {
        ASURL url = PaginationControl.NewSearchURL(space, "SearchTypeFilter", (null == model) ? null : model.GetSortOrder());
        url.AddControlArgument(PaginationControl.ARG_FIRST_RESULT, 1);
        if (null != model) {
            url.AddControlArgument(PaginationControl.ARG_PAGE_SIZE, model.GetItemsPerPage());
        }
        return new LinkElement(url);
    }
}
