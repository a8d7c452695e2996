// Stand-in for the AquaLogic portal's IApplication: a web application of the portal.
package com.plumtree.uiinfrastructure.web;

public interface IApplication {

    IVarPackManager GetVarPackManager();
}
