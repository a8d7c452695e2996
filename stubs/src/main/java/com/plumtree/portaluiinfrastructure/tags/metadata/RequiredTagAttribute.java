// Stand-in for the AquaLogic portal's RequiredTagAttribute: a pt: attribute that must be given.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class RequiredTagAttribute extends ATagAttribute {

    public RequiredTagAttribute(String name, String description) {
        this(name, description, AttributeType.STRING);
    }

    public RequiredTagAttribute(String name, String description, AttributeType type) {
        super(name, description, type);
    }

    public boolean IsRequired() {
        return true;
    }

    public String GetDefaultValue() {
        return null;
    }
}
