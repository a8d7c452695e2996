// Stand-in for Plumtree's document catalog (com.plumtree.server), as reached through IPTSession.GetCatalog().
package com.plumtree.server;

public interface IPTCatalog {

    boolean IsCatalogObjectAccessible(int classId, int objectId, int level);
}
