package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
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
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScript;

/** 
 * Tag that generates the pagination data for the portlet selection view. 
 */
public class PortletPaginationDataTag extends ATag
{
   /**
     * tag meta data.
     */

    public static final ITagMetaData TAG =
        new TagMetaData
        (
                "paginationdata",
                "Generates the data for the pagination links for the " +
                "search results " +
                PaginationDataConstants.MAIN_DESCRIPTION_SUFFIX +
                PaginationDataConstants.MAIN_DATA_DESCRIPTION +                
                EncodeForTagDoc("<br/>") +
                PaginationDataConstants.PAGES_DATA_DESCRIPTION,
        		PaginationDataConstants.EXAMPLE
        );

    /**
     * The tag's required attribute: id. This is the id of the object that will
     * hold the main data
     */
    public static final RequiredTagAttribute ATTRIB_ID =
        new RequiredTagAttribute
        (
                "id",
                "The name of the variable in memory where the DO data created by this "+
                "tag is stored. Specify this ID in the data attribute (most commonly the "+
                "DATAVAR attribute) for any display tag consuming DO data. Multiple data tags "+
                "can share the same ID, in which case they are added to a list in the order "+
                "they were processed. ",
                AttributeType.STRING
        );

    /**
     * The tag's optional attribute: scope The tag's scope which will dictate
     * how the item is stored.
     */
    public static final OptionalTagAttribute ATTRIB_SCOPE =
        new OptionalTagAttribute
        (
            "scope",
            "The scope used to store the data. See the Logic tag library for a list " +
            "of all available scopes. ",
            AttributeType.STRING,
            Scope.PORTLET_REQUEST.toString()
        );

    
    /**
     * The tag's required attribute: pageslist. This is the id of the object that will
     * hold the pages data.
     */
    public static final RequiredTagAttribute ATTRIB_PAGES_LIST =
        new RequiredTagAttribute
        (
                "pageslist",
                "The list of pagination pages.",
                AttributeType.STRING
        );

    /**
     * The tag's optional attribute: The number of pages to display before and after
     * the current page.
     */
    public static final OptionalTagAttribute ATTRIB_PAGES_TO_DISPLAY =
        new OptionalTagAttribute
        (
                "pagestodisplay",
                "The number of pages to display before and after the current page (if there are any). " +
    		    "The default is 2.",
                AttributeType.INT,
                "2"
        );

    /**
     * The tag's optional attribute: The name of the javascript paginate function to generate. 
     * The function's argument, 'url', is the request URL of the page to load. 
     */
    public static final OptionalTagAttribute PAGINATE_NAME =
        new OptionalTagAttribute
        (
                "paginate",
                "Used to insert a javascript function " +
                "to send a request to"+
    		    "paginate through the results. " +
                "The function has one argument: the first result to display.",
                AttributeType.STRING,
                "paginate"
        );
    
    /**
     * The ID of the flyout div that receives the paginated content.
     */
    public static final RequiredTagAttribute ATTRIB_FLYOUT_ID = PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;
    
    /**
     * Default Constructor
     */
    public PortletPaginationDataTag ()
    {
        super();
    }    
    
    /**
     * This tag creates the main pagination data and the list of pages, and sets them
     * in the App. Server's memory using the ID and pageslist attributes.
     *
     * @return an ALUI component object containing the pagination script and the
     *           result of <code>ProcessTagBody()</code>.
     */
    public HTMLElement DisplayTag()
    {
        // Obtain the activity space.
    	AActivitySpace asOwner = (AActivitySpace)GetEnvironment();
        
        // get the browse model
        IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO)asOwner
                .GetModel("ObjectSelection");

        // check to see if the browse model was found.
        if (objectModel == null)
            throw new XPIllegalStateException(
                    "This tag requires a page with the ObjectSelectionModel. " +
                    "None was found in the current ActivitySpace.");

        // get the search model
    	ISearchResultModelRO searchModel = (ISearchResultModelRO)asOwner
    		.GetModel("SearchResult");

      // see if we should iterate through the search results, or browse results
      // then grab the results from the correct model depending on the result set

      IDataObject mainData = null;
      IXPList pagesList = null;

    	// This flag alone picks the source of the pagination data. The search model is read only
    	// in the search branch, and unlike the object selection model it is not checked for null.
    	boolean bSearch = objectModel.GetDisplaySearch();

      // This is the number of page links shown on each side of the current page. When the
      // attribute is omitted, the default is 2.
      int pagesToDisplay = GetTagAttributeAsInt(ATTRIB_PAGES_TO_DISPLAY);

      if (bSearch) {
          // we are on search result set
          SearchPaginationHelper searchHelper = 
             new SearchPaginationHelper(asOwner, searchModel,
                                        new PortletSearchURLHelper(),
                                        pagesToDisplay);

          // Both values come from the same helper, so the main data and the page list describe the
          // same search result set.
          mainData = searchHelper.createMainData();
          pagesList = searchHelper.createPageList();
      }
      else {
          // we are on the managed results
          PortletBrowsePaginationHelper browseHelper = 
              new PortletBrowsePaginationHelper(asOwner, objectModel, 
                                                pagesToDisplay);
          
          // Browse results use the portlet-specific helper with the same pagesToDisplay as the
          // search branch, so both modes show the same window of page links.
          mainData = browseHelper.createMainData();
          pagesList = browseHelper.createPageList();

      }
    
        // Get the scope attribute for this tag (ATTRIB_SCOPE).
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));


        // Store by scope the main data and the pages list to the ALUI server's memory as
        // specified by the ATTRIB_ID and ATTRIB_PAGES_LIST attributes of this tag.
        GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_ID), mainData, tagScope, true);
        // The pages list is stored only when it has entries. With a null or empty list, nothing is
        // set under the pageslist ID, while the main data is always stored. Consumers of the
        // pageslist variable must cope with it being absent.
        if (pagesList != null && pagesList.GetSize() > 0) {
           // This uses the same scope as the main data, so both variables have the same lifetime.
           GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_PAGES_LIST), pagesList, tagScope, true);
        }
        
        // place all the html into 1 results set
        HTMLElementCollection result = new HTMLElementCollection();
        
        // generate the paginate javascript method 
        result.AddInnerHTMLElement(createPaginationJS(asOwner));
        
        // display any tags inside this tag, nothing special here. 
        result.AddInnerHTMLElement(this.ProcessTagBody());
        
        // The script comes before the body output, so the paginate function is defined ahead of
        // any markup from nested tags that calls it.
        return result;
        
    }
    
    /**
     * Creates a javascript method to navigate through the pages. 
     * 
     * @return a javascript script to navigate through the search results' pages.
     */
    public HTMLScript createPaginationJS(AActivitySpace owner)
    {
    	// build the script
    	XPStringBuilder sb = new XPStringBuilder(200);
    	
    	// The function is assigned without "var", so it becomes a page-wide name (default
    	// "paginate"). A second tag that uses the same name replaces the earlier function. The
    	// name goes into the script as written, so it must be a valid JavaScript identifier.
    	sb.Append(GetTagAttributeAsString(PAGINATE_NAME)).Append(" = function(url)\n");
    	sb.Append("{\n");
    	
    	// define the callback. for the PTHTTPGETRequest object. 
    	String responseHandlerName = FlyoutJSTag.FLYOUT_OBJECT + GetTagAttributeAsString(ATTRIB_FLYOUT_ID) + "." + 
		FlyoutJSTag.ADD_CONTENT;
    	
    	// The handler reference is inserted as script code, not as a quoted string. The flyoutID
    	// attribute therefore has to form a valid JavaScript member path together with the flyout
    	// object prefix, or the generated function will not parse.
    	sb.Append("  var request = new PTHTTPGETRequest(url, "+responseHandlerName+");\n");
    	
    	// The request is sent only when the generated function is called, not when the script
    	// loads.
    	sb.Append("  request.invoke();\n");
    	
    	sb.Append("}\n");
    	
    	// add it to the script
    	HTMLScript script = new HTMLScript("text/javascript");
    	// The text is added as the body of a text/javascript element, so it runs wherever the
    	// returned collection is rendered.
    	script.AddInnerHTMLString( sb.ToString() );
    	
    	return script;
    }
    
    /**
     * Creates a new tag object for this tag.
     *  
     * @return a new tag object for this tag.
     */
    public ATag Create()
    {
        // Create a new tag. 
        return new PortletPaginationDataTag();
    }
}
