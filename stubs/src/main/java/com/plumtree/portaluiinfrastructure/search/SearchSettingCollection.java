// Stand-in for the AquaLogic portal's SearchSettingCollection: a working ordered map of search setting IDs to values.
package com.plumtree.portaluiinfrastructure.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import com.plumtree.openfoundation.util.IXPEnumerator;

public class SearchSettingCollection {

    /** Readable names of the setting IDs whose meaning the callers show (SearchResultsDataTag). */
    private static final HashMap<Integer, String> SETTING_NAMES = new HashMap<Integer, String>();

    static {
        SETTING_NAMES.put(11, "maxresults");
        SETTING_NAMES.put(17, "classids");
        SETTING_NAMES.put(20, "docfolders");
        SETTING_NAMES.put(21, "adminfolders");
        SETTING_NAMES.put(23, "includesubfolders");
        SETTING_NAMES.put(35, "searchproperty");
        SETTING_NAMES.put(40, "ranking");
    }

    private final LinkedHashMap<Integer, Object> m_settings = new LinkedHashMap<Integer, Object>();

    public SearchSettingCollection() {
    }

    /** Sets the setting's value; a setting added again keeps its place and takes the new value. */
    public void add(int key, Object value) {
        m_settings.put(key, value);
    }

    /** Enumerates the setting IDs (Integer) in the order they were first added. */
    public IXPEnumerator GetSettingIDs() {
        return new Enumerator(new ArrayList<Object>(m_settings.keySet()));
    }

    /** Returns the setting's value (e.g. an int[], a Boolean, an Integer or a String), or null. */
    public Object GetSettingValue(int key) {
        return m_settings.get(key);
    }

    /** Returns the readable name of the setting ID, e.g. "maxresults" for 11, or "setting" + id. */
    public static String getStringFromSettingId(int key) {
        String name = SETTING_NAMES.get(key);
        return (null != name) ? name : "setting" + key;
    }

    private static class Enumerator implements IXPEnumerator {

        private final ArrayList<Object> m_items;
        private int m_index = -1;

        Enumerator(ArrayList<Object> items) {
            m_items = items;
        }

        public boolean MoveNext() {
            if (m_index < m_items.size()) {
                m_index++;
            }
            return m_index < m_items.size();
        }

        public Object GetCurrent() {
            if (m_index < 0 || m_index >= m_items.size()) {
                return null;
            }
            return m_items.get(m_index);
        }
    }
}
