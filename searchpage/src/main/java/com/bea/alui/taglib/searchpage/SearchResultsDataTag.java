package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPNullPointerException;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openfoundation.util.XPStringTokenizer;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.search.results.LoggingHelperModel;
import com.plumtree.portaluiinfrastructure.search.DrilldownControl;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModel;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.server.IPTSession;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.helpers.ConfigService;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLImg;

/**
 * Generates the data needed to show a list of search results, and stores it in memory using the variable name specified by the <code>id</code> attribute. Each result is a DataObject with the following variables:<br/>
 * <ul>
 * <li> <code>name</code> - The name of the result.</li>
 * <li> <code>description</code> - The description of the result. Not present if there is no description.</li>
 * <li> <code>rank</code> - The rank of the result.</li>
 * <li> <code>resulthref</code> - The href of the result link (a friendly URL for portal items,full gatewayed URL for Collaboration and Publisher items).</li>
 * <li> <code>resultonclick</code> - The onclick handler for result link.  Not present if there is no onclick handler.</li>
 * <li> <code>resulttarget</code> - The target window name for result link.  Not present if there is no target.</li>
 * <li> <code>icon</code> - The URL for the icon of the result.</li>
 * <li> <code>iconalttext</code> - Alternate text for the icon.</li>
 * <li> <code>iconheight</code> - The height of the icon in pixels.</li>
 * <li> <code>iconwidth</code> - The width of the icon in pixels.</li>
 * <li> <code>lastmodified</code> - A string representation (in current locale) of the last modified date.</li>
 * <li> <code>propertieshref</code> - The href of the properties link.  Not present if there is no properties link.</li>
 * <li> <code>propertiesonclick</code> - The onclick handler for the properties link.  Not present if there is no properties link.</li>
 * <li> <code>isbestbet</code> - True if the result is a best bet, and false otherwise.</li>
 * <li> <code>isinmultiplefolders</code> - True if the result lives in more than one Knowledge Directory folder.</li>
 * <li> <code>folderpathhref</code> - The href for the link to the Knowledge Directory folder for this result.  Not present if there is none.</li>
 * <li> <code>folderpath</code> - The name of the Knowledge Directory folder for this result.  Not present if there is none.</li>
 * <li> <code>projectonclick</code> - The onclick handler for the link to the Collaboration project containing this result (for Collaboration results only).  Not present if not a Collaboration result.</li>
 * <li> <code>projectname</code> - The name of the Collaboration project containing this result.  Not present if no name is found.</li>
 * <li> <code>lastpublishedby</code> - The name of the last publishing user (for Publisher results only). Not present if not a Publisher result.</li>
 * <li> <code>associatedobjectsonclick</code> - The onclick handler for the link to associated objects (for Publisher results only). Not present if not a Publisher result.</li>
 * </ul>
 * Use tags from the Logic library to iterate over the list and display results. This tag only works with the Search Page Adaptive Layout, unless a new query is provided using the search attribute.
 */
public class SearchResultsDataTag extends ASearchPageDataTag
{
    public static final String TAG_NAME = "searchresultsdata"; //$NON-NLS-1$
    public static final String SEARCH_ATTRIBUTE_NAME = "search"; //$NON-NLS-1$
    /**
     * Model name used when the search attribute is given. The model is registered once per space
     * and reused on every later render.
     */
    public static final String CUSTOM_SEARCH_MODEL = "customSearchResult";  //$NON-NLS-1$

    // Data names.
    public static final String NAME = "name"; //$NON-NLS-1$
    public static final String DESCRIPTION = "description"; //$NON-NLS-1$
    public static final String RANK = "rank"; //$NON-NLS-1$
    public static final String RESULT_HREF = "resulthref"; //$NON-NLS-1$
    public static final String RESULT_ONCLICK = "resultonclick"; //$NON-NLS-1$
    public static final String RESULT_TARGET = "resulttarget"; //$NON-NLS-1$
    public static final String ICON = "icon"; //$NON-NLS-1$
    public static final String ICON_ALT_TEXT = "iconalttext"; //$NON-NLS-1$
    public static final String ICON_HEIGHT = "iconheight"; //$NON-NLS-1$
    public static final String ICON_WIDTH = "iconwidth"; //$NON-NLS-1$
    public static final String LAST_MODIFIED = "lastmodified"; //$NON-NLS-1$
    public static final String TYPE = "type"; //$NON-NLS-1$
    public static final String STYLECLASS = "styleclass"; //$NON-NLS-1$
    public static final String PROPERTIES_HREF = "propertieshref";  //$NON-NLS-1$
    public static final String PROPERTIES_ONCLICK = "propertiesonclick";  //$NON-NLS-1$
    public static final String IS_BEST_BET = "isbestbet"; //$NON-NLS-1$
    public static final String IS_IN_MULTIPLE_FOLDERS = "isinmultiplefolders"; //$NON-NLS-1$
    public static final String FOLDER_PATH = "folderpath"; //$NON-NLS-1$
    public static final String FOLDER_PATH_HREF = "folderpathhref"; //$NON-NLS-1$
    public static final String PROJECT_NAME = "projectname"; //$NON-NLS-1$
    public static final String PROJECT_ONCLICK = "projectonclick"; //$NON-NLS-1$
    public static final String LAST_PUBLISHED_BY = "lastpublishedby"; //$NON-NLS-1$
    public static final String ASSOCIATED_OBJECTS_ONCLICK = "associatedobjectsonclick"; //$NON-NLS-1$
    
    // Grouped results
    public static final String GROUP_RESULTS_PREFIX = "groupresults"; //$NON-NLS-1$
    public static final String GROUP_ICON_SRC = "groupiconsrc"; //$NON-NLS-1$
    public static final String GROUP_ICON_ALT = "groupiconalt"; //$NON-NLS-1$
    public static final String GROUP_ICON_HEIGHT = "groupiconheight"; //$NON-NLS-1$
    public static final String GROUP_ICON_WIDTH = "groupiconwidth"; //$NON-NLS-1$
    public static final String GROUP_TITLE = "grouptitle"; //$NON-NLS-1$
    public static final String GROUP_NUM_DISPLAYED = "groupnumdisplayed"; //$NON-NLS-1$
    public static final String GROUP_TOTAL_RESULTS = "grouptotalresults"; //$NON-NLS-1$
    public static final String GROUP_MORE_URL =    "groupmoreurl"; //$NON-NLS-1$
    /**
     * Key in each group object that holds the variable name of that group's result list.
     */
    public static final String GROUP_RESULTS_KEY = "groupresultskey"; //$NON-NLS-1$
    
    // Tag description, doc and example
    public static final String DATATAG_DESCRIPTION = ATag.EncodeForTagDoc("Generates the data needed to show a list of search results, and stores it in memory using the variable name " + //$NON-NLS-1$
            "specified by the <code>id</code> attribute. Each result is a DataObject with the following variables:<br/>" + //$NON-NLS-1$
            "<ul>" + //$NON-NLS-1$
            "<li> <code>" + NAME + "</code> - The name of the result.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + DESCRIPTION + "</code> - The description of the result. Not present if there is no description.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + RANK + "</code> - The rank of the result.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + RESULT_HREF +"</code> - The href of the result link (a friendly URL for portal items," + //$NON-NLS-1$
            "full gatewayed URL for Collaboration and Publisher items).</li>" + //$NON-NLS-1$
            "<li> <code>" + RESULT_ONCLICK + "</code> - The onclick handler for result link.  Not present if" + //$NON-NLS-1$
            " there is no onclick handler.</li>" + //$NON-NLS-1$
            "<li> <code>" + RESULT_TARGET +"</code> - The target window name for result link.  Not present if" + //$NON-NLS-1$
            " there is no target.</li>" + //$NON-NLS-1$
            "<li> <code>" + ICON + "</code> - The URL for the icon of the result.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + ICON_ALT_TEXT + "</code> - Alternate text for the icon.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + ICON_HEIGHT + "</code> - The height of the icon in pixels.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + ICON_WIDTH + "</code> - The width of the icon in pixels.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + LAST_MODIFIED + "</code> - A string representation (in current locale) of the last modified date.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + PROPERTIES_HREF + "</code> - The href of the properties link.  Not present" +
            " if there is no properties link.</li>" +
            "<li> <code>" + PROPERTIES_ONCLICK + "</code> - The onclick handler for the properties link.  Not present" +
            " if there is no properties link.</li>" +
            "<li> <code>" + IS_BEST_BET + "</code> - True if the result is a best bet, and false otherwise.</li>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<li> <code>" + IS_IN_MULTIPLE_FOLDERS + "</code> - True if the result lives in " +
            "more than one Knowledge Directory folder.</li>" +
            "<li> <code>" + FOLDER_PATH_HREF + "</code> - The href for the link to the Knowledge " +
            "Directory folder for this result.  Not present if there is none.</li>" +
            "<li> <code>" + FOLDER_PATH + "</code> - The name of the Knowledge Directory folder" +
            " for this result.  Not present if there is none.</li>" +
            "<li> <code>" + PROJECT_ONCLICK + "</code> - The onclick handler for the link to the " + //$NON-NLS-1$
            "Collaboration project containing this result (for Collaboration results only)." + //$NON-NLS-1$
            "  Not present if not a Collaboration result.</li>" + //$NON-NLS-1$
            "<li> <code>" + PROJECT_NAME + "</code> - The name of the Collaboration project " + //$NON-NLS-1$
            "containing this result.  Not present if no name is found.</li>" + //$NON-NLS-1$
            "<li> <code>" + LAST_PUBLISHED_BY + "</code> - The name of the last publishing user" + //$NON-NLS-1$    
            " (for Publisher results only). Not present if not a Publisher result.</li>" + //$NON-NLS-1$
            "<li> <code>" + ASSOCIATED_OBJECTS_ONCLICK + "</code> - The onclick handler for the link to " +
            "associated objects (for Publisher results only). Not present if not a Publisher result.</li>" +
            "</ul>" + //$NON-NLS-1$
            "Use tags from the Logic library to iterate over the list and display results." + //$NON-NLS-1$
            " This tag only works with the Search Page Adaptive Layout, unless a new query is" + //$NON-NLS-1$
            " provided using the search attribute."); //$NON-NLS-1$ 
    public static final String DATATAG_EXAMPLE = ATag.EncodeForTagDoc("This simple example loops through results and"+ //$NON-NLS-1$
            " shows the rank and name (as a clickable link) for each result.<br/><br/>" + //$NON-NLS-1$
            "<code><pt:"+SearchPageTagLibraryData.LIBRARY.GetName()+"."+TAG_NAME+" pt:id=\"results\"/><br/>" + //$NON-NLS-1$ //$NON-NLS-2$
            "<pt:logic.foreach pt:data=\"results\" pt:var=\"result\"><br/>" + //$NON-NLS-1$
            "<pt:logic.value pt:value=\"$result."+RANK+"\"/>. "+ //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            "<pt:core.html pt:tag=\"a\" "+ //$NON-NLS-1$
            "href=\"$result."+RESULT_HREF+"\" onclick=\"$result."+RESULT_ONCLICK+"\" title=\"$result."+NAME+"\">" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
            "<pt:logic.value "+ //$NON-NLS-1$
            "pt:value=\"$result."+NAME+"\"/></pt:core.html><br/><br/>" + //$NON-NLS-1$ //$NON-NLS-2$
            "</pt:logic.foreach><br/></code>"); //$NON-NLS-1$
    public static final String NEW_QUERY_ONLY = "This attribute only works if you are performing a new search using the search attribute of this tag.";  //$NON-NLS-1$
    
    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, DATATAG_DESCRIPTION, DATATAG_EXAMPLE);

    public static final OptionalTagAttribute SEARCH = 
        new OptionalTagAttribute(SEARCH_ATTRIBUTE_NAME, "This attribute allows you to perform a search query directly in tags without user input. Note that adding a search query to the page can significantly decrease performance. Caching the search result on the user scope and then only using this tag if the search result doesn't already exist can help improve performance.", AttributeType.STRING, ""); //$NON-NLS-1$ //$NON-NLS-2$
    public static final OptionalTagAttribute SEARCH_CLASS = new OptionalTagAttribute("searchclass",  //$NON-NLS-1$
            "This attribute allows you to search for a particular type" + //$NON-NLS-1$
                " of object (i.e. class ID). By default this tag will search for all object types. " + //$NON-NLS-1$
                NEW_QUERY_ONLY, 
            AttributeType.INT, "-1"); //$NON-NLS-1$
    public static final OptionalTagAttribute SEARCH_FOLDERS = new OptionalTagAttribute("searchfolders",  //$NON-NLS-1$
            "This attribute allows you to specify which folders to search." + //$NON-NLS-1$
                " The folder IDs are specified as ints and can be either a single int (1) or a " + //$NON-NLS-1$
                "comma separated list of ints (1,2,3).  The folders will by Document Directory folders" +  //$NON-NLS-1$
                " if the search class is documents, and admin folders otherwise. " +  //$NON-NLS-1$
                NEW_QUERY_ONLY, 
            AttributeType.STRING, ""); //$NON-NLS-1$
    public static final OptionalTagAttribute SEARCH_SUBFOLDERS = new OptionalTagAttribute("searchsubfolders",  //$NON-NLS-1$
            "This attribute allows you to specify whether or not subfolders" + //$NON-NLS-1$
                " should be included in the search. " + NEW_QUERY_ONLY, 
            AttributeType.BOOLEAN, XPConvert.ToString(Boolean.FALSE));
    public static final OptionalTagAttribute MAX_RESULTS = new OptionalTagAttribute("maxresults",  //$NON-NLS-1$
            "This attribute allows you to set the maximum number of" + //$NON-NLS-1$
                " results returned by the search query. " + NEW_QUERY_ONLY, 
            AttributeType.INT, "10"); //$NON-NLS-1$
    
    public static final OptionalTagAttribute ORDERING = new OptionalTagAttribute("ordering",  //$NON-NLS-1$
            "This attribute allows you to order the results by a particular search property." +
                    "  The possible values include: name (1), description (2), created (3), last modified (4), " +
                    "document type (6) - only for documents, and content language (8) - only for documents. " + //$NON-NLS-1$
                    "Make the ordering value negative to sort in descending order, or positive to sort in ascending" + //$NON-NLS-1$
                    " order. " +  //$NON-NLS-1$
                    NEW_QUERY_ONLY, 
            AttributeType.INT, XPConvert.ToString(1));
    
    
    /* (non-Javadoc)
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
     */
    public ATag Create()
    {
        return new SearchResultsDataTag();
    }

    /* (non-Javadoc)
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
     */
    public HTMLElement DisplayTag()
    {
        // Stores a list of group objects under the id attribute, and each group's result list
        // under its own name. The body is processed afterwards.
        ISearchResultModelRO model;
        String strQuery = GetTagAttributeAsString(SEARCH);
        // An empty search attribute counts as no query, so the page's own search model is used.
        if (null == strQuery || strQuery.length() == 0)
        {
            // No query provided, just get the search model (will fail if not
            // on the Search Results Page).
            try 
            {
                // Get search results model
                model = GetSearchResultModel();
            }
            catch (XPNullPointerException xpnpe)
            {
                // Rethrown with a message that names the tag and the search attribute. The
                // original exception is kept as the cause.
                throw new XPNullPointerException(GetName() + " tag can only be used in " +  //$NON-NLS-1$
                    "the Search Results Page, or when a new query is provided using the " + //$NON-NLS-1$
                    SEARCH_ATTRIBUTE_NAME + " attribute.", xpnpe); //$NON-NLS-1$
            }
        }        
        else
        {
            // Use the query provided in the tag
            AActivitySpace space = (AActivitySpace)GetEnvironment();
            // Every render calls Search again on the same registered model, which holds the
            // results read below.
            if (!space.GetModelExists(CUSTOM_SEARCH_MODEL))
                space.RegisterModel("SearchResult", CUSTOM_SEARCH_MODEL); //$NON-NLS-1$
            ISearchResultModel fullModel = (ISearchResultModel)space.GetModel(CUSTOM_SEARCH_MODEL);
            fullModel.Search(strQuery, null, null, CreateSearchSettingCollection());
            model = fullModel;
            
        }
        
        // Preference (for opening portal documents in a popup window)
        boolean preferPopupDocs = getPopupDocsPreference((AActivitySpace)GetEnvironment());
        
        // Create scope for storing results
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        
        // 2 parts to results.  The first part is the list of group headers.
        // The second part is a list of result data objects for each group.
        IXPList groupedResultsList = new XPArrayList();
        
        // Go through each group
        int numGroups = model.GetNumResultGroups();
        // A grouped search gives one header object per group. Ungrouped results become a single
        // group with no header data.
        if (numGroups > 0)
        {
	        for (int grp = 0; grp < numGroups; grp++)
	        {
	        	// An empty group still gets an object, a results key and an empty list. Only its
	        	// header keys are left unset.
	        	HashtableDataObject htGroupObject = new HashtableDataObject();
	        	addGroupHeaderInfoToDataObject(htGroupObject, model, (AActivitySpace)GetEnvironment(), grp);

	        	int numResults = model.GetReturnedResultsInGroup(grp);
	        	//List of the results for this group
	       		IXPList resultsList = new XPArrayList();

	       		//Go through results, and add each one as a data object to the list
	        	for (int j = 0; j < numResults; j++)
	        	{
	        		// Result accessors take the overall rank, not the position within the group.
	        		int overallRank = model.GetResultRank(grp, j);
	        		HashtableDataObject htResultObject = getSingleResult(model, preferPopupDocs, overallRank);
	        		resultsList.Add(htResultObject);
	        	}

	        	//Now put this results list into the scope.
	        	String resultsKey = GROUP_RESULTS_PREFIX + XPConvert.ToString(grp);
	        	// The group object carries only the variable name of its list, such as
	        	// groupresults2 for the third group. The list itself goes into the same scope.
	        	htGroupObject.SetData(GROUP_RESULTS_KEY, resultsKey);
	        	GetState().SetSharedVariable(resultsKey, resultsList, tagScope, true);

	        	//Finally add the group header information to the grouped results list which will eventually be placed into scope.
        		groupedResultsList.Add(htGroupObject);
	        }
        }
        else //else there are no groups this is the case when 'no group by' is selected.
        {
            // Without groups, results are read by index from 0 to GetNumDisplayableItems() minus
            // 1.
            int numResults = model.GetNumDisplayableItems();
            
            // Place results into a list
            IXPList resultsList = new XPArrayList();
            for(int i=0; i < numResults; i++)
            {
        		HashtableDataObject htObject = getSingleResult(model, preferPopupDocs, i);
                resultsList.Add(htObject);
            }

            //If there were no results then don't add anything to either list.
            if (!resultsList.IsEmpty())
            {
            	// With no results nothing is added here, so the id variable ends up holding an
            	// empty list.
            	HashtableDataObject htGroupObject = new HashtableDataObject();
            	//for non-grouped results there is just one list that contains all the results.
            	String resultsKey = GROUP_RESULTS_PREFIX;
	        	htGroupObject.SetData(GROUP_RESULTS_KEY, resultsKey);
	        	GetState().SetSharedVariable(resultsKey, resultsList, tagScope, true);
	        	groupedResultsList.Add(htGroupObject);
            }
        }

        // Set the grouped results list in scope
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        // Stored after every group list so the body sees the full set. This replaces any earlier
        // value under the id in this scope.
        GetState().SetSharedVariable(strDataReference, groupedResultsList, tagScope, true);

        // Process the tag body
        return ProcessTagBody();
    }

	/**
	 * Builds the data object for result i. Optional keys, such as description, the properties
	 * links, the icon and the folder path, stay unset when the model has no value for them.
	 */
	private HashtableDataObject getSingleResult(
			ISearchResultModelRO model, boolean preferPopupDocs, int i) 
	{
		HashtableDataObject htObject = new HashtableDataObject();

		// Add simple pieces of information from model
		htObject.SetData(NAME, model.GetResultName(i));
		// The shown rank is i plus the first displayable item; for example, i = 2 with a first
		// item of 10 gives rank 12.
		htObject.SetData(RANK, XPConvert.ToString(i  + model.GetFirstDisplayableItem()));

		// Get information that applies to all items
		String resultApplication = model.GetResultApp(i);
		HTMLAnchor resultAnchor = getClickthruAnchor((AActivitySpace)GetEnvironment(), model, i, resultApplication, preferPopupDocs);
		htObject.SetData(RESULT_HREF, resultAnchor.GetHRef());
		htObject.SetData(RESULT_ONCLICK, resultAnchor.GetOnClick());
		htObject.SetData(RESULT_TARGET, resultAnchor.GetTarget());
		htObject.SetData(IS_BEST_BET, XPConvert.ToString(model.isResultBestBet(i)));
		// A portal card (class ID 18) with folder ID 0 lives in two or more folders.
		boolean bIsCardAndHasMoreThanOneFolder = false;		
		if(resultApplication.equals("PTPORTAL")) //$NON-NLS-1$
		{
			if(model.GetResultClassID(i) == 18)
				bIsCardAndHasMoreThanOneFolder = (model.GetResultFolderID(i)==0);
		}
		htObject.SetData(IS_IN_MULTIPLE_FOLDERS, XPConvert.ToString(bIsCardAndHasMoreThanOneFolder));
		// With no properties anchor, both properties keys stay unset.
		HTMLAnchor propertiesAnchor = model.GetResultPropertiesURL(i, true);
		if (propertiesAnchor != null)
		{
			htObject.SetData(PROPERTIES_HREF, propertiesAnchor.GetHRef());
			htObject.SetData(PROPERTIES_ONCLICK, propertiesAnchor.GetOnClick());
		}
		// Portal icons get the image server base URL in front of their source; other sources are
		// kept as given.
		HTMLImg icon = (HTMLImg)model.GetResultIcon(i);
		if (icon != null)
			setIconData(htObject, icon, resultApplication.equals("PTPORTAL")); //$NON-NLS-1$
		
		// get class name
		String subType = model.GetResultSubType(i);
		htObject.SetData(TYPE, subType);
		// The style class is looked up by sub type, so all results of one sub type share it.
		String styleClass = model.GetResultStyleClass(subType);
		htObject.SetData(STYLECLASS, styleClass);
		
		// include kwic if available		
		String kwic = model.GetKWIC(i);
		if (null != kwic && kwic.length() > 0)
			htObject.SetData(DESCRIPTION, kwic);

		// add last modified date string
		XPDateFormat dateFormat = model.GetDateFormat((AActivitySpace)GetEnvironment());
		// The date is formatted with the format the model gives for this space.
		htObject.SetData(LAST_MODIFIED, dateFormat.Format(model.GetResultLastModified(i)));

		// Add items specific to applications
		if (resultApplication.equals("PTPORTAL")) //$NON-NLS-1$
			addPortalFolderAttributes(htObject, (AActivitySpace)GetEnvironment(), model, i , bIsCardAndHasMoreThanOneFolder);
		else if (resultApplication.equals("PTCOLLAB")) //$NON-NLS-1$
			addCollabProjectAttributes(htObject, model, i);
		else if (resultApplication.equals("PTCONTENT")) //$NON-NLS-1$
			addPublisherSpecificAttributes(htObject, model, i);
		return htObject;
	}

    /**
     * Builds the result link. Content template results get a popup that previews the gadget. All
     * other results use the model's clickthrough URL, with qid and rank added only when a search
     * logging ID exists.
     */
    private HTMLAnchor getClickthruAnchor(AActivitySpace asSpace, ISearchResultModelRO model, int resultNum, String resultApplication, boolean preferPopupDocs)
    {
        // Only add qid and rank to the clickthrough when search logging is active.
        String loggingID;
        String extraClickthroughParams = null;
		if (asSpace.GetModelExists("SearchLogHelper")) //$NON-NLS-1$
		{
		    LoggingHelperModel logHelper = (LoggingHelperModel)asSpace.GetModel("SearchLogHelper"); //$NON-NLS-1$
		    if(null != logHelper)
		    {
		        loggingID = logHelper.GetLoggingID();
		        // Rank here is 1-based, so result 0 is sent as rank=1.
		        if(null != loggingID)
		            extraClickthroughParams = "qid=" + loggingID + "&rank=" + XPConvert.ToString(resultNum + 1);  //$NON-NLS-1$ //$NON-NLS-2$
		    }
		}
        
        // Get clickthrough anchor
        HTMLAnchor clickthru;
        if (resultApplication.equals("PTCONTENTTEMPLATE")) //$NON-NLS-1$
        {
            // Special case for Content Gadgets.  They should be opened in a popup
            // gadget windows, not through a link to the template creation portlet.
            // Base the link on the ID of the first object associated with the gadget.
            int[] portletIDs = model.GetResultContentPortletIDs(resultNum);
            // Gadget ID 0 is used when the result has no associated portlet IDs.
            int portletId = 0;
            if(null != portletIDs && portletIDs.length > 0)
                portletId = portletIDs[0];
            ASURL templatingURL = new ASURL(asSpace);
            templatingURL.SetLinkCreateNewSpace("PreviewGadget", asSpace);
            templatingURL.SetDisplayPage("InviteGadgetJS"); //$NON-NLS-1$
            templatingURL.SetControl("PreviewGadget"); //$NON-NLS-1$
            templatingURL.AddControlArgument("PreviewType", 4);  //$NON-NLS-1$
            templatingURL.AddControlArgument("GadgetID", XPConvert.ToString(portletId)); // preview gadget id //$NON-NLS-1$
            templatingURL.AddControlArgument("AlwaysCommunity", "y"); //$NON-NLS-1$ //$NON-NLS-2$
            // Because the href is # and the onclick returns false, only the popup opens.
            clickthru = new HTMLAnchor("#"); //$NON-NLS-1$
            clickthru.SetOnClick("contentPopUp('" + templatingURL.GetURLAsString() + "'); return false;");  //$NON-NLS-1$//$NON-NLS-2$
        }
        else
            clickthru =	model.GetResultClickthroughURL(resultNum, true, false, extraClickthroughParams);
        
        // Documents should be opened in popup windows if the preference is set to do so,
        // and Collab documents are always opened in popups.
        String absType = model.GetResultAbsType(resultNum);
        // A null abs type is treated as a non-document.
        if (null != absType && absType.equals("DOCUMENT")) //$NON-NLS-1$
        {
            if (preferPopupDocs || resultApplication.equals("PTCOLLAB")) //$NON-NLS-1$
                clickthru.SetTarget("_blank"); //$NON-NLS-1$
        }
        else if (resultApplication.equals("PTCOLLAB")) //$NON-NLS-1$
        {
            // Open normal Collaboration items in a popup
            String clickthruURL = clickthru.GetHRef();
            // For non-document Collaboration results, the real URL moves into collabPopUp and the
            // href becomes #. The onclick returns false, so the link itself is not followed.
            clickthru.SetHRef("#"); //$NON-NLS-1$
            clickthru.SetOnClick("collabPopUp('" + clickthruURL + "'); return false;");  //$NON-NLS-1$//$NON-NLS-2$
        }
        return clickthru;
    }

    /**
     * Adds folderpath and folderpathhref only for document cards (class 18) and document folders
     * (class 17). Other class IDs add nothing.
     */
    private void addPortalFolderAttributes(HashtableDataObject htObject, AActivitySpace asOwner, ISearchResultModelRO model, int resultNum, boolean bIsCardAndHasMoreThanOneFolder)
    {
        int classID = model.GetResultClassID(resultNum);
        // 18: document card, 17: document folder, 20: admin folder
        boolean isCard = (classID == 18);
        boolean isDocDirItem = isCard || (classID == 17);
        // Only folders and cards are in Document Directory
        if (isDocDirItem)
        {
            // Include the full path if the result is a document
            String path = model.GetResultPath(resultNum);
            int folderID = model.GetResultFolderID(resultNum);
            if(isCard && folderID!=0 && bIsCardAndHasMoreThanOneFolder)
            	folderID = 0; //let the user select the 'Go to Knowledge Documents' portlet
            // A folder result links to itself, so its object ID replaces the folder ID.
            if (17 == classID ||
                    20 == classID)
                folderID = model.GetResultObjectID(resultNum);
            // A link needs a non-empty path and a positive folder ID. A card in several folders
            // has folder ID 0, so it gets no path keys.
            if (null != path && path.length() > 0 && folderID > 0)
            {
                path = formatPath(path);
                // Create the link
                ASURL pathURL = new ASURL(asOwner);
                if (isDocDirItem)
                {
                    pathURL.SetLinkCreateNewSpace("Dir", asOwner); //$NON-NLS-1$
                    pathURL.SetControl("OpenSubFolder"); //$NON-NLS-1$
                    pathURL.AddControlArgument("subfolderID", XPConvert.ToString(folderID)); //$NON-NLS-1$
                    pathURL.AddControlArgument("DirMode", XPConvert.ToString(1)); //$NON-NLS-1$
                }
                else	// Admin Folder
                {
                    pathURL.SetLinkCreateNewSpace("ObjMgr", asOwner); //$NON-NLS-1$
                    pathURL.SetControl("ObjMgrSettings"); //$NON-NLS-1$
                    pathURL.AddControlArgument("FolderID", XPConvert.ToString(folderID)); //$NON-NLS-1$
                    pathURL.AddControlArgument("ObjectIDs", XPConvert.ToString(classID)); //$NON-NLS-1$
                }
                // The path is encoded after it is shortened, so the 100-character cut counts raw
                // characters, not entities.
                htObject.SetData(FOLDER_PATH, XPHttpUtility.HtmlEncode(path));
                htObject.SetData(FOLDER_PATH_HREF, pathURL.GetURLAsString());
            }
        }
    }

    /**
     * Project keys are set only when the model has a project URL. The name is added only when it
     * is present too.
     */
    private void addCollabProjectAttributes(HashtableDataObject htObject, ISearchResultModelRO model, int resultNum)
    {
        // Create the project link
        String projectURL = model.GetResultCollabProjectURL(resultNum);
        if (null != projectURL)
        {
            htObject.SetData(PROJECT_ONCLICK, "collabPopUp('" + projectURL + "'); return false;"); //$NON-NLS-1$ //$NON-NLS-2$
            String projName = model.GetResultCollabProjectName(resultNum);
            if (null != projName)
                htObject.SetData(PROJECT_NAME, projName);
        }
    }

    // Add items specific to Publisher results.
    private void addPublisherSpecificAttributes(HashtableDataObject htObject, ISearchResultModelRO model, int resultNum)
    {
        // last published by
        String pubByUser = model.GetResultContentLastPubUser(resultNum);
        if(null != pubByUser)
            htObject.SetData(LAST_PUBLISHED_BY, XPHttpUtility.HtmlEncode(pubByUser));
        // gadget specific stuff
        int[] portletIds = model.GetResultContentPortletIDs(resultNum);
        // The associated objects link is built only when the result has portlet IDs. All the IDs
        // go into one multi-valued portletId argument.
        if(null != portletIds && 0 < portletIds.length)
        {
            // create the url
            HTMLAnchor associatedObjects = new HTMLAnchor("#"); //$NON-NLS-1$
            AActivitySpace asOwner = (AActivitySpace)GetEnvironment();
            ASURL assocObjectsURL = new ASURL(asOwner);
            assocObjectsURL.SetLinkCreateNewSpace("SRAssociatedObjects", asOwner); //$NON-NLS-1$
            assocObjectsURL.SetDisplayPage("SRAssociatedObjectsDP"); //$NON-NLS-1$
            assocObjectsURL.SetControl("SRAssociatedObjects"); //$NON-NLS-1$
            assocObjectsURL.AddControlArgument("itemName", model.GetResultName(resultNum)); //$NON-NLS-1$
            String[] strPortletIds = new String[portletIds.length];
            for(int j =0; j< portletIds.length; j++)
                strPortletIds[j] = XPConvert.ToString(portletIds[j]);
            assocObjectsURL.AddControlArgument("portletId", strPortletIds); //$NON-NLS-1$
            associatedObjects.SetOnClick("contentPopUp('" + assocObjectsURL.GetURLAsString() + "'); return false;");  //$NON-NLS-1$ //$NON-NLS-2$
            htObject.SetData(ASSOCIATED_OBJECTS_ONCLICK, associatedObjects.GetOnClick());
        }
    }
    
    /**
     * Fills the icon keys. Portal icon sources get the image server base URL in front; sources
     * from other applications are stored as given.
     */
    private void setIconData(HashtableDataObject htObject, HTMLImg icon, boolean isPortalIcon)
    {
        String iconSource = icon.GetSrc();
        if(isPortalIcon)
        {
            String strImgSrvURL = ConfigService.getInstance().GetImageServerBaseURL((AActivitySpace)GetEnvironment());
            XPStringBuilder sb = new XPStringBuilder();
            sb.Append(strImgSrvURL);
            sb.Append(iconSource);
            htObject.SetData(ICON, sb.ToString());
        }
        else
            htObject.SetData(ICON, iconSource);
        htObject.SetData(ICON_ALT_TEXT, icon.GetAlt());
        htObject.SetData(ICON_HEIGHT, icon.GetHeight());
        htObject.SetData(ICON_WIDTH, icon.GetWidth());
    }
    
    //get the popupDocs preference
    private boolean getPopupDocsPreference(AActivitySpace asOwner)
    {
        // Reads the strOpenNewWin preference. Only a value at [1][0] whose string form is "1"
        // returns true. A missing preference or any other value returns false.
        Object[][] setting = (Object[][])(((IPTSession)asOwner.GetUserSession()).GetSessionInfo().LookupPreference("strOpenNewWin",0)); //$NON-NLS-1$
        if (null != setting)
        {
            Object oOpenNewWin = setting[1][0];
            if (null != oOpenNewWin && XPConvert.ToString(oOpenNewWin).equals("1")) //$NON-NLS-1$
                return true;
        }
        return false;
    }
    
    // Shorten the folder path to its last 100 characters.
    private String formatPath(String path)
    {
        // A 130-character path keeps its last 100 characters with "... " in front, 104 characters
        // in all. A path of 100 characters or fewer is returned unchanged.
        final int MAX_LENGTH = 100;
        int len = path.length();
        if (len <= MAX_LENGTH)
            return path;
        return "... " + path.substring(len - MAX_LENGTH); //$NON-NLS-1$
    }
    
    
    /**
     * Adds all the information needed to display the group title.
     */
    private void addGroupHeaderInfoToDataObject(HashtableDataObject htDataObject, ISearchResultModelRO model, AActivitySpace asOwner, int groupNum)
    {
    	// An empty group returns here before any keys are set.
    	int numDisplayed = model.GetReturnedResultsInGroup(groupNum);
    	
    	//Nothing is added for an empty group
    	if (0 == numDisplayed)
    		return;
    	
    	String totalResults = model.GetTotalResultsInGroup(groupNum);
        // The group name is HTML-encoded. The total result count is stored exactly as the model
        // gives it.
        String groupTitle = XPHttpUtility.HtmlEncode(model.GetGroupName(groupNum));
        boolean allReturned = model.isEntireGroupReturned(groupNum);
        
        //populate the htDataObject (placeholder for each group) with the following information the name of the group,
        //num results displayed, etc

        Object groupIcon = model.GetGroupIcon(groupNum);

        if (null != groupIcon)
        {
            HTMLImg icon = (HTMLImg) groupIcon;

            // Group icon sources always get the image server base URL in front, whatever the
            // application.
            String strImgSrvURL = ConfigService.getInstance().GetImageServerBaseURL((AActivitySpace)GetEnvironment());
            XPStringBuilder sb = new XPStringBuilder();
            sb.Append(strImgSrvURL);
            sb.Append(icon.GetSrc());

    		htDataObject.SetData(GROUP_ICON_SRC, sb.ToString());
    		htDataObject.SetData(GROUP_ICON_ALT, icon.GetAlt());
    		htDataObject.SetData(GROUP_ICON_HEIGHT, icon.GetHeight());
    		htDataObject.SetData(GROUP_ICON_WIDTH, icon.GetWidth());
        }

		htDataObject.SetData(GROUP_TITLE, groupTitle);
		htDataObject.SetData(GROUP_NUM_DISPLAYED, XPConvert.ToString(numDisplayed));
		htDataObject.SetData(GROUP_TOTAL_RESULTS, totalResults);

		// The more link is added only when the group was cut short and there is more than one
		// group.
		boolean moreThanOneGroup = model.GetNumResultGroups() > 1;
		if (!allReturned && moreThanOneGroup)
		{
			//This is more URL only present if there is more than one group.
			HTMLAnchor anchor =  (HTMLAnchor)DrilldownControl.makeURL(model, asOwner, "", groupNum);  //$NON-NLS-1$
			htDataObject.SetData(GROUP_MORE_URL, anchor.GetHRef());
		}
    }
    
    /**
     * Create a SearchSettingCollection from the tag attributes, used when a new
     * query is provided using the search attribute.
     * @return SearchSettingCollection
     */
    protected SearchSettingCollection CreateSearchSettingCollection()
    {
        // Turns the tag attributes into search settings. With all defaults this means ordering 1,
        // at most 10 results, no class or folder filter, and no subfolders.
        SearchSettingCollection ssc = new SearchSettingCollection();
        //set the sort order (search property 35 and ranking 40 get the same value)
        int nSearchProperty = GetTagAttributeAsInt(ORDERING);
		ssc.add(35, nSearchProperty);
		ssc.add(40, new int[]{nSearchProperty});
        //search max no of results
		ssc.add(11, new Integer(GetTagAttributeAsInt(MAX_RESULTS)));
		//search only for a particular refobject class
        int nClassID = GetTagAttributeAsInt(SEARCH_CLASS);
        // The default of -1 means no class restriction is added.
        if(nClassID!=-1)
            ssc.add(17, new int[]{nClassID});
        // search folder support (parse search folder IDs)
        String searchFolders = GetTagAttributeAsString(SEARCH_FOLDERS);
        int[] nFolders = null;
        if(searchFolders!=null&&searchFolders.length()>0)
        {
            // The array is sized from the token count before parsing, so "1,2,3" gives {1, 2, 3}.
            XPStringTokenizer tokens = new XPStringTokenizer(searchFolders, ","); //$NON-NLS-1$
            nFolders = new int[tokens.GetTokenCount()];
            int nIndex = 0;
            while(tokens.HasMoreTokens())
            {
                nFolders[nIndex] = XPConvert.ToInteger(tokens.GetNextToken());
                nIndex++;
            }
        }
        // Folder IDs are used only when the attribute is non-empty. They go to setting 20 for
        // class 18 and to setting 21 for any other class.
        if(nFolders!=null)
        {
            // need to search documents directory folder items vs. admin folder items
            if(nClassID == 18)
                ssc.add(20, nFolders);
            else
                ssc.add(21, nFolders);
        }
        // search subfolder support
        ssc.add(23, GetTagAttributeAsBoolean(SEARCH_SUBFOLDERS));
        ssc.add(37, new Integer(1));			
        // restrict searches for gadgets (class ID 43)
        if(43==nClassID)
        {
            ssc.add(70, Boolean.TRUE);
            int[] anGadgetValues = new int[1];
            anGadgetValues[0] = 0;
            ssc.add(71, anGadgetValues);
            ssc.add(74, "noncommunityfolder"); //$NON-NLS-1$
        }
        return ssc;
    }

}
