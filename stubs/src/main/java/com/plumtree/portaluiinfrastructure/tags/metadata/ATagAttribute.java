// Stand-in for the AquaLogic portal's ATagAttribute: a pt: attribute that a tag declares.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public abstract class ATagAttribute {

    private final String m_name;
    private final String m_description;
    private final AttributeType m_type;

    protected ATagAttribute(String name, String description, AttributeType type) {
        m_name = name;
        m_description = description;
        m_type = type;
    }

    public String GetName() {
        return m_name;
    }

    public AttributeType GetType() {
        return m_type;
    }

    public abstract boolean IsRequired();

    /** Returns the value taken when the attribute is absent. */
    public abstract String GetDefaultValue();
}
