/*
 * Generates the browse-mode script for the join community flyout and, optionally, a flag recording
 * whether the page is in browse mode. DisplayTag emits a script that defines a global function
 * under the name from JS_OPEN_NAME. That function requests the OpenSubFolder control for a folder
 * id and hands the response to the flyout object named from FLYOUT_ID. If the id attribute is set,
 * DisplayTag also stores the flag as a shared variable, then processes the tag body.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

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
 * <p>
 * Outputs the JavaScript used to open subfolders in browse mode. Notable
 * definiton information for this tag:
 * 
 * <table border="1" width="60%">
 * 
 * <tr><td><b>Opens</b></td><td>&lt;script&gt;</td></tr>
 * 
 * <tr><td><b>Attributes</b></td><td><ul>
 * <li>{@link #JS_OPEN_NAME}</li>
 * <li>{@link #FLYOUT_ID}</li>
 * <li>{@link #ATTRIB_ID}</li>
 * <li>{@link #ATTRIB_SCOPE}</li>
 * </ul></td></tr>
 * 
 * 
 * </table>
 * 
 * </p>
 * 
 * 
 * 
 */
public class JoinCommunityBrowseModeTag extends ATag
{
  /**
   * The attribute value becomes the global name the script assigns the function to, so the page
   * calls it as openFolder(id) by default.
   */
  public static final OptionalTagAttribute   JS_OPEN_NAME = new OptionalTagAttribute("openFolder",
      "Used to insert a javascript function to open a subfolder." +
      " The function has one argument: the folder ID.", AttributeType.STRING,
      "openFolder");

  /**
   * This attribute reuses the library's flyoutID attribute. Its value is appended to "PTFlyout" to
   * name the client object whose addContent method receives the fetched folder content.
   */
  public static final RequiredTagAttribute FLYOUT_ID = JoinCommunityPageEditorTagLibraryData.ATTRIB_FLYOUTID;
  
  /**
   * With the empty default, DisplayTag skips storing the browse-mode flag entirely.
   */
  public static final OptionalTagAttribute ATTRIB_ID = new OptionalTagAttribute(
      "id",
      "The name of the variable in memory where the browse mode flag will be stored. " +
      "If this attribute is not present, then the flag will not be stored.", AttributeType.STRING, "");

  public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute(
      "scope",
      "The scope used to store the data. " +
      "See the Logic tag library for a list of all available scopes. ", AttributeType.STRING,
      Scope.PORTLET_REQUEST.toString());

  public static final ITagMetaData         TAG           = new TagMetaData("joincommunitybrowsemode",
                                                             "Displays the javaScript required to switch to " +
                                                             "browse mode. The current community's folder can be " +
                                                             "opened directly by using -1 as the id argument." + JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY, ATag.EncodeForTagDoc("<pt:" + 
                                                             JoinCommunityPageEditorTagLibraryData.LIBRARY.GetName() +
                                                             ".joincommunitybrowsemode pt:" + JS_OPEN_NAME.GetName() + "='openFolder' " +
                                                             "pt:" + FLYOUT_ID.GetName() + "='flyoutControl'/>"));

  
  /**
  * Create the JavaScript function used to open subfolders.
  * @return JavaScript function to open subfolders.
  */
  public HTMLScript getOpenFolderJS()
  {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    // The ObjectSelection model supplies the community folder id that is written into the script
    // as a constant.
    IObjectSelectionModelRO model = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");
    // The URL targets the OpenSubFolder control on the cached activity space. The subfolder id is
    // left off here because the script adds it when the function is called.
    ASURL asurl = new ASURL(asOwner);
    asurl.SetLinkGetCachedSpace(asOwner);
    asurl.SetControl("OpenSubFolder");
    XPStringBuilder sb = new XPStringBuilder(200);
    sb.Append(GetTagAttributeAsString(JS_OPEN_NAME)).Append( " = function(id)\n");
    sb.Append("{\n");
    // An id of -1 opens the current community's folder, if there is one
    if(1 <= model.GetSelectorCommunityFolderID()){
      // This branch is written only when the model has a folder id of at least 1. For example,
      // with folder 205 the script maps openFolder(-1) to id 205. Without a folder, -1 is sent
      // unchanged.
      sb.Append("  if (id == -1) {\n");  
      sb.Append("    id = ").Append(model.GetSelectorCommunityFolderID()).Append(";\n");
      sb.Append("  }\n");
    }
    // The server URL is baked in as a single-quoted literal and the id is concatenated in the
    // browser. For example, openFolder(7) requests the URL followed by "&subfolderID=7".
    sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").Append("subfolderID").Append("=' + id;\n");
    // The response handler name is built the same way in the pagination tag. With flyoutID
    // 'flyoutControl' it becomes PTFlyoutflyoutControl.addContent.
    sb.Append("  var request = new PTHTTPGETRequest(strURL, ").Append("PTFlyout").Append(GetTagAttributeAsString(FLYOUT_ID)).Append(".").Append("addContent").Append(");\n");
    sb.Append("  request.invoke();\n");
    sb.Append("}\n");
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());
    return script;
  }
  /**
   * Creates a new JoinCommunityBrowseModeTag object.
   */
  public ATag Create()
  {
    return new JoinCommunityBrowseModeTag();
  }

  /**
   * Implementation of output using DisplayTag() rather than new methods.
   */
  public HTMLElement DisplayTag()
  {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");
    HTMLElement result = new HTMLElementCollection();
    result.AddInnerHTMLElement(getOpenFolderJS());
    // The flag is stored only for a non-null, non-empty id. Otherwise only the script and body are
    // output.
    String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
    if(null != strDataReference
        && strDataReference.length() > 0)
    {
      Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
      // The stored Boolean is true when the model is not displaying search results, which means
      // browse mode.
      GetState().SetSharedVariable(strDataReference, 
                                   new Boolean(!objectModel.GetDisplaySearch()), 
                                   tagScope, 
                                   true);
    }
    // The body is processed after the flag is stored, so tags inside the body can read the flag.
    result.AddInnerHTMLElement(ProcessTagBody());
    return result;
 
  }
}
