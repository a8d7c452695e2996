// Stand-in for the AquaLogic portal's MyPortalModel: a plain holder of the portlets of a My Page or community page.
package com.plumtree.portalpages.browsing.myportal;

import java.util.ArrayList;
import java.util.HashMap;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;

public class MyPortalModel implements IMyPortalModelRO {

    /** One portlet of the page: a plain holder filled with setters. */
    public static class Portlet {

        private final int m_objectID;
        private String m_name;
        private int m_column;
        private String m_idString;
        private String m_adminPrefsURL;
        private String m_communityPrefsURL;
        private String m_userPrefsURL;
        private String m_helpURL;
        private boolean m_mandatory;
        private boolean m_collapsed;
        private final HashMap<String, String> m_collapseExpandURLs = new HashMap<String, String>();
        private String m_removeURL;
        private String m_refreshURL;
        private boolean m_hasTitleBar = true;
        private IXPList m_preferenceActions = new XPArrayList();
        private String m_content;

        /** A portlet with the given object ID and name, in the given column (0 narrow one, 1 wide, 2 narrow two). */
        public Portlet(int objectID, String name, int column) {
            m_objectID = objectID;
            m_name = name;
            m_column = column;
        }

        public int GetObjectID() {
            return m_objectID;
        }

        public String GetName() {
            return m_name;
        }

        public void SetName(String name) {
            m_name = name;
        }

        public int GetColumn() {
            return m_column;
        }

        public void SetColumn(int column) {
            m_column = column;
        }

        public String GetIDString() {
            return m_idString;
        }

        public void SetIDString(String idString) {
            m_idString = idString;
        }

        public String GetAdminPrefsURL() {
            return m_adminPrefsURL;
        }

        public void SetAdminPrefsURL(String url) {
            m_adminPrefsURL = url;
        }

        public String GetCommunityPrefsURL() {
            return m_communityPrefsURL;
        }

        public void SetCommunityPrefsURL(String url) {
            m_communityPrefsURL = url;
        }

        public String GetUserPrefsURL() {
            return m_userPrefsURL;
        }

        public void SetUserPrefsURL(String url) {
            m_userPrefsURL = url;
        }

        public String GetHelpURL() {
            return m_helpURL;
        }

        public void SetHelpURL(String url) {
            m_helpURL = url;
        }

        public boolean GetMandatory() {
            return m_mandatory;
        }

        public void SetMandatory(boolean mandatory) {
            m_mandatory = mandatory;
        }

        public boolean GetCollapsed() {
            return m_collapsed;
        }

        public void SetCollapsed(boolean collapsed) {
            m_collapsed = collapsed;
        }

        /** Returns the URL set for the action ("CollapsePortlet" or "ExpandPortlet"), or null. */
        public String GetCollapseExpandURL(String action) {
            return m_collapseExpandURLs.get(action);
        }

        public void SetCollapseExpandURL(String action, String url) {
            m_collapseExpandURLs.put(action, url);
        }

        public String GetRemoveURL() {
            return m_removeURL;
        }

        public void SetRemoveURL(String url) {
            m_removeURL = url;
        }

        /** The URL of the refresh button, or null (the button then reloads the page). */
        public String GetRefreshURL() {
            return m_refreshURL;
        }

        public void SetRefreshURL(String url) {
            m_refreshURL = url;
        }

        /** True unless set otherwise. */
        public boolean GetHasTitleBar() {
            return m_hasTitleBar;
        }

        public void SetHasTitleBar(boolean hasTitleBar) {
            m_hasTitleBar = hasTitleBar;
        }

        /** The preference actions; an empty list unless set. */
        public IXPList GetPreferenceActions() {
            return m_preferenceActions;
        }

        public void SetPreferenceActions(IXPList actions) {
            m_preferenceActions = null != actions ? actions : new XPArrayList();
        }

        /** The portlet's content, as HTML, or null. */
        public String GetContent() {
            return m_content;
        }

        public void SetContent(String html) {
            m_content = html;
        }
    }

    private final ArrayList<Portlet> m_portlets = new ArrayList<Portlet>();
    private int m_pageType;

    public MyPortalModel() {
    }

    /** Appends the portlet and returns its index. */
    public int AddPortlet(Portlet portlet) {
        m_portlets.add(portlet);
        return m_portlets.size() - 1;
    }

    /** Returns the portlet at the index; throws XPIllegalArgumentException when out of range. */
    public Portlet GetPortlet(int i) {
        if (i < 0 || i >= m_portlets.size()) {
            throw new XPIllegalArgumentException("Portlet index " + i + " is out of range for a page with " + m_portlets.size() + " portlets");
        }
        return m_portlets.get(i);
    }

    public int GetPortletCount() {
        return m_portlets.size();
    }

    public int GetPortletColumnFromIndex(int i) {
        return GetPortlet(i).GetColumn();
    }

    public int GetPortletIDFromIndex(int i) {
        return GetPortlet(i).GetObjectID();
    }

    public String GetPortletNameFromIndex(int i) {
        return GetPortlet(i).GetName();
    }

    public String GetIDStringForPortlet(int i) {
        return GetPortlet(i).GetIDString();
    }

    public String GetPortletAdminPrefsURL(int i) {
        return GetPortlet(i).GetAdminPrefsURL();
    }

    public String GetPortletCommunityPrefsURL(int i) {
        return GetPortlet(i).GetCommunityPrefsURL();
    }

    public String GetPortletUserPrefsURL(int i) {
        return GetPortlet(i).GetUserPrefsURL();
    }

    public String GetPortletHelpURL(int i) {
        return GetPortlet(i).GetHelpURL();
    }

    public boolean GetPortletIsMandatory(int i) {
        return GetPortlet(i).GetMandatory();
    }

    public boolean GetPortletCollapsed(int i) {
        return GetPortlet(i).GetCollapsed();
    }

    public String GetPortletCollapseExpandURL(int i, String action) {
        return GetPortlet(i).GetCollapseExpandURL(action);
    }

    public String GetPortletRemoveURL(int i) {
        return GetPortlet(i).GetRemoveURL();
    }

    public boolean GetPortletHasTitleBar(int i) {
        return GetPortlet(i).GetHasTitleBar();
    }

    public IXPList GetPortletPreferenceActionsData(int portletIndex) {
        return GetPortlet(portletIndex).GetPreferenceActions();
    }

    /** The page layout ID. */
    public int GetPageType() {
        return m_pageType;
    }

    public void SetPageType(int pageType) {
        m_pageType = pageType;
    }
}
