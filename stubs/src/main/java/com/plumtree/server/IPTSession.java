// Stand-in for Plumtree's IPTSession (com.plumtree.server): the user's server session.
package com.plumtree.server;

public interface IPTSession {

    IPTCatalog GetCatalog();

    IPTAdminCatalog GetAdminCatalog();

    /** Returns the page manager, an IPTPageManager. */
    Object GetPages();

    IPTObjectManager GetObjectManagers(int classId);

    IPTSessionInfo GetSessionInfo();

    IPTObjectManager GetDocumentTypes();
}
