// Stand-in for Plumtree's XPException (com.plumtree.openfoundation.util): the unchecked base exception.
package com.plumtree.openfoundation.util;

public class XPException extends RuntimeException {

    public XPException(String message) {
        super(message);
    }

    public XPException(String message, Throwable cause) {
        super(message, cause);
    }

    public String GetMessage() {
        return getMessage();
    }
}
