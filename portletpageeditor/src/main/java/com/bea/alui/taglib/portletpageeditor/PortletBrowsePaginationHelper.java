package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;

/**
 * Portlet Page Browser browse mode helper class for creating pagination
 * DHTML.
 *
 */
public class PortletBrowsePaginationHelper
{
  /** ActivitySpace owning the tag calling this */
  protected AActivitySpace m_asOwner;
  /** The object selection model */
  protected IObjectSelectionModelRO m_objectModel;
  /** The number of pages to display on each side of the current page */
  protected int m_nPagesToDisplay;
  /** The first page to display */
  protected int m_nFirstPageToDisplay;
  /** The last page to display */
  protected int m_nLastPageToDisplay;
  /** The current page */
  protected int m_nCurrentPage;
  /** The last page */
  protected int m_nLastPage;
  /** The first search result in the current page */
  protected int m_nCurrFirst;
  /** The number of results per page */
  protected int m_nPageSize;
  /** The total results */
  protected int m_nTotalResults;

  /**
   * This constructor generates all of the common data elements for the
   * tag.
   *
   * @param _asOwner The owner of the tag object.
   * @param _objectModel the object selection model.
   * @param _nPagesToDisplay The number of pages to display in the pager
   */
  public PortletBrowsePaginationHelper(AActivitySpace _asOwner, IObjectSelectionModelRO _objectModel, int _nPagesToDisplay)
  {
    m_asOwner = _asOwner;
    m_objectModel = _objectModel;
    m_nPagesToDisplay = _nPagesToDisplay;

    m_nTotalResults = m_objectModel.GetTotalItems();
    m_nCurrFirst = m_objectModel.GetFirstDisplayableItem();
    m_nPageSize = m_objectModel.GetItemsPerPage();

    // This is a ceiling division giving the page count. For example, 45 results at 10 per page
    // gives 4 pages plus 1 for the remainder, so 5. A page size of zero throws here.
    m_nLastPage = m_nTotalResults / m_nPageSize;
    if (m_nTotalResults % m_nPageSize > 0)
      m_nLastPage++;

    // m_nCurrFirst is a 1-based item number, while pages are 0-based. For example, item 21 at 10
    // per page is on page 2.
    m_nCurrentPage = (m_nCurrFirst - 1) / m_nPageSize;
    m_nFirstPageToDisplay = m_nCurrentPage - m_nPagesToDisplay;
    if (m_nFirstPageToDisplay < 0)
      m_nFirstPageToDisplay = 0;

    // This is clamped to the page count rather than the last 0-based index, so the window can
    // reach one page past the end. For example, 45 results, 10 per page, current page 4 and 2
    // pages each side gives 5, which createPageList stops at.
    m_nLastPageToDisplay = m_nCurrentPage + m_nPagesToDisplay;
    if (m_nLastPageToDisplay > m_nLastPage)
      m_nLastPageToDisplay = m_nLastPage;
  }

  /**
   * Creates the main set of tag data
   * @return a DO holding the main set of tag data.
   **/
  public IDataObject createMainData()
  {
    HashtableDataObject htObject = new HashtableDataObject();
    htObject.SetData("total", XPConvert.ToString(m_nTotalResults));
    htObject.SetData("numperpage", XPConvert.ToString(m_nPageSize));

    htObject.SetData("start", XPConvert.ToString(m_nCurrFirst));
    // When all results fit on one page, the end is the total. Otherwise it is capped at the total.
    // For example, first 41 at 10 per page with 45 results gives an end of 45.
    if (m_nTotalResults <= m_nPageSize)
      htObject.SetData("end", XPConvert.ToString(m_nTotalResults));
    else
      htObject.SetData("end", XPConvert.ToString(Math.min(m_nCurrFirst + m_nPageSize - 1, m_nTotalResults)));

    // previous page url
    int prevFirst = 0;
    // Starting at item 15 goes back to item 5. Starting at item 5 goes back to item 1 rather than
    // below it. Starting at item 1 leaves prevFirst at 0, so no previous link is set.
    if (m_nCurrFirst > m_nPageSize)
    {
      prevFirst = m_nCurrFirst - m_nPageSize;
    }
    else if (m_nCurrFirst > 1)
    {
      prevFirst = 1;
    }
    if (0 < prevFirst)
    {
      htObject.SetData("previousurl", MakeURL(prevFirst));
    }

    // total number of pages
    htObject.SetData("lastpage", XPConvert.ToString(m_nLastPage));

    // first page url
    if (m_nFirstPageToDisplay > 0)
    {
      // A first page link is only added when the page window does not already start at page 0.
      htObject.SetData("firstpageurl", MakeURL(1));
    }

    // last page url
    if (m_nLastPageToDisplay < m_nLastPage - 1)
    {
      // The first item of the last page is used here. For example, 5 pages at 10 per page gives
      // (5-1)*10+1 = 41.
      htObject.SetData("lastpageurl", MakeURL((m_nLastPage - 1) * m_nPageSize + 1));
    }

    // next page url
    int nextFirst = m_nCurrFirst + m_nPageSize;
    if (nextFirst > m_nTotalResults)
    {
      // Zero marks that there is no next page, so no next link is set past the final page.
      nextFirst = 0;
    }
    if (0 != nextFirst)
    {
      htObject.SetData("nexturl", MakeURL(nextFirst));
    }

    return htObject;
  }

  /**
   * Creates the page list data.
   * @return the page list data.
   **/
  public IXPList createPageList()
  {
    IXPList listPages = new XPArrayList();
    // create the page links
    for (int page = m_nFirstPageToDisplay; page <= m_nLastPageToDisplay; page++)
    {
      if (page >= 0)
      {
        // the item (not index) of the first result in the page
        int firstResultInPage = (page * m_nPageSize) + 1;
        // the item (not index) of the last result in the page
        int lastResultInPage = firstResultInPage + (m_nPageSize - 1);

        // first result past the total results means we're done
        if (firstResultInPage > m_nTotalResults)
        {
          // if this was the first page, then add a single set of data so
          // that one page is still displayed
          if (page == 0)
          {
            // With no results, a single page numbered 1 showing 1 to 1 is still emitted so the
            // pager shows one page.
            HashtableDataObject htPageData = new HashtableDataObject();
            htPageData.SetData("number", XPConvert.ToString((page + 1)));
            htPageData.SetData("start", "1");
            htPageData.SetData("end", "1");
            listPages.Add(htPageData);
          }
          // This stops at the first page beyond the results, which covers a window clamped one
          // page past the end.
          return listPages;
        }

        // last result past the total results? if it is, set it to total.
        if (lastResultInPage > m_nTotalResults)
        {
          lastResultInPage = m_nTotalResults;
        }

        HashtableDataObject htPageData = new HashtableDataObject();
        htPageData.SetData("number", XPConvert.ToString((page + 1)));
        htPageData.SetData("start", XPConvert.ToString(firstResultInPage));
        htPageData.SetData("end", XPConvert.ToString(lastResultInPage));

        // The current page gets no URL, which lets display tags render it as unlinked.
        if (page != m_nCurrentPage)
        {
          htPageData.SetData("url", MakeURL(firstResultInPage));
        }
        listPages.Add(htPageData);
      }
    }
    return listPages;
  }

  /**
   * Helper method to make a URL from the passed item offset.
   * @param _nFirstResultInPage The item offset start for this page
   * @return  the URL to use for the given page
   **/
  public String MakeURL(int _nFirstResultInPage)
  {
    ASURL asURL = new ASURL(m_asOwner);
    asURL.SetLinkGetCachedSpace(m_asOwner);
    asURL.SetControl("ObjectSelectAction");
    // firstitem is the 1-based number of the first item to show, matching m_nCurrFirst.
    asURL.AddControlArgument("firstitem", _nFirstResultInPage);
    return asURL.GetURLAsString();
  }
}
