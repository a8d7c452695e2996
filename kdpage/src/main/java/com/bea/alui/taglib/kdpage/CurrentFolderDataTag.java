/*
 * Gathers facts about the directory's current folder into one hashtable data object: encoded name,
 * ID, level, parent link, edit link, and whether the user may add themselves as an expert. The
 * object is stored as a shared variable under the id attribute, and then the body is processed.
 * Every value is a string: numbers and booleans go through XPConvert.ToString. Links that do not
 * apply hold the EMPTY_STRING marker rather than being left out, so all six keys are always set.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUIDirectory;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class CurrentFolderDataTag extends AKDPageTag
{
	private static final String TAG_NAME = "currentfolderdata";

	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String LEVEL = "level";
	public static final String PARENT_URL = "parenturl";
	public static final String EDIT_URL = "editurl";
	public static final String CAN_ADD_EXPERT = "canaddexpert";


	public static final ITagMetaData TAG = new TagMetaData(
			TAG_NAME,
			EncodeForTagDoc(KD_PAGE_ONLY_CONSTANT + 
				"Contains information about the current folder. The current " +
				"folder data object contains the following variables:" +
				"<br/><ul><li> <code>" + NAME + "</code> - The name of the current folder.</li>" +
				"<li> <code>" + ID + "</code> - The ID of the current folder.</li>" +
				"<li> <code>" + LEVEL + "</code> - Indicates the level of the current folder with the root folder being level 1 and its subfolders being level 2 and so on.</li>" +
				"<li> <code>" + PARENT_URL + "</code> - The URL to access the parent folder or the constant 'EMPTY_STRING' if the current folder does not have a parent folder.</li>" +
				"<li> <code>" + EDIT_URL + "</code> - The URL to switch the Directory Mode to Edit if the user has rights to edit the directory or 'EMPTY_STRING' if they do not.</li>" +
				"<li> <code>" + CAN_ADD_EXPERT + "</code> True or false depending on whether the current user can add him or herself as an expert. If the user is already an expert, returns false.</li></ul>"));

	
	public ATag Create()
	{
		return new CurrentFolderDataTag();
	}
	

	public HTMLElement DisplayTag()
	{
		IDirModelRO dirModel = GetDirModel();
		String strFolderName = dirModel.GetCurrentFolderName();
		String strFolderId = XPConvert.ToString(dirModel.GetCurrentFolderID());
		String strFolderLevel = XPConvert.ToString(dirModel.GetCurrentFolderLevel());
		// A parent ID of zero or below is treated as having no parent, as for the root folder.
		int nParentFolderId = dirModel.GetParentFolderID();
		
		// Stays null when there is no parent; the null check below maps that case to the
		// EMPTY_STRING marker.
		IPTURL parentURL = null;
		
		//if it is the root folder, it doesn't have a parent
		if(nParentFolderId > 0)
		{
			// The parent link keeps the model's current directory mode, so moving up does not
			// change the mode.
			parentURL = TaskAPIUIDirectory.CreateCommonOpenerDirectoryFolderURL((AActivitySpace)GetEnvironment(),
				"", dirModel.GetDirectoryMode(), nParentFolderId);
		}
		// Built every time with mode 2 instead of the model's mode, for the current folder ID. It
		// is stored only when the user has edit access.
		IPTURL editModeURL = TaskAPIUIDirectory.CreateCommonOpenerDirectoryFolderURL((AActivitySpace)GetEnvironment(),
			"", 2, dirModel.GetCurrentFolderID());
		HashtableDataObject htObject = new HashtableDataObject();
		htObject.SetData(NAME, XPHttpUtility.HtmlEncode(strFolderName));
		htObject.SetData(ID, strFolderId);
		htObject.SetData(LEVEL, strFolderLevel);
		
		if(null == parentURL)
		{
			htObject.SetData(PARENT_URL, EMPTY_STRING);
		}
		else
		{
			htObject.SetData(PARENT_URL, parentURL.GetFullURL());
		}
		
		boolean bCanEditFolder = dirModel.HasAccessToEditFolder();
		if(bCanEditFolder)
		{
			htObject.SetData(EDIT_URL, editModeURL.GetFullURL());
		}
		else
		{
			htObject.SetData(EDIT_URL, EMPTY_STRING);
		}
		
		// True only when the user holds the self-select expert right here and is not already an
		// expert. For example, a user who has the right but is already an expert gets "false".
		boolean bCanAddExpert = dirModel.HasSelfSelectExpertRightOnThisFolder()
			&& !dirModel.IsRelatedExpert();
		// Stored as text, so consumers compare against the string form rather than a boolean.
		htObject.SetData(CAN_ADD_EXPERT, XPConvert.ToString(bCanAddExpert));
		
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		// Published before ProcessTagBody so that nested tags can read the folder data.
		GetState().SetSharedVariable(strDataReference, htObject, tagScope, true);
		
		return ProcessTagBody();
	}
}
