// Stand-in for the AquaLogic portal's SearchResultModel: a plain holder of a search and its results, filled by the program.
package com.plumtree.portaluiinfrastructure.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;

/**
 * Every getter returns what the program put in with the setters and adders. Results are addressed by their
 * index (0-based, in the order added); groups list result indexes; breadcrumbs are numbered from 1.
 * Search(..) runs a query over the portal's objects: the Results that the space value SEARCH_OBJECTS holds.
 */
public class SearchResultModel implements ISearchResultModel {

    /** The pattern of GetDateFormat. */
    public static final String DATE_PATTERN = "M/d/yy h:mm a";

    /** The space value that Search(..) reads: an IXPList of the portal's objects, as Results. */
    public static final String SEARCH_OBJECTS = "SearchObjects";

    /** The search setting of the maximum number of results (an Integer). */
    private static final int SETTING_MAX_RESULTS = 11;

    /** The search setting of the class IDs to search for (an int[]). */
    private static final int SETTING_CLASS_IDS = 17;

    /** The search settings of the document folders and of the admin folders to search in (an int[]). */
    private static final int SETTING_DOC_FOLDERS = 20;
    private static final int SETTING_ADMIN_FOLDERS = 21;

    /** The search setting of the ordering (an Integer): 1 name, 4 last modified, ...; negative for descending. */
    private static final int SETTING_ORDERING = 35;

    /** One search result. */
    public static class Result {
        public String m_name;
        /** The summary with the search words in context (HTML). */
        public String m_kwic;
        public int m_objectID;
        public int m_classID;
        public XPDateTime m_lastModified;
        /** Portlet fields by field ID (2 gadget type, 3 alignment). */
        public HashMap<Integer, String> m_portletFields = new HashMap<Integer, String>();
        /** The application: "PTPORTAL", "PTCOLLAB", "PTCONTENT" or "PTCONTENTTEMPLATE". */
        public String m_app = "PTPORTAL";
        public boolean m_bestBet;
        public int m_folderID;
        public String m_path;
        /** An HTMLImg, or null. */
        public Object m_icon;
        public String m_subType;
        /** e.g. "DOCUMENT". */
        public String m_absType;
        /** The href of the clickthrough link; "#" when null. */
        public String m_clickthroughURL;
        /** The href of the properties link; no link when null. */
        public String m_propertiesURL;
        public int[] m_contentPortletIDs;
        public String m_collabProjectURL;
        public String m_collabProjectName;
        public String m_contentLastPubUser;

        public Result() {
        }

        public Result(String name, int objectID, int classID) {
            m_name = name;
            m_objectID = objectID;
            m_classID = classID;
        }
    }

    /** One group of results in the organized view. */
    public static class Group {
        public String m_name;
        /** The total number of results in the group, as text. */
        public String m_totalResults;
        /** The indexes of the group's returned results. */
        public int[] m_resultIndexes = new int[0];
        /** An HTMLImg, or null. */
        public Object m_icon;
        public boolean m_entireGroupReturned = true;

        public Group() {
        }

        public Group(String name, String totalResults, int[] resultIndexes) {
            m_name = name;
            m_totalResults = totalResults;
            m_resultIndexes = (null == resultIndexes) ? new int[0] : resultIndexes;
        }
    }

    private final XPDateFormat m_dateFormat = new XPDateFormat(DATE_PATTERN);
    private final AActivitySpace m_space;

    private String m_searchString;
    private String m_currentKey;
    private int m_itemsPerPage = 10;
    private String m_sortOrder = "";
    private int m_firstDisplayableItem = 1;
    private int m_totalItems = -1;
    private int m_selectedTypeFilter = -1;
    private boolean m_advancedSearch;
    private boolean m_collabInstalled;
    private int m_drilldownDepth = 1;
    private String m_lastGroupByField;
    private boolean m_spellCorrected;
    private boolean m_hasBeenSaved;
    private String m_savedSearchName;
    private String m_pageMode = "browse";
    private SearchExecutionWarning m_warning;

    private final ArrayList<Result> m_results = new ArrayList<Result>();
    private final ArrayList<Group> m_groups = new ArrayList<Group>();
    private final HashMap<String, String> m_styleClasses = new HashMap<String, String>();

    private boolean m_includeSubfolders;
    private final ArrayList<String> m_breadcrumbKeys = new ArrayList<String>();
    private final ArrayList<String> m_breadcrumbLabels = new ArrayList<String>();
    private int[] m_collabProjectRestrictions;
    private int[] m_portletRestrictions;
    private int[] m_adminFolderRestrictions;
    private int[] m_docFolderRestrictions;
    private int[] m_communityRestrictions;
    private final HashMap<Integer, String> m_portletNames = new HashMap<Integer, String>();
    private final HashMap<String, String> m_folderNames = new HashMap<String, String>();
    private final HashMap<Integer, String> m_communityNames = new HashMap<Integer, String>();
    private boolean m_asTooComplexToSummarize;
    private final ArrayList<String[]> m_asConstraints = new ArrayList<String[]>();
    private boolean m_asPropertyClauseOperator = true;
    private boolean m_asTopLevelOperator = true;
    private String m_languageRestriction;
    private int[] m_objectTypeRestrictions;
    private final ArrayList<String[]> m_spellCorrections = new ArrayList<String[]>();

    /** A model that searches no portal objects. */
    public SearchResultModel() {
        this(null);
    }

    /** A model whose Search(..) runs over the objects that the space holds (see SEARCH_OBJECTS). */
    public SearchResultModel(AActivitySpace space) {
        m_space = space;
    }

    /**
     * Runs the query over the portal's objects: those whose name or summary (m_kwic) contains the query, ignoring
     * case, whose class is one of setting 17 and whose folder (m_folderID) one of setting 20 or 21, each when it
     * is set. The matches are ordered by setting 35: by name (1) or last modified (4), descending when negative;
     * for the other properties they keep the order the space holds them in. The first (setting 11) of them become
     * the results, ungrouped, from item 1; the total is the number that matched. The other settings are not
     * applied: including subfolders (setting 23) needs a folder tree that this stand-in does not hold.
     */
    public void Search(String query, Object a, Object b, SearchSettingCollection settings) {
        m_searchString = query;
        m_results.clear();
        m_groups.clear();
        m_firstDisplayableItem = 1;
        int maxResults = IntSetting(settings, SETTING_MAX_RESULTS, Integer.MAX_VALUE);
        int[] classIds = IntsSetting(settings, SETTING_CLASS_IDS);
        int[] folderIds = IntsSetting(settings, SETTING_DOC_FOLDERS);
        if (null == folderIds) {
            folderIds = IntsSetting(settings, SETTING_ADMIN_FOLDERS);
        }
        int ordering = IntSetting(settings, SETTING_ORDERING, 0);
        String text = (null == query) ? "" : query.toLowerCase(Locale.ENGLISH);
        Object objects = (null == m_space) ? null : m_space.GetValue(SEARCH_OBJECTS);
        ArrayList<Result> matches = new ArrayList<Result>();
        if (objects instanceof IXPList) {
            IXPList list = (IXPList) objects;
            for (int i = 0; i < list.GetSize(); i++) {
                Result object = (Result) list.GetElement(i);
                if ((Contains(object.m_name, text) || Contains(object.m_kwic, text)) && IsIn(object.m_classID, classIds)
                        && IsIn(object.m_folderID, folderIds)) {
                    matches.add(object);
                }
            }
        }
        Comparator<Result> order = null;
        if (1 == Math.abs(ordering)) {
            order = Comparator.comparing((Result r) -> r.m_name, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER));
        } else if (4 == Math.abs(ordering)) {
            order = Comparator.comparing((Result r) -> (null == r.m_lastModified) ? null : r.m_lastModified.GetDate(),
                    Comparator.nullsLast(Comparator.<Date>naturalOrder()));
        }
        if (null != order) {
            matches.sort((ordering < 0) ? order.reversed() : order);
        }
        m_results.addAll(matches.subList(0, Math.min(maxResults, matches.size())));
        m_totalItems = matches.size();
    }

    /** Returns a readable name for the class ID, e.g. "Documents" for 18. */
    public static String getDisplayableNameForType(AActivitySpace space, int classId) {
        switch (classId) {
            case 1: return "Users";
            case 3: return "Groups";
            case 17: return "Document Folders";
            case 18: return "Documents";
            case 20: return "Administrative Folders";
            case 24: return "Document Types";
            case 27: return "Properties";
            case 28: return "Content Crawlers";
            case 30: return "Remote Servers";
            case 31: return "Jobs";
            case 36: return "Web Services";
            case 38: return "Content Sources";
            case 40: return "Snapshot Queries";
            case 43: return "Portlets";
            case 51: return "Portlet Templates";
            case 55: return "Portlet Bundles";
            case 512: return "Communities";
            case 513: return "Community Templates";
            case 514: return "Page Templates";
            case 518: return "Pages";
            default: return "Objects of class " + classId;
        }
    }

    // ---- search-level state

    public boolean isAdvancedSearch() {
        return m_advancedSearch;
    }

    public void SetAdvancedSearch(boolean advanced) {
        m_advancedSearch = advanced;
    }

    public String GetCurrentKey() {
        return m_currentKey;
    }

    public void SetCurrentKey(String key) {
        m_currentKey = key;
    }

    public String GetSearchString() {
        return m_searchString;
    }

    public void SetSearchString(String searchString) {
        m_searchString = searchString;
    }

    public int GetItemsPerPage() {
        return m_itemsPerPage;
    }

    public void SetItemsPerPage(int itemsPerPage) {
        m_itemsPerPage = itemsPerPage;
    }

    /** The sort order: "1" name, "-4" last modified, "" (the default) relevance. */
    public String GetSortOrder() {
        return m_sortOrder;
    }

    public void SetSortOrder(String sortOrder) {
        m_sortOrder = sortOrder;
    }

    public int GetSelectedTypeFilter() {
        return m_selectedTypeFilter;
    }

    public void SetSelectedTypeFilter(int classId) {
        m_selectedTypeFilter = classId;
    }

    public boolean CollabInstalled() {
        return m_collabInstalled;
    }

    public void SetCollabInstalled(boolean installed) {
        m_collabInstalled = installed;
    }

    /** Returns the total set, or the number of results added when none was set. */
    public int GetTotalItems() {
        return (m_totalItems < 0) ? m_results.size() : m_totalItems;
    }

    public void SetTotalItems(int totalItems) {
        m_totalItems = totalItems;
    }

    /** 1 for a search that was not drilled down (the default). */
    public int GetDrilldownDepth() {
        return m_drilldownDepth;
    }

    public void SetDrilldownDepth(int depth) {
        m_drilldownDepth = depth;
    }

    public String GetLastGroupByField() {
        return m_lastGroupByField;
    }

    public void SetLastGroupByField(String field) {
        m_lastGroupByField = field;
    }

    public boolean wasSpellCorrected() {
        return m_spellCorrected;
    }

    public void SetSpellCorrected(boolean corrected) {
        m_spellCorrected = corrected;
    }

    /** Adds a spelling suggestion for a misspelled word of the query; a word may have several. */
    public void AddSpellCorrection(String misspelling, String correction) {
        m_spellCorrections.add(new String[] {misspelling, correction});
    }

    public int GetNumSpellCorrections() {
        return m_spellCorrections.size();
    }

    public String GetSpellCorrectionMisspelling(int i) {
        return m_spellCorrections.get(i)[0];
    }

    public String GetSpellCorrection(int i) {
        return m_spellCorrections.get(i)[1];
    }

    public boolean GetHasBeenSaved() {
        return m_hasBeenSaved;
    }

    public void SetHasBeenSaved(boolean saved) {
        m_hasBeenSaved = saved;
    }

    public String GetSavedSearchName() {
        return m_savedSearchName;
    }

    public void SetSavedSearchName(String name) {
        m_savedSearchName = name;
    }

    public String GetPageMode() {
        return m_pageMode;
    }

    public void SetPageMode(String pageMode) {
        m_pageMode = pageMode;
    }

    public SearchExecutionWarning GetWarning() {
        return m_warning;
    }

    public void SetWarning(SearchExecutionWarning warning) {
        m_warning = warning;
    }

    /** Returns a format with the fixed pattern DATE_PATTERN. */
    public XPDateFormat GetDateFormat(AActivitySpace space) {
        return m_dateFormat;
    }

    // ---- results and groups

    /** Adds a result and returns its index. */
    public int AddResult(Result result) {
        m_results.add(result);
        return m_results.size() - 1;
    }

    /** Adds a group and returns its index. */
    public int AddGroup(Group group) {
        m_groups.add(group);
        return m_groups.size() - 1;
    }

    /** Returns the number of results added (those on the current page). */
    public int GetNumDisplayableItems() {
        return m_results.size();
    }

    public int GetFirstDisplayableItem() {
        return m_firstDisplayableItem;
    }

    /** Sets the 1-based number of the first result shown (1 by default). */
    public void SetFirstDisplayableItem(int first) {
        m_firstDisplayableItem = first;
    }

    public int GetNumResultGroups() {
        return m_groups.size();
    }

    public int GetReturnedResultsInGroup(int group) {
        return GetGroup(group).m_resultIndexes.length;
    }

    public int GetResultRank(int group, int j) {
        int[] indexes = GetGroup(group).m_resultIndexes;
        if (j < 0 || j >= indexes.length) {
            throw new XPIllegalArgumentException("Result " + j + " is out of range for group " + group + " of " + indexes.length + " results");
        }
        return indexes[j];
    }

    public String GetTotalResultsInGroup(int group) {
        return GetGroup(group).m_totalResults;
    }

    public String GetGroupName(int group) {
        return GetGroup(group).m_name;
    }

    public boolean isEntireGroupReturned(int group) {
        return GetGroup(group).m_entireGroupReturned;
    }

    public Object GetGroupIcon(int group) {
        return GetGroup(group).m_icon;
    }

    // ---- per result

    public String GetResultName(int i) {
        return GetResult(i).m_name;
    }

    public String GetKWIC(int i) {
        return GetResult(i).m_kwic;
    }

    public int GetResultObjectID(int i) {
        return GetResult(i).m_objectID;
    }

    public int GetResultClassID(int i) {
        return GetResult(i).m_classID;
    }

    public XPDateTime GetResultLastModified(int i) {
        return GetResult(i).m_lastModified;
    }

    public String GetResultPortletField(int i, int fieldId) {
        return GetResult(i).m_portletFields.get(fieldId);
    }

    public String GetResultApp(int i) {
        return GetResult(i).m_app;
    }

    public boolean isResultBestBet(int i) {
        return GetResult(i).m_bestBet;
    }

    public int GetResultFolderID(int i) {
        return GetResult(i).m_folderID;
    }

    /** Returns a new HTMLAnchor of the result's properties URL, or null when it has none. */
    public HTMLAnchor GetResultPropertiesURL(int i, boolean b) {
        String url = GetResult(i).m_propertiesURL;
        return (null == url) ? null : new HTMLAnchor(url);
    }

    public Object GetResultIcon(int i) {
        return GetResult(i).m_icon;
    }

    public String GetResultSubType(int i) {
        return GetResult(i).m_subType;
    }

    /** Returns the style class set for the subtype, or null. */
    public String GetResultStyleClass(String subType) {
        return m_styleClasses.get(subType);
    }

    public void SetResultStyleClass(String subType, String styleClass) {
        m_styleClasses.put(subType, styleClass);
    }

    public int[] GetResultContentPortletIDs(int i) {
        return GetResult(i).m_contentPortletIDs;
    }

    /**
     * Returns a new HTMLAnchor of the result's clickthrough URL ("#" when it has none), with the
     * extra parameters, when given, appended after "?" or "&amp;".
     */
    public HTMLAnchor GetResultClickthroughURL(int i, boolean b1, boolean b2, String extraParams) {
        String url = GetResult(i).m_clickthroughURL;
        if (null == url) {
            url = "#";
        }
        if (null != extraParams && extraParams.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + extraParams;
        }
        return new HTMLAnchor(url);
    }

    public String GetResultAbsType(int i) {
        return GetResult(i).m_absType;
    }

    public String GetResultPath(int i) {
        return GetResult(i).m_path;
    }

    public String GetResultCollabProjectURL(int i) {
        return GetResult(i).m_collabProjectURL;
    }

    public String GetResultCollabProjectName(int i) {
        return GetResult(i).m_collabProjectName;
    }

    public String GetResultContentLastPubUser(int i) {
        return GetResult(i).m_contentLastPubUser;
    }

    // ---- summary, breadcrumbs and advanced-search restrictions

    public boolean GetIncludeSubfolders() {
        return m_includeSubfolders;
    }

    public void SetIncludeSubfolders(boolean include) {
        m_includeSubfolders = include;
    }

    /** Adds the next breadcrumb: the first added is number 1. */
    public void AddBreadcrumb(String key, String label) {
        m_breadcrumbKeys.add(key);
        m_breadcrumbLabels.add(label);
    }

    public String GetBreadcrumbKey(int i) {
        return m_breadcrumbKeys.get(CheckBreadcrumb(i));
    }

    public String GetBreadcrumbLabel(int i) {
        return m_breadcrumbLabels.get(CheckBreadcrumb(i));
    }

    public int[] GetCollabProjectRestrictions() {
        return m_collabProjectRestrictions;
    }

    public void SetCollabProjectRestrictions(int[] ids) {
        m_collabProjectRestrictions = ids;
    }

    public int[] GetPortletRestrictions() {
        return m_portletRestrictions;
    }

    public void SetPortletRestrictions(int[] ids) {
        m_portletRestrictions = ids;
    }

    public String GetPortletNameForID(int id) {
        return m_portletNames.get(id);
    }

    public void SetPortletName(int id, String name) {
        m_portletNames.put(id, name);
    }

    public int[] GetAdminFolderRestrictions() {
        return m_adminFolderRestrictions;
    }

    public void SetAdminFolderRestrictions(int[] ids) {
        m_adminFolderRestrictions = ids;
    }

    public int[] GetDocFolderRestrictions() {
        return m_docFolderRestrictions;
    }

    public void SetDocFolderRestrictions(int[] ids) {
        m_docFolderRestrictions = ids;
    }

    public String GetFolderNameForID(int id, boolean isAdminFolder) {
        return m_folderNames.get(FolderKey(id, isAdminFolder));
    }

    /** Sets the name of an admin folder (isAdminFolder true) or a document folder. */
    public void SetFolderName(int id, boolean isAdminFolder, String name) {
        m_folderNames.put(FolderKey(id, isAdminFolder), name);
    }

    public int[] GetCommunityRestrictions() {
        return m_communityRestrictions;
    }

    public void SetCommunityRestrictions(int[] ids) {
        m_communityRestrictions = ids;
    }

    public String GetCommunityNameForID(int id) {
        return m_communityNames.get(id);
    }

    public void SetCommunityName(int id, String name) {
        m_communityNames.put(id, name);
    }

    public boolean IsASTooComplexToSummarize() {
        return m_asTooComplexToSummarize;
    }

    public void SetASTooComplexToSummarize(boolean tooComplex) {
        m_asTooComplexToSummarize = tooComplex;
    }

    /** Adds a property constraint of the advanced search. */
    public void AddASConstraint(String property, String operator, String value) {
        m_asConstraints.add(new String[] {property, operator, value});
    }

    public int GetASNumPropertyConstraints() {
        return m_asConstraints.size();
    }

    public String GetASConstraintProperty(int i) {
        return GetConstraint(i)[0];
    }

    public String GetASConstraintOperator(int i) {
        return GetConstraint(i)[1];
    }

    public String GetASConstraintValue(int i) {
        return GetConstraint(i)[2];
    }

    public boolean GetASPropertyClauseOperator() {
        return m_asPropertyClauseOperator;
    }

    /** True (the default) for "and" between property constraints. */
    public void SetASPropertyClauseOperator(boolean isAnd) {
        m_asPropertyClauseOperator = isAnd;
    }

    /** Returns the class IDs an advanced search is restricted to, or null. */
    public int[] GetObjectTypeRestrictions() {
        return m_objectTypeRestrictions;
    }

    public void SetObjectTypeRestrictions(int[] classIds) {
        m_objectTypeRestrictions = classIds;
    }

    public String GetLanguageRestriction() {
        return m_languageRestriction;
    }

    public void SetLanguageRestriction(String languageCode) {
        m_languageRestriction = languageCode;
    }

    public boolean GetASTopLevelOperator() {
        return m_asTopLevelOperator;
    }

    /** True (the default) for "and" between the search text and the property constraints. */
    public void SetASTopLevelOperator(boolean isAnd) {
        m_asTopLevelOperator = isAnd;
    }

    // ---- helpers

    private Result GetResult(int i) {
        if (i < 0 || i >= m_results.size()) {
            throw new XPIllegalArgumentException("Result index " + i + " is out of range for " + m_results.size() + " results");
        }
        return m_results.get(i);
    }

    private Group GetGroup(int group) {
        if (group < 0 || group >= m_groups.size()) {
            throw new XPIllegalArgumentException("Group " + group + " is out of range for " + m_groups.size() + " groups");
        }
        return m_groups.get(group);
    }

    private int CheckBreadcrumb(int i) {
        if (i < 1 || i > m_breadcrumbKeys.size()) {
            throw new XPIllegalArgumentException("Breadcrumb " + i + " is out of range 1.." + m_breadcrumbKeys.size());
        }
        return i - 1;
    }

    private String[] GetConstraint(int i) {
        if (i < 0 || i >= m_asConstraints.size()) {
            throw new XPIllegalArgumentException("Constraint " + i + " is out of range for " + m_asConstraints.size() + " constraints");
        }
        return m_asConstraints.get(i);
    }

    private static boolean Contains(String value, String text) {
        return null != value && value.toLowerCase(Locale.ENGLISH).indexOf(text) >= 0;
    }

    /** Returns the setting's Integer value, or otherwise. */
    private static int IntSetting(SearchSettingCollection settings, int key, int otherwise) {
        Object value = (null == settings) ? null : settings.GetSettingValue(key);
        return (value instanceof Integer) ? ((Integer) value).intValue() : otherwise;
    }

    /** Returns the setting's int[] value, or null. */
    private static int[] IntsSetting(SearchSettingCollection settings, int key) {
        Object value = (null == settings) ? null : settings.GetSettingValue(key);
        return (value instanceof int[]) ? (int[]) value : null;
    }

    /** True when ids is null (not restricted) or holds id. */
    private static boolean IsIn(int id, int[] ids) {
        if (null == ids) {
            return true;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return true;
            }
        }
        return false;
    }

    private static String FolderKey(int id, boolean isAdminFolder) {
        return (isAdminFolder ? "admin:" : "doc:") + id;
    }
}
