package com.bea.alui.taglib.kdpage;

import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

/**
 * This class's job is to provide the meta data for the KD Page Tage Library: 
 * the name, prefix, description and version of the tag library.
 */
public class KDPageTagLibraryData implements ITagLibraryMetaData
{
    /**
     * Arguments follow the order name, prefix, description, version, so "kdpage" is the tag prefix
     * and 1.0 the library version.
     */
    public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData(
        "KD Page Tags for Adaptive Layout",
        "kdpage",
        "This library contains the Knowledge Directory page tags for the Adaptive Page Layout Framework. " +
        "The tags in this library will only work with the Knowledge Directory Adaptive Layout.", 
        1.0);
}
