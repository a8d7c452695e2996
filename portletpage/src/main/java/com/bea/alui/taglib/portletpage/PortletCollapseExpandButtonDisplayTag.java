package com.bea.alui.taglib.portletpage;

import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portalpages.browsing.myportal.MyPortalContentView;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

/**
 * Displays DataTag's portlet collapse or expand button.
 * <p/>
 * EXAMPLE with collection of DataTags:
 * <p/>
 * &lt;pt:logic.foreach pt:data="var1" pt:var="curr"&gt;
 * <br/>&lt;pt:portletpage.portletcollapseexpandbuttondisplay pt:datavar="curr"/&gt;
 * <br/>&lt;/pt:logic.foreach&gt;
 * <br/>
 * <p/>
 * EXAMPLE with single DataTag:
 * <p/>
 * Displays the first entry in the collection
 * <br/>&lt;pt:portletpage.portletcollapseexpandbuttondisplay pt:datavar="var1" colindex="0" /&gt;
 * <br/>
 */
public class PortletCollapseExpandButtonDisplayTag extends APortletBaseDisplayTag
{
	/**
	 * Logs under the same Portal_Tags component as the other portlet page tags.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
		"com.bea.alui.taglib.portletpage.PortletCollapseExpandButtonDisplayTag");

	/**
	 * The demonstration which iterates over a collection of portlet data
	 * and displays the collapse or expand button of each. The tag builds upon {@link PortletRegionDataTag}
	 * to demonstrate how to use a portlet data tag with a collection.
	 */
	public static final String DISPLAYTAG_EXAMPLE = EncodeForTagDoc("<pt:logic.foreach pt:data=\"var1\" pt:var=\"curr\">" +
		"<br/><pt:portletpage.portletcollapseexpandbuttondisplay pt:datavar=\"curr\"/>" +
		"<br/></pt:logic.foreach><br/>");

	/**
	 * The demonstration which iterates over a collection of portlet data
	 * and displays the collapse or expand button of the first.
	 */
	public static final String DISPLAYTAG_COLLECTION_EXAMPLE = EncodeForTagDoc("Displays the first entry in the collection" +
		"<br/><pt:portletpage.portletcollapseexpandbuttondisplay pt:datavar=\"var1\" colindex=\"0\" />" +
		"<br/>");

	/**
	 * The tag meta data.
	 */
	public static final ITagMetaData TAG = new TagMetaData("portletcollapseexpandbuttondisplay",
		"Displays the collapse/expand button of a portlet from a data object, specified by the pt:datavar attribute. ",
		PortletRegionDataTag.DATATAG_EXAMPLE + DISPLAYTAG_EXAMPLE + DISPLAYTAG_COLLECTION_EXAMPLE);

	/**
	 * The key to the tag memory variable with portlet data to display.
	 */
	public static final RequiredTagAttribute DATA_VAR = new RequiredTagAttribute("datavar",
		"The key to the tag memory variable with portlet data to display. " +
		"The data is set by portletpage.portletregiondata and other similar data tags. " +
		"This tag is also able to display a single portlet in a collection " +
		"of portlet data. Use the pt:colindex attribute to specify the " +
		"index in the collection.");

	/**
	 * The index used to lookup for portlet code tag data from a collection.
	 */
	public static final OptionalTagAttribute COLINDEX = new OptionalTagAttribute("colindex",
		"Used to get portlet data from a specific index in a collection " +
		"if the pt:datavar attribute references a portlet data collection " +
		"instead of a single portlet. The default value is 0 (the first entry in " +
		"the collection). The value of this attribute is ignored if pt:datavar refers " +
		"to a single portlet data IDataObject. Use this tag together with the " +
		"logic.foreach tag to iterate over all portlets in a collection and display them all.",
		AttributeType.INT, "0");
	
	/**
	 * This is used to specify an onclick function name to use instead of having the URL 
	 * in the anchor's href. The function specified must take a URL as a parameter.
	 * This should the same as the onclick attribute of the collapseexpandjs tag 
	 * in the Portlet Page Editor library (portletpageeditor).
	 */
	public static final OptionalTagAttribute ONCLICK = new OptionalTagAttribute("onclick",
		"This is used to specify an onclick function name to use instead of having the URL " +
		"in the anchor's href. The function specified must take a URL as a parameter. " +
		"This should the same as the onclick attribute of the collapseexpandjs tag " +
		"in the Portlet Page Editor library (portletpageeditor).", AttributeType.STRING,
		null);
	
	/**
	 * The scope used to store the data collection. This should be the scope used the retrieve the data.
	 */
	public static final OptionalTagAttribute SCOPE = new OptionalTagAttribute("scope",
		"The scope used to store the data collection. See logic tag library tagdocs for further information on scope.", AttributeType.STRING,
		Scope.PORTLET_REQUEST.toString());

	/**
	 * Render the portlet data display tag. This is called when using a portlet data tag memory.
	 * @return HTMLElement
	 */
	public HTMLElement DisplayTag()
	{
		// Fetched up front but used only when a portlet index is resolved.
		final MyPortalContentView mpcv = GetMyPortalContentView();

		//Get the index of the portlet
		final int portletIndex = GetPortletIndex(DATA_VAR, SCOPE, COLINDEX);

		// An empty collection is returned instead of null, so the tag renders nothing when no
		// portlet is found.
		final HTMLElement result = new HTMLElementCollection();

		// Unlike the content display tag, a failed lookup here produces no log entry.
		if (-1 != portletIndex)
		{
			// Null when the attribute is omitted (its declared default), and passed to the content
			// view as is.
			final String strOnclickFunction = GetTagAttributeAsString(ONCLICK);
			// The index is appended to an empty string so it fills the {1} placeholder as text.
			log.Debug("Tag portletcollapseexpandbuttondisplay, adding onclick function: {0} for portlet with index {1}",
				strOnclickFunction, portletIndex+"");
			// The button markup is built for the resolved index, not the raw colindex value.
			result.AddInnerHTMLElement(mpcv.GetPortletCollapseExpandButtonContent(portletIndex, strOnclickFunction));
		}

		return result;
	}

	/**
	 * Returns a new instance of the PortletCollapseExpandButtonDisplayTag.
	 *
	 * @return ATag The PortletCollapseExpandButtonDisplayTag that was requested.
	 */
	public ATag Create()
	{
		// Returns a fresh instance on each call, so no per-render state is shared.
		return new PortletCollapseExpandButtonDisplayTag();
	}

}
