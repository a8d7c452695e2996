// Stand-in for Plumtree's IPTPageManager (com.plumtree.server): opens portal pages.
package com.plumtree.server;

public interface IPTPageManager {

    /** Opens the page's info; throws an XPException when the user may not open the page. */
    Object CachedOpenPageInfo(int pageId, boolean a, boolean b);
}
