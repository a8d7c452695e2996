// Stand-in for the AquaLogic portal's IObjectSelectionModelRO: read access to the objects a selector page browses or searches.
package com.plumtree.portalpages.browsing.objectselection;

import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;

public interface IObjectSelectionModelRO {

    /** True when the page shows search results, false when it browses folders. */
    boolean GetDisplaySearch();

    /** Returns the path to the current folder: field 16 name, 1 folder ID. */
    IASQueryResult GetBreadCrumbPath();

    int GetSelectorCommunityFolderID();

    int GetSelectorObjectID();

    SearchSettingCollection GetSearchSettingCollection();

    /** Returns the number of objects in the current object view. */
    int GetObjectCount();

    int GetItemsPerPage();

    /** Returns the 1-based number of the first object shown. */
    int GetFirstDisplayableItem();

    int GetTotalItems();

    /** Returns the field of the object (index in the current object view), or null when it has none. */
    Object GetObjectFields(int index, int fieldId);

    /** Returns the class ID of the objects in the current object view. */
    int GetObjectType();

    boolean GetIsObjectSelected(int id);

    boolean DoNotShowObjectWithID(int id);
}
