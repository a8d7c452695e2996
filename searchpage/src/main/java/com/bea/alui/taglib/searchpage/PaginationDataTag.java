package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.common.PaginationDataConstants;
import com.plumtree.portaluiinfrastructure.tags.common.SearchPaginationHelper;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Publishes pagination data in one scope and then renders the body. The main data object is stored
 * under the id attribute, and the list of pages under the name given by pageslist.
 */
public class PaginationDataTag extends ASearchPageDataTag
{
	public static final ITagMetaData TAG = new TagMetaData(
	         "paginationdata",
	         "Generates the data for the pagination links for the search results " +
		         PaginationDataConstants.MAIN_DESCRIPTION_SUFFIX +
		         PaginationDataConstants.MAIN_DATA_DESCRIPTION +
		         PaginationDataTag.OPTIONAL_SEARCH_VARIABLES +
		         EncodeForTagDoc("<br/>") +
		         PaginationDataConstants.PAGES_DATA_DESCRIPTION + " " +
		         "This tag only works with the Search Page Adaptive Layout.",
	         PaginationDataConstants.EXAMPLE);

	/**
	 * String containing text notifying developers that some variables in
	 * the pagination data objects may not be present in all instances.
	 */
	public static final String OPTIONAL_SEARCH_VARIABLES =
		"NOTE: The following variables may not be present in all pagination data objects: " +
		"lastpage, previousurl, nexturl, firstpageurl, and lastpageurl. ";

	/**
	 * Name of single tag attributes for this class.
	 * 
	 * REQUIRED_ATTRIBUTE: The name of an XPList containing the
	 *   data for all of the pages available for displaying on
	 *   this search result page.
	 */
	public static final RequiredTagAttribute ATTRIB_PAGES_LIST = new RequiredTagAttribute("pageslist",
	         "The list of pagination pages.",
	         AttributeType.STRING);

	/**
	 * Name of single tag attributes for this class.
	 * 
	 * OPTIONAL_ATTRIBUTE: The number of page links to include in the list
	 *   before and after the current page.
	 */
	public static final OptionalTagAttribute PAGES_TO_DISPLAY = new OptionalTagAttribute("pagestodisplay",
	         "The number of pages to display before and after the current page (if there are any). The default is 2.",
	         AttributeType.INT,
	         "2");


	/**
	 * Default constructor does nothing.
	 */
	public PaginationDataTag()
	{
		super();
	}

	/*
	 * Abstract method implemenations
	 */

	public HTMLElement DisplayTag()
	{
		// Get the information necessary to call the SearchPaginationHelper
		AActivitySpace asOwner = (AActivitySpace)GetEnvironment();
		ISearchResultModelRO model = GetSearchResultModel();
		
		// Get the proper number of pages to display
		int pagesToDisplay = GetTagAttributeAsInt(PAGES_TO_DISPLAY);
		
		// Create and inialize the SearchPaginationHelper
		SearchPaginationHelper helper = new SearchPaginationHelper(asOwner, model, new SearchURLHelper(), pagesToDisplay);
		
		// Use the helper to create the appropriate data
		IDataObject mainData = helper.createMainData();
		IXPList pagesList = helper.createPageList();
			      
		// Store the data in memory.
	    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
	    
	    // Add the main data to memory.
	    GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_ID), mainData, tagScope, true);
	    // Add the page list to memory with the proper name
	    if((pagesList != null) && (pagesList.GetSize() > 0))
	    {
		    GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_PAGES_LIST), pagesList, tagScope, true);
	    }

		// Process the tag body
		return ProcessTagBody();
	}

	@Override
	public ATag Create()
	{
		return new PaginationDataTag();
	}
}
