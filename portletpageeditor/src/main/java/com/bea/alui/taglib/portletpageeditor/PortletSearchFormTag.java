package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPEnumerator;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.search.SearchSettingCollection;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.helpers.ConfigService;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

/**
 * This tag creates a portlet search form used in the portlet selection layout.
 * It does not create the search input box or the search button.
 * The input box must be named "in_tx_query".
 */
public class PortletSearchFormTag extends ATag
{
    /** This tag's name. */
    private static final String TAG_NAME = "portletsearchform";

    /** The search text input name. */
    public static final String QUERY_INPUT = "in_tx_query";

    /** Tag meta data. */
    public static final ITagMetaData TAG = 
        new TagMetaData(TAG_NAME,
                        "Generates the form and hidden " +
                        "inputs necessary to search for " +
                        "portlets. It does not generate " +
                        "the text input or search " +
                        "button.  The text input " +
                        "must be named in_tx_query. " +
                        PortletPageEditorTagLibraryData.FLYOUT_ONLY);

    /** Portlet search form name attribute. */
    public static final OptionalTagAttribute FORM_NAME = 
        new OptionalTagAttribute("name",
                                 "The name to use for the search form.",
                                 AttributeType.STRING,
                                 "portletSearch");

    /** Portlet search form id attribute. */
    public static final OptionalTagAttribute FORM_ID = 
        new OptionalTagAttribute("id",
                                 "The ID to use for the search form.",
                                 AttributeType.STRING,
                                 "portletSearch");
    
    
    /** Portlet search form validation function name attribute. */
    public static final OptionalTagAttribute VALIDATE_FUNCTION = 
        new OptionalTagAttribute("validate",
                                 "The name to use " +
                                 "for the javascript search " +
                                 "validation function used in " +
                                 "the form.",
                                 AttributeType.STRING,
                                 "checkPortletSearch");

    /** Portlet search form submit function name attribute. */
    public static final OptionalTagAttribute SUBMIT_FUNCTION = 
        new OptionalTagAttribute("submit",
                                 "The name to use for the javascript " +
                                 "submit function. This function " +
                                 "will need to be called when " +
                                 "the user searches for portlets.",
                                 AttributeType.STRING,
                                 "submitPortletSearch");

    /** Portlet search form key down event handler name attribute. */
    public static final OptionalTagAttribute KEY_DOWN_FUNCTION = 
        new OptionalTagAttribute("keydown",
                                 "The name to use for the javascript " +
                                 "key down event handler function. " +
                                 "This function should be added to the " +
                                 "'onkeydown' attribute of the " +
                                 "search text input box.  The function " +
                                 "takes the key down event as an " +
                                 "argument (i.e. onkeydown='" + 
                                 "handleSearchEvent(event);').",
                                 AttributeType.STRING,
                                 "handleSearchEvent");

    /** Portlet search form flyout ID attribute. */
    public static final RequiredTagAttribute FLYOUT_ID = 
        PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;
        
    /** Portlet search form default text attribute. */
    public static final RequiredTagAttribute DEFAULT_TEXT = 
        new RequiredTagAttribute("defaulttext",
                                 "The default text " +
                                 "displayed in the search box.  " +
                                 "This will be used by the search " +
                                 "validation javascript to convert " +
                                 "the default text to a wildcard " +
                                 "query (i.e. *) if the user " +
                                 "searches for it.",
                                 AttributeType.STRING);

/**
 * Tag display method.
 * 
 * @return result The HTML element collection.
 */
public HTMLElement DisplayTag()
{
    // GetEnvironment() is cast to AActivitySpace, so this tag runs only inside an activity space;
    // any other environment throws ClassCastException here.
    AActivitySpace asOwner = 
        (AActivitySpace)GetEnvironment();

    // The "ObjectSelection" model supplies the current search settings that are re-posted as
    // hidden inputs below.
    IObjectSelectionModelRO objectModel = 
        (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");

    String formName = GetTagAttributeAsString(FORM_NAME);
    String formId = GetTagAttributeAsString(FORM_ID);
    XPStringBuilder strb = new XPStringBuilder();
    // The form name is used again by the generated script as document.<formName>, so it must also
    // work as a JavaScript property name, as the default portletSearch does.
    strb.Append("<form name=\"").Append(formName);
    strb.Append("\" id=\"").Append(formId);
    
    // The browser submits only when the validation function returns true. That function is defined
    // later in this tag's script block under the same attribute value.
    strb.Append("\" onsubmit=\"return ").
         Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append("();");
    // The action is the activity space's base URL, so the search is posted back to the space that
    // rendered the form.
    strb.Append("\" action=\"").Append(getFormAction(asOwner));    
    strb.Append("\" method=\"POST\">");
    // Portal Framework hidden inputs...
    addHiddenInputHTML(strb, "in_hi_space", asOwner.GetName());
    addHiddenInputHTML(strb, "in_hi_spaceID", asOwner.GetSpaceID());
    addHiddenInputHTML(strb, "in_hi_control", "PassthruControl");
    addHiddenInputHTML(strb, "passthruControl", "ObjectSelectAction");
    addHiddenInputHTML(strb, "displaysearch", 
                       XPConvert.ToString(true));
    addHiddenInputHTML(strb, "mainControl", "searchstart");

    // Now, store the request criteria so the user only has to fill in
    // the search text.
    SearchSettingCollection scc = objectModel.GetSearchSettingCollection();
    // Every current setting is posted again as in_hi_req_<name>, so the search keeps its criteria
    // and the user only supplies the text.
    IXPEnumerator settings = scc.GetSettingIDs();
    while (settings.MoveNext())
    {
        // Setting IDs come back boxed as Integer; any other element type fails this cast.
        int nKey = ((Integer)settings.GetCurrent()).intValue();
        String strKey = 
            SearchSettingCollection.getStringFromSettingId(nKey);
        Object oValue = scc.GetSettingValue(nKey);
        // An int[] value becomes one hidden input per element, all with the same name. For
        // example, {2, 5} gives two in_hi_req_<name> inputs with values 2 and 5, and an empty
        // array adds none.
        if (oValue instanceof int[])
        {
            // If this is an array, it may have more than
            // one set of settings.
            int[] nValues = (int[])oValue;
            for (int i = 0; i < nValues.length; i++)
            {
                addHiddenInputHTML(strb, "in_hi_req_" + strKey, 
                                   nValues[i]);
            }
        }
        else
        {
            // Only setting 70 holding a Boolean is posted as "1" or "0". Booleans under any other
            // ID go through XPConvert.ToString unchanged.
            if (nKey == 70 &&
                oValue instanceof Boolean)
            {
                // For this one, we need to convert from Boolean
                // to "1" or "0" before storing.
                Boolean bValue = (Boolean)oValue;
                oValue = bValue.booleanValue() ? "1" : "0";
            } 
            addHiddenInputHTML(strb, "in_hi_req_" + strKey, 
                               XPConvert.ToString(oValue));
        }
    }
    
    addFormJavascript(strb, formName, QUERY_INPUT, asOwner);

    // The order is the opening form tag with its inputs and script, then the tag body (where the
    // in_tx_query input is expected), then the closing tag. Reordering would put the body outside
    // the form.
    HTMLElementCollection result = new HTMLElementCollection();
    result.AddInnerHTMLString(strb.ToString());
    result.AddInnerHTMLElement(ProcessTagBody());
    result.AddInnerHTMLString("</form>");
    return result;
}

/**
 * Adds the validation javascript to the parent builder.
 * 
 * @param strb The string builder to add the javascript to.
 * @param formName The form name.
 * @param inputTextName The name of the text input to use in the query.
 * @param asOwner The space being called from.
 */
private void addFormJavascript(XPStringBuilder strb, String formName, 
                               String inputTextName, AActivitySpace asOwner)
{
    // The functions are assigned without var, so they become globals that the onsubmit and
    // onkeydown handlers can call by name.
    strb.Append("<script type=\"text/javaScript\">\n");
    // Validation javascript. 
    strb.Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append(" = function").Append("() {\n");
    strb.Append("  var searchForm = document.").Append(formName).Append(";\n");
    strb.Append("  for (var i = 0; i < searchForm.elements.length; i++) {\n");
    strb.Append("    if (searchForm.elements[i].name == \"").
                Append(inputTextName).Append("\") {\n");
    // An empty query, or one equal to the default text, is replaced by "*" so it runs as a
    // wildcard search. Both branches return true.
    strb.Append("      if ((searchForm.elements[i].value == \"\") || ").
                Append("(searchForm.elements[i].value == \"").Append(GetTagAttributeAsString(DEFAULT_TEXT)).Append("\")) {\n");
    strb.Append("        searchForm.elements[i].value = \"*\";\n");
    strb.Append("        return true;\n");
    strb.Append("      }\n");
    strb.Append("      return true;\n");
    strb.Append("    }\n");
    strb.Append("  }\n");
    // False is returned only when the form has no element named in_tx_query. That blocks
    // submission and makes the submit function show its alert.
    strb.Append("  return false;\n");
    strb.Append("}\n");
                
    // Action javascript.
    strb.Append(GetTagAttributeAsString(SUBMIT_FUNCTION)).Append(" = function").Append("() {\n");
    // Validation runs first because it may rewrite the query to "*" before the form is sent.
    strb.Append("  if (").Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append("()) {\n");
    strb.Append("    var searchForm = document.").Append(formName).Append(";\n");
    String strFlyoutId = GetTagAttributeAsString(FLYOUT_ID);
    // A null or empty flyout ID falls back to a plain form submit.
    if ((null != strFlyoutId) && !strFlyoutId.equals(""))
    {
        // Set the wait cursor.
        strb.Append("    ").Append(FlyoutJSTag.FLYOUT_OBJECT);
        // The flyout object is addressed as FLYOUT_OBJECT followed by the flyout ID. The wait
        // cursor is set before the request starts.
        strb.Append(strFlyoutId).Append(".").Append("cursorWait();\n");
        // Now use HTTP POST request.
        strb.Append("    var request = new PTHTTPPOSTRequest(searchForm.action, searchForm, ").
                    Append(FlyoutJSTag.FLYOUT_OBJECT).Append(strFlyoutId).Append(".").Append(FlyoutJSTag.ADD_CONTENT).Append(");\n");
        strb.Append("    request.invoke();\n");
    }
    else
    {
        // Just submit the form because we aren't in a flyout here.
        strb.Append("    searchForm.submit();\n");
    }
    strb.Append("  } else {\n");
    // The localized message goes inside a single-quoted JavaScript literal, so it is encoded for
    // JavaScript first.
    strb.Append("    alert('");
    strb.Append(PortletPageEditorTagLibraryData.EncodeForJavaScript(asOwner.GetString(468, 
        "ptmsgs_portalinfrastructure")));
    strb.Append("');\n");
    strb.Append("  }\n");
    // Always returns false, so neither onsubmit nor the key handler triggers a second, default
    // submission.
    strb.Append("  return false;\n");
    strb.Append("}\n");
                
    // Key Event Handler Javascript.
    strb.Append(GetTagAttributeAsString(KEY_DOWN_FUNCTION)).Append(" = function").Append("(evt) {\n");
    // Falls back to the global event object when the handler is called without an event argument.
    strb.Append("  evt = (evt) ? evt : ((event) ? event : null);\n");
    // Only Enter (key code 13) starts the search, and the submit function's false return
    // suppresses the key's default action. Every other key returns true and is processed normally.
    strb.Append("  if (evt.keyCode == 13){\n");
    strb.Append("    ").Append("return ").
                Append(GetTagAttributeAsString(SUBMIT_FUNCTION)).Append("();\n");
    strb.Append("  }\n");
    strb.Append("  return true;\n");
    strb.Append("}\n");

    strb.Append("</script>\n");
}

/**
 * Creates and adds a hidden input to the string builder.
 * 
 * @param strb The string builder to add the HTML to.
 * @param name The name of the input.
 * @param value The value of the input.
 */
private void addHiddenInputHTML(XPStringBuilder strb, 
                                String name, int value)
{
    addHiddenInputHTML(strb, name, XPConvert.ToString(value));
}

/**
 * Creates and adds a hidden input to the string builder.
 * 
 * @param strb The string builder to add the HTML to.
 * @param name The name of the input.
 * @param value The value of the input.
 */
private void addHiddenInputHTML(XPStringBuilder strb, 
                                String name, String value)
{
    strb.Append("<input type=\"hidden\" ");
    // Both name and value are attribute-encoded; for example, a"b is written as a&quot;b.
    strb.Append("name=\"").Append(encodeAttribute(name)).Append("\" ");
    strb.Append("value=\"").Append(encodeAttribute(value)).Append("\"");
    strb.Append("/>");
}

/**
 * Encodes a string for use inside a double-quoted HTML attribute.
 * 
 * @param value The value to encode.
 * @return String The encoded value.
 */
private static String encodeAttribute(String value)
{
    // Null is returned unchanged rather than encoded.
    if (value == null)
    {
        return value;
    }
    // The buffer starts at the input length; each entity only makes the result longer.
    StringBuffer sb = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
        char c = value.charAt(i);
        switch (c)
        {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
        }
    }
    return sb.toString();
}

/**
 * Returns the form action. This should be the form
 * action so the search can run properly.
 * 
 * @param asOwner The AS executing the tags. 
 * @return String The form action URL.
 */
private String getFormAction(AActivitySpace asOwner)
{
    // The URL is built from the current normalized base URL, the space name, and whether the space
    // is a sub-space.
    String action = 
        // Get the base URL to the AS from the config service.
        ConfigService.getInstance().
            GetApplicationBaseURLToAS(asOwner.GetCurrentNormalizedBaseURL(),
            	                      asOwner.GetName(),
            	                      asOwner.IsSubSpace());
    return action;
}
/**
 * Returns a new PortletSearchFormTag.
 */
public ATag Create() 
{
    return new PortletSearchFormTag();
}

}
