package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Gathers the breadcrumb path to the current folder
 * The data gathered for every breadcrumb folder is
 *   name - The name of the folder
 *   id - the id of the folder
 *   url - the url to actuate the folder. For the current folder, this value is the constant EMPTY_STRING
 */

public class JoinCommunityBrowseBreadCrumbDataTag extends ATag
{
	/**
	 * EMPTY_STRING is a literal marker text, not an empty string; display tags compare the url
	 * value against this constant to tell the current folder apart from linkable ones.
	 */
	private static final String TAG_NAME = "browsebreadcrumbsdata";
	public static final String EMPTY_STRING = "EMPTY_STRING";

	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String URL = "url";
	

	public static final ITagMetaData TAG = new TagMetaData(
			TAG_NAME,
			"This tag stores the breadcrumb path to the current folder in memory. " +
			"Each breadcrumb data object will have the following variables: <code>"+NAME+"</code> for the breadcrumbs folder name, " +
			"<code>"+ ID +"</code> for the folder ID, and " + "<code>" + URL +"</code> for the URL to access the folder. " +
			"The current folder will not contain the URL, instead it will have the constant '" + EMPTY_STRING +"'. " +
			"This tag requires the " + JoinCommunityBrowseModeTag.TAG.GetName() + " to be displayed on the page before it." +
			JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY);
	
	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id",
			"The name of the variable in memory where the DO data created by this tag is stored. " +
			"Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. "+
			"Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed. "
			, AttributeType.STRING);


	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope",
			"The scope used to store the data. "+
			"See the Logic tag library for a list of all available scopes. "
			, AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
	 
	@Override
	public ATag Create()
	{
		return new JoinCommunityBrowseBreadCrumbDataTag();
	}
	
	/**
	 * Builds one data object per breadcrumb folder and stores the list under the id attribute. In
	 * search mode the list stays empty but is still stored, so consumers always find a list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public HTMLElement DisplayTag()
	{
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
		IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");
		
		IXPList breadCrumbsList = new XPArrayList();  //store the breadcrumbs here		 
		if(!objectModel.GetDisplaySearch()) //If searching, no need for breadcrumbs	
		{
			IASQueryResult qrFolders = objectModel.GetBreadCrumbPath();
			// The last row of the path is treated as the current folder. Every other row links to
			// OpenSubFolder with its own folder ID as subfolderID.
			for(int i = 0; i < qrFolders.GetCount(); i++)
			{
				// column 16 holds the folder name, column 1 the folder ID
				String strName = (String)qrFolders.GetFields(i, 16);
				int nFolderID = XPConvert.ToInteger(qrFolders.GetFields(i, 1));
				//ASURL instance used to build the URL for the breadcrumbs
				ASURL asurl = new ASURL(asOwner);
				asurl.SetLinkGetCachedSpace(asOwner);
				asurl.SetControl("OpenSubFolder");
				asurl.AddControlArgument("subfolderID", nFolderID);
				HashtableDataObject htObject = new HashtableDataObject();
				htObject.SetData(NAME, strName);
				htObject.SetData(ID, XPConvert.ToString(nFolderID));
				// GetCount() is re-read here, so the last-row test matches the loop bound.
				if(i == qrFolders.GetCount() - 1){ //current folder
					htObject.SetData(URL, EMPTY_STRING);
				}else{ //not current - will have to use URL to navigate to it
					htObject.SetData(URL, asurl.GetURLAsString());
				}
				breadCrumbsList.Add(htObject);
			}
		}
		// The scope defaults to PORTLET_REQUEST when the attribute is absent. Data tags sharing
		// this id are added to a list in processing order.
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		this.GetState().SetSharedVariable(strDataReference, breadCrumbsList, tagScope, true);
		
		return ProcessTagBody();
	}

}
