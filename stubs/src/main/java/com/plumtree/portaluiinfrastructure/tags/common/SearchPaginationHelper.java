// Stand-in for the AquaLogic portal's SearchPaginationHelper: working pagination data for a page of search results.
package com.plumtree.portaluiinfrastructure.tags.common;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * The search twin of the browse pagination helpers of the page editors: the same keys with the same meaning.
 * Main data: "total", "numperpage", "start", "end" (1-based item numbers), "lastpage" (the number of pages),
 * and, when there is such a page, "previousurl", "nexturl", "firstpageurl" (the first page is not in the page
 * list) and "lastpageurl" (the last page is not in the page list). Each page of the page list has "number"
 * (1-based), "start", "end" and, except for the current page, "url". The list holds the current page and up to
 * pagesToDisplay pages on each side of it. Every URL is
 * urlHelper.makeURL(space, model, model.GetSortOrder(), firstItemOfThePage, itemsPerPage).
 */
public class SearchPaginationHelper {

    private final AActivitySpace m_space;
    private final ISearchResultModelRO m_model;
    private final ISearchURLHelper m_urlHelper;
    private final int m_totalResults;
    private final int m_pageSize;
    private final int m_currFirst;
    private final int m_numPages;
    private final int m_currentPage;
    private final int m_firstPageToDisplay;
    private final int m_lastPageToDisplay;

    /**
     * @param space the space that owns the search
     * @param model the search model; null is taken as a search without results
     * @param urlHelper makes the URL of a page
     * @param pagesToDisplay the number of pages to list before and after the current page
     */
    public SearchPaginationHelper(AActivitySpace space, ISearchResultModelRO model, ISearchURLHelper urlHelper, int pagesToDisplay) {
        m_space = space;
        m_model = model;
        m_urlHelper = urlHelper;
        int total = (null == model) ? 0 : model.GetTotalItems();
        int pageSize = (null == model) ? 0 : model.GetItemsPerPage();
        int currFirst = (null == model) ? 1 : model.GetFirstDisplayableItem();
        m_totalResults = Math.max(total, 0);
        // a page size of 0 or less shows everything on one page
        m_pageSize = (pageSize > 0) ? pageSize : Math.max(m_totalResults, 1);
        m_currFirst = Math.max(currFirst, 1);

        m_numPages = (m_totalResults + m_pageSize - 1) / m_pageSize;
        m_currentPage = (m_currFirst - 1) / m_pageSize;
        int around = Math.max(pagesToDisplay, 0);
        // pages are 0-based here; a current page past the end still lists the last pages
        m_firstPageToDisplay = Math.max(Math.min(m_currentPage - around, m_numPages - 1), 0);
        m_lastPageToDisplay = Math.max(Math.min(m_currentPage + around, m_numPages - 1), m_firstPageToDisplay);
    }

    /** Returns the data of the current page; never null. */
    public IDataObject createMainData() {
        HashtableDataObject htObject = new HashtableDataObject();
        htObject.SetData("total", XPConvert.ToString(m_totalResults));
        htObject.SetData("numperpage", XPConvert.ToString(m_pageSize));
        htObject.SetData("start", XPConvert.ToString(m_currFirst));
        htObject.SetData("end", XPConvert.ToString(Math.min(m_currFirst + m_pageSize - 1, m_totalResults)));
        htObject.SetData("lastpage", XPConvert.ToString(m_numPages));

        int previousFirst = 0;
        if (m_currFirst > m_pageSize) {
            previousFirst = m_currFirst - m_pageSize;
        } else if (m_currFirst > 1) {
            previousFirst = 1;
        }
        if (previousFirst > 0) {
            htObject.SetData("previousurl", MakeURL(previousFirst));
        }

        int nextFirst = m_currFirst + m_pageSize;
        if (nextFirst <= m_totalResults) {
            htObject.SetData("nexturl", MakeURL(nextFirst));
        }

        if (m_firstPageToDisplay > 0) {
            htObject.SetData("firstpageurl", MakeURL(1));
        }
        if (m_numPages > 0 && m_lastPageToDisplay < m_numPages - 1) {
            htObject.SetData("lastpageurl", MakeURL((m_numPages - 1) * m_pageSize + 1));
        }
        return htObject;
    }

    /** Returns the list of pages around the current one, or null when there is one page or none. */
    public IXPList createPageList() {
        if (m_numPages <= 1) {
            return null;
        }
        IXPList pages = new XPArrayList();
        for (int page = m_firstPageToDisplay; page <= m_lastPageToDisplay; page++) {
            int firstResultInPage = page * m_pageSize + 1;
            int lastResultInPage = Math.min(firstResultInPage + m_pageSize - 1, m_totalResults);
            HashtableDataObject htPage = new HashtableDataObject();
            htPage.SetData("number", XPConvert.ToString(page + 1));
            htPage.SetData("start", XPConvert.ToString(firstResultInPage));
            htPage.SetData("end", XPConvert.ToString(lastResultInPage));
            if (page != m_currentPage) {
                htPage.SetData("url", MakeURL(firstResultInPage));
            }
            pages.Add(htPage);
        }
        return pages;
    }

    private String MakeURL(int firstResultInPage) {
        String sortOrder = (null == m_model) ? null : m_model.GetSortOrder();
        return m_urlHelper.makeURL(m_space, m_model, sortOrder, firstResultInPage, m_pageSize);
    }
}
