/*
 * Emits, as shared page JavaScript, a global function that a collapse/expand link's onclick can
 * call with a target URL. DisplayTag renders nothing, so all output comes from
 * DisplaySharedJavascript. The tag declares support only for the standard access style. The
 * function name comes from the onclick attribute, and the flyout id is spliced into the name of
 * the edit-mode variable that the function checks.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class CollapseExpandJSTag
  extends ATag
{
  public static final String ONCLICK_FUNCTION = "sendCollapseExpandRequest";
  private static final String TAG_NAME = "collapseexpandjs";
  public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "Adds all javascript required to collapse or expand a portlet through Ajax.");
  public static final RequiredTagAttribute ATTRIB_FLYOUT_ID;
  public static final OptionalTagAttribute ATTRIB_ONCLICK_FUNCTION = new OptionalTagAttribute("onclick", "The onclick function name to use other than the default.", AttributeType.STRING, ONCLICK_FUNCTION);
  
  /**
   * The flyout id attribute reuses the library-wide definition rather than declaring its own, so
   * its name and description match other tags that take it.
   */
  static
  {
    ATTRIB_FLYOUT_ID = PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;
  }
  
  public ATag Create()
  {
    return new CollapseExpandJSTag();
  }
  
  public HTMLElement DisplayTag()
  {
    return null;
  }
  
  /**
   * Compares by access ID, so any access style other than standard returns false.
   */
  public boolean SupportsAccessStyle(AccessStyles _style)
  {
    if (AccessStyles.STANDARD.GetAccessID() == _style.GetAccessID()) {
      return true;
    }
    return false;
  }
  
  public HTMLScriptCollection DisplaySharedJavascript()
  {
    String strOnclick = GetTagAttributeAsString(ATTRIB_ONCLICK_FUNCTION);
    String strFlyoutId = GetTagAttributeAsString(ATTRIB_FLYOUT_ID);
    
    XPStringBuilder sb = new XPStringBuilder();
    sb.Append(strOnclick).Append(" = function(url) {\n");
    
    // The generated test reads a page global named ptEditMode followed by the flyout id. For
    // flyout id abc it checks ptEditModeabc, and navigation is blocked only when that variable
    // exists and equals 2.
    sb.Append("    if (typeof(ptEditMode").Append(strFlyoutId).Append(") != 'undefined' && ptEditMode").Append(strFlyoutId).Append(" == 2) {\n");
    // The localized message is escaped for a single-quoted JavaScript string before being embedded
    // in the alert call.
    sb.Append("    \t\talert('").Append(PortletPageEditorTagLibraryData.EncodeForJavaScript(GetEnvironment().GetString(1944, "ptmsgs_portalbrowsingmsgs"))).Append("');\n");
    sb.Append("    } else {\n");
    sb.Append("    \t\twindow.location = url;\n");
    sb.Append("    }\n");
    // Returning false in both branches means an onclick written as return followed by this call
    // cancels the link's default navigation.
    sb.Append("    return false;\n");
    sb.Append("}\n");
    
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());
    HTMLScriptCollection collection = new HTMLScriptCollection();
    collection.AddInnerHTMLElement(script);
    
    return collection;
  }
}
