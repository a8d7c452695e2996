// Stand-in for the AquaLogic portal's OrganizationView: the form inputs and script that re-sort search results.
package com.plumtree.portalpages.browsing.search.results;

import java.util.ArrayList;

import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.uiinfrastructure.activityspace.IView;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLForm;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class OrganizationView implements IView {

    /** The name of the sort-by select, as the sortformdata tag names it. */
    public static final String SORT_INPUT_NAME = "in_se_OrganizationMenu";

    /** The name of the form that Display() renders. */
    public static final String DEFAULT_FORM_NAME = "ReorganizeResults";

    private final ArrayList<String[]> m_sortOrders = new ArrayList<String[]>();
    private final ArrayList<String[]> m_hiddenInputs = new ArrayList<String[]>();
    private String m_selectedSortOrder;

    public OrganizationView() {
    }

    /** Adds a sort order shown in the sort-by select. */
    public void AddSortOrder(String value, String label) {
        m_sortOrders.add(new String[] { value, label });
    }

    /** Sets the value of the sort order selected in the sort-by select. */
    public void SetSelectedSortOrder(String value) {
        m_selectedSortOrder = value;
    }

    /** Adds a hidden input that the form submits. */
    public void AddHiddenInput(String name, String value) {
        m_hiddenInputs.add(new String[] { name, value });
    }

    /**
     * Adds the hidden inputs held to the form and, when includeSortSelect is true, the sort-by select
     * ("in_se_OrganizationMenu", submitting the form on change) with the sort orders held.
     */
    public void addTargetsToOrganizationForm(HTMLForm form, boolean includeSortSelect) {
        for (String[] input : m_hiddenInputs) {
            form.AddInnerHTMLString("<input type=\"hidden\" name=\"" + Encode(input[0]) + "\" value=\"" + Encode(input[1]) + "\">");
        }
        if (includeSortSelect) {
            StringBuilder select = new StringBuilder();
            select.append("<select name=\"").append(SORT_INPUT_NAME).append("\" onchange=\"submitROR();\">");
            for (String[] order : m_sortOrders) {
                select.append("<option value=\"").append(Encode(order[0])).append('"');
                if (null != order[0] && order[0].equals(m_selectedSortOrder)) {
                    select.append(" selected");
                }
                select.append('>').append(Encode(order[1])).append("</option>");
            }
            select.append("</select>");
            form.AddInnerHTMLString(select.toString());
        }
    }

    /** Returns a script defining submitROR(), which submits the form with the given name. */
    public HTMLScript GetOrganizationFormScripts(String formName) {
        HTMLScript script = new HTMLScript("text/javascript");
        String name = null == formName ? "" : formName.replace("\\", "\\\\").replace("'", "\\'");
        script.AddInnerHTMLString("function submitROR() {\n"
                + "    var form = document.forms['" + name + "'];\n"
                + "    if (form) {\n"
                + "        form.submit();\n"
                + "    }\n"
                + "}\n");
        return script;
    }

    /** Renders the whole form "ReorganizeResults": hidden inputs and the sort-by select. */
    public HTMLElement Display() {
        HTMLForm form = new HTMLForm(DEFAULT_FORM_NAME);
        form.SetMethod("get");
        form.SetName(DEFAULT_FORM_NAME);
        addTargetsToOrganizationForm(form, true);
        return form;
    }

    /** The script of the form that Display() renders. */
    public HTMLElement DisplayJavascript() {
        HTMLScriptCollection scripts = new HTMLScriptCollection();
        scripts.AddInnerHTMLElement(GetOrganizationFormScripts(DEFAULT_FORM_NAME));
        return scripts;
    }

    private static String Encode(String s) {
        return null == s ? "" : XPHttpUtility.HtmlEncode(s);
    }
}
