// Stand-in for Plumtree's XPIllegalAccessException (com.plumtree.openfoundation.reflect): an unchecked access failure.
package com.plumtree.openfoundation.reflect;

import com.plumtree.openfoundation.util.XPException;

public class XPIllegalAccessException extends XPException {

    public XPIllegalAccessException(String message) {
        super(message);
    }
}
