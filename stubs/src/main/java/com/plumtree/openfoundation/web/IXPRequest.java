// Stand-in for Plumtree's HTTP request interface (com.plumtree.openfoundation.web), as reached through IEnvironment.GetCurrentHTTPRequest().
package com.plumtree.openfoundation.web;

public interface IXPRequest {

    /** True when the request came over HTTPS. */
    boolean IsSecureConnection();
}
