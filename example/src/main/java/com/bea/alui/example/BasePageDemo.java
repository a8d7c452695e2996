/*
 * Builds the state that every demo page shares and stores it in the space: a page object with its
 * scripts, markup blocks and form, a navigation model holding header and footer markup, and a nav
 * type whose top and left bars name two views. DemoPortal.Create calls this Fill before any
 * page-specific filler and before the --without removals, so those act on what it leaves. The nav
 * scheme number links the page to its nav type, and the view names link the nav type to the
 * registered views. Html, Script and View wrap strings into the element types that the setters
 * take.
 */
package com.bea.alui.example;

import java.util.List;

import com.plumtree.portalpages.common.uiparts.NavigationModel;
import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.navtype.NavAreaEnum;
import com.plumtree.portaluiinfrastructure.navtype.NavType;
import com.plumtree.uiinfrastructure.activityspace.IView;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLMeta;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * The demo portal's base page, which every page has: a PlumtreeDP with its content and scripts, the navigation
 * model's header and footer, and a nav scheme whose top and left bars have views.
 */
public class BasePageDemo {

    /**
     * The same number is set as the page's nav scheme and used as the key under which DemoSpace
     * stores the nav type. If the two differ, GetNavType returns null for the page's scheme.
     */
    public static final int NAV_SCHEME = 1;

    public static void Fill(DemoSpace space, List<String> options) {
        PlumtreeDP page = new PlumtreeDP("HomePage");
        page.SetUseJavascript(true);
        page.SetOnLoad("initPage()");
        page.SetInitializeEventsJavaScript(Script("initializeEvents();"));
        page.SetMetaRefresh(new HTMLMeta("refresh", "300"));
        page.SetPageDisplay(Html("<div class=\"page\">Welcome to the demo portal</div>"));
        page.SetHTMLBeforeForm(Html("<div class=\"before-form\">Notices</div>"));
        page.SetHTMLAfterForm(Html("<div class=\"after-form\">Copyright</div>"));
        page.SetForm(Html("<form name=\"mainForm\" method=\"post\"><div class=\"page\">Welcome to the demo portal</div></form>"));
        HTMLScriptCollection basic = new HTMLScriptCollection();
        basic.AddInnerHTMLElement(Script("function initPage() { }"));
        page.SetBasicJavascript(basic);
        page.SetFormTitle("Sales & Marketing <Home>");
        page.SetNavScheme(NAV_SCHEME);
        space.SetCurrentPage(page);

        space.SetModel("NavigationModel", new NavigationModel(Html("<div class=\"header\">Demo Portal</div>"),
                Html("<div class=\"footer\">Powered by the demo portal</div>")));

        NavType navType = new NavType();
        // TopBarView and LeftBarView are also the names under which SetView registers the two
        // views at the end of Fill. Renaming only one side leaves the nav area naming a view that
        // is not registered.
        navType.SetNavAreaView(NavAreaEnum.TOPBAR, "TopBarView");
        navType.SetNavAreaView(NavAreaEnum.LEFTBAR, "LeftBarView");
        HTMLElementCollection includes = new HTMLElementCollection();
        includes.AddInnerHTMLString("<script type=\"text/javascript\" src=\"/imageserver/js/menus.js\"></script>");
        navType.SetJavaScriptIncludes(includes);
        space.SetNavType(NAV_SCHEME, navType);
        space.SetView("TopBarView", View("<div id=\"topbar\">My Pages | Communities | Directory</div>", "topBarInit();"));
        space.SetView("LeftBarView", View("<div id=\"leftbar\">Home</div>", "leftBarInit();"));
    }

    private static HTMLElementCollection Html(String html) {
        HTMLElementCollection element = new HTMLElementCollection();
        element.AddInnerHTMLString(html);
        return element;
    }

    private static HTMLScript Script(String source) {
        HTMLScript script = new HTMLScript("text/javascript");
        script.AddInnerHTMLString(source);
        return script;
    }

    /**
     * Each call of Display or DisplayJavascript builds a new element from the captured strings, so
     * no element is shared between calls.
     */
    private static IView View(final String html, final String javascript) {
        return new IView() {
            public HTMLElement Display() {
                return Html(html);
            }

            public HTMLElement DisplayJavascript() {
                return Script(javascript);
            }
        };
    }
}
