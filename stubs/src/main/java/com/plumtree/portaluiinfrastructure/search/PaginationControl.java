// Stand-in for the AquaLogic portal's PaginationControl: working links to a page of the search results.
package com.plumtree.portaluiinfrastructure.search;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.activityspace.ILinkElement;
import com.plumtree.uiinfrastructure.activityspace.LinkElement;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Links to the search results space (the given space, cached) with the control "SearchPagination" and the
 * arguments "order" (the sort order, left out when null), "start" (the 1-based first result) and "num"
 * (the page size). The String argument s is the link text of the anchor, if not empty.
 */
public class PaginationControl {

    static final String ARG_SORT_ORDER = "order";
    static final String ARG_FIRST_RESULT = "start";
    static final String ARG_PAGE_SIZE = "num";

    private PaginationControl() {
    }

    /** A link without the page size: the caller adds the argument "num" and script appends its value. */
    public static ILinkElement makeURL(ISearchResultModelRO model, AActivitySpace space, String s, String sortOrder, int firstItem) {
        ASURL url = NewSearchURL(space, "SearchPagination", sortOrder);
        url.AddControlArgument(ARG_FIRST_RESULT, firstItem);
        return new LinkElement(url);
    }

    /** Returns an HTMLAnchor whose href is makeURLAsString(..) and whose text is s. */
    public static HTMLElement makeURL(ISearchResultModelRO model, AActivitySpace space, String s, String sortOrder, int firstResult, int pageSize) {
        HTMLAnchor anchor = new HTMLAnchor(makeURLAsString(model, space, s, sortOrder, firstResult, pageSize));
        if (null != s && s.length() > 0) {
            anchor.AddInnerHTMLString(s);
        }
        return anchor;
    }

    public static String makeURLAsString(ISearchResultModelRO model, AActivitySpace space, String s, String sortOrder, int firstResult, int pageSize) {
        ASURL url = NewSearchURL(space, "SearchPagination", sortOrder);
        url.AddControlArgument(ARG_FIRST_RESULT, firstResult);
        url.AddControlArgument(ARG_PAGE_SIZE, pageSize);
        return url.GetURLAsString();
    }

    /** An ASURL to the given space (cached) with the control and, when not null, the sort order. */
    static ASURL NewSearchURL(AActivitySpace space, String control, String sortOrder) {
        ASURL url = new ASURL(space);
        url.SetLinkGetCachedSpace(space);
        url.SetControl(control);
        if (null != sortOrder) {
            url.AddControlArgument(ARG_SORT_ORDER, sortOrder);
        }
        return url;
    }

    /** Adds the label (a String of HTML, or an HTMLElement) as the anchor's inner content. */
    static void AddLabel(HTMLAnchor anchor, Object label) {
        if (label instanceof HTMLElement) {
            anchor.AddInnerHTMLElement((HTMLElement) label);
        } else if (null != label) {
            anchor.AddInnerHTMLString(label.toString());
        }
    }
}
