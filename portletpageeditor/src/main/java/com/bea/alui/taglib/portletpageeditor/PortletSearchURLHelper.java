package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.PaginationControl;
import com.plumtree.portaluiinfrastructure.tags.common.ISearchURLHelper;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Search URL helper.
 */
public class PortletSearchURLHelper implements ISearchURLHelper
{

/**
 * Make a URL to the search page.
 * 
 * @param _asOwner The AS owning the search page.
 * @param _model The search results model.
 * @param sortOrder - the sort order
 * @param firstResultToDisplay - first result to display
 * @param pageSize - pagination results per page
 * @return the URL string
 */
public String makeURL(AActivitySpace _asOwner,
                      ISearchResultModelRO _model, String sortOrder,
                      int firstResultToDisplay, int pageSize)
{
    // Builds the URL through PaginationControl. The model comes before the owning activity space
    // in this call, the reverse of this method's own parameter order.
    return PaginationControl.makeURLAsString(_model, 
        _asOwner, "", sortOrder, firstResultToDisplay, pageSize);
}
}
