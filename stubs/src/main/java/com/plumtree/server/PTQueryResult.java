// Stand-in for Plumtree's query result (com.plumtree.server): a plain holder of rows that the program fills.
package com.plumtree.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import com.plumtree.openfoundation.util.XPIllegalArgumentException;

public class PTQueryResult implements IPTQueryResult {

    private final ArrayList<HashMap<Integer, Object>> m_rows = new ArrayList<HashMap<Integer, Object>>();

    public PTQueryResult() {
    }

    /**
     * Adds a row. The arguments are pairs: an Integer field ID, then its value,
     * e.g. AddRow(1, 12, 16, "Name", 32, "Description").
     */
    public void AddRow(Object... fieldIdValuePairs) {
        if (null == fieldIdValuePairs || 0 != fieldIdValuePairs.length % 2) {
            throw new XPIllegalArgumentException("AddRow takes pairs of an Integer field ID and a value");
        }
        HashMap<Integer, Object> row = new HashMap<Integer, Object>();
        for (int i = 0; i < fieldIdValuePairs.length; i += 2) {
            if (!(fieldIdValuePairs[i] instanceof Integer)) {
                throw new XPIllegalArgumentException("Field ID at position " + i + " is not an Integer: " + fieldIdValuePairs[i]);
            }
            row.put((Integer) fieldIdValuePairs[i], fieldIdValuePairs[i + 1]);
        }
        m_rows.add(row);
    }

    public int GetCount() {
        return m_rows.size();
    }

    /** Returns the field's value, or null when the row has none; throws XPIllegalArgumentException for a row out of range. */
    public Object GetFields(int row, int fieldId) {
        if (row < 0 || row >= m_rows.size()) {
            throw new XPIllegalArgumentException("Row " + row + " is out of range for a query result of " + m_rows.size() + " rows");
        }
        return m_rows.get(row).get(fieldId);
    }

    /**
     * Returns a new query result of these rows ordered by the field's value (text ignoring case) when every row
     * holds it as a value of one comparable class; else in the same order.
     */
    @SuppressWarnings("unchecked")
    public PTQueryResult OrderedBy(int fieldId, boolean ascending) {
        PTQueryResult ordered = new PTQueryResult();
        ordered.m_rows.addAll(m_rows);
        for (HashMap<Integer, Object> row : m_rows) {
            Object value = row.get(fieldId);
            if (!(value instanceof Comparable) || value.getClass() != m_rows.get(0).get(fieldId).getClass()) {
                return ordered;
            }
        }
        Comparator<Object> byValue = (a, b) -> (a instanceof String) ? ((String) a).compareToIgnoreCase((String) b) : ((Comparable<Object>) a).compareTo(b);
        Comparator<HashMap<Integer, Object>> order = Comparator.comparing(row -> row.get(fieldId), byValue);
        ordered.m_rows.sort(ascending ? order : order.reversed());
        return ordered;
    }
}
