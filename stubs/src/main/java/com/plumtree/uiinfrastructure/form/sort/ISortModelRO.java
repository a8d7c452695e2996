// Stand-in for the AquaLogic portal's ISortModelRO: read access to a sortable model's sorted column.
package com.plumtree.uiinfrastructure.form.sort;

public interface ISortModelRO {

    int GetSortedHeader();
}
