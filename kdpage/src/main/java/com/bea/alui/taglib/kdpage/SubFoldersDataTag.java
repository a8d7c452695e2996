package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.server.IPTSearchResponse;
import com.plumtree.taskapi.portalui.TaskAPIUIDirectory;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * <p>
 * This data tag retrieves information about the current folder's subfolders
 * and their own subfolders. Generates the following data objects:
 * <UL>
 * <LI> id - the id of a folder
 * <LI> name - the name of a folder
 * <LI> description - the description of a folder
 * <LI> url - URL to access this folder
 * </UL>
 * 
 * Each subfolder will have a list of its subfolders stored in memory and can be
 * accessed by using the concatenation of 'subfoldersof' and the subfolder ID.
 * </p>
 */
public class SubFoldersDataTag extends AKDPageTag
{
    // tag name
    private static final String TAG_NAME = "subfoldersdata";

    // concatenated with the subfolder ID to access the list of all the
    // subsubfolders
    private static final String SUBFOLDERS_OF_PREFIX = "subfoldersof";

    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String DESC = "description";
    public static final String LEVEL = "level";
    public static final String SUBSUBFOLDERS_KEY = "subsubfolderskey";

    public static final ITagMetaData TAG = new TagMetaData(
        TAG_NAME,
        EncodeForTagDoc(KD_PAGE_ONLY_CONSTANT
            + "Stores a list of subfolders of the current folder in memory. "
            + "Each subfolder data object has the following variables: "
            + "<br/><ul><li> <code>" + NAME + "</code> - The name of the subfolder."
            + "</li><li> <code>" + ID + "</code> - The subfolder ID."
            + "</li><li> <code>" + DESC + "</code> - The subfolder description."
            + "</li><li> <code>" + URL + "</code> - The URL to access the folder."
            + "</li>Each subfolder will have a list of its subfolders stored in memory "
            + "and can be accessed by using the concatenation of '" + SUBFOLDERS_OF_PREFIX + "' "
            + "and the subfolder ID.</li></ul>"));

    public ATag Create()
    {
        return new SubFoldersDataTag();
    }

    public HTMLElement DisplayTag()
    {
        HashtableDataObject htObject = null;
        final IXPList subFoldersList = new XPArrayList();

        IDirModelRO dirModel = GetDirModel();
        // the subfolders come either from the folder search response or,
        // otherwise, from the folder query result
        if (dirModel.RetrieveSubFoldersThroughSearch())
        {
            IPTSearchResponse srFolders = dirModel.GetFolderSearchResponse();
            // Rows are expected in depth-first order, each folder followed directly by its own
            // descendants. Every row is visited here, but only rows one level below the current
            // folder produce an entry, and each of those builds its own subtree.
            for (int i = 0; i < srFolders.GetTotalMatches(); i++)
            {
                // Passing the current folder's level as the parent means only direct subfolders
                // come back as folder objects. Deeper rows come back null and are skipped.
                htObject = GetFolderDataObjectFromSearch(i, srFolders, dirModel.GetCurrentFolderLevel());
                if (null != htObject)
                {
                    subFoldersList.Add(htObject);
                }
            }
        }
        else
        {
            IASQueryResult qrFolders = dirModel.GetFolderQueryResult();
            for (int i = 0; i < qrFolders.GetCount(); i++)
            {
                htObject = GetFolderDataObjectFromQuery(i, qrFolders, dirModel.GetCurrentFolderLevel());
                if (null != htObject)
                {
                    subFoldersList.Add(htObject);
                }
            }
        }

        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        // This list is stored after the loop, so every subfoldersof list for the subtree has
        // already been stored by then.
        GetState().SetSharedVariable(strDataReference, subFoldersList, tagScope, true);

        return ProcessTagBody();
    }

    /**
     * Gets subfolder data object from the <code>IASQueryResult</code>.
     * 
     * @param index
     *            the current index
     * @param qrFolders
     *            the query result
     * @param nParentFolderLevel
     *            the parent folder level
     * @return the matching folder data object if it's a subfolder of the
     *         parent; if it looks back, the tag has been finished processing
     *         the subfolders of the parent and it returns an empty list (thus
     *         exiting this level of recursion); otherwise, it's not the right
     *         parent, so it skips it
     */
    private HashtableDataObject GetFolderDataObjectFromQuery(int index, IASQueryResult qrFolders, int nParentFolderLevel)
    {
        // There are three outcomes by level. Parent level plus one yields a full folder object.
        // The parent's own level yields a marker object carrying only LEVEL. Any other level
        // yields null.
        int nLevel = XPConvert.ToInteger(qrFolders.GetFields(index, 131072));
        // With the parent at level 2, a row at level 3 is a direct subfolder. A row at level 2
        // ends the parent's subfolders. A row at level 4 or 1 is ignored.
        if (nLevel - 1 == nParentFolderLevel)
        {
            // read folder name, id, and description
            // get the subfolders of the current folder
            String strName = (String) qrFolders.GetFields(index, 16);
            int nFolderID = XPConvert.ToInteger(qrFolders.GetFields(index, 1));
            String strDesc = (String) qrFolders.GetFields(index, 32);

            HashtableDataObject htObject = null;
            final IXPList subFoldersList = new XPArrayList();

            // recursively process subfolders of the current folder
            for (int i = index + 1; i < qrFolders.GetCount(); i++)
            {
                // The scan starts right after this folder's row and passes this folder's level as
                // the parent, so only its direct children are added. Grandchildren are handled one
                // call deeper and return null here.
                htObject = GetFolderDataObjectFromQuery(i, qrFolders, nLevel);
                if (null != htObject)
                {
                    // A row at this folder's own level is a sibling and ends the scan. A row at a
                    // shallower level returns null and does not end it.
                    if (XPConvert.ToInteger(htObject.GetData(LEVEL)) - 1 == nLevel)
                    {
                        // is subfolder of current folder
                        subFoldersList.Add(htObject);
                    }
                    else if (XPConvert.ToInteger(htObject.GetData(LEVEL)) == nLevel)
                    {
                        // just processed the current folder's last subfolder
                        break;
                    }
                }
            }

            Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));

            // store subfolders list in memory
            String strDataReference = SUBFOLDERS_OF_PREFIX + nFolderID;
            // The list is stored under the folder ID in the same scope as the tag's own list;
            // folder 42 gives "subfoldersof42". It is stored even when empty.
            GetState().SetSharedVariable(strDataReference, subFoldersList, tagScope, true);

            // The returned object carries the same key under subsubfolderskey, so pages can look
            // up the list without building the name themselves.
            return PopulateFolderDataObject(strName, nFolderID, nLevel, strDesc, strDataReference);
        }

        if (nLevel == nParentFolderLevel)
        {
            // if we just looked back, that means it was the last subfolder of
            // the parent, so we return an empty list, i.e., an empty data
            // object, which the parent can recognize as an indicator to stop
            // recursing
            HashtableDataObject htObject = new HashtableDataObject();
            // Only LEVEL is set. The caller compares this value with its own level to tell the
            // marker from a real subfolder and stop its scan.
            htObject.SetData(LEVEL, XPConvert.ToString(nLevel));
            return htObject;
        }

        // it's not an empty list indicating the end of recursion, so we just
        // ignore it (it should be a subfolder at a deeper level)
        return null;
    }

    /**
     * Gets subfolder data object from the <code>IPTSearchResponse</code>.
     * 
     * @param index
     *            the current index
     * @param srFolders
     *            the search response
     * @param nParentFolderLevel
     *            the parent folder level
     * @return the matching folder data object if it's a subfolder of the
     *         parent; if it looks back, the tag has been finished processing
     *         the subfolders of the parent and it returns an empty list (thus
     *         exiting this level of recursion); otherwise, it's not the right
     *         parent, so it skips it
     */
    private HashtableDataObject GetFolderDataObjectFromSearch(int index, IPTSearchResponse srFolders,
        int nParentFolderLevel)
    {
        // This is the same walk as the query version, but level, name, ID and description are read
        // from the search response fields.
        int nLevel = srFolders.GetFieldsAsInt(index, 11);
        if (nLevel - 1 == nParentFolderLevel)
        {
            // read folder name, id, and description
            // get the subfolders of the current folder
            String strName = srFolders.GetFieldsAsString(index, 1);
            int nFolderID = srFolders.GetFieldsAsInt(index, 51);
            String strDesc = srFolders.GetFieldsAsString(index, 2);

            HashtableDataObject htObject = null;
            final IXPList subFoldersList = new XPArrayList();

            // recursively process subfolders of the current folder
            for (int i = index + 1; i < srFolders.GetTotalMatches(); i++)
            {
                // The parent and child rules match the query version: level plus one is added, and
                // an equal level stops the scan.
                htObject = GetFolderDataObjectFromSearch(i, srFolders, nLevel);
                if (null != htObject)
                {
                    if (XPConvert.ToInteger(htObject.GetData(LEVEL)) - 1 == nLevel)
                    {
                        // is subfolder of current folder
                        subFoldersList.Add(htObject);
                    }
                    else if (XPConvert.ToInteger(htObject.GetData(LEVEL)) == nLevel)
                    {
                        // just processed the current folder's last subfolder
                        break;
                    }
                }
            }

            Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));

            // store subfolders list in memory
            String strDataReference = SUBFOLDERS_OF_PREFIX + nFolderID;
            // The key has the same form as in the query version, so pages read both sources the
            // same way.
            GetState().SetSharedVariable(strDataReference, subFoldersList, tagScope, true);

            return PopulateFolderDataObject(strName, nFolderID, nLevel, strDesc, strDataReference);
        }

        if (nLevel == nParentFolderLevel)
        {
            // if we just looked back, that means it was the last subfolder of
            // the parent, so we return an empty list, i.e., an empty data
            // object, which the parent can recognize as an indicator to stop
            // recursing
            HashtableDataObject htObject = new HashtableDataObject();
            htObject.SetData(LEVEL, XPConvert.ToString(nLevel));
            return htObject;
        }

        // it's not an empty list indicating the end of recursion, so we just
        // ignore it (it should be a subfolder at a deeper level)
        return null;
    }

    /**
     * Helper method that creates and populates the HashtableDataObject with
     * subfolder data.
     * 
     * @param strName
     *            the name of the subfolder
     * @param nFolderID
     *            the id of the subfolder
     * @param nLevel
     *            the level of the subfolder
     * @param strDesc
     *            the description of the subfolder
     * @param strSubSubfoldersKey
     *            the key to get the subfolder's subfolders
     * @return the <code>HashtableDataObject</code> with the populated
     *         information
     */
    private HashtableDataObject PopulateFolderDataObject(String strName, int nFolderID, int nLevel, String strDesc,
        String strSubSubfoldersKey)
    {
        final HashtableDataObject htObject = new HashtableDataObject();
        // A null description, or one equal to "FN", is stored as the empty string, so description
        // is never null in the data object.
        if ((null == strDesc) || strDesc.equals("FN"))
        {
            strDesc = EMPTY_STRING;
        }

        // get URL to current folder
        IPTURL subFolderURL = GetFolderURL(nFolderID, strName);

        // Only the name is HTML-encoded here. The description is stored as returned by the query
        // or search.
        htObject.SetData(NAME, XPHttpUtility.HtmlEncode(strName));
        htObject.SetData(DESC, strDesc);
        htObject.SetData(ID, XPConvert.ToString(nFolderID));
        // The URL is resolved to a full string now, so the data object holds only strings.
        htObject.SetData(URL, subFolderURL.GetFullURL());
        htObject.SetData(LEVEL, XPConvert.ToString(nLevel));
        htObject.SetData(SUBSUBFOLDERS_KEY, strSubSubfoldersKey);

        return htObject;
    }

    /**
     * Gets the URL to the subfolder.
     * 
     * @param nFolderID
     *            the folder ID of the subfolder
     * @param strName
     *            the name of the subfolder
     * @return the <code>IPTURL</code> for the subfolder
     */
    private IPTURL GetFolderURL(int nFolderID, String strName)
    {
        final IDirModelRO dirModel = GetDirModel();

        return TaskAPIUIDirectory.CreateCommonOpenerDirectoryFolderURL(
            (AActivitySpace) GetEnvironment(), strName, dirModel.GetDirectoryMode(), nFolderID, strName);
    }
}
