// Stand-in for the AquaLogic portal's TaskAPIUIDirectoryService: the Knowledge Directory's submit data sources, read from the activity space.
package com.plumtree.taskapi.portalui;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUIDirectoryService {

    private static final TaskAPIUIDirectoryService INSTANCE = new TaskAPIUIDirectoryService();

    private TaskAPIUIDirectoryService() {
    }

    public static TaskAPIUIDirectoryService GetInstance() {
        return INSTANCE;
    }

    /**
     * Returns the IXPList stored as space value "SubmitDataSources" (HashtableDataObjects with "type",
     * "url" and "wsid"), or a new empty list when none is stored.
     */
    public IXPList GetSubmitDataSources(AActivitySpace space) {
        Object value = space.GetValue("SubmitDataSources");
        return (value instanceof IXPList) ? (IXPList) value : new XPArrayList();
    }

    /** Returns the sources as they are. */
    public IXPList AddUploadData(AActivitySpace space, IXPList sources) {
        return sources;
    }
}
