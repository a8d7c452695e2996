/*
 * Tests for the portlet page editor tags: each test renders a tag layout against the demo portal
 * and compares the output text exactly or in fragments. Run goes through Main.Run with the editor
 * page chosen, while Space and Main.Render let a test change values, localized strings or models
 * of the demo space before rendering. Rendered output is the tag HTML, then the VARIABLES
 * separator, then a dump of what the tags stored under their pt:id. Options such as --search,
 * --mypage, --section508 and --without=Model switch the demo space. Objects and PortletNames build
 * custom browse models and pull the stored portlet names back out.
 */
package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.portalpages.browsing.objectselection.ObjectSelectionModel;

public class PortletPageEditorTest {

    /**
     * Expected strings embed this separator, so each assertion also fixes where the rendered HTML
     * ends and the stored variables begin.
     */
    private static final String VARIABLES = "\n--- shared variables ---\n";
    /**
     * Browse-mode URLs all begin with this prefix; tests append a control name and its parameters,
     * and the search pagination test rewrites its tail.
     */
    private static final String BROWSE_URL = "/portal/server.pt?space=DemoPortal&cached=true&control=";
    /**
     * Flyout URL the default demo community page stores; the flyout data tag appends sort and
     * column parameters to it.
     */
    private static final String FLYOUT_URL = "/portal/server.pt?open=space&name=FlyoutPortletSelection&CommunityID=301&PageID=302";

    /**
     * The page option is inserted at index 0 so it comes before the caller's options; the list is
     * copied into an ArrayList because the list from Arrays.asList is fixed-size and add would
     * throw UnsupportedOperationException.
     */
    private static String Run(String layout, String... options) {
        List<String> list = new ArrayList<String>(Arrays.asList(options));
        list.add(0, "--page=portletpageeditor");
        return Main.Run(layout, list.toArray(new String[0]));
    }

    /**
     * Creates the same demo space Run would use, but hands it back so a test can change it before
     * calling Main.Render.
     */
    private static DemoSpace Space() {
        return DemoPortal.Create("--page=portletpageeditor");
    }

    /**
     * Passes only when rendering throws XPIllegalStateException with exactly this message.
     */
    private static void AssertFails(String message, String layout, String... options) {
        try {
            Run(layout, options);
            // fail throws AssertionError, which the catch below does not take, so a render that
            // succeeds is reported together with its layout.
            fail("no error for " + layout);
        } catch (XPIllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** A browse model of portlets "Portlet 1".. and bundles "Bundle 1"..: 10 per page, starting at the item first. */
    private static ObjectSelectionModel Objects(int portlets, int bundles, int first) {
        ObjectSelectionModel model = new ObjectSelectionModel();
        // One fixed date is shared by every object; the tests that use this model only read names
        // and paging.
        XPDateTime date = new XPDateTime(2026, 1, 5, 8, 0);
        // The portlet view is added before the bundle view, so item numbers run through all
        // portlets first; with 12 portlets, item 13 is "Bundle 1".
        int view = model.AddObjectView(43);
        for (int i = 1; i <= portlets; i++) {
            // Portlet ids run from 601 and bundle ids from 701, so the two views never share an
            // id.
            model.AddObject(view, 1, 600 + i, 16, "Portlet " + i, 128, date, 524288, 1, 4194304, 0);
        }
        view = model.AddObjectView(55);
        for (int i = 1; i <= bundles; i++) {
            model.AddObject(view, 1, 700 + i, 16, "Bundle " + i, 128, date);
        }
        // First item is counted from 1: Objects(25, 0, 21) shows the third page of ten, items 21
        // to 25.
        model.SetItemsPerPage(10);
        model.SetFirstDisplayableItem(first);
        // The total is the sum of both views, since the paged list runs on from portlets into
        // bundles.
        model.SetTotalItems(portlets + bundles);
        return model;
    }

    /** The names of the portlets that portletdata stored, joined by "|". */
    private static String PortletNames(DemoSpace space) {
        // Each "{name=" entry in the portletdata dump is matched up to its first comma, so group 1
        // is the name alone, in list order.
        Matcher matcher = Pattern.compile("\\{name=([^,]*),").matcher(Main.Render("<pt:portletpageeditor.portletdata pt:id=\"p\"/>", space));
        StringBuilder names = new StringBuilder();
        while (matcher.find()) {
            // A separator goes only between names, so two portlets give "A|B" and no portlets give
            // an empty string.
            names.append(names.length() > 0 ? "|" : "").append(matcher.group(1));
        }
        return names.toString();
    }

    @Test
    public void SortPropertiesListDefaultsAndCustomEntriesInTheOrderAskedWithTheDefaultSortMarked() {
        // The same two custom entries, owner ascending and descending, are reused by all three
        // tags below.
        String entries = "<pt:portletpageeditor.sortpropertyentry pt:propid=\"210\" pt:proptitle=\"Owner (A-Z)\"/>"
                + "<pt:portletpageeditor.sortpropertyentry pt:propid=\"-210\" pt:proptitle=\"Owner (Z-A)\"/>";
        // "first" takes the defaults, "last" sets defpropfirst false and defaultsort -210, and
        // "custom" drops the defaults; the body text "ignored" is not rendered, since the output
        // starts with the separator.
        String output = Run("<pt:portletpageeditor.sortpropertiesdata pt:id=\"first\">ignored" + entries + "</pt:portletpageeditor.sortpropertiesdata>"
                + "<pt:portletpageeditor.sortpropertiesdata pt:id=\"last\" pt:defpropfirst=\"false\" pt:defaultsort=\"-210\">" + entries
                + "</pt:portletpageeditor.sortpropertiesdata>"
                + "<pt:portletpageeditor.sortpropertiesdata pt:id=\"custom\" pt:usedefprop=\"false\">" + entries
                + "</pt:portletpageeditor.sortpropertiesdata>");
        // Each pattern holds a pair of entries; %d is the index of the second entry in the list.
        // The date and owner patterns leave their last brace open so the test can add a
        // defaultsort flag.
        String name = "{title=Name (A-Z), id=1, default=true}\n  [%d] {title=Name (Z-A), id=-1, default=true}";
        String date = "{title=Last Modified (A-Z), id=4, default=true}\n  [%d] {title=Last Modified (Z-A), id=-4, default=true";
        String owner = "{id=210, title=Owner (A-Z), custom=true}\n  [%d] {id=-210, title=Owner (Z-A), custom=true";
        // With no defaultsort attribute, -4 (Last Modified Z-A) is marked, which is the same value
        // currsortpropid stores. In "last" the custom entries come first and -210 is marked. In
        // "custom" only the two custom entries remain and nothing is marked, as -4 is not in the
        // list.
        assertEquals(VARIABLES + "first = (6 items)\n  [0] " + String.format(name, 1) + "\n  [2] " + String.format(date, 3)
                + ", defaultsort=true}\n  [4] " + String.format(owner, 5) + "}"
                + "\nlast = (6 items)\n  [0] " + String.format(owner, 1) + ", defaultsort=true}\n  [2] " + String.format(name, 3)
                + "\n  [4] " + String.format(date, 5) + "}"
                + "\ncustom = (2 items)\n  [0] " + String.format(owner, 1) + "}", output);
    }

    @Test
    public void CurrentSortPropertyIdIsTheSearchSortOrder() {
        // Unlike sortpropertiesdata, this tag renders its body, so "[sorted]" comes before the
        // stored sort id -4.
        assertEquals("[sorted]" + VARIABLES + "sort = -4",
                Run("<pt:portletpageeditor.currsortpropid pt:id=\"sort\">[sorted]</pt:portletpageeditor.currsortpropid>"));
    }

    @Test
    public void AddPortletsFlyoutUrlCarriesTheSortPropertiesAndColumnsOnCommunityAndMyPages() {
        // The sort properties list is stored first so the flyout tag can look it up by the id
        // "props".
        String output = Run("<pt:portletpageeditor.sortpropertiesdata pt:id=\"props\" pt:defaultsort=\"1\"/>"
                + "<pt:portletpageeditor.addportletsflyoutdata pt:id=\"url\" pt:sortprops=\"props\"/>");
        // SortPropID is the list's default sort 1, SearchReturnProps lists the ids of the four
        // default entries with URL-encoded commas (%2C), and MaxResultColumns is 3 when no
        // attribute sets it.
        assertTrue(output, output.endsWith("\nurl = " + FLYOUT_URL + "&SortPropID=1&SearchReturnProps=1%2C-1%2C4%2C-4&MaxResultColumns=3"));
        DemoSpace space = Space();
        // Marking the page as a My Page switches the tag to the My Page URL stored below.
        space.SetValue("IsCurrentPageMyPage", Boolean.TRUE);
        space.SetValue("URLForAddMyPagePortletsFlyout", "/portal/server.pt?open=space&name=FlyoutPortletSelection&PageID=201");
        // No sortprops attribute is given, so only the column count is added, and
        // pt:maxresultcolumns raises it from 3 to 4.
        assertEquals(VARIABLES + "url = /portal/server.pt?open=space&name=FlyoutPortletSelection&PageID=201&MaxResultColumns=4",
                Main.Render("<pt:portletpageeditor.addportletsflyoutdata pt:id=\"url\" pt:maxresultcolumns=\"4\"/>", space));
    }

    @Test
    public void OnAMyPageTheFlyoutAndReorderUrlsAreTheMyPages() {
        // --mypage makes the demo space a My Page with id 12, which changes both the reorder URL
        // and the flyout URL.
        String output = Run("<pt:portletpageeditor.sortpropertiesdata pt:id=\"props\" pt:defaultsort=\"1\"/>"
                + "<pt:portletpageeditor.addportletsflyoutdata pt:id=\"url\" pt:sortprops=\"props\"/>"
                + "<pt:portletpageeditor.portletjs pt:flyoutID=\"editor\" pt:orderbyprop=\"orderBy\"/>", "--mypage");
        // The My Page reorder URL carries PageID only, while the community version also carries
        // CommunityID.
        assertTrue(output, output.contains("bea.PortalPageDnD.reorderURL = '/portal/server.pt?open=space&name=CommunityPage&control=ReorderPortlets&PageID=12';"));
        // The sort parameters are still added to the My Page flyout URL, as they are on a
        // community page.
        assertTrue(output, output.endsWith("\nurl = /portal/server.pt?open=space&name=FlyoutPortletSelection&PageID=12"
                + "&SortPropID=1&SearchReturnProps=1%2C-1%2C4%2C-4&MaxResultColumns=3"));
    }

    @Test
    public void CollapseExpandWritesOnlyItsSharedScriptInTheStandardStyle() {
        String layout = "<p><pt:portletpageeditor.collapseexpandjs pt:flyoutID=\"editor\"/></p>";
        // The tag writes nothing where it stands, so the paragraph stays empty and the script
        // comes after the layout. The default function name is sendCollapseExpandRequest, and the
        // editor check reads ptEditMode with the flyout id appended, comparing it with 2.
        assertEquals("<p></p><script type=\"text/javascript\">sendCollapseExpandRequest = function(url) {\n"
                + "    if (typeof(ptEditModeeditor) != 'undefined' && ptEditModeeditor == 2) {\n"
                + "    \t\talert('Close the portlet editor before collapsing or expanding a portlet.');\n"
                + "    } else {\n    \t\twindow.location = url;\n    }\n    return false;\n}\n</script>", Run(layout));
        // pt:onclick replaces the default function name.
        assertTrue(Run("<pt:portletpageeditor.collapseexpandjs pt:flyoutID=\"editor\" pt:onclick=\"toggle\"/>")
                .startsWith("<script type=\"text/javascript\">toggle = function(url) {"));
        // In Section 508 mode the tag writes no script at all.
        assertEquals("<p></p>", Run(layout, "--section508"));
        DemoSpace space = Space();
        // A localized string replaces the English alert. Its apostrophe is escaped as \' in the
        // output, since the text goes inside a single-quoted script literal.
        space.SetString(1944, "ptmsgs_portalbrowsingmsgs", "Fermez l'éditeur.");
        assertTrue(Main.Render(layout, space).contains("alert('Fermez l\\'éditeur.');\n"));
    }

    @Test
    public void FlyoutLoadsTheStoredUrlALiteralUrlOrNoneAndSwapsTheAnchorText() {
        // Three flyouts are written: "editor" loads the URL stored by the data tag through the
        // $flyouturl.url reference, "help" loads a literal URL and names a fallback element, and
        // "tips" gives no URL at all.
        String html = Run("<pt:portletpageeditor.addportletsflyoutdata pt:id=\"flyouturl\"/>"
                + "<pt:portletpageeditor.flyoutjs pt:flyoutID=\"editor\" pt:onclick=\"open\" pt:url=\"$flyouturl.url\" pt:headerId=\"head\""
                + " pt:anchorId=\"link\" pt:flyoutAnchorText=\"Close\" pt:flyinAnchorText=\"Add Portlets\"/>"
                + "<pt:portletpageeditor.flyoutjs pt:flyoutID=\"help\" pt:onclick=\"show\" pt:url=\"/portal/help.html\" pt:basenavFlyoutID=\"nav\"/>"
                + "<pt:portletpageeditor.flyoutjs pt:flyoutID=\"tips\" pt:onclick=\"toggle\"/>");
        // The data tag renders nothing, so the output starts with the first flyout script.
        assertTrue(html, html.startsWith("<script type=\"text/javascript\">PTFlyouteditor = new Object();\nPTFlyouteditor.isOpen = false;\n"));
        // The $flyouturl.url reference resolves to the stored flyout URL, which carries the
        // default MaxResultColumns=3.
        assertTrue(html.contains("PTFlyouteditor.open = function(strFlyoutURL)\n{\n    if (!PTFlyouteditor.isOpen) {\n        PTFlyouteditor.cursorWait();\n"
                + "        PTFlyouteditor.isOpen = true;\n        var request = new PTHTTPGETRequest('" + FLYOUT_URL
                + "&MaxResultColumns=3', PTFlyouteditor.handleResponse);\n"));
        // pt:headerId makes opening the editor flyout also collapse the header element "head".
        assertTrue(html.contains("    PTFlyouteditor.wipeIn(flyoutId, true);\n    PTFlyouteditor.wipeOut('head', false);\n"));
        assertTrue(html.contains("PTFlyouteditor.swapAnchorText = function() {\n   var anchor = bea.dojoObj.byId('link');\n"));
        assertTrue(html.contains("var request = new PTHTTPGETRequest('/portal/help.html', PTFlyouthelp.handleResponse);"));
        // pt:basenavFlyoutID gives the element used when no element with the flyout id exists on
        // the page.
        assertTrue(html.contains("    if (document.getElementById('help')) {\n        flyoutId = 'help';\n    } else {\n        flyoutId = 'nav';\n"));
        // Each flyout tag closes its own script element before the next one opens.
        assertTrue(html.contains("</script><script type=\"text/javascript\">PTFlyouttips = new Object();\n"));
        // With no URL, toggle only shows or hides the "tips" element and sends no request.
        assertTrue(html.contains("PTFlyouttips.toggle = function()\n{\n    if (!PTFlyouttips.isOpen) {\n        PTFlyouttips.isOpen = true;\n"
                + "        PTFlyouttips.wipeIn('tips', true);\n    } else {\n        PTFlyouttips.wipeOut('tips', true);\n"));
        // A flyout without a URL gets no response handler, and one without pt:anchorId gets no
        // anchor text swap.
        assertFalse(html.contains("PTFlyouttips.handleResponse"));
        assertFalse(html.contains("PTFlyouthelp.swapAnchorText = function"));
        html = Run("<pt:portletpageeditor.flyoutjs pt:flyoutID=\"editor\" pt:onclick=\"open\" pt:anchorId=\"link\""
                + " pt:flyoutAnchorText=\"Fermer l'éditeur\" pt:flyinAnchorText=\"Ajouter des portlets\"/>");
        // An apostrophe in the anchor text is escaped for the single-quoted script literal.
        assertTrue(html, html.contains("\t\t\tanchor.innerHTML = 'Fermer l\\'éditeur';\n"));
    }

    @Test
    public void RenameHelperGivesTheRenameVariablesAndSaveScriptOnlyForAnObjectTheUserMayEdit() {
        // The demo page (object 302, class 518) is editable, so every element id is a prefix plus
        // "_518_302", class id before object id, and both scripts call the rename function with
        // the same ids.
        assertEquals("<script type=\"text/javascript\">renamePage = function(){\n\t    PTCommonOpener.renamePTObject('518', '302', PTPortalContext.pageName,"
                + " document.getElementById('r_text_518_302').value); return false;\n}\n</script>" + VARIABLES
                + "isEditable = true\nanchor_id = _518_302\nedit_div_id = r_edit_518_302\nshow_div_id = r_show_518_302\nspan_id = r_span_518_302"
                + "\ninput_id = r_text_518_302\nrename_js = PTCommonOpener.showRenameField('518','302'); return false;"
                + "\nsave_js = PTCommonOpener.renamePTObject('518','302', PTPortalContext.pageName, document.getElementById('r_text_518_302').value); return false;",
                Run("<pt:portletpageeditor.objectrenamehelper pt:objectid=\"302\" pt:classid=\"518\" pt:objectname=\"Sales Home\"/>"));
        // The demo community (object 301, class 512) is not editable: renamePage only reloads the
        // window, and isEditable is the one variable stored.
        assertEquals("<script type=\"text/javascript\">renamePage = function(){\n\t    window.location.reload(true);\n}\n</script>" + VARIABLES + "isEditable = false",
                Run("<pt:portletpageeditor.objectrenamehelper pt:objectid=\"301\" pt:classid=\"512\" pt:objectname=\"Sales Team\"/>"));
    }

    @Test
    public void SearchFormHoldsTheHiddenSettingsScriptsAndBody() {
        // The tag body, here the query input, is rendered after the generated hidden fields and
        // script, inside the form.
        String html = Run("<pt:portletpageeditor.portletsearchform pt:flyoutID=\"editor\" pt:defaulttext=\"Search portlets\">"
                + "<input name=\"in_tx_query\"/></pt:portletpageeditor.portletsearchform>");
        // The hidden fields post to the demo space, and the request includes class ids 43 and 55,
        // which are the view ids the Objects helper also uses, with up to 50 results.
        assertTrue(html, html.startsWith("<form name=\"portletSearch\" id=\"portletSearch\" onsubmit=\"return checkPortletSearch();\""
                + " action=\"/portal/server.pt?space=DemoPortal&subspace=true\" method=\"POST\">"
                + "<input type=\"hidden\" name=\"in_hi_space\" value=\"DemoPortal\"/><input type=\"hidden\" name=\"in_hi_spaceID\" value=\"1\"/>"
                + "<input type=\"hidden\" name=\"in_hi_control\" value=\"PassthruControl\"/><input type=\"hidden\" name=\"passthruControl\" value=\"ObjectSelectAction\"/>"
                + "<input type=\"hidden\" name=\"displaysearch\" value=\"true\"/><input type=\"hidden\" name=\"mainControl\" value=\"searchstart\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_classids\" value=\"43\"/><input type=\"hidden\" name=\"in_hi_req_classids\" value=\"55\"/>"
                + "<input type=\"hidden\" name=\"in_hi_req_maxresults\" value=\"50\"/><input type=\"hidden\" name=\"in_hi_req_setting70\" value=\"1\"/>"
                + "<script type=\"text/javaScript\">\ncheckPortletSearch = function() {\n"));
        // A query left at the default text is replaced by "*" before searching.
        assertTrue(html.contains("(searchForm.elements[i].value == \"Search portlets\")) {\n        searchForm.elements[i].value = \"*\";\n"));
        // With a flyout id, the form is posted by a request whose response is added to that flyout
        // instead of leaving the page.
        assertTrue(html.contains("    PTFlyouteditor.cursorWait();\n    var request = new PTHTTPPOSTRequest(searchForm.action, searchForm, PTFlyouteditor.addContent);\n"));
        assertTrue(html.contains("    alert('Please enter the text to search for.');\n"));
        assertTrue(html.contains("handleSearchEvent = function(evt) {\n"));
        assertTrue(html.endsWith("return true;\n}\n</script>\n<input name=\"in_tx_query\"/></form>"));
        // With an empty flyout id the form is submitted directly, and pt:name sets the form name
        // the script looks up.
        html = Run("<pt:portletpageeditor.portletsearchform pt:name=\"find\" pt:flyoutID=\"\" pt:defaulttext=\"x\"></pt:portletpageeditor.portletsearchform>");
        assertTrue(html.contains("    var searchForm = document.find;\n    searchForm.submit();\n"));
        DemoSpace space = Space();
        // Quotes, newlines and apostrophes in a localized alert are escaped as \", \n and \' so
        // the text stays one valid script string.
        space.SetString(468, "ptmsgs_portalinfrastructure", "Entrez le texte à \"chercher\"\nd'abord.");
        html = Main.Render("<pt:portletpageeditor.portletsearchform pt:flyoutID=\"\" pt:defaulttext=\"x\"/>", space);
        assertTrue(html, html.contains("    alert('Entrez le texte à \\\"chercher\\\"\\nd\\'abord.');\n"));
    }

    @Test
    public void BrowseModeWritesTheOpenFolderScriptAndStoresWhetherItBrowses() {
        String layout = "<pt:portletpageeditor.portletbrowsemode pt:flyoutID=\"editor\" pt:id=\"browsing\">[folders]</pt:portletpageeditor.portletbrowsemode>";
        // openFolder replaces the id -1 with 310 before loading a folder into the flyout, and the
        // body "[folders]" is rendered after the script.
        assertEquals("<script type=\"text/javascript\">openFolder = function(id)\n{\n  if (id == -1) {\n    id = 310;\n  }\n"
                + "  var strURL = '" + BROWSE_URL + "OpenSubFolder&subfolderID=' + id;\n"
                + "  var request = new PTHTTPGETRequest(strURL, PTFlyouteditor.addContent);\n  request.invoke();\n}\n</script>[folders]"
                + VARIABLES + "browsing = true", Run(layout));
        // In search mode the tag still renders its body but stores false.
        assertTrue(Run(layout, "--search").endsWith("[folders]" + VARIABLES + "browsing = false"));
    }

    @Test
    public void BreadCrumbsAndSubfoldersListTheFoldersWhenBrowsingOnly() {
        String layout = "<pt:portletpageeditor.browsebreadcrumbsdata pt:id=\"path\">[path]</pt:portletpageeditor.browsebreadcrumbsdata>"
                + "<pt:portletpageeditor.browsesubfoldersdata pt:id=\"folders\">[folders]</pt:portletpageeditor.browsesubfoldersdata>";
        // The last crumb, the current folder "Sales Tools", gets no URL, while the other crumb and
        // each subfolder link to OpenSubFolder with their id. Folder descriptions are
        // HTML-escaped.
        assertEquals("[path][folders]" + VARIABLES + "path = (2 items)\n  [0] {name=Portlet Library, id=101, url=" + BROWSE_URL + "OpenSubFolder&subfolderID=101}"
                + "\n  [1] {name=Sales Tools, id=104, url=EMPTY_STRING}\nfolders = (2 items)"
                + "\n  [0] {name=Forecasts, description=Quarterly forecast &amp; pipeline portlets, id=105, url=" + BROWSE_URL + "OpenSubFolder&subfolderID=105}"
                + "\n  [1] {name=Reports, description=Reports by &lt;region&gt;, id=106, url=" + BROWSE_URL + "OpenSubFolder&subfolderID=106}", Run(layout));
        // In search mode both lists are stored empty, while the bodies are still rendered.
        assertEquals("[path][folders]" + VARIABLES + "path = (0 items)\nfolders = (0 items)", Run(layout, "--search"));
    }

    @Test
    public void PaginationGivesThePageDataAndPagesInBothModesAndThePaginateScript() {
        String layout = "<pt:portletpageeditor.paginationdata pt:id=\"paging\" pt:pageslist=\"pages\" pt:flyoutID=\"editor\">[pages]"
                + "</pt:portletpageeditor.paginationdata>";
        String script = "<script type=\"text/javascript\">paginate = function(url)\n{\n"
                + "  var request = new PTHTTPGETRequest(url, PTFlyouteditor.addContent);\n  request.invoke();\n}\n</script>[pages]";
        // The demo browse model holds 7 items at 6 per page, so the next page starts at item 7.
        String next = BROWSE_URL + "ObjectSelectAction&firstitem=7";
        // On the first page no previous URL is stored, the current page has no url, and page 2
        // links to the next URL.
        assertEquals(script + VARIABLES + "paging = {total=7, numperpage=6, start=1, end=6, lastpage=2, nexturl=" + next + "}"
                + "\npages = (2 items)\n  [0] {number=1, start=1, end=6}\n  [1] {number=2, start=7, end=7, url=" + next + "}", Run(layout));
        // In search mode the next URL uses SearchPagination with the current order -4 and, for 5
        // results at 3 per page, start=4 and num=3.
        next = BROWSE_URL.replace("cached=true&control=", "cached=true&control=SearchPagination&order=-4&start=4&num=3");
        assertEquals(script + VARIABLES + "paging = {total=5, numperpage=3, start=1, end=3, lastpage=2, nexturl=" + next + "}"
                + "\npages = (2 items)\n  [0] {number=1, start=1, end=3}\n  [1] {number=2, start=4, end=5, url=" + next + "}", Run(layout, "--search"));
    }

    @Test
    public void PortletDataListsTheBrowsedPortletsThenBundles() {
        // The five portlets come first with invitation ids 0 to 4, then the bundle with invitation
        // id -1 and type "bundle". Descriptions are HTML-escaped, and the dates are written as
        // month/day/two-digit year followed by the time.
        assertEquals("[list]" + VARIABLES + "portlets = (6 items)"
                + "\n  [0] {name=Company News, description=Headlines from Corporate Communications, id=401, invitationid=0, isonpage=true, mandatory=true,"
                + " previewenabled=true, type=narrow, lastmodified=3/2/26 9:15 AM}"
                + "\n  [1] {name=Sales Pipeline, description=Open opportunities by stage &amp; region, id=402, invitationid=1, isonpage=true, mandatory=false,"
                + " previewenabled=true, type=wide, lastmodified=3/4/26 2:30 PM}"
                + "\n  [2] {name=Stock Quotes, description=Delayed quotes for your watch list, id=403, invitationid=2, isonpage=false, mandatory=false,"
                + " previewenabled=true, type=narrow, lastmodified=2/20/26 8:00 AM}"
                + "\n  [3] {name=Team Calendar, description=Upcoming meetings and deadlines, id=404, invitationid=3, isonpage=false, mandatory=false,"
                + " previewenabled=false, type=wide, lastmodified=1/12/26 5:45 PM}"
                + "\n  [4] {name=Weather, description=Local forecast, id=405, invitationid=4, isonpage=false, mandatory=false,"
                + " previewenabled=true, type=narrow, lastmodified=11/30/25 10:05 AM}"
                + "\n  [5] {name=Sales Starter Kit, description=Pipeline, forecasts and quotes for new sales reps, id=501, invitationid=-1, isonpage=false,"
                + " mandatory=false, previewenabled=false, type=bundle, lastmodified=2/27/26 11:00 AM}",
                Run("<pt:portletpageeditor.portletdata pt:id=\"portlets\">[list]</pt:portletpageeditor.portletdata>"));
        // In Section 508 mode the tag renders nothing and stores nothing, so not even the
        // separator appears.
        assertEquals("", Run("<pt:portletpageeditor.portletdata pt:id=\"portlets\">[list]</pt:portletpageeditor.portletdata>", "--section508"));
    }

    @Test
    public void PortletDataListsTheSearchResults() {
        // Search hits keep their <b> highlight markup while "&" is still escaped, and invitation
        // ids are numbered over the search results.
        assertEquals(VARIABLES + "portlets = (3 items)"
                + "\n  [0] {name=Sales Pipeline, description=Open opportunities by stage &amp; <b>sales</b> region, id=402, invitationid=0, isonpage=true,"
                + " mandatory=false, previewenabled=true, type=wide, lastmodified=3/4/26 2:30 PM}"
                + "\n  [1] {name=Sales Forecast, description=Quarterly <b>sales</b> forecast, id=406, invitationid=1, isonpage=false,"
                + " mandatory=false, previewenabled=false, type=narrow, lastmodified=2/25/26 1:10 PM}"
                + "\n  [2] {name=Sales Starter Kit, description=Pipeline, forecasts and quotes for new <b>sales</b> reps, id=501, invitationid=-1,"
                + " isonpage=false, mandatory=false, previewenabled=false, type=bundle, lastmodified=2/27/26 11:00 AM}",
                Run("<pt:portletpageeditor.portletdata pt:id=\"portlets\"/>", "--search"));
    }

    @Test
    public void PortletScriptsAreWrittenAsTheAttributesAskWithTheReorderUrlAlways() {
        // Every optional script attribute is given, so each script function is written.
        String html = Run("<pt:portletpageeditor.portletjs pt:flyoutID=\"editor\" pt:add=\"addPortlet\" pt:remove=\"removePortlet\" pt:addbundle=\"addBundle\""
                + " pt:preview=\"preview\" pt:invitation=\"invite\" pt:openbundle=\"openBundle\" pt:orderbyprop=\"orderBy\" pt:renamehandler=\"rename\"/>");
        String addRemove = "/portal/server.pt?space=CommunityPage&cached=true&control=AddRemovePortlet&PageID=302&page=MyPortalPartialPortlets&";
        // Fragments in the order they must appear: the scripts the attributes ask for, then the
        // reorder block, then the swapPortlet helper, and last the external window-opening script.
        String[] parts = { "addPortlet = function(id)\n{\n  swapPortlet(id);\n  var strURL = '" + addRemove + "AddThisPortlet=' + id;\n",
                "removePortlet = function(id)\n{\n  swapPortlet(id);\n  var strURL = '" + addRemove + "RemoveThisPortlet=' + id;\n",
                "addBundle = function(id)\n{\n  var strURL = '" + addRemove + "PortletBundleID=' + id;\n",
                "preview = function(id, type, onpage)\n{\n  var strURL = '/portal/server.pt?space=PreviewGadget&cached=false&subspace=PortletSelection"
                        + "&control=PreviewGadget&page=PreviewGadget&PreviewType=1&AddPortletJS=opener.addPortletFromPreview&GadgetID=' + id + '&GadgetChecked=' + onpage;\n",
                "addPortletFromPreview = function(id, popup)\n{\n  popupWindow = popup;\n  addPortlet(id);\n}\n",
                "invite = function(invitationID)\n{\n  OpenNewWindow('" + BROWSE_URL + "InvitationPopup&page=GadgetInvitationPopup&ObjectInviteIndex=' + invitationID",
                "openBundle = function(id)\n{\n  OpenNewWindow('/portal/server.pt?space=PortletInBundleSelection&cached=false&subspace=bundle&control=EditorStart"
                        + "&editorType=10&SimpleMode=true&PageID=302&SelectorObjectID=' + id",
                "orderBy = function(propId)\n{\n  var url = '" + BROWSE_URL + "SearchSortOrder&start=1&num=3&parentid=1&parentname=DemoPortal&order='+propId;\n"
                        + "  var request = new PTHTTPGETRequest(url, PTFlyouteditor.addContent);\n",
                "rename = function(classId, objId, oldName, newName)\n{\n  if ( oldName == newName ) { return; }\n",
                "if ( bea.PortalPageDnD ) {\n   bea.PortalPageDnD.reorderURL = '/portal/server.pt?open=space&name=CommunityPage&control=ReorderPortlets"
                        + "&CommunityID=301&PageID=302';\n}\n</script>",
                "swapPortlet = function(id)\n{\n",
                "if (onclickString.indexOf('addPortlet') > -1) {\n    onclickString = onclickString.replace('addPortlet','removePortlet');\n",
                "</script><script type=\"text/javascript\" src=\"/imageserver/js/opennewwindow.js\"></script>" };
        int at = 0;
        for (String part : parts) {
            // Each search starts where the previous fragment ended, so a fragment found earlier
            // than that does not count.
            int found = html.indexOf(part, at);
            // A missing fragment gives -1, which is below the search position, so absence and
            // wrong order both fail here.
            assertTrue("missing or out of order: " + part, found >= at);
            at = found + part.length();
        }
        // The last fragment must end the output, so nothing may follow the window-opening script.
        assertEquals(at, html.length());
    }

    @Test
    public void PortletScriptsWithoutAttributesGiveTheReorderUrlOnlyAndSortTheLegacyWayWithoutSearch() {
        DemoSpace space = Space();
        // A page that is not a community page, with My Page id 201, gets a reorder URL with
        // PageID=201 and no CommunityID.
        space.SetValue("IsCurrentPageCommunityPage", Boolean.FALSE);
        space.SetValue("CurrentMyPageID", 201);
        // With no script attributes, only the reorder block is written.
        assertEquals("<script type=\"text/javascript\">if ( bea.PortalPageDnD ) {\n   bea.PortalPageDnD.reorderURL = "
                + "'/portal/server.pt?open=space&name=CommunityPage&control=ReorderPortlets&PageID=201';\n}\n</script>",
                Main.Render("<pt:portletpageeditor.portletjs pt:flyoutID=\"editor\"/>", space));
        // Without a search model, orderBy falls back to an EditorStart URL that passes the chosen
        // id as SortPropID.
        assertTrue(Run("<pt:portletpageeditor.portletjs pt:flyoutID=\"editor\" pt:orderbyprop=\"orderBy\"/>", "--without=SearchResult").contains(
                "  var url = '/portal/server.pt?space=FlyoutPortletSelection&ifcached=true&control=EditorStart&editorType=10&SelectorCommunityID=310"
                        + "&SelectorObjectID=302&SortPropID='+propId;\n"));
    }

    @Test
    public void DataTagsNeedTheirModels() {
        String noSelection = "This tag requires a page with the ObjectSelectionModel. None was found in the current ActivitySpace.";
        String noSearch = "This tag requires a page with the SearchResultModel. None was found in the current ActivitySpace.";
        // portletdata needs the object selection model and, as the third check shows, also the
        // search model, even outside search mode.
        AssertFails(noSelection, "<pt:portletpageeditor.portletdata pt:id=\"p\"/>", "--without=ObjectSelection");
        // Pagination data needs the object selection model.
        AssertFails(noSelection, "<pt:portletpageeditor.paginationdata pt:id=\"p\" pt:pageslist=\"l\" pt:flyoutID=\"f\"/>", "--without=ObjectSelection");
        AssertFails(noSearch, "<pt:portletpageeditor.portletdata pt:id=\"p\"/>", "--without=SearchResult");
        // The current sort id comes from the search model.
        AssertFails(noSearch, "<pt:portletpageeditor.currsortpropid pt:id=\"s\"/>", "--without=SearchResult");
    }

    @Test
    public void BrowsePaginationEndStopsAtTheTotalOnTheLastPage() {
        DemoSpace space = Space();
        // 25 items at 10 per page, starting at item 21, makes this the last of 3 pages.
        space.SetModel("ObjectSelection", Objects(25, 0, 21));
        String output = Main.Render("<pt:portletpageeditor.paginationdata pt:id=\"paging\" pt:pageslist=\"pages\" pt:flyoutID=\"editor\"/>", space);
        // end is capped at the total, 25 instead of 30, the previous page starts at 21 - 10 = 11,
        // and the last page stores no next URL.
        assertTrue(output, output.contains("paging = {total=25, numperpage=10, start=21, end=25, previousurl=" + BROWSE_URL
                + "ObjectSelectAction&firstitem=11, lastpage=3}"));
        assertTrue(output.contains("\n  [2] {number=3, start=21, end=25}"));
    }

    @Test
    public void PortletDataFillsAPageFromTheStartOfTheBundleView() {
        DemoSpace space = Space();
        // Page 2 (items 11 to 20) holds portlets 11 and 12, then 8 items from the start of the
        // bundle view.
        space.SetModel("ObjectSelection", Objects(12, 10, 11));
        assertEquals("Portlet 11|Portlet 12|Bundle 1|Bundle 2|Bundle 3|Bundle 4|Bundle 5|Bundle 6|Bundle 7|Bundle 8", PortletNames(space));
        // Items 21 and 22 are the 9th and 10th bundles, since the first 8 bundles filled page 2.
        space.SetModel("ObjectSelection", Objects(12, 10, 21));
        assertEquals("Bundle 9|Bundle 10", PortletNames(space));
        // With 2 portlets, item 11 is bundle 11 - 2 = 9, so page 2 shows bundles 9 to 18.
        space.SetModel("ObjectSelection", Objects(2, 30, 11));
        assertEquals("Bundle 9|Bundle 10|Bundle 11|Bundle 12|Bundle 13|Bundle 14|Bundle 15|Bundle 16|Bundle 17|Bundle 18", PortletNames(space));
    }
}
