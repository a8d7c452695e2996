// Stand-in for the AquaLogic portal's ISearchResultModel: a search result model that can run a search.
package com.plumtree.portaluiinfrastructure.search;

public interface ISearchResultModel extends ISearchResultModelRO {

    /** Runs the query with the settings; the callers pass null for the two middle arguments. */
    void Search(String query, Object a, Object b, SearchSettingCollection settings);
}
