// Stand-in for the AquaLogic portal's TagLibraryMetaData: a tag library's title, prefix, description and version.
package com.plumtree.portaluiinfrastructure.tags.metadata;

public class TagLibraryMetaData {

    private final String m_title;
    private final String m_name;
    private final String m_description;
    private final double m_version;

    public TagLibraryMetaData(String title, String name, String description, double version) {
        m_title = title;
        m_name = name;
        m_description = description;
        m_version = version;
    }

    /** Returns the library's tag prefix. */
    public String GetName() {
        return m_name;
    }
}
