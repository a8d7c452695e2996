package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.openfoundation.util.XPStringUtility;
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
 * Tag used to iterate through data that is necessary to populate a portlet selection 
 * view. 
 */
public class PortletDataTag extends ATag
{
    /**
     * The tag name constant, as it appears in an ALUI jsp.
     */
    public static final String TAG_NAME = "portletdata";
    
    /**
     *  Name column.
     */
    public static final String NAME           = "name";

    /**
     * Description column.
     */
    public static final String DESCRIPTION    = "description";

    /**
     * Object ID column.
     */
    public static final String ID             = "id";
    
    /**
     * true if portlet is on the page already.
     */
    public static final String IS_ON_PAGE      = "isonpage";
    
    /**
     * The portlet type.  
     */
    public static final String TYPE            = "type";
    
    /**
     * Column that tells if a portlet is preview enabled.
     */
    public static final String PREVIEW_ENABLED = "previewenabled";
    
    /**
     * Column that is used when the 'add' link is clicked. 
     */
    public static final String INVITATION_ID   = "invitationid";
    
    /**
     * Column that specifies the last modified date.
     */
    public static final String LAST_MODIFIED   = "lastmodified";
    
    /**
     * Specifies if a portlet is mandatory for the page. 
     */
    public static final String MANDATORY       = "mandatory";

    /**
     * Holds the description for this tag.
     */
    public static final String DATATAG_DESCRIPTION =
    	EncodeForTagDoc
    		(
    			PortletPageEditorTagLibraryData.FLYOUT_ONLY +
                "Generates the data required to show a list of portlets for the page " +
            	"editor and stores it in memory using the variable " +
            	"name specified by the <code>id</code> attribute. " +
            	"Each result is a DataObject with the following variables:<br/>" +
            	"<ul>" +
            	"<li> <code>" + NAME + "</code> - The name of the portlet.</li>" +
            	"<li> <code>" + DESCRIPTION + "</code> - The description of the portlet.</li>" +
            	"<li> <code>" + ID + "</code> - The portlet ID.</li>" +
            	"<li> <code>" + IS_ON_PAGE + "</code> - True if the portlet is on the current page.</li>" +
            	"<li> <code>" + TYPE + "</code> - The portlet type (" + 
            	     PortletTypes.NARROW.ToString() + ", " + PortletTypes.WIDE.ToString() + ", or " +
            	     		PortletTypes.BUNDLE.ToString() + 
            	     "),  used as the div style class suffix and passed in to the preview javascript function.</li>" +
            	"<li> <code>" + PREVIEW_ENABLED + "</code> - " +
            	      "True if preview is enabled for this portlet.</li>" +
            	"<li> <code>" + INVITATION_ID + "</code> - " +
                    "The ID to be used in the invitation javascript function. Invitation " +
                    "is disabled if this is -1.</li>" +
                "<li> <code>" + LAST_MODIFIED + "</code> - The last modified date of the portlet.</li>" +
                "<li> <code>" + MANDATORY + "</code> - " +
              	     "True if the portlet is mandatory for the current page.</li>" +
                "</ul>" +
    		    "Use tags from the Logic library to iterate over the list and " +
    		    "display the results. " +
                "<br/>" +
                "NOTE: This tag and the " + PortletSortPropertyDataTag.TAG_NAME + 
		              " tag must be displayed before other portletpageeditor tags so the " +
		              "page can be initialized properly."
    		);
    
    /**
     * Holds the example for this tag.
     */
    public static final String DATATAG_EXAMPLE =
        EncodeForTagDoc
        (
            "This simple example loops through results and shows the name for each result."+
            "<br/><br/>"+
            "<code>"+
            "<pt:"+PortletPageEditorTagLibraryData.LIBRARY.GetName()+"."+TAG_NAME+" pt:id=\"portlets\"/>"+
            "<pt:logic.foreach pt:data=\"portlets\" pt:var=\"portlet\">"+
            "  <pt:logic.value pt:value=\"$portlet."+NAME+"\"/>"+
            "  <br/>"+
            "</pt:logic.foreach>"+
            "</code>"
        );
    
    /**
     * tag meta data.
     */
    public static final ITagMetaData TAG =
    
        new TagMetaData
        (
                TAG_NAME,
                DATATAG_DESCRIPTION,
                DATATAG_EXAMPLE
        );
    
    /**
     * The tag's required attribute: id. This is the id of the object that will
     * hold all of the data.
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
     * This tag iterates through the results and creates a data object representing every result.
     * Then the ID attribute is used to set the resulting data object in the App. Server's memory.
     *
     * @return an ALUI component object. This is generated by calling <code>ProcessTagBody()</code>.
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

        // Both models are required in either mode, because browse rows still use the search
        // model's date formatter in PopulateObject.
        if (searchModel == null)
            throw new XPIllegalStateException(
                    "This tag requires a page with the SearchResultModel. " +
                    "None was found in the current ActivitySpace.");

        // see if we should iterate through the search results, or browse results
        // then grab the results and convert them to DataObjects. 
        boolean bSearch = objectModel.GetDisplaySearch();

        // refresh the selected objects
        ((IObjectSelectionModel)objectModel).RefreshSelectedObjects();

        // the total search results
        int nResultsToDisplay;
        
        // the index of the first result
        int nFirstResult;
        
        // the number of more search results to display - this is only applicable to browse 
        int nMoreResults = 0;
        
        // if the user initiated a search, then we can iterate through the model. 
        if( bSearch )
        {
            // Search results are not paged here: the list covers rows 0 to
            // GetNumDisplayableItems() - 1 of the search model.
            nResultsToDisplay = searchModel.GetNumDisplayableItems(); 
            nFirstResult = 0;
        }
        // otherwise, we can iterate through the selected objects. 
        else 
        {
        	// switch the browse model to the first object view.
        	((IObjectSelectionModel)objectModel).SetObjectViewIndex(0);

            // the total browse results
            int nResults = objectModel.GetObjectCount();

            // the items per page
            int nItemsPerPage = objectModel.GetItemsPerPage();
                
            // the index of the first result
            nFirstResult = objectModel.GetFirstDisplayableItem() - 1;

            // get the number of actual items that we should display on this page.
            nResultsToDisplay = nFirstResult + nItemsPerPage;

            // set the number of results to display. If the number exceeds the total
            // number of browse results use the number of browse results. 
            if( nResultsToDisplay > nResults )
            {
                // update the number of more results
                nMoreResults = nResultsToDisplay - nResults;
                
                // adjust the number of results to display. 
                nResultsToDisplay = nResults;
                
                // adjust nResultsToDisplay if the first result is larger
                // than the total browse results.
                if (nFirstResult > nResultsToDisplay)
                    nResultsToDisplay = nFirstResult;
            }
        }
                		
        // create an list that we will populate with DataObjects.
        IXPList resultsList = new XPArrayList();

        // iterate through the search results
        for( int nIndex = nFirstResult; nIndex < nResultsToDisplay; nIndex++ ) 
        {
        	// add every DataObject to the list.
        	resultsList.Add( PopulateObject( nIndex, bSearch, objectModel, searchModel) );
        }

        // if we are displaying selected objects, and we actually have more objects to show 
        if( !bSearch && nMoreResults > 0 )
        {
        	// switch the browse model to the second object view.
        	((IObjectSelectionModel)objectModel).SetObjectViewIndex(1);

        	// get the total number of objects in this view  
            int nResults = objectModel.GetObjectCount();
            
            // get the number of actual items that we should display on this page.
            nResultsToDisplay = nMoreResults;
            
            // if the number exceeds the total
            // number of browse results use the number of browse results. 
            if( nResultsToDisplay > nResults )
                nResultsToDisplay = nResults;

            // iterate through the rest of the result
            for( int nIndex = Math.max(0, nMoreResults - objectModel.GetItemsPerPage()); nIndex < nResultsToDisplay; nIndex++ )
                resultsList.Add( PopulateObject( nIndex, bSearch, objectModel, searchModel) );
        }
        
        // Get the scope attribute for this tag (ATTRIB_SCOPE).
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));

        // Store by scope the list of data sources to the ALUI server's memory as specified by
        // the ATTRIB_ID attribute of this tag.
        String strDataReference = GetTagAttributeAsString(PortletDataTag.ATTRIB_ID);
        // In browse mode the list holds one page that may span two object views. With 25 objects
        // in view 0, 10 per page and first displayable item 21, view 0 gives rows 20-24 and
        // nMoreResults is 5, so view 1 rows 0-4 follow. With first item 31, view 0 adds nothing,
        // nMoreResults is 15 and view 1 rows 5-14 fill the page. The model is left on whichever
        // view was read last.
        this.GetState().SetSharedVariable(strDataReference, resultsList, tagScope, true);

        // display any tags inside this tag, nothing special here. 
        return ProcessTagBody();
    }
    
    /**
     * Reads one row field from the model that matches the mode: only _nSearchFieldID is used when
     * searching, only _nPropertyID otherwise. The object-model value is cast to String, so that
     * field must hold a string or null, and null is returned unchanged.
     */
    public String GetProperty( int _nIndex, 
    				boolean _bSearch, 
    				ISearchResultModelRO _searchModel, 
    				int _nSearchFieldID,
    				IObjectSelectionModelRO _objectModel, 
    				int _nPropertyID )
    {
    	String strProperty;

    	// get it from the search model if we are searching. 
    	if( _bSearch )
    		strProperty = _searchModel.GetResultPortletField( _nIndex, _nSearchFieldID );
    	else
    		strProperty = (String) _objectModel.GetObjectFields( _nIndex, _nPropertyID );
    	
    	return strProperty;
    }

    /**
     * Populate the data object with a search result. 
     */
    public IDataObject PopulateObject( int _nIndex, 
    			boolean _bSearch,
    			IObjectSelectionModelRO _objectModel,
    			ISearchResultModelRO _searchModel )
    {
    	// Builds one row for either mode. _nIndex indexes the search results when _bSearch is set,
    	// and the object model's current view otherwise; every value is stored as a string.
    	HashtableDataObject htObject = new HashtableDataObject();
    	
    	// The name is stored without HTML encoding in both modes.
    	String strName;
    	
    	// either get the name from the search or models. 
		if( _bSearch )
			strName = _searchModel.GetResultName( _nIndex );
		else
			strName = (String) _objectModel.GetObjectFields( _nIndex, 16 );

		// name
    	htObject.SetData( NAME, strName );
    	
    	// get the description from either the search or objectModel results
    	String strDescription;
		// Search descriptions come from GetKWIC and are stored as returned; only browse
		// descriptions are HTML-encoded. A null from either path becomes an empty string.
		if( _bSearch )
    		strDescription = _searchModel.GetKWIC( _nIndex );
    	else
        	strDescription = XPHttpUtility.HtmlEncode( (String) _objectModel.GetObjectFields( _nIndex, 32 ) );
    	
		// check that the description isn't null.
    	if( strDescription == null )
    		strDescription = "";

    	// description
    	htObject.SetData( DESCRIPTION, strDescription );
    	
    	// Both modes convert the ID to int, so the id column is the decimal string of that
    	// integer, and the same value keys the on-page and mandatory lookups.
    	int nObjectID;

    	if( _bSearch )
            nObjectID = XPConvert.ToInteger(_searchModel.GetResultObjectID( _nIndex ));
    	else
    		nObjectID = XPConvert.ToInteger(_objectModel.GetObjectFields( _nIndex, 1 ));
    	
        // object ID
        htObject.SetData( ID, XPConvert.ToString(nObjectID) );

    	// In browse mode the class comes from GetObjectType(), which takes no row index, so every
    	// row of one view gets the same class. The class decides the invitation, on-page,
    	// mandatory, preview and type columns. The invitation ID stored for non-bundles is the row
    	// index, not the object ID.
    	int nClassID;

    	if( _bSearch )
    		nClassID = _searchModel.GetResultClassID( _nIndex );
    	else
    		nClassID = _objectModel.GetObjectType();
    	
    	// the ID to be used in the invitation javascript function. 
		int nInvitationID = -1;
		
		// bundles (class 55) keep -1, which disables invitation.
    	if( nClassID != 55 )
    		nInvitationID = _nIndex;

    	// populate the invitation ID. 
    	htObject.SetData( INVITATION_ID, XPConvert.ToString(nInvitationID) );

    	// is the portlet on the page? (class 43 is a portlet)
		boolean bOnPage = false;

		// Only portlets (class 43) are looked up; every other class stores false here, and
		// likewise for mandatory and preview below.
		if( nClassID == 43 )
			bOnPage = _objectModel.GetIsObjectSelected(nObjectID);
		
		htObject.SetData( IS_ON_PAGE, XPConvert.ToString(bOnPage) );

    	// is the portlet on the page mandatory?
		boolean bManadatory = false;

		// The mandatory column is whatever DoNotShowObjectWithID returns for this object ID.
		if( nClassID == 43 )
			bManadatory = _objectModel.DoNotShowObjectWithID(nObjectID);
		
		htObject.SetData( MANDATORY, XPConvert.ToString(bManadatory) );

		// is preview enabled?
		boolean bPreviewEnabled = false;

		if( nClassID == 43 )
		{
			if( _bSearch )
			{
				// The object-model ID passed here is ignored because _bSearch is true; search
				// field 2 is read.
				String strGadgetType = GetProperty( _nIndex, 
    				_bSearch, _searchModel, 2,
    				_objectModel, 4194304 );

				// A missing value counts the same as "0", so preview is enabled when the search
				// field is null.
				bPreviewEnabled = (strGadgetType == null || 
						XPStringUtility.Compare(strGadgetType, XPConvert.ToString(0)) == 0);
			}
			else
			{
				// The browse field is unboxed from Integer, so a null value throws
				// NullPointerException instead of enabling preview.
				int nGadgetType = (Integer)_objectModel.GetObjectFields( _nIndex, 4194304 );
				
				bPreviewEnabled = nGadgetType == 0;
			}
		}
    	
		// set previewEnabled
		htObject.SetData( PREVIEW_ENABLED, XPConvert.ToString(bPreviewEnabled) );

		// default type is narrow.
		String strType = PortletTypes.NARROW.ToString();
		
		// bundle type.
		if( nClassID == 55 )
			strType = PortletTypes.BUNDLE.ToString();
		// if this is a search, and the portlet was a wide portlet 
		else if( _bSearch )
		{
			// Bundles were handled first, so a bundle is never wide. In search mode only the exact
			// string "2" makes a portlet wide; null or any other value keeps it narrow.
			String strPortletAlignment = GetProperty( _nIndex, 
				_bSearch, _searchModel, 3,
				_objectModel, 524288 );		

			if( strPortletAlignment != null )
			{
				if( XPStringUtility.Compare(strPortletAlignment, XPConvert.ToString(2)) == 0 )
					strType = PortletTypes.WIDE.ToString();
			}
		}
		else
		{
			// This field is unboxed like the preview field, so a null alignment throws
			// NullPointerException in browse mode.
			int nGadgetAlignment = (Integer)_objectModel.GetObjectFields( _nIndex,
					524288 );
			
			if( nGadgetAlignment == 2 )
				strType = PortletTypes.WIDE.ToString();
		}

		// set the portlet type.
		htObject.SetData( TYPE, strType );
		
		// get the last modified date from either the search results or the object model
		XPDateTime dtLMDate;

    	// Browse reads the date field by casting it to XPDateTime. Either way, the value is
    	// formatted with the search model's formatter for this activity space.
    	if( _bSearch )
            dtLMDate = _searchModel.GetResultLastModified( _nIndex );
    	else
    		dtLMDate = (XPDateTime)_objectModel.GetObjectFields( _nIndex,  128 );

		// get the date formatter object from the search model.
        XPDateFormat dateFormat = _searchModel.GetDateFormat( (AActivitySpace)GetEnvironment() );
        
        // set the last modified date.
        htObject.SetData( LAST_MODIFIED, dateFormat.Format(dtLMDate) );
        		
		return htObject;
	}
    
    /**
     * This tag is only supported in the standard access style.
     * 
     * @param _style the access style to get support.
     * @return true if this tag supports the access style given.
     */
    public boolean SupportsAccessStyle( AccessStyles _style )
    {
        // Only standard is supported by this tag.
        return _style == AccessStyles.STANDARD;
    }
    
    /**
     * Creates a new tag object for this tag.
     *  
     * @return a new tag object for this tag.
     */
    public ATag Create()
    {
        // Create a new tag. 
        return new PortletDataTag();
    }
}
