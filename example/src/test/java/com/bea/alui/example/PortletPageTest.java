package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;

/**
 * The portletpage tags, run through the engine on the demo portal's portlet page.
 */
public class PortletPageTest {

    /**
     * Stores the portlets of region 2 under the key "region2". Every tag that names
     * pt:datavar="region2" must come after it in the layout. The list has 2 entries, so column
     * indexes 0 and 1 are valid.
     */
    private static final String REGION2 = "<pt:portletpage.portletregiondata pt:key=\"region2\" pt:region=\"2\"/>";

    /**
     * Puts "--page=portletpage" ahead of the caller's options. For example, Run(x, "--mypage")
     * passes {"--page=portletpage", "--mypage"}.
     */
    private static String Run(String layout, String... options) {
        String[] all = new String[options.length + 1];
        all[0] = "--page=portletpage";
        System.arraycopy(options, 0, all, 1, options.length);
        return Main.Run(layout, all);
    }

    /** Runs the layout and returns the exception it throws. */
    private static XPException Error(String layout, String... options) {
        // Only an XPException counts as the expected failure. Any other exception propagates and
        // fails the test as an error.
        try {
            Run(layout, options);
        } catch (XPException e) {
            return e;
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("No exception for " + layout);
        return null;
    }

    /** The tag on the second portlet of region 2 (Team Calendar) after the region's data tag. */
    private static String OnCalendar(String tag) {
        // Column indexes are zero-based, so colindex 1 picks the region's second portlet, objid
        // 305.
        return REGION2 + "<pt:portletpage." + tag + " pt:datavar=\"region2\" pt:colindex=\"1\"/>";
    }

    @Test
    public void RegionDataStoresThePortletsOfTheRegionAndRendersItsBody() {
        String out = Run("<pt:portletpage.portletregiondata pt:key=\"narrow\" pt:region=\"1\"><p>Narrow</p></pt:portletpage.portletregiondata>");
        assertTrue(out.startsWith("<p>Narrow</p>"));
        // The index field is not the list position: region 1 holds the portlets with index 0 and
        // 2, and region 3 the one with index 3.
        assertTrue(out.contains("narrow = (2 items)\n"
                + "  [0] {index=0, objid=301, name=Company News, portletidstring=pt-portlet-301, adminprefurl=null, commprefurl=null, "
                + "userprefurl=/portal/server.pt?open=space&name=PortletUserPrefs&portletID=301&communityID=201&pageID=210, "
                + "helpurl=/portal/help/portlets/companynews.html, ismandatory=false, "
                + "collapseexpandurl=/portal/server.pt?open=space&name=MyPortal&portletID=301&communityID=201&pageID=210&control=CollapsePortlet, "
                + "iscollapsed=false, "
                + "removeurl=/portal/server.pt?open=space&name=MyPortal&portletID=301&communityID=201&pageID=210&control=RemovePortlet, "
                + "hastitlebar=true}\n"
                + "  [1] {index=2, objid=303, name=My Tasks,"));
        // the collapsed portlet carries its expand URL
        assertTrue(out.contains("collapseexpandurl=/portal/server.pt?open=space&name=MyPortal&portletID=303&communityID=201&pageID=210&control=ExpandPortlet, iscollapsed=true"));

        // The only portlet of region 3 is mandatory, so it has no remove URL and no title bar.
        String third = Run("<pt:portletpage.portletregiondata pt:key=\"right\" pt:region=\"3\"/>");
        assertTrue(third.contains("right = (1 items)\n  [0] {index=3, objid=304, name=Stock Quotes,"));
        assertTrue(third.contains("ismandatory=true"));
        assertTrue(third.contains("removeurl=null, hastitlebar=false}"));
    }

    @Test
    public void RegionDataRejectsARegionOutsideOneToThree() {
        // 0 and 4 lie just outside the valid range of 1 to 3.
        for (String region : new String[] { "0", "4" }) {
            XPException e = Error("<pt:portletpage.portletregiondata pt:key=\"r\" pt:region=\"" + region + "\"/>");
            assertTrue(e instanceof XPIllegalArgumentException);
            // The message is compared verbatim, so any change to its wording breaks this test.
            assertEquals("Region index attribute containedinvalid value of " + region + ". Valid regions range from 1 to 3", e.getMessage());
        }
    }

    @Test
    public void RegionDisplayWrapsItsBodyInTheRegionDiv() {
        // Attributes other than pt:region, such as class here, are copied onto the generated div.
        String out = Run("<pt:portletpage.portletregiondisplay pt:region=\"2\" class=\"wide\"><p>Portlets</p></pt:portletpage.portletregiondisplay>");
        assertEquals("<div id=\"region2\" class=\"wide\"><span width=\"0\"></span>\n"
                + "<!-- Begin Portlet Region 2 --><p>Portlets</p><!-- End Portlet Region 2 --></div>", out);
    }

    @Test
    public void PortletDisplayShowsTheWholePortletAtTheColumnIndex() {
        // Column 1 of region 1 is My Tasks (303), which is collapsed. That is why it shows an
        // Expand link and hidden content.
        String out = Run("<pt:portletpage.portletregiondata pt:key=\"region1\" pt:region=\"1\"/>"
                + "<pt:portletpage.portletdisplay pt:datavar=\"region1\" pt:colindex=\"1\"/>");
        // The shared-variable dump follows the HTML, so it is cut off before checking how the HTML
        // ends.
        String html = out.substring(0, out.indexOf("\n--- shared variables ---"));
        assertTrue(html.startsWith("<div id=\"portlet303\" class=\"portlet\"><div id=\"portletTitleBar303\" class=\"portletTitleBar\">"
                + "<span class=\"portletTitle\">My Tasks</span>"));
        assertTrue(html.contains("control=ExpandPortlet\" title=\"Expand\">Expand</a>"));
        assertTrue(html.endsWith("<div id=\"portletContent303\" class=\"portletContent\" style=\"display:none\">"
                + "<ol><li>Call Acme Corp</li><li>Send the Q4 forecast</li></ol></div></div>"));
    }

    @Test
    public void ContentDisplayShowsOnlyThePortletContent() {
        String out = Run(OnCalendar("portletcontentdisplay"));
        assertTrue(out.startsWith("<div id=\"portletContent305\" class=\"portletContent\"><div class=\"calendar\">Mon 10:00 Pipeline review</div></div>\n"));
    }

    @Test
    public void ButtonTagsShowTheButtonsOfThePortlet() {
        // Inside the href attribute the ampersands are escaped, unlike the raw URLs in the
        // variable dump.
        String control = "/portal/server.pt?open=space&amp;name=MyPortal&amp;portletID=305&amp;communityID=201&amp;pageID=210&amp;control=";
        assertTrue(Run(OnCalendar("portletcollapseexpandbuttondisplay"))
                .startsWith("<a href=\"" + control + "CollapsePortlet\" title=\"Collapse\">Collapse</a>\n"));
        // With pt:onclick the href becomes "#" and the URL is passed to the named function
        // instead.
        assertTrue(Run(REGION2 + "<pt:portletpage.portletcollapseexpandbuttondisplay pt:datavar=\"region2\" pt:colindex=\"1\" pt:onclick=\"toggle\"/>")
                .startsWith("<a href=\"#\" onclick=\"toggle('" + control + "CollapsePortlet'); return false;\" title=\"Collapse\">Collapse</a>\n"));
        assertTrue(Run(OnCalendar("portlethelpbuttondisplay"))
                .startsWith("<a href=\"/portal/help/portlets/teamcalendar.html\" title=\"Help\" target=\"_blank\">Help</a>\n"));
        assertTrue(Run(OnCalendar("portletpreferencebuttondisplay")).startsWith("<a href=\"/portal/server.pt?open=space&amp;name=PortletUserPrefs"
                + "&amp;portletID=305&amp;communityID=201&amp;pageID=210\" title=\"Edit\">Edit</a>\n"));
        assertTrue(Run(OnCalendar("portletrefreshbuttondisplay"))
                .startsWith("<a href=\"#\" onclick=\"window.location.reload(); return false;\" title=\"Refresh\">Refresh</a>\n"));
        assertTrue(Run(OnCalendar("portletremovebuttondisplay")).startsWith("<a href=\"" + control + "RemovePortlet\" title=\"Remove\">Remove</a>\n"));
    }

    @Test
    public void PreferencesDataStoresThePreferenceActionsInReverseOrder() {
        // The tag renders no markup, so the output starts directly with the dump.
        String out = Run(REGION2 + "<pt:portletpage.portletpreferencesdata pt:datavar=\"region2\" pt:id=\"prefs\"/>");
        assertTrue(out.startsWith("\n--- shared variables ---"));
        assertTrue(out.contains("prefs = (3 items)\n"
                + "  [0] {title=Administrative Preferences, url=/portal/server.pt?space=PortletPrefs&portletid=302&mode=admin,"));
        assertTrue(out.contains("\n  [1] {title=Community Preferences, url=/portal/server.pt?space=PortletPrefs&portletid=302&mode=community,"));
        assertTrue(out.contains("\n  [2] {title=Edit Preferences, url=/portal/server.pt?space=PortletPrefs&portletid=302&mode=user,"));
    }

    @Test
    public void DisplayTagsReportAMissingVariableAVariableThatIsNoDataObjectOrAnIndexPastTheList() {
        // Each tag is checked for three failures: a missing variable, and a variable holding a
        // plain value (the layout id) rather than a data object. The third is colindex 2, which
        // equals the list size of 2 and so is one past the last valid index.
        String[] tags = { "portletdisplay", "portletcontentdisplay", "portletremovebuttondisplay" };
        for (String tag : tags) {
            XPException e = Error("<pt:portletpage." + tag + " pt:datavar=\"nosuch\"/>");
            assertTrue(e instanceof XPIllegalArgumentException);
            assertEquals("No tag variable set with id 'nosuch' found in scope:portlet request.Verify that a data tag with that id is defined.",
                    e.getMessage());

            e = Error("<pt:portletpage.currpagelayoutid pt:id=\"layout\"/><pt:portletpage." + tag + " pt:datavar=\"layout\"/>");
            assertTrue(e instanceof XPIllegalArgumentException);
            assertEquals("Tag variable with id 'layout' is not of expected IDataObject type.Verify that a Portlet data tag with that id is defined.",
                    e.getMessage());

            e = Error(REGION2 + "<pt:portletpage." + tag + " pt:datavar=\"region2\" pt:colindex=\"2\"/>");
            assertTrue(e instanceof XPIllegalArgumentException);
            assertEquals("Invalid collection index specified for the given tag variable collection: region2 "
                    + "The collection contains: 2 while the index references an index of: 2", e.getMessage());
        }
    }

    @Test
    public void DisplayTagsNeedTheMyPortalContentView() {
        String[] tags = { "portletdisplay", "portletcontentdisplay", "portletcollapseexpandbuttondisplay", "portlethelpbuttondisplay",
                "portletpreferencebuttondisplay", "portletrefreshbuttondisplay", "portletremovebuttondisplay" };
        for (String tag : tags) {
            // Removing the MyPortalContent view must make every display tag fail, not just some of
            // them.
            XPException e = Error(OnCalendar(tag), "--without=MyPortalContent");
            assertTrue(tag, e.getMessage().startsWith("Could not find MyPortalContentView in the current ActivitySpace. This tag only works on "));
        }
    }

    @Test
    public void CurrentPageLayoutIdIsThePageTypeOrMinusOne() {
        String layout = "<pt:portletpage.currpagelayoutid pt:id=\"layout\"/>";
        assertEquals("\n--- shared variables ---\nlayout = 2", Run(layout));
        // Without the MyPortal view there is no page type, and -1 is stored instead.
        assertEquals("\n--- shared variables ---\nlayout = -1", Run(layout, "--without=MyPortal"));
    }

    @Test
    public void BreadCrumbsOnACommunityPageLeadFromTheRootCommunity() {
        // The body renders before the dump. The crumbs run from the root community down to the
        // page, and the page itself gets no URL.
        String out = Run("<pt:portletpage.pagenamebreadcrumbsdata pt:id=\"crumbs\"><p>Trail</p></pt:portletpage.pagenamebreadcrumbsdata>");
        assertEquals("<p>Trail</p>\n--- shared variables ---\ncrumbs = (4 items)\n"
                + "  [0] {name=Company, url=/portal/server.pt?open=512&objID=100&name=Company}\n"
                + "  [1] {name=Sales, url=/portal/server.pt?open=512&objID=200&name=Sales}\n"
                + "  [2] {name=Sales Team, url=/portal/server.pt?open=512&objID=201&name=Sales+Team}\n"
                + "  [3] {name=Sales Team Home, url=EMPTY_STRING}", out);

        // With maxdepth 2 only the two communities above the page keep their names. Company is
        // replaced by "..." without a URL, and the list still has 4 entries.
        assertEquals("\n--- shared variables ---\ncrumbs = (4 items)\n"
                + "  [0] {name=..., url=EMPTY_STRING}\n"
                + "  [1] {name=Sales, url=/portal/server.pt?open=512&objID=200&name=Sales}\n"
                + "  [2] {name=Sales Team, url=/portal/server.pt?open=512&objID=201&name=Sales+Team}\n"
                + "  [3] {name=Sales Team Home, url=EMPTY_STRING}",
                Run("<pt:portletpage.pagenamebreadcrumbsdata pt:id=\"crumbs\" pt:maxdepth=\"2\"/>"));
    }

    @Test
    public void BreadCrumbsOnAMyPageAreHomeAndThePage() {
        // On a my page the trail is Home plus the page, so maxdepth 1 elides nothing.
        assertEquals("\n--- shared variables ---\ncrumbs = (2 items)\n"
                + "  [0] {name=Home, url=/portal/server.pt?open=space&name=MyPage&pageID=1}\n"
                + "  [1] {name=My Workspace, url=EMPTY_STRING}",
                Run("<pt:portletpage.pagenamebreadcrumbsdata pt:id=\"crumbs\" pt:maxdepth=\"1\"/>", "--mypage"));
    }

    @Test
    public void BreadCrumbsRejectAMaxDepthOfZero() {
        // Only -1 or values of 1 and up are accepted. 0 fails.
        XPException e = Error("<pt:portletpage.pagenamebreadcrumbsdata pt:id=\"crumbs\" pt:maxdepth=\"0\"/>");
        assertTrue(e instanceof XPIllegalArgumentException);
        assertEquals("Invalid max depth specified for displaying bread crumbs: 0. Either specify -1 or a value of 1 or more.", e.getMessage());
    }
}
