// Stand-in for the AquaLogic portal's ILinkElement: a link whose URL can take one more argument, whose value script appends.
package com.plumtree.uiinfrastructure.activityspace;

import com.plumtree.xpshared.htmlelements.HTMLElement;

public interface ILinkElement {

    /** Adds an argument with no value: the URL then ends in "name=". */
    void AddControlArgument(String name);

    /** Returns an HTMLAnchor whose href is the URL. */
    HTMLElement GetURLAsHTMLElement();
}
