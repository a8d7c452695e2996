/*
 * Gives the base page tags one shared way to reach the page being rendered. The tag's environment
 * is cast to an activity space, and its current page is fetched. Subclasses receive that page as a
 * PlumtreeDP.
 */
package com.bea.alui.taglib.basepage;

import com.plumtree.openfoundation.util.XPClassCastException;
import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.IDisplayPage;

public abstract class ABasePageTag extends ATag {

    /**
	 * This function just returns the current PlumtreeDP being displayed.
	 * 
	 * @return PlumtreeDP
	 */
    protected PlumtreeDP GetPlumtreeDP() {
        AActivitySpace space = ((AActivitySpace) GetEnvironment());
        IDisplayPage basePage = space.GetCurrentPage();
        // Any page that is not a PlumtreeDP fails here with a cast exception whose message is
        // built from GetName() and the page's name.
        if (!(basePage instanceof PlumtreeDP)) {
            throw new XPClassCastException(GetName() + " tag can only be used with " + "pages that extend PlumtreeDP.  " + basePage.GetName()
                    + " does not.");
        }
        return (PlumtreeDP) basePage;
    }
}
