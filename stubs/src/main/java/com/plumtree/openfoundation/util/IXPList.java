// Stand-in for Plumtree's IXPList (com.plumtree.openfoundation.util): an ordered list of objects.
package com.plumtree.openfoundation.util;

public interface IXPList {

    /** Appends an item. */
    void Add(Object item);

    /** Inserts an item at the given index; 0 prepends. */
    void Insert(int index, Object item);

    /** Returns the item at the index; throws an XPException subtype when out of range. */
    Object GetElement(int index);

    int GetSize();

    boolean IsEmpty();
}
