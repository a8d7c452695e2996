/*
 * Fills the space for the Join Communities flyout: two URL values, a prompt message, and an object
 * selection model and a search result model, each stored under its name. The selection model gets
 * a two-row breadcrumb, two subfolders, eight community objects in one object view, paging, the
 * selected and not-shown object IDs, and the flyout's search settings. The --search option sets
 * the model's search display. It is also the only case in which the result model gets rows;
 * without it, an empty result model is still stored.
 */
package com.bea.alui.example;

import java.util.List;

import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.portalpages.browsing.objectselection.ObjectSelectionModel;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;
import com.plumtree.server.PTQueryResult;

/**
 * The demo portal's state for the Join Communities flyout: the "ObjectSelection" model browsing the community
 * folder Sales &amp; Marketing (8 communities, 3 per page, the second page shown; the user has joined two of them,
 * one mandatory), its breadcrumb path and subfolders, the search settings of the flyout's search form, a
 * "SearchResult" model, the task API's Join Communities flyout URL and the application base URL.
 * --search puts the flyout in search mode: the "SearchResult" model holds the first page of the results for "sales".
 */
public class JoinCommunityDemo {

    /** The class ID of communities. */
    public static final int COMMUNITY = 512;

    public static void Fill(DemoSpace space, List<String> options) {
        boolean search = options.contains("--search");

        space.SetValue("URLForJoinCommunitiesFlyout", "/portal/server.pt?space=CommunitySelection&control=JoinCommunities");
        space.SetValue("ApplicationBaseURL", "/portal/server.pt?");
        space.SetString(468, "ptmsgs_portalinfrastructure", "Please enter a search term.");

        ObjectSelectionModel model = new ObjectSelectionModel();
        model.SetDisplaySearch(search);
        model.SetSelectorObjectID(201);
        model.SetSelectorCommunityFolderID(25);

        PTQueryResult path = new PTQueryResult();
        // Each AddRow and AddObject call passes field IDs alternating with their values. It uses
        // the same IDs that PortletPageEditorDemo names FIELD_ID, FIELD_NAME, FIELD_DESCRIPTION
        // and FIELD_LAST_MODIFIED.
        path.AddRow(1, 1, 16, "Communities");
        path.AddRow(1, 25, 16, "Sales & Marketing");
        model.SetBreadCrumbPath(new ASQueryResultWrapper(path));

        PTQueryResult folders = new PTQueryResult();
        folders.AddRow(1, 31, 16, "Regional Sales", 32, "Communities of the regional sales teams");
        folders.AddRow(1, 32, 16, "Product Marketing", 32, "Launch & campaign <planning>");
        model.SetFolderQueryResult(new ASQueryResultWrapper(folders));

        // AddObjectView returns the handle that each AddObject call below passes as its first
        // argument, putting each community into this view.
        int view = model.AddObjectView(COMMUNITY);
        model.AddObject(view, 1, 301, 16, "Sales Operations", 32, "Forecasts, quotas and territory planning", 128, new XPDateTime(2008, 1, 7, 9, 30));
        model.AddObject(view, 1, 302, 16, "Marketing Campaigns", 32, "Campaign calendar and assets", 128, new XPDateTime(2008, 1, 9, 14, 5));
        model.AddObject(view, 1, 303, 16, "Partner Channel", 32, "News for resellers and distributors", 128, new XPDateTime(2007, 12, 18, 11, 0));
        model.AddObject(view, 1, 304, 16, "Customer Success", 32, "Renewals & customer references", 128, new XPDateTime(2008, 1, 21, 16, 45));
        model.AddObject(view, 1, 305, 16, "Sales Kickoff 2008", 32, "Agenda and sessions of the January kickoff", 128, new XPDateTime(2008, 1, 14, 8, 0));
        // 306 is the one object with a null description.
        model.AddObject(view, 1, 306, 16, "Competitive Intelligence", 32, null, 128, new XPDateTime(2007, 11, 30, 10, 15));
        model.AddObject(view, 1, 307, 16, "Pricing Desk", 32, "Discount approvals and price lists", 128, new XPDateTime(2008, 1, 3, 13, 20));
        model.AddObject(view, 1, 308, 16, "Trade Shows", 32, "Booth schedules and event leads", 128, new XPDateTime(2007, 10, 22, 15, 40));
        model.SetItemsPerPage(3);
        // With 3 items per page and counting from 1, page two starts at item 4. So the objects
        // added fourth to sixth, 304 to 306, form the shown page.
        model.SetFirstDisplayableItem(4);
        model.AddSelectedObject(304);
        model.AddSelectedObject(305);
        // 305 is added as both selected and not shown, 304 only as selected.
        model.AddDoNotShowObject(305);

        SearchSettingCollection settings = new SearchSettingCollection();
        settings.add(17, new int[] { COMMUNITY });
        settings.add(21, new int[] { 1, 25 });
        settings.add(23, Boolean.TRUE);
        settings.add(11, Integer.valueOf(30));
        settings.add(70, Boolean.TRUE);
        model.SetSearchSettingCollection(settings);
        space.SetModel("ObjectSelection", model);

        SearchResultModel results = new SearchResultModel();
        if (search) {
            results.SetSearchString("sales");
            results.SetItemsPerPage(3);
            // A total of 5 with 3 per page makes these three rows the first of two pages. 311 is
            // not among the browsed objects.
            results.SetTotalItems(5);
            results.AddResult(Result("Sales Operations", 301, "Forecasts, quotas and territory planning for the <b>sales</b> teams", new XPDateTime(2008, 1, 7, 9, 30)));
            results.AddResult(Result("Sales Kickoff 2008", 305, "Agenda and sessions of the January <b>sales</b> kickoff", new XPDateTime(2008, 1, 14, 8, 0)));
            results.AddResult(Result("EMEA Sales", 311, "The European <b>sales</b> team's community", new XPDateTime(2008, 1, 10, 12, 0)));
        }
        space.SetModel("SearchResult", results);
    }

    /**
     * Every result gets class ID COMMUNITY. The kwic text, with <b> tags around the search term,
     * is stored as given.
     */
    private static SearchResultModel.Result Result(String name, int id, String kwic, XPDateTime lastModified) {
        SearchResultModel.Result result = new SearchResultModel.Result(name, id, COMMUNITY);
        result.m_kwic = kwic;
        result.m_lastModified = lastModified;
        return result;
    }
}
