// Stand-in for Plumtree's object manager (com.plumtree.server), as reached through IPTSession.GetObjectManagers(..) and GetDocumentTypes().
package com.plumtree.server;

public interface IPTObjectManager {

    boolean IsObjectAccessible(int objectId, int userId, int level);

    IPTQueryResult Query(int selector, int keyKind, int orderBy, int sortOrder, int returnSet, Object[][] filter);
}
