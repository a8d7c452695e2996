// Stand-in for the AquaLogic portal's Scope: where a tag's shared variable is kept.
package com.plumtree.portaluiinfrastructure.tags;

import java.util.HashMap;

public class Scope {

    private static final HashMap<String, Scope> m_scopes = new HashMap<String, Scope>();

    /** The variables of the current portlet request: visible to every later tag on the page. */
    public static final Scope PORTLET_REQUEST = GetScope("portlet request");

    /** The variables of a tag: visible to that tag and to the tags in its body while it runs. */
    public static final Scope TAG = GetScope("tag");

    private final String m_name;

    private Scope(String name) {
        m_name = name;
    }

    /** Returns the scope of that name (case-insensitive); a name first seen makes a new scope. */
    public static synchronized Scope GetScope(String name) {
        String key = String.valueOf(name).toLowerCase();
        Scope scope = m_scopes.get(key);
        if (null == scope) {
            scope = new Scope(key);
            m_scopes.put(key, scope);
        }
        return scope;
    }

    public String toString() {
        return m_name;
    }
}
