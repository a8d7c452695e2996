package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.PaginationControl;
import com.plumtree.portaluiinfrastructure.tags.common.ISearchURLHelper;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;

/**
 * Helper class used for creating URL links on the search page.
 */
public class SearchURLHelper implements ISearchURLHelper
{
	/**
	 * Default constructor.
	 */
	public SearchURLHelper()
	{
		super();
	}
	
	/**
	 * Function to make a URL by executing the query with new parameters.
	 */
	public String makeURL(AActivitySpace _asOwner, ISearchResultModelRO _model,
			String sortOrder, int firstResultToDisplay, int pageSize)
	{
	    // Builds the link from the model with the given sort order, first result and page size,
	    // and returns only the href text of the resulting anchor.
	    HTMLAnchor result = (HTMLAnchor)PaginationControl.makeURL(_model, _asOwner, "", sortOrder, firstResultToDisplay, pageSize);
	    return result.GetHRef();
	}
}
