// Stand-in for the AquaLogic portal's AppConstants: names of the portal's applications.
package com.plumtree.uiinfrastructure.application.varpacks;

public class AppConstants {

    public static final AppConstants MAIN_APPLICATION_NAME = new AppConstants("portal");

    private final String m_name;

    private AppConstants(String name) {
        m_name = name;
    }

    public String ToString() {
        return m_name;
    }

    @Override
    public String toString() {
        return m_name;
    }
}
