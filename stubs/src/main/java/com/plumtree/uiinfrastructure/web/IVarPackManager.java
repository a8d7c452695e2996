// Stand-in for the AquaLogic portal's variable package manager: the application's variable packages by name.
package com.plumtree.uiinfrastructure.web;

public interface IVarPackManager {

    Object GetVariablePackage(String name);
}
