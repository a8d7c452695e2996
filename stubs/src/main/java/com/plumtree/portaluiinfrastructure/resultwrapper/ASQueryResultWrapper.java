// Stand-in for the AquaLogic portal's ASQueryResultWrapper: an IASQueryResult over a server IPTQueryResult.
package com.plumtree.portaluiinfrastructure.resultwrapper;

import com.plumtree.server.IPTQueryResult;

public class ASQueryResultWrapper implements IASQueryResult {

    private final IPTQueryResult m_result;

    public ASQueryResultWrapper(IPTQueryResult result) {
        m_result = result;
    }

    public int GetCount() {
        return m_result.GetCount();
    }

    public Object GetFields(int row, int fieldId) {
        return m_result.GetFields(row, fieldId);
    }
}
