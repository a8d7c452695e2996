// Stand-in for the AquaLogic portal's HashtableDataObject: a data object of named values, kept in the order set.
package com.plumtree.portaluiinfrastructure.tags.data;

import java.util.LinkedHashMap;

public class HashtableDataObject implements IDataObject {

    private final LinkedHashMap<String, String> m_data = new LinkedHashMap<String, String>();

    public HashtableDataObject() {
    }

    /** Sets the value of the key; null values are kept. */
    public void SetData(String key, String value) {
        m_data.put(key, value);
    }

    public String GetData(String key) {
        return m_data.get(key);
    }

    /** Renders the values as key=value pairs. */
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (String key : m_data.keySet()) {
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(m_data.get(key));
        }
        return text.append('}').toString();
    }
}
