/*
 * Lists the portal's document types as filter choices for the directory page. It queries the
 * session's document type collection and wraps the result for row and field access. It then emits
 * one data object per type, plus a trailing "none selected" entry, each with a name, an ID, a
 * filter link and an on flag that matches the model's current type. makeURL reads the m_asOwner
 * field, which DisplayTag assigns first, so it must not run before that assignment.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.resultwrapper.ASQueryResultWrapper;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.server.IPTQueryResult;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Creates the list of different document filter types.  Documents can be
 * filtered by document type.
 */

public class DocumentFilterDataTag extends AKDPageTag
{
	private static final String TAG_NAME = "documentfilterdata";

	public static final String NAME = "name";
	public static final String URL = "url";
	public static final String ID = "id";
	public static final String ON = "on";
	
	/**
	 * ID of the extra entry that clears the filter. It is compared to the model's type ID like any
	 * other, so a model type of -1 marks this entry as on.
	 */
	private static final int NONE_SELECTED_ID = -1;


	public static final String DESCRIPTION = EncodeForTagDoc(KD_PAGE_ONLY_CONSTANT + 
		"Stores the list of document types in memory. " + 
		"Each document type data object contains the following variables: " + 
		"<br/><ul><li> <code>" + NAME + "</code> - The document type name.</li>" 
		+ "<li> <code>" + ID + "</code> - The ID of the document type.</li>" 
		+ "<li> <code>" + URL + "</code> - The link to view the documents filtered by that type.</li>" 
		+ "<li> <code>" + ON + "</code> - True if the document filter has been set by that type and " + 
		"false for other types.</li></ul>");


	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, DESCRIPTION);

	/**
	 * Assigned at the start of DisplayTag and read by makeURL and by the localized label lookup.
	 */
	AActivitySpace    m_asOwner;


	public ATag Create()
	{
		return new DocumentFilterDataTag();
	}
	

	public HTMLElement DisplayTag()
	{
		m_asOwner = (AActivitySpace)GetEnvironment();
		
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		
		IDirModelRO dirModel = GetDirModel();
		int nSelDocType = dirModel.GetDocumentTypeId();
		
		IPTQueryResult ptQR = dirModel.GetSession().GetDocumentTypes().Query(
			17,			// Selector
			-1,			// Key Kind
			16,			// Order By 
			0,			// Sort Order
			-1,			// Return Set
			(Object[][])null); 
		
		// The wrapper supplies the GetCount and GetFields accessors used in the loop.
		IASQueryResult asQR = new ASQueryResultWrapper(ptQR);
		
		int nNumDocTypes = asQR.GetCount();
		// Capacity matches the query rows; the appended none-selected entry makes the final size
		// one larger.
		IXPList docTypesList = new XPArrayList(nNumDocTypes);
		
		for ( int i = 0; i < nNumDocTypes; i++ ) 
		{
			// Field 1 is read as the type ID and field 16 as the name.
			int nDocTypeID = XPConvert.ToInteger(asQR.GetFields(i, 1)); 
			String strDocTypeName = (String)asQR.GetFields(i, 16);

			HashtableDataObject htObject = new HashtableDataObject();
			
			// The name is stored as returned, without HTML encoding.
			htObject.SetData(NAME, strDocTypeName); 
			htObject.SetData(URL, makeURL(nDocTypeID));
			htObject.SetData(ID,  XPConvert.ToString(nDocTypeID));
			// ON is the string "true" or "false". For example, with type 4 selected, only the row
			// for ID 4 is "true".
			htObject.SetData(ON,  (nDocTypeID == nSelDocType ) ? "true" : "false" );
			docTypesList.Add(htObject);
		}

		//add in "None Selected" object
		HashtableDataObject htObject = new HashtableDataObject();
		// Appended after all queried types, so it always ends the list. Its label is a localized
		// string.
		htObject.SetData(NAME, m_asOwner.GetString(817, "ptmsgs_portaladminmsgs")); 
		htObject.SetData(URL, makeURL(NONE_SELECTED_ID));
		htObject.SetData(ID,  XPConvert.ToString(NONE_SELECTED_ID));
		htObject.SetData(ON,  (NONE_SELECTED_ID == nSelDocType ) ? "true" : "false" );
		docTypesList.Add(htObject);

		
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// Published before ProcessTagBody so that nested tags can read the filter list.
		GetState().SetSharedVariable(strDataReference, docTypesList, tagScope, true);
		
		return ProcessTagBody();
	}
	
	
	/**
	 * Builds a link back to the cached activity space with the DirRepost control and a typeID
	 * argument. For example, makeURL(-1) produces the none-selected link.
	 */
	private String makeURL(int nTypeId)
	{
		ASURL asurl = new ASURL(m_asOwner);
		asurl.SetLinkGetCachedSpace(m_asOwner);
		asurl.SetControl("DirRepost");
		asurl.AddControlArgument("typeID", nTypeId);
		
		return asurl.GetURLAsString();

	}
}
