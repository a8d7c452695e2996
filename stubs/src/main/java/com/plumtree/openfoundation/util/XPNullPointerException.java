// Stand-in for Plumtree's XPNullPointerException (com.plumtree.openfoundation.util): an unchecked XPException for a missing value.
package com.plumtree.openfoundation.util;

public class XPNullPointerException extends XPException {

    public XPNullPointerException(String message) {
        super(message);
    }

    public XPNullPointerException(String message, Throwable cause) {
        super(message, cause);
    }
}
