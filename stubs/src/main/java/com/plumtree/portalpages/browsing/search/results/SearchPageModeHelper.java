// Stand-in for the AquaLogic portal's SearchPageModeHelper: whether the user may edit the search page and is in admin mode.
package com.plumtree.portalpages.browsing.search.results;

import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class SearchPageModeHelper {

    private boolean m_userHasEditModeAccess;
    private boolean m_isAdminMode;

    public SearchPageModeHelper() {
    }

    /** Reads the space values "UserHasEditModeAccess" and "IsAdminMode" (Boolean; false when unset). */
    public void Init(SearchResultModel model, AActivitySpace space) {
        m_userHasEditModeAccess = ReadFlag(space, "UserHasEditModeAccess");
        m_isAdminMode = ReadFlag(space, "IsAdminMode");
    }

    public boolean UserHasEditModeAccess() {
        return m_userHasEditModeAccess;
    }

    public boolean IsAdminMode() {
        return m_isAdminMode;
    }

    private static boolean ReadFlag(AActivitySpace space, String key) {
        if (null == space) {
            return false;
        }
        Object value = space.GetValue(key);
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }
}
