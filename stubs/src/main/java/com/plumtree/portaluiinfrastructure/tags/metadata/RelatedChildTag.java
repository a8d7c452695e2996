// Stand-in for the AquaLogic portal's RelatedChildTag: documents a tag meant to be nested in this one.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class RelatedChildTag {

    private final ITagMetaData m_child;

    public RelatedChildTag(ITagMetaData child) {
        m_child = child;
    }
}
