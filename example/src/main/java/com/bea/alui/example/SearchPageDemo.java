/*
 * Builds a fixed demo search results page inside a DemoSpace. Fill first creates thirteen Result
 * objects, mostly through the Document, PortalObject and Collab builders and field by field for
 * the two publisher items. It stores them all as the space's search objects and registers NewModel
 * as the space's factory for SearchResult models. It then configures one SearchResultModel in one
 * of three ways chosen by the options and puts it into the space with the summary, logging and
 * organization parts. It ends with the user session and the numbered message strings.
 */
package com.bea.alui.example;

import java.util.List;

import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.portalpages.browsing.search.results.LoggingHelperModel;
import com.plumtree.portalpages.browsing.search.results.OrganizationView;
import com.plumtree.portalpages.browsing.search.results.SearchSummaryView;
import com.plumtree.portaluiinfrastructure.search.SearchExecutionWarning;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel.Group;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel.Result;
import com.plumtree.server.PTSession;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLImg;

/**
 * The demo portal's search results page. The portal's objects (documents, folders, a portlet, a community, a
 * user, collaboration and publisher items) are what the portal's search runs over (pt:search). The page shows the
 * search "sales forcast" organized by source, with a spelling correction and a warning; --drilldown shows it
 * drilled down to the Sales folder, --advancedsearch shows a saved advanced search with restrictions.
 */
public class SearchPageDemo {

    /**
     * Same id as the "user" result built in Fill, so the session's current user is also one of the
     * searchable objects.
     */
    public static final int USER_ID = 200;

    /**
     * The options list is only checked for "--advancedsearch" and "--drilldown"; any other entries
     * leave the default organized-by-source page.
     */
    public static void Fill(DemoSpace space, List<String> options) {
        // the portal's objects, which its search runs over
        Result forecast = Document(201, "Q3 Sales Forecast", "Sales forecast for the third quarter, by region and product line.",
                101, new XPDateTime(2007, 9, 28, 16, 45));
        forecast.m_bestBet = true;
        // Passes folder 0 instead of a real folder id, but Document still gives it the Sales path.
        Result handbook = Document(202, "Sales Team Handbook", "Territories, commission plans and travel policy of the sales team.",
                0, new XPDateTime(2007, 6, 12, 10, 5));
        Result budget = Document(203, "Marketing Budget 2007", "Approved budget for campaigns and trade shows.",
                102, new XPDateTime(2007, 2, 1, 9, 0));
        // Document always sets the Sales path, so a document in another folder (here 102,
        // Marketing) must overwrite it after the builder returns.
        budget.m_path = "Knowledge Directory/Marketing";
        Result guide = Document(204, "Forecasting Guide", "How to enter a forecast in the sales pipeline tool.",
                101, new XPDateTime(2007, 8, 3, 14, 20));
        Result salesFolder = PortalObject(101, 17, "Sales", "Forecasts, handbooks and customer presentations.", "folder",
                "sml_folder.gif", "Folder", new XPDateTime(2007, 9, 28, 16, 45));
        salesFolder.m_path = "Knowledge Directory/Sales";
        Result marketingFolder = PortalObject(102, 17, "Marketing", "Campaigns, budgets and brand guidelines.", "folder",
                "sml_folder.gif", "Folder", new XPDateTime(2007, 2, 1, 9, 0));
        marketingFolder.m_path = "Knowledge Directory/Marketing";
        Result dashboard = PortalObject(301, 43, "Sales Dashboard", "Bookings, pipeline and forecast at a glance.", "portlet",
                "sml_portlet.gif", "Portlet", new XPDateTime(2007, 5, 14, 11, 30));
        Result community = PortalObject(401, 512, "Sales & Marketing", "The community of the sales and marketing teams.", "community",
                "sml_community.gif", "Community", new XPDateTime(2007, 7, 2, 8, 15));
        Result user = PortalObject(200, 1, "Kim Lee", "Regional sales manager, West.", "user",
                "sml_user.gif", "User", new XPDateTime(2007, 1, 8, 9, 0));
        Result targets = Collab(7001, 10000, "Regional Sales Targets.xls", "Sales targets per region for 2007.", "DOCUMENT",
                "collabdocument", "/collab/do/document/overview?docID=7001", new XPDateTime(2007, 9, 17, 15, 10));
        // Collab sets no icon, so a collaboration item that needs one gets it afterwards.
        targets.m_icon = new HTMLImg("http://collab.demo-portal.com/collab/img/sml_xls.gif", "Excel document", "16", "16");
        Result kickoff = Collab(7002, 10004, "Sales kickoff agenda", "Agenda and travel details for the January kickoff.", "DISCUSSION_MESSAGE",
                "collabmessage", "/collab/do/discussion/message?messageID=7002", new XPDateTime(2007, 9, 20, 17, 0));
        // Built field by field because PortalObject would give it portal URLs and Collab would
        // mark it as a PTCOLLAB item.
        Result pressRelease = new Result("Sales Team Wins Service Award", 8001, 10001);
        pressRelease.m_kwic = "Press release: the sales team wins the 2007 customer service award.";
        pressRelease.m_app = "PTCONTENT";
        pressRelease.m_subType = "contentitem";
        pressRelease.m_absType = "CONTENT_ITEM";
        pressRelease.m_clickthroughURL = "http://publisher.demo-portal.com/publishedcontent/publish/press/service_award.html";
        pressRelease.m_contentLastPubUser = "Jordan Smith";
        pressRelease.m_contentPortletIDs = new int[] {302, 305};
        pressRelease.m_lastModified = new XPDateTime(2007, 9, 5, 12, 0);
        Result news = new Result("Sales News", 8002, 10001);
        news.m_kwic = "Template for the sales news of the Sales & Marketing community.";
        news.m_app = "PTCONTENTTEMPLATE";
        news.m_subType = "contenttemplate";
        news.m_absType = "CONTENT_TEMPLATE";
        news.m_contentPortletIDs = new int[] {303};
        news.m_lastModified = new XPDateTime(2007, 4, 23, 10, 45);

        XPArrayList objects = new XPArrayList();
        // Every result built above goes into this list, including the ones that no configuration
        // below adds to the model (budget, marketingFolder).
        Result[] all = {forecast, handbook, budget, guide, salesFolder, marketingFolder, dashboard, community, user, targets, kickoff, pressRelease, news};
        for (Result object : all) {
            objects.Add(object);
        }
        space.SetValue(SearchResultModel.SEARCH_OBJECTS, objects);
        // Registers NewModel as the factory, so SearchResult models the space creates later get
        // the same style classes as the page model built next.
        space.SetModelType("SearchResult", s -> NewModel(s));

        // the page's search
        SearchResultModel model = NewModel(space);
        model.SetCollabInstalled(true);
        // Checked before "--drilldown", so when both options are given the advanced search wins.
        if (options.contains("--advancedsearch")) {
            model.SetAdvancedSearch(true);
            model.SetSearchString("forecast");
            model.SetCurrentKey("as-5120");
            model.SetItemsPerPage(20);
            model.SetSortOrder("-4");
            // 18 and 17 are the class ids the builders give to Document and folder results, so the
            // type filter and restrictions refer to those two kinds.
            model.SetSelectedTypeFilter(18);
            model.SetHasBeenSaved(true);
            model.SetSavedSearchName("Forecasts & budgets");
            model.SetLanguageRestriction("en");
            model.SetObjectTypeRestrictions(new int[] {18, 17});
            model.AddASConstraint("Author", "contains", "Kim Lee");
            model.AddASConstraint("Last Modified", "is after", "7/1/07");
            model.SetASPropertyClauseOperator(true);
            model.SetASTopLevelOperator(false);
            model.SetCommunityRestrictions(new int[] {401});
            model.SetCommunityName(401, "Sales & Marketing");
            model.SetDocFolderRestrictions(new int[] {101});
            // The boolean matches the restriction list: false names folder 101 from the document
            // folder restrictions, true names folder 12 from the admin folder restrictions.
            model.SetFolderName(101, false, "Sales");
            model.SetAdminFolderRestrictions(new int[] {12});
            model.SetFolderName(12, true, "Sales Portlets");
            model.SetIncludeSubfolders(true);
            model.SetPortletRestrictions(new int[] {301});
            model.SetPortletName(301, "Sales Dashboard");
            // 601 is the project id that Collab puts into every collaboration item's project URL.
            model.SetCollabProjectRestrictions(new int[] {601});
            // Only forecast and guide are results: both are documents (class 18) in folder 101,
            // consistent with the restrictions set above.
            model.AddResult(forecast);
            model.AddResult(guide);
        } else if (options.contains("--drilldown")) {
            model.SetSearchString("sales forcast");
            model.SetCurrentKey("sr-4711");
            model.SetSortOrder("1");
            // The depth matches the three breadcrumbs added next, each given as a key and a label.
            model.SetDrilldownDepth(3);
            model.AddBreadcrumb("all", "All results");
            model.AddBreadcrumb("source:portal", "Portal Content");
            model.AddBreadcrumb("ancestors:101", "Sales");
            model.SetLastGroupByField("ancestors");
            model.AddResult(guide);
            model.AddResult(forecast);
            model.AddResult(handbook);
        } else {
            model.SetSearchString("sales forcast");
            model.SetCurrentKey("sr-4711");
            // Equals the group counts below: 8 + 2 + 2 = 12.
            model.SetTotalItems(12);
            model.SetLastGroupByField("source");
            model.SetSpellCorrected(true);
            // Two suggestions are registered for the same misspelled word.
            model.AddSpellCorrection("forcast", "forecast");
            model.AddSpellCorrection("forcast", "forecasts");
            model.SetWarning(new SearchExecutionWarning("The collaboration server did not answer in time; some results may be missing."));
            // The group's int array is built from AddResult's return values, evaluated left to
            // right, so results enter the model in this order and the group refers to them by
            // those values.
            Group portal = new Group("Portal Content", "8", new int[] {
                model.AddResult(forecast), model.AddResult(handbook), model.AddResult(salesFolder),
                model.AddResult(dashboard), model.AddResult(community), model.AddResult(user)});
            portal.m_icon = new HTMLImg("plumtree/portal/private/img/sml_portal.gif", "Portal", "16", "16");
            // The portal group holds 6 results but reports a count of "8", so it is marked as not
            // fully returned; the other groups hold as many results as their counts and do not set
            // this field.
            portal.m_entireGroupReturned = false;
            model.AddGroup(portal);
            Group collab = new Group("Collaboration", "2", new int[] {model.AddResult(targets), model.AddResult(kickoff)});
            collab.m_icon = new HTMLImg("plumtree/portal/private/img/sml_collab.gif", "Collaboration", "16", "16");
            model.AddGroup(collab);
            model.AddGroup(new Group("Publisher", "2", new int[] {model.AddResult(pressRelease), model.AddResult(news)}));
        }
        // Stored only after the branch above has finished configuring it.
        space.SetModel("SearchResult", model);
        space.SetModel("SearchLogHelper", new LoggingHelperModel("q7315"));
        space.SetView("SearchSummary", new SearchSummaryView());

        OrganizationView organization = new OrganizationView();
        // Hidden inputs carry the space name and the control to invoke along with the chosen sort
        // order.
        organization.AddHiddenInput("space", space.GetName());
        organization.AddHiddenInput("cached", "true");
        organization.AddHiddenInput("control", "SearchSortOrder");
        // The labels match the message strings 819, 825 and 820 registered below.
        organization.AddSortOrder(" ", "Relevance");
        organization.AddSortOrder("name", "Name");
        organization.AddSortOrder("lastmodified", "Last Modified");
        space.SetView("OrganizationView", organization);

        // the user: documents open in a new window; may search every object type (activity right 30)
        PTSession session = new PTSession();
        session.SetCurrentUserID(USER_ID);
        // The preference value is a two-row array: the first row repeats the name, the second
        // holds the value "1".
        session.SetPreference("strOpenNewWin", new Object[][] { {"strOpenNewWin"}, {"1"} });
        session.AddActivityRight(30);
        space.SetUserSession(session);
        space.SetValue("UserHasEditModeAccess", Boolean.TRUE);

        // Each call registers a text under a number within a named message set.
        space.SetString(468, "ptmsgs_portalinfrastructure", "Please enter a search term.");
        space.SetString(815, "ptmsgs_portalbrowsingmsgs", "Advanced Search");
        space.SetString(1699, "ptmsgs_portalbrowsingmsgs", "Edit Advanced Search");
        space.SetString(819, "ptmsgs_portalbrowsingmsgs", "Relevance");
        space.SetString(825, "ptmsgs_portalbrowsingmsgs", "Name");
        space.SetString(820, "ptmsgs_portalbrowsingmsgs", "Last Modified");
        space.SetString(863, "ptmsgs_portalbrowsingmsgs", "and");
        space.SetString(864, "ptmsgs_portalbrowsingmsgs", "or");
        space.SetString(873, "ptmsgs_portalbrowsingmsgs", "Search Results");
        space.SetString(874, "ptmsgs_portalbrowsingmsgs", "Advanced Search Results");
        space.SetString(1824, "ptmsgs_portalbrowsingmsgs", "all");
        space.SetString(817, "ptmsgs_portaladminmsgs", "All Types");
        space.SetString(237, "ptmsgs_portalcommonmsgs", "Collaboration Projects");
        space.SetString(238, "ptmsgs_portalcommonmsgs", "Discussions");
        space.SetString(239, "ptmsgs_portalcommonmsgs", "Collaboration Documents");
        space.SetString(240, "ptmsgs_portalcommonmsgs", "Published Content");
        space.SetString(241, "ptmsgs_portalcommonmsgs", "Tasks");
        space.SetString(242, "ptmsgs_portalcommonmsgs", "Calendar Events");
    }

    /** A search result model of the space, with the portal's style classes. */
    private static SearchResultModel NewModel(AActivitySpace space) {
        SearchResultModel model = new SearchResultModel(space);
        // These nine subtypes are exactly the ones the builders and the publisher items use;
        // "collabdocument", for example, gets the class "searchResult-collabdocument".
        String[] subTypes = {"document", "folder", "portlet", "community", "user", "collabdocument", "collabmessage", "contentitem", "contenttemplate"};
        for (String subType : subTypes) {
            model.SetResultStyleClass(subType, "searchResult-" + subType);
        }
        return model;
    }

    /**
     * Delegates to PortalObject with class 18 and subtype "document", then adds the folder id and
     * the fixed Sales path, which callers overwrite for documents elsewhere.
     */
    private static Result Document(int id, String name, String summary, int folderID, XPDateTime lastModified) {
        Result document = PortalObject(id, 18, name, summary, "document", "sml_document.gif", "Document", lastModified);
        document.m_folderID = folderID;
        document.m_path = "Knowledge Directory/Sales";
        document.m_absType = "DOCUMENT";
        return document;
    }

    /**
     * Derives the type and both URLs from its arguments; for example, id 101 with class 17 and
     * subtype "folder" gives the type "FOLDER", the clickthrough
     * "/portal/server.pt?open=17&objID=101" and the same URL plus "&mode=properties" for
     * properties.
     */
    private static Result PortalObject(int id, int classID, String name, String summary, String subType, String icon, String iconAlt,
            XPDateTime lastModified) {
        Result object = new Result(name, id, classID);
        object.m_kwic = summary;
        object.m_subType = subType;
        object.m_absType = subType.toUpperCase();
        // The icon name is appended to the portal image directory and shown at 16 by 16.
        object.m_icon = new HTMLImg("plumtree/portal/private/img/" + icon, iconAlt, "16", "16");
        object.m_clickthroughURL = "/portal/server.pt?open=" + classID + "&objID=" + id;
        object.m_propertiesURL = "/portal/server.pt?open=" + classID + "&objID=" + id + "&mode=properties";
        object.m_lastModified = lastModified;
        return object;
    }

    /**
     * Unlike PortalObject, the caller supplies the type and subtype separately, and the path is
     * appended to the collaboration host; every item gets the same project, 601, and the same
     * project name.
     */
    private static Result Collab(int id, int classID, String name, String summary, String absType, String subType, String path,
            XPDateTime lastModified) {
        Result item = new Result(name, id, classID);
        item.m_kwic = summary;
        item.m_app = "PTCOLLAB";
        item.m_absType = absType;
        item.m_subType = subType;
        item.m_clickthroughURL = "http://collab.demo-portal.com" + path;
        item.m_collabProjectURL = "http://collab.demo-portal.com/collab/do/project/summary?projID=601";
        item.m_collabProjectName = "West Region Sales";
        item.m_lastModified = lastModified;
        return item;
    }
}
