package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScript;

/**
 * This tag will display the javaScript required to switch to browse mode.
 * The current community's folder can be opened directly by using -1 as the id argument.
 *
 * <P>These tags are only available on the Portlet Selection layout, which applies
 * to the DHTML flyout for adding portlets to a page.</P>
 * <br>
 * Tag information:<br>
 * HTML start tag: <code>&lt;pt:<i>library</i>.<b>portletbrowsemode</b> [attributes...]>&lt;/pt:<i>library</i>.<b>portletbrowsemode</b>></code><br>
 */
public class PortletBrowseModeTag extends ATag
{
  /** The meta-data for the openFolder attribute of this tag */
  public static final OptionalTagAttribute JS_OPEN_NAME =
    new OptionalTagAttribute("openFolder", "Used to insert a javascript function to open a subfolder. "
      + "The function has one argument: the folder ID.", AttributeType.STRING, "openFolder");

  /** The meta-data for the flyoutID attribute of this tag */
  public static final RequiredTagAttribute FLYOUT_ID = PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;

  /** The meta-data for the ID attribute of this tag */
  public static final OptionalTagAttribute ATTRIB_ID =
    new OptionalTagAttribute("id", "The name of the variable in memory where the browse mode flag " +
      "will be stored. If this attribute is not present, then the flag will not be stored.",
      AttributeType.STRING, "");

  /** The meta-data for the scope attribute of this tag */
  public static final OptionalTagAttribute ATTRIB_SCOPE =
    new OptionalTagAttribute("scope", "The scope used to store the data. See the Logic tag library " +
      "for a list of all available scopes. ", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

  /** The meta-data for this tag */
  public static final ITagMetaData TAG = new TagMetaData("portletbrowsemode",
    "Displays the javaScript required to switch to browse mode. The current community's folder can be opened directly by "
      + "using -1 as the id argument."
      +PortletPageEditorTagLibraryData.FLYOUT_ONLY, 	 
    EncodeForTagDoc("<pt:" + PortletPageEditorTagLibraryData.LIBRARY.GetName() + ".portletbrowsemode pt:"
                          + JS_OPEN_NAME.GetName() + "='openFolder' pt:" + FLYOUT_ID.GetName() + "='flyoutControl'/>"));


  /**
   * Creates and returns a new instance of this class
   *
   * @return a new instance of this class as an ITag
   *
   * We create the tag by instantiating a new instance of the class.
   **/
  public ATag Create()
  {
    return new PortletBrowseModeTag();
  }

  /**
   * Displays the browse mode JavaScript.
   *
   * @return the script followed by the processed tag body
   **/
  public HTMLElement DisplayTag()
  {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");
    HTMLElement result = new HTMLElementCollection();
    // The script comes before the tag body, so the open folder function is defined ahead of any
    // body markup that calls it.
    result.AddInnerHTMLElement(getOpenFolderJS());

    // store the browse mode flag
    String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
    // The id attribute defaults to the empty string, and in that case no flag is stored at all.
    if ( strDataReference != null && strDataReference.length() > 0 )
    {
      Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
      // The flag is true in browse mode and false while search results are displayed. It is set
      // before the body is processed so that tags in the body can test it.
      GetState().SetSharedVariable(strDataReference, new Boolean((!objectModel.GetDisplaySearch())),
                                   tagScope, true);
    }
    result.AddInnerHTMLElement(ProcessTagBody());

    return result;
  }

  /**
   * Generates the JavaScript function that opens a subfolder in the flyout.
   *
   * @return HTML script defining the open folder function
   **/
  public HTMLScript getOpenFolderJS()
  {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    IObjectSelectionModelRO model = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");

    ASURL asurl = new ASURL(asOwner);
    asurl.SetLinkGetCachedSpace(asOwner);
    asurl.SetControl("OpenSubFolder");

    XPStringBuilder sb = new XPStringBuilder(200);

    sb.Append(GetTagAttributeAsString(JS_OPEN_NAME)).Append(" = function(id)\n");
    sb.Append("{\n");

    // map -1 to the community folder when there is one
    if ( 1 <= model.GetSelectorCommunityFolderID() )
    {
      sb.Append("  if (id == -1) {\n");
      // The community folder ID is written into the script when the page renders, not looked up in
      // the browser.
      sb.Append("    id = ").Append(model.GetSelectorCommunityFolderID()).Append(";\n");
      sb.Append("  }\n");
    }

    // The folder id is concatenated in the browser at call time, so one function serves every
    // folder. A call with 42 requests the URL followed by "&subfolderID=42".
    sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").Append("subfolderID");
    sb.Append("=\' + id;\n");
    // The object name is FlyoutJSTag.FLYOUT_OBJECT followed by the flyoutID attribute, so the
    // attribute must name the same flyout the FlyoutJSTag script defines. Its ADD_CONTENT member
    // receives the response.
    sb.Append("  var request = new PTHTTPGETRequest(strURL, ").Append(FlyoutJSTag.FLYOUT_OBJECT)
      .Append(GetTagAttributeAsString(FLYOUT_ID)).Append(".")
      .Append(FlyoutJSTag.ADD_CONTENT).Append(");\n");
    sb.Append("  request.invoke();\n");
    sb.Append("}\n");
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());

    return script;
  }
}
