// Stand-in for the AquaLogic portal's AActivitySpace: the space a page runs in. It holds the values
// that the program (the example or a test) puts in - the current page, models, views, message strings,
// the user session and the task API's values - and hands them back.
package com.plumtree.uiinfrastructure.activityspace;

import java.util.HashMap;
import java.util.function.Function;

import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.web.IXPRequest;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;

public abstract class AActivitySpace implements IEnvironment {

    private final HashMap<String, Object> m_models = new HashMap<String, Object>();
    private final HashMap<String, IView> m_views = new HashMap<String, IView>();
    private final HashMap<String, Function<AActivitySpace, Object>> m_modelTypes = new HashMap<String, Function<AActivitySpace, Object>>();
    private final HashMap<String, String> m_strings = new HashMap<String, String>();
    private final HashMap<String, Object> m_values = new HashMap<String, Object>();
    private IDisplayPage m_currentPage;
    private AActivitySpace m_parentSpace;
    private Object m_userSession;
    private IXPRequest m_request;
    private AccessStyles m_accessStyle = AccessStyles.STANDARD;
    private String m_name;
    private String m_spaceID;
    private String m_baseURL;
    private boolean m_isSubSpace;

    protected AActivitySpace(String name, String spaceID, String baseURL) {
        m_name = name;
        m_spaceID = spaceID;
        m_baseURL = baseURL;
    }

    public String GetName() {
        return m_name;
    }

    public String GetSpaceID() {
        return m_spaceID;
    }

    public String GetCurrentNormalizedBaseURL() {
        return m_baseURL;
    }

    public boolean IsSubSpace() {
        return m_isSubSpace;
    }

    public void SetIsSubSpace(boolean isSubSpace) {
        m_isSubSpace = isSubSpace;
    }

    public AActivitySpace GetParentSpace() {
        return m_parentSpace;
    }

    public void SetParentSpace(AActivitySpace parent) {
        m_parentSpace = parent;
    }

    public IDisplayPage GetCurrentPage() {
        return m_currentPage;
    }

    public void SetCurrentPage(IDisplayPage page) {
        m_currentPage = page;
    }

    /** Returns the model held under the name, or null when the space holds none. */
    public Object GetModel(String name) {
        return m_models.get(name);
    }

    public boolean GetModelExists(String name) {
        return m_models.containsKey(name);
    }

    /** Holds the model under the name; null takes the model away. */
    public void SetModel(String name, Object model) {
        if (null == model) {
            m_models.remove(name);
        } else {
            m_models.put(name, model);
        }
    }

    /** Says how a model of the given type is made, for RegisterModel. */
    public void SetModelType(String modelType, Function<AActivitySpace, Object> factory) {
        m_modelTypes.put(modelType, factory);
    }

    /** Creates a new model of the given type and holds it under the given name. */
    public void RegisterModel(String modelType, String modelName) {
        Function<AActivitySpace, Object> factory = m_modelTypes.get(modelType);
        if (null == factory) {
            throw new XPException("Unknown model type " + modelType);
        }
        m_models.put(modelName, factory.apply(this));
    }

    /** Returns the view held under the name; throws an XPException when the space holds none. */
    public IView GetView(String name) {
        IView view = m_views.get(name);
        if (null == view) {
            throw new XPException("View " + name + " not found in activity space " + m_name);
        }
        return view;
    }

    /** Holds the view under the name; null takes the view away. */
    public void SetView(String name, IView view) {
        if (null == view) {
            m_views.remove(name);
        } else {
            m_views.put(name, view);
        }
    }

    /** Returns the text set for the id and bundle, or "bundle#id" when none was set. */
    public String GetString(int id, String bundle) {
        String text = m_strings.get(bundle + "#" + id);
        return null != text ? text : bundle + "#" + id;
    }

    public void SetString(int id, String bundle, String text) {
        m_strings.put(bundle + "#" + id, text);
    }

    public Object GetUserSession() {
        return m_userSession;
    }

    public void SetUserSession(Object session) {
        m_userSession = session;
    }

    public IXPRequest GetCurrentHTTPRequest() {
        return m_request;
    }

    public void SetCurrentHTTPRequest(IXPRequest request) {
        m_request = request;
    }

    public AccessStyles GetAccessStyle() {
        return m_accessStyle;
    }

    public void SetAccessStyle(AccessStyles style) {
        m_accessStyle = style;
    }

    /** Returns a value of the portal's own (the task API's and the configuration's), or null. */
    public Object GetValue(String key) {
        return m_values.get(key);
    }

    public void SetValue(String key, Object value) {
        m_values.put(key, value);
    }
}
