// Stand-in for the AquaLogic portal's IDataObject: a data object of named values that data tags store.
package com.plumtree.portaluiinfrastructure.tags.data;

public interface IDataObject {

    String GetData(String key);
}
