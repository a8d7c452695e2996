// Stand-in for Plumtree's OpenLogService (com.plumtree.openlog): hands out loggers backed by java.util.logging.
package com.plumtree.openlog;

import java.util.logging.Logger;

public class OpenLogService {

    private OpenLogService() {
    }

    public static OpenLogComponent GetComponent(String name) {
        return new OpenLogComponent(name);
    }

    /** Returns a logger writing to the java.util.logging logger named "component.name". */
    public static OpenLogger GetLogger(OpenLogComponent component, String name) {
        String fullName = component == null || component.GetName() == null ? name : component.GetName() + "." + name;
        return new OpenLogger(Logger.getLogger(fullName));
    }
}
