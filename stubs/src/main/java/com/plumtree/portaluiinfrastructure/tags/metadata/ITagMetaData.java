// Stand-in for the AquaLogic portal's ITagMetaData: the description of one tag.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public interface ITagMetaData {

    String GetName();
}
