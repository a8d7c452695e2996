/*
 * Produces pagination data for the join community flyout from either search results or folder
 * browsing, and emits a script to fetch another page. The ObjectSelection model's display-search
 * flag picks SearchPaginationHelper or JoinCommunityBrowsePaginationHelper. Both helpers yield
 * main data and a page list. The main data is always stored under the id attribute, and the page
 * list under pageslist only when it has entries. The paginate script is added before the processed
 * body, and it loads a given URL into the flyout named by flyoutID.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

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
 *  <p>This tags renders pagination data for either the search results or
 *  the folder browse results of the Join Community Selection page.</p>
 * 
 * 
 *
 */
public class JoinCommunityPaginationDataTag extends ATag
{
  public final static ITagMetaData TAG = new TagMetaData("paginationdata", 
      "Generates the data for the pagination links for the search results " + 
      PaginationDataConstants.MAIN_DESCRIPTION_SUFFIX + PaginationDataConstants.MAIN_DATA_DESCRIPTION + 
      ATag.EncodeForTagDoc("<br/>") + PaginationDataConstants.PAGES_DATA_DESCRIPTION, 
      PaginationDataConstants.EXAMPLE);
  
  /**
   * Main data is stored under this name on every successful render, including the search case.
   */
  public static final RequiredTagAttribute ATTRIB_ID = 
    new RequiredTagAttribute("id",
                             "The name of the variable in memory where the DO data" +
                             " created by this tag is stored. Specify this ID in the data attribute" +
                             " (most commonly the DATAVAR attribute) for any display tag consuming" +
                             " DO data. Multiple data tags can share the same ID, in which case" +
                             " they are added to a list in the order they were processed. ",  
                             AttributeType.STRING);


  public final static OptionalTagAttribute ATTRIB_SCOPE =
    new OptionalTagAttribute("scope",
                       "The scope used to store the data. " +
                       "See the Logic tag library for a list of all available scopes. ", 
                       AttributeType.STRING,
                       Scope.PORTLET_REQUEST.toString());

  /**
   * The page list is stored under this name only when it is non-null and has at least one entry.
   */
  public final static RequiredTagAttribute ATTRIB_PAGES_LIST = 
    new RequiredTagAttribute("pageslist",
                             "The list of pagination pages.",
                             AttributeType.STRING);

  /**
   * This value is the window of pages shown on each side of the current page. In browse mode, a
   * value of 2 with zero-based current page 5 gives a window of pages 3 to 7, clamped at 0 and at
   * the last page.
   */
  public final static OptionalTagAttribute ATTRIB_PAGES_TO_DISPLAY = 
    new OptionalTagAttribute("pagestodisplay",
                             "The number of pages to display before and " +
                             "after the current page (if there are any). " +
                             "The default is 2.",
                             AttributeType.INT, "2");
  
  /**
   * The attribute value becomes the global name of a one-argument JavaScript function that fetches
   * the URL it is given.
   */
  public final static OptionalTagAttribute PAGINATE_NAME = 
    new OptionalTagAttribute("paginate",
        "Used to insert a javascript function to send a request to" +
        "paginate through the results. The function has one argument: the first result to display.", 
                       AttributeType.STRING,
                       "paginate");
  
  /**
   * This attribute is shared with the browse-mode tag, so both scripts send their responses to the
   * same flyout object.
   */
  public final static RequiredTagAttribute ATTRIB_FLYOUT_ID = JoinCommunityPageEditorTagLibraryData.ATTRIB_FLYOUTID;
  
  /**
   * Creates a new JoinCommunityPaginationDataTag object.
   */
  public JoinCommunityPaginationDataTag()
  {
    super();
  }

  /**
   * Implementation of output using DisplayTag() rather than new methods.
   * 
   */
  public HTMLElement DisplayTag()
  {
    boolean bSearch;
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");
     
    // The tag fails before storing anything when the activity space has no ObjectSelection model,
    // since both branches depend on it.
    if(objectModel == null)
    {
      throw new XPIllegalStateException("This tag requires a page with the ObjectSelectionModel. None was found in the current ActivitySpace.");
    }

    // The search model is only passed on in the search branch; browse mode uses the object
    // selection model alone.
    ISearchResultModelRO searchModel = 
      (ISearchResultModelRO)asOwner.GetModel("SearchResult");
  
    bSearch = objectModel.GetDisplaySearch();

    IDataObject mainData;
    IXPList pagesList;
    
    int pagesToDisplay = GetTagAttributeAsInt(ATTRIB_PAGES_TO_DISPLAY);
    if(bSearch) 
    {
      // Search URLs are built through JoinCommunitySearchURLHelper, and the window size is passed
      // unchanged.
      SearchPaginationHelper searchHelper = new SearchPaginationHelper(asOwner, searchModel, new JoinCommunitySearchURLHelper(), pagesToDisplay);
      mainData = searchHelper.createMainData();
      pagesList = searchHelper.createPageList();
    } 
    else
    {
      // The browse helper reads total items, first displayable item and items per page from the
      // model when constructed. It builds its URLs against the ObjectSelectAction control with a
      // firstitem argument.
      JoinCommunityBrowsePaginationHelper browseHelper= new JoinCommunityBrowsePaginationHelper(asOwner, objectModel, pagesToDisplay);
      mainData = browseHelper.createMainData();
      pagesList = browseHelper.createPageList();
    }
     
    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
    
    // Add main data
    GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_ID), mainData, tagScope, true);
    
    // Add pages
    if(null != pagesList && 0 < pagesList.GetSize())
    {
      // When the list is null or empty, this call is skipped and nothing is set under the
      // pageslist name.
      GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_PAGES_LIST), pagesList, tagScope, true);
    }
    
    HTMLElementCollection result = new HTMLElementCollection();
    
    // The script is added before the body so the paginate function exists in the markup ahead of
    // any links the body renders.
    result.AddInnerHTMLElement(createPaginationJS(asOwner));
    result.AddInnerHTMLElement(ProcessTagBody());
    return result;

  }
  
  /**
   * Builds a script that assigns a function of url to the paginate name. The function sends a GET
   * request and passes the response to the flyout's addContent.
   */
  public HTMLScript createPaginationJS(AActivitySpace owner)
  {
    XPStringBuilder sb = new XPStringBuilder(200);
    sb.Append(GetTagAttributeAsString(PAGINATE_NAME)).Append( " = function(url)\n");
    sb.Append("{\n");
    // For example, flyoutID 'flyoutControl' yields PTFlyoutflyoutControl.addContent, the same
    // handler name the browse-mode script uses.
    String responseHandlerName = "PTFlyout" + GetTagAttributeAsString(ATTRIB_FLYOUT_ID) + "." + "addContent";
    sb.Append("  var request = new PTHTTPGETRequest(url, " + responseHandlerName + ");\n");
    sb.Append("  request.invoke();\n");
    sb.Append("}\n");
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());
    return script;
  }


  /**
   * Redefine ATag Create method.
   */
  public ATag Create()
  {
    // Each Create call returns a new instance, so attribute values from one use never carry over
    // to another.
    return new JoinCommunityPaginationDataTag();
  }
}
