// Stand-in for the AquaLogic portal's TagMetaData: a tag's name, description and example.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class TagMetaData implements ITagMetaData {

    private final String m_name;
    private final String m_description;
    private final String m_example;

    public TagMetaData(String name, String description) {
        this(name, description, null);
    }

    public TagMetaData(String name, String description, String example) {
        m_name = name;
        m_description = description;
        m_example = example;
    }

    public String GetName() {
        return m_name;
    }
}
