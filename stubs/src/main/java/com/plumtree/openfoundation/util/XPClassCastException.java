// Stand-in for Plumtree's XPClassCastException (com.plumtree.openfoundation.util): an unchecked XPException for a failed cast.
package com.plumtree.openfoundation.util;

public class XPClassCastException extends XPException {

    public XPClassCastException(String message) {
        super(message);
    }
}
