/*
 * Publishes, rather than renders, the preference action data of one portlet. It resolves the
 * portlet index through the inherited GetPortletIndex helper and fetches that portlet's preference
 * action list from the read-only page model. A reversed copy of the list is stored as a shared tag
 * variable named by the id attribute, where later tags can read it through their datavar
 * attribute, for instance inside logic.foreach. DisplayTag returns null, so the tag adds no
 * markup. If the index lookup yields -1, nothing is stored and only an Info message is logged.
 */
package com.bea.alui.taglib.portletpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portalpages.browsing.myportal.IMyPortalModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class PortletPreferenceActionsDataTag extends APortletBaseDisplayTag
{
	/**
	 * Logger under "Portal_Tags"; Debug traces a successful store and Info records a failed index
	 * lookup.
	 */
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
			"com.bea.alui.taglib.portletpage.PortletPreferenceActionsDataTag");

	/**
	 * Set in the static block and, unlike the display tags, built without usage examples.
	 */
	public static final ITagMetaData TAG;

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
		new OptionalTagAttribute(
			"colindex",
			"Used to get portlet data from a specific index in a collection "
				+ "if the pt:datavar attribute references a portlet data collection instead of a single portlet. "
				+ "The default value is 0 (the first entry in the collection). The value of this attribute is ignored "
				+ "if pt:datavar refers to a single portlet data IDataObject. Use this tag together with the "
				+ "logic.foreach tag to iterate over all portlets in a collection and display them all.",
			AttributeType.INT,
			"0");

	/**
	 * The scope used to retrieve the collection.
	 */
	public static final OptionalTagAttribute SCOPE =
		new OptionalTagAttribute(
			"scope",
			"The scope used to retrieve the datavar collection. See the Logic tag library for further information on scope.",
			AttributeType.STRING,
			Scope.PORTLET_REQUEST.toString());

	/**
	 * The write scope is separate from SCOPE, so the datavar can be read from one scope and the
	 * result stored in another; both default to PORTLET_REQUEST.
	 */
	public static final OptionalTagAttribute STORE_SCOPE =
		new OptionalTagAttribute(
			"storescope",
			"The scope used to store the data collection. See the Logic tag library for further information on scope.",
			AttributeType.STRING,
			Scope.PORTLET_REQUEST.toString());

	/**
	 * Read as a string and used as the key passed to SetSharedVariable.
	 */
	public static final RequiredTagAttribute ATTRIB_ID =
		new RequiredTagAttribute(
			"id",
			"Name of the variable in memory where the PTURL DO data created by this tag is stored. "
				+ "Specify this ID in the data attribute (most commonly the DATAVAR attribute) "
				+ "for any display tag consuming PTURL DO data. "
				+ "Multiple data tags can share the same ID, in which case they are added to a list"
				+ " in the order they were processed. ",
			AttributeType.STRING);

	/**
	 * Appended to the metadata description; the CDATA sections keep its HTML markup from being
	 * parsed as tag content.
	 */
	public static final String COMMON_POSTTAGMETADATA_DESC =
		"<![CDATA[<p>]]>This URL contains the following standard URL components: "
			+ "<![CDATA[<code>]]>title, url, uri, img, imgheight, imgwidth and params<![CDATA[</code>]]>. "
			+ "<![CDATA[<br>]]>In addition, the name of each parameter in the query string of the URL in the link is also a valid component key. "
			+ "So param1 could be used as a key to retrieve the value of the query string parameter "
			+ "<![CDATA[<code>]]>param1=value1<![CDATA[</code>]]>. "
			+ "For instance, if the url is <![CDATA[http://...server.pt?open=518&objID=58411...]]> "
			+ "you can get the objid data as a name/value pair stored under objid (all lower case).<![CDATA[<br>]]>";

	static
	{
		// Registered as "portletpreferencesdata", a name that differs from the class name; the
		// description embeds the datavar attribute name through DATA_VAR.GetName().
		TAG =
			new TagMetaData(
				"portletpreferencesdata",
				"Sets PTURL DO data on the scope specified with List of URLs to portlet preferences of portlet specified by "
					+ DATA_VAR.GetName()
					+ "."
					+ COMMON_POSTTAGMETADATA_DESC);
	}

	/**
	 * Used only for its side effect of setting a shared variable; it produces no HTML.
	 */
	public HTMLElement DisplayTag()
	{
		IMyPortalModelRO pageModel = GetMyPortalModel();
		// Read with SCOPE and COLINDEX, while the result is written with STORE_SCOPE and
		// ATTRIB_ID.
		int portletIndex = GetPortletIndex(DATA_VAR, SCOPE, COLINDEX);
		if (-1 != portletIndex)
		{
			log.Debug("Tag portletpreferencesdata returning pref URLs with index {0} from datavar {1}, scope {2}, colindex {3}.",
					portletIndex, this.GetTagAttributeAsString(DATA_VAR), this.GetTagAttributeAsString(SCOPE),
					this.GetTagAttributeAsInt(COLINDEX));

			// Preference action list from the model for that portlet index.
			IXPList arPrefURLs = pageModel.GetPortletPreferenceActionsData(portletIndex);
			// do not change the order of the list instantiated in the model
			IXPList arPrefsURLsReverse = new XPArrayList();
			// Walks from the last element down, so a model list [a, b, c] is stored as [c, b, a].
			// An empty list gives an empty copy because the loop starts at -1. The model's own
			// list stays untouched because the elements go into a new XPArrayList.
			for (int i = arPrefURLs.GetSize() - 1; i >= 0; i--)
			{
				arPrefsURLsReverse.Add(arPrefURLs.GetElement(i));
			}

			// The list is stored in STORE_SCOPE, not in the scope the datavar was read from.
			Scope varScope = Scope.GetScope(GetTagAttributeAsString(STORE_SCOPE));
			String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
			// A later tag that reads this id in the same scope gets the reversed list.
			GetState().SetSharedVariable(strDataReference, arPrefsURLsReverse, varScope, true);

		}
		else
		{
			// On a failed lookup no variable is set, so a tag that later reads this id finds
			// nothing from this call.
			log.Info("Tag portletpreferencesdata not able to lookup portlet index from datavar {0}, scope {1}, colindex {2}",
					this.GetTagAttributeAsString(DATA_VAR), this.GetTagAttributeAsString(SCOPE),
					this.GetTagAttributeAsInt(COLINDEX));
		}

		// Null in both branches, because this tag only sets data.
		return null;
	}

	/**
	 * Returns a new instance instead of this one.
	 */
	public ATag Create()
	{
		return new PortletPreferenceActionsDataTag();
	}

}
