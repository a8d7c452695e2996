/*
 * Gives every search-page tag one way to reach the search result model of the current activity
 * space, and fails fast when the tag renders where that model is absent.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.XPNullPointerException;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public abstract class ASearchPageTag
  extends ATag {
    protected static final String SEARCH_PAGE_ONLY_CONSTANT = "This tag only works with the Search Page Adaptive Layout.";
    
    /**
     * Looks up the model stored under the key SearchResult. If it is missing, this throws with a
     * message built from the tag name, so callers never get null back.
     */
    protected ISearchResultModelRO GetSearchResultModel() {
        AActivitySpace space = (AActivitySpace) GetEnvironment();
        if (space.GetModelExists("SearchResult")) {
            return (ISearchResultModelRO) space.GetModel("SearchResult");
        }
        throw new XPNullPointerException(new StringBuilder().append(GetName()).append(" tag can only be used in ").append("the Search Results Page.").toString());
    }

}
