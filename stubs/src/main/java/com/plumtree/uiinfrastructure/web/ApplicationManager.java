// Stand-in for the AquaLogic portal's ApplicationManager: the singleton that hands out the portal's applications.
package com.plumtree.uiinfrastructure.web;

import java.util.HashMap;

import com.plumtree.portaluiinfrastructure.application.varpacks.PTSearchLocaleVarPack;

public class ApplicationManager {

    private static final ApplicationManager s_instance = new ApplicationManager();

    private final HashMap<String, IApplication> m_applications = new HashMap<String, IApplication>();

    private ApplicationManager() {
    }

    public static ApplicationManager GetInstance() {
        return s_instance;
    }

    /** Returns the application with the name, made on first use; its packages are all a PTSearchLocaleVarPack. */
    public synchronized IApplication GetApplication(String name) {
        IApplication application = m_applications.get(name);
        if (null == application) {
            application = new Application();
            m_applications.put(name, application);
        }
        return application;
    }

    private static class Application implements IApplication {

        private final IVarPackManager m_varPackManager = new VarPackManager();

        public IVarPackManager GetVarPackManager() {
            return m_varPackManager;
        }
    }

    private static class VarPackManager implements IVarPackManager {

        private final PTSearchLocaleVarPack m_searchLocaleVarPack = new PTSearchLocaleVarPack();

        /** Returns a PTSearchLocaleVarPack for any name. */
        public Object GetVariablePackage(String name) {
            return m_searchLocaleVarPack;
        }
    }
}
