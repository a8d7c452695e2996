// Stand-in for the AquaLogic portal's BreadcrumbControl: a working link back to a drilldown level of the search results.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class BreadcrumbControl {

    private BreadcrumbControl() {
    }

    /**
     * Returns an HTMLAnchor to the search results space (cached) with the control "SearchBreadcrumb" and the
     * argument "breadcrumb" (the breadcrumb's key); s is its link text, if not empty.
     */
    public static HTMLElement makeURL(ISearchResultModelRO model, AActivitySpace space, String s, String breadcrumbKey) {
        ASURL url = PaginationControl.NewSearchURL(space, "SearchBreadcrumb", (null == model) ? null : model.GetSortOrder());
        url.AddControlArgument("breadcrumb", breadcrumbKey);
        HTMLAnchor anchor = new HTMLAnchor(url.GetURLAsString());
        PaginationControl.AddLabel(anchor, s);
        return anchor;
    }
}
