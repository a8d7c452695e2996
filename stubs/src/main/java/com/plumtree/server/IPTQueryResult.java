// Stand-in for Plumtree's IPTQueryResult (com.plumtree.server): the rows a server query returns.
package com.plumtree.server;

public interface IPTQueryResult {

    /** Returns the number of rows. */
    int GetCount();

    /** Returns the value of the field in the row (0-based), or null when the row has none. */
    Object GetFields(int row, int fieldId);
}
