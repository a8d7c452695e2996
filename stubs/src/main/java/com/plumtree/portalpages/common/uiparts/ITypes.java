// Stand-in for the AquaLogic portal's ITypes: the environment's lookup of navigation types by nav scheme.
package com.plumtree.portalpages.common.uiparts;

import com.plumtree.portaluiinfrastructure.navtype.INavTypes;

public interface ITypes {

    INavTypes GetNavType(int navScheme);
}
