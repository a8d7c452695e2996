// Stand-in for the AquaLogic portal's IEnvironment: what a tag reads from the environment it runs in.
package com.plumtree.uiinfrastructure.uitasks;

import com.plumtree.openfoundation.web.IXPRequest;

public interface IEnvironment {

    /** Returns the localized text with the given ID from the given message bundle. */
    String GetString(int id, String bundle);

    Object GetUserSession();

    IXPRequest GetCurrentHTTPRequest();
}
