/*
 * Shared base for the Knowledge Directory page data tags. It defines the id and scope attributes
 * that the data tags read when they publish their result, and the marker string used for values
 * that do not apply. It also looks up the directory model from the tag's activity space. The data
 * tags call GetDirModel before building anything, so a tag placed on a page with no "Dir" model
 * fails with an exception before any data is stored.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.XPNullPointerException;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Base class for all KD Page tags.  Shouldn't be used in other pages.
 *
 */
public abstract class AKDPageTag extends ATag
{
	/**
	 * Prefix put in front of each data tag's documentation text.
	 */
	protected static final String KD_PAGE_ONLY_CONSTANT	= "This tag only works with the Knowledge Directory Adaptive Layout. ";

	/**
	 * The constant stored in a data object variable when that variable has no value,
	 * for example a URL that doesn't apply.
	 */
	public static final String EMPTY_STRING = "EMPTY_STRING";

	
	/**
	 * Its value becomes the shared-variable name under which a subclass stores its data object or
	 * list.
	 */
	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute(
			"id",
			"The name of the variable in memory where the DO data created by this tag is stored. " +
			"Specify this ID in the data attribute (most commonly the DATAVAR attribute) for " +
			"any display tag consuming DO data. Multiple data tags can share the same ID, in " +
			"which case they are added to a list in the order they were processed. ",
		AttributeType.STRING);

	/**
	 * When this attribute is omitted, the portlet-request scope is used. Subclasses turn the
	 * string back into a Scope with Scope.GetScope.
	 */
	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute(
			"scope",
			"The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
			AttributeType.STRING,
			Scope.PORTLET_REQUEST.toString());

	
	/**
	 * Checks for the model before fetching it, so a page without a "Dir" model raises an exception
	 * that names this tag.
	 */
	protected IDirModelRO GetDirModel()
	{
		// The cast requires the tag environment to be an activity space; anything else throws
		// ClassCastException.
		AActivitySpace aActivitySpace = (AActivitySpace)GetEnvironment();
	    if( aActivitySpace.GetModelExists("Dir") )
	    {
	        return (IDirModelRO)aActivitySpace.GetModel("Dir");
	    }
	    else
	    {
	        throw new XPNullPointerException(GetName() + " tag can only be used in " +
	        	"the Knowledge Directory Page.");
	    }
	}

}
