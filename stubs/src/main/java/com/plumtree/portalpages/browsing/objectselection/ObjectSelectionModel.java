// Stand-in for the AquaLogic portal's ObjectSelectionModel: a plain holder of the objects a selector page shows, filled by the program.
package com.plumtree.portalpages.browsing.objectselection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.portalpages.common.folder.IFolderModelRO;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;
import com.plumtree.server.PTQueryResult;

/**
 * Holds one or more object views. Each view has the class ID of its objects and rows of fields
 * (a map of field ID to value: 16 name, 32 description, 1 ID, 128 last modified XPDateTime, ...).
 * SetObjectViewIndex picks the view that GetObjectCount, GetObjectFields and GetObjectType read (view 0 at first).
 */
public class ObjectSelectionModel implements IObjectSelectionModel, IFolderModelRO {

    private static class ObjectView {
        private final int m_objectType;
        private final ArrayList<HashMap<Integer, Object>> m_rows = new ArrayList<HashMap<Integer, Object>>();

        ObjectView(int objectType) {
            m_objectType = objectType;
        }
    }

    private boolean m_displaySearch;
    private IASQueryResult m_breadCrumbPath = new ASQueryResultWrapper(new PTQueryResult());
    private IASQueryResult m_folderQueryResult = new ASQueryResultWrapper(new PTQueryResult());
    private int m_selectorObjectID;
    private int m_selectorCommunityFolderID;
    private SearchSettingCollection m_searchSettings = new SearchSettingCollection();
    private final ArrayList<ObjectView> m_views = new ArrayList<ObjectView>();
    private int m_viewIndex;
    private int m_itemsPerPage = 10;
    private int m_firstDisplayableItem = 1;
    private int m_totalItems = -1;
    private final HashSet<Integer> m_selectedIDs = new HashSet<Integer>();
    private final HashSet<Integer> m_doNotShowIDs = new HashSet<Integer>();

    public ObjectSelectionModel() {
    }

    public boolean GetDisplaySearch() {
        return m_displaySearch;
    }

    public void SetDisplaySearch(boolean displaySearch) {
        m_displaySearch = displaySearch;
    }

    public IASQueryResult GetBreadCrumbPath() {
        return m_breadCrumbPath;
    }

    public void SetBreadCrumbPath(IASQueryResult path) {
        m_breadCrumbPath = path;
    }

    public IASQueryResult GetFolderQueryResult() {
        return m_folderQueryResult;
    }

    public void SetFolderQueryResult(IASQueryResult folders) {
        m_folderQueryResult = folders;
    }

    public int GetSelectorObjectID() {
        return m_selectorObjectID;
    }

    public void SetSelectorObjectID(int objectID) {
        m_selectorObjectID = objectID;
    }

    public int GetSelectorCommunityFolderID() {
        return m_selectorCommunityFolderID;
    }

    public void SetSelectorCommunityFolderID(int folderID) {
        m_selectorCommunityFolderID = folderID;
    }

    public SearchSettingCollection GetSearchSettingCollection() {
        return m_searchSettings;
    }

    public void SetSearchSettingCollection(SearchSettingCollection settings) {
        m_searchSettings = settings;
    }

    /** Adds an object view for objects of the class (e.g. 43 portlet, 55 bundle, 512 community); returns its index. */
    public int AddObjectView(int objectType) {
        m_views.add(new ObjectView(objectType));
        return m_views.size() - 1;
    }

    /** Adds an object to the view: pairs of an Integer field ID and its value. */
    public void AddObject(int viewIndex, Object... fieldIdValuePairs) {
        if (viewIndex < 0 || viewIndex >= m_views.size()) {
            throw new XPIllegalArgumentException("Object view " + viewIndex + " does not exist; add it with AddObjectView");
        }
        if (null == fieldIdValuePairs || 0 != fieldIdValuePairs.length % 2) {
            throw new XPIllegalArgumentException("AddObject takes pairs of an Integer field ID and a value");
        }
        HashMap<Integer, Object> row = new HashMap<Integer, Object>();
        for (int i = 0; i < fieldIdValuePairs.length; i += 2) {
            if (!(fieldIdValuePairs[i] instanceof Integer)) {
                throw new XPIllegalArgumentException("Field ID at position " + i + " is not an Integer: " + fieldIdValuePairs[i]);
            }
            row.put((Integer) fieldIdValuePairs[i], fieldIdValuePairs[i + 1]);
        }
        m_views.get(viewIndex).m_rows.add(row);
    }

    public void SetObjectViewIndex(int viewIndex) {
        m_viewIndex = viewIndex;
    }

    /** Returns the number of objects in the current view; 0 when there is no such view. */
    public int GetObjectCount() {
        ObjectView view = GetCurrentView();
        return (null == view) ? 0 : view.m_rows.size();
    }

    /** Returns the field of the object in the current view, or null when it has none. */
    public Object GetObjectFields(int index, int fieldId) {
        ObjectView view = GetCurrentView();
        int count = (null == view) ? 0 : view.m_rows.size();
        if (index < 0 || index >= count) {
            throw new XPIllegalArgumentException("Object " + index + " is out of range for object view " + m_viewIndex + " of " + count + " objects");
        }
        return view.m_rows.get(index).get(fieldId);
    }

    /** Returns the class ID of the current view's objects; 0 when there is no such view. */
    public int GetObjectType() {
        ObjectView view = GetCurrentView();
        return (null == view) ? 0 : view.m_objectType;
    }

    public int GetItemsPerPage() {
        return m_itemsPerPage;
    }

    public void SetItemsPerPage(int itemsPerPage) {
        m_itemsPerPage = itemsPerPage;
    }

    public int GetFirstDisplayableItem() {
        return m_firstDisplayableItem;
    }

    /** Sets the 1-based number of the first object shown (1 by default). */
    public void SetFirstDisplayableItem(int first) {
        m_firstDisplayableItem = first;
    }

    /** Returns the total set, or the number of objects in view 0 when none was set. */
    public int GetTotalItems() {
        if (m_totalItems >= 0) {
            return m_totalItems;
        }
        return m_views.isEmpty() ? 0 : m_views.get(0).m_rows.size();
    }

    public void SetTotalItems(int totalItems) {
        m_totalItems = totalItems;
    }

    /** Marks the object as selected (a portlet on the page, a community joined). */
    public void AddSelectedObject(int id) {
        m_selectedIDs.add(id);
    }

    public boolean GetIsObjectSelected(int id) {
        return m_selectedIDs.contains(id);
    }

    /** Marks the object as one not to show (e.g. mandatory). */
    public void AddDoNotShowObject(int id) {
        m_doNotShowIDs.add(id);
    }

    public boolean DoNotShowObjectWithID(int id) {
        return m_doNotShowIDs.contains(id);
    }

    /** The selected objects are held as set; there is nothing to refresh. */
    public void RefreshSelectedObjects() {
    }

    private ObjectView GetCurrentView() {
        if (m_viewIndex < 0 || m_viewIndex >= m_views.size()) {
            return null;
        }
        return m_views.get(m_viewIndex);
    }
}
