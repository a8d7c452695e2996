// Stand-in for the AquaLogic portal's FollowupSearchView: the options and URL arguments of a follow-up search.
package com.plumtree.portalpages.browsing.search.results;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLOption;

public class FollowupSearchView {

    public FollowupSearchView() {
    }

    /**
     * Returns the options for searching again: ("new", "New search"), ("within", "Within results") and
     * ("folder", "Within folder"), as HTMLOptions.
     */
    public static IXPList GetWithinResultsOptions(ISearchResultModelRO model, AActivitySpace space) {
        XPArrayList options = new XPArrayList();
        options.Add(new HTMLOption("new", "New search"));
        options.Add(new HTMLOption("within", "Within results"));
        options.Add(new HTMLOption("folder", "Within folder"));
        return options;
    }

    /**
     * Adds the model's search string ("in_tx_query", when non-null), sort order ("in_hi_sort", when non-null)
     * and first displayed item ("in_hi_first") as control arguments to the URL.
     */
    public static void AddReconstructionArgs(ISearchResultModelRO model, ASURL url) {
        String searchString = model.GetSearchString();
        if (null != searchString) {
            url.AddControlArgument("in_tx_query", searchString);
        }
        String sortOrder = model.GetSortOrder();
        if (null != sortOrder) {
            url.AddControlArgument("in_hi_sort", sortOrder);
        }
        url.AddControlArgument("in_hi_first", model.GetFirstDisplayableItem());
    }
}
