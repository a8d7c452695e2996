// Stand-in for the AquaLogic portal's IObjectSelectionModel: an object selection model the page can update.
package com.plumtree.portalpages.browsing.objectselection;

public interface IObjectSelectionModel extends IObjectSelectionModelRO {

    void RefreshSelectedObjects();

    /** Chooses the object view that GetObjectCount, GetObjectFields and GetObjectType read. */
    void SetObjectViewIndex(int viewIndex);
}
