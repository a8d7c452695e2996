/*
 * Renders only the preference button of one portlet in the same way as the help button tag. The
 * inherited GetPortletIndex resolves the index from the datavar, scope and colindex attributes.
 * The content view's preference button markup is then wrapped in an HTML collection. When the
 * index is -1, the tag logs at Info level and returns an empty collection instead of throwing.
 */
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
 * Relies on APortletBaseDisplayTag for the content view and the index lookup.
 */
public class PortletPreferenceButtonDisplayTag extends APortletBaseDisplayTag
{

	/**
	 * Logger under "Portal_Tags"; Debug traces each rendered button and Info records a failed
	 * index lookup.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
		"com.bea.alui.taglib.portletpage.PortletPreferenceButtonDisplayTag");

	/**
	 * Tag metadata
	 */
	public static final ITagMetaData TAG;

	/**
	 * Documentation example rendering the preference button of every portlet in a collection
	 * through logic.foreach.
	 */
	public static final String DISPLAYTAG_EXAMPLE =
		ATag
		.EncodeForTagDoc("<pt:logic.foreach pt:data=\"var1\" pt:var=\"curr\"><br/>"
			+ "<pt:portletpage.portletpreferencebuttondisplay pt:datavar=\"curr\"/><br/>"
			+ "</pt:logic.foreach><br/>");
	/**
	 * Documentation example rendering only the preference button of the element at colindex 0.
	 */
	public static final String DISPLAYTAG_COLLECTION_EXAMPLE =
		ATag
		.EncodeForTagDoc("Displays the first entry in the collection<br/>"
			+ "<pt:portletpage.portletpreferencebuttondisplay pt:datavar=\"var1\" colindex=\"0\" /><br/>");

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
			+ "if the pt:datavar attribute references a portlet data collection instead of a single portlet. "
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
		// Registered as "portletpreferencebuttondisplay"; the docs reuse PortletRegionDataTag's
		// example because that tag sets the datavar this one reads.
		TAG = new TagMetaData("portletpreferencebuttondisplay", "Displays the preference button of a portlet from "
			+ "a data object, specified by the pt:datavar attribute. ",
			PortletRegionDataTag.DATATAG_EXAMPLE + DISPLAYTAG_EXAMPLE + DISPLAYTAG_COLLECTION_EXAMPLE);

	}

	/**
	 * Returns markup for the preference button, or an empty collection when no portlet index is
	 * found.
	 */
	public HTMLElement DisplayTag()
	{
		MyPortalContentView pcv = GetMyPortalContentView();
		int portletIndex = GetPortletIndex(DATA_VAR, SCOPE, COLINDEX);
		HTMLElement result = new HTMLElementCollection();
		// -1 is the value treated as a failed lookup, and the tag then outputs nothing instead of
		// the button.
		if (-1 != portletIndex)
		{
			log
				.Debug("Tag portletpreferencebuttondisplay displaying portlet preference button with index {0} from datavar {1}, scope {2}, colindex {3}.",
					portletIndex, this.GetTagAttributeAsString(DATA_VAR), this.GetTagAttributeAsString(SCOPE),
					this.GetTagAttributeAsInt(COLINDEX));
			// The content view supplies the preference button markup for the portlet at that
			// index.
			result.AddInnerHTMLElement(pcv.GetPortletPreferenceButtonContent(portletIndex));
		}
		else
		{
			// Logged at Info rather than Debug so that an unresolved datavar shows up in normal
			// logs.
			log
				.Info("Tag portletpreferencebuttondisplay not able to lookup portlet index from datavar {0}, scope {1}, colindex {2}",
					this.GetTagAttributeAsString(DATA_VAR), this.GetTagAttributeAsString(SCOPE), this.GetTagAttributeAsInt(COLINDEX));
		}
		// The result is never null; it is an empty collection when no index was found.
		return result;
	}

	/**
	 * Returns a new instance instead of this one.
	 */
	public ATag Create()
	{
		return new PortletPreferenceButtonDisplayTag();
	}
}
