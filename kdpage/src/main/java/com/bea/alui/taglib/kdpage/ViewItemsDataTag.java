package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.common.PaginationDataConstants;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * This data tag retrieves view items data. Generates the following data objects:
 * <UL>
 * <LI> start - the number of the current page start 
 * <LI> end - the number of the current page end
 * <LI> numperpage - the number of items per page
 * <LI> total - the total number of items
 * <LI> lastpage - the last page
 * <LI> previousurl - URL to the previous page
 * <LI> nexturl - URL to the next page
 * <LI> -- a list of the data objects about the items on pages to display is stored in memory --
 * <LI> firstpageurl - URL to the first page (if the first page is not displayed)
 * <LI> lastpageurl - URL to the last page (if the last page is not displayed)
 * </UL>
 */
public class ViewItemsDataTag extends AKDPageTag
{
    public final static ITagMetaData TAG = new TagMetaData(
        "paginationdata",
        KD_PAGE_ONLY_CONSTANT
            + "Generates the data for the pagination links for "
            + " for the documents in the current folder " + PaginationDataConstants.MAIN_DESCRIPTION_SUFFIX
            + PaginationDataConstants.MAIN_DATA_DESCRIPTION + PaginationDataConstants.PAGES_DATA_DESCRIPTION,
        PaginationDataConstants.EXAMPLE);

    public final static RequiredTagAttribute ATTRIB_PAGES_LIST = new RequiredTagAttribute(
        "pageslist",
        "The list of pagination " + "pages.",
        AttributeType.STRING);

    public final static OptionalTagAttribute PAGES_TO_DISPLAY = new OptionalTagAttribute(
        "pagestodisplay",
        "The number of pages to display before and after the current page "
            + "(if there are any). The default is 2.",
        AttributeType.INT,
        "2");

    private AActivitySpace m_asOwner;

    public ATag Create()
    {
        return new ViewItemsDataTag();
    }

    public HTMLElement DisplayTag()
    {
        final IDirModelRO dirModel = GetDirModel();
        final int[] arrCardRange = dirModel.GetCardRange(); // [0] = start, [1] = end, [3] = total
        final int nStartCount = arrCardRange[0]; // get the start card
        final int nEndCount = arrCardRange[1]; // get the end card
        final int nTotalCount = arrCardRange[3];// get the card total
        final int nPerPage = dirModel.GetNumDocsPerPage();
        final int nPagesToDisplay = GetTagAttributeAsInt(PAGES_TO_DISPLAY);

        // last page number
        int nPages = nTotalCount / nPerPage;
        // This is ceiling division: 25 cards at 10 per page give 2 full pages plus 1, so nPages is
        // 3.
        if ((nTotalCount % nPerPage) > 0)
        {
            nPages++; // the last page is not full, so it introduces a new page
        }

        // This is the zero-based page of the first shown card. Start 21 at 10 per page gives page
        // 2, shown as page 3. A start of 0 also gives page 0, because integer division truncates
        // toward zero.
        final int nCurrPage = (nStartCount - 1) / nPerPage; // the current page

        // first page to display
        int nFirstPageToDisplay = nCurrPage - nPagesToDisplay;
        // With current page 2 and 2 pages to display, the window is pages 0 to 4 before clamping.
        if (nFirstPageToDisplay < 0)
        {
            nFirstPageToDisplay = 0;
        }

        // last page to display
        int nLastPageToDisplay = nCurrPage + nPagesToDisplay;
        // The clamp is to nPages, one past the last zero-based page. The loop below drops that
        // page because its first card is beyond the total.
        if (nLastPageToDisplay > nPages)
        {
            nLastPageToDisplay = nPages;
        }

        // create the HashtableDataObject with pagination data
        final HashtableDataObject htObject = new HashtableDataObject();
        int nPrevBegin;
        int nNextBegin;

        htObject.SetData("start", XPConvert.ToString(nStartCount));
        htObject.SetData("total", XPConvert.ToString(nTotalCount));
        htObject.SetData("numperpage", XPConvert.ToString(nPerPage));
        htObject.SetData("lastpage", XPConvert.ToString(nPages));
        htObject.SetData("end", XPConvert.ToString(nEndCount));

        nPrevBegin = 0;

        // Start 21 at 10 per page gives a previous link for 11 to 20. A start of 5, which is not
        // on a page boundary, gives 1 to 10. Start 1 gives no previous link.
        if (nStartCount > nPerPage)
        {
            nPrevBegin = nStartCount - nPerPage;
        }
        else if (nStartCount > 1)
        {
            nPrevBegin = 1;
        }

        // only pages after the first have the previous url
        if (0 < nPrevBegin)
        {
            final String previousPageURL = makeURL(nPrevBegin, nPrevBegin + nPerPage - 1);
            htObject.SetData("previousurl", previousPageURL);
        }

        // Start 11 at 10 per page with 25 cards gives next 21, and the next link covers 21 to 25
        // after the clamp below.
        nNextBegin = nStartCount + nPerPage;
        if (nNextBegin > nTotalCount)
        {
            nNextBegin = 0; // no next page (no more cards)
        }

        // the last page doesn't get the next link
        if (0 != nNextBegin)
        {
            int numOnNextPage = nTotalCount - nNextBegin + 1;
            if (numOnNextPage > nPerPage)
            {
                numOnNextPage = nPerPage;
            }
            final String nextPageURL = makeURL(nNextBegin, nNextBegin + numOnNextPage - 1);

            htObject.SetData("nexturl", nextPageURL);
        }

        // add first page to pages to display if it's not already displayed
        if (nFirstPageToDisplay > 0)
        {
            // the documents in the first page are from 1 to the number per
            // page
            final String firstPageURL = makeURL(1, nPerPage);
            // This link is set only when the window does not already include page 0. It always
            // covers cards 1 to nPerPage, even when the total is smaller.
            htObject.SetData("firstpageurl", firstPageURL);
        }

        // add last page to pages to display if it's not already displayed
        // nPages is the total number of pages
        if (nLastPageToDisplay < (nPages - 1))
        {
            // the last page starts at the end rounded down to the beginning of
            // a page
            final String lastPageURL = makeURL(((nPages - 1) * nPerPage) + 1, nTotalCount);
            // With 95 cards at 10 per page, nPages is 10 and this link covers 91 to 95.
            htObject.SetData("lastpageurl", lastPageURL);
        }

        // the list of pages is only added if there are pages to display
        final IXPList listPages = new XPArrayList();
        for (int page = nFirstPageToDisplay; page <= nLastPageToDisplay; page++)
        {
            // this should never happen
            if (page < 0)
            {
                continue;
            }

            final int firstResultInPage = (page * nPerPage) + 1; // do '+1' to
            // make the
            // first
            // page
            // have
            // card 1
            // (and
            // not 0)
            int lastResultInPage = (firstResultInPage + nPerPage) - 1;

            // With no cards the total is 0, so page 0 starts at card 1, beyond the total. A single
            // page 1 with range 1 to 1 and no url is still produced.
            if (firstResultInPage > nTotalCount)
            {
                // No pages because there are no items
                // Ensure that we have at least one page
                if (page == 0)
                {
                    final HashtableDataObject htPageData = new HashtableDataObject();
                    htPageData.SetData("number", XPConvert.ToString(page + 1));

                    // when the page range starts after the total number of
                    // results, the page range is set to 1
                    htPageData.SetData("start", "1");
                    htPageData.SetData("end", "1");

                    // no url since it's the current page

                    // add the HashtableDataObject to the list
                    listPages.Add(htPageData);
                }

                // Any page that starts beyond the total ends the loop, since later pages start
                // even further on.
                break;
            }
            else
            {
                if (lastResultInPage > nTotalCount)
                {
                    // The last result might be more than the total results
                    // (typically on the last page)
                    lastResultInPage = nTotalCount;
                }
            }

            // it generates its own data object
            HashtableDataObject htPageData = new HashtableDataObject();
            htPageData.SetData("number", XPConvert.ToString(page + 1));
            htPageData.SetData("start", XPConvert.ToString(firstResultInPage));
            htPageData.SetData("end", XPConvert.ToString(lastResultInPage));

            // The current page gets no url, which is how the page tells it apart from the others.
            if (page != nCurrPage)
            {
                final String pageURL = makeURL(firstResultInPage, lastResultInPage);
                htPageData.SetData("url", pageURL);
            }

            // add the HashtableDataObject to the list
            listPages.Add(htPageData);
        }

        // store the pagination data in memory
        final String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        final Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        // The pagination object is always stored. The pages list below is written only when it has
        // entries.
        GetState().SetSharedVariable(strDataReference, htObject, tagScope, true);

        // store the list of pages in memory if not empty
        if (listPages.GetSize() > 0)
        {
            GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_PAGES_LIST), listPages, tagScope, true);
        }

        return ProcessTagBody();
    }

    /**
     * Creates URL from the start and end indices.
     * 
     * @param sIndex
     *            the start index
     * @param eIndex
     *            the end index
     * @return the URL string for the paginated results
     */
    private String makeURL(int sIndex, int eIndex)
    {
        // The environment is read again on each call and kept in m_asOwner.
        m_asOwner = (AActivitySpace) GetEnvironment();

        ASURL asurl = new ASURL(m_asOwner); // create the new link

        asurl.SetLinkGetCachedSpace(m_asOwner); // link to the cached space
        asurl.SetControl("DirRepost"); // just repost the web form

        // now set the variables that the new form uses
        asurl.AddControlArgument("rangeFrom", sIndex);
        // rangeFrom and rangeTo are 1-based inclusive card numbers, as computed above.
        asurl.AddControlArgument("rangeTo", eIndex);

        return asurl.GetURLAsString();
    }
}
