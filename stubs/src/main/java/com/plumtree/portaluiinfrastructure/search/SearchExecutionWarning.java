// Stand-in for the AquaLogic portal's SearchExecutionWarning: a warning about how a search ran, an XPException.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.openfoundation.util.XPException;

public class SearchExecutionWarning extends XPException {

    public SearchExecutionWarning(String message) {
        super(message);
    }
}
