/*
 * Builds the URL of the join-communities flyout editor and stores it as a shared variable instead
 * of rendering HTML. DisplayTag gets the URL from TaskAPIUICommunity using the current
 * environment, adds the column-count control parameter when a URL is returned, then saves the URL
 * under the id attribute in the chosen scope. Create supplies new instances to the tag framework.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUICommon;
import com.plumtree.taskapi.portalui.TaskAPIUICommunity;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * A tag that stores the URL of the Join Communities page editor flyout window. 
 */
public class AddCommunitiesFlyoutActionDataTag extends ATag
{
	public static final ITagMetaData TAG = new TagMetaData("addcommunitiesflyoutdata",
			"URL to add Communities Selection Flyout Editor on a page. (The flyout editor " +
			"allows users to join and unsubscribe communities for the current user.) ");
	
	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id",
			"The name of the variable in memory where the PTURL DO data created by this tag is stored. " +
			"Specify this ID in the data attribute (most commonly the DATAVAR attribute) " +
			"for any display tag consuming PTURL DO data. Multiple data tags can share the same ID, " +
			"in which case they are added to a list in the order they were processed. ",
			AttributeType.STRING);

	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope", 
		"The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
		AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
	
	/**
	 * Parsed as an int with a default of 3, and passed to the flyout URL as the MaxResultColumns
	 * control parameter.
	 */
	public static final OptionalTagAttribute MAX_RESULT_COLUMNS = new OptionalTagAttribute(
			"maxresultcolumns",
			"The maximum number of columns used to display results. Used to make sure the search results " +
			"divide evenly by the number of columns.  Also used in browse mode if there are no subfolders to display.",
			AttributeType.INT, "3");
	
	/* (non-Javadoc)
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
	 */
	public HTMLElement DisplayTag()
	{		
		IEnvironment env = GetEnvironment();

		IPTURL url = TaskAPIUICommunity.GetURLForJoinCommunitiesFlyout(
				TaskAPIUICommon.GetEnvTypeObject(env));

		// This check only guards adding the parameter. A null URL is still stored below, so
		// consuming tags must allow for a null value.
		if (url != null)
		{
			url.AddControlParameter("MaxResultColumns", GetTagAttributeAsInt(MAX_RESULT_COLUMNS));
		}

		// The scope attribute string is resolved through Scope.GetScope and defaults to the
		// portlet request scope when omitted.
		GetState().SetSharedVariable(
				GetTagAttributeAsString(ATTRIB_ID), url ,
				Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE)), false);

		// Null means the tag writes no markup of its own; its only output is the stored URL.
		return (null);
	}

	/* (non-Javadoc)
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
	 */
	public ATag Create()
	{
		return new AddCommunitiesFlyoutActionDataTag();
	}
}
