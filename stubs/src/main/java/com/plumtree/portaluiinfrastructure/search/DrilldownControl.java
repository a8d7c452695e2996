// Stand-in for the AquaLogic portal's DrilldownControl: a working link that drills down into a group of search results.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class DrilldownControl {

    private DrilldownControl() {
    }

    /**
     * Returns an HTMLAnchor to the search results space (cached) with the control "SearchDrilldown" and the
     * argument "group"; the label (a String of HTML or an HTMLElement) is its inner content.
     */
    public static HTMLElement makeURL(ISearchResultModelRO model, AActivitySpace space, Object label, int group) {
        ASURL url = PaginationControl.NewSearchURL(space, "SearchDrilldown", (null == model) ? null : model.GetSortOrder());
        url.AddControlArgument("group", group);
        HTMLAnchor anchor = new HTMLAnchor(url.GetURLAsString());
        PaginationControl.AddLabel(anchor, label);
        return anchor;
    }
}
