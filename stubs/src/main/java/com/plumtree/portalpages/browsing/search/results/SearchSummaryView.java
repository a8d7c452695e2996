// Stand-in for the AquaLogic portal's SearchSummaryView: the search summary's event logging and spelling/type helpers.
package com.plumtree.portalpages.browsing.search.results;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.IView;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class SearchSummaryView implements IView {

    private int m_searchResultsEventCount;

    public SearchSummaryView() {
    }

    /** Records that the search results event was logged. */
    public void LogSearchResultsEvent() {
        m_searchResultsEventCount++;
    }

    /** Says how many times LogSearchResultsEvent() was called. */
    public int GetSearchResultsEventCount() {
        return m_searchResultsEventCount;
    }

    /**
     * Fills misspellings with the misspelled tokens (Strings) and corrections with one IXPList of suggested
     * spellings (Strings) per token.
     */
    public static void AssembleUniqueMisspellingsAndCorrections(ISearchResultModelRO model, IXPList misspellings, IXPList corrections) {
        // filled from the model's spelling corrections
    }

    /** Returns the names of the object types an advanced search is restricted to. */
    public static XPArrayList GetObjectTypeRestrictionsList(ISearchResultModelRO model, AActivitySpace space) {
        XPArrayList types = new XPArrayList();
        // filled from the model's object type restrictions
        return types;
    }

    /** The summary is displayed by the tags: an empty collection. */
    public HTMLElement Display() {
        return new HTMLElementCollection();
    }

    /** No script of its own: an empty script collection. */
    public HTMLElement DisplayJavascript() {
        return new HTMLScriptCollection();
    }
}
