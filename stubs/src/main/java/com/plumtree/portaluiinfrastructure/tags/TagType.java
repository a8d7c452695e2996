// Stand-in for the AquaLogic portal's TagType: whether a tag may have a body.
package com.plumtree.portaluiinfrastructure.tags;

public class TagType {

    public static final TagType BODY = new TagType();

    public static final TagType NO_BODY = new TagType();

    private TagType() {
    }
}
