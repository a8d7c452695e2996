/*
 * Renders an HTML POST form that sends a community search back to the owning activity space,
 * carrying the space's identity, routing values and every current search setting as hidden inputs.
 * DisplayTag reads the ObjectSelection model from the environment and writes the form's opening
 * tag and hidden fields into one string builder. It then adds a script defining the validate,
 * submit and key-down functions, wraps the processed tag body, and closes the form. The body has
 * to supply the text input named in_tx_query, because the generated script finds it by that name.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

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

public class JoinCommunitySearchFormTag
  extends ATag
{
  private static final String TAG_NAME = "joincommunitysearchform";
  /**
   * The validation script looks only at the form element with this name, so the page's search box
   * must use it.
   */
  public static final String QUERY_INPUT = "in_tx_query";
  public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "Generates the form and hidden inputs necessary to search for communities. It does not generate the text input or search button.  The text input must be named in_tx_query. " + JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY);
  public static final OptionalTagAttribute FORM_NAME = new OptionalTagAttribute("name", "The name to use for the search form.", AttributeType.STRING, "communitySearch");
  public static final OptionalTagAttribute FORM_ID = new OptionalTagAttribute("id", "The ID to use for the search form.", AttributeType.STRING, "communitySearch");
  public static final OptionalTagAttribute VALIDATE_FUNCTION = new OptionalTagAttribute("validate", "The name to use for the javascript search validation function used in the form.", AttributeType.STRING, "checkCommunitySearch");
  public static final OptionalTagAttribute SUBMIT_FUNCTION = new OptionalTagAttribute("submit", "The name to use for the javascript submit function. This function will need to be called when the user searches for communities.", AttributeType.STRING, "submitCommunitySearch");
  public static final OptionalTagAttribute KEY_DOWN_FUNCTION = new OptionalTagAttribute("keydown", "The name to use for the javascript key down event handler function. This function should be added to the 'onkeydown' attribute of the search text input box.  The function takes the key down event as an argument (i.e. onkeydown='handleSearchEvent(event);').", AttributeType.STRING, "handleSearchEvent");
  /**
   * A non-empty value makes the submit function post through that flyout's request object instead
   * of a normal page submit.
   */
  public static final RequiredTagAttribute FLYOUT_ID = JoinCommunityPageEditorTagLibraryData.ATTRIB_FLYOUTID;
  public static final RequiredTagAttribute DEFAULT_TEXT = new RequiredTagAttribute("defaulttext", "The default text displayed in the search box.  This will be used by the search validation javascript to convert the default text to a wildcard query (i.e. *) if the user searches for it.", AttributeType.STRING);
  
  public HTMLElement DisplayTag()
  {
    AActivitySpace asOwner = (AActivitySpace)GetEnvironment();
    IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");
    
    String formName = GetTagAttributeAsString(FORM_NAME);
    String formId = GetTagAttributeAsString(FORM_ID);
    XPStringBuilder strb = new XPStringBuilder();
    strb.Append("<form name=\"").Append(formName);
    strb.Append("\" id=\"").Append(formId);
    // The onsubmit handler returns the validation result, so a false result cancels the browser's
    // own submit.
    strb.Append("\" onsubmit=\"return ").Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append("();");
    strb.Append("\" action=\"").Append(getFormAction(asOwner));
    strb.Append("\" method=\"POST\">");
    
    
    // These fields name the target space and its ID, and the control values the posted request is
    // addressed to.
    addHiddenInputHTML(strb, "in_hi_space", asOwner.GetName());
    addHiddenInputHTML(strb, "in_hi_spaceID", asOwner.GetSpaceID());
    addHiddenInputHTML(strb, "in_hi_control", "PassthruControl");
    addHiddenInputHTML(strb, "passthruControl", "ObjectSelectAction");
    addHiddenInputHTML(strb, "displaysearch", XPConvert.ToString(true));
    addHiddenInputHTML(strb, "mainControl", "searchstart");
    SearchSettingCollection searchSettings = objectModel.GetSearchSettingCollection();
    IXPEnumerator settingIDs = searchSettings.GetSettingIDs();
    // Each setting ID becomes one or more hidden inputs named in_hi_req_ plus the setting's string
    // key.
    while (settingIDs.MoveNext())
    {
      int nKey = ((Integer)settingIDs.GetCurrent()).intValue();
      String strKey = SearchSettingCollection.getStringFromSettingId(nKey);
      Object oValue = searchSettings.GetSettingValue(nKey);
      if ((oValue instanceof int[]))
      {
        int[] nValues = (int[])oValue;
        // An array setting repeats the same input name once per element, so [3, 5] gives two
        // in_hi_req_ inputs with values "3" and "5".
        for (int i = 0; i < nValues.length; i++) {
          addHiddenInputHTML(strb, "in_hi_req_" + strKey, nValues[i]);
        }
      }
      else
      {
        // Setting 70 is sent as "1"/"0" rather than as a boolean string
        if ((nKey == 70) && ((oValue instanceof Boolean)))
        {
          Boolean bValue = (Boolean)oValue;
          oValue = bValue.booleanValue() ? "1" : "0";
        }
        addHiddenInputHTML(strb, "in_hi_req_" + strKey, XPConvert.ToString(oValue));
      }
    }
    // The script goes after the hidden inputs and inside the form, ahead of the body content.
    addFormJavascript(strb, formName, QUERY_INPUT, asOwner);
    HTMLElementCollection result = new HTMLElementCollection();
    result.AddInnerHTMLString(strb.ToString());
    // The body sits between the generated opening markup and the closing tag, so its inputs belong
    // to this form.
    result.AddInnerHTMLElement(ProcessTagBody());
    result.AddInnerHTMLString("</form>");
    return result;
  }
  
  /**
   * Emits three global functions whose names come from tag attributes. The submit function calls
   * the validate function, and the key-down function calls the submit function, so all three names
   * must be set together.
   */
  private void addFormJavascript(XPStringBuilder strb, String formName, String inputTextName, AActivitySpace asOwner)
  {
    strb.Append("<script type=\"text/javaScript\">\n");
    strb.Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append(" = function").Append("() {\n");
    strb.Append("  var searchForm = document.").Append(formName).Append(";\n");
    strb.Append("  for (var i = 0; i < searchForm.elements.length; i++) {\n");
    strb.Append("    if (searchForm.elements[i].name == \"").Append(inputTextName).Append("\") {\n");
    // An empty box or one still showing the default text is replaced with "*", making it a
    // wildcard search.
    strb.Append("      if ((searchForm.elements[i].value == \"\") || ").Append("(searchForm.elements[i].value == \"").Append(GetTagAttributeAsString(DEFAULT_TEXT)).Append("\")) {\n");
    strb.Append("        searchForm.elements[i].value = \"*\";\n");
    strb.Append("        return true;\n");
    strb.Append("      }\n");
    strb.Append("      return true;\n");
    strb.Append("    }\n");
    strb.Append("  }\n");
    // This is reached only when the form has no element named like the query input, and the submit
    // function then shows its alert.
    strb.Append("  return false;\n");
    strb.Append("}\n");
    
    strb.Append(GetTagAttributeAsString(SUBMIT_FUNCTION)).Append(" = function").Append("() {\n");
    strb.Append("  if (").Append(GetTagAttributeAsString(VALIDATE_FUNCTION)).Append("()) {\n");
    strb.Append("    var searchForm = document.").Append(formName).Append(";\n");
    
    String strFlyoutId = GetTagAttributeAsString(FLYOUT_ID);
    // With a flyout, the form is posted asynchronously and the response is handed to that flyout's
    // addContent. Without one, the whole page submits.
    if ((null != strFlyoutId) && (!strFlyoutId.equals("")))
    {
      strb.Append("    ").Append("PTFlyout").Append(strFlyoutId).Append(".cursorWait();\n");
      strb.Append("    var request = new PTHTTPPOSTRequest(searchForm.action, searchForm, ").Append("PTFlyout").Append(strFlyoutId).Append(".").Append("addContent").Append(");\n");
      strb.Append("    request.invoke();\n");
    }
    else
    {
      strb.Append("    searchForm.submit();\n");
    }
    strb.Append("  } else {\n");
    strb.Append("    alert('");
    // The message is passed through the library's JavaScript encoder because it is placed inside a
    // single-quoted script string.
    strb.Append(JoinCommunityPageEditorTagLibraryData.EncodeForJavaScript(asOwner.GetString(468, "ptmsgs_portalinfrastructure")));
    strb.Append("');\n");
    strb.Append("  }\n");
    // The submit function always returns false, so a caller's default action, such as an Enter key
    // press, is suppressed.
    strb.Append("  return false;\n");
    strb.Append("}\n");
    
    strb.Append(GetTagAttributeAsString(KEY_DOWN_FUNCTION)).Append(" = function").Append("(evt) {\n");
    // This falls back to the global event object when no event argument is passed.
    strb.Append("  evt = (evt) ? evt : ((event) ? event : null);\n");
    // Enter (key code 13) runs the submit function and returns its false; every other key returns
    // true and types normally.
    strb.Append("  if (evt.keyCode == 13){\n");
    strb.Append("    return ").Append(GetTagAttributeAsString(SUBMIT_FUNCTION)).Append("();\n");
    strb.Append("  }\n");
    strb.Append("  return true;\n");
    strb.Append("}\n");
    strb.Append("</script>\n");
  }
  
  /**
   * Int overload; it converts with XPConvert and shares the string path, including encoding.
   */
  private void addHiddenInputHTML(XPStringBuilder strb, String name, int value)
  {
    addHiddenInputHTML(strb, name, XPConvert.ToString(value));
  }
  
  private void addHiddenInputHTML(XPStringBuilder strb, String name, String value)
  {
    strb.Append("<input type=\"hidden\" ");
    strb.Append("name=\"").Append(name).Append("\" ");
    strb.Append("value=\"").Append(encodeAttribute(value)).Append("\"");
    strb.Append("/>");
  }
  
  /**
   * Replaces the five HTML-special characters with entities so a value cannot end the quoted
   * attribute; for example, a"b becomes a&quot;b. A null input returns null.
   */
  private static String encodeAttribute(String value)
  {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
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
  
  private String getFormAction(AActivitySpace asOwner)
  {
    // The form action is the application base URL for this space, built from the current
    // normalized base URL, the space name and whether it is a sub-space.
    return ConfigService.getInstance().GetApplicationBaseURLToAS(asOwner.GetCurrentNormalizedBaseURL(), asOwner.GetName(), asOwner.IsSubSpace());
  }
  
  /**
   * Returns a fresh tag instance for each use.
   */
  public ATag Create()
  {
    return new JoinCommunitySearchFormTag();
  }
}
