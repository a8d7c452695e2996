// Stand-in for the AquaLogic portal's PaginationDataConstants: the documentation text shared by the pagination data tags.
package com.plumtree.portaluiinfrastructure.tags.common;

import com.plumtree.portaluiinfrastructure.tags.ATag;

public class PaginationDataConstants {

    /** Ends the first sentence of a pagination tag's description. */
    public static final String MAIN_DESCRIPTION_SUFFIX =
        "and stores it in memory as a data object under the name given in the id attribute. ";

    /** Describes the variables of the main data object. */
    public static final String MAIN_DATA_DESCRIPTION =
        "The data object has the following variables: "
        + "start (the number of the first item on the current page), "
        + "end (the number of the last item on the current page), "
        + "numperpage (the number of items per page), "
        + "total (the total number of items), "
        + "lastpage (the number of pages), "
        + "previousurl (the URL of the previous page), "
        + "nexturl (the URL of the next page), "
        + "firstpageurl (the URL of the first page, if it is not in the list of pages) and "
        + "lastpageurl (the URL of the last page, if it is not in the list of pages). ";

    /** Describes the list of pages. */
    public static final String PAGES_DATA_DESCRIPTION =
        "The list of pages around the current page is stored in memory under the name given in the "
        + "pageslist attribute. Each page is a data object with the variables "
        + "number (the page number), start (the number of its first item), end (the number of its last item) "
        + "and url (the URL of the page; not set for the current page).";

    /** An example layout snippet, encoded for the tag documentation like the tags' own examples. */
    public static final String EXAMPLE = ATag.EncodeForTagDoc(
        "This example shows the items on the current page, links to the previous and next pages and a link to "
        + "each page in the list.<br/><br/>"
        + "<code><pt:searchpage.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\"/><br/>"
        + "Items <pt:logic.value pt:value=\"$pagination.start\"/>-<pt:logic.value pt:value=\"$pagination.end\"/> "
        + "of <pt:logic.value pt:value=\"$pagination.total\"/><br/>"
        + "<pt:core.html pt:tag=\"a\" href=\"$pagination.previousurl\">Previous</pt:core.html><br/>"
        + "<pt:logic.foreach pt:data=\"pages\" pt:var=\"page\"><br/>"
        + "<pt:core.html pt:tag=\"a\" href=\"$page.url\"><pt:logic.value pt:value=\"$page.number\"/></pt:core.html><br/>"
        + "</pt:logic.foreach><br/>"
        + "<pt:core.html pt:tag=\"a\" href=\"$pagination.nexturl\">Next</pt:core.html></code>");

    private PaginationDataConstants() {
    }
}
