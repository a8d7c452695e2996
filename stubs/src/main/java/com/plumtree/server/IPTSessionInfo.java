// Stand-in for Plumtree's session info (com.plumtree.server), as reached through IPTSession.GetSessionInfo().
package com.plumtree.server;

public interface IPTSessionInfo {

    int GetCurrentUserID();

    boolean CheckForActivityRight(int right);

    /** Returns the preference's value (an Object[][] for "strOpenNewWin"), or null when it is not set. */
    Object LookupPreference(String name, int i);
}
