/*
 * Renders one whole portlet, header included, through the MyPortalContent view of the current
 * activity space. DisplayTag resolves the datavar attribute to a shared tag variable in the chosen
 * scope. If that variable is an IXPList, the element at colindex is used instead. The tag reads
 * the portlet index stored under PortletRegionDataTag.KEY_PORTLETINDEX and passes it to the view
 * for rendering. The variable must already be set when the tag runs, and each failed lookup throws
 * an exception that names the datavar.
 */
package com.bea.alui.taglib.portletpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portalpages.browsing.myportal.MyPortalContentView;
import com.plumtree.portalpages.browsing.myportal.PortletColumnConstants;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class PortletDisplayTag extends ATag
{
	/**
	 * Logger under the "Portal_Tags" component, used here only for the debug trace of each render.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
	"com.bea.alui.taglib.portletpage.PortletDisplayTag");
	/**
	 * Tag metadata
	 */
	public static final ITagMetaData TAG;

	/**
	 * Documentation example that loops over a collection with logic.foreach and renders each
	 * element through the loop variable.
	 */
	public static final String DISPLAYTAG_EXAMPLE =
		ATag
		.EncodeForTagDoc("<pt:logic.foreach pt:data=\"var1\" pt:var=\"curr\"><br/>"
			+ "<pt:portletpage.portletdisplay pt:datavar=\"curr\"/><br/>" + "</pt:logic.foreach><br/>");
	/**
	 * Documentation example that renders only the element at colindex 0 of a collection.
	 */
	public static final String DISPLAYTAG_COLLECTION_EXAMPLE =
		ATag
		.EncodeForTagDoc("Displays the first entry in the collection<br/>"
			+ "<pt:portletpage.portletdisplay pt:datavar=\"var1\" colindex=\"0\" /><br/>");

	/**
	 * Required tag attributes.
	 */
	public static final RequiredTagAttribute DATA_VAR =
		new RequiredTagAttribute(
			"datavar",
			"The key to the tag memory variable with portlet data to display. "
			+ "The data is set by portletpage.portletregiondata and other similar data tags. "
			+ "This tag is also able to display a single portlet in a collection of portlet data. "
			+ "Use the pt:colindex attribute to specify the index in the collection.");

	/**
	 * Optional tag attribute.
	 */
	public static final OptionalTagAttribute COLINDEX =
		new OptionalTagAttribute("colindex",
			"Used to get portlet data from a specific index in a collection "
			+ "if the pt:datavar attribute references a portlet data collection instead of a single portlet data. "
			+	"The default value is 0 (the first entry in the collection). The value of this attribute is ignored "
			+	"if pt:datavar refers to a single portlet data IDataObject. Use this tag together with the "
			+	"logic.foreach tag to iterate over all portlets in a collection and display them all.",
			AttributeType.INT, "0");

	/**
	 * The scope used to store the data collection.
	 */
	public static final OptionalTagAttribute SCOPE =
		new OptionalTagAttribute("scope",
			"The scope used to store the data collection. See the Logic tag library for further information on scope.",
			AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

	static
	{
		// Registers the tag as "portletdisplay"; its documentation examples start with
		// PortletRegionDataTag's example, since the datavar description names that tag as the
		// source of the data.
		TAG = new TagMetaData("portletdisplay", "Displays an entire portlet with header as defined from "
			+ "a data object, specified by the pt:datavar attribute. "
			+ "The portlet header is displayed as defined by MyPortletContentView, "
			+ "which by default uses the classical look and feel from AquaLogic Interaction (ALI) 6.1.",
			PortletRegionDataTag.DATATAG_EXAMPLE + DISPLAYTAG_EXAMPLE + DISPLAYTAG_COLLECTION_EXAMPLE);
	}

	/**
	 * Builds the portlet markup and throws, rather than returning empty output, when any lookup
	 * step fails.
	 */
	public HTMLElement DisplayTag()
	{
		// The environment is cast to AActivitySpace without a check, so the tag assumes it runs
		// inside an activity space.
		AActivitySpace actSpace = (AActivitySpace)this.GetEnvironment();
		MyPortalContentView pcv = null;
		try
		{
			// An XPException here means the view named "MyPortalContent" could not be got, and it
			// is rethrown with a clearer message and the original as cause.
			pcv = (MyPortalContentView)actSpace.GetView("MyPortalContent");
		}
		catch(XPException e)
		{
			throw new XPException("Could not find MyPortalContentView in the current ActivitySpace. "
				+ "This tag only works on Community Pages.",e);
		}
		// get the portlet index from the variable
		String portletVarId = GetTagAttributeAsString(DATA_VAR);
		// The scope attribute defaults to PORTLET_REQUEST, so the variable is read from there
		// unless the page names another scope.
		Scope varScope = Scope.GetScope(GetTagAttributeAsString(SCOPE));
 		Object sharedVariable = GetState().GetSharedVariable(portletVarId, varScope);
		// A missing variable is reported with both the id and the scope that were searched.
		if (null == sharedVariable)
		{
			throw new XPIllegalArgumentException("No tag variable set with id '" + portletVarId
				+ "' found in scope:" + varScope.toString() + "."
				+ "Verify that a data tag with that id is defined.");
		}
		// if it is a collection we need to lookup the collection here
		IDataObject portletVar = null;
		// For example, datavar="var1" colindex="2" picks the third element of a list, while a
		// single data object ignores colindex.
		if (sharedVariable instanceof IXPList)
		{
			IXPList list = (IXPList)sharedVariable;
			int index = GetTagAttributeAsInt(COLINDEX);
			try
			{
				// A wrong element type surfaces as ClassCastException from this cast, and any
				// XPException from GetElement is reported as a bad index together with the list
				// size.
				portletVar = (IDataObject)list.GetElement(index);
			}
			catch (ClassCastException ce)
			{
				throw new XPIllegalArgumentException("Tag collection with id '" + portletVarId
					+ "' does not contain valid IDataObject objects." +
					" Verify that the datavar attribute refers to a variable set by a portlet data tag.");
			}
			catch (XPException ee)
			{
				throw new XPIllegalArgumentException(
					"Invalid collection index specified for the given tag variable collection: "
					+ portletVarId
					+ " The collection contains: "
					+ list.GetSize()
					+ " while the index references an index of: "
					+ index);
			}
		}
		else
		{
			try
			{
				portletVar = (IDataObject)sharedVariable;
			}
			catch (ClassCastException ce)
			{
				throw new XPIllegalArgumentException("Tag variable with id '" + portletVarId
					+ "' is not of expected IDataObject type."
					+ "Verify that a Portlet data tag with that id is defined.");
			}
		}
		// The -1 start value is either replaced below or an exception is thrown, so it never
		// reaches the view.
		int portletIndex = -1;
		try
		{
			// The stored value goes through XPConvert.ToInteger, so a non-numeric value raises
			// XPException, which is rethrown naming the datavar.
			portletIndex = XPConvert.ToInteger(portletVar.GetData(PortletRegionDataTag.KEY_PORTLETINDEX));
		}
		catch (XPException e)
		{
			throw new XPIllegalArgumentException(
				"Portlet data variable '" + portletVarId
					+ "' contained a non numeric portlet index. ",
				e);
		}

		// Wrapping the view output in a collection gives the caller a single HTMLElement.
		HTMLElement result = new HTMLElementCollection();
		log.Debug("Tag portletdisplay displaying portlet with index {0} from datavar {1}, scope {2}, colindex {3}.",
			portletIndex, this.GetTagAttributeAsString(DATA_VAR), this.GetTagAttributeAsString(SCOPE),
			this.GetTagAttributeAsInt(COLINDEX));
		// The column argument is fixed to PortletColumnConstants.NARROW_ONE, so every portlet
		// shown by this tag is rendered with that column setting regardless of its data object.
		result.AddInnerHTMLElement(pcv.DisplaySinglePortlet(PortletColumnConstants.NARROW_ONE.ToInt(), portletIndex));
		return result;
	}

	/**
	 * Returns a new instance instead of this one, so the caller never shares the current tag
	 * object.
	 */
	public ATag Create()
	{
		return new PortletDisplayTag();
	}
}
