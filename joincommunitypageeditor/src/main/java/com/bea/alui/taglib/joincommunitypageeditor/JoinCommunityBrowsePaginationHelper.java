package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;

/**
 * This class provides methods for paging info.
 */
public class JoinCommunityBrowsePaginationHelper
{
  protected AActivitySpace m_asOwner;
  
  protected IObjectSelectionModelRO m_objectModel;

  protected int m_nPagesToDisplay;

  protected int m_nFirstPageToDisplay;

  protected int m_nLastPageToDisplay;

  protected int m_nCurrentPage;

  protected int m_nLastPage;

  protected int m_nCurrFirst;

  protected int m_nPageSize;

  protected int m_nTotalResults;

  /**
   * Creates a new JoinCommunityBrowsePaginationHelper object. A caller has to
   * to create this object before it can call any of the create methods in this
   * object. It also caches some info that is used by the create methods.
   * @param _asOwner The AS that owns the object selection model.
   * @param _objectModel An object selection model read only.
   * @param _nPagesToDisplay Number of pages to display.
   */
  public JoinCommunityBrowsePaginationHelper(
      AActivitySpace _asOwner,
      IObjectSelectionModelRO _objectModel,
      int _nPagesToDisplay)
  {
    m_asOwner = _asOwner;
    m_objectModel = _objectModel;
    m_nPagesToDisplay = _nPagesToDisplay;
    m_nTotalResults = m_objectModel.GetTotalItems();
    m_nCurrFirst = m_objectModel.GetFirstDisplayableItem();
    m_nPageSize = m_objectModel.GetItemsPerPage();

    
    // Rounds up to the page count; 45 items at 20 per page give 3. Pages are zero-based elsewhere,
    // so the last page index is m_nLastPage - 1.
    m_nLastPage = m_nTotalResults / m_nPageSize;
    if(0 < m_nTotalResults % m_nPageSize)
    {
      m_nLastPage++;
    }
    // Items are one-based and pages zero-based: first item 41 at 20 per page is page 2.
    m_nCurrentPage = ((m_nCurrFirst - 1) / m_nPageSize);

    // The window spans m_nPagesToDisplay pages on each side of the current page, clamped to 0.
    // Current page 2 with 3 either side gives pages 0 to 3 for 45 items.
    m_nFirstPageToDisplay = m_nCurrentPage - m_nPagesToDisplay;
    if(m_nFirstPageToDisplay < 0)
    {
      m_nFirstPageToDisplay = 0;
    }

    m_nLastPageToDisplay = m_nCurrentPage + m_nPagesToDisplay;
    // Clamped to the page count, not the last index, so the window can reach one page past the
    // results. createPageList stops there.
    if(m_nLastPageToDisplay > m_nLastPage)
    {
      m_nLastPageToDisplay = m_nLastPage;
    }

    

      
  }

  /**
   * Creates the main data.
   * @return the main data in Hashtable.
   */
  public IDataObject createMainData()
  {
    HashtableDataObject htObject = new HashtableDataObject();

    
    htObject.SetData("total",
        XPConvert.ToString(m_nTotalResults));

    htObject.SetData("numperpage",
        XPConvert.ToString(m_nPageSize));

    htObject.SetData("start",
        XPConvert.ToString(m_nCurrFirst));

    if(m_nTotalResults <= m_nPageSize)
    {
      htObject.SetData("end", XPConvert.ToString(m_nTotalResults));
    }
    else
    {
      // With first item 41, 20 per page and 45 total, the end of 60 is cut to 45.
      int nEnd = m_nCurrFirst + m_nPageSize - 1;
      if(nEnd > m_nTotalResults)
      {
        nEnd = m_nTotalResults;
      }
      htObject.SetData("end", XPConvert.ToString(nEnd));
    }

    int nPreviousFirst = 0;

    // From item 41 at 20 per page, the previous page starts at 21. A start inside the first page
    // but above 1 goes back to 1. A start of 1 leaves 0, so no previousurl is set.
    if(m_nCurrFirst > m_nPageSize)
    {
      nPreviousFirst = m_nCurrFirst - m_nPageSize;
    }
    else if(m_nCurrFirst > 1)
    {
      nPreviousFirst = 1;
    }

    if(0 < nPreviousFirst)
    {
      htObject.SetData("previousurl", MakeURL(nPreviousFirst));
    }

    htObject.SetData("lastpage", XPConvert.ToString(m_nLastPage));

    
    // The jump links appear only when the page window hides the first or last page.
    if(m_nFirstPageToDisplay > 0)
    {
      htObject.SetData("firstpageurl",
          MakeURL(1));
    }
    if(m_nLastPageToDisplay < m_nLastPage - 1)
    {
      htObject.SetData(
          "lastpageurl",
          MakeURL((m_nLastPage - 1) * m_nPageSize + 1));
    }

    // No nexturl when the next start would pass the total.
    int nNextFirst = m_nCurrFirst + m_nPageSize;

    if(nNextFirst > m_nTotalResults)
    {
      nNextFirst = 0;
    }

    if(0 != nNextFirst)
    {
      htObject.SetData("nexturl",
          MakeURL(nNextFirst));
    }

    return htObject;
  }

  /**
   * Creates a page list.
   * @return page list in IXPList.
   */
  public IXPList createPageList()
  {
    // Returns one entry per page in the window. Page numbers are shown one-based, and the current
    // page has no url.
    IXPList listPages = new XPArrayList();
    for(int page = m_nFirstPageToDisplay; page <= m_nLastPageToDisplay; page++)
    {
      if(page >= 0)
      {
        int firstResultInPage = (page * m_nPageSize) + 1;
        int lastResultInPage = firstResultInPage + m_nPageSize - 1;

        // A page starting past the results ends the list. With no results at all, page 0 still
        // yields a single page 1 spanning 1 to 1, so the pager shows one entry.
        if(firstResultInPage > m_nTotalResults)
        {
          if(page == 0)
          {
            HashtableDataObject htPageData = new HashtableDataObject();
            htPageData.SetData("number",
                XPConvert.ToString(page + 1));
            // this is an empty resutlset, so make page 1 a no op
            htPageData.SetData("start", "1");
            htPageData.SetData("end", "1");
            listPages.Add(htPageData);
          }

          return listPages;
        }

        if(lastResultInPage > m_nTotalResults)
        {
          lastResultInPage = m_nTotalResults;
        }

        HashtableDataObject htPageData = new HashtableDataObject();
        htPageData.SetData("number", XPConvert.ToString(page + 1));
        htPageData.SetData("start", XPConvert.ToString(firstResultInPage));
        htPageData.SetData("end", XPConvert.ToString(lastResultInPage));

        if(page != m_nCurrentPage)
        {
          htPageData.SetData("url",
              MakeURL(firstResultInPage));
        }

        listPages.Add(htPageData);
      }
    }

    return listPages;
  }

  /**
   * Utility method to make a URL.
   * @param _nFirstResultInPage The result to start with on the page
   * @return The URL string
   */
  public String MakeURL(int _nFirstResultInPage)
  {
    // firstitem is the one-based index of the first item to show.
    ASURL asURL = new ASURL(m_asOwner);
    
    asURL.SetLinkGetCachedSpace(m_asOwner);
    asURL.SetControl("ObjectSelectAction");
    asURL.AddControlArgument("firstitem", _nFirstResultInPage);
    return asURL.GetURLAsString();
  }
}
