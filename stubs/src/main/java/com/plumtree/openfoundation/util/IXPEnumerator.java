// Stand-in for Plumtree's IXPEnumerator (com.plumtree.openfoundation.util): a forward-only enumerator.
package com.plumtree.openfoundation.util;

public interface IXPEnumerator {

    /** Advances to the next item; returns false when there is none. */
    boolean MoveNext();

    /** Returns the current item. */
    Object GetCurrent();
}
