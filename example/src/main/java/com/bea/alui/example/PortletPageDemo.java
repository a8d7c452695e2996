/*
 * Fills the space for a portlet page with either My Page values or community page values, the
 * latter including a two-step chain of parent community IDs and names. Both cases also set the
 * home URL. A query fragment chosen with the page kind is built into every portlet's URLs by the
 * Portlet helper. Five portlets, each customized after Portlet builds it, go into one model stored
 * as "MyPortal". A content view constructed with that same model object is stored as
 * "MyPortalContent".
 */
package com.bea.alui.example;

import java.util.List;

import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portalpages.browsing.myportal.MyPortalContentView;
import com.plumtree.portalpages.browsing.myportal.MyPortalModel;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;

/**
 * The demo portal's state for the page: the community page "Sales Team Home" of the community "Sales Team"
 * (in "Sales", in "Company"), or with --mypage the My Page "My Workspace"; a "MyPortal" model with five
 * portlets in the page's three columns and a "MyPortalContent" view over it.
 */
public class PortletPageDemo {

    /** The page layout ID of the demo page. */
    public static final int PAGE_LAYOUT_ID = 2;

    public static void Fill(DemoSpace space, List<String> options) {
        boolean myPage = options.contains("--mypage");
        String page;
        if (myPage) {
            space.SetValue("IsCurrentPageMyPage", true);
            space.SetValue("CurrentMyPageID", 12);
            space.SetValue("CurrentMyPageName", "My Workspace");
            page = "pageID=12";
        } else {
            space.SetValue("IsCurrentPageCommunityPage", true);
            space.SetValue("CurrentCommunityID", 201);
            space.SetValue("CurrentCommunityName", "Sales Team");
            space.SetValue("CurrentCommunityPageID", 210);
            space.SetValue("CurrentCommunityPageName", "Sales Team Home");
            // The keys join a prefix and a community ID: 201's parent is 200, and 200's parent is
            // 100. No parent key is set for 100, so the chain ends there.
            space.SetValue("ParentCommunityID.201", 200);
            space.SetValue("CommunityName.200", "Sales");
            space.SetValue("ParentCommunityID.200", 100);
            space.SetValue("CommunityName.100", "Company");
            page = "communityID=201&pageID=210";
        }
        space.SetValue("URLForMyHome", "/portal/server.pt?open=space&name=MyPage&pageID=1");

        MyPortalModel model = new MyPortalModel();
        model.SetPageType(PAGE_LAYOUT_ID);

        // The third argument is the column, 0 to 2. News and tasks go in column 0, the dashboard
        // and calendar in column 1, and the quotes in column 2.
        MyPortalModel.Portlet news = Portlet(301, "Company News", 0, page);
        news.SetHelpURL("/portal/help/portlets/companynews.html");
        news.SetContent("<ul><li>Q3 results announced</li><li>New office opens in Denver</li></ul>");
        news.SetPreferenceActions(Actions(301, "Edit Preferences", "user"));
        model.AddPortlet(news);

        MyPortalModel.Portlet dashboard = Portlet(302, "Sales Dashboard", 1, page);
        dashboard.SetAdminPrefsURL("/portal/server.pt?open=space&name=PortletAdminPrefs&portletID=302");
        // Only a community page gets this URL, so a My Page dashboard has one URL fewer. Its
        // preference actions below still list all three kinds.
        if (!myPage) {
            dashboard.SetCommunityPrefsURL("/portal/server.pt?open=space&name=PortletCommunityPrefs&portletID=302&" + page);
        }
        dashboard.SetHelpURL("/portal/help/portlets/salesdashboard.html");
        dashboard.SetRefreshURL("/portal/server.pt?open=space&name=MyPortal&portletID=302&" + page + "&control=RefreshPortlet");
        dashboard.SetContent("<table class=\"dashboard\"><tr><td>Pipeline</td><td>$1.2M</td></tr><tr><td>Closed this month</td><td>$310K</td></tr></table>");
        dashboard.SetPreferenceActions(Actions(302, "Edit Preferences", "user", "Community Preferences", "community", "Administrative Preferences", "admin"));
        model.AddPortlet(dashboard);

        MyPortalModel.Portlet tasks = Portlet(303, "My Tasks", 0, page);
        tasks.SetCollapsed(true);
        tasks.SetContent("<ol><li>Call Acme Corp</li><li>Send the Q4 forecast</li></ol>");
        model.AddPortlet(tasks);

        MyPortalModel.Portlet quotes = Portlet(304, "Stock Quotes", 2, page);
        quotes.SetMandatory(true);
        // This runs after Portlet set a remove URL and replaces it with null. Moving it before the
        // Portlet call would leave the remove URL set.
        quotes.SetRemoveURL(null);
        quotes.SetHasTitleBar(false);
        quotes.SetContent("<div class=\"quotes\">BEAS 12.95 +0.15</div>");
        model.AddPortlet(quotes);

        MyPortalModel.Portlet calendar = Portlet(305, "Team Calendar", 1, page);
        calendar.SetHelpURL("/portal/help/portlets/teamcalendar.html");
        calendar.SetContent("<div class=\"calendar\">Mon 10:00 Pipeline review</div>");
        calendar.SetPreferenceActions(Actions(305, "Edit Preferences", "user"));
        model.AddPortlet(calendar);

        space.SetModel("MyPortal", model);
        // The view is constructed with the same model object that was just stored as MyPortal.
        space.SetView("MyPortalContent", new MyPortalContentView(model));
    }

    /** A portlet with its ID string, user preferences, collapse/expand and remove URLs. */
    private static MyPortalModel.Portlet Portlet(int id, String name, int column, String page) {
        MyPortalModel.Portlet portlet = new MyPortalModel.Portlet(id, name, column);
        // Every control URL shares this prefix and differs only in the control name appended. For
        // id 301, the ID string is pt-portlet-301.
        String control = "/portal/server.pt?open=space&name=MyPortal&portletID=" + id + "&" + page + "&control=";
        portlet.SetIDString("pt-portlet-" + id);
        portlet.SetUserPrefsURL("/portal/server.pt?open=space&name=PortletUserPrefs&portletID=" + id + "&" + page);
        portlet.SetCollapseExpandURL("CollapsePortlet", control + "CollapsePortlet");
        portlet.SetCollapseExpandURL("ExpandPortlet", control + "ExpandPortlet");
        portlet.SetRemoveURL(control + "RemovePortlet");
        return portlet;
    }

    /**
     * The preference actions of a portlet, from pairs of title and preference kind: URL data objects as the portal
     * makes them (title, url, uri, params, then one key per query parameter).
     */
    private static XPArrayList Actions(int id, String... titlesAndKinds) {
        XPArrayList actions = new XPArrayList();
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last title. For id 302 and kind user, the params are
        // space=PortletPrefs&portletid=302&mode=user, and the three query parameters are also
        // stored as separate keys.
        for (int i = 0; i < titlesAndKinds.length; i += 2) {
            String params = "space=PortletPrefs&portletid=" + id + "&mode=" + titlesAndKinds[i + 1];
            HashtableDataObject action = new HashtableDataObject();
            action.SetData("title", titlesAndKinds[i]);
            action.SetData("url", "/portal/server.pt?" + params);
            action.SetData("uri", "/portal/server.pt");
            action.SetData("params", params);
            action.SetData("space", "PortletPrefs");
            action.SetData("portletid", Integer.toString(id));
            action.SetData("mode", titlesAndKinds[i + 1]);
            actions.Add(action);
        }
        return actions;
    }
}
