/*
 * Builds the script blocks that give the portlet-selection flyout its client-side behavior. Most
 * functions it emits are named by a tag attribute and are written only when that attribute is
 * non-empty. DisplayTag reads the page and community folder IDs from the ObjectSelection model and
 * runs each insert method against one shared HTMLScriptCollection. The boolean each insert returns
 * decides whether the shared swapPortlet function and the opennewwindow.js include are added at
 * the end. The emitted scripts call one another through fixed global names (swapPortlet,
 * popupWindow, addPortletFromPreview), so those names must stay in step across the methods.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.ptlink.CommonOpenerOpenASURL;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.UpdateSortOrderControl;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUICommunity;
import com.plumtree.taskapi.portalui.TaskAPIUIMyPages;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.statichelpers.ConfigHelper;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Generates the javascript functions required for portlet preview and invitation. These tags are only available on
 * the Portlet Selection layout, which applies to the DHTML flyout for adding portlets to a page.
 */
public class PortletJSTag extends ATag
{
  public static final String ATTRIBUTE_DESCRIPTION =
      "If this attribute is not present, the javascript will not be displayed. " +
      "The value of this attribute will be the name of the javascript function.";
  /**
   * Appended to the documentation text of the add and remove attributes; it describes the element
   * IDs and attributes that the page markup must supply for the generated swap function to find
   * its elements.
   */
  public static final String SWAP_DESCRIPTION =
      "In order to change the state of a portlet from added to removed and vice-versa, " +
      "the portlet div needs to have the current type in the class attribute (i.e. ali-edit-portlets-narrow) " +
      "and the other type in the swapclass attribute (i.e. ali-edit-portlets-chosen).  The add and remove " +
      "portlet links both need to be displayed on the page with the style attribute being 'display:none;' " +
      "or 'display:visible;', depending on which link is supposed to be shown.  The preview portlet link " +
      "needs to have an onpage attribute with a value of 'true' or 'false' depending on whether or not the portlet " +
      "is on the page.  The portlet div and add and remove portlet links and preview portlet link all need to have " +
      "ids of 'portletxx', 'add-portletxx', 'remove-portletxx', and 'preview-portletxx' where 'xx' is the id of " +
      "the portlet.";
  /**
   * Global JavaScript name of the function written by insertSwapJS. The add, remove and bundle-add
   * functions call it by this name, so all of them must use the same constant.
   */
  public static final String SWAP_PORTLET_JS = "swapPortlet";
  /**
   * Passed to the preview popup as "opener.addPortletFromPreview". The function itself is defined
   * only when both the preview and add attributes are set.
   */
  public static final String ADD_PORTLET_PREVIEW_JS = "addPortletFromPreview";
  /**
   * Global JavaScript variable declared by the add script, set by the preview wrapper, and cleared
   * by closePopup after the add response arrives.
   */
  public static final String POPUP_REFERENCE = "popupWindow";  // Reference to the popup window
  /**
   * The bundle response handler drops this many leading characters from each returned div ID to
   * get the portlet ID. The prefix is 11 characters long, so "pt-portlet-42" yields "42".
   */
  public static final String PORTLET_DIV_ID_PREFIX = "pt-portlet-";

  public static final ITagMetaData TAG;
  public static final OptionalTagAttribute ADD_NAME;
  public static final OptionalTagAttribute REMOVE_NAME;
  public static final OptionalTagAttribute PREVIEW_NAME;
  public static final OptionalTagAttribute INVITATION_NAME;
  public static final OptionalTagAttribute ADD_BUNDLE_NAME;
  public static final OptionalTagAttribute OPEN_BUNDLE_NAME;
  public static final OptionalTagAttribute SORT_BY_PROPERTY_NAME;
  public static final OptionalTagAttribute ATTRIB_HANDLE_PAGERENAME;
  /**
   * Shared with the tag library; its value becomes part of the flyout object name that receives
   * the sort responses.
   */
  public static final RequiredTagAttribute ATTRIB_FLYOUT_ID = PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;
  
  /**
   * Each attribute name is what page authors write as pt:add, pt:remove and so on. Every attribute
   * is built with an empty final argument, and every insert method treats a null or empty value as
   * absent and emits nothing for it.
   */
  static
  {
    ADD_NAME =
        new OptionalTagAttribute("add",
  "Used to insert a javascript function to add a portlet to the page. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has one argument: portlet ID. " +
  SWAP_DESCRIPTION, AttributeType.STRING, "");
    REMOVE_NAME =
        new OptionalTagAttribute("remove",
  "Used to insert a javascript function to remove a portlet from the page. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has one argument: portlet ID. " +
  SWAP_DESCRIPTION, AttributeType.STRING, "");
    // The type names put into this text are the same PortletTypes strings the generated preview
    // function compares against to choose the narrow or the wide window.
    PREVIEW_NAME =
        new OptionalTagAttribute("preview",
  "Used to insert a javascript function to preview a portlet. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has three arguments: portlet ID, portlet type (" +
  PortletTypes.NARROW.ToString() + " and " + PortletTypes.WIDE.ToString() + "), " +
  "and whether or not the portlet is on the page (i.e. this.attributes.onpage.nodeValue)." , AttributeType.STRING, "");
    INVITATION_NAME =
        new OptionalTagAttribute("invitation",
  "Used to insert a javascript function to display a popup with an invitation link to the portlet. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has one argument: portlet invitation ID.", AttributeType.STRING, "");
    ADD_BUNDLE_NAME =
        new OptionalTagAttribute("addbundle",
  "Used to insert a javascript function to add a portlet bundle to the page. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has one argument: portlet bundle ID.", AttributeType.STRING, "");
    OPEN_BUNDLE_NAME =
        new OptionalTagAttribute("openbundle",
  "Used to insert a javascript function to display a popup to open a portlet bundle. " +
  "If this attribute is not present, the javascript will not be displayed. " +
  "The value of this attribute will be the name of the javascript function. " +
  "The function has one argument: portlet bundle ID.", AttributeType.STRING, "");
  SORT_BY_PROPERTY_NAME =
      new OptionalTagAttribute("orderbyprop",
"Used to insert a javascript function to send a request to" +
					"sort portlets by a specific property. " +
"If this attribute is not present, the javascript will not be displayed. " +
"The value of this attribute will be the name of the javascript function. " +
"The function has one argument: property ID.", AttributeType.STRING, "");
    ATTRIB_HANDLE_PAGERENAME =
        new OptionalTagAttribute("renamehandler",
  "Used to insert a javascript function with flyout specific handling of page rename. ",
          AttributeType.STRING, "");
    // The example markup is assembled from the library name and the attribute constants, so
    // renaming an attribute also updates the tag documentation.
    TAG =
        new TagMetaData("portletjs",
"Generates the javascript functions required for portlet preview and invitation. " +
PortletPageEditorTagLibraryData.FLYOUT_ONLY,
        ATag.EncodeForTagDoc("<pt:" +
            PortletPageEditorTagLibraryData.LIBRARY.GetName() + ".portletjs pt:" + ADD_NAME.GetName() +
            "='addPortlet' pt:" + REMOVE_NAME.GetName() + "='removePortlet' pt:" +
            PREVIEW_NAME.GetName() + "='previewPortlet' pt:" + INVITATION_NAME.GetName() + "='invite'/>"));
  }

  /**
   * Used by Create to make new tag instances.
   */
  public PortletJSTag()
  {
  }

  /**
   * Returns every generated script in one collection, in a fixed order. The attribute-driven
   * functions come first, then the sort, rename and reorder scripts, then the shared swap
   * function, then the window helper include.
   */
  public HTMLElement DisplayTag()
  {
    boolean bRequiresSwapJS = false;
    boolean bRequiresWindowJS = false;
    HTMLScriptCollection scripts = new HTMLScriptCollection();
    AActivitySpace asOwner = (AActivitySpace)GetEnvironment();
    IObjectSelectionModelRO objectModel =
        (IObjectSelectionModelRO)asOwner.GetModel("ObjectSelection");
    // These IDs come from the ObjectSelection model. They feed the add, remove and bundle URLs
    // (page ID) and the legacy sort URL (page and community folder ID).
    int nPageID = objectModel.GetSelectorObjectID();
    int nCommId = objectModel.GetSelectorCommunityFolderID();
    // The insert call sits on the left of ||, so it always runs even after the flag is already
    // true. If the order were reversed, short-circuiting would skip every later insert once one
    // had succeeded. For example, remove would never be emitted when add was.
    bRequiresSwapJS = (insertAddPortletJS(scripts, asOwner, nPageID)) || bRequiresSwapJS;
    bRequiresSwapJS = (insertRemovePortletJS(scripts, asOwner, nPageID)) || bRequiresSwapJS;
    bRequiresSwapJS = (insertAddPortletBundleJS(scripts, asOwner, nPageID)) || bRequiresSwapJS;
    // Preview, invitation and open-bundle each open a popup window, so any one of them turns on
    // the window helper include.
    bRequiresWindowJS = (insertPreviewPortletJS(scripts, asOwner, nPageID)) || bRequiresWindowJS;
    bRequiresWindowJS = (insertInvitationJS(scripts, asOwner, nPageID)) || bRequiresWindowJS;
    bRequiresWindowJS = (insertOpenPortletBundleJS(scripts, asOwner, nPageID)) || bRequiresWindowJS;
    // These three return nothing and never affect the flags. The reorder script is emitted whether
    // or not any attribute is set.
    InsertPropertySortJS(scripts, asOwner, nPageID, nCommId);
    InsertPageRenameJS(scripts, asOwner, nPageID, nCommId);
    InsertPortletReOrderJS(scripts, asOwner, nPageID, nCommId);
    // The swap function is appended after the scripts that call it. That works because the callers
    // look up swapPortlet by its global name only when they run, not when they are defined.
    if (bRequiresSwapJS)
    {
      insertSwapJS(scripts, asOwner, nPageID);
    }
    // The external script is added last. The popup-opening functions call its helpers only when
    // clicked, not when their script block is parsed.
    if (bRequiresWindowJS)
    {
      HTMLScript include = new HTMLScript("text/javascript");
      include.SetSrc(ConfigHelper.GetPortalImageServerJavaScriptURL(asOwner) + "opennewwindow.js");
      scripts.AddInnerHTMLElement(include);
    }
    return scripts;
  }

  /**
   * Emits the popupWindow global, closePopup, the named add function and its response handler. The
   * add function first toggles the portlet's selector state with swapPortlet, then sends a GET to
   * the AddRemovePortlet control of the parent space with AddThisPortlet=id. The handler puts the
   * returned portlet markup into region1.
   */
  public boolean insertAddPortletJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String addName = GetTagAttributeAsString(ADD_NAME);
    if ((addName != null) && (addName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      // The request targets the cached parent space, not this flyout's own space, and carries the
      // page ID together with the fixed page value MyPortalPartialPortlets.
      asurl.SetLinkGetCachedSpace(_asOwner.GetParentSpace());
      asurl.SetControl("AddRemovePortlet");
      asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));
      asurl.AddControlArgument("page", "MyPortalPartialPortlets");

      XPStringBuilder sb = new XPStringBuilder(200);
      // Stuff a reference to the popup window in a global variable
      sb.Append("var ").Append(POPUP_REFERENCE).Append(" = null;\n");
      // Defined as a global because the handler schedules it through setTimeout with the string
      // 'closePopup()', which is evaluated in global scope.
      sb.Append("closePopup = function()\n");
      sb.Append("{\n");
      sb.Append("  ").Append(POPUP_REFERENCE).Append(".close();\n");
      sb.Append("  ").Append(POPUP_REFERENCE).Append(" = null;\n");
      sb.Append("}\n");
      sb.Append("\n");

      sb.Append(addName).Append(" = function(id)\n");
      sb.Append("{\n");
      sb.Append("  ").Append(SWAP_PORTLET_JS).Append("(id);\n");
      // The server URL is fixed inside a quoted literal, and the portlet ID is appended in the
      // browser. For id 42 the request ends in "&AddThisPortlet=42".
      sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").
          Append("AddThisPortlet").Append("=' + id").Append(";\n");
      sb.Append("  var request = new PTHTTPGETRequest(strURL, handleAddPortletResponse);\n");
      sb.Append("  request.invoke();\n");
      sb.Append("}\n");
      sb.Append("\n");
      // Only div.firstChild is appended, so the response is expected to begin with the portlet
      // element itself. Nothing is inserted when there is no element with ID region1.
      sb.Append("handleAddPortletResponse = function(resp) {\n");
      sb.Append("\tregion = bea.dojoObj.byId('region1');\n");
      sb.Append("\tif (region) {\n");
      sb.Append("\t\tvar div = document.createElement('div');\n");
      sb.Append("\t\tdiv.innerHTML = resp.responseText;\n");
      sb.Append("\t\tvar portlet = div.firstChild;\n");
      sb.Append("\t\tregion.appendChild(portlet);\n");
      sb.Append("\t\tif ( bea.PortalPageDnD ) {\n");
      // A new drag-and-drop source is built over region1, and the existing entry at index 0 is
      // destroyed and replaced, so the newly appended portlet becomes draggable.
      sb.Append("\t\t\tbea.dojoObj.addClass(portlet, bea.PortalPageDnD.dojoDndMovableClass);\n");
      sb.Append("\t\t\tvar curSource = new bea.dojoObj.dnd.Source(region);");
      sb.Append("\t\t\tbea.PortalPageDnD.sources[0].destroy();\n");
      sb.Append("\t\t\tbea.PortalPageDnD.sources[0] = curSource;");
      sb.Append("\t\t}\n");
      // popupWindow is non-null only when the add came from the preview popup through
      // addPortletFromPreview. The 1 ms timeout defers the close until after the handler returns.
      sb.Append("\t\tif (").Append(POPUP_REFERENCE).Append(" != null)\n");
      sb.Append("     {\n");
      sb.Append("\t\t  setTimeout('closePopup()', 1);\n");
      sb.Append("\t    }\n");
      sb.Append("\t}\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits the named remove function and its handler. It uses the same AddRemovePortlet URL as add,
   * but with RemoveThisPortlet=id, and it also calls swapPortlet before sending the request.
   */
  public boolean insertRemovePortletJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String removeName = GetTagAttributeAsString(REMOVE_NAME);
    if ((removeName != null) && (removeName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      asurl.SetLinkGetCachedSpace(_asOwner.GetParentSpace());
      asurl.SetControl("AddRemovePortlet");
      asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));
      asurl.AddControlArgument("page", "MyPortalPartialPortlets");

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append(removeName).Append(" = function(id)\n");
      sb.Append("{\n");
      sb.Append("  ").Append(SWAP_PORTLET_JS).Append("(id);\n");
      sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").
          Append("RemoveThisPortlet").Append("=' + id").Append(";\n");
      sb.Append("  var request = new PTHTTPGETRequest(strURL, handleRemovePortletResponse);\n");
      sb.Append("  request.invoke();\n");
      sb.Append("}\n");
      sb.Append("\n");
      sb.Append("handleRemovePortletResponse = function(resp) {\n");
      // The response text is treated as the ID of the portlet div to remove. Anything from the
      // first '<' onward is cut off, so "pt-portlet-42<!-- x -->" becomes "pt-portlet-42". A '<'
      // at index 0 is not trimmed, because the check is > 0.
      sb.Append("\tvar portletDivId = resp.responseText;\n");
      sb.Append("\tvar commentIndex = portletDivId.indexOf('<');\n");
      sb.Append("\tif (commentIndex > 0) {\n");
      sb.Append("\t\tportletDivId = portletDivId.substring(0, commentIndex);\n");
      sb.Append("\t}\n");
      sb.Append("\tportlet = bea.dojoObj.byId(portletDivId);\n");
      sb.Append("\tif (portlet) {\n");
      // The portlet is removed from whatever parent column holds it. An ID with no matching
      // element is ignored.
      sb.Append("\t\tcolumn = portlet.parentNode;\n");
      sb.Append("\t\tcolumn.removeChild(portlet);\n");
      sb.Append("\t}\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits swapPortlet(id), which moves a portlet's selector between its added and removed states.
   * It swaps the image's src and swapsrc, rewrites the onclick to call the opposite function,
   * swaps the display styles of the add and remove links, and flips the preview link's isonpage
   * attribute. The add and remove names are read again here because the rewrite needs both.
   */
  public void insertSwapJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String addName = GetTagAttributeAsString(ADD_NAME);
    String removeName = GetTagAttributeAsString(REMOVE_NAME);

    XPStringBuilder sb = new XPStringBuilder(200);
    sb.Append(SWAP_PORTLET_JS).Append(" = function(id)\n");
    sb.Append("{\n");
    // Swap the portlet image src with its swapsrc value
    sb.Append("  var portletImg = document.getElementById('portlet' + id);\n").
        Append("  if (portletImg == null) { return }\n").
        Append("  var origImg = portletImg.src;\n").
        Append("  portletImg.src = portletImg.getAttribute('swapsrc');\n").
        Append("  portletImg.setAttribute('swapsrc', origImg);\n");

    // The add name is checked first. With add="addPortlet" and remove="removePortlet", an
    // onclickstring of "addPortlet(42)" becomes "removePortlet(42)", and the rewritten string is
    // stored back so the next swap reverses it.
    sb.Append("  var imgAnchor = portletImg.parentNode;\n").
        Append("  if (imgAnchor == null) { return }\n").
        Append("  var onclickString = imgAnchor.getAttribute('onclickstring');\n").
        Append("  if (onclickString.indexOf('").Append(addName).Append("') > -1) {\n").
        Append("    onclickString = onclickString.replace('").Append(addName).Append("','").
          Append(removeName).Append("');\n").
        Append("  } else if (onclickString.indexOf('").Append(removeName).Append("') > -1) {\n").
        Append("    onclickString = onclickString.replace('").Append(removeName).Append("','").
          Append(addName).Append("');\n").
        Append("  }\n").
        Append("  imgAnchor.setAttribute('onclickstring', onclickString);\n").
        Append("  imgAnchor.onclick = function() {eval(onclickString); return false;};\n");

    // Swapping the two display values keeps exactly one of the add and remove links visible,
    // provided the page renders them with opposite styles.
    sb.Append("  var portletAdd = document.getElementById('add-portlet' + id);\n").
       Append("  var portletRemove = document.getElementById('remove-portlet' + id);\n").
       Append("  var origAddStyle = portletAdd.style.display;\n").
       Append("  portletAdd.style.display = portletRemove.style.display;\n").
       Append("  portletRemove.style.display = origAddStyle;\n");

    sb.Append("  var portletPreview = document.getElementById('preview-portlet' + id);\n").
        Append("  if (portletPreview != null) {\n").
        Append("    if (portletPreview.getAttribute('isonpage') == 'true')\n").
        Append("    {\n").
        Append("      portletPreview.setAttribute('isonpage', 'false');\n").
        Append("    } else {\n").
        Append("      portletPreview.setAttribute('isonpage', 'true');\n").
        Append("    }\n").
        Append("  }\n");

    sb.Append("}\n");
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());
    _scripts.AddInnerHTMLElement(script);
  }

  /**
   * Emits the named preview function. It opens the PreviewGadget control in a new PortletSelection
   * subspace with GadgetID=id and GadgetChecked=onpage.
   */
  public boolean insertPreviewPortletJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String previewName = GetTagAttributeAsString(PREVIEW_NAME);
    if ((previewName != null) && (previewName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      asurl.SetSubSpaceKey("PortletSelection");
      asurl.SetLinkCreateNewSpace("PreviewGadget", _asOwner);
      asurl.SetControl("PreviewGadget");
      asurl.SetDisplayPage("PreviewGadget");
      asurl.AddControlArgument("PreviewType", XPConvert.ToString(1));
      
      // Set the name of the new javascript function to add the portlet from the preview's popup window
      // so that swapPortlet gets called with the portlet id.
      // Note that this new function will still need to stuff a reference to the popup window in
      // a global variable so that the popup can be closed after the portlet is added.
      asurl.AddControlArgument("AddPortletJS", "opener." + ADD_PORTLET_PREVIEW_JS);

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append(previewName).Append(" = function(id, type, onpage)\n");
      sb.Append("{\n");
      sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").
          Append("GadgetID").Append("=' + id + '&").Append("GadgetChecked").
          Append("=' + onpage;\n");
      // Only a type equal to the NARROW string opens the narrow window; any other value, including
      // an unknown one, opens the wide window.
      sb.Append("  if ('").Append(PortletTypes.NARROW.ToString()).Append("' == type) {\n");
      sb.Append("    OpenNarrowGadgetPreviewWindow(strURL);\n");
      sb.Append("  } else {\n");
      sb.Append("    OpenWideGadgetPreviewWindow(strURL);\n");
      sb.Append("  }\n");
      sb.Append("}\n");

      // Create the new function that was added as a parameter to the
      // preview request above.  This new function will take
      // the reference to the popup window as a parameter and will store a
      // reference to this popup in a global variable and then call the normal
      // add portlet function so portlet will be added and popup can be closed.
      String addName = GetTagAttributeAsString(ADD_NAME);
      // The wrapper is written only when an add function exists, because it calls that function by
      // name and assigns the popupWindow global that the add script declares. It stores the popup
      // first so the add response handler can close it.
      if ((addName != null) && (addName.length() > 0))
      {
        sb.Append(ADD_PORTLET_PREVIEW_JS).Append(" = function(id, popup)\n");
        sb.Append("{\n");
        sb.Append("  ").Append(POPUP_REFERENCE).Append(" = popup;\n");
        sb.Append("  ").Append(addName).Append("(id);\n");
        sb.Append("}\n");
      }

      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits a function that opens the InvitationPopup control of this flyout's own cached space (not
   * its parent) in a 600 by 250 window named SendToOthers, passing the argument as
   * ObjectInviteIndex.
   */
  public boolean insertInvitationJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String invitationName = GetTagAttributeAsString(INVITATION_NAME);
    if ((invitationName != null) && (invitationName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      asurl.SetLinkGetCachedSpace(_asOwner);
      asurl.SetControl("InvitationPopup");
      asurl.SetDisplayPage("GadgetInvitationPopup");

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append("\n").Append(invitationName).Append(" = function(invitationID)\n");
      sb.Append("{\n");
      sb.Append("  OpenNewWindow('").Append(asurl.GetURLAsString()).Append("&").
          Append("ObjectInviteIndex").Append("=' + invitationID").
          Append(", 'SendToOthers', 'status=no,toolbar=no,menubar=no,resizable=yes,scrollbars=yes,location=no");
      sb.Append(",width=600,height=250');\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits the named bundle-add function and its handler. It uses the same AddRemovePortlet URL as
   * add, but with PortletBundleID=id. Unlike add, it calls swapPortlet only after the response
   * arrives, once for each returned portlet.
   */
  public boolean insertAddPortletBundleJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String addName = GetTagAttributeAsString(ADD_BUNDLE_NAME);
    if ((addName != null) && (addName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      asurl.SetLinkGetCachedSpace(_asOwner.GetParentSpace());
      asurl.SetControl("AddRemovePortlet");
      asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));
      asurl.AddControlArgument("page", "MyPortalPartialPortlets");

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append(addName).Append(" = function(id)\n");
      sb.Append("{\n");
      sb.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&").
          Append("PortletBundleID").Append("=' + id").Append(";\n");
      sb.Append("  var request = new PTHTTPGETRequest(strURL, handleAddPortletBundleResponse);\n");
      sb.Append("  request.invoke();\n");
      sb.Append("}\n");
      sb.Append("\n");
      sb.Append("handleAddPortletBundleResponse = function(resp) {\n");
      // The returned portlet divs are appended to region1 and swapped to the added state.
      sb.Append("  region = bea.dojoObj.byId('region1');\n");
      sb.Append("  if (region) {\n");
      sb.Append("    var div = document.createElement('div');\n");
      sb.Append("    div.innerHTML = resp.responseText;\n");
      sb.Append("    if (div.hasChildNodes()) {\n");
      sb.Append("      var elem = div.firstChild;\n");
      // nextSibling is read before appendChild, because appending moves elem out of the temporary
      // div, after which its sibling link would point into region1 instead.
      sb.Append("      while (elem != null) {\n");
      sb.Append("        var nextelem = elem.nextSibling;\n");
      // Only DIV children are treated as portlets; text nodes and other elements in the response
      // are skipped and stay in the temporary div.
      sb.Append("        if (elem.tagName == 'DIV') {\n");
      sb.Append("          if ( bea.PortalPageDnD ) {\n");
      sb.Append("          \tbea.dojoObj.addClass(elem, bea.PortalPageDnD.dojoDndMovableClass);\n");
      sb.Append("          }\n");
      sb.Append("          region.appendChild(elem);\n");
      // For an ID of "pt-portlet-7" this substring yields "7", which swapPortlet uses to find
      // 'portlet7', 'add-portlet7' and the related elements.
      sb.Append("          var portletID = elem.getAttribute('ID').substring(").Append(PORTLET_DIV_ID_PREFIX.length()).Append(");\n");
      sb.Append("          ").Append(SWAP_PORTLET_JS).Append("(portletID);\n");
      sb.Append("        }\n");
      sb.Append("        elem = nextelem;\n");
      sb.Append("      }\n");
      // The drag-and-drop source is rebuilt once after the loop, not once per portlet, and
      // replaces the entry at index 0 as the add handler does.
      sb.Append("      if ( bea.PortalPageDnD ) {\n");
      sb.Append("      \tvar curSource = new bea.dojoObj.dnd.Source(region);");
      sb.Append("\t\t\tbea.PortalPageDnD.sources[0].destroy();\n");
      sb.Append("      \tbea.PortalPageDnD.sources[0] = curSource;");
      sb.Append("      }\n");
      sb.Append("    }\n");
      sb.Append("  }\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits a function that opens an EditorStart control in a new PortletInBundleSelection subspace
   * keyed "bundle". The window is named OpenBundle and is 600 by 250, and the bundle is passed as
   * SelectorObjectID.
   */
  public boolean insertOpenPortletBundleJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
  {
    String openName = GetTagAttributeAsString(OPEN_BUNDLE_NAME);
    if ((openName != null) && (openName.length() > 0))
    {
      ASURL asurl = new ASURL(_asOwner);
      asurl.SetLinkCreateNewSpace("PortletInBundleSelection", _asOwner);
      asurl.SetSubSpaceKey("bundle");
      asurl.SetControl("EditorStart");
      asurl.AddControlArgument("editorType", XPConvert.ToString(10));
      asurl.AddControlArgument("SimpleMode", true);
      asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append(openName).Append(" = function(id)\n");
      sb.Append("{\n");
      sb.Append("  OpenNewWindow('").Append(asurl.GetURLAsString()).Append("&").
          Append("SelectorObjectID").Append("=' + id").
          Append(", 'OpenBundle', 'status=no,toolbar=no,menubar=no,resizable=yes,scrollbars=yes,location=no");
      sb.Append(",width=600,height=250');\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      _scripts.AddInnerHTMLElement(script);
      return true;
    }
    return false;
  }

  /**
   * Emits a function that requests portlets re-sorted by a property and hands the response to the
   * flyout's add-content function. The URL and parameter name depend on whether a search URL can
   * be built.
   */
  public void InsertPropertySortJS(HTMLScriptCollection scripts,
      AActivitySpace owner, int pageId, int commId)
  {
    String sortName = GetTagAttributeAsString(SORT_BY_PROPERTY_NAME);
    if ((sortName != null) && (sortName.length() > 0))
    {
		// check whether on a search page or a legacy page
		boolean bSearchURL = false;
		// A non-null result means the search-results path is used. There the sort is sent as
		// "order", and the owner's space ID and name are added as parentid and parentname.
		ASURL url = UpdateSortOrderControl.makeURL(
										(ISearchResultModelRO)owner.GetModel("SearchResult"),
										owner, null);
		if (url != null)
		{
			// we need to add min required parameters
			url.AddControlArgument("parentid", owner.GetSpaceID());
			url.AddControlArgument("parentname", owner.GetName());
			bSearchURL = true;
		}
		else
		{
			//	legacy pages
		    url = new ASURL(owner);
		    url.SetLinkGetSpaceIfCached("FlyoutPortletSelection", owner);
		    url.SetControl("EditorStart");
		    url.AddControlArgument("editorType", "10");
		    // Appending "" turns the int into its decimal string.
		    url.AddControlArgument("SelectorCommunityID", commId + "");
		    url.AddControlArgument("SelectorObjectID", pageId + "");
	}

      XPStringBuilder sb = new XPStringBuilder(200);
      sb.Append(sortName).Append(" = function(propId)\n");
      sb.Append("{\n");
			if (bSearchURL)
			{
				// search url order parameter
				sb.Append("  var url = '").Append(url.GetURLAsString()).Append("&").
				Append("order").Append("='+propId;\n");
			}
			else
			{
      sb.Append("  var url = '").Append(url.GetURLAsString()).Append("&").
          Append("SortPropID").Append("='+propId;\n");
			}
      // The response target is a global flyout object named by FLYOUT_OBJECT followed by the
      // flyout ID, with its ADD_CONTENT member. It must match the name under which FlyoutJSTag
      // defines the flyout.
      String responseHandlerName = FlyoutJSTag.FLYOUT_OBJECT + GetTagAttributeAsString(ATTRIB_FLYOUT_ID) + "." +
          FlyoutJSTag.ADD_CONTENT;
      sb.Append("  var request = new PTHTTPGETRequest(url, "+responseHandlerName+");\n");
      sb.Append("  request.invoke();\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      scripts.AddInnerHTMLElement(script);
    }
  }
  
  /**
   * Emits a rename handler that does nothing when the name is unchanged. Otherwise it keeps the
   * old name in PTPortalContext.prevPageName, stores the new name, sets pageRenamed, and then
   * calls PTCommonOpener.renamePTObject. The owner and ID arguments are not used in the emitted
   * text.
   */
  public void InsertPageRenameJS(HTMLScriptCollection scripts,
      AActivitySpace owner, int pageId, int commId)
  {
    String renameHandlerName = GetTagAttributeAsString(ATTRIB_HANDLE_PAGERENAME);
    XPStringBuilder sb = new XPStringBuilder(200);
    if ((renameHandlerName != null) && (renameHandlerName.length() > 0))
    {
      sb.Append(renameHandlerName).Append(" = function(classId, objId, oldName, newName)\n");
      sb.Append("{\n");
      sb.Append("  if ( oldName == newName ) { return; }\n");
      sb.Append("  PTPortalContext.prevPageName = PTPortalContext.pageName;\n");
      sb.Append("  PTPortalContext.pageName = newName;\n");
      sb.Append("  PTPortalContext.pageRenamed = true;\n");
      sb.Append("  PTCommonOpener.renamePTObject(classId, objId, oldName, newName);\n");
      sb.Append("}\n");
      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());
      scripts.AddInnerHTMLElement(script);
    }
  }
  
  /**
   * Always emits a script that gives the page's drag-and-drop object the URL of the
   * ReorderPortlets control. The page ID is taken from the task helpers rather than from the
   * pageId argument.
   */
  public void InsertPortletReOrderJS(HTMLScriptCollection scripts,
      AActivitySpace owner, int pageId, int commId)
  {
    CommonOpenerOpenASURL reUrl = new CommonOpenerOpenASURL("", owner.GetParentSpace().GetName(), owner);
    reUrl.AddControlParameter("control", "ReorderPortlets");
    // Community pages send both CommunityID and the community page ID. Any other page sends only
    // the current My Page ID.
    if (TaskAPIUICommunity.IsCurrentPageCommunityPage(owner)) {
    	reUrl.AddControlParameter("CommunityID", TaskAPIUICommunity.GetCurrentCommunityID(owner));
    	reUrl.AddControlParameter("PageID", TaskAPIUICommunity.GetCurrentCommunityPageID(owner));
    } else {
    	reUrl.AddControlParameter("PageID", TaskAPIUIMyPages.GetCurrentMyPageID(owner));
    }
    
    XPStringBuilder sb = new XPStringBuilder(200);
    // The assignment is guarded, so pages without drag-and-drop support ignore it. The object must
    // already exist when this script runs.
    sb.Append("if ( bea.PortalPageDnD ) {\n");
    sb.Append("   bea.PortalPageDnD.reorderURL = '" + reUrl.GetFullURL() + "';\n");
    sb.Append("}\n");
    HTMLScript script = new HTMLScript("text/javascript");
	script.AddInnerHTMLString(sb.ToString());
	scripts.AddInnerHTMLElement(script);
  }

  /**
   * Returns a new tag instance made by the no-argument constructor.
   */
  public ATag Create()
  {
    return new PortletJSTag();
  }
}
