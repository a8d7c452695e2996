// Stand-in for the AquaLogic portal's Knowledge Directory model ("Dir"): a plain holder of the values the program puts in.
package com.plumtree.portalpages.browsing.directory;

import java.util.HashMap;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPLocale;
import com.plumtree.openfoundation.util.XPTimeZone;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.server.IPTSearchResponse;
import com.plumtree.server.IPTSession;
import com.plumtree.uiinfrastructure.form.sort.ISortModelRO;

/**
 * Holds the current folder, its breadcrumb path, subfolders, related resources, the documents of the current page
 * (rows read by GetObjectFields under the field IDs of the browse source), the column headers and the user's
 * settings. Unset values are 0, false or null.
 */
public class DirModel implements IDirModelRO, ISortModelRO {

    private int m_currentFolderID;
    private String m_currentFolderName;
    private int m_currentFolderLevel;
    private int m_parentFolderID;
    private int m_directoryMode;
    private boolean m_hasAccessToEditFolder;
    private boolean m_hasSelfSelectExpertRight;
    private boolean m_isRelatedExpert;
    private IASQueryResult m_breadCrumbPath;
    private IXPList m_headerProperties = new XPArrayList();
    private int m_sortedHeader;
    private int m_documentTypeId;
    private IPTSession m_session;
    private int[] m_cardRange = new int[4];
    private int m_browseBySource;
    private IASQueryResult m_objects;
    private String m_docDescriptionType;
    private XPLocale m_userPrefLocale;
    private XPTimeZone m_userPrefTimeZone;
    private XPArrayList m_propColumns = new XPArrayList();
    private final HashMap<Integer, XPArrayList> m_customFields = new HashMap<Integer, XPArrayList>();
    private int m_numDocsPerPage;
    private final HashMap<Integer, IASQueryResult> m_relatedResources = new HashMap<Integer, IASQueryResult>();
    private boolean m_retrieveSubFoldersThroughSearch;
    private IPTSearchResponse m_folderSearchResponse;
    private IASQueryResult m_folderQueryResult;

    public DirModel() {
    }

    /** Sets the current folder: its ID, name, level (the root folder is level 1) and parent folder ID (0 for none). */
    public void SetCurrentFolder(int folderID, String name, int level, int parentFolderID) {
        m_currentFolderID = folderID;
        m_currentFolderName = name;
        m_currentFolderLevel = level;
        m_parentFolderID = parentFolderID;
    }

    public int GetCurrentFolderID() {
        return m_currentFolderID;
    }

    public String GetCurrentFolderName() {
        return m_currentFolderName;
    }

    public int GetCurrentFolderLevel() {
        return m_currentFolderLevel;
    }

    public int GetParentFolderID() {
        return m_parentFolderID;
    }

    public int GetDirectoryMode() {
        return m_directoryMode;
    }

    public void SetDirectoryMode(int mode) {
        m_directoryMode = mode;
    }

    /** Sets the user's rights on the current folder: edit it, add him or herself as expert, and whether he or she is one. */
    public void SetFolderRights(boolean canEdit, boolean canSelfSelectExpert, boolean isRelatedExpert) {
        m_hasAccessToEditFolder = canEdit;
        m_hasSelfSelectExpertRight = canSelfSelectExpert;
        m_isRelatedExpert = isRelatedExpert;
    }

    public boolean HasAccessToEditFolder() {
        return m_hasAccessToEditFolder;
    }

    public boolean HasSelfSelectExpertRightOnThisFolder() {
        return m_hasSelfSelectExpertRight;
    }

    public boolean IsRelatedExpert() {
        return m_isRelatedExpert;
    }

    /** The path from the root folder to the current folder; rows with 16 name and 1 ID. */
    public IASQueryResult GetBreadCrumbPath() {
        return m_breadCrumbPath;
    }

    public void SetBreadCrumbPath(IASQueryResult path) {
        m_breadCrumbPath = path;
    }

    /** The column headers: String[] {label, sort URL or null, header index}. */
    public IXPList GetHeaderProperties() {
        return m_headerProperties;
    }

    public void SetHeaderProperties(IXPList headers) {
        m_headerProperties = headers;
    }

    /** The header the documents are sorted by: its index, negative when descending; 0 for none. */
    public int GetSortedHeader() {
        return m_sortedHeader;
    }

    public void SetSortedHeader(int header) {
        m_sortedHeader = header;
    }

    /** The document type the documents are filtered by; -1 for none. */
    public int GetDocumentTypeId() {
        return m_documentTypeId;
    }

    public void SetDocumentTypeId(int typeId) {
        m_documentTypeId = typeId;
    }

    public IPTSession GetSession() {
        return m_session;
    }

    public void SetSession(IPTSession session) {
        m_session = session;
    }

    /** {start (1-based), end, number of documents on the page, total}. */
    public int[] GetCardRange() {
        return m_cardRange;
    }

    public void SetCardRange(int start, int end, int count, int total) {
        m_cardRange = new int[] { start, end, count, total };
    }

    /** 1 when the documents come from a search (browse by search), else 0. */
    public int GetBrowseBySource() {
        return m_browseBySource;
    }

    public void SetBrowseBySource(int source) {
        m_browseBySource = source;
    }

    /** Returns the field of the page's document in the row (0-based), or null when the row has none. */
    public Object GetObjectFields(int row, int fieldId) {
        return m_objects.GetFields(row, fieldId);
    }

    /** Sets the documents of the current page, one row each. */
    public void SetObjects(IASQueryResult objects) {
        m_objects = objects;
    }

    /** "DN" no descriptions, "DA" abbreviated ones, anything else full ones. */
    public String GetDocDescriptionType() {
        return m_docDescriptionType;
    }

    public void SetDocDescriptionType(String type) {
        m_docDescriptionType = type;
    }

    public XPLocale GetUserPrefLocale() {
        return m_userPrefLocale;
    }

    public XPTimeZone GetUserPrefTimeZone() {
        return m_userPrefTimeZone;
    }

    public void SetUserPrefs(XPLocale locale, XPTimeZone timeZone) {
        m_userPrefLocale = locale;
        m_userPrefTimeZone = timeZone;
    }

    /** The custom property columns shown for the documents. */
    public XPArrayList GetPropColumns() {
        return m_propColumns;
    }

    public void SetPropColumns(XPArrayList columns) {
        m_propColumns = columns;
    }

    /** Returns the custom property values (String) set for the row, or an empty list. */
    public XPArrayList GetCustomFields(int row, XPArrayList propColumns, XPLocale locale, XPTimeZone timeZone) {
        XPArrayList values = m_customFields.get(row);
        return (null == values) ? new XPArrayList() : values;
    }

    public void SetCustomFields(int row, XPArrayList values) {
        m_customFields.put(row, values);
    }

    public int GetNumDocsPerPage() {
        return m_numDocsPerPage;
    }

    public void SetNumDocsPerPage(int number) {
        m_numDocsPerPage = number;
    }

    /** The related resources of the type (71 communities, 72 folders, 73 portlets, 74 experts, 75 content managers), or null. */
    public IASQueryResult GetRelatedResource(int type) {
        return m_relatedResources.get(type);
    }

    /** Sets the resources of the type; rows with 16 name, 1 ID and 32 description. */
    public void SetRelatedResource(int type, IASQueryResult resources) {
        m_relatedResources.put(type, resources);
    }

    public boolean RetrieveSubFoldersThroughSearch() {
        return m_retrieveSubFoldersThroughSearch;
    }

    /** The subfolders as search rows (11 level, 1 name, 51 ID, 2 description), depth first. */
    public IPTSearchResponse GetFolderSearchResponse() {
        return m_folderSearchResponse;
    }

    /** The subfolders as query rows (131072 level, 16 name, 1 ID, 32 description), depth first. */
    public IASQueryResult GetFolderQueryResult() {
        return m_folderQueryResult;
    }

    /** Sets the subfolders as query rows; GetFolderQueryResult returns them. */
    public void SetFolderQueryResult(IASQueryResult folders) {
        m_folderQueryResult = folders;
        m_retrieveSubFoldersThroughSearch = false;
    }

    /** Sets the subfolders as a search response; RetrieveSubFoldersThroughSearch is then true. */
    public void SetFolderSearchResponse(IPTSearchResponse folders) {
        m_folderSearchResponse = folders;
        m_retrieveSubFoldersThroughSearch = true;
    }
}
