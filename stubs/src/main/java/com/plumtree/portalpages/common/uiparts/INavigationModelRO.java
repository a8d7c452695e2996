// Stand-in for the AquaLogic portal's INavigationModelRO: read access to the page's navigation model.
package com.plumtree.portalpages.common.uiparts;

import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public interface INavigationModelRO {

    HTMLElementCollection GetHeaderElement();

    HTMLElementCollection GetFooterElement();
}
