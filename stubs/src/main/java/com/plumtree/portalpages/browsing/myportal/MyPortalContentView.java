// Stand-in for the AquaLogic portal's MyPortalContentView: renders the portlets of a MyPortalModel as HTML.
package com.plumtree.portalpages.browsing.myportal;

import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.uiinfrastructure.activityspace.IView;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class MyPortalContentView implements IView {

    private final MyPortalModel m_model;

    public MyPortalContentView(MyPortalModel model) {
        m_model = model;
    }

    public MyPortalModel GetModel() {
        return m_model;
    }

    /**
     * Renders the whole portlet: a div with id "portlet&lt;ID&gt;" holding the title bar (when the portlet has
     * one: the HTML-encoded name and the buttons) and the content div. The column is not used.
     */
    public HTMLElement DisplaySinglePortlet(int column, int portletIndex) {
        MyPortalModel.Portlet portlet = m_model.GetPortlet(portletIndex);
        int id = portlet.GetObjectID();
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLString("<div id=\"portlet" + id + "\" class=\"portlet\">");
        if (portlet.GetHasTitleBar()) {
            result.AddInnerHTMLString("<div id=\"portletTitleBar" + id + "\" class=\"portletTitleBar\">");
            result.AddInnerHTMLString("<span class=\"portletTitle\">" + Encode(portlet.GetName()) + "</span>");
            result.AddInnerHTMLString("<span class=\"portletButtons\">");
            result.AddInnerHTMLElement(GetPortletCollapseExpandButtonContent(portletIndex, null));
            result.AddInnerHTMLElement(GetPortletHelpButtonContent(portletIndex));
            result.AddInnerHTMLElement(GetPortletPreferenceButtonContent(portletIndex));
            result.AddInnerHTMLElement(GetPortletRefreshButtonContent(portletIndex));
            result.AddInnerHTMLElement(GetPortletRemoveButtonContent(portletIndex));
            result.AddInnerHTMLString("</span>");
            result.AddInnerHTMLString("</div>");
        }
        result.AddInnerHTMLElement(DisplaySinglePortletContent(column, portletIndex));
        result.AddInnerHTMLString("</div>");
        return result;
    }

    /**
     * Renders the content div "portletContent&lt;ID&gt;" holding the portlet's content HTML as set in the model;
     * hidden (display:none) when the portlet is collapsed. The column is not used.
     */
    public HTMLElement DisplaySinglePortletContent(int column, int portletIndex) {
        MyPortalModel.Portlet portlet = m_model.GetPortlet(portletIndex);
        HTMLElementCollection result = new HTMLElementCollection();
        result.AddInnerHTMLString("<div id=\"portletContent" + portlet.GetObjectID() + "\" class=\"portletContent\""
                + (portlet.GetCollapsed() ? " style=\"display:none\"" : "") + ">");
        result.AddInnerHTMLString(portlet.GetContent());
        result.AddInnerHTMLString("</div>");
        return result;
    }

    /**
     * Renders an "Expand" (collapsed portlet) or "Collapse" anchor to the model's URL for "ExpandPortlet" or
     * "CollapsePortlet". With an onclick function name the href is "#" and the onclick calls that function with
     * the URL. Empty when the model holds no URL for the action.
     */
    public HTMLElement GetPortletCollapseExpandButtonContent(int portletIndex, String onclick) {
        boolean collapsed = m_model.GetPortletCollapsed(portletIndex);
        String url = m_model.GetPortletCollapseExpandURL(portletIndex, collapsed ? "ExpandPortlet" : "CollapsePortlet");
        if (IsEmpty(url)) {
            return new HTMLElementCollection();
        }
        String label = collapsed ? "Expand" : "Collapse";
        HTMLAnchor anchor;
        if (null != onclick && onclick.length() > 0) {
            anchor = new HTMLAnchor("#");
            anchor.SetOnClick(onclick + "('" + EscapeJS(url) + "'); return false;");
        } else {
            anchor = new HTMLAnchor(url);
        }
        return Button(anchor, label);
    }

    /** Renders a "Help" anchor to the portlet's help URL, opening a new window; empty when there is none. */
    public HTMLElement GetPortletHelpButtonContent(int portletIndex) {
        String url = m_model.GetPortletHelpURL(portletIndex);
        if (IsEmpty(url)) {
            return new HTMLElementCollection();
        }
        HTMLAnchor anchor = new HTMLAnchor(url);
        anchor.SetTarget("_blank");
        return Button(anchor, "Help");
    }

    /**
     * Renders an "Edit" anchor to the portlet's user preferences URL, or when there is none its community, then
     * its administrative preferences URL; empty when there is none at all.
     */
    public HTMLElement GetPortletPreferenceButtonContent(int portletIndex) {
        String url = m_model.GetPortletUserPrefsURL(portletIndex);
        if (IsEmpty(url)) {
            url = m_model.GetPortletCommunityPrefsURL(portletIndex);
        }
        if (IsEmpty(url)) {
            url = m_model.GetPortletAdminPrefsURL(portletIndex);
        }
        if (IsEmpty(url)) {
            return new HTMLElementCollection();
        }
        return Button(new HTMLAnchor(url), "Edit");
    }

    /** Renders a "Refresh" anchor to the portlet's refresh URL; without one it reloads the page. */
    public HTMLElement GetPortletRefreshButtonContent(int portletIndex) {
        String url = m_model.GetPortlet(portletIndex).GetRefreshURL();
        HTMLAnchor anchor;
        if (IsEmpty(url)) {
            anchor = new HTMLAnchor("#");
            anchor.SetOnClick("window.location.reload(); return false;");
        } else {
            anchor = new HTMLAnchor(url);
        }
        return Button(anchor, "Refresh");
    }

    /** Renders a "Remove" anchor to the portlet's remove URL; empty when there is none. */
    public HTMLElement GetPortletRemoveButtonContent(int portletIndex) {
        String url = m_model.GetPortletRemoveURL(portletIndex);
        if (IsEmpty(url)) {
            return new HTMLElementCollection();
        }
        return Button(new HTMLAnchor(url), "Remove");
    }

    /** Renders all portlets of the model, in order. */
    public HTMLElement Display() {
        HTMLElementCollection result = new HTMLElementCollection();
        for (int i = 0; i < m_model.GetPortletCount(); i++) {
            result.AddInnerHTMLElement(DisplaySinglePortlet(m_model.GetPortletColumnFromIndex(i), i));
        }
        return result;
    }

    /** The view needs no script of its own: an empty script collection. */
    public HTMLElement DisplayJavascript() {
        return new HTMLScriptCollection();
    }

    private static HTMLElement Button(HTMLAnchor anchor, String label) {
        anchor.SetTitle(label);
        anchor.AddInnerHTMLString(label);
        return anchor;
    }

    private static boolean IsEmpty(String s) {
        return null == s || s.length() == 0;
    }

    private static String Encode(String s) {
        return null == s ? "" : XPHttpUtility.HtmlEncode(s);
    }

    private static String EscapeJS(String s) {
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
