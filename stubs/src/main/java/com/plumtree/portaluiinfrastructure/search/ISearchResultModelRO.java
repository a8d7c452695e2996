// Stand-in for the AquaLogic portal's ISearchResultModelRO: read access to a search and its results.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;

public interface ISearchResultModelRO {

    // Search-level state

    boolean isAdvancedSearch();

    String GetCurrentKey();

    String GetSearchString();

    int GetItemsPerPage();

    String GetSortOrder();

    int GetSelectedTypeFilter();

    boolean CollabInstalled();

    int GetTotalItems();

    int GetDrilldownDepth();

    String GetLastGroupByField();

    boolean wasSpellCorrected();

    boolean GetHasBeenSaved();

    String GetSavedSearchName();

    String GetPageMode();

    /** Returns the warning of the search, or null. */
    SearchExecutionWarning GetWarning();

    /** Returns the format for dates of results; never null. */
    XPDateFormat GetDateFormat(AActivitySpace space);

    // Results and groups

    int GetNumDisplayableItems();

    /** Returns the 1-based number of the first result shown. */
    int GetFirstDisplayableItem();

    int GetNumResultGroups();

    int GetReturnedResultsInGroup(int group);

    /** Returns the result index of the group's j-th result. */
    int GetResultRank(int group, int j);

    String GetTotalResultsInGroup(int group);

    String GetGroupName(int group);

    boolean isEntireGroupReturned(int group);

    /** Returns the group's HTMLImg icon, or null. */
    Object GetGroupIcon(int group);

    // Per result (the argument is the result index)

    String GetResultName(int i);

    String GetKWIC(int i);

    int GetResultObjectID(int i);

    int GetResultClassID(int i);

    XPDateTime GetResultLastModified(int i);

    String GetResultPortletField(int i, int fieldId);

    String GetResultApp(int i);

    boolean isResultBestBet(int i);

    int GetResultFolderID(int i);

    /** Returns the link to the result's properties, or null. */
    HTMLAnchor GetResultPropertiesURL(int i, boolean b);

    /** Returns the result's HTMLImg icon, or null. */
    Object GetResultIcon(int i);

    String GetResultSubType(int i);

    String GetResultStyleClass(String subType);

    int[] GetResultContentPortletIDs(int i);

    /** Returns the link to the result; never null. */
    HTMLAnchor GetResultClickthroughURL(int i, boolean b1, boolean b2, String extraParams);

    String GetResultAbsType(int i);

    String GetResultPath(int i);

    String GetResultCollabProjectURL(int i);

    String GetResultCollabProjectName(int i);

    String GetResultContentLastPubUser(int i);

    // Summary, breadcrumbs and advanced-search restrictions

    boolean GetIncludeSubfolders();

    /** Returns the key of the i-th breadcrumb (1-based). */
    String GetBreadcrumbKey(int i);

    /** Returns the label of the i-th breadcrumb (1-based). */
    String GetBreadcrumbLabel(int i);

    int[] GetCollabProjectRestrictions();

    int[] GetPortletRestrictions();

    String GetPortletNameForID(int id);

    int[] GetAdminFolderRestrictions();

    int[] GetDocFolderRestrictions();

    String GetFolderNameForID(int id, boolean isAdminFolder);

    int[] GetCommunityRestrictions();

    String GetCommunityNameForID(int id);

    boolean IsASTooComplexToSummarize();

    int GetASNumPropertyConstraints();

    String GetASConstraintProperty(int i);

    String GetASConstraintOperator(int i);

    String GetASConstraintValue(int i);

    /** True for "and" between property constraints. */
    boolean GetASPropertyClauseOperator();

    String GetLanguageRestriction();

    /** True for "and" between the search text and the property constraints. */
    boolean GetASTopLevelOperator();
}
