// Stand-in for the AquaLogic portal's IDirModelRO: read access to the Knowledge Directory model.
package com.plumtree.portalpages.browsing.directory;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPLocale;
import com.plumtree.openfoundation.util.XPTimeZone;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.server.IPTSearchResponse;
import com.plumtree.server.IPTSession;

public interface IDirModelRO {

    int GetCurrentFolderID();

    String GetCurrentFolderName();

    IASQueryResult GetBreadCrumbPath();

    int GetDirectoryMode();

    int GetCurrentFolderLevel();

    int GetParentFolderID();

    boolean HasAccessToEditFolder();

    boolean HasSelfSelectExpertRightOnThisFolder();

    boolean IsRelatedExpert();

    /** The column headers; each element is a String[] {label, url, ...}. */
    IXPList GetHeaderProperties();

    int GetDocumentTypeId();

    IPTSession GetSession();

    int[] GetCardRange();

    int GetBrowseBySource();

    XPArrayList GetPropColumns();

    XPArrayList GetCustomFields(int row, XPArrayList propColumns, XPLocale locale, XPTimeZone timeZone);

    XPLocale GetUserPrefLocale();

    XPTimeZone GetUserPrefTimeZone();

    Object GetObjectFields(int row, int fieldId);

    String GetDocDescriptionType();

    int GetNumDocsPerPage();

    /** The related resources of the given type, or null. */
    IASQueryResult GetRelatedResource(int type);

    boolean RetrieveSubFoldersThroughSearch();

    IPTSearchResponse GetFolderSearchResponse();

    IASQueryResult GetFolderQueryResult();
}
