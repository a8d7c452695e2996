// Stand-in for the AquaLogic portal's RequiredParentTag: documents the tag a tag must be nested in.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class RequiredParentTag {

    private final ITagMetaData m_parent;

    public RequiredParentTag(ITagMetaData parent) {
        m_parent = parent;
    }
}
