/*
 * Checks the basepage tags by rendering small layouts through Main's engine and comparing the
 * HTML. Each check runs either on a fresh demo portal built from the options or on a DemoSpace
 * whose PlumtreeDP page a test adjusts first. Error cases pass --without to drop a model or view,
 * or swap in a page of another type. They then match the exception class and message exactly.
 */
package com.bea.alui.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.plumtree.openfoundation.util.XPClassCastException;
import com.plumtree.openfoundation.util.XPException;
import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.uiinfrastructure.activityspace.IDisplayPage;

public class BasePageTest {

    /**
     * Each call builds a new portal, so no state carries over between assertions; without --page
     * the demo holds the base page alone.
     */
    private static String Run(String layout, String... options) {
        return Main.Run(layout, options);
    }

    private static PlumtreeDP Page(DemoSpace space) {
        return (PlumtreeDP) space.GetCurrentPage();
    }

    /**
     * The class is compared with equals, so a subclass of the expected type fails the test; the
     * AssertionError from fail is not a RuntimeException, so it escapes the catch instead of being
     * checked as the tag's error.
     */
    private static void AssertFails(Class<? extends RuntimeException> type, String message, String layout, String... options) {
        try {
            Run(layout, options);
            fail("no error for " + layout);
        } catch (RuntimeException e) {
            assertEquals(type, e.getClass());
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void PageBodyMergesOnLoadKeepsAttributesAndWrapsBody() {
        // The tag's ONLOAD, in upper case, is appended after the page's own initPage(); in one
        // lowercase onload attribute. The class attribute is kept, and the events script is
        // written inside the body just before it closes.
        String html = Run("<pt:basepage.pagebody class=\"portal\" ONLOAD=\"go()\"><p>body</p></pt:basepage.pagebody>");
        assertTrue(html, html.startsWith("<body onload=\"initPage();go()\" class=\"portal\"><p>body</p>"
                + "<script type=\"text/javascript\">initializeEvents();</script></body>"));
    }

    @Test
    public void PageBodyWithoutJavascriptWritesNoOnLoadNorEventsScript() {
        DemoSpace space = DemoPortal.Create();
        // With JavaScript off, both the tag's onload and the events script disappear; turning it
        // back on with the page's onload set shows that value written alone when the tag gives
        // none.
        Page(space).SetUseJavascript(false);
        assertEquals("<body class=\"portal\">x</body>", Main.Render("<pt:basepage.pagebody class=\"portal\" onload=\"go()\">x</pt:basepage.pagebody>", space));
        Page(space).SetUseJavascript(true);
        Page(space).SetOnLoad("initPage();");
        assertTrue(Main.Render("<pt:basepage.pagebody/>", space).startsWith("<body onload=\"initPage();\">"));
    }

    @Test
    public void PageRefreshWritesTheMetaRefresh() {
        assertEquals("<meta http-equiv=\"refresh\" content=\"300\">", Run("<pt:basepage.pagerefresh/>"));
    }

    @Test
    public void ContentWritesBeforeFormPageAndAfterFormWithBasicJavascriptOnce() {
        // Each of the two tags writes the page's sections, but the basic script that defines
        // initPage comes only once, after all the output rather than after the first tag.
        String html = Run("<pt:basepage.content/>|<pt:basepage.content/>");
        String content = "<div class=\"before-form\">Notices</div><div class=\"page\">Welcome to the demo portal</div>"
                + "<div class=\"after-form\">Copyright</div>";
        assertEquals(content + "|" + content + "<script type=\"text/javascript\">function initPage() { }</script>", html);
    }

    @Test
    public void ContentWritesTheFormWhenThePageAddsOneAndThePageAloneWithoutHtml() {
        DemoSpace space = DemoPortal.Create();
        // Once the page adds its main form, the form is written right after the before-form
        // section; pt:html="false" keeps only the page section without the surrounding ones.
        Page(space).SetAddMainForm(true);
        assertTrue(Main.Render("<pt:basepage.content/>", space).contains("Notices</div><form name=\"mainForm\""));
        assertEquals("<div class=\"page\">Welcome to the demo portal</div>", Main.Render("<pt:basepage.content pt:html=\"false\"/>", space));
    }

    @Test
    public void TitleIsEncoded() {
        assertEquals("<title>Sales &amp; Marketing &lt;Home&gt;</title>", Run("<title><pt:basepage.title/></title>"));
    }

    @Test
    public void HeaderAndFooterComeFromTheNavigationModel() {
        assertEquals("<div class=\"header\">Demo Portal</div>|<div class=\"footer\">Powered by the demo portal</div>",
                Run("<pt:basepage.header/>|<pt:basepage.footer/>"));
        String message = "Navigation Model is null, ActivitySpace did not initialize properly";
        // Header and footer both read the navigation model and fail with the same XPException when
        // it is removed.
        AssertFails(XPException.class, message, "<pt:basepage.header/>", "--without=NavigationModel");
        AssertFails(XPException.class, message, "<pt:basepage.footer/>", "--without=NavigationModel");
    }

    @Test
    public void NavAreaWritesTheAreaViewWithItsJavascriptAndTheNavIncludes() {
        // The area's view replaces the tag body; its init script and the nav include files follow
        // everything else, and parseURLTemplate comes from those includes.
        String html = Run("<div><pt:basepage.navarea pt:area=\"topbar\">fallback</pt:basepage.navarea></div>");
        assertTrue(html, html.startsWith("<div><div id=\"topbar\">My Pages | Communities | Directory</div></div>"
                + "<script type=\"text/javascript\">topBarInit();</script>"
                + "<script type=\"text/javascript\" src=\"/imageserver/js/menus.js\"></script>"));
        assertTrue(html.contains("function parseURLTemplate("));
        assertFalse(html.contains("fallback"));
    }

    @Test
    public void NavAreaWithoutAViewWritesItsBody() {
        // The footer area and an unknown area have no view, so their body is written; removing
        // TopBarView instead raises an error naming that view, so a missing view is not treated
        // like an area without one.
        assertTrue(Run("<pt:basepage.navarea pt:area=\"footer\">no nav</pt:basepage.navarea>").startsWith("no nav<script"));
        assertTrue(Run("<pt:basepage.navarea pt:area=\"nowhere\">no area</pt:basepage.navarea>").startsWith("no area<script"));
        AssertFails(XPException.class, "View TopBarView not found in activity space DemoPortal", "<pt:basepage.navarea pt:area=\"topbar\"/>",
                "--without=TopBarView");
    }

    @Test
    public void NavAreaRequiresItsArea() {
        AssertFails(com.plumtree.openfoundation.util.XPIllegalArgumentException.class,
                "The required attribute pt:area is missing from the tag pt:basepage.navarea.", "<pt:basepage.navarea/>");
    }

    @Test
    public void BasePageTagsNeedAPlumtreeDP() {
        DemoSpace space = DemoPortal.Create();
        // This anonymous IDisplayPage is not a PlumtreeDP, so each basepage tag checked here
        // refuses it, naming the tag and the page's GetName value in the message.
        space.SetCurrentPage(new IDisplayPage() {
            public String GetName() {
                return "LoginPage";
            }
        });
        try {
            Main.Render("<pt:basepage.title/>", space);
            fail();
        } catch (XPClassCastException e) {
            assertEquals("title tag can only be used with pages that extend PlumtreeDP.  LoginPage does not.", e.getMessage());
        }
        try {
            Main.Render("<pt:basepage.navarea pt:area=\"topbar\"/>", space);
            fail();
        } catch (XPException e) {
            assertEquals("navarea tag can only be used with pages that extend PlumtreeDP.  LoginPage does not.", e.getMessage());
        }
    }
}
