// Stand-in for the AquaLogic portal's IView: a view that an activity space holds by name.
package com.plumtree.uiinfrastructure.activityspace;

import com.plumtree.xpshared.htmlelements.HTMLElement;

public interface IView {

    HTMLElement Display();

    HTMLElement DisplayJavascript();
}
