// Stand-in for the AquaLogic portal's ITagLibraryMetaData: marks the class that holds a tag library's LIBRARY.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public interface ITagLibraryMetaData {
}
