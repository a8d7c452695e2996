// Stand-in for Plumtree's XPIllegalArgumentException (com.plumtree.openfoundation.util): an unchecked XPException for an invalid argument.
package com.plumtree.openfoundation.util;

public class XPIllegalArgumentException extends XPException {

    public XPIllegalArgumentException(String message) {
        super(message);
    }

    public XPIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
