/*
 * Describes the base page tag library to the tag framework through one LIBRARY metadata constant.
 * The constant holds the library's display name, the short name basepage, a description and the
 * number 1.0.
 */
package com.bea.alui.taglib.basepage;

import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

public class BasePageTagLibraryData implements ITagLibraryMetaData {
    /**
     * Static and final, so every reader shares this one instance.
     */
    public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Base Page Tags for Adaptive Layout", "basepage",
            "This library contains the Base Page tags for the Adaptive Layout Framework.  " + "These tags are only available on the Base Page Adaptive Layout, "
                    + "which applies to standard banner pages (i.e., pages that extend " + "PlumtreeDP, include a banner, etc.).", 1.0);
}
