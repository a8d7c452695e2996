/*
 * Generates browser JavaScript for joining, leaving and previewing communities and for opening a
 * community invitation popup. DisplayTag reads the page ID from the "ObjectSelection" model and
 * calls each insert method. Each method adds a script only when its tag attribute holds a
 * non-empty function name, and returns true when it does. Join or leave output triggers the extra
 * swapCommunity script, and preview or invitation output triggers the opennewwindow.js include.
 * The scripts work together in the page through the global popupWindow variable, which the join
 * script declares and joinCommunityFromPreview assigns.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.uiinfrastructure.helpers.ConfigService;
import com.plumtree.uiinfrastructure.statichelpers.ConfigHelper;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class CommunityJSTag extends ATag 
{
	//Description strings
	public static final String ATTRIBUTE_DESCRIPTION = "If this attribute is not present, the javascript will not be displayed. "
			+ "The value of this attribute will be the name of the javascript function.";
	public static final String SWAP_DESCRIPTION = "In order to change the state of a community from joined to unsubscribed and vice-versa, the community div needs to have the current type in the class attribute (i.e. ali-edit-portlets-narrow) and the other type in the swapclass attribute (i.e. ali-edit-portlets-chosen).  "
			+ "The join and leave community links both need to be displayed on the page with the style attribute being 'display:none;' or 'display:visible;', depending on which link is supposed to be shown.  "
			+ "The preview community link needs to have an isalreadyjoined attribute with a value of 'true' or 'false' depending on whether or not the user has joined community.  "
			+ "The community div and join and leave community links and preview community link all need to have ids of 'communityxx', 'join-communityxx', 'leave-communityxx', and 'preview-communityxx' where 'xx' is the id of the community.";
	
	//Javascript function names
	public static final String SWAP_COMMUNITY_JS = "swapCommunity";
	public static final String JOIN_COMMUNITY_PREVIEW_JS = "joinCommunityFromPreview";
	
	//Fixed javascript variable and function names
	public static final String POPUP_REFERENCE = "popupWindow";
	public static final String COMMUNITY_DIV_ID_PREFIX = "pt-community-";
	public static final String JOIN_COMMUNITY_JSON_JS = "jc.processJoinCommunity";
	public static final String LEAVE_COMMUNITY_JSON_JS = "jc.processLeaveCommunity";
	/**
	 * Appended to the application base URL after one trailing '?' is removed, so a base of
	 * 'X/app?' becomes 'X/app/api/v1/user/current'; the join and leave scripts pass this to the
	 * client-side JSON handlers.
	 */
	public static final String JOIN_LEAVE_JSON_RESOURCE_URL = "/api/v1/user/current";

	/**
	 * These four attributes default to an empty string, which the insert methods treat the same as
	 * an absent attribute and emit nothing for.
	 */
	public static final OptionalTagAttribute JOIN_NAME = new OptionalTagAttribute("join", "Used to insert a javascript function allow the user to join a community. " + ATTRIBUTE_DESCRIPTION + " The function has one argument: community ID. " + SWAP_DESCRIPTION, AttributeType.STRING, "");
	public static final OptionalTagAttribute LEAVE_NAME = new OptionalTagAttribute("leave", "Used to insert a javascript function allow the user to leave a community. " + ATTRIBUTE_DESCRIPTION + " The function has one argument: community ID. " + SWAP_DESCRIPTION, AttributeType.STRING, "");
	public static final OptionalTagAttribute PREVIEW_NAME = new OptionalTagAttribute("preview", "Used to insert a javascript function to preview a community. " + ATTRIBUTE_DESCRIPTION + " The function has two arguments: community ID, and whether or not the community is already joined (i.e. this.attributes.isalreadyjoined.nodeValue).", AttributeType.STRING, "");
	public static final OptionalTagAttribute INVITATION_NAME = new OptionalTagAttribute("invitation", "Used to insert a javascript function to display a popup with an invitation link to the community. " + ATTRIBUTE_DESCRIPTION + " The function has one argument: community invitation ID.", AttributeType.STRING, "");

	/**
	 * The usage example shows all four optional attributes set; any subset may be given, and each
	 * omitted one removes its script.
	 */
	public static final ITagMetaData TAG = new TagMetaData("communityjs", "Generates the javascript functions required for community preview and invitation. "
			+ JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY,
			ATag.EncodeForTagDoc("<pt:" + JoinCommunityPageEditorTagLibraryData.LIBRARY.GetName() + ".communityjs pt:"
					+ JOIN_NAME.GetName() + "='joinCommunity' pt:"
					+ LEAVE_NAME.GetName() + "='leaveCommunity' pt:"
					+ PREVIEW_NAME.GetName() + "='previewCommunity' pt:"
					+ INVITATION_NAME.GetName() + "='invite'/>"));

	/**
	 * Reuses the library-wide required flyout ID attribute; this class does not read it itself.
	 */
	public static final RequiredTagAttribute ATTRIB_FLYOUT_ID = JoinCommunityPageEditorTagLibraryData.ATTRIB_FLYOUTID;

	public CommunityJSTag()
	{
		super();
	}

	/**
	 * Builds one script collection in a fixed order: join, leave, preview, invitation, then swap,
	 * then the window include. Each flag is combined as insert(...) || flag rather than flag ||
	 * insert(...), so every insert method still runs after an earlier one returned true; reversing
	 * the operands would short-circuit and skip later scripts.
	 */
	@SuppressWarnings("unchecked")
	public HTMLElement DisplayTag()
	{
	    HTMLScriptCollection scripts = new HTMLScriptCollection();
	    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
		IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");
		// The page ID is passed to every insert method; only the join and leave methods use it.
		int nPageID = objectModel.GetSelectorObjectID();
		boolean bRequiresSwapJS = false;
		
		bRequiresSwapJS = insertJoinCommunityJS(scripts, asOwner, nPageID) || bRequiresSwapJS;
		bRequiresSwapJS = insertLeaveCommunityJS(scripts, asOwner, nPageID) || bRequiresSwapJS;
		boolean bRequiresWindowJS = false;
		bRequiresWindowJS = insertPreviewCommunityJS(scripts, asOwner, nPageID) || bRequiresWindowJS;
		bRequiresWindowJS = insertInvitationJS(scripts, asOwner, nPageID) || bRequiresWindowJS;
		
		// The swap function is only useful after a join or leave call has been emitted, so it is
		// skipped when both of those attributes are empty.
		if (bRequiresSwapJS) insertSwapJS(scripts, asOwner, nPageID);
		
		// The preview and invitation scripts call window-opening functions that this class does
		// not define. The include supplies the file for them and is added once, even when both
		// scripts were emitted.
		if (bRequiresWindowJS)
		{
			HTMLScript include = new HTMLScript("text/javascript");
			include.SetSrc(ConfigHelper.GetPortalImageServerJavaScriptURL(asOwner) + "opennewwindow.js");
			scripts.AddInnerHTMLElement(include);
		}

		return scripts;
	}
	
	/**
	 * Returns true only when a join function name was given. The script declares popupWindow and
	 * closePopup before the named function. The named function posts the join through
	 * jc.processJoinCommunity and, if a preview popup has registered itself in popupWindow, closes
	 * it one millisecond later via setTimeout.
	 */
	public boolean insertJoinCommunityJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
	{
		String addName = GetTagAttributeAsString(JOIN_NAME);
		if (addName != null && addName.length() > 0)
		{
			String jsonURL = ConfigService.getInstance().GetApplicationBaseURL(_asOwner);
			// Drops a single trailing '?' so the resource path appends as a path segment rather
			// than as a query string.
			if(jsonURL.endsWith("?")) jsonURL = jsonURL.substring(0, jsonURL.length() - 1);
			jsonURL += JOIN_LEAVE_JSON_RESOURCE_URL;
			
			ASURL asurl = new ASURL(_asOwner);
			asurl.SetLinkGetCachedSpace(_asOwner.GetParentSpace());
			asurl.SetControl("JoinCommunity");
			asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));
			asurl.AddControlArgument("page", "MyPortalPartialPortlets");
			
			XPStringBuilder sb = new XPStringBuilder(200);
			// For join='joinCommunity' the output defines joinCommunity = function(id) {...}, a
			// global assignment that later scripts and onclick strings call by name.
			sb
				.Append("var ").Append(POPUP_REFERENCE).Append(" = null;\n")
				.Append("closePopup = function()\n").Append("{\n")
					.Append("  ").Append(POPUP_REFERENCE).Append(".close();\n")
					.Append("  ").Append(POPUP_REFERENCE).Append(" = null;\n")
				.Append("}\n").Append("\n")
				.Append(addName).Append(" = function(id)\n").Append("{\n")
					.Append("  ").Append(JOIN_COMMUNITY_JSON_JS).Append("(id, '").Append(jsonURL).Append("');\n")
					.Append("\t\tif (").Append(POPUP_REFERENCE).Append(" != null)\n")
					.Append("     {\n")
					.Append("\t\t  setTimeout('closePopup()', 1);\n")
					.Append("\t    }\n")
				.Append("}\n");
			
			HTMLScript script = new HTMLScript("text/javascript");
			script.AddInnerHTMLString(sb.ToString());
			_scripts.AddInnerHTMLElement(script);
			
			// A true result makes DisplayTag also emit swapCommunity.
			return true;
		}
		else return false;
	}
	
	/**
	 * Mirrors the join method with the same URL derivation but calls jc.processLeaveCommunity. It
	 * declares no popup variable and does no popup handling, since previews only call back into
	 * the join path.
	 */
	public boolean insertLeaveCommunityJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
	{
		String leaveName = GetTagAttributeAsString(LEAVE_NAME);
		if (leaveName != null && leaveName.length() > 0)
		{
			String jsonURL = ConfigService.getInstance().GetApplicationBaseURL(_asOwner);
			if(jsonURL.endsWith("?")) jsonURL = jsonURL.substring(0, jsonURL.length() - 1);
			jsonURL += JOIN_LEAVE_JSON_RESOURCE_URL;
			
			ASURL asurl = new ASURL(_asOwner);
			asurl.SetLinkGetCachedSpace(_asOwner.GetParentSpace());
			asurl.SetControl("UnsubscribeCurCommunity");
			asurl.AddControlArgument("PageID", XPConvert.ToString(_nPageID));
			asurl.AddControlArgument("page", "MyPortalPartialPortlets");
		
			XPStringBuilder sb = new XPStringBuilder(200);
			sb
				.Append(leaveName).Append(" = function(id)\n").Append("{\n")
				.Append("  ").Append(LEAVE_COMMUNITY_JSON_JS).Append("(id, '").Append(jsonURL).Append("');\n")
				.Append("}\n");

			HTMLScript script = new HTMLScript("text/javascript");
			script.AddInnerHTMLString(sb.ToString());
			_scripts.AddInnerHTMLElement(script);
			
			return true;
		}
		else return false;
	}
	
	/**
	 * Reads both function names again and embeds them as literals in swapCommunity(id). That
	 * function swaps the 'community'+id image's src with its swapsrc attribute. It rewrites the
	 * parent anchor's onclickstring from one function name to the other and rebinds onclick
	 * through eval. It also swaps the display styles of the join and leave links and flips the
	 * preview link's isalreadyjoined between 'true' and 'false'.
	 */
	public void insertSwapJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
	{
		String addName = GetTagAttributeAsString(JOIN_NAME);
		String leaveName = GetTagAttributeAsString(LEAVE_NAME);
		// Example: with names joinCommunity and leaveCommunity, an onclickstring of
		// "joinCommunity(12)" becomes "leaveCommunity(12)", and a second swap turns it back,
		// because the join name is checked first and only the first match is replaced.
		XPStringBuilder sb = new XPStringBuilder(200);
		sb
			.Append(SWAP_COMMUNITY_JS).Append(" = function(id)\n").Append("{\n")
			    .Append("  var communityImg = document.getElementById('community' + id);\n")
			    .Append("  if (communityImg == null) { return }\n")
			    .Append("  var origImg = communityImg.src;\n")
			    .Append("  communityImg.src = communityImg.getAttribute('swapsrc');\n")
			    .Append("  communityImg.setAttribute('swapsrc', origImg);\n")
		    	.Append("  var imgAnchor = communityImg.parentNode;\n")
		    	.Append("  if (imgAnchor == null) { return }\n")
		    	.Append("  var onclickString = imgAnchor.getAttribute('onclickstring');\n")
		    	.Append("  if (onclickString.indexOf('").Append(addName).Append("') > -1) {\n")
		    		.Append("    onclickString = onclickString.replace('").Append(addName).Append("','").Append(leaveName).Append("');\n")
		    	.Append("  } else if (onclickString.indexOf('").Append(leaveName).Append("') > -1) {\n")
		    		.Append("    onclickString = onclickString.replace('").Append(leaveName).Append("','").Append(addName).Append("');\n")
		    	.Append("  }\n")
		    	.Append("  imgAnchor.setAttribute('onclickstring', onclickString);\n")
		    	.Append("  imgAnchor.onclick = function() {eval(onclickString); return false;};\n")
		    	.Append("  var communityJoin = document.getElementById('join-community' + id);\n")
			    .Append("  var communityLeave = document.getElementById('leave-community' + id);\n")
			    .Append("  var origJoinStyle = communityJoin.style.display;\n")
			    .Append("  communityJoin.style.display = communityLeave.style.display;\n")
			    .Append("  communityLeave.style.display = origJoinStyle;\n")
			    .Append("  var communityPreview = document.getElementById('preview-community' + id);\n")
			    .Append("  if (communityPreview.getAttribute('isalreadyjoined') == 'true')\n")
			    .Append("  {\n")
			    .Append("    communityPreview.setAttribute('isalreadyjoined', 'false');\n")
			    .Append("  } else {\n")
			    .Append("    communityPreview.setAttribute('isalreadyjoined', 'true');\n")
			    .Append("  }\n")
			.Append("}\n");

		HTMLScript script = new HTMLScript("text/javascript");
		script.AddInnerHTMLString(sb.ToString());
		_scripts.AddInnerHTMLElement(script);
	}

	/**
	 * Builds a URL that opens PreviewCommunity in a new subspace. The URL passes
	 * "parent.opener.joinCommunityFromPreview" so the preview page can call back into this window.
	 * The generated function appends the community ID and joined state, so previewCommunity(42,
	 * 'true') opens the base URL plus "&CommunityID=42&CommunityChecked=true".
	 */
	public boolean insertPreviewCommunityJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
	{
		String previewName = GetTagAttributeAsString(PREVIEW_NAME);
		if (previewName != null && previewName.length() > 0)
		{
			ASURL asurl = new ASURL(_asOwner);
			asurl.SetSubSpaceKey("CommunitySelection");
			asurl.SetLinkCreateNewSpace("PreviewCommunity", _asOwner);
			asurl.SetControl("PreviewCommunity");
			asurl.SetDisplayPage("PreviewCommunity");
			asurl.AddControlArgument("PreviewType", XPConvert.ToString(1));
			asurl.AddControlArgument("JoinCommunityJS", "parent.opener." + JOIN_COMMUNITY_PREVIEW_JS);

			XPStringBuilder sb = new XPStringBuilder(200);
			sb
				.Append(previewName).Append(" = function(id, isalreadyjoined)\n")
				.Append("{\n")
				.Append("  var strURL = '").Append(asurl.GetURLAsString()).Append("&")
				.Append("CommunityID").Append("=' + id + '&")
				.Append("CommunityChecked").Append("=' + isalreadyjoined;\n")
				.Append("  OpenLargePreviewWindow(strURL);\n")
				.Append("}\n");
			
			// The bridge function is emitted only when a join name exists, because it calls that
			// function. It stores the popup in popupWindow first, so the join function can close
			// the preview after joining.
			String joinName = GetTagAttributeAsString(JOIN_NAME);
			if (joinName != null && joinName.length() > 0)
			{
				sb.Append(JOIN_COMMUNITY_PREVIEW_JS).Append(" = function(id, popup)\n")
					.Append("{\n")
					.Append("  ").Append(POPUP_REFERENCE).Append(" = popup;\n")
					.Append("  ").Append(joinName).Append("(id);\n")
					.Append("}\n");
			}

			HTMLScript script = new HTMLScript("text/javascript");
			script.AddInnerHTMLString(sb.ToString());
			_scripts.AddInnerHTMLElement(script);
			
			return true;
		}
		else return false;
	}
	
	/**
	 * Returns true only when an invitation function name was given. The generated function opens a
	 * fixed 600x250 window named 'SendToOthers', with the invitation ID appended as
	 * ObjectInviteIndex.
	 */
	public boolean insertInvitationJS(HTMLScriptCollection _scripts, AActivitySpace _asOwner, int _nPageID)
	{
		String invitationName = GetTagAttributeAsString(INVITATION_NAME);
		if (invitationName != null && invitationName.length() > 0)
		{
			ASURL asurl = new ASURL(_asOwner);
			// Unlike the join and leave URLs, which link to the parent space, this link reuses the
			// current cached space.
			asurl.SetLinkGetCachedSpace(_asOwner);
			asurl.SetControl("InvitationPopup");
			asurl.SetDisplayPage("CommunityInvitationPopup");
			
			XPStringBuilder sb = new XPStringBuilder(200);
			sb
				.Append("\n").Append(invitationName).Append(" = function(invitationID)\n")
				.Append("{\n")
				.Append("  OpenNewWindow('").Append(asurl.GetURLAsString()).Append("&")
				.Append("ObjectInviteIndex").Append("=' + invitationID")
				.Append(", 'SendToOthers', 'status=no,toolbar=no,menubar=no,resizable=yes,scrollbars=yes,location=no,width=600,height=250');\n")
				.Append("}\n");
			
			HTMLScript script = new HTMLScript("text/javascript");
			script.AddInnerHTMLString(sb.ToString());
			_scripts.AddInnerHTMLElement(script);
			
			return true;
		}
		else return false;
	}
	
	/**
	 * The tag framework obtains new tag instances through this factory, which returns an instance
	 * with no attributes set.
	 */
	@Override
	public ATag Create()
	{
		return new CommunityJSTag();
	}
}
