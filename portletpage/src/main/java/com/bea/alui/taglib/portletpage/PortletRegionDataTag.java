/*
 * Collects the portlets of one editable region of a community page into a list of data objects and
 * stores that list as a shared tag variable. DisplayTag fetches the MyPortal model from the
 * activity space and checks the 1-based region attribute. It then scans every portlet in the model
 * and keeps those whose column matches the region. Each kept portlet becomes a HashtableDataObject
 * keyed by the KEY_ constants, holding string values such as its index, name, URLs and collapse
 * state. The list is stored before the tag body is processed, so tags nested in the body can read
 * it.
 */
package com.bea.alui.taglib.portletpage;

import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portalpages.browsing.myportal.MyPortalModel;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class PortletRegionDataTag extends ATag
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"), "com.bea.alui.taglib.portletpage.PortletRegionDataTag");				

	//Properties (or what you could consider properties) for the tag data variables
	public static final String KEY_PORTLETNAME = "name";
	public static final String KEY_PORTLETOBJECTID = "objid";
	/**
	 * The stored value is the portlet's position in the model's full portlet list, not its
	 * position inside this region's collection. For example, the first portlet of region 2 may
	 * carry index "3".
	 */
	public static final String KEY_PORTLETINDEX = "index";
	public static final String KEY_PORTLETIDSTRING = "portletidstring";	
	public static final String KEY_PORTLETADMINPREFURL = "adminprefurl";
	public static final String KEY_PORTLETCOMMPREFURL = "commprefurl";
	public static final String KEY_PORTLETUSERPREFURL = "userprefurl";
	public static final String KEY_PORTLETHELPURL = "helpurl";
	public static final String KEY_PORTLETCOLLAPSEEXPANDURL = "collapseexpandurl";
	public static final String KEY_PORTLETREMOVEURL = "removeurl";	
	public static final String KEY_PORTLETHASTITLEBAR =  "hastitlebar";
	public static final String KEY_PORTLETISCOLLAPSED = "iscollapsed";
	public static final String KEY_PORTLETISMANDATORY = "ismandatory";
	
	/**
	 * Maps a zero-based region index to the model's column number. The entries are identity, so
	 * region n reads column n-1, and the three entries match the 1..3 range check.
	 */
	public static final int[] REGION_TOCOLUMN_MAP =	{ 0, 1, 2 };

	public static final ITagMetaData TAG;
	public static final RequiredTagAttribute KEY;
	public static final RequiredTagAttribute REGIONINDEX;
	public static final OptionalTagAttribute SCOPE;

	//Example tag documentation
	public static final String DATATAG_EXAMPLE = ATag.EncodeForTagDoc("<pt:portletpage.portletregiondata pt:key=\"var1\" pt:region=\"1\"/><br/>");
	
	public static final String DATATAG_PROPERTIES = ATag.EncodeForTagDoc(
			"The following properties can be accessed from this tag:<br/>" +
			"<ul>" +
			"<li> <code>name</code> - The name of the portlet.</li>" +
			"<li> <code>objid</code> - The object ID of the portlet.</li>" +
			"<li> <code>index </code> - The index of the portlet in the portlet array.</li>" + 
			"<li> <code>portletidstring</code> - The string identifier of the portlet.</li>" +
			"<li> <code>adminprefurl</code> - The administrative preference page link for the portlet if one exists.</li>" +
			"<li> <code>commprefurl</code> - The community preference page link for the portlet if one exists.</li>" +
			"<li> <code>userprefurl</code> - The user preference page link for the portlet if one exists.</li>" +
			"<li> <code>helpurl</code> - The help link for the portlet if one exists.</li>" +
			"<li> <code>collapseexpandurl</code> - The link for collapsing or expanding the portlet depending on the collapse state of the portlet.</li>" + 
			"<li> <code>removeurl</code> - The link for removing the portlet.</li>" +
			"<li> <code>hastitlebar</code> - True if the portlet title bar is not suppressed, false otherwise.</li>" + 
			"<li> <code>iscollapsed</code> - True if the portlet is collapsed, false if it is expanded.</li>" + 
			"</ul>");
	
	static //initialize the static fields
	{
		TAG = new TagMetaData(
				"portletregiondata",				//Tag Name
				"Creates a tag data variable with a list of portlets. Other display tags, such as portletpage.portletdisplay use this data to display the portlet content. This tag works on MyPages and Community pages. " + DATATAG_PROPERTIES
				+ DATATAG_EXAMPLE + PortletDisplayTag.DISPLAYTAG_EXAMPLE);  //Tag description and usage example

		KEY = new RequiredTagAttribute(
				"key",    		//Attribute Name
				"The ID of the tag data variable where the portlet information is set."); 

		// Region is 1-based in markup and converted to zero-based inside DisplayTag.
		REGIONINDEX = new RequiredTagAttribute(
				"region", 		
				"The portlet region index to use with this data tag. Valid region values are 1, 2 or 3.",
				AttributeType.INT );

		SCOPE = new OptionalTagAttribute(
				"scope",    		
				"The scope used to store the tag data variable. Only tag and portlet request scopes are valid for this tag as it relies on the Community Page Model. See the Logic tag library for further information on scope.", 
				AttributeType.STRING,
				Scope.PORTLET_REQUEST.toString());
	}

	public HTMLElement DisplayTag()
	{
		//Community Page Model variables - we will need this to pull information from the appropriate editable regions
		AActivitySpace space = (AActivitySpace)GetEnvironment(); 
		MyPortalModel model = (MyPortalModel)space.GetModel("MyPortal");

		// A null model means the environment has no MyPortal model to read, so the tag stops with
		// an exception instead of storing an empty list.
		if (model == null) 
		{
			throw new XPException("Could not find MyPortalContentModel in the current ActivitySpace. This tag only works on Community Pages.");
		}

		int regionIndex = GetTagAttributeAsInt(REGIONINDEX);

		// Rejects values outside 1..3 before they are used as an array index. Without this check,
		// region="4" would index past the end of REGION_TOCOLUMN_MAP.
		if( regionIndex < 1 || regionIndex > 3 ) {
			throw new XPIllegalArgumentException("Region index attribute contained" +
					"invalid value of " + regionIndex + ". Valid regions range " +
					"from 1 to 3");
		}

		//Subtract 1 from the region index which is 1..3 because the 
		//portal stores the region index as 0..2 for each column
		regionIndex = regionIndex - 1;

		String variableKey = GetTagAttributeAsString(KEY);

		log.Debug("Tag portletregiondata getting portlet data for region: {0}", regionIndex);

		//collect all the portlet information of the region in a collection of IDataObject
		XPArrayList portlets = new XPArrayList();

		// Iterate the entire list of portlets displayed. 
		for( int i = 0; i < model.GetPortletCount(); i++ )
		{

			// Example: region="2" becomes regionIndex 1 and REGION_TOCOLUMN_MAP[1] is 1, so only
			// portlets whose column is 1 are collected, in the model's index order.
			int currCol = model.GetPortletColumnFromIndex(i);

			if( currCol == REGION_TOCOLUMN_MAP[regionIndex] ) 
			{
				HashtableDataObject portletDO = new HashtableDataObject();
				// Numbers and booleans are turned into strings with + "" or XPConvert.ToString, so
				// every value in the data object is a string.
				portletDO.SetData(KEY_PORTLETINDEX, i + "");
				portletDO.SetData(KEY_PORTLETOBJECTID, model.GetPortletIDFromIndex(i) + "");				
				portletDO.SetData(KEY_PORTLETNAME, model.GetPortletNameFromIndex(i));
				portletDO.SetData(KEY_PORTLETIDSTRING, model.GetIDStringForPortlet(i));
				portletDO.SetData(KEY_PORTLETADMINPREFURL, model.GetPortletAdminPrefsURL(i));
				portletDO.SetData(KEY_PORTLETCOMMPREFURL, model.GetPortletCommunityPrefsURL(i));
				portletDO.SetData(KEY_PORTLETUSERPREFURL, model.GetPortletUserPrefsURL(i));
				portletDO.SetData(KEY_PORTLETHELPURL, model.GetPortletHelpURL(i));
				portletDO.SetData(KEY_PORTLETISMANDATORY, model.GetPortletIsMandatory(i) + "");
				
				// A collapsed portlet gets the ExpandPortlet URL and an expanded one gets the
				// CollapsePortlet URL, so collapseexpandurl always points at the opposite of the
				// current state.
				if(model.GetPortletCollapsed(i)) 
				{
					portletDO.SetData(KEY_PORTLETCOLLAPSEEXPANDURL, model.GetPortletCollapseExpandURL(i, "ExpandPortlet"));
				}				
				else if( !model.GetPortletCollapsed(i) ) 
				{
					portletDO.SetData(KEY_PORTLETCOLLAPSEEXPANDURL, model.GetPortletCollapseExpandURL(i, "CollapsePortlet"));
				}
				
				portletDO.SetData(KEY_PORTLETISCOLLAPSED, XPConvert.ToString(model.GetPortletCollapsed(i)));
				
				portletDO.SetData(KEY_PORTLETREMOVEURL, model.GetPortletRemoveURL(i));
				portletDO.SetData(KEY_PORTLETHASTITLEBAR, XPConvert.ToString(model.GetPortletHasTitleBar(i)));
	
				log.Debug("- Adding portlet data to collection index: {0} portlet id: {1} portlet name: '{2}' mandatory: {3} collapsed: {4}"
						,i
						,model.GetPortletIDFromIndex(i) + ""
						,model.GetPortletNameFromIndex(i) + ""
						,model.GetPortletIsMandatory(i) + ""
						,model.GetPortletCollapsed(i) + "");
			
				// Only matching portlets are added. A region with no portlets still produces an
				// empty list, and that list is stored the same way.
				portlets.Add(portletDO);
			}
		}

		// Turns the scope attribute string into a Scope value. When the attribute is absent, the
		// string form of the portlet request scope is used.
		Scope scope = Scope.GetScope(GetTagAttributeAsString(SCOPE));
		log.Debug("- Setting {0} portlets with variable name: '{1}' in scope: {2}", portlets.GetSize(), variableKey, scope);

		// The variable is set before ProcessTagBody runs, which is what lets tags nested in this
		// tag's body find the region's list under the pt:key name.
		this.GetState().SetSharedVariable(variableKey, portlets, scope, false);		
		
		// The data tag emits no markup of its own; its output is only the processed body.
		return ProcessTagBody();
	}

	public ATag Create()
	{
		return new PortletRegionDataTag();
	}
}
