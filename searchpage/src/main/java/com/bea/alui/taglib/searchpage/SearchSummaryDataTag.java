package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.search.results.FollowupSearchView;
import com.plumtree.portalpages.browsing.search.results.SearchPageModeHelper;
import com.plumtree.portalpages.browsing.search.results.SearchSummaryView;
import com.plumtree.portaluiinfrastructure.application.varpacks.PTSearchLocaleVarPack;
import com.plumtree.portaluiinfrastructure.login.PTPersonalSettingsHelper;
import com.plumtree.portaluiinfrastructure.search.BreadcrumbControl;
import com.plumtree.portaluiinfrastructure.search.DrilldownControl;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.SearchExecutionWarning;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.portaluiinfrastructure.statichelpers.PlumtreeHelpers;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.application.varpacks.AppConstants;
import com.plumtree.uiinfrastructure.helpers.ConfigService;
import com.plumtree.uiinfrastructure.web.ApplicationManager;
import com.plumtree.uiinfrastructure.web.IApplication;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLGenericElement;
import com.plumtree.xpshared.htmlelements.HTMLImg;

/**
 * Collects the search summary into one data object stored under the tag's id. Each list-valued
 * part goes into its own variable, named by the matching attribute value, and a list is stored
 * only when it has content.
 */
public class SearchSummaryDataTag extends ASearchPageDataTag {
	/**
	 * The standard name of this tag.
	 */
	private static final String TAG_NAME = "searchsummarydata";

	/**
	 * The standard attrib names used to define this tag.
	 */
	private static final String ATTRIB_GROUPS_NAME = "groups";
	private static final String ATTRIB_SPELLCORRECTIONS_NAME = "spellcorrections";
	private static final String ATTRIB_BREADCRUMBS_NAME = "breadcrumbs";
	private static final String ATTRIB_PROPERTIES_NAME = "properties";
	private static final String ATTRIB_COLLAB_PROJECTS_NAME = "collabprojects";
	private static final String ATTRIB_PORTLETS_NAME = "portlets";
	private static final String ATTRIB_FOLDERS_NAME = "folders";
	private static final String ATTRIB_COMMUNITIES_NAME = "communities";
	private static final String ATTRIB_OBJECT_TYPES_NAME = "objecttypes";

	/**
	 * The names of the properties on the breadcrumb data objects.
	 */
  public static final String BREADCRUMB_NAME = "name";
	public static final String BREADCRUMB_TITLE = "title";
	public static final String BREADCRUMB_URL = "url";

	/**
	 * Keys of each entry in the property constraints list; the clause operator key is set on every
	 * entry except the last.
	 */
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_OPERATOR = "operator";
	public static final String PROPERTY_VALUE = "value";
	public static final String PROPERTY_CLAUSE_OPERATOR = "clauseoperator";
	
	/**
	 * Keys of each spelling-correction entry; the corrections value is one comma-separated string.
	 */
	public static final String SPELLCORRECT_MISSPELLING = "misspelling";
	public static final String SPELLCORRECT_CORRECTIONS = "corrections";
	
	/**
	 * Keys of each entry in the groups list; the icon keys and the URL key may be absent.
	 */
	public static final String GROUP_NAME = "name";
	public static final String GROUP_ICON_SRC = "iconsrc";
	public static final String GROUP_ICON_ALT = "iconalt";
	public static final String GROUP_ICON_HEIGHT = "iconheight";
	public static final String GROUP_ICON_WIDTH = "iconwidth";
	public static final String GROUP_URL = "url";
	public static final String GROUP_COUNT = "count";
	
	public static final String ORIGINAL_SEARCH = "originalsearch";
	public static final String SEARCH_WARNING = "searchwarning";
	public static final String SEARCH_TEXT = "searchtext";
	public static final String OVERALL_CLAUSE_OPERATOR = "overallclauseoperator";
	public static final String LANGUAGE = "language";
	public static final String EDIT_BUTTON_URL = "editurl";
	public static final String ADVANCEDSEARCHURL = "advancedsearchurl";
	public static final String ADVANCEDSEARCHLINKTEXT = "advancedsearchlinktext";
	public static final String SAVEDSEARCHHASBEENSAVED = "savedsearchhasbeensaved";
	public static final String SAVEDSEARCHNAME = "savedsearchname";
	public static final String SAVESEARCHONCLICK = "savesearchonclick";
	public static final String NO_SUBFOLDERS_FOUND = "nosubfoldersfound";
	public static final String HAS_ADVANCED_SEARCH_RESTRICTIONS = "hasadvancedrestrictions";
	public static final String INCLUDE_SUB_FOLDERS = "includesubfolders";
		
	/**
	 * The description of this tag.
   * 
   */
	public static final String DATATAG_DESCRIPTION = ATag
			.EncodeForTagDoc("Generates the data needed to summarize the search and make various links, and stores it in memory using the variable name specified by the <code>id</code> attribute. "
          + "The DataObject contains the following variables:<br/><ul>"
					+ "<li> <code>"
					+ ADVANCEDSEARCHURL
					+ "</code> - The href for the Advanced search link.</li>"
					+ "<li> <code>"
					+ ADVANCEDSEARCHLINKTEXT
					+ "</code> - The text of the Advanced search link.</li>"
					+ "<li> <code>"
					+ SAVEDSEARCHHASBEENSAVED
					+ "</code> - \"true\" if the saved search has been saved before, "
					+ "\"false\" if it hasn't, "
					+ "   and not present if there shouldn't be a saved search link on this page (e.g. for guest users).</li>"
					+ "<li> <code>"
					+ SAVEDSEARCHNAME
					+ "</code> - The name of the previously saved searched search, if this search has been saved before.</li>"
					+ "<li> <code>"
					+ SAVESEARCHONCLICK
					+ "</code> - The onclick for the saved search link, if this search has not been saved before.</li>"
					+ "<li> <code>"
					+ EDIT_BUTTON_URL
					+ "</code> - The URL for the edit button, if the user has edit access and we are not already in edit mode.</li>"
					+ "<li> <code>"
					+ SEARCH_WARNING
					+ "</code> - The search warning, if there is one.</li>"
					+ "<li> <code>"
					+ NO_SUBFOLDERS_FOUND
					+ "</code> - \"true\" if there were no groups and we're grouping by folder, not present otherwise.</li>"
					+ "<li> <code>"
					+ ORIGINAL_SEARCH
					+ "</code> - The original search text.</li>"
					+ "<li> <code>"
					+ SEARCH_TEXT
					+ "</code> - The original search text. NOTE: This is only present in certain advanced searches.</li>"
					+ "<li> <code>"
					+ LANGUAGE
					+ "</code> - The language restriction, if there is one.</li>"
					+ "<li> <code>"
					+ OVERALL_CLAUSE_OPERATOR
					+ "</code> - The overall clause operator, to be used with the property constraints, if there are any. "
					+ " This may not be present.</li>"
					+ "<li> <code>"
					+ INCLUDE_SUB_FOLDERS
					+ "</code> - The subfolders include string, if there are folder restrictions.</li>"
					+ "<li> <code>"
					+ HAS_ADVANCED_SEARCH_RESTRICTIONS
					+ "</code> - \"true\" if there are advanced search restrictions, \"false\" if there are not.</li>"
					+ "</ul>"
					+ "This tag only works with the Search Page Adaptive Layout.");

	/**
	 * Appended to the list attribute descriptions, because each of those variables may be left
	 * unset.
	 */
	static private final String CHECK_FOR_EXISTENCE = "Check for its existence before using it.";

	/**
	 * This specifies what this tag's attributes are.
	 */
	static public final RequiredTagAttribute ATTRIB_GROUPS = new RequiredTagAttribute(
			ATTRIB_GROUPS_NAME,
			"The list of groups; may not exist if there are no groups - check for its existence first.",
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_SPELLCORRECTIONS = new RequiredTagAttribute(
			ATTRIB_SPELLCORRECTIONS_NAME,
			"List of spelling corrections, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_BREADCRUMBS = new RequiredTagAttribute(
			ATTRIB_BREADCRUMBS_NAME,
			"List of breadcrumbs, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_PROPERTIES = new RequiredTagAttribute(
			ATTRIB_PROPERTIES_NAME,
			"List of property constraints, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_COLLAB_PROJECTS = new RequiredTagAttribute(
			ATTRIB_COLLAB_PROJECTS_NAME,
			"List of Collaboration project restrictions, if any. "
					+ CHECK_FOR_EXISTENCE, AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_PORTLETS = new RequiredTagAttribute(
			ATTRIB_PORTLETS_NAME,
			"List of portlet restrictions, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_FOLDERS = new RequiredTagAttribute(
			ATTRIB_FOLDERS_NAME,
			"List of administrative and Knowledge Directory folder restrictions, if any. "
					+ CHECK_FOR_EXISTENCE, AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_COMMUNITIES = new RequiredTagAttribute(
			ATTRIB_COMMUNITIES_NAME,
			"List of community restrictions, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);
	static public final RequiredTagAttribute ATTRIB_OBJECT_TYPES = new RequiredTagAttribute(
			ATTRIB_OBJECT_TYPES_NAME,
			"List of object type restrictions, if any. " + CHECK_FOR_EXISTENCE,
			AttributeType.STRING);

	public static final ITagMetaData TAG = 
		new TagMetaData(TAG_NAME, DATATAG_DESCRIPTION);

	@Override
	public ATag Create() {
		// Each call returns a fresh tag instance, so no state is shared between uses.
		return new SearchSummaryDataTag();
	}

	/**
	 * Gathers the search summary data, stores it under the tag's id and
	 * attribute names in the tag scope, then processes the tag body.
	 */
	@Override
	public HTMLElement DisplayTag() {

		ISearchResultModelRO model = GetSearchResultModel();
		// The environment is expected to be an activity space, since the views, strings and URLs
		// below all come from it.
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();

    // Log an event recording that search results are being displayed.
    SearchSummaryView summaryView = (SearchSummaryView) asOwner.GetView("SearchSummary");
    // The summary view may be absent from the activity space, in which case no results event is
    // logged.
    if(null != summaryView)
      summaryView.LogSearchResultsEvent();

		// Get tag attributes
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		HashtableDataObject htDataObject = new HashtableDataObject();

		AddAdvancedSearchLinkData(htDataObject, model, asOwner);
		AddSavedSearchData(htDataObject, model, asOwner);
		addEditButtonUrl(htDataObject, model, asOwner);
		addSearchWarning(htDataObject, model);

		// The organized view needs either at least 6 results or an active drilldown. For example,
		// 5 results at drilldown depth 0 publish no groups list and never set the no-subfolders
		// flag.
		final int MIN_RESULTS_TO_SHOW_ORG_VIEW = 6;
		if ((model.GetTotalItems() >= MIN_RESULTS_TO_SHOW_ORG_VIEW)
				|| (0 != model.GetDrilldownDepth())) {
			IXPList listGroups = getListOfGroups(model, asOwner);
			if (listGroups != null) {
				GetState().SetSharedVariable(
						GetTagAttributeAsString(ATTRIB_GROUPS), listGroups,
						tagScope, true);
			}

      // If there are no groups, and we're grouping by folder ancestors, there
      // were no subfolders.
      int numGroups = model.GetNumResultGroups();
      // Grouping by "ancestors" with zero groups means the folder had no subfolders; the flag is
      // stored as the string "true" and never as "false".
      String lastGroupByField = model.GetLastGroupByField();
      if(null != lastGroupByField
        && lastGroupByField.equals("ancestors")
        && 0 == numGroups)
      {
        htDataObject.SetData(
          NO_SUBFOLDERS_FOUND,
          XPConvert.ToString(true));
      }
		}

		IXPList listBreadcrumbs = getBreadcrumbs(model, asOwner);
		if (listBreadcrumbs != null) {
			GetState()
					.SetSharedVariable(
							GetTagAttributeAsString(ATTRIB_BREADCRUMBS),
							listBreadcrumbs, tagScope, true);
		}

		IXPList listSpellCorrections = getSpellingCorrections(model, asOwner);
		if (listSpellCorrections != null) {
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_SPELLCORRECTIONS),
					listSpellCorrections, tagScope, true);
		}

		// The original search is stored as one of the attributes of the data
		// object
		htDataObject.SetData(ORIGINAL_SEARCH, XPHttpUtility.HtmlEncode(model
				.GetSearchString()));

		// Each restriction helper is called in its own if statement rather than in one combined
		// condition. Every helper therefore runs, and every list it builds is published, even
		// after an earlier helper has already set the flag to true.
		boolean bHasAdvancedSearchRestrictions = false;
		if (addLanguageRestriction(htDataObject, model, asOwner)) {
			bHasAdvancedSearchRestrictions = true;
		}
		// addTextRestrictionAndClauseOperator takes care of both the
		// search text and the overall clause operator.
		if (addTextRestrictionAndClauseOperator(htDataObject, model, asOwner)) {
			bHasAdvancedSearchRestrictions = true;
		}

		IXPList listRestrictions = getCollabProjectRestrictions(model);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_COLLAB_PROJECTS),
					listRestrictions, tagScope, true);
		}
		listRestrictions = getCommunityRestrictions(model);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_COMMUNITIES),
					listRestrictions, tagScope, true);
		}
		listRestrictions = getFolderRestrictions(model);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_FOLDERS), listRestrictions,
					tagScope, true);
			// The include-subfolders value is written only when folder restrictions exist, so it
			// is absent for searches without folder restrictions.
			htDataObject.SetData(INCLUDE_SUB_FOLDERS, XPConvert
					.ToString(model.GetIncludeSubfolders()));
		}
		listRestrictions = getObjectTypes(model, asOwner);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_OBJECT_TYPES),
					listRestrictions, tagScope, true);
		}
		listRestrictions = getPortletRestrictions(model);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_PORTLETS), listRestrictions,
					tagScope, true);
		}
		listRestrictions = getPropertyConstraints(model, asOwner);
		if (listRestrictions != null) {
			bHasAdvancedSearchRestrictions = true;
			GetState().SetSharedVariable(
					GetTagAttributeAsString(ATTRIB_PROPERTIES),
					listRestrictions, tagScope, true);
		}
		// Unlike most keys, this one is always present, as either "true" or "false".
		htDataObject.SetData(HAS_ADVANCED_SEARCH_RESTRICTIONS, XPConvert
				.ToString(bHasAdvancedSearchRestrictions));

		// Save off the data object to the specified tag scope and ID
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// The data object is stored only after every helper has added its keys. The tag body is
		// processed last, so it can read the data object and every list published above.
		GetState().SetSharedVariable(strDataReference, htDataObject, tagScope,
				true);
		return ProcessTagBody();
	}

	/**
	 * Gets a list of groups to be displayed in an organized view.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return the groups list. Each element of the list will have a name, icon
	 *         data, url, and count attributes.
	 */
	private XPArrayList getListOfGroups(ISearchResultModelRO model,
			AActivitySpace asOwner) {
		// Fill in the group data. All groups are listed, however many there
		// are.
		int numGroups = model.GetNumResultGroups();
		// With no groups this returns null, and the caller then leaves the groups variable unset
		// instead of storing an empty list.
		if (numGroups > 0) {
			XPArrayList listGroups = new XPArrayList();
			for (int j = 0; j < numGroups; j++) {
				HashtableDataObject htGroup = new HashtableDataObject();
				String groupName = model.GetGroupName(j);
				String numResults = model.GetTotalResultsInGroup(j);
				Object groupIcon = model.GetGroupIcon(j);

				// Only the group name is HTML-encoded; the icon alt, height and width are stored
				// exactly as the image holds them.
				String encodedGroupName = XPHttpUtility.HtmlEncode(groupName);
				htGroup.SetData(GROUP_NAME, encodedGroupName);
				// A group's icon is optional. Without one, the four icon keys are absent rather
				// than empty.
				if(null != groupIcon) {
					// A non-null group icon must be an HTMLImg, or this cast throws.
					HTMLImg icon = (HTMLImg) groupIcon; 
					// The icon source is relative to the image server base URL
					String strImgSrvURL = ((ConfigService.getInstance()
											  .GetImageServerBaseURL((AActivitySpace) GetEnvironment())));
					// The icon source is the image server base URL with the icon's src appended
					// directly. No separator is inserted, so base "B" and src "s.gif" give
					// "Bs.gif".
					XPStringBuilder sb = new XPStringBuilder();
					sb.Append(strImgSrvURL);
					sb.Append(icon.GetSrc());
					htGroup.SetData(GROUP_ICON_SRC, sb.ToString());
					htGroup.SetData(GROUP_ICON_ALT, icon.GetAlt());
					htGroup.SetData(GROUP_ICON_HEIGHT, icon.GetHeight());
					htGroup.SetData(GROUP_ICON_WIDTH, icon.GetWidth());
				}

				// If there's only one group, don't provide a URL since it will
				// be a null operation.
				if (numGroups > 1) {
					// The drilldown helper's result is used as an anchor, and only its href is
					// kept.
					HTMLAnchor anchor = (HTMLAnchor) DrilldownControl.makeURL(
							model, asOwner, new HTMLGenericElement(""), j);
					htGroup.SetData(GROUP_URL, anchor.GetHRef());
				}

				// Finally, set the count. With several groups it is the number
				// of results in the group; with a single group it is a
				// localized string.
				if (numGroups > 1) {
					htGroup.SetData(GROUP_COUNT, XPConvert.ToString(numResults));
				} else {
					htGroup
							.SetData(
									GROUP_COUNT,
									asOwner
											.GetString(
													1824,
													"ptmsgs_portalbrowsingmsgs"));
				}
				listGroups.Add(htGroup);
			}
			return listGroups;
		}
		return null;
	}

	/**
	 * Gets the spelling corrections for display in the spelling corrections
	 * line of the summary, if there are any.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return the hashtables of these search results in a list, or null if none
	 */
	private XPArrayList getSpellingCorrections(ISearchResultModelRO model,
			AActivitySpace asOwner) {
		int totalItems = model.GetTotalItems();
		// Spelling corrections are offered only on the top level (depth exactly 1), only for a
		// corrected search, and only when that search still returned at least one item.
		if (model.wasSpellCorrected() && totalItems > 0
				&& 1 == model
						.GetDrilldownDepth()) {
			// The two lists are filled in parallel. Index i of the misspelled tokens lines up with
			// index i of the corrections, and the capacity of 10 is only a starting size, not a
			// limit.
			IXPList misspelledTokens = new XPArrayList(10);

			// for each misspelled token, this contains the IXPList
			// with the suggested spellings for that token
			IXPList correctionsPerMisspelling = new XPArrayList(10); 

			// Get the misspellings and corrections
			SearchSummaryView
					.AssembleUniqueMisspellingsAndCorrections(model,
							misspelledTokens, correctionsPerMisspelling);
			// See if we have any to display
			if (misspelledTokens.GetSize() > 0) {
				XPArrayList listSpellCorrects = new XPArrayList();
				// For each misspelled token, combine its corrections to build
				// the corrections string for that token
				for (int i = 0; i < misspelledTokens.GetSize(); i++) {
					HashtableDataObject htCorrection = new HashtableDataObject();
					htCorrection.SetData(SPELLCORRECT_MISSPELLING,
							XPHttpUtility.HtmlEncode((String) misspelledTokens.GetElement(i)));
					// Each element is itself a list of suggested spellings as strings.
					IXPList listCorrections = (IXPList) correctionsPerMisspelling
							.GetElement(i);
					XPStringBuilder sb = new XPStringBuilder(50);
					// Each correction is HTML-encoded on its own and then joined with ", ", so the
					// separator itself is never encoded. For example, corrections "cat" and "cot"
					// give "cat, cot".
					for (int j = 0; j < listCorrections.GetSize(); j++) {
						if (j > 0) {
							sb.Append(", ");
						}
						sb.Append(XPHttpUtility
								.HtmlEncode((String) listCorrections
										.GetElement(j)));
					}
					htCorrection.SetData(SPELLCORRECT_CORRECTIONS, sb
							.ToString());
					listSpellCorrects.Add(htCorrection);
				}
				return listSpellCorrects;
			}
		}
		return null;
	}

	/**
	 * Gets the list of breadcrumbs for this drilldown. It will return null if
	 * the search didn't previously drill down at least one level, since
	 * breadcrumbs are only rendered for drilldowns.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return the hashtables of these search results in a list, or null if none
	 */
	private XPArrayList getBreadcrumbs(ISearchResultModelRO model,
			AActivitySpace asOwner) {
		// Breadcrumbs exist only below the first level. At depth 2 the list holds the linked first
		// crumb (key 1) and an unlinked crumb for label 2, and the middle loop runs zero times. At
		// depth 4 it holds linked crumbs 1, 2 and 3, then an unlinked crumb 4.
		if (1 < model.GetDrilldownDepth()) {
			// perform first crumb node
			XPArrayList breadcrumbsList = new XPArrayList();
			String strCategoryLabel;
			String firstCrumbMouseOver = null;
			// The first crumb's title always ends up equal to its name. When the search string is
			// present, the mouse-over is set to that same encoded label; otherwise the else branch
			// below uses the label itself.
			if (null != model.GetSearchString()) {
				strCategoryLabel = XPHttpUtility.HtmlEncode(model
						.GetSearchString());
				firstCrumbMouseOver = strCategoryLabel;
			} else {
				// Without a search string, the first crumb falls back to a localized label:
				// message 874 for an advanced search and message 873 otherwise.
				if (model.isAdvancedSearch()) {
					strCategoryLabel = asOwner.GetString(
							874, "ptmsgs_portalbrowsingmsgs"); 
				} else {
					strCategoryLabel = asOwner.GetString(
							873, "ptmsgs_portalbrowsingmsgs");
				}
			}
			String firstLabel = strCategoryLabel;
			HashtableDataObject htSingleBreadcrumb = new HashtableDataObject();
			htSingleBreadcrumb.SetData(BREADCRUMB_NAME, firstLabel);
			// The first crumb links to breadcrumb key 1, the top level of the drilldown.
			HTMLAnchor breadcrumbLink = (HTMLAnchor) BreadcrumbControl.makeURL(
					model, asOwner, "", model
							.GetBreadcrumbKey(1));
			htSingleBreadcrumb.SetData(BREADCRUMB_URL, breadcrumbLink.GetHRef());
			if (null != firstCrumbMouseOver) {
				htSingleBreadcrumb.SetData(BREADCRUMB_TITLE,
						firstCrumbMouseOver);
			} else {
				htSingleBreadcrumb.SetData(BREADCRUMB_TITLE, firstLabel);
			}
			breadcrumbsList.Add(htSingleBreadcrumb);

			// perform subsequent nodes (if any)
			int depth = model.GetDrilldownDepth();
			for (int j = 2; j <= depth - 1; j++) {
				htSingleBreadcrumb = new HashtableDataObject();
				strCategoryLabel = XPHttpUtility.HtmlEncode(model
						.GetBreadcrumbLabel(j));
				htSingleBreadcrumb.SetData(BREADCRUMB_NAME, strCategoryLabel);
				breadcrumbLink = (HTMLAnchor) BreadcrumbControl.makeURL(model,
						asOwner, "", model.GetBreadcrumbKey(j));
				htSingleBreadcrumb
						.SetData(BREADCRUMB_URL, breadcrumbLink.GetHRef());
				htSingleBreadcrumb.SetData(BREADCRUMB_TITLE, strCategoryLabel);
				breadcrumbsList.Add(htSingleBreadcrumb);
			}

			// perform final node
			strCategoryLabel = XPHttpUtility.HtmlEncode(model
					.GetBreadcrumbLabel(depth));
			htSingleBreadcrumb = new HashtableDataObject();
			htSingleBreadcrumb.SetData(BREADCRUMB_NAME, strCategoryLabel);
			breadcrumbsList.Add(htSingleBreadcrumb);
			return breadcrumbsList;
		}
		return null;
	}
	
	/**
	 * Gets a list of the IDs of the collaboration projects used for narrowing
	 * the search.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @return the list of IDs as strings, or null if none
	 */
	private XPArrayList getCollabProjectRestrictions(ISearchResultModelRO model) {
		// get array of collab IDs
		int[] projectIDs = model.GetCollabProjectRestrictions();

		// turn it into a list so we can return it
		if (projectIDs != null) {
			// An empty ID array is treated the same as null, so the caller never receives an empty
			// list.
			if (projectIDs.length > 0) {
				XPArrayList projects = new XPArrayList();
				for (int j = 0; j < projectIDs.length; j++) {
					// IDs are converted to strings in array order, and duplicates are kept.
					projects.Add(XPConvert.ToString(projectIDs[j]));
				}
				return projects;
			}
		}
		return null;
	}

	/**
	 * Gets a list of the names of the portlets used for narrowing the search.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @return the list of names, or null if none
	 */
	private XPArrayList getPortletRestrictions(ISearchResultModelRO model) {
		// get array of portlet IDs
		int[] portletIDs = model.GetPortletRestrictions();

		// turn it into a list so we can return it
		if (portletIDs != null) {
			if (portletIDs.length > 0) {
				XPArrayList portlets = new XPArrayList();
				for (int j = 0; j < portletIDs.length; j++) {
					// Names are looked up per ID in array order, and one name is added for every
					// ID.
					portlets.Add(model.GetPortletNameForID(portletIDs[j]));
				}
				return portlets;
			}
		}
		return null;
	}

	/**
	 * Gets a list of the names of Knowledge Directory and administrative folders
	 * used for narrowing the search.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @return the list of names, or null if none
	 */
	private XPArrayList getFolderRestrictions(ISearchResultModelRO model) {
		// get array of admin folder IDs
		int[] aFolderIDs = model.GetAdminFolderRestrictions();
		// get array of Knowledge Directory folder IDs
		int[] dFolderIDs = model.GetDocFolderRestrictions();

		// turn it into a list so we can return it
		if ((aFolderIDs != null && aFolderIDs.length > 0)
				|| (dFolderIDs != null && dFolderIDs.length > 0)) {
			// Admin folder names come first, then Knowledge Directory folder names, each in the
			// order of the model's ID arrays. The boolean argument tells the lookup which kind of
			// folder the ID is.
			XPArrayList folders = new XPArrayList();
			if (aFolderIDs != null && aFolderIDs.length > 0) {
				for (int j = 0; j < aFolderIDs.length; j++) {
					folders.Add(model
							.GetFolderNameForID(aFolderIDs[j], true));
				}
			}
			if (dFolderIDs != null && dFolderIDs.length > 0) {
				for (int j = 0; j < dFolderIDs.length; j++) {
					folders.Add(model
							.GetFolderNameForID(dFolderIDs[j], false));
				}
			}
			if (folders.GetSize() > 0) {
				return folders;
			}
		}
		return null;
	}

	/**
	 * Gets a list of the names of the communities used for narrowing the
	 * search.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @return the list of names, or null if none
	 */
	private XPArrayList getCommunityRestrictions(ISearchResultModelRO model) {
		// get array of community IDs
		int[] communityIDs = model.GetCommunityRestrictions();

		// turn it into a list so we can return it
		if (communityIDs != null) {
			if (communityIDs.length > 0) {
				XPArrayList communities = new XPArrayList();
				for (int j = 0; j < communityIDs.length; j++) {
					// Names are looked up per ID in array order, and one name is added for every
					// ID.
					communities.Add(model.GetCommunityNameForID(communityIDs[j]));
				}
				return communities;
			}
		}
		return null;
	}

	/**
	 * Gets a list of the property constraints for display in the property
	 * restriction data line of the summary.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return the property constraint data in a list, or null if none
	 */
	private XPArrayList getPropertyConstraints(ISearchResultModelRO model,
			AActivitySpace asOwner) {
		// Property constraints are listed only for an advanced search that can be summarized and
		// has at least one constraint; otherwise this returns null.
		if (model.isAdvancedSearch()
				&& !model.IsASTooComplexToSummarize()
				&& model.GetASNumPropertyConstraints() > 0) {
			XPArrayList propertyConstraintList = new XPArrayList();
			int numConstraints = model.GetASNumPropertyConstraints();
			for (int j = 0; j < numConstraints; j++) {
				HashtableDataObject htSinglePropertyConstraint = new HashtableDataObject();
				// The property name and value are HTML-encoded, but the operator is stored exactly
				// as the model returns it.
				htSinglePropertyConstraint.SetData(PROPERTY_NAME, XPHttpUtility
						.HtmlEncode(model.GetASConstraintProperty(j)));
				htSinglePropertyConstraint.SetData(PROPERTY_OPERATOR, model
						.GetASConstraintOperator(j));
				htSinglePropertyConstraint.SetData(PROPERTY_VALUE,
						XPHttpUtility.HtmlEncode(model
								.GetASConstraintValue(j)));
				// do not show the clause operator after the last property
				// constraint (it will show after all the others)
				if (j < numConstraints - 1) {
					// bPropertyClauseOperator true = and
					boolean bPropertyClauseOperator = model
							.GetASPropertyClauseOperator();
					if (bPropertyClauseOperator) {
						htSinglePropertyConstraint
								.SetData(
										PROPERTY_CLAUSE_OPERATOR,
										asOwner
												.GetString(
														863,
														"ptmsgs_portalbrowsingmsgs"));
					} else {
						htSinglePropertyConstraint
								.SetData(
										PROPERTY_CLAUSE_OPERATOR,
										asOwner
												.GetString(
														864,
														"ptmsgs_portalbrowsingmsgs"));
					}
				}
				propertyConstraintList.Add(htSinglePropertyConstraint);
			}
			return propertyConstraintList;
		}
		return null;
	}

	/**
	 * Gets a list of the object type restrictions for display in the object
	 * type data line of the summary. The model has the internal object types
	 * built in, but the summary requires the names of those types, and these
	 * are provided by the summary view.
	 * 
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return the object type restriction data, in a list, or null if none
	 */
	private XPArrayList getObjectTypes(ISearchResultModelRO model,
			AActivitySpace asOwner) {
		// Object types are listed only for advanced searches; the summary view's list is returned
		// only when it has entries, so the caller never receives an empty list.
		if (model.isAdvancedSearch()) {
			// Get the list of object types; return it only if it has entries
			XPArrayList types = SearchSummaryView
					.GetObjectTypeRestrictionsList(model, asOwner);
			if (types.GetSize() > 0) {
				return types;
			}
		}
		return null;
	}

	/**
	 * Adds the language restriction to the hashtable, if there is one. It will
	 * be the name of the language in the language of the current user.
	 * 
	 * @param htDataObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return true if there is a language restriction, false if not
	 */
	private boolean addLanguageRestriction(HashtableDataObject htDataObject,
			ISearchResultModelRO model, AActivitySpace asOwner) {
		String language = model.GetLanguageRestriction();
		// If a language restriction exists, get the language name for the
		// current locale and write the string.
		if (model.isAdvancedSearch() && null != language
				&& 0 < language.length()) {
			// Initialize the variable pack
			IApplication application = (ApplicationManager
					.GetInstance()
					.GetApplication(
							AppConstants.MAIN_APPLICATION_NAME.ToString()));
			PTSearchLocaleVarPack langVP = (PTSearchLocaleVarPack) application
					.GetVarPackManager().GetVariablePackage(
							"PTSearchLocaleVarPack");

			// Get the language name, passing the reduced two character code
			// of the user's locale (e.g. for en_US, pass en).
			String currUserLocale = PTPersonalSettingsHelper.GetPersonalSettingValue_Locale(
					asOwner).GetLanguage();
			language = langVP.GetLanguageNameForCode(language, currUserLocale
					.substring(0, 2));
			// The code may map to no name. In that case nothing is stored, and the method reports
			// that there is no language restriction.
			if (null != language && 0 < language.length()) {
				htDataObject.SetData(LANGUAGE, language);
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a warning about the search execution to the hashtable, if there is
	 * one.
	 * 
	 * @param htDataObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model to get the data from
	 */
	private void addSearchWarning(HashtableDataObject htDataObject,
			ISearchResultModelRO model) {
		SearchExecutionWarning warning = model.GetWarning();
		if (null != warning) {
			// Only the warning's message is stored, and the key is absent when there is no
			// warning.
			htDataObject.SetData(SEARCH_WARNING, warning.GetMessage());
		}
	}

	/**
	 * Adds the search text to the hashtable, along with the top level clause
	 * operator if there are property constraints. This is only done for
	 * advanced searches that are not too complex to summarize.
	 * 
	 * @param htDataObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 * 
	 * @return true if there is search text, false if not
	 */
	private boolean addTextRestrictionAndClauseOperator(
			HashtableDataObject htDataObject, ISearchResultModelRO model,
			AActivitySpace asOwner) {
		String searchString;
		// If a search string exists, add it to the hashtable
		if (model.isAdvancedSearch() && !model.IsASTooComplexToSummarize()) {
			searchString = model.GetSearchString();
			if (null != searchString && searchString.length() > 0) {
				htDataObject.SetData(SEARCH_TEXT, XPHttpUtility
						.HtmlEncode(searchString));

				// Set the overall clause operator
				if (model.isAdvancedSearch()
						&& model.GetASNumPropertyConstraints() > 0) {
					// clause operator true = and
					boolean isAnd = model.GetASTopLevelOperator();
					if (isAnd)
						htDataObject.SetData(OVERALL_CLAUSE_OPERATOR, asOwner
								.GetString(
										863,
										"ptmsgs_portalbrowsingmsgs"));
					else
						htDataObject.SetData(OVERALL_CLAUSE_OPERATOR, asOwner
								.GetString(
										864,
										"ptmsgs_portalbrowsingmsgs"));
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets up the edit button, if the user has rights to edit the summary.
	 * 
	 * @param htDataObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model to get the data from
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 */
	private void addEditButtonUrl(HashtableDataObject htDataObject,
			ISearchResultModelRO model, AActivitySpace asOwner) {
		// Get the page mode helper, to check if the current user has edit
		// mode access
		SearchPageModeHelper pageMode = new SearchPageModeHelper();
		// The model must be a SearchResultModel at runtime; any other implementation of the
		// read-only interface makes this cast throw.
		pageMode.Init((SearchResultModel) model, asOwner);

		// Set the URL for the edit button
		if ((null != pageMode) && (pageMode.UserHasEditModeAccess())
				&& (!pageMode.IsAdminMode())) {
			ASURL editURL = new ASURL(asOwner);
			editURL.SetLinkGetCachedSpace(asOwner);
			editURL.SetControl("BrowseEditMode");
			editURL.SetDisplayPage("SearchResult");
			editURL.AddControlArgument("in_hi_browse_edit", "edit");
			htDataObject.SetData(EDIT_BUTTON_URL, editURL.GetURLAsString());
		}
	}

	/**
	 * Adds the saved search data, but only if this is not a guest session and
	 * we're not drilling down in the organized view.
	 * 
	 * @param htObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 */
	private void AddSavedSearchData(HashtableDataObject htObject,
			ISearchResultModelRO model, AActivitySpace asOwner) {
		// If this is a guest user session, don't show the Save Search
		// button. If the user is drilling down in the organized View,
		// don't show the Save Search button.
		if ((!PlumtreeHelpers.IsGuestSession(asOwner))
				&& (1 == model
						.GetDrilldownDepth())) {

			if (!model.GetHasBeenSaved()) {
				htObject
						.SetData(SAVEDSEARCHHASBEENSAVED, XPConvert.ToString(false));
				// Saved Search, user hasn't saved this search yet.
				ASURL saveSearch = new ASURL(asOwner);
				saveSearch.SetLinkGetCachedSpace(asOwner);
				saveSearch.SetDisplayPage("SaveSearchDP");
				// The onclick opens the save page in a window named after its display page, with a
				// fixed size of 220 by 475 and no location or menu bar.
				String onclick = new StringBuilder().append(
						"window.open('").append(
						saveSearch.GetURLAsString()).append(
						"','").append(
						"SaveSearchDP").append(
						"','location=no,menubar=no,height=220,width=475');").toString();
				htObject.SetData(SAVESEARCHONCLICK, onclick);
			} else {
				htObject.SetData(SAVEDSEARCHHASBEENSAVED,
						XPConvert.ToString(true));
				// The saved name is HTML-encoded before it is stored.
				htObject.SetData(SAVEDSEARCHNAME,
						XPHttpUtility.HtmlEncode(model.GetSavedSearchName()));
			}
		}
	}

	/**
	 * Adds the link to the advanced search page in the header area.
	 * 
	 * @param htObject --
	 *            the data object that everything is getting stored in
	 * @param model --
	 *            the search result model
	 * @param asOwner -- the activity space which registered for the rendered
	 *            search
	 */
	private void AddAdvancedSearchLinkData(HashtableDataObject htObject,
			ISearchResultModelRO model, AActivitySpace asOwner) {

		// The advanced search link opens a new activity space. It carries the current search's
		// reconstruction arguments and page mode, so the editor can start from this search.
		ASURL url = new ASURL(asOwner);
		url.SetLinkCreateNewSpace("AdvancedSearch", asOwner);
		url.SetControl("EditorStart");
		// The editor type and the page mode travel as control arguments of the link.
		url.AddControlArgument("editorType", 10);
		FollowupSearchView.AddReconstructionArgs(model, url);
		url
				.AddControlArgument("in_hi_model_mode", model
						.GetPageMode());
		String linkText;
		// The link text differs when this is already an advanced search
		if (model.isAdvancedSearch()) {
			linkText = asOwner.GetString(1699,
					"ptmsgs_portalbrowsingmsgs");
		}
		else {
			linkText = asOwner.GetString(815,
					"ptmsgs_portalbrowsingmsgs");
		}
		htObject.SetData(ADVANCEDSEARCHURL, url.GetURLAsString());
		htObject.SetData(ADVANCEDSEARCHLINKTEXT, linkText);
	}
}
