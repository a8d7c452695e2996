// Stand-in for Plumtree's search response (com.plumtree.server): a plain holder of result rows that the program fills.
package com.plumtree.server;

import com.plumtree.openfoundation.util.XPConvert;

public class PTSearchResponse implements IPTSearchResponse {

    private final PTQueryResult m_rows = new PTQueryResult();

    public PTSearchResponse() {
    }

    /** Adds a row of pairs: an Integer field ID, then its value. */
    public void AddRow(Object... fieldIdValuePairs) {
        m_rows.AddRow(fieldIdValuePairs);
    }

    /** Returns the number of rows added. */
    public int GetTotalMatches() {
        return m_rows.GetCount();
    }

    /** Returns the field as an int (an Integer or a decimal text); 0 when the row has no such field. */
    public int GetFieldsAsInt(int row, int field) {
        Object value = m_rows.GetFields(row, field);
        return (null == value) ? 0 : XPConvert.ToInteger(value);
    }

    /** Returns the field's text, or null when the row has no such field. */
    public String GetFieldsAsString(int row, int field) {
        Object value = m_rows.GetFields(row, field);
        return (null == value) ? null : value.toString();
    }
}
