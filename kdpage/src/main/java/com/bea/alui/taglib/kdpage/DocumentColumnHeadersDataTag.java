/*
 * Turns the directory model's document header properties into a list of sort options, two per
 * header. The ascending entry's ID is the header index, and the descending entry's ID is its
 * negation. Each entry carries a localized label with a direction suffix, a sort URL rebuilt from
 * the header's own URL, and a flag saying whether the model is currently sorted that way. The list
 * is stored as a shared variable under the id attribute before the body is processed.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.form.sort.ISortModelRO;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class DocumentColumnHeadersDataTag extends AKDPageTag
{
	private static final String TAG_NAME = "documentcolumnheadersdata";

	public static final String NAME = "name";
	public static final String ID = "id";
	public static final String SORT_URL = "sorturl";
	public static final String SORT_ON = "sorton";


	public static final ITagMetaData TAG = new TagMetaData(
			TAG_NAME,
			EncodeForTagDoc(KD_PAGE_ONLY_CONSTANT + 
			"It stores the document column headers in memory. " +
			"Each header data object contains the following variables: " +
			"<br/><ul><li> <code>" + NAME + "</code> - The header name.</li>" +
			"<li> <code>" + ID + "</code> - The property ID of the header.</li>" +
			"<li> <code>" + SORT_URL + "</code> - The URL to sort by that header.</li>" +
			"<li> <code>" + SORT_ON + "</code> - Indicates whether documents are " +
			"currently being sorted by the header and whether it is sorted in ascending or " +
			"descending order. Returns 'false'  if it is not currently sorted by the header, " + 
			"'true' if it is sorted by the corresponding header.</li></ul>"));

	//m_asOwner and resource bundle loading
	private AActivitySpace    m_asOwner = null;

	
	public ATag Create()
	{
		return new DocumentColumnHeadersDataTag();
	}
	

	public HTMLElement DisplayTag()
	{
		// Kept in the field so that the label lookups inside the loop can call GetString on it.
		m_asOwner = (AActivitySpace)GetEnvironment();
		IDirModelRO dirModel = GetDirModel();
		// Defaults to 0 when the model does not implement ISortModelRO. The sign of the
		// sorted-header value gives the direction, as the comparisons below show.
		int nSortedHeader = 0;

		if(dirModel instanceof ISortModelRO)
		{
			nSortedHeader = ((ISortModelRO) dirModel).GetSortedHeader();
		}
		
		IXPList headersList = new XPArrayList();

		IXPList xpHeaders = dirModel.GetHeaderProperties();
				
		//headers have 3 parts:  Label, Sort URL, Header Index
		for(int i=0; i < xpHeaders.GetSize(); i++)
		{
			//need to setup descend and ascend objects because there is a descending
			//and ascending link for each header.
			HashtableDataObject htObjectAsc = new HashtableDataObject();
			HashtableDataObject htObjectDes = new HashtableDataObject();
			
			String[] header = (String[])xpHeaders.GetElement(i);
			// The index arrives as text. For example, "3" yields the IDs "3" and "-3".
			int nHeaderIndex = XPConvert.ToInteger(header[2]);
			String strName = header[0];
			
			//append the sort direction to the header.
			htObjectAsc.SetData(NAME, strName + " " + 
					m_asOwner.GetString(1880, "ptmsgs_portaladminmsgs"));

			htObjectDes.SetData(NAME, strName + " " + 
					m_asOwner.GetString(1881, "ptmsgs_portaladminmsgs"));
			htObjectAsc.SetData(ID, nHeaderIndex + "");
			// The descending ID is the index with a leading minus, matching the negative
			// sorted-header value tested below.
			htObjectDes.SetData(ID, "-" + nHeaderIndex);
			
			// A header without a sort URL gets the marker in both of its entries.
			if(null == header[1])
			{
				htObjectAsc.SetData(SORT_URL, EMPTY_STRING);
				htObjectDes.SetData(SORT_URL, EMPTY_STRING);
			}
			else
			{
				String inUrl = header[1];
				String urlPrefix;
				// Everything before the last "sortBy" is kept and a fresh "sortBy=" value is
				// appended, so whatever followed it is dropped. For example, "...&sortBy=2&x=1"
				// with index 3 gives "...&sortBy=3" and "...&sortBy=-3".
				int nSortByIndex = XPStringUtility.LastIndexOf(inUrl, "sortBy");
				urlPrefix = XPStringUtility.Substring(inUrl, 0, nSortByIndex );
				urlPrefix = urlPrefix + "sortBy=";
				//a positive index sorts ascending, a negative one descending
				htObjectAsc.SetData(SORT_URL, urlPrefix + nHeaderIndex );
				htObjectDes.SetData(SORT_URL, urlPrefix + "-" + nHeaderIndex );
			}
						
			// For a nonzero sorted header, at most one entry in the whole list is "true". For
			// example, a sorted value of -3 marks only header 3's descending entry.
			htObjectAsc.SetData(SORT_ON, XPConvert.ToString(nSortedHeader == nHeaderIndex));
			htObjectDes.SetData(SORT_ON, XPConvert.ToString(nSortedHeader == -nHeaderIndex));

			// Ascending is added before descending, so the entries for header i sit at positions
			// 2i and 2i+1.
			headersList.Add(htObjectAsc);
			headersList.Add(htObjectDes);
		}

		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// Published before the body is processed so that nested display tags can iterate over the
		// headers.
		GetState().SetSharedVariable(strDataReference, headersList, tagScope, true);
		
		return ProcessTagBody();
	}
}
