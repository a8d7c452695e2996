// Stand-in for the AquaLogic portal's TaskAPIUIDirectoryService: the Knowledge Directory's submit data sources, read from the activity space.
package com.plumtree.taskapi.portalui;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class TaskAPIUIDirectoryService {

    private static final TaskAPIUIDirectoryService INSTANCE = new TaskAPIUIDirectoryService();

    /** The keys of a submit data source. */
    private static final String[] SOURCE_KEYS = { "name", "id", "type", "url", "wsid" };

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

    /**
     * Returns a new list of new data objects with the sources' "name", "id", "type", "url" and "wsid" (those set):
     * file sources keep their upload URL and web service ID, and the caller's changes stay out of the space's sources.
     */
    public IXPList AddUploadData(AActivitySpace space, IXPList sources) {
        IXPList result = new XPArrayList();
        for (int i = 0; i < sources.GetSize(); i++) {
            HashtableDataObject source = (HashtableDataObject) sources.GetElement(i);
            HashtableDataObject copy = new HashtableDataObject();
            for (int k = 0; k < SOURCE_KEYS.length; k++) {
                if (null != source.GetData(SOURCE_KEYS[k])) {
                    copy.SetData(SOURCE_KEYS[k], source.GetData(SOURCE_KEYS[k]));
                }
            }
            result.Add(copy);
        }
        return result;
    }
}
