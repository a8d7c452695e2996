/*
 * Builds the breadcrumb trail for the current directory folder as a list of hashtable data
 * objects, each with an encoded name, a folder ID and a URL. DisplayTag gets the directory model
 * from the base class. For folder ID 1 it writes a single entry from the current folder; otherwise
 * it walks the model's breadcrumb query result row by row. The list is then published as a shared
 * variable named by the id attribute, and the tag body is processed so that nested tags can read
 * it.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUIDirectory;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class BreadCrumbsDataTag extends AKDPageTag 
{
	private static final String TAG_NAME = "breadcrumbsdata";
	
	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String URL = "url";


	public static final ITagMetaData TAG = new TagMetaData(
		TAG_NAME,
		EncodeForTagDoc(KD_PAGE_ONLY_CONSTANT + 
			"Stores the breadcrumb path to the current folder in memory. " +
			"Each breadcrumb data object will have the following variables: " +
			"<br/><ul><li> <code>" + NAME + "</code> - The breadcrumbs folder name.</li>" + 
			"<li> <code>" + ID + "</code> - The folder ID.</li><li> <code>" + URL +
			"</code> - The URL to access that folder. The current folder will not contain " +
			"the URL, instead it will have the constant 'EMPTY_STRING'.</li></ul>"));
	
	
	public ATag Create()
	{
		return new BreadCrumbsDataTag();
	}


	public HTMLElement DisplayTag()
	{
		// Entries are added in query-result order, so display tags render the crumbs in that same
		// order.
		IXPList breadCrumbsList = new XPArrayList();
		IDirModelRO dirModel = GetDirModel();
		
		//For the root folder (ID 1) the path is a single entry built from the current folder
		if(dirModel.GetCurrentFolderID() == 1)
		{
			HashtableDataObject htObject = new HashtableDataObject();
			// The name is stored HTML-encoded, so consumers must not encode it again.
			htObject.SetData(NAME, XPHttpUtility.HtmlEncode(dirModel.GetCurrentFolderName()));
			htObject.SetData(ID, XPConvert.ToString(dirModel.GetCurrentFolderID()));
			htObject.SetData(URL, EMPTY_STRING);
			breadCrumbsList.Add(htObject);
		}
		else
		{
			IASQueryResult qrFolders = dirModel.GetBreadCrumbPath();
			
			//loop through all the results and set the values
			for(int i=0; i < qrFolders.GetCount(); i++)
			{
				// Columns are read by the indices 16 and 1. The raw name is kept here because it
				// is also passed to the URL builder; only the stored copy is encoded.
				String strName = (String)qrFolders.GetFields(i, 16);
				int nFolderID = XPConvert.ToInteger(qrFolders.GetFields(i, 1));
				
				//get the folder URL.  This URL will just open up the folder to see the content.
				IPTURL folderURL = TaskAPIUIDirectory.CreateCommonOpenerDirectoryFolderURL((AActivitySpace)GetEnvironment(),
					strName, dirModel.GetDirectoryMode(), nFolderID, strName);
				
				HashtableDataObject htObject = new HashtableDataObject();
				htObject.SetData(NAME, XPHttpUtility.HtmlEncode(strName));
				htObject.SetData(ID, XPConvert.ToString(nFolderID));
				
				
				// The current folder's crumb gets the EMPTY_STRING marker instead of a link. For
				// example, a path of folders 5, 7, 12 viewed from folder 12 yields links for 5 and
				// 7 and the marker for 12.
				if(nFolderID == dirModel.GetCurrentFolderID())
				{
					htObject.SetData(URL, EMPTY_STRING);
				}
				else
				{
					htObject.SetData(URL, folderURL.GetFullURL());
				}
				
				breadCrumbsList.Add(htObject);
			}
		}
		
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// Published before ProcessTagBody runs, so nested display tags that reference this id find
		// the list.
		GetState().SetSharedVariable(strDataReference, breadCrumbsList, tagScope, true);
				
		return ProcessTagBody();
	}
}
