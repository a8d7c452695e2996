// Stand-in for Plumtree's admin catalog (com.plumtree.server), as reached through IPTSession.GetAdminCatalog().
package com.plumtree.server;

public interface IPTAdminCatalog {

    boolean IsAdminFolderAccessible(int folderId, int level);
}
