// Stand-in for Plumtree's server session (com.plumtree.server): a plain holder of what the user may do, filled by the program.
package com.plumtree.server;

import java.util.HashMap;
import java.util.HashSet;

import com.plumtree.openfoundation.util.XPException;

/**
 * Holds the current user ID, the objects, admin folders and pages the user may edit or open, the
 * document types, the user's preferences and activity rights. The access level the callers pass
 * (7, edit) is not checked: the sets say what the user may edit.
 */
public class PTSession implements IPTSession {

    private int m_currentUserID;
    /** Keys "classId:objectId" of the objects the user may edit. */
    private final HashSet<String> m_accessibleObjects = new HashSet<String>();
    private final HashSet<Integer> m_accessibleAdminFolders = new HashSet<Integer>();
    private final HashSet<Integer> m_accessiblePages = new HashSet<Integer>();
    private final HashSet<Integer> m_activityRights = new HashSet<Integer>();
    private final HashMap<String, Object> m_preferences = new HashMap<String, Object>();
    private PTQueryResult m_documentTypes = new PTQueryResult();

    private final IPTCatalog m_catalog = new Catalog();
    private final IPTAdminCatalog m_adminCatalog = new AdminCatalog();
    private final IPTPageManager m_pages = new PageManager();
    private final IPTSessionInfo m_sessionInfo = new SessionInfo();

    public PTSession() {
    }

    public void SetCurrentUserID(int userID) {
        m_currentUserID = userID;
    }

    /** Lets the user edit the object of the class (e.g. 17 document folder, 18 document, 43 portlet). */
    public void AddAccessibleObject(int classId, int objectId) {
        m_accessibleObjects.add(classId + ":" + objectId);
    }

    /** Lets the user edit the admin folder. */
    public void AddAccessibleAdminFolder(int folderId) {
        m_accessibleAdminFolders.add(folderId);
    }

    /** Lets the user open the page; CachedOpenPageInfo throws for other pages. */
    public void AddAccessiblePage(int pageId) {
        m_accessiblePages.add(pageId);
    }

    /** Sets the document types that GetDocumentTypes().Query(..) returns (field 1 id, 16 name). */
    public void SetDocumentTypes(PTQueryResult documentTypes) {
        m_documentTypes = (null == documentTypes) ? new PTQueryResult() : documentTypes;
    }

    /** Sets the preference's value; for "strOpenNewWin" an Object[][] whose [1][0] is "1" for new windows. */
    public void SetPreference(String name, Object value) {
        m_preferences.put(name, value);
    }

    public void AddActivityRight(int right) {
        m_activityRights.add(right);
    }

    public IPTCatalog GetCatalog() {
        return m_catalog;
    }

    public IPTAdminCatalog GetAdminCatalog() {
        return m_adminCatalog;
    }

    public Object GetPages() {
        return m_pages;
    }

    public IPTObjectManager GetObjectManagers(int classId) {
        return new ObjectManager(classId, new PTQueryResult());
    }

    public IPTSessionInfo GetSessionInfo() {
        return m_sessionInfo;
    }

    /** Returns the manager of document types; its Query returns the document types set. */
    public IPTObjectManager GetDocumentTypes() {
        return new ObjectManager(-1, m_documentTypes);
    }

    private boolean IsAccessible(int classId, int objectId) {
        return m_accessibleObjects.contains(classId + ":" + objectId);
    }

    private class Catalog implements IPTCatalog {

        public boolean IsCatalogObjectAccessible(int classId, int objectId, int level) {
            return IsAccessible(classId, objectId);
        }
    }

    private class AdminCatalog implements IPTAdminCatalog {

        public boolean IsAdminFolderAccessible(int folderId, int level) {
            return m_accessibleAdminFolders.contains(folderId);
        }
    }

    private class PageManager implements IPTPageManager {

        public Object CachedOpenPageInfo(int pageId, boolean a, boolean b) {
            if (!m_accessiblePages.contains(pageId)) {
                throw new XPException("Page " + pageId + " could not be opened by user " + m_currentUserID);
            }
            return Integer.valueOf(pageId);
        }
    }

    private class ObjectManager implements IPTObjectManager {

        private final int m_classId;
        private final PTQueryResult m_rows;

        ObjectManager(int classId, PTQueryResult rows) {
            m_classId = classId;
            m_rows = rows;
        }

        /** True when the user is the current user and may edit the object of this manager's class. */
        public boolean IsObjectAccessible(int objectId, int userId, int level) {
            return userId == m_currentUserID && IsAccessible(m_classId, objectId);
        }

        /** Returns all rows of this manager ordered by the orderBy field, ascending for sort order 0; the other arguments are not applied. */
        public IPTQueryResult Query(int selector, int keyKind, int orderBy, int sortOrder, int returnSet, Object[][] filter) {
            return m_rows.OrderedBy(orderBy, 0 == sortOrder);
        }
    }

    private class SessionInfo implements IPTSessionInfo {

        public int GetCurrentUserID() {
            return m_currentUserID;
        }

        public boolean CheckForActivityRight(int right) {
            return m_activityRights.contains(right);
        }

        public Object LookupPreference(String name, int i) {
            return m_preferences.get(name);
        }
    }
}
