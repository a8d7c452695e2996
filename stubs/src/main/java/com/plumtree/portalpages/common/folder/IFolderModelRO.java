// Stand-in for the AquaLogic portal's IFolderModelRO: read access to the subfolders of the current folder.
package com.plumtree.portalpages.common.folder;

import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;

public interface IFolderModelRO {

    /** Returns the subfolders: field 16 name, 32 description, 1 folder ID. */
    IASQueryResult GetFolderQueryResult();
}
