package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPNullPointerException;
import com.plumtree.portalpages.browsing.search.results.SearchSummaryView;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.server.PTSession;

/**
 * The searchpage tags through the engine, on the demo portal's search results page.
 */
public class SearchPageTest {

    /**
     * A follow-up form with a text box, the follow-up options and a submit link. The form name
     * "refineSearch" reappears in the generated script as document.refineSearch.
     */
    private static final String FOLLOWUP_FORM = "<pt:searchpage.followupform name=\"refineSearch\" id=\"refineSearch\">"
            + "<pt:searchpage.followupformtextbox size=\"30\"/>"
            + "<pt:searchpage.followupformdata pt:id=\"followup\"/>"
            + "<pt:searchpage.followupformsubmitlink>Search</pt:searchpage.followupformsubmitlink>"
            + "</pt:searchpage.followupform>";

    /**
     * Names a variable for every list the summary tag can store. The tests then check which of
     * them appear for each kind of search.
     */
    private static final String SUMMARY = "<pt:searchpage.searchsummarydata pt:id=\"summary\" pt:groups=\"groups\""
            + " pt:spellcorrections=\"spelling\" pt:breadcrumbs=\"breadcrumbs\" pt:properties=\"properties\""
            + " pt:collabprojects=\"projects\" pt:portlets=\"portlets\" pt:folders=\"folders\""
            + " pt:communities=\"communities\" pt:objecttypes=\"objecttypes\"/>";

    /**
     * The text in the body is expected inside the form, with the data tag's options stored as
     * shared variables.
     */
    private static final String SORT_FORM = "<pt:searchpage.sortform><span>Sort by</span><pt:searchpage.sortformdata pt:id=\"sort\"/></pt:searchpage.sortform>";

    /**
     * Wraps the layout in a body element, so every rendered output starts with "<body>". The
     * options follow "--page=searchpage".
     */
    private static String Run(String layout, String... options) {
        String[] all = new String[options.length + 1];
        all[0] = "--page=searchpage";
        System.arraycopy(options, 0, all, 1, options.length);
        return Main.Run("<body>" + layout + "</body>", all);
    }

    @Test
    public void testFollowupFormRefinesTheSimpleSearch() {
        String out = Run(FOLLOWUP_FORM);
        // The hidden inputs carry the current space, its ID and the result key sr-4711. The text
        // box is prefilled with the current query "sales forcast" under in_tx_addquery.
        assertTrue(out, out.startsWith("<body><form name=\"refineSearch\" id=\"refineSearch\" onsubmit=\"return checkSearchPTSWR();\""
                + " action=\"/portal/server.pt?space=DemoPortal\" method=\"get\">"
                + "<input type=\"hidden\" id=\"in_hi_space\" name=\"in_hi_space\" value=\"DemoPortal\"/>"
                + "<input type=\"hidden\" id=\"in_hi_spaceID\" name=\"in_hi_spaceID\" value=\"1\"/>"
                + "<input type=\"hidden\" id=\"in_hi_control\" name=\"in_hi_control\" value=\"swr\"/>"
                + "<input type=\"hidden\" id=\"in_hi_key\" name=\"in_hi_key\" value=\"sr-4711\"/>"
                + "<input type=\"hidden\" name=\"in_hi_model_mode\" value=\"browse\"/>"
                + "<input type=\"text\" name=\"in_tx_addquery\" value=\"sales forcast\" onkeydown=\"handleKeyDownPTSWR(event);\" size=\"30\"/>"
                + "<a onclick=\"submitSearchPTSWR(); return false;\" href=\"#\">Search</a></form>"));
        assertTrue(out, out.contains("var searchForm = document.refineSearch;"));
        assertTrue(out, out.contains("if (searchForm.elements[i].name == \"in_tx_addquery\") {"));
        assertTrue(out, out.contains("alert('Please enter a search term.');"));
        assertTrue(out, out.contains("function handleKeyDownPTSWR(evt) {"));
        assertTrue(out, out.contains("followup = {inputName=in_se_withinresults, followupOptionsKey=followupoption}\n"
                + "followupoption = (3 items)\n"
                + "  [0] {name=New search, value=new}\n"
                + "  [1] {name=Within results, value=within}\n"
                + "  [2] {name=Within folder, value=folder}"));
        // Replaces the prompt with a text containing an apostrophe. This checks that it is escaped
        // as \' inside the script's alert calls.
        DemoSpace space = DemoPortal.Create("--page=searchpage");
        space.SetString(468, "ptmsgs_portalinfrastructure", "Saisissez d'abord un terme.");
        String french = Main.Render("<body>" + FOLLOWUP_FORM + "</body>", space);
        // With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. Here that means the escaped alert appears exactly twice.
        assertEquals(french, 2, french.split("alert\\('Saisissez d\\\\'abord un terme.'\\);", -1).length - 1);
    }

    @Test
    public void testFollowupFormStartsANewAdvancedSearch() {
        // An advanced search gets the default form name PTSWR, the SearchResult space and the
        // bannerstart control. The text box is in_tx_query, and there is no spaceID or key input.
        String out = Run("<pt:searchpage.followupform><pt:searchpage.followupformtextbox/></pt:searchpage.followupform>", "--advancedsearch");
        assertTrue(out, out.startsWith("<body><form name=\"PTSWR\" id=\"PTSWR\" onsubmit=\"return checkSearchPTSWR();\""
                + " action=\"/portal/server.pt?space=DemoPortal\" method=\"get\">"
                + "<input type=\"hidden\" id=\"in_hi_space\" name=\"in_hi_space\" value=\"SearchResult\"/>"
                + "<input type=\"hidden\" id=\"in_hi_control\" name=\"in_hi_control\" value=\"bannerstart\"/>"
                + "<input type=\"hidden\" name=\"in_hi_model_mode\" value=\"browse\"/>"
                + "<input type=\"text\" name=\"in_tx_query\" value=\"forecast\" onkeydown=\"handleKeyDownPTSWR(event);\"/></form>"));
        assertTrue(out, out.contains("var searchForm = document.PTSWR;"));
        assertTrue(out, out.contains("if (searchForm.elements[i].name == \"in_tx_query\") {"));
    }

    @Test
    public void testItemsPerPageData() {
        // The defaults are a page size of 10, an empty order and a script function named
        // changeItemsPerPage.
        String out = Run("<pt:searchpage.itemsperpagedata pt:id=\"pagesize\"/>");
        assertTrue(out, out.contains("changeItemsPerPage = function(value){\n"
                + "    var url = '/portal/server.pt?space=DemoPortal&cached=true&control=SearchPagination&order=&start=1&num=' + value\n"
                + "\t   window.location = url;\n}"));
        assertTrue(out, out.endsWith("pagesize = {selectedValue=10}"));

        // pt:onchange renames the function. The advanced search carries order -4 and a page size
        // of 20.
        out = Run("<pt:searchpage.itemsperpagedata pt:id=\"pagesize\" pt:onchange=\"resize\"/>", "--advancedsearch");
        assertTrue(out, out.contains("resize = function(value){\n"
                + "    var url = '/portal/server.pt?space=DemoPortal&cached=true&control=SearchPagination&order=-4&start=1&num=' + value"));
        assertTrue(out, out.endsWith("pagesize = {selectedValue=20}"));
    }

    @Test
    public void testPaginationData() {
        // 12 results at 10 per page give lastpage 2, since 12 / 10 rounds up. Page 2 covers
        // results 11 to 12 and starts at start=11. The current page has no URL.
        String out = Run("<pt:searchpage.paginationdata pt:id=\"paging\" pt:pageslist=\"pages\" pt:pagestodisplay=\"1\"/>");
        String next = "/portal/server.pt?space=DemoPortal&cached=true&control=SearchPagination&order=&start=11&num=10";
        assertTrue(out, out.endsWith("paging = {total=12, numperpage=10, start=1, end=10, lastpage=2, nexturl=" + next + "}\n"
                + "pages = (2 items)\n"
                + "  [0] {number=1, start=1, end=10}\n"
                + "  [1] {number=2, start=11, end=12, url=" + next + "}"));

        // a single page: no page list
        out = Run("<pt:searchpage.paginationdata pt:id=\"paging\" pt:pageslist=\"pages\"/>", "--drilldown");
        // 3 results fit on one page, so there is no next URL and no page list variable.
        assertTrue(out, out.endsWith("paging = {total=3, numperpage=10, start=1, end=3, lastpage=1}"));
    }

    @Test
    public void testSearchResultsDataGrouped() {
        String out = Run("<pt:searchpage.searchresultsdata pt:id=\"results\"/>");
        // Only a group showing fewer results than it has (6 of 8) gets a more URL. Each group's
        // results are stored under groupresults plus the group's position.
        assertTrue(out, out.contains("results = (3 items)\n"
                + "  [0] {groupiconsrc=/imageserver/plumtree/portal/private/img/sml_portal.gif, groupiconalt=Portal, groupiconheight=16,"
                + " groupiconwidth=16, grouptitle=Portal Content, groupnumdisplayed=6, grouptotalresults=8,"
                + " groupmoreurl=/portal/server.pt?space=DemoPortal&cached=true&control=SearchDrilldown&order=&group=0, groupresultskey=groupresults0}\n"
                + "  [1] {groupiconsrc=/imageserver/plumtree/portal/private/img/sml_collab.gif, groupiconalt=Collaboration, groupiconheight=16,"
                + " groupiconwidth=16, grouptitle=Collaboration, groupnumdisplayed=2, grouptotalresults=2, groupresultskey=groupresults1}\n"
                + "  [2] {grouptitle=Publisher, groupnumdisplayed=2, grouptotalresults=2, groupresultskey=groupresults2}"));
        // a portal document, opened in a new window by the user's preference, logged with the search's ID
        assertTrue(out, out.contains("groupresults0 = (6 items)\n"
                + "  [0] {name=Q3 Sales Forecast, rank=1, resulthref=/portal/server.pt?open=18&objID=201&qid=q7315&rank=1, resultonclick=null,"
                + " resulttarget=_blank, isbestbet=true, isinmultiplefolders=false,"
                + " propertieshref=/portal/server.pt?open=18&objID=201&mode=properties, propertiesonclick=null,"
                + " icon=/imageserver/plumtree/portal/private/img/sml_document.gif, iconalttext=Document, iconheight=16, iconwidth=16,"
                + " type=document, styleclass=searchResult-document,"
                + " description=Sales forecast for the third quarter, by region and product line., lastmodified=9/28/07 4:45 PM,"
                + " folderpath=Knowledge Directory/Sales,"
                + " folderpathhref=/portal/server.pt?space=Dir&cached=false&control=OpenSubFolder&subfolderID=101&DirMode=1}\n"));
        // a document in several folders has no folder path
        assertTrue(out, out.contains("  [1] {name=Sales Team Handbook, rank=2, resulthref=/portal/server.pt?open=18&objID=202&qid=q7315&rank=2,"));
        assertTrue(out, out.contains("isinmultiplefolders=true, propertieshref=/portal/server.pt?open=18&objID=202&mode=properties,"));
        // collaboration: a document in a new window, a message in a popup, both with their project
        assertTrue(out, out.contains("groupresults1 = (2 items)\n"
                + "  [0] {name=Regional Sales Targets.xls, rank=7,"
                + " resulthref=http://collab.demo-portal.com/collab/do/document/overview?docID=7001&qid=q7315&rank=7, resultonclick=null,"
                + " resulttarget=_blank, isbestbet=false, isinmultiplefolders=false, icon=http://collab.demo-portal.com/collab/img/sml_xls.gif,"
                + " iconalttext=Excel document, iconheight=16, iconwidth=16, type=collabdocument, styleclass=searchResult-collabdocument,"
                + " description=Sales targets per region for 2007., lastmodified=9/17/07 3:10 PM,"
                + " projectonclick=collabPopUp('http://collab.demo-portal.com/collab/do/project/summary?projID=601'); return false;,"
                + " projectname=West Region Sales}\n"
                + "  [1] {name=Sales kickoff agenda, rank=8, resulthref=#,"
                + " resultonclick=collabPopUp('http://collab.demo-portal.com/collab/do/discussion/message?messageID=7002&qid=q7315&rank=8'); return false;,"
                + " resulttarget=null,"));
        // publisher: a content item with its associated portlets, a content template in a preview popup
        assertTrue(out, out.contains("groupresults2 = (2 items)\n"
                + "  [0] {name=Sales Team Wins Service Award, rank=9,"
                + " resulthref=http://publisher.demo-portal.com/publishedcontent/publish/press/service_award.html?qid=q7315&rank=9,"));
        assertTrue(out, out.contains("lastmodified=9/5/07 12:00 PM, lastpublishedby=Jordan Smith, associatedobjectsonclick=contentPopUp("
                + "'/portal/server.pt?space=SRAssociatedObjects&cached=false&control=SRAssociatedObjects&page=SRAssociatedObjectsDP"
                + "&itemName=Sales+Team+Wins+Service+Award&portletId=302&portletId=305'); return false;}\n"));
        assertTrue(out, out.contains("  [1] {name=Sales News, rank=10, resulthref=#, resultonclick=contentPopUp("
                + "'/portal/server.pt?space=PreviewGadget&cached=false&control=PreviewGadget&page=InviteGadgetJS&PreviewType=4&GadgetID=303"
                + "&AlwaysCommunity=y'); return false;, resulttarget=null,"));
    }

    @Test
    public void testSearchResultsDataUngroupedWithoutLoggingOrPopupPreference() {
        // With no search log helper and a plain session, result links carry no qid and rank, and
        // no target window is set.
        DemoSpace space = DemoPortal.Create("--page=searchpage", "--drilldown", "--without=SearchLogHelper");
        space.SetUserSession(new PTSession());
        String out = Main.Render("<pt:searchpage.searchresultsdata pt:id=\"results\"/>", space);
        assertTrue(out, out.contains("groupresults = (3 items)\n"
                + "  [0] {name=Forecasting Guide, rank=1, resulthref=/portal/server.pt?open=18&objID=204, resultonclick=null, resulttarget=null,"));
        assertTrue(out, out.contains("  [1] {name=Q3 Sales Forecast, rank=2, resulthref=/portal/server.pt?open=18&objID=201,"));
        assertTrue(out, out.contains("  [2] {name=Sales Team Handbook, rank=3, resulthref=/portal/server.pt?open=18&objID=202,"));
        // Ungrouped results form a single group stored under the plain key "groupresults".
        assertTrue(out, out.endsWith("results = (1 items)\n  [0] {groupresultskey=groupresults}"));
    }

    @Test
    public void testSearchResultsDataRunsANewQuery() {
        // documents whose name or summary contains "sales", by name (the default ordering), at most 2
        String out = Run("<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"SALES\" pt:searchclass=\"18\" pt:maxresults=\"2\"/>");
        // Matching ignores case, and searchclass 18 keeps only documents. Forecasting Guide sorts
        // before Q3 Sales Forecast by name.
        assertTrue(out, out.contains("groupresults = (2 items)\n"
                + "  [0] {name=Forecasting Guide, rank=1, resulthref=/portal/server.pt?open=18&objID=204&qid=q7315&rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Q3 Sales Forecast, rank=2,"));
        assertTrue(out, out.endsWith("related = (1 items)\n  [0] {groupresultskey=groupresults}"));

        // every class, found by summary too, on a page without a search of its own
        out = Run("<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"marketing\"/>", "--without=SearchResult");
        assertTrue(out, out.contains("groupresults = (4 items)\n  [0] {name=Marketing, rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Marketing Budget 2007, rank=2,"));
        assertTrue(out, out.contains("  [2] {name=Sales & Marketing, rank=3,"));
        assertTrue(out, out.contains("  [3] {name=Sales News, rank=4, resulthref=#,"));

        // nothing found: an empty group list
        out = Run("<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"payroll\"/>");
        assertTrue(out, out.endsWith("related = (0 items)"));
        assertFalse(out, out.contains("groupresults"));
    }

    @Test
    public void testSearchResultsDataOrdersANewQueryByThePropertyBeforeTakingTheFirst() {
        // Ordering 1 sorts by name ascending, -1 by name descending and -4 by last modified. The
        // two results kept differ for each, which shows the sort runs before the list is cut to
        // maxresults.
        String team = "<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"team\" pt:maxresults=\"2\" pt:ordering=\"%s\"/>";
        String out = Run(String.format(team, "1"));
        assertTrue(out, out.contains("groupresults = (2 items)\n  [0] {name=Sales & Marketing, rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Sales Team Handbook, rank=2,"));
        out = Run(String.format(team, "-1"));
        assertTrue(out, out.contains("groupresults = (2 items)\n  [0] {name=Sales Team Wins Service Award, rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Sales Team Handbook, rank=2,"));
        // last modified, newest first: the press release (9/5/07), then the community (7/2/07)
        out = Run(String.format(team, "-4"));
        assertTrue(out, out.contains("groupresults = (2 items)\n  [0] {name=Sales Team Wins Service Award, rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Sales & Marketing, rank=2,"));
    }

    @Test
    public void testSearchResultsDataSearchesOnlyTheGivenFolders() {
        // Folder 101 holds both matching documents and folder 102 none. Only results in the listed
        // folders count.
        String out = Run("<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"sales\" pt:searchclass=\"18\" pt:searchfolders=\"101\"/>");
        assertTrue(out, out.contains("groupresults = (2 items)\n  [0] {name=Forecasting Guide, rank=1,"));
        assertTrue(out, out.contains("  [1] {name=Q3 Sales Forecast, rank=2,"));
        out = Run("<pt:searchpage.searchresultsdata pt:id=\"related\" pt:search=\"sales\" pt:searchclass=\"18\" pt:searchfolders=\"102\"/>");
        assertTrue(out, out.endsWith("related = (0 items)"));
    }

    @Test
    public void testSearchSummaryDataOfTheOrganizedSearch() {
        DemoSpace space = DemoPortal.Create("--page=searchpage");
        String out = Main.Render(SUMMARY, space);
        String drilldown = "/portal/server.pt?space=DemoPortal&cached=true&control=SearchDrilldown&order=&group=";
        assertTrue(out, out.contains("groups = (3 items)\n"
                + "  [0] {name=Portal Content, iconsrc=/imageserver/plumtree/portal/private/img/sml_portal.gif, iconalt=Portal,"
                + " iconheight=16, iconwidth=16, url=" + drilldown + "0, count=8}\n"
                + "  [1] {name=Collaboration, iconsrc=/imageserver/plumtree/portal/private/img/sml_collab.gif, iconalt=Collaboration,"
                + " iconheight=16, iconwidth=16, url=" + drilldown + "1, count=2}\n"
                + "  [2] {name=Publisher, url=" + drilldown + "2, count=2}\n"
                + "spelling = (1 items)\n"
                + "  [0] {misspelling=forcast, corrections=forecast, forecasts}\n"));
        assertTrue(out, out.endsWith("summary = {advancedsearchurl=/portal/server.pt?space=AdvancedSearch&cached=false&control=EditorStart"
                + "&editorType=10&in_tx_query=sales+forcast&in_hi_sort=&in_hi_first=1&in_hi_model_mode=browse,"
                + " advancedsearchlinktext=Advanced Search, savedsearchhasbeensaved=false,"
                + " savesearchonclick=window.open('/portal/server.pt?space=DemoPortal&cached=true&page=SaveSearchDP','SaveSearchDP',"
                + "'location=no,menubar=no,height=220,width=475');,"
                + " editurl=/portal/server.pt?space=DemoPortal&cached=true&control=BrowseEditMode&page=SearchResult&in_hi_browse_edit=edit,"
                + " searchwarning=The collaboration server did not answer in time; some results may be missing.,"
                + " originalsearch=sales forcast, hasadvancedrestrictions=false}"));
        assertFalse(out, out.contains("breadcrumbs ="));
        // Rendering the summary tag raises the search results event exactly once.
        assertEquals(1, ((SearchSummaryView) space.GetView("SearchSummary")).GetSearchResultsEventCount());

        // a single group counts "all"; guests cannot save searches; admin mode has no edit button
        space = DemoPortal.Create("--page=searchpage");
        SearchResultModel model = new SearchResultModel(space);
        model.SetSearchString("sales");
        model.SetTotalItems(6);
        model.AddGroup(new SearchResultModel.Group("Portal Content", "6", new int[0]));
        space.SetModel("SearchResult", model);
        space.SetValue("IsGuestSession", Boolean.TRUE);
        space.SetValue("IsAdminMode", Boolean.TRUE);
        out = Main.Render(SUMMARY, space);
        // A group count equal to the total is reported as "all".
        assertTrue(out, out.contains("groups = (1 items)\n  [0] {name=Portal Content, count=all}\n"));
        // A guest gets no saved-search fields and no save link. Admin mode drops editurl, and this
        // model has no warning.
        assertTrue(out, out.contains("summary = {advancedsearchurl=/portal/server.pt?space=AdvancedSearch&cached=false&control=EditorStart"
                + "&editorType=10&in_tx_query=sales&in_hi_sort=&in_hi_first=1&in_hi_model_mode=browse, advancedsearchlinktext=Advanced Search,"
                + " originalsearch=sales, hasadvancedrestrictions=false}"));
    }

    @Test
    public void testSearchSummaryDataOfADrilldown() {
        String out = Run(SUMMARY, "--drilldown");
        String crumb = "/portal/server.pt?space=DemoPortal&cached=true&control=SearchBreadcrumb&order=1&breadcrumb=";
        // The breadcrumb parameter is URL-encoded (":" becomes %3A), and the last crumb has
        // neither a URL nor a title.
        assertTrue(out, out.contains("breadcrumbs = (3 items)\n"
                + "  [0] {name=sales forcast, url=" + crumb + "all, title=sales forcast}\n"
                + "  [1] {name=Portal Content, url=" + crumb + "source%3Aportal, title=Portal Content}\n"
                + "  [2] {name=Sales}\n"));
        // The drilldown's sort order 1 is carried into the advanced search URL as in_hi_sort=1.
        assertTrue(out, out.endsWith("summary = {advancedsearchurl=/portal/server.pt?space=AdvancedSearch&cached=false&control=EditorStart"
                + "&editorType=10&in_tx_query=sales+forcast&in_hi_sort=1&in_hi_first=1&in_hi_model_mode=browse,"
                + " advancedsearchlinktext=Advanced Search,"
                + " editurl=/portal/server.pt?space=DemoPortal&cached=true&control=BrowseEditMode&page=SearchResult&in_hi_browse_edit=edit,"
                + " nosubfoldersfound=true, originalsearch=sales forcast, hasadvancedrestrictions=false}"));
        assertFalse(out, out.contains("groups ="));
        assertFalse(out, out.contains("spelling ="));
    }

    @Test
    public void testSearchSummaryDataOfASavedAdvancedSearch() {
        String out = Run(SUMMARY, "--advancedsearch");
        // Each advanced restriction is stored as its own list. The last property has no clause
        // operator.
        assertTrue(out, out.contains("projects = (1 items)\n  [0] 601\n"
                + "communities = (1 items)\n  [0] Sales & Marketing\n"
                + "folders = (2 items)\n  [0] Sales Portlets\n  [1] Sales\n"
                + "objecttypes = (2 items)\n  [0] Documents\n  [1] Document Folders\n"
                + "portlets = (1 items)\n  [0] Sales Dashboard\n"
                + "properties = (2 items)\n"
                + "  [0] {name=Author, operator=contains, value=Kim Lee, clauseoperator=and}\n"
                + "  [1] {name=Last Modified, operator=is after, value=7/1/07}\n"));
        // The saved search name is HTML-escaped, so "&" appears as &amp;.
        assertTrue(out, out.endsWith("summary = {advancedsearchurl=/portal/server.pt?space=AdvancedSearch&cached=false&control=EditorStart"
                + "&editorType=10&in_tx_query=forecast&in_hi_sort=-4&in_hi_first=1&in_hi_model_mode=browse,"
                + " advancedsearchlinktext=Edit Advanced Search, savedsearchhasbeensaved=true, savedsearchname=Forecasts &amp; budgets,"
                + " editurl=/portal/server.pt?space=DemoPortal&cached=true&control=BrowseEditMode&page=SearchResult&in_hi_browse_edit=edit,"
                + " originalsearch=forecast, language=English, searchtext=forecast, overallclauseoperator=or, includesubfolders=true,"
                + " hasadvancedrestrictions=true}"));
    }

    @Test
    public void testSortForm() {
        String out = Run(SORT_FORM);
        // The default form id and name are ReorganizeResults. The hidden inputs come first, then
        // the body, and the script follows the form.
        assertTrue(out, out.startsWith("<body><form id=\"ReorganizeResults\" name=\"ReorganizeResults\" method=\"get\">"
                + "<input type=\"hidden\" name=\"space\" value=\"DemoPortal\"><input type=\"hidden\" name=\"cached\" value=\"true\">"
                + "<input type=\"hidden\" name=\"control\" value=\"SearchSortOrder\"><span>Sort by</span></form>"
                + "<script type=\"text/javascript\">function submitROR() {\n    var form = document.forms['ReorganizeResults'];"));
        // The relevance option's value is a single space, which is also what is selected by
        // default.
        assertTrue(out, out.endsWith("sort = {selectedValue= , sortOptionsKey=sortoption, inputName=in_se_OrganizationMenu, onchange=submitROR}\n"
                + "sortoption = (3 items)\n"
                + "  [0] {name=Relevance, value= }\n"
                + "  [1] {name=Name, value=name}\n"
                + "  [2] {name=Last Modified, value=lastmodified}"));

        // The name and id attributes replace the defaults, and the script looks up the form by its
        // name.
        out = Run("<pt:searchpage.sortform name=\"sorter\" id=\"sorterForm\"><pt:searchpage.sortformdata pt:id=\"sort\"/></pt:searchpage.sortform>", "--drilldown");
        assertTrue(out, out.startsWith("<body><form id=\"sorterForm\" name=\"sorter\" method=\"get\">"));
        assertTrue(out, out.contains("var form = document.forms['sorter'];"));
        assertTrue(out, out.contains("sort = {selectedValue=name,"));

        out = Run(SORT_FORM, "--advancedsearch");
        assertTrue(out, out.contains("sort = {selectedValue=lastmodified,"));
    }

    @Test
    public void testTypeFilterData() {
        // By default there are 9 types with -1 (All Types) selected.
        String out = Run("<pt:searchpage.typefilterdata pt:id=\"types\"/>");
        assertTrue(out, out.contains("filterType = function(value){\n"
                + "    var url = '/portal/server.pt?space=DemoPortal&cached=true&control=SearchTypeFilter&order=&start=1&num=10&filterId=' + value\n"
                + "\t   window.location = url;\n}"));
        assertTrue(out, out.endsWith("types = {selectedValue=-1, typesKey=typesoption}\n"
                + "typesoption = (9 items)\n"
                + "  [0] {name=All Types, value=-1}\n"
                + "  [1] {name=Documents, value=18}\n"
                + "  [2] {name=Communities, value=512}\n"
                + "  [3] {name=Portlets, value=43}\n"
                + "  [4] {name=Users, value=1}\n"
                + "  [5] {name=Collaboration Projects, value=10005}\n"
                + "  [6] {name=Discussions, value=10004}\n"
                + "  [7] {name=Collaboration Documents, value=10000}\n"
                + "  [8] {name=Published Content, value=10001}"));

        // advanced search with activity right 30: every type but 515
        out = Run("<pt:searchpage.typefilterdata pt:id=\"types\" pt:onchange=\"filterResults\"/>", "--advancedsearch");
        assertTrue(out, out.contains("filterResults = function(value){\n"
                + "    var url = '/portal/server.pt?space=DemoPortal&cached=true&control=SearchTypeFilter&order=-4&start=1&num=20&filterId=' + value"));
        assertTrue(out, out.contains("types = {selectedValue=18, typesKey=typesoption}\ntypesoption = (29 items)\n"));
        assertTrue(out, out.contains("  [12] {name=Collaboration Projects, value=10007}\n  [13] {name=Document Folders, value=17}\n"));
        assertTrue(out, out.contains("  [16] {name=Portlet Bundles, value=55}\n  [17] {name=Groups, value=3}\n"));
        assertTrue(out, out.endsWith("  [28] {name=Web Services, value=36}"));

        // without collaboration, and without activity right 30
        DemoSpace space = DemoPortal.Create("--page=searchpage", "--advancedsearch");
        ((SearchResultModel) space.GetModel("SearchResult")).SetCollabInstalled(false);
        space.SetUserSession(new PTSession());
        out = Main.Render("<pt:searchpage.typefilterdata pt:id=\"types\"/>", space);
        // Dropping collaboration and the activity right leaves 8 types: Collaboration Projects
        // (10005) is gone from the default list.
        assertTrue(out, out.contains("typesoption = (8 items)\n"));
        assertTrue(out, out.endsWith("  [4] {name=Users, value=1}\n  [5] {name=Discussions, value=10004}\n"
                + "  [6] {name=Collaboration Documents, value=10000}\n  [7] {name=Published Content, value=10001}"));
    }

    @Test
    public void testTagsNeedTheSearchResultModel() {
        // Each tag fails with an XPNullPointerException naming itself. For SORT_FORM the error
        // names sortformdata, the data tag inside the form.
        String[] tags = {FOLLOWUP_FORM, "<pt:searchpage.itemsperpagedata pt:id=\"x\"/>",
                "<pt:searchpage.paginationdata pt:id=\"x\" pt:pageslist=\"p\"/>", SUMMARY, SORT_FORM,
                "<pt:searchpage.typefilterdata pt:id=\"x\"/>"};
        String[] names = {"followupform", "itemsperpagedata", "paginationdata", "searchsummarydata", "sortformdata", "typefilterdata"};
        for (int i = 0; i < tags.length; i++) {
            try {
                Run(tags[i], "--without=SearchResult");
                fail(names[i] + " rendered without a SearchResult model");
            } catch (XPNullPointerException e) {
                assertEquals(names[i] + " tag can only be used in the Search Results Page.", e.getMessage());
            }
        }
        try {
            Run("<pt:searchpage.searchresultsdata pt:id=\"results\"/>", "--without=SearchResult");
            fail("searchresultsdata rendered without a SearchResult model");
        } catch (XPNullPointerException e) {
            // Only searchresultsdata mentions the search attribute, since with it the tag needs no
            // model. Its cause is itself an XPNullPointerException.
            assertEquals("searchresultsdata tag can only be used in the Search Results Page, or when a new query is provided"
                    + " using the search attribute.", e.getMessage());
            assertTrue(e.getCause() instanceof XPNullPointerException);
        }
    }
}
