// Stand-in for Plumtree's OpenLog component (com.plumtree.openlog): a named logging component.
package com.plumtree.openlog;

public class OpenLogComponent {

    private final String m_name;

    OpenLogComponent(String name) {
        m_name = name;
    }

    String GetName() {
        return m_name;
    }
}
