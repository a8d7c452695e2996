/*
 * Checks the kdpage tags on the demo Knowledge Directory page by rendering one tag at a time and
 * comparing the shared variables that Main prints after the HTML. A test either uses the portal as
 * DemoPortal fills it, or first changes the DirModel in a fresh space. The changes cover its
 * current folder, path, rights, type filter, description type, page size, card range or folder
 * rows. The stored lists, URLs and flags are then checked against that state. The last test
 * removes the Dir model and expects every tag listed there to fail with its own message.
 */
package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPNullPointerException;
import com.plumtree.portalpages.browsing.directory.DirModel;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.server.PTQueryResult;

public class KDPageTest {

    /** The start of the URLs that repost the folder page. */
    private static final String REPOST = "/portal/server.pt?space=DemoPortal&cached=true&control=DirRepost&";

    /**
     * Prefix of folder-open URLs; the tags append the folder id, a mode and, for links, the
     * URL-encoded name and title.
     */
    private static final String FOLDER_URL = "/portal/server.pt?open=17&objID=";

    /**
     * Prepends --page=kdpage so DemoPortal fills the directory models; the caller's options
     * follow, such as --without=Dir or --browsebysearch.
     */
    private static DemoSpace Space(String... options) {
        String[] all = new String[options.length + 1];
        all[0] = "--page=kdpage";
        System.arraycopy(options, 0, all, 1, options.length);
        return DemoPortal.Create(all);
    }

    /**
     * The Dir model that the tags read; tests change it before rendering, so a render on the same
     * space shows the new state.
     */
    private static DirModel Dir(DemoSpace space) {
        return (DirModel) space.GetModel("Dir");
    }

    /**
     * Renders the layout on the demo Knowledge Directory page; returns the shared variables as Main writes them
     * (with the narrow space that newer JDKs put before AM/PM written as a space).
     */
    private static String Variables(String layout, DemoSpace space) {
        String output = Main.Render(layout, space).replace('\u202f', ' ');
        // Keeps only the text after the separator line, so expectations start with the first
        // variable name and leave out the HTML.
        return output.substring(output.indexOf("--- shared variables ---\n") + "--- shared variables ---\n".length());
    }

    private static String Variables(String layout, String... options) {
        return Variables(layout, Space(options));
    }

    @Test
    public void BreadCrumbsGiveThePathToTheCurrentFolderWhichHasNoURLAndEncodedNames() {
        // Every crumb but the last links to its folder, with the name and title URL-encoded,
        // spaces as +; the current folder, Sales Reports with id 205, has EMPTY_STRING as its URL.
        assertEquals("crumbs = (3 items)\n"
                + "  [0] {name=Knowledge Directory, id=1, url=" + FOLDER_URL + "1&mode=1&name=Knowledge+Directory&title=Knowledge+Directory}\n"
                + "  [1] {name=Sales, id=204, url=" + FOLDER_URL + "204&mode=1&name=Sales&title=Sales}\n"
                + "  [2] {name=Sales Reports, id=205, url=EMPTY_STRING}",
                Variables("<pt:kdpage.breadcrumbsdata pt:id=\"crumbs\"/>"));
        DemoSpace space = Space();
        PTQueryResult path = new PTQueryResult();
        path.AddRow(16, "R&D <Labs>", 1, 205);
        // A path of one row makes its only crumb the current folder, with no URL, and the name is
        // HTML-encoded in the list.
        Dir(space).SetBreadCrumbPath(new ASQueryResultWrapper(path));
        assertEquals("crumbs = (1 items)\n  [0] {name=R&amp;D &lt;Labs&gt;, id=205, url=EMPTY_STRING}",
                Variables("<pt:kdpage.breadcrumbsdata pt:id=\"crumbs\"/>", space));
        // Setting the current folder to id 1, the first folder of the default path, without
        // setting a new path, changes that crumb to the new folder's id and name.
        Dir(space).SetCurrentFolder(1, "R&D <Root>", 1, 0);
        assertEquals("crumbs = (1 items)\n  [0] {name=R&amp;D &lt;Root&gt;, id=1, url=EMPTY_STRING}",
                Variables("<pt:kdpage.breadcrumbsdata pt:id=\"crumbs\"/>", space));
    }

    @Test
    public void CreateFolderDisplayWritesTheLinkAndThePopupScriptForTheCurrentFolder() {
        // The popup opens a DirRepost URL that passes the current folder, 205, as parentFolder.
        String script = "<script type=\"text/javaScript\">function DirCreateFolderPopup()\n{\n  window.open('"
                + "/portal/server.pt?space=DemoPortal&cached=true&control=DirRepost&page=CreateFolderDP&parentFolder=205', "
                + "'CreateFolder', 'location=no,menubar=no,height=180,width=400');\n}\n</script>";
        assertEquals("<a href=\"#\" onclick=\"DirCreateFolderPopup(); return false;\" title=\"Create Folder\">Create Folder</a>" + script,
                Main.Run("<pt:kdpage.createfolderdisplay pt:id=\"cf\"/>", "--page=kdpage"));
        // pt:text sets both the link text and its title, the tag body is dropped, and the popup
        // script is written after all the output, outside the paragraph.
        String html = Main.Run("<p><pt:kdpage.createfolderdisplay pt:id=\"cf\" pt:text=\"New Subfolder\">ignored</pt:kdpage.createfolderdisplay></p>",
                "--page=kdpage");
        assertEquals("<p><a href=\"#\" onclick=\"DirCreateFolderPopup(); return false;\" title=\"New Subfolder\">New Subfolder</a></p>" + script,
                html);
    }

    @Test
    public void CurrentFolderGivesItsDataWithParentAndEditURLs() {
        // For folder 205 the parent URL opens 204, the crumb above it, and the edit URL opens 205
        // in mode 2; level 3 matches its place as the third crumb.
        assertEquals("folder = {name=Sales Reports, id=205, level=3, parenturl=" + FOLDER_URL + "204&mode=1, editurl=" + FOLDER_URL
                + "205&mode=2, canaddexpert=true}", Variables("<pt:kdpage.currentfolderdata pt:id=\"folder\"/>"));
        DemoSpace space = Space();
        // At folder 1, level 1, no parent URL is written; with these rights no edit URL is written
        // either, and canaddexpert turns false.
        Dir(space).SetCurrentFolder(1, "R&D <Root>", 1, 0);
        Dir(space).SetFolderRights(false, true, true);
        assertEquals("folder = {name=R&amp;D &lt;Root&gt;, id=1, level=1, parenturl=EMPTY_STRING, editurl=EMPTY_STRING, canaddexpert=false}",
                Variables("<pt:kdpage.currentfolderdata pt:id=\"folder\"/>", space));
    }

    @Test
    public void ColumnHeadersGiveAscendingAndDescendingSortURLsWithTheSortedOneMarked() {
        // Each of the four columns gives an ascending entry with its id and a descending one with
        // the negated id, eight in all. The entry matching the current sort, -3 here, is marked.
        String headers = Variables("<pt:kdpage.documentcolumnheadersdata pt:id=\"headers\"/>");
        assertTrue(headers, headers.startsWith("headers = (8 items)\n"
                + "  [0] {name=Name (ascending), id=1, sorturl=" + REPOST + "sortBy=1, sorton=false}\n"
                + "  [1] {name=Name (descending), id=-1, sorturl=" + REPOST + "sortBy=-1, sorton=false}\n"));
        // Description entries get EMPTY_STRING as sorturl, so that column is listed but offers no
        // sort link.
        assertTrue(headers, headers.endsWith("\n"
                + "  [4] {name=Last Modified (ascending), id=3, sorturl=" + REPOST + "sortBy=3, sorton=false}\n"
                + "  [5] {name=Last Modified (descending), id=-3, sorturl=" + REPOST + "sortBy=-3, sorton=true}\n"
                + "  [6] {name=Description (ascending), id=4, sorturl=EMPTY_STRING, sorton=false}\n"
                + "  [7] {name=Description (descending), id=-4, sorturl=EMPTY_STRING, sorton=false}"));
    }

    @Test
    public void DocumentFilterGivesEachTypeAndTheNoneEntryWithTheCurrentOneOn() {
        // The four document types are followed by the All Types entry, id -1, which is on by
        // default. Each URL reposts with typeID set to the entry's id.
        String types = Variables("<pt:kdpage.documentfilterdata pt:id=\"types\"/>");
        assertTrue(types, types.startsWith("types = (5 items)\n"
                + "  [0] {name=Adobe PDF, url=" + REPOST + "typeID=101, id=101, on=false}\n"));
        assertTrue(types, types.contains("\n  [2] {name=Microsoft PowerPoint, ") && types.contains("\n  [3] {name=Web Page, "));
        assertTrue(types, types.endsWith("\n  [4] {name=All Types, url=" + REPOST + "typeID=-1, id=-1, on=true}"));
        DemoSpace space = Space();
        // Choosing type 102 moves the on flag to that entry and off All Types, which stays last.
        Dir(space).SetDocumentTypeId(102);
        types = Variables("<pt:kdpage.documentfilterdata pt:id=\"types\"/>", space);
        assertTrue(types, types.contains("\n  [1] {name=Microsoft Excel, url=" + REPOST + "typeID=102, id=102, on=true}\n"));
        assertTrue(types, types.endsWith("\n  [4] {name=All Types, url=" + REPOST + "typeID=-1, id=-1, on=false}"));
    }

    @Test
    public void DocumentsGiveThePageWithFormattedDatesAndAbbreviatedDescriptions() {
        // Each document gives its icon, open URL, formatted dates, description and a
        // custompropskey of customprop plus its index. With the default description type, a long
        // description is cut and ends with "...".
        String docs = Variables("<pt:kdpage.documentsdata pt:id=\"docs\"/>");
        assertTrue(docs, docs.startsWith("docs = (5 items)\n"
                + "  [0] {name=Q1 2026 Sales Summary, id=311, imagesrc=/imageserver/images/pdf.gif, "
                + "url=/portal/server.pt?open=18&objID=311&name=Q1+2026+Sales+Summary&title=Q1+2026+Sales+Summary, "
                + "createdate=4/2/26, 10:30 AM, modifieddate=4/15/26, 5:05 AM, description=Sales by region for the first quarter of 2026., "
                + "custompropskey=customprop0, typeid=101}\n"));
        assertTrue(docs, docs.contains(", description=The open opportunities of each sales region, with their expected close dates, "
                + "amounts and owners, up..., custompropskey=customprop1, typeid=102}\n"));
        assertTrue(docs, docs.contains("[2] {name=Top 20 Accounts, id=313,"));
        // A document without a description stores EMPTY_STRING instead of an empty value.
        assertTrue(docs, docs.contains("description=EMPTY_STRING, custompropskey=customprop2"));
        assertTrue(docs, docs.endsWith("[4] {name=Sales Kickoff Slides, id=315, imagesrc=/imageserver/images/ppt.gif, "
                + "url=/portal/server.pt?open=18&objID=315&name=Sales+Kickoff+Slides&title=Sales+Kickoff+Slides, "
                + "createdate=5/18/26, 9:40 AM, modifieddate=5/19/26, 6:10 AM, description=Slides of the May sales kickoff., "
                + "custompropskey=customprop4, typeid=104}"));
    }

    @Test
    public void DocumentsShowFullOrNoDescriptionsAsTheDescriptionTypeSays() {
        DemoSpace space = Space();
        // "DL" writes the long description whole, and "DN" leaves every description empty.
        Dir(space).SetDocDescriptionType("DL");
        assertTrue(Variables("<pt:kdpage.documentsdata pt:id=\"docs\"/>", space).contains("with their expected close dates, amounts and owners, "
                + "updated every Friday by the regional sales managers., custompropskey=customprop1"));
        Dir(space).SetDocDescriptionType("DN");
        String docs = Variables("<pt:kdpage.documentsdata pt:id=\"docs\"/>", space);
        // split drops only trailing empty strings and the text ends with a brace, so the piece
        // count minus one counts the occurrences: five, one per document.
        assertEquals(5, docs.split("description=EMPTY_STRING").length - 1);
    }

    @Test
    public void DocumentsBrowsedBySearchReadTheSearchFieldsAndStoreCustomProperties() {
        // In browse-by-search mode each document's custom properties are stored as their own list,
        // named by its custompropskey. Those lists print before the docs list, whose fields match
        // the default mode.
        String docs = Variables("<pt:kdpage.documentsdata pt:id=\"docs\"/>", "--browsebysearch");
        assertTrue(docs, docs.startsWith("customprop0 = (2 items)\n  [0] {value=All regions}\n  [1] {value=Dana Whitfield}\n"
                + "customprop1 = (2 items)\n  [0] {value=North America}\n  [1] {value=Luis Ortega}\n"));
        assertTrue(docs, docs.contains("customprop4 = (2 items)\n  [0] {value=All regions}\n  [1] {value=Luis Ortega}\ndocs = (5 items)\n"
                + "  [0] {name=Q1 2026 Sales Summary, id=311, imagesrc=/imageserver/images/pdf.gif, "));
        assertTrue(docs, docs.endsWith("createdate=5/18/26, 9:40 AM, modifieddate=5/19/26, 6:10 AM, description=Slides of the May sales kickoff., "
                + "custompropskey=customprop4, typeid=104}"));
    }

    @Test
    public void DocumentsPerPageSelectsTheCurrentSettingAndAddsItWhenNotListed() {
        // The listed values become repost URLs with numCards; the current setting, 5, is the
        // selected one.
        assertEquals("perpage = (3 items)\n"
                + "  [0] {url=" + REPOST + "numCards=5, name=5, selected=true}\n"
                + "  [1] {url=" + REPOST + "numCards=10, name=10, selected=false}\n"
                + "  [2] {url=" + REPOST + "numCards=25, name=25, selected=false}",
                Variables("<pt:kdpage.documentsperpagedata pt:id=\"perpage\" pt:value=\"5,10,25\"/>"));
        // When the current setting is not among the values, it is appended at the end and
        // selected, so "10,20" yields three entries.
        assertEquals("perpage = (3 items)\n"
                + "  [0] {url=" + REPOST + "numCards=10, name=10, selected=false}\n"
                + "  [1] {url=" + REPOST + "numCards=20, name=20, selected=false}\n"
                + "  [2] {url=" + REPOST + "numCards=5, name=5, selected=true}",
                Variables("<pt:kdpage.documentsperpagedata pt:id=\"perpage\" pt:value=\"10,20\"/>"));
    }

    @Test
    public void RelatedResourcesGiveTheTypesResourcesCutToTheLimit() {
        // pt:limit="2" cuts the list to two and stores hasmore plus the pt:id as true because that
        // type has more resources. Each URL opens the resource in mode 2 with its name encoded.
        assertEquals("portlets = (2 items)\n"
                + "  [0] {name=Sales Dashboard, description=Bookings this quarter, id=301, url=/portal/server.pt?open=43&objID=301&name=Sales+Dashboard&mode=2}\n"
                + "  [1] {name=Pipeline Chart, description=EMPTY_STRING, id=302, url=/portal/server.pt?open=43&objID=302&name=Pipeline+Chart&mode=2}\n"
                + "hasmoreportlets = true",
                Variables("<pt:kdpage.relatedresourcesdata pt:id=\"portlets\" pt:type=\"73\" pt:limit=\"2\"/>"));
        // Several tags in one layout each store their list and flag. A limit of 3 with three
        // resources leaves the flag false, and a type with no resources stores an empty list and
        // false.
        String all = Variables("<pt:kdpage.relatedresourcesdata pt:id=\"c\" pt:type=\"71\"/><pt:kdpage.relatedresourcesdata pt:id=\"f\" pt:type=\"72\"/>"
                + "<pt:kdpage.relatedresourcesdata pt:id=\"e\" pt:type=\"74\" pt:limit=\"3\"/><pt:kdpage.relatedresourcesdata pt:id=\"m\" pt:type=\"75\"/>"
                + "<pt:kdpage.relatedresourcesdata pt:id=\"none\" pt:type=\"76\"/>");
        assertTrue(all, all.startsWith("c = (2 items)\n  [0] {name=Sales Community, description=Where the sales team meets, id=1001, "
                + "url=/portal/server.pt?open=512&objID=1001&name=Sales+Community&mode=2}\n"));
        assertTrue(all, all.contains("  [1] {name=Finance Reports, description=Budgets &amp; actuals, id=221, "
                + "url=/portal/server.pt?open=17&objID=221&name=Finance+Reports&mode=2}\nhasmoref = false\ne = (3 items)\n"));
        assertTrue(all, all.contains("\nhasmoree = false\nm = (1 items)\n  [0] {name=Mei Chen, description=Knowledge Directory administrator, "
                + "id=54, url=/portal/server.pt?open=1&objID=54&name=Mei+Chen&mode=2}\nhasmorem = false\n"));
        assertTrue(all, all.endsWith("\nnone = (0 items)\nhasmorenone = false"));
    }

    @Test
    public void SubFoldersGiveTheChildrenAndEachOnesOwnSubfolders() {
        // Each folder's own subfolder list, keyed subfoldersof plus its id, prints before the list
        // that refers to it, so grandchildren come before the folders variable. Level counts
        // depth: 4 for children of the level-3 current folder, 5 below them.
        String expected = "subfoldersof207 = (0 items)\n"
                + "subfoldersof208 = (0 items)\n"
                + "subfoldersof206 = (2 items)\n"
                + "  [0] {name=Q3 2025, description=EMPTY_STRING, id=207, url=" + FOLDER_URL + "207&mode=1&name=Q3+2025&title=Q3+2025, level=5, "
                + "subsubfolderskey=subfoldersof207}\n"
                + "  [1] {name=Q4 2025, description=Closing the year, id=208, url=" + FOLDER_URL + "208&mode=1&name=Q4+2025&title=Q4+2025, level=5, "
                + "subsubfolderskey=subfoldersof208}\n"
                + "subfoldersof210 = (0 items)\n"
                + "subfoldersof209 = (1 items)\n"
                + "  [0] {name=Q1 2026, description=EMPTY_STRING, id=210, url=" + FOLDER_URL + "210&mode=1&name=Q1+2026&title=Q1+2026, level=5, "
                + "subsubfolderskey=subfoldersof210}\n"
                + "subfoldersof211 = (0 items)\n"
                + "folders = (3 items)\n"
                + "  [0] {name=2025, description=Reports of 2025, id=206, url=" + FOLDER_URL + "206&mode=1&name=2025&title=2025, level=4, "
                + "subsubfolderskey=subfoldersof206}\n"
                + "  [1] {name=2026, description=Reports of 2026, id=209, url=" + FOLDER_URL + "209&mode=1&name=2026&title=2026, level=4, "
                + "subsubfolderskey=subfoldersof209}\n"
                + "  [2] {name=Forecasts, description=Quarterly forecasts, id=211, url=" + FOLDER_URL + "211&mode=1&name=Forecasts&title=Forecasts, "
                + "level=4, subsubfolderskey=subfoldersof211}";
        assertEquals(expected, Variables("<pt:kdpage.subfoldersdata pt:id=\"folders\"/>"));
        // Browse-by-search mode gives exactly the same folder lists.
        assertEquals(expected, Variables("<pt:kdpage.subfoldersdata pt:id=\"folders\"/>", "--browsebysearch"));
        DemoSpace space = Space();
        PTQueryResult folders = new PTQueryResult();
        // A row with a null description gives EMPTY_STRING, and the name comes out HTML-encoded.
        folders.AddRow(131072, 4, 16, "R&D <Labs>", 1, 206, 32, null);
        Dir(space).SetFolderQueryResult(new ASQueryResultWrapper(folders));
        String labs = Variables("<pt:kdpage.subfoldersdata pt:id=\"folders\"/>", space);
        assertTrue(labs, labs.contains("\n  [0] {name=R&amp;D &lt;Labs&gt;, description=EMPTY_STRING, id=206, "));
    }

    @Test
    public void SubmitSourcesGiveTheDataSourcesWithTheGatewayLinkOfRemoteFileSources() {
        // Only the remote file source gets a gateway url and a wsid, with its return URL
        // percent-encoded inside; the others carry just name, id and type.
        String sources = "sources = (3 items)\n"
                + "  [0] {name=Web Page, id=1, type=web}\n"
                + "  [1] {name=Remote File Upload, id=2, type=file, url=/portal/server.pt/gateway/PTARGS_0_0_210_0_0_47/"
                + "http%3B/upload.demo.local/submit.jsp?in_hi_ReturnURL=%2Fportal%2Fserver.pt%3Fspace%3DDir%26ifcached%3Dtrue%26control%3DDirRepost"
                + "%26page%3DDirCardSubmitSimple, wsid=210}\n"
                + "  [2] {name=File Upload, id=3, type=file}";
        assertEquals(sources, Variables("<pt:kdpage.submitsourcedata pt:id=\"sources\"/>"));
        // Removing the Dir model changes nothing, so submitsourcedata does not belong in the final
        // test's tag list.
        assertEquals(sources, Variables("<pt:kdpage.submitsourcedata pt:id=\"sources\"/>", "--without=Dir"));
    }

    @Test
    public void PaginationGivesTheRangeURLsAndThePagesAroundTheCurrentOne() {
        // 23 documents at 5 per page give lastpage 5. Showing 11-15 makes page 3 current, so
        // previous is 6-10, next 16-20 and first 1-5, and the last page is cut to 21-23. With
        // pt:pagestodisplay="1", pages 2 to 4 are listed, and only page 3 has no url.
        assertEquals("pagination = {start=11, total=23, numperpage=5, lastpage=5, end=15, "
                + "previousurl=" + REPOST + "rangeFrom=6&rangeTo=10, nexturl=" + REPOST + "rangeFrom=16&rangeTo=20, "
                + "firstpageurl=" + REPOST + "rangeFrom=1&rangeTo=5, lastpageurl=" + REPOST + "rangeFrom=21&rangeTo=23}\n"
                + "pages = (3 items)\n"
                + "  [0] {number=2, start=6, end=10, url=" + REPOST + "rangeFrom=6&rangeTo=10}\n"
                + "  [1] {number=3, start=11, end=15}\n"
                + "  [2] {number=4, start=16, end=20, url=" + REPOST + "rangeFrom=16&rangeTo=20}",
                Variables("<pt:kdpage.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\" pt:pagestodisplay=\"1\"/>"));
        DemoSpace space = Space();
        // With nothing to show, total, lastpage and end are 0 and no URL is stored, yet the pages
        // list still holds page 1 spanning 1 to 1.
        Dir(space).SetCardRange(1, 0, 0, 0);
        assertEquals("pagination = {start=1, total=0, numperpage=5, lastpage=0, end=0}\npages = (1 items)\n  [0] {number=1, start=1, end=1}",
                Variables("<pt:kdpage.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\"/>", space));
    }

    @Test
    public void PaginationNextURLEndsAtTheLastDocumentWhenTheNextPageIsTheLast() {
        DemoSpace space = Space();
        Dir(space).SetNumDocsPerPage(10);
        // With ten per page and cards 11-20 shown, the next range runs from 21 to the smaller of
        // 30 and the last argument. So 25 gives 21-25, 30 gives 21-30, and 31 still gives 21-30
        // because a page holds ten.
        Dir(space).SetCardRange(11, 20, 10, 25);
        String layout = "<pt:kdpage.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\"/>";
        assertTrue(Variables(layout, space).contains(", nexturl=" + REPOST + "rangeFrom=21&rangeTo=25}\n"));
        Dir(space).SetCardRange(11, 20, 10, 30);
        assertTrue(Variables(layout, space).contains(", nexturl=" + REPOST + "rangeFrom=21&rangeTo=30}\n"));
        Dir(space).SetCardRange(11, 20, 10, 31);
        assertTrue(Variables(layout, space).contains(", nexturl=" + REPOST + "rangeFrom=21&rangeTo=30}\n"));
    }

    @Test
    public void DirTagsNeedTheKnowledgeDirectoryModel() {
        String[] tags = { "breadcrumbsdata", "createfolderdisplay", "currentfolderdata", "documentcolumnheadersdata", "documentfilterdata",
            "documentsdata", "documentsperpagedata pt:value=\"10\"", "relatedresourcesdata pt:type=\"71\"", "subfoldersdata",
            "paginationdata pt:pageslist=\"pages\"" };
        for (String tag : tags) {
            // The name for the message is the text before the first space, so a tag's required
            // attributes can follow in the array.
            String name = tag.split(" ")[0];
            try {
                Main.Run("<pt:kdpage." + tag + " pt:id=\"x\"/>", "--page=kdpage", "--without=Dir");
                fail("no error for " + name);
            } catch (XPNullPointerException e) {
                // Each tag throws XPNullPointerException naming itself once the Dir model is gone;
                // fail's AssertionError is not caught here.
                assertEquals(name + " tag can only be used in the Knowledge Directory Page.", e.getMessage());
            }
        }
    }
}
