/*
 * Renders a rename helper for one portal object, identified by the class ID and object ID
 * attributes. It first checks whether the session user may edit that object. If not, it returns a
 * script that defines the global renamePage as a page reload. If so, it builds element IDs from
 * the configured prefixes and a shared anchor ID, and publishes those IDs plus ready-made rename
 * and save JavaScript calls as portlet-request state variables. It then returns a script defining
 * renamePage to run the save call.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.server.IPTPageManager;
import com.plumtree.server.IPTSession;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;

public class ObjectRenameHelperTag extends ATag {

    /*
     * METADATA
     */

    public static final ITagMetaData TAG = new TagMetaData("objectrenamehelper", "Provides a rename div around the requested object name.");

    /**
     * All three are required. classid and objectid are converted with XPConvert.ToInteger only for
     * the access check; everywhere else they are pasted into IDs and JavaScript as the raw
     * strings.
     */
    public static final RequiredTagAttribute TAG_OBJECTID = new RequiredTagAttribute("objectid", "The object ID of the object to rename.");
    public static final RequiredTagAttribute TAG_OBJECTNAME = new RequiredTagAttribute("objectname", "The current name of the object to rename.");
    public static final RequiredTagAttribute TAG_CLASSID = new RequiredTagAttribute("classid", "The class ID of the object to rename.");
    /**
     * The defaults refer to constants declared further down. This works because static final
     * Strings with literal initializers are compile-time constants, so they are inlined rather
     * than read before initialization.
     */
    public static final OptionalTagAttribute TAG_RENAME_JS_METHOD = new OptionalTagAttribute(
    		"renamejs", "The optional prefix of the javascript rename function.", AttributeType.STRING, ObjectRenameHelperTag.RENAME_JS_METHOD);
    public static final OptionalTagAttribute TAG_SAVE_JS_METHOD = new OptionalTagAttribute(
    		"savejs", "The optional prefix of the javascript save function.", AttributeType.STRING, ObjectRenameHelperTag.SAVE_JS_METHOD);
    public static final OptionalTagAttribute TAG_INPUT_PREFIX = new OptionalTagAttribute(
    		"in_prefix", "The optional prefix of the input text.", AttributeType.STRING, ObjectRenameHelperTag.INPUT_PREFIX);
    public static final OptionalTagAttribute TAG_SPAN_PREFIX = new OptionalTagAttribute(
    		"span_prefix", "The optional prefix of the text span.", AttributeType.STRING, ObjectRenameHelperTag.SPAN_PREFIX);
    public static final OptionalTagAttribute TAG_EDIT_PREFIX = new OptionalTagAttribute(
    		"edit_prefix", "The optional prefix of the edit div.", AttributeType.STRING, ObjectRenameHelperTag.EDIT_PREFIX);
    public static final OptionalTagAttribute TAG_SHOW_PREFIX = new OptionalTagAttribute(
    		"show_prefix", "The optional prefix of the show div.", AttributeType.STRING, ObjectRenameHelperTag.SHOW_PREFIX);
    
    // constants
    public static final String RENAME_JS_METHOD = "PTCommonOpener.showRenameField";
    public static final String SAVE_JS_METHOD = "PTCommonOpener.renamePTObject";
    /**
     * Default ID prefixes, each joined to the anchor ID, so class 518 and object 42 give an input
     * ID of "r_text_518_42".
     */
    private static final String INPUT_PREFIX = "r_text";
    private static final String SPAN_PREFIX = "r_span";
    private static final String EDIT_PREFIX = "r_edit";
    private static final String SHOW_PREFIX = "r_show";
    /**
     * Names of the state variables this tag sets at portlet-request scope.
     */
    private static final String OUT_RENAMEJS = "rename_js";
    private static final String OUT_SAVEJS = "save_js";
    private static final String OUT_INPUT_ID = "input_id";
    private static final String OUT_SPAN_ID = "span_id";
    private static final String OUT_EDIT_DIV_ID = "edit_div_id";
    private static final String OUT_SHOW_DIV_ID = "show_div_id";
    private static final String OUT_ANCHOR_ID = "anchor_id";
    private static final String OUT_ISEDITABLE = "isEditable";
    
    public HTMLElement DisplayTag() { 
    	// input attributes
        String strClassID = GetTagAttributeAsString(TAG_CLASSID);
        String strObjectID = GetTagAttributeAsString(TAG_OBJECTID);
        
        // output state variable defaults
        SetStateSharedVariable(OUT_ISEDITABLE, false, Scope.PORTLET_REQUEST, false);

        // check whether this user may edit the object
        IEnvironment env = GetEnvironment();
        IPTSession ptSession = (IPTSession)env.GetUserSession();
        // Without edit access, none of the ID or JavaScript state variables are set; only
        // isEditable=false is published.
        if(!HasEditAccess(ptSession, XPConvert.ToInteger(strClassID), XPConvert.ToInteger(strObjectID))) {
        	XPStringBuilder sb = new XPStringBuilder();
        	// without edit access, renamePage just reloads the page
        	sb.Append("renamePage = function(){\n");
        	sb.Append("\t    window.location.reload(true);\n");
        	sb.Append("}\n");
            HTMLScript script = new HTMLScript("text/javascript");
            script.AddInnerHTMLString(sb.ToString());
            return script;
        }
        
        // create the anchor id
        String anchorID = "_" + strClassID + "_" + strObjectID;
        
        // get/construct option attributes
        String strRenameJSMethod = GetTagAttributeAsString(TAG_RENAME_JS_METHOD);
        String strSaveJSMethod = GetTagAttributeAsString(TAG_SAVE_JS_METHOD);
        String strInputPre = GetTagAttributeAsString(TAG_INPUT_PREFIX);
        String strSpanPre = GetTagAttributeAsString(TAG_SPAN_PREFIX);
        String strEditPre = GetTagAttributeAsString(TAG_EDIT_PREFIX);
        String strShowPre = GetTagAttributeAsString(TAG_SHOW_PREFIX);
        
        // create the rename js
        String strRenameJS = strRenameJSMethod + "('" + strClassID + "','" + strObjectID + "')" + "; return false;";
    	// save the object under the name typed into the input field
        String strSaveJS = strSaveJSMethod + "('" + strClassID + "','" + strObjectID + "'" + ", " + "PTPortalContext.pageName" + ", document.getElementById('" + strInputPre + anchorID + "').value); " + "return false;";
    	
		// set the output
        SetStateSharedVariable(OUT_ISEDITABLE, true, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_ANCHOR_ID, anchorID, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_EDIT_DIV_ID, strEditPre + anchorID, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_SHOW_DIV_ID, strShowPre + anchorID, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_SPAN_ID, strSpanPre + anchorID, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_INPUT_ID, strInputPre + anchorID, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_RENAMEJS, strRenameJS, Scope.PORTLET_REQUEST, false);
        SetStateSharedVariable(OUT_SAVEJS, strSaveJS, Scope.PORTLET_REQUEST, false);
        
        // Fresh builder for the script body; the earlier one exists only inside the no-access
        // branch.
        XPStringBuilder sb = new XPStringBuilder();
        
        // create the save method
        sb.Append("renamePage = function(){\n");
        sb.Append("\t    ").Append(strSaveJSMethod).Append("('").Append(strClassID).Append("', '").Append(strObjectID).Append("'");
        sb.Append(", ").Append("PTPortalContext.pageName");
        sb.Append(", document.getElementById('").Append(strInputPre).Append(anchorID).Append("').value); ").Append("return false;\n");
        sb.Append("}\n");
        
        HTMLScript script = new HTMLScript("text/javascript");
        script.AddInnerHTMLString(sb.ToString());
        return script;
    }
    
	/**
	 * Returns true for every access style, so the tag renders regardless of style.
	 */
	public boolean SupportsAccessStyle(AccessStyles _style) {
		return true;
	}

	/**
	 * Returns a new instance on every call; the tag keeps no instance fields.
	 */
	public ATag Create() {
		return new ObjectRenameHelperTag();
	}
	
	/**
	 * Chooses the access check by class ID and passes the same value 7 to each check. Classes 17
	 * and 18 use the catalog, 20 uses the admin folder check, 518 counts as accessible if the page
	 * opens, and all other classes go through their object manager with the current user ID.
	 */
	protected boolean HasEditAccess(IPTSession _ptSession, int _nClassID, int _nObjectID){
		boolean bHasAccess = false;
        try {
            switch (_nClassID) {
            	case 17:
            	case 18:
            		bHasAccess = _ptSession.GetCatalog().IsCatalogObjectAccessible(_nClassID, _nObjectID, 7);
		            break;
            	case 20: //FOLDER
            		bHasAccess = _ptSession.GetAdminCatalog().IsAdminFolderAccessible(_nObjectID, 7);
		            break;
            	case 518: //Page
		            IPTPageManager pm = (IPTPageManager)_ptSession.GetPages();
		            // opening the page fails with an exception if it is not accessible
		            pm.CachedOpenPageInfo(_nObjectID, true, false);
		            bHasAccess = true;
	            	break;
		         default: //All others
		        	 bHasAccess = _ptSession.GetObjectManagers(_nClassID).IsObjectAccessible(_nObjectID, _ptSession.GetSessionInfo().GetCurrentUserID(), 7);
		        	 break;
            }
        } catch(Exception exception){} 
        return bHasAccess;
	}
}
