// Stand-in for the AquaLogic portal's IASQueryResult: rows of a query result, read by row and field ID.
package com.plumtree.portaluiinfrastructure.resultwrapper;

public interface IASQueryResult {

    /** Returns the number of rows. */
    int GetCount();

    /** Returns the value of the field in the row (0-based, below GetCount()), or null when the row has none. */
    Object GetFields(int row, int fieldId);
}
