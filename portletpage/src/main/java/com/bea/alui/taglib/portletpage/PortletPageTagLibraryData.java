/*
 * Declares the "portletpage" tag library; its prefix matches tag names such as
 * portletpage.portletdisplay used in the tag examples.
 */
package com.bea.alui.taglib.portletpage;

import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

public class PortletPageTagLibraryData implements ITagLibraryMetaData
{
	/**
	 * Library metadata holding the display name, the "portletpage" prefix and the description
	 * shown in tag documentation.
	 */
	public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Portlet Page Tags for Adaptive Layout", "portletpage",
		"This library contains the Portlet Page tags for the Adaptive Layout Framework These tags are only available on "
		+"the Portlet Page Adaptive Layout.",1.0);
}
