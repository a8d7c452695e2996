package com.bea.alui.taglib.portletpage;

import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portalpages.browsing.myportal.MyPortalModel;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Returns the page layout ID for the current MyPage or Community Page,
 * or -1 when no page layout is available.
 */
public class CurrentPageLayoutIdDataTag extends ATag
{
	 /**
	  * Log messages from this tag go to the shared Portal_Tags component.
	  */
	 private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
		     "com.bea.alui.taglib.portletpage.CurrentPageLayoutIdDataTag");

	public static final ITagMetaData TAG = new TagMetaData("currpagelayoutid",
		"Sets a data value with the current page layout ID.");

	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id",
		"The name of the variable in memory where the DO data created by this tag is stored. " +
		"Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any " +
		"display tag consuming DO data. Multiple data tags can share the same ID, " +
		"in which case they are added to a list in the order they were processed. ", AttributeType.STRING);

	/**
	 * The scope used to store the data. This should be the scope used the retrieve the data.
	 */
	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope",
		"The scope used to store the data. See the Logic tag library for a list of all available scopes. ", AttributeType.STRING,
		Scope.PORTLET_REQUEST.toString());

	public HTMLElement DisplayTag()
	{
		
		// The environment must be an activity space; any other type fails this cast with
		// ClassCastException before the try block.
		final AActivitySpace activityspace = (AActivitySpace) GetEnvironment();

		MyPortalModel model = null;

		//Default value
		int layoutID = -1;

		// Any exception during the model lookup or cast is swallowed, so the tag always stores a
		// value (possibly -1) and never fails the page.
		try
		{

			// With no MyPortal model the default of -1 is kept.
			if (activityspace.GetModelExists("MyPortal"))
			{
				// The value stored is the model's page type.
				model = (MyPortalModel) activityspace.GetModel("MyPortal");
				
				//This happens in MyPages and Community Pages 
				layoutID = model.GetPageType();
			}
		}
		catch (Exception e)
		{
			// Not on a MyPage or Community Page; keep the default of -1.
		}

		// A model that itself reports -1 cannot be told apart from the fallback and is logged the
		// same way.
		if (layoutID == -1)
		{
			//Send information message
			log.Info("Tag currpagelayoutid is not used on a Mypage or Community Page. No page layout id is available, -1 is used");
		}
		
		// Stored as an int under the id attribute in the requested scope, which defaults to
		// portlet request scope.
		SetStateSharedVariable(GetTagAttributeAsString(ATTRIB_ID), layoutID,Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE)), false);
		
		// Produces no markup; later tags read the value only through the shared variable.
		return null;

	}

	

		/**
		 * Returns a fresh instance on each call, so no per-render state is shared.
		 */
		public ATag Create()
		{
			return new CurrentPageLayoutIdDataTag();
		}

}
