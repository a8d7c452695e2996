// Stand-in for Plumtree's IPTSearchResponse (com.plumtree.server): the results of a server search, read by row and field.
package com.plumtree.server;

public interface IPTSearchResponse {

    int GetTotalMatches();

    int GetFieldsAsInt(int row, int field);

    String GetFieldsAsString(int row, int field);
}
