// Stand-in for the AquaLogic portal's OptionalTagAttribute: a pt: attribute with a default value.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class OptionalTagAttribute extends ATagAttribute {

    private final String m_defaultValue;

    public OptionalTagAttribute(String name, String description, AttributeType type, String defaultValue) {
        super(name, description, type);
        m_defaultValue = defaultValue;
    }

    public boolean IsRequired() {
        return false;
    }

    public String GetDefaultValue() {
        return m_defaultValue;
    }
}
