// Stand-in for the AquaLogic portal's AttributeType: the type of a pt: attribute's value.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class AttributeType {

    public static final AttributeType STRING = new AttributeType("string");

    public static final AttributeType INT = new AttributeType("int");

    public static final AttributeType BOOLEAN = new AttributeType("boolean");

    private final String m_name;

    private AttributeType(String name) {
        m_name = name;
    }

    public String toString() {
        return m_name;
    }
}
