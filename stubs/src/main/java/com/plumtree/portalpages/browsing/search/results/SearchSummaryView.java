// Stand-in for the AquaLogic portal's SearchSummaryView: the search summary's event logging and spelling/type helpers.
package com.plumtree.portalpages.browsing.search.results;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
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
     * spellings (Strings) per token, from the spelling corrections of a SearchResultModel: each token and each
     * of its suggestions once, in the order first added.
     */
    public static void AssembleUniqueMisspellingsAndCorrections(ISearchResultModelRO model, IXPList misspellings, IXPList corrections) {
        if (!(model instanceof SearchResultModel)) {
            return;
        }
        SearchResultModel searchModel = (SearchResultModel) model;
        for (int i = 0; i < searchModel.GetNumSpellCorrections(); i++) {
            String misspelling = searchModel.GetSpellCorrectionMisspelling(i);
            int token = IndexOf(misspellings, misspelling);
            if (token < 0) {
                misspellings.Add(misspelling);
                corrections.Add(new XPArrayList());
                token = misspellings.GetSize() - 1;
            }
            IXPList suggestions = (IXPList) corrections.GetElement(token);
            if (IndexOf(suggestions, searchModel.GetSpellCorrection(i)) < 0) {
                suggestions.Add(searchModel.GetSpellCorrection(i));
            }
        }
    }

    /**
     * Returns the names (SearchResultModel.getDisplayableNameForType) of the object types a SearchResultModel's
     * search is restricted to.
     */
    public static XPArrayList GetObjectTypeRestrictionsList(ISearchResultModelRO model, AActivitySpace space) {
        XPArrayList types = new XPArrayList();
        int[] classIds = (model instanceof SearchResultModel) ? ((SearchResultModel) model).GetObjectTypeRestrictions() : null;
        if (null != classIds) {
            for (int i = 0; i < classIds.length; i++) {
                types.Add(SearchResultModel.getDisplayableNameForType(space, classIds[i]));
            }
        }
        return types;
    }

    private static int IndexOf(IXPList list, Object item) {
        for (int i = 0; i < list.GetSize(); i++) {
            if (list.GetElement(i).equals(item)) {
                return i;
            }
        }
        return -1;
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
