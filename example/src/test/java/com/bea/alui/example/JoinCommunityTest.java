/*
 * Renders the joincommunitypageeditor layout file, or a single tag, on the demo portal with that
 * page selected. It checks the generated scripts and form, plus the shared variables that Main
 * appends as "name = value" lines with lists written item by item. Most checks look for
 * newline-bounded substrings, so a variable's whole printed value must match while the rest of the
 * output may vary. Browse and search outputs are rendered again for each assertion, so every check
 * starts from a fresh portal.
 */
package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.portalpages.browsing.objectselection.ObjectSelectionModel;

/**
 * The joincommunitypageeditor tags through the engine, on the example's layout and demo portal: browse mode
 * (the default) and search mode (--search), then the errors of a page without the models they need.
 */
public class JoinCommunityTest {

    /**
     * Main.Run does not take the page from a file name as main does, so every call passes this
     * option to have DemoPortal fill the join-community models.
     */
    private static final String PAGE = "--page=joincommunitypageeditor";
    /**
     * Prefix of the cached-space URLs in the expected output; folder, pagination and invitation
     * URLs append their control and parameters to it.
     */
    private static final String BASE = "/portal/server.pt?space=DemoPortal&cached=true";

    private static String Layout() throws IOException {
        // The path is relative, so the tests must run with the directory that holds layouts/ as
        // the working directory, or reading throws.
        return new String(Files.readAllBytes(Paths.get("layouts/joincommunitypageeditor.html")), StandardCharsets.UTF_8);
    }

    private static String Browse() throws IOException {
        return Main.Run(Layout(), PAGE);
    }

    private static String Search() throws IOException {
        return Main.Run(Layout(), PAGE, "--search");
    }

    /**
     * Each missing part fails with the whole output in the message, so a mismatch can be read off
     * directly.
     */
    private static void AssertContains(String output, String... parts) {
        for (String part : parts) {
            assertTrue("missing: " + part + "\nin:\n" + output, output.contains(part));
        }
    }

    /**
     * Only XPIllegalStateException is caught and checked by message; any other exception escapes
     * and errors the test, and fail's AssertionError is not caught either.
     */
    private static void AssertFails(String layout, String message, String... options) {
        try {
            Main.Run(layout, options);
            fail("expected an XPIllegalStateException");
        } catch (XPIllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void testAddCommunitiesFlyoutData() throws IOException {
        // The leading and trailing newlines pin the complete value, not just a prefix of it.
        AssertContains(Browse(), "\njoinflyouturl = /portal/server.pt?space=CommunitySelection&control=JoinCommunities&MaxResultColumns=3\n");
    }

    @Test
    public void testBrowseBreadCrumbsData() throws IOException {
        // Only the current folder, last in the path, gets EMPTY_STRING as its URL; the names are
        // written raw, and search mode stores an empty list rather than no variable.
        AssertContains(Browse(), "\nbreadcrumbs = (2 items)\n"
                + "  [0] {name=Communities, id=1, url=" + BASE + "&control=OpenSubFolder&subfolderID=1}\n"
                + "  [1] {name=Sales & Marketing, id=25, url=EMPTY_STRING}\n");
        AssertContains(Search(), "\nbreadcrumbs = (0 items)\n");
    }

    @Test
    public void testBrowseSubFoldersData() throws IOException {
        // Unlike the breadcrumb names, subfolder descriptions come out HTML-encoded; search mode
        // again stores an empty list.
        AssertContains(Browse(), "\nsubfolders = (2 items)\n"
                + "  [0] {name=Regional Sales, description=Communities of the regional sales teams, id=31, url=" + BASE + "&control=OpenSubFolder&subfolderID=31}\n"
                + "  [1] {name=Product Marketing, description=Launch &amp; campaign &lt;planning&gt;, id=32, url=" + BASE + "&control=OpenSubFolder&subfolderID=32}\n");
        AssertContains(Search(), "\nsubfolders = (0 items)\n");
    }

    @Test
    public void testBrowseMode() throws IOException {
        // The generated openFolder maps -1 to 25, the current folder's id in the breadcrumbs, and
        // loads the folder into the flyout the layout names; browsemode is stored as true here and
        // false with --search.
        AssertContains(Browse(), "<script type=\"text/javascript\">openFolder = function(id)\n{\n"
                + "  if (id == -1) {\n    id = 25;\n  }\n"
                + "  var strURL = '" + BASE + "&control=OpenSubFolder&subfolderID=' + id;\n"
                + "  var request = new PTHTTPGETRequest(strURL, PTFlyoutJoinCommunities.addContent);\n"
                + "  request.invoke();\n}\n</script>", "\nbrowsemode = true\n");
        AssertContains(Search(), "\nbrowsemode = false\n");

        // no community folder: no -1 branch; no pt:id: no flag
        DemoSpace space = DemoPortal.Create(PAGE);
        ((ObjectSelectionModel) space.GetModel("ObjectSelection")).SetSelectorCommunityFolderID(0);
        // pt:openFolder names the function and pt:flyoutID picks the flyout object, so "JC" yields
        // PTFlyoutJC.addContent.
        String output = Main.Render("<pt:joincommunitypageeditor.joincommunitybrowsemode pt:flyoutID=\"JC\" pt:openFolder=\"openCommunityFolder\"/>", space);
        assertEquals("<script type=\"text/javascript\">openCommunityFolder = function(id)\n{\n"
                + "  var strURL = '" + BASE + "&control=OpenSubFolder&subfolderID=' + id;\n"
                + "  var request = new PTHTTPGETRequest(strURL, PTFlyoutJC.addContent);\n"
                + "  request.invoke();\n}\n</script>", output);
    }

    /**
     * Browse-mode descriptions are HTML-encoded, while the search results keep their <b>
     * highlighting markup as given; an empty description prints as nothing after the equals sign.
     */
    @Test
    public void testCommunityData() throws IOException {
        // browse: the second page of 3 (items 4-6) of the folder's 8 communities
        AssertContains(Browse(), "\ncommunities = (3 items)\n"
                + "  [0] {name=Customer Success, description=Renewals &amp; customer references, id=304, invitationid=3, isalreadyjoined=true, mandatory=false, lastmodified=1/21/08 4:45 PM}\n"
                + "  [1] {name=Sales Kickoff 2008, description=Agenda and sessions of the January kickoff, id=305, invitationid=4, isalreadyjoined=true, mandatory=true, lastmodified=1/14/08 8:00 AM}\n"
                + "  [2] {name=Competitive Intelligence, description=, id=306, invitationid=5, isalreadyjoined=false, mandatory=false, lastmodified=11/30/07 10:15 AM}\n");
        // search: the results on the page
        AssertContains(Search(), "\ncommunities = (3 items)\n"
                + "  [0] {name=Sales Operations, description=Forecasts, quotas and territory planning for the <b>sales</b> teams, id=301, invitationid=0, isalreadyjoined=false, mandatory=false, lastmodified=1/7/08 9:30 AM}\n"
                + "  [1] {name=Sales Kickoff 2008, description=Agenda and sessions of the January <b>sales</b> kickoff, id=305, invitationid=1, isalreadyjoined=true, mandatory=true, lastmodified=1/14/08 8:00 AM}\n"
                + "  [2] {name=EMEA Sales, description=The European <b>sales</b> team's community, id=311, invitationid=2, isalreadyjoined=false, mandatory=false, lastmodified=1/10/08 12:00 PM}\n");
    }

    @Test
    public void testCommunityDataWritesNothingInTheSection508Style() throws IOException {
        // In the Section 508 access style the tag writes nothing, not even its body, and stores no
        // variable, since no shared-variables section follows.
        String output = Main.Run("<pt:joincommunitypageeditor.communitydata pt:id=\"communities\">body</pt:joincommunitypageeditor.communitydata>",
                PAGE, "--section508");
        assertEquals("", output);
    }

    @Test
    public void testCommunityJS() throws IOException {
        // The URL that processJoinCommunity receives in both the join and the leave functions.
        String json = "'/portal/server.pt/api/v1/user/current'";
        // Each expected fragment is its own script block or function; the opennewwindow.js include
        // comes right after the last script block.
        AssertContains(Browse(),
                "<script type=\"text/javascript\">var popupWindow = null;\nclosePopup = function()",
                "joinCommunity = function(id)\n{\n  jc.processJoinCommunity(id, " + json + ");\n",
                "<script type=\"text/javascript\">leaveCommunity = function(id)\n{\n  jc.processLeaveCommunity(id, " + json + ");\n}\n</script>",
                "<script type=\"text/javascript\">previewCommunity = function(id, isalreadyjoined)\n{\n"
                        + "  var strURL = '/portal/server.pt?space=PreviewCommunity&cached=false&subspace=CommunitySelection&control=PreviewCommunity"
                        + "&page=PreviewCommunity&PreviewType=1&JoinCommunityJS=parent.opener.joinCommunityFromPreview"
                        + "&CommunityID=' + id + '&CommunityChecked=' + isalreadyjoined;\n  OpenLargePreviewWindow(strURL);\n}\n"
                        + "joinCommunityFromPreview = function(id, popup)\n{\n  popupWindow = popup;\n  joinCommunity(id);\n}\n</script>",
                "inviteToCommunity = function(invitationID)\n{\n  OpenNewWindow('" + BASE
                        + "&control=InvitationPopup&page=CommunityInvitationPopup&ObjectInviteIndex=' + invitationID, 'SendToOthers', ",
                "<script type=\"text/javascript\">swapCommunity = function(id)\n",
                "onclickString = onclickString.replace('joinCommunity','leaveCommunity');",
                "</script><script type=\"text/javascript\" src=\"/imageserver/js/opennewwindow.js\"></script>");

        // only what the attributes ask for
        String leave = Main.Run("<pt:joincommunitypageeditor.communityjs pt:flyoutID=\"JC\" pt:leave=\"leaveCommunity\"/>", PAGE);
        // Asking only for leave also brings swapCommunity, which rewrites an onclick from
        // joinCommunity to leaveCommunity, but not the join function or the window include.
        AssertContains(leave, "leaveCommunity = function(id)", "swapCommunity = function(id)");
        assertFalse(leave, leave.contains("processJoinCommunity") || leave.contains("opennewwindow.js"));
        String preview = Main.Run("<pt:joincommunitypageeditor.communityjs pt:flyoutID=\"JC\" pt:preview=\"previewCommunity\"/>", PAGE);
        // Preview alone brings the window include but neither joinCommunityFromPreview nor
        // swapCommunity; with no function attribute at all the tag writes nothing.
        AssertContains(preview, "previewCommunity = function(id, isalreadyjoined)", "src=\"/imageserver/js/opennewwindow.js\"");
        assertFalse(preview, preview.contains("joinCommunityFromPreview = function") || preview.contains("swapCommunity"));
        assertEquals("", Main.Run("<pt:joincommunitypageeditor.communityjs pt:flyoutID=\"JC\"/>", PAGE));
    }

    @Test
    public void testPaginationData() throws IOException {
        // There are 8 communities at 3 per page, giving lastpage 3. Showing items 4-6 makes page 2
        // current, so previous starts at item 1 and next at item 7. Only the current page in the
        // pages list lacks a url.
        String browseURL = BASE + "&control=ObjectSelectAction&firstitem=";
        AssertContains(Browse(), "<script type=\"text/javascript\">paginate = function(url)\n{\n"
                + "  var request = new PTHTTPGETRequest(url, PTFlyoutJoinCommunities.addContent);\n  request.invoke();\n}\n</script>\n"
                + "<div class=\"ali-pagination\">Communities on this page</div>",
                "\npagination = {total=8, numperpage=3, start=4, end=6, previousurl=" + browseURL + "1, lastpage=3, nexturl=" + browseURL + "7}\n"
                + "pages = (3 items)\n"
                + "  [0] {number=1, start=1, end=3, url=" + browseURL + "1}\n"
                + "  [1] {number=2, start=4, end=6}\n"
                + "  [2] {number=3, start=7, end=8, url=" + browseURL + "7}");

        // search: the host SearchPaginationHelper, with the URLs of JoinCommunitySearchURLHelper
        String searchURL = BASE + "&control=SearchPagination&order=&start=4&num=3";
        // Search gives 5 results at 3 per page, so lastpage is 2; on page 1 there is no
        // previousurl, and the next page starts at 4 and ends at 5.
        AssertContains(Search(), "\npagination = {total=5, numperpage=3, start=1, end=3, lastpage=2, nexturl=" + searchURL + "}\n"
                + "pages = (2 items)\n"
                + "  [0] {number=1, start=1, end=3}\n"
                + "  [1] {number=2, start=4, end=5, url=" + searchURL + "}");

        // browse, no pages around the current one: links to the first and last pages
        String alone = Main.Run("<pt:joincommunitypageeditor.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\" pt:flyoutID=\"JC\" pt:pagestodisplay=\"0\"/>", PAGE);
        // With zero pages around the current one, the pages list holds page 2 alone. firstpageurl
        // and lastpageurl then appear, pointing at items 1 and 7; the default rendering does not
        // store them.
        AssertContains(alone, "\npagination = {total=8, numperpage=3, start=4, end=6, previousurl=" + browseURL + "1, lastpage=3, "
                + "firstpageurl=" + browseURL + "1, lastpageurl=" + browseURL + "7, nexturl=" + browseURL + "7}\n"
                + "pages = (1 items)\n  [0] {number=2, start=4, end=6}");
    }

    @Test
    public void testSearchForm() throws IOException {
        // The hidden fields post the search back to the portal, with one in_hi_req_adminfolders
        // per folder of the breadcrumb path, 1 and 25. checkCommunitySearch compares the query box
        // against its default text before alerting.
        AssertContains(Browse(), "<form name=\"communitySearch\" id=\"communitySearch\" onsubmit=\"return checkCommunitySearch();\" "
                + "action=\"/portal/server.pt?space=DemoPortal\" method=\"POST\">"
                + "<input type=\"hidden\" name=\"in_hi_space\" value=\"DemoPortal\"/>"
                + "<input type=\"hidden\" name=\"in_hi_spaceID\" value=\"1\"/>"
                + "<input type=\"hidden\" name=\"in_hi_control\" value=\"PassthruControl\"/>"
                + "<input type=\"hidden\" name=\"passthruControl\" value=\"ObjectSelectAction\"/>"
                + "<input type=\"hidden\" name=\"displaysearch\" value=\"true\"/>"
                + "<input type=\"hidden\" name=\"mainControl\" value=\"searchstart\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_classids\" value=\"512\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_adminfolders\" value=\"1\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_adminfolders\" value=\"25\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_includesubfolders\" value=\"true\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_maxresults\" value=\"30\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_setting70\" value=\"1\"/>"
                + "<script type=\"text/javaScript\">\ncheckCommunitySearch = function() {\n",
                "(searchForm.elements[i].value == \"Search communities\")",
                "submitCommunitySearch = function() {\n  if (checkCommunitySearch()) {\n    var searchForm = document.communitySearch;\n"
                + "    PTFlyoutJoinCommunities.cursorWait();\n"
                + "    var request = new PTHTTPPOSTRequest(searchForm.action, searchForm, PTFlyoutJoinCommunities.addContent);\n",
                "alert('Please enter a search term.');",
                "handleSearchEvent = function(evt) {\n",
                "</script>\n\n<input type=\"text\" name=\"in_tx_query\" value=\"Search communities\" onkeydown=\"return handleSearchEvent(event);\"/>\n"
                + "<a href=\"#\" onclick=\"return submitCommunitySearch();\">Search</a>\n</form>");

        // no flyout: the form is submitted as a page
        String page = Main.Run("<pt:joincommunitypageeditor.joincommunitysearchform pt:flyoutID=\"\" pt:name=\"find\" pt:defaulttext=\"Find\"/>", PAGE);
        // pt:name renames the form and its document reference while the id stays communitySearch;
        // no PTHTTPPOSTRequest is built.
        AssertContains(page, "<form name=\"find\" id=\"communitySearch\"", "var searchForm = document.find;\n    searchForm.submit();\n");
        assertFalse(page, page.contains("PTHTTPPOSTRequest"));
        DemoSpace space = DemoPortal.Create(PAGE);
        // The alert text comes from the space's string table, so replacing that entry changes the
        // message; the apostrophe is escaped for the single-quoted JavaScript string.
        space.SetString(468, "ptmsgs_portalinfrastructure", "Saisissez d'abord un terme.");
        AssertContains(Main.Render("<pt:joincommunitypageeditor.joincommunitysearchform pt:flyoutID=\"\" pt:defaulttext=\"Find\"/>", space),
                "alert('Saisissez d\\'abord un terme.');");
    }

    @Test
    public void testWithoutObjectSelection() throws IOException {
        // The full layout and the paginationdata tag alone both fail with this message once the
        // ObjectSelection model is removed.
        String message = "This tag requires a page with the ObjectSelectionModel. None was found in the current ActivitySpace.";
        AssertFails(Layout(), message, PAGE, "--without=ObjectSelection");
        AssertFails("<pt:joincommunitypageeditor.paginationdata pt:id=\"pagination\" pt:pageslist=\"pages\" pt:flyoutID=\"JC\"/>",
                message, PAGE, "--without=ObjectSelection");
    }

    @Test
    public void testCommunityDataWithoutSearchResult() throws IOException {
        // browse mode needs it too, for the date format
        AssertFails(Layout(), "This tag requires a page with the SearchResultModel. None was found in the current ActivitySpace.",
                PAGE, "--without=SearchResult");
    }
}
