// Stand-in for the AquaLogic portal's TaskAPIUICommon: the task API's common helpers, over the activity space's values.
package com.plumtree.taskapi.portalui;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portaluiinfrastructure.ptlink.PTURL;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;

/**
 * The TaskAPIUI* classes read the space's value bag (AActivitySpace.GetValue) under the name of the
 * member without "Get", e.g. GetCurrentCommunityID reads "CurrentCommunityID".
 */
public class TaskAPIUICommon {

    private TaskAPIUICommon() {
    }

    /** Returns the activity space of the environment: the environment itself. */
    public static AActivitySpace GetEnvTypeObject(IEnvironment env) {
        return (AActivitySpace) env;
    }

    /** Reads an int value (an Integer or a decimal text); 0 when it is not set. */
    static int GetIntValue(AActivitySpace space, String key) {
        Object value = space.GetValue(key);
        return (null == value) ? 0 : XPConvert.ToInteger(value);
    }

    /** Reads a boolean value (a Boolean or "true"); false when it is not set. */
    static boolean GetBooleanValue(AActivitySpace space, String key) {
        Object value = space.GetValue(key);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return (null != value) && Boolean.parseBoolean(value.toString());
    }

    /** Reads a String value; null when it is not set. */
    static String GetStringValue(AActivitySpace space, String key) {
        Object value = space.GetValue(key);
        return (null == value) ? null : value.toString();
    }

    /** Returns a new PTURL of the URL text stored under the key, or null when none is stored. */
    static PTURL GetURLValue(AActivitySpace space, String key) {
        String url = GetStringValue(space, key);
        return (null == url) ? null : new PTURL(url);
    }

    /** Returns a new PTURL <code>&lt;base&gt;server.pt?open=&lt;classId&gt;&amp;objID=&lt;objectId&gt;</code>. */
    static PTURL NewOpenerURL(AActivitySpace space, int classId, int objectId) {
        String base = space.GetCurrentNormalizedBaseURL();
        PTURL url = new PTURL((null == base ? "" : base) + "server.pt");
        url.AddControlParameter("open", classId);
        url.AddControlParameter("objID", objectId);
        return url;
    }
}
