// Stand-in for Plumtree's XPIllegalStateException (com.plumtree.openfoundation.util): an unchecked XPException for an invalid state.
package com.plumtree.openfoundation.util;

public class XPIllegalStateException extends XPException {

    public XPIllegalStateException(String message) {
        super(message);
    }
}
