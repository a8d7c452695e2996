// Stand-in for the AquaLogic portal's PlumtreeDP: the base display page; a plain holder of the parts a page shows.
package com.plumtree.portalpages.common.uiparts;

import com.plumtree.uiinfrastructure.activityspace.IDisplayPage;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLMeta;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Keeps each page part in a field that its setter writes and its getter returns unchanged, with no
 * rendering or checks; every part starts null, false or zero, except GetUseJavascript, which
 * starts true.
 */
public class PlumtreeDP implements IDisplayPage {

    private String m_name;
    private boolean m_useJavascript = true;
    private String m_onLoad;
    private HTMLElement m_initializeEventsJavaScript;
    private HTMLMeta m_metaRefresh;
    private HTMLElement m_pageDisplay;
    private HTMLElementCollection m_htmlBeforeForm;
    private HTMLElementCollection m_htmlAfterForm;
    private boolean m_addMainForm;
    private HTMLElement m_form;
    private HTMLScriptCollection m_basicJavascript;
    private String m_formTitle;
    private int m_navScheme;

    public PlumtreeDP(String name) {
        m_name = name;
    }

    public String GetName() {
        return m_name;
    }

    public void SetName(String name) {
        m_name = name;
    }

    /** True unless set otherwise. */
    public boolean GetUseJavascript() {
        return m_useJavascript;
    }

    public void SetUseJavascript(boolean useJavascript) {
        m_useJavascript = useJavascript;
    }

    /** The page's onload script, or null. */
    public String GetOnLoad() {
        return m_onLoad;
    }

    public void SetOnLoad(String onLoad) {
        m_onLoad = onLoad;
    }

    public HTMLElement GetInitializeEventsJavaScript() {
        return m_initializeEventsJavaScript;
    }

    public void SetInitializeEventsJavaScript(HTMLElement script) {
        m_initializeEventsJavaScript = script;
    }

    /** The meta refresh element, or null. */
    public HTMLMeta GetMetaRefresh() {
        return m_metaRefresh;
    }

    public void SetMetaRefresh(HTMLMeta metaRefresh) {
        m_metaRefresh = metaRefresh;
    }

    public HTMLElement PageDisplay() {
        return m_pageDisplay;
    }

    public void SetPageDisplay(HTMLElement pageDisplay) {
        m_pageDisplay = pageDisplay;
    }

    /** The HTML shown before the form, or null. */
    public HTMLElementCollection DisplayHTMLBeforeForm() {
        return m_htmlBeforeForm;
    }

    public void SetHTMLBeforeForm(HTMLElementCollection html) {
        m_htmlBeforeForm = html;
    }

    /** The HTML shown after the form, or null. */
    public HTMLElementCollection DisplayHTMLAfterForm() {
        return m_htmlAfterForm;
    }

    public void SetHTMLAfterForm(HTMLElementCollection html) {
        m_htmlAfterForm = html;
    }

    public boolean GetAddMainForm() {
        return m_addMainForm;
    }

    public void SetAddMainForm(boolean addMainForm) {
        m_addMainForm = addMainForm;
    }

    public HTMLElement DisplayForm() {
        return m_form;
    }

    public void SetForm(HTMLElement form) {
        m_form = form;
    }

    public HTMLScriptCollection GetBasicJavascript() {
        return m_basicJavascript;
    }

    public void SetBasicJavascript(HTMLScriptCollection basicJavascript) {
        m_basicJavascript = basicJavascript;
    }

    public String GetFormTitle() {
        return m_formTitle;
    }

    public void SetFormTitle(String formTitle) {
        m_formTitle = formTitle;
    }

    public int GetNavScheme() {
        return m_navScheme;
    }

    public void SetNavScheme(int navScheme) {
        m_navScheme = navScheme;
    }
}
