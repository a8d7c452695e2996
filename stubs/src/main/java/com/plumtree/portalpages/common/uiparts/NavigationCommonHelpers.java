// Stand-in for the AquaLogic portal's NavigationCommonHelpers: JavaScript shared by the navigation areas.
package com.plumtree.portalpages.common.uiparts;

import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class NavigationCommonHelpers {

    private NavigationCommonHelpers() {
    }

    /**
     * Returns the JavaScript source of parseURLTemplate(template, args): it replaces each {name} in the
     * template with args[name], URI-encoded; placeholders with no value in args are left as they are.
     */
    public static String writeURLTemplateParseFunction(AActivitySpace space) {
        return "function parseURLTemplate(template, args) {\n"
                + "    if (template == null) {\n"
                + "        return '';\n"
                + "    }\n"
                + "    return String(template).replace(/\\{([^{}]+)\\}/g, function (match, name) {\n"
                + "        if (args != null && Object.prototype.hasOwnProperty.call(args, name) && args[name] != null) {\n"
                + "            return encodeURIComponent(String(args[name]));\n"
                + "        }\n"
                + "        return match;\n"
                + "    });\n"
                + "}\n";
    }
}
