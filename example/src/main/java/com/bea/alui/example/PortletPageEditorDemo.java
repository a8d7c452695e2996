/*
 * Fills the space for the Add Portlets flyout as a subspace under a newly made parent space. It
 * adds message strings, either My Page or community page values with the matching flyout URL, a
 * user session, and two models. The page ID chosen by --mypage goes both into the session's
 * accessible pages and into the selection model as its selector object. ObjectSelection builds the
 * browse model with a portlet view, a bundle view and a paging total that counts both.
 * SearchResult builds a result model that is stored whether or not --search is given.
 */
package com.bea.alui.example;

import java.util.List;

import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.portalpages.browsing.objectselection.ObjectSelectionModel;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;
import com.plumtree.server.PTQueryResult;
import com.plumtree.server.PTSession;

/**
 * The demo portal's state for the Add Portlets flyout (Portlet Selection) of the community page "Sales Home" in
 * the community "Sales Team": the "ObjectSelection" model browsing the folder "Sales Tools" of the portlet library
 * (two object views: five portlets, then two portlet bundles, six items per page), the "SearchResult" model with
 * the portlets found for "sales", the task API's current community page and its Add Portlets flyout URL, and the
 * user session that may rename the page. --search puts the flyout in search mode; --mypage makes the current page
 * the My Page "My Workspace", with the task API's Add Portlets flyout URL for My Pages.
 */
public class PortletPageEditorDemo {

    public static final int COMMUNITY_ID = 301;
    public static final int COMMUNITY_PAGE_ID = 302;
    public static final int COMMUNITY_FOLDER_ID = 310;
    public static final int MY_PAGE_ID = 12;
    public static final int USER_ID = 1;

    /** Field IDs of the object selection model's objects. */
    public static final int FIELD_ID = 1;
    public static final int FIELD_NAME = 16;
    public static final int FIELD_DESCRIPTION = 32;
    public static final int FIELD_LAST_MODIFIED = 128;
    public static final int FIELD_ALIGNMENT = 524288;
    public static final int FIELD_GADGET_TYPE = 4194304;

    public static final int CLASS_PORTLET = 43;
    public static final int CLASS_BUNDLE = 55;

    public static void Fill(DemoSpace space, List<String> options) {
        boolean search = options.contains("--search");
        boolean myPage = options.contains("--mypage");
        // This is 12 with --mypage, else 302. The session and the selection model both use this
        // one value, so within Fill they always name the same page.
        int pageId = myPage ? MY_PAGE_ID : COMMUNITY_PAGE_ID;

        // The parent is a new DemoSpace, not the space being filled.
        space.SetIsSubSpace(true);
        space.SetParentSpace(new DemoSpace("CommunityPage", "2"));

        // Strings 1929 and 1930 carry a {0} placeholder, unlike the plain labels 1927 and 1928.
        space.SetString(1927, "ptmsgs_portalbrowsingmsgs", "Name");
        space.SetString(1928, "ptmsgs_portalbrowsingmsgs", "Last Modified");
        space.SetString(1929, "ptmsgs_portalbrowsingmsgs", "{0} (A-Z)");
        space.SetString(1930, "ptmsgs_portalbrowsingmsgs", "{0} (Z-A)");
        space.SetString(1944, "ptmsgs_portalbrowsingmsgs", "Close the portlet editor before collapsing or expanding a portlet.");
        space.SetString(468, "ptmsgs_portalinfrastructure", "Please enter the text to search for.");

        // Only one branch runs, so exactly one of IsCurrentPageMyPage and
        // IsCurrentPageCommunityPage is set, along with its own flyout URL key.
        if (myPage) {
            space.SetValue("IsCurrentPageMyPage", Boolean.TRUE);
            space.SetValue("CurrentMyPageID", MY_PAGE_ID);
            space.SetValue("CurrentMyPageName", "My Workspace");
            space.SetValue("URLForAddMyPagePortletsFlyout", "/portal/server.pt?open=space&name=FlyoutPortletSelection&PageID=" + MY_PAGE_ID);
        } else {
            space.SetValue("IsCurrentPageCommunityPage", Boolean.TRUE);
            space.SetValue("CurrentCommunityID", COMMUNITY_ID);
            space.SetValue("CurrentCommunityName", "Sales Team");
            space.SetValue("CurrentCommunityPageID", COMMUNITY_PAGE_ID);
            space.SetValue("CurrentCommunityPageName", "Sales Home");
            space.SetValue("URLForAddCommunityPortletsFlyout",
                    "/portal/server.pt?open=space&name=FlyoutPortletSelection&CommunityID=" + COMMUNITY_ID + "&PageID=" + COMMUNITY_PAGE_ID);
        }

        // The session belongs to user 1 and lists only the current page as accessible.
        PTSession session = new PTSession();
        session.SetCurrentUserID(USER_ID);
        session.AddAccessiblePage(pageId);
        space.SetUserSession(session);

        space.SetModel("ObjectSelection", ObjectSelection(search, pageId));
        space.SetModel("SearchResult", SearchResult());
    }

    private static ObjectSelectionModel ObjectSelection(boolean search, int pageId) {
        ObjectSelectionModel model = new ObjectSelectionModel();
        model.SetDisplaySearch(search);
        model.SetSelectorObjectID(pageId);
        model.SetSelectorCommunityFolderID(COMMUNITY_FOLDER_ID);

        PTQueryResult path = new PTQueryResult();
        path.AddRow(FIELD_ID, 101, FIELD_NAME, "Portlet Library");
        path.AddRow(FIELD_ID, 104, FIELD_NAME, "Sales Tools");
        model.SetBreadCrumbPath(new ASQueryResultWrapper(path));

        PTQueryResult folders = new PTQueryResult();
        folders.AddRow(FIELD_ID, 105, FIELD_NAME, "Forecasts", FIELD_DESCRIPTION, "Quarterly forecast & pipeline portlets");
        folders.AddRow(FIELD_ID, 106, FIELD_NAME, "Reports", FIELD_DESCRIPTION, "Reports by <region>");
        model.SetFolderQueryResult(new ASQueryResultWrapper(folders));

        SearchSettingCollection settings = new SearchSettingCollection();
        settings.add(17, new int[] {CLASS_PORTLET, CLASS_BUNDLE});
        settings.add(11, 50);
        settings.add(70, Boolean.TRUE);
        model.SetSearchSettingCollection(settings);

        // Each AddObjectView returns the handle that later AddObject calls pass as their view.
        // Portlets therefore go to the first view and the two bundles to the second.
        int portlets = model.AddObjectView(CLASS_PORTLET);
        AddPortlet(model, portlets, 401, "Company News", "Headlines from Corporate Communications", 1, 0, new XPDateTime(2026, 3, 2, 9, 15));
        AddPortlet(model, portlets, 402, "Sales Pipeline", "Open opportunities by stage & region", 2, 0, new XPDateTime(2026, 3, 4, 14, 30));
        AddPortlet(model, portlets, 403, "Stock Quotes", "Delayed quotes for your watch list", 1, 0, new XPDateTime(2026, 2, 20, 8, 0));
        AddPortlet(model, portlets, 404, "Team Calendar", "Upcoming meetings and deadlines", 2, 1, new XPDateTime(2026, 1, 12, 17, 45));
        AddPortlet(model, portlets, 405, "Weather", "Local forecast", 1, 0, new XPDateTime(2025, 11, 30, 10, 5));
        int bundles = model.AddObjectView(CLASS_BUNDLE);
        // Bundles are added without alignment and gadget type fields, which only AddPortlet
        // supplies.
        model.AddObject(bundles, FIELD_ID, 501, FIELD_NAME, "Sales Starter Kit",
                FIELD_DESCRIPTION, "Pipeline, forecasts and quotes for new sales reps", FIELD_LAST_MODIFIED, new XPDateTime(2026, 2, 27, 11, 0));
        model.AddObject(bundles, FIELD_ID, 502, FIELD_NAME, "Executive Dashboard", FIELD_DESCRIPTION, "Key figures for managers",
                FIELD_LAST_MODIFIED, new XPDateTime(2026, 3, 1, 16, 20));

        // Company News is mandatory on the page; it and Sales Pipeline are on the page
        model.AddSelectedObject(401);
        model.AddSelectedObject(402);
        model.AddDoNotShowObject(401);
        // Five portlets and two bundles give the total of 7. With 6 per page, the second page
        // holds one item.
        model.SetItemsPerPage(6);
        model.SetTotalItems(7);
        return model;
    }

    private static void AddPortlet(ObjectSelectionModel model, int view, int id, String name, String description, int alignment, int gadgetType,
            XPDateTime lastModified) {
        // The alignment and gadget type pairs come last, after the four fields that bundles also
        // get.
        model.AddObject(view, FIELD_ID, id, FIELD_NAME, name, FIELD_DESCRIPTION, description, FIELD_LAST_MODIFIED, lastModified, FIELD_ALIGNMENT,
                alignment, FIELD_GADGET_TYPE, gadgetType);
    }

    private static SearchResultModel SearchResult() {
        SearchResultModel model = new SearchResultModel();
        model.SetSearchString("sales");
        model.SetSortOrder("-4");
        model.SetItemsPerPage(3);
        // Three results with a total of 5 and 3 per page are the first of two pages.
        model.SetTotalItems(5);
        // Sales Pipeline has gadget type 0 and alignment 2 here, the same values as in its
        // AddPortlet call, where the two arguments come in reverse order. The kwic text holds an
        // already escaped ampersand.
        model.AddResult(Result("Sales Pipeline", 402, CLASS_PORTLET, "Open opportunities by stage &amp; <b>sales</b> region", "0", "2",
                new XPDateTime(2026, 3, 4, 14, 30)));
        model.AddResult(Result("Sales Forecast", 406, CLASS_PORTLET, "Quarterly <b>sales</b> forecast", "1", "1",
                new XPDateTime(2026, 2, 25, 13, 10)));
        // A bundle passes null for both portlet fields, so Result stores neither key.
        model.AddResult(Result("Sales Starter Kit", 501, CLASS_BUNDLE, "Pipeline, forecasts and quotes for new <b>sales</b> reps",
                null, null, new XPDateTime(2026, 2, 27, 11, 0)));
        return model;
    }

    private static SearchResultModel.Result Result(String name, int id, int classId, String kwic, String gadgetType, String alignment,
            XPDateTime lastModified) {
        SearchResultModel.Result result = new SearchResultModel.Result(name, id, classId);
        result.m_kwic = kwic;
        result.m_lastModified = lastModified;
        // Key 2 holds the gadget type and key 3 the alignment, both as strings. A null argument
        // leaves its key absent.
        if (null != gadgetType) {
            result.m_portletFields.put(2, gadgetType);
        }
        if (null != alignment) {
            result.m_portletFields.put(3, alignment);
        }
        return result;
    }
}
