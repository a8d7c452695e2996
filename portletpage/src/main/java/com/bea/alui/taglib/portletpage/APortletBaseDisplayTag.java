package com.bea.alui.taglib.portletpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.portalpages.browsing.myportal.MyPortalContentView;
import com.plumtree.portalpages.browsing.myportal.MyPortalModel;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * Base class for portlet display tags.
 */
public abstract class APortletBaseDisplayTag extends ATag
{

	/**
	 * Convenience method for returning the MyPortalContentView object
	 * stored in the environment.
	 * @return MyPortalContentView The content view.
	 */
	protected MyPortalContentView GetMyPortalContentView()
	{
		// The view is looked up under the name "MyPortalContent". A lookup failure is rethrown
		// with a message naming the supported pages, and the original XPException is kept as the
		// cause.
		MyPortalContentView result = null;
		AActivitySpace activityspace = (AActivitySpace) GetEnvironment();
		try
		{
			result = (MyPortalContentView) activityspace.GetView("MyPortalContent");
		}
		catch (XPException e)
		{
			throw new XPException(
				"Could not find MyPortalContentView in the current ActivitySpace. " +
				"This tag only works on MyPages and Community Pages.", e);
		}
		return result;
	}

	/**
	 * Convenience method for returning the MyPortalModel object
	 * stored in the environment.
	 * @return MyPortalModel The portal model.
	 */
	protected MyPortalModel GetMyPortalModel()
	{
		// This works like GetMyPortalContentView, but for the model registered as "MyPortal".
		MyPortalModel result = null;
		AActivitySpace activityspace = (AActivitySpace) GetEnvironment();
		try
		{
			result = (MyPortalModel) activityspace.GetModel("MyPortal");
		}
		catch (XPException e)
		{
			throw new XPException(
				"Could not find MyPortalModel in the current ActivitySpace. " +
				"This tag only works on MyPages and Community Pages.", e);
		}
		return result;
	}

	/**
	 * Get the portlet index from a browsing layout tag variable data object.
	 * @param dataVar The data variable key, such as "var1"
	 * @param scope The scope used to store the data
	 * @param colIndex The collection index used to look up a portlet data object
	 * when the variable holds a collection
	 * @return int Portlet index in the MyPortalContentView for the specified portlet
	 * data variable.
	 */
	protected int GetPortletIndex(ATagAttribute dataVar, ATagAttribute scope, ATagAttribute colIndex)
	{
		// The variable may hold a single IDataObject or an IXPList of them. For a list, colIndex
		// picks the element; for a single object, colIndex is never read.
		final String portletVarId = GetTagAttributeAsString(dataVar);

		final Scope varScope = Scope.GetScope(GetTagAttributeAsString(scope));
		final Object sharedVariable = GetState().GetSharedVariable(portletVarId, varScope);
		// A null value means no data tag has set this id in the given scope.
		if (null == sharedVariable)
		{
			throw new XPIllegalArgumentException("No tag variable set with id '" + portletVarId +
				"' found in scope:" + varScope.toString() + "." +
				"Verify that a data tag with that id is defined.");
		}

		IDataObject portletVar = null;

		// Depending on the number of portlet data tags used in the foreach
		// there may be a set of data objects instead of a single object.
		if (sharedVariable instanceof IXPList)
		{
			final IXPList list = (IXPList) sharedVariable;
			final int index = GetTagAttributeAsInt(colIndex);
			try
			{
				portletVar = (IDataObject) list.GetElement(index);
			}
			catch (ClassCastException e)
			{
				throw new XPIllegalArgumentException("Tag collection with id '" + portletVarId +
					"' does not contain valid IDataObject objects. Verify that the datavar attribute refers " +
					"to a variable set by a portlet data tag.");
			}
			catch (XPException ee)
			{
				// An XPException from GetElement is reported as a bad index, giving both the list
				// size and the requested index.
				throw new XPIllegalArgumentException("Invalid collection index specified for the given "
					+ "tag variable collection: " + portletVarId + " The collection contains: " +
					list.GetSize() + " while the index references an index of: " + index);
			}
		}
		else
		{
			try
			{
				portletVar = (IDataObject) sharedVariable;
			}
			catch (ClassCastException e)
			{
				throw new XPIllegalArgumentException("Tag variable with id '" + portletVarId +
					"' is not of expected IDataObject type." +
					"Verify that a Portlet data tag with that id is defined.");
			}
		}

		// The value -1 is never returned, because every path below either assigns the index or
		// throws.
		int portletIndex = -1;
		try
		{
			// PortletRegionDataTag stores the index as a decimal string (for example "4"), so it
			// is converted back here. A non-numeric value throws.
			portletIndex = XPConvert.ToInteger(portletVar.GetData(PortletRegionDataTag.KEY_PORTLETINDEX));
		}
		catch (XPException e1)
		{
			throw new XPIllegalArgumentException("Portlet data variable contained a non numeric " +
				"portlet index. ", e1);
		}
		return portletIndex;
	}

}
