package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModel;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Generates the data required to show a list of results for
 * a community search and stores it in memory using the variable name
 * specified by the <code>id</code> attribute.
 * Each result is a DO with the following variables:<br/>
 * <ul>
 * <li><code>name</code>	- The community name</li>
 * <li><code>description</code>	- The community description</li>
 * <li><code>id</code>	- The community ID</li>
 * <li><code>lastmodified</code>	- The community last modified date</li>
 * </ul>
 * The list can be iterated over and the community data displayed using tags in
 * the Logic Tags Library.
 */
public class CommunityDataTag extends ATag
{
	/**
	 * Keys of each row's data object; pages read them as community.<key> inside a logic.foreach
	 * over the list.
	 */
	public static final String TAG_NAME = "communitydata";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String ID = "id";
	public static final String IS_ALREADY_JOINED = "isalreadyjoined";
	public static final String INVITATION_ID = "invitationid";
	public static final String LAST_MODIFIED = "lastmodified";
	public static final String MANDATORY = "mandatory";
	
	public static final String DATATAG_DESCRIPTION =
		ATag.EncodeForTagDoc(
			JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY +
			"Generates the data required to show a list of communities for the page editor " +
			"and stores it in memory using the variable name specified by the <code>id</code> attribute. " + 
			"Each result is a DataObject with the following variables:<br/>" +
			"<ul>" +
			"<li> <code>" + NAME + "</code> - The name of the community.</li>" +
			"<li> <code>" + DESCRIPTION + "</code> - The description of the community.</li>" +
			"<li> <code>" + ID + "</code> - The community ID.</li>" +
			"<li> <code>" + IS_ALREADY_JOINED + "</code> - True if the user has already joined the community.</li>" +
			"<li> <code>" + INVITATION_ID + "</code> - The ID to be used in the invitation javascript function. Invitation is disabled if this is -1.</li>" +
			"<li> <code>" + LAST_MODIFIED + "</code> - The last modified date of the community.</li>" +
			"<li> <code>" + MANDATORY + "</code> - True if the community is mandatory for the user.</li>" +			
			"</ul>" +
			"Use tags from the Logic library to iterate over the list and display the results. <br/>" +
			"NOTE: This tag must be displayed before other joincommunitypageeditor tags so that the page can be initialized properly.");
	
	public static final String DATATAG_EXAMPLE =
		ATag.EncodeForTagDoc(
			"This simple example loops through results and shows the name for each result.<br/><br/><code>" +
			"<pt:" + JoinCommunityPageEditorTagLibraryData.LIBRARY.GetName() + "." + TAG_NAME + " pt:id=\"communities\"/>"		+
			"<pt:logic.foreach pt:data=\"communities\" pt:var=\"community\">"	+
			"  <pt:logic.value pt:value=\"community." + NAME + "\"/>"	+
			"  <br/>"	+
			"</pt:logic.foreach>"		+
			"</code>");
	
	/**
	 * The example in DATATAG_EXAMPLE reads the stored list through the same id attribute that
	 * ATTRIB_ID defines.
	 */
	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, DATATAG_DESCRIPTION, DATATAG_EXAMPLE);
	
	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id", 
		"The name of the variable in memory where the DO data created by this tag is stored. " +
		"Specify this ID in the data attribute (most commonly the DATAVAR attribute) " +
		"for any display tag consuming DO data. Multiple data tags can share the same ID, " +
		"in which case they are added to a list in the order they were processed. ",
	AttributeType.STRING);

	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope", 
		"The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
	AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
	
	/* (non-Javadoc)
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
	 */
	public HTMLElement DisplayTag()
	{
		// get the page model and make sure the object selection model is on it
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
		// Both models must already be on the activity space; a missing one throws rather than
		// rendering an empty list.
		IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");
		
		if (objectModel == null)
			throw new XPIllegalStateException("This tag requires a page with the " +
				"ObjectSelectionModel. None was found in the current ActivitySpace.");
		
		// get the search model and make sure it is on the page
		ISearchResultModelRO searchModel = (ISearchResultModelRO)asOwner.GetModel("SearchResult");
		
		if (searchModel == null)
			throw new XPIllegalStateException("This tag requires a page with the " +
				"SearchResultModel. None was found in the current ActivitySpace.");
		
		// search mode or browse mode?
		boolean bSearch =  objectModel.GetDisplaySearch();

		// make sure the object model is up to date
		((IObjectSelectionModel)objectModel).RefreshSelectedObjects();

		// calculate the number of results to display
		int nResultsToDisplay, nFirstResult;
		
		// In search mode nResultsToDisplay is the item count starting at zero. In browse mode it
		// is an exclusive end index, so the loop runs from nFirstResult up to that index.
		if (bSearch)	// search mode
		{
			// Search results are not paged here; every displayable item is emitted.
			nResultsToDisplay = searchModel.GetNumDisplayableItems();
			nFirstResult = 0;
		}
		else
		{   // browse mode
		    int nResults		= objectModel.GetObjectCount();
		    int nItemsPerPage	= objectModel.GetItemsPerPage();
		    // GetFirstDisplayableItem is 1-based; subtracting one gives the 0-based index
		    // PopulateObject expects.
		    nFirstResult		= objectModel.GetFirstDisplayableItem() - 1;
		    // Example: first item 21 and 10 per page give nFirstResult 20 and an end of 30. With
		    // only 25 objects the end is clamped to 25, so indexes 20 to 24 are emitted.
		    nResultsToDisplay	= nFirstResult + nItemsPerPage;
		    
		    // In case we're at the end of the list.
		    if (nResultsToDisplay > nResults)
		    {
		    		// If the start is past the clamped end (for example a start of 30 with 25
		    		// objects), the end is raised to the start so the loop runs zero times instead
		    		// of reading past the list.
		    		nResultsToDisplay = nResults;
		    		// What if there are >0 results but none displayed... 
		    		// Need to avoid index exception
		    		if (nFirstResult > nResultsToDisplay)
		    			nResultsToDisplay = nFirstResult;
		    }
		}
		// create list of communities to show
		IXPList resultsList = new XPArrayList();
		
		// Rows keep the model's order, and each row's index becomes its invitation id.
		for (int i = nFirstResult; i < nResultsToDisplay; i++)
			resultsList.Add(PopulateObject(i, bSearch, objectModel, searchModel));
		
		// store the data for next tag to consume
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// The list is stored under the id attribute in the chosen scope, which defaults to the
		// portlet request, for later tags to read.
		GetState().SetSharedVariable(strDataReference, resultsList, tagScope, true);
		
		// this tag only retrieves data; just process the tag body
		return ProcessTagBody();
	}
	
	/**
	 * Populates a DO object with values to display.
	 * @param _nIndex index of object
	 * @param _bSearch search mode
	 * @param _objectModel community object model - used in browse mode 
	 * @param _searchModel community search model - used in search mode
	 * @return HashtableDataObject populated
	 */
	public IDataObject PopulateObject(
			int _nIndex, 
			boolean _bSearch, 
			IObjectSelectionModelRO _objectModel,
			ISearchResultModelRO _searchModel)
	{
		// Every key is set on every row. Missing descriptions become empty and flags default to
		// "false", so display tags can read any key.
		HashtableDataObject htObject = new HashtableDataObject();
		
		// name
		String strName;
		
		// The name is stored as returned and is not HTML-encoded here.
		if (_bSearch)
			strName = _searchModel.GetResultName(_nIndex);
		else
			strName = (String)_objectModel.GetObjectFields(_nIndex, 16);
		
		htObject.SetData(NAME, strName);
		
		// description
		String strDescription;
		
		// Browse-mode descriptions are HTML-encoded here. Search-mode KWIC text is stored as the
		// search model returns it.
		if (_bSearch)
			strDescription = _searchModel.GetKWIC(_nIndex);
		else
			strDescription = XPHttpUtility.HtmlEncode((String)_objectModel.GetObjectFields(_nIndex, 32));
			
		// Null from either source becomes an empty string.
		if (strDescription == null)
			strDescription = "";
		
		htObject.SetData(DESCRIPTION, strDescription);
		
		// id
		int nObjectID;
		
		// The id is converted to int and back, so the stored value is its integer string form. The
		// int form is also what the joined and mandatory lookups use.
		if (_bSearch)
			nObjectID = XPConvert.ToInteger(_searchModel.GetResultObjectID(_nIndex));
		else
			nObjectID = XPConvert.ToInteger(_objectModel.GetObjectFields(_nIndex, 1));		
		
		htObject.SetData(ID, XPConvert.ToString(nObjectID));
		
		// invitation id ( using the community index)
		int nClassID;
		
		// In browse mode every row takes the same class id from the model's object type.
		if (_bSearch)
			nClassID = _searchModel.GetResultClassID(_nIndex);
		else
			nClassID = _objectModel.GetObjectType();
		
		// The invitation id is the row's index in the current model. CommunityJSTag's invitation
		// function passes it back as ObjectInviteIndex.
		int nInvitationID = _nIndex;
			
		htObject.SetData(INVITATION_ID, XPConvert.ToString(nInvitationID));	
		
		
		// whether the user is already joined the community
		boolean bAlreadyJoined = false;
		
		// Only rows whose class id is 512 consult the object model; all others report not joined.
		// The object model is used even in search mode.
		if (nClassID == 512)
			bAlreadyJoined = _objectModel.GetIsObjectSelected(nObjectID);
			
		htObject.SetData(IS_ALREADY_JOINED, XPConvert.ToString(bAlreadyJoined));			
		
		// whether it is mandatory to join the group
		boolean bMandatory = false;
		// The same 512 check applies to the mandatory flag.
		if (nClassID == 512)
			bMandatory = _objectModel.DoNotShowObjectWithID(nObjectID);
				
		htObject.SetData(MANDATORY, XPConvert.ToString(bMandatory));				
		
		// last modified
		XPDateTime dtLMDate;
			
		if (_bSearch)
			dtLMDate = _searchModel.GetResultLastModified(_nIndex);
		else
			dtLMDate = (XPDateTime)_objectModel.GetObjectFields(_nIndex, 128);
		
		// The date format always comes from the search model, even in browse mode.
		XPDateFormat dateFormat = _searchModel.GetDateFormat((AActivitySpace)GetEnvironment());
		htObject.SetData(LAST_MODIFIED, dateFormat.Format(dtLMDate));
		
		return htObject;
	}
	
	/**
     * This function determines whether the tag can work on the current platform.
     * This tag supports only the standard access style.
     * @param _style the access style for the environment.
     * @return true if the tag can be displayed.
     **/
    public boolean SupportsAccessStyle(AccessStyles _style)
    {
    		// Every access style except STANDARD is rejected.
    		return ( _style == AccessStyles.STANDARD);
    }

	/* (non-Javadoc)
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
	 */
	public ATag Create()
	{
		return new CommunityDataTag();
	}
}
