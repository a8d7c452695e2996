// Stand-in for the AquaLogic portal's ATag: the base class of every tag. The engine (TagEngine) creates each
// tag, hands it its environment, attributes, state and body, and runs DisplayTag().
package com.plumtree.portaluiinfrastructure.tags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.plumtree.openfoundation.util.IXPEnumerator;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public abstract class ATag {

    TagEngine.Run m_run;
    TagEngine.TagNode m_node;
    ATag m_parent;
    final HashMap<String, Object> m_tagVariables = new HashMap<String, Object>();

    protected ATag() {
    }

    public abstract HTMLElement DisplayTag();

    public abstract ATag Create();

    public boolean SupportsAccessStyle(AccessStyles style) {
        return true;
    }

    public TagType GetTagType() {
        return TagType.BODY;
    }

    public HTMLScriptCollection DisplaySharedJavascript() {
        return null;
    }

    /** Encodes text for the tag documentation. */
    public static String EncodeForTagDoc(String s) {
        return XPHttpUtility.HtmlEncode(s);
    }

    protected IEnvironment GetEnvironment() {
        return m_run.m_space;
    }

    protected ITagState GetState() {
        return m_run.new State(this);
    }

    protected String GetName() {
        return m_node.m_name;
    }

    /** Returns the pt: attribute's value, or its default when it is absent; a required one must be given. */
    protected String GetTagAttributeAsString(ATagAttribute attribute) {
        Map<String, String> attributes = m_node.m_ptAttributes;
        if (attributes.containsKey(attribute.GetName())) {
            return attributes.get(attribute.GetName());
        }
        if (attribute.IsRequired()) {
            throw new XPIllegalArgumentException("The required attribute pt:" + attribute.GetName() + " is missing from the tag pt:"
                    + m_node.m_prefix + "." + m_node.m_name + ".");
        }
        return attribute.GetDefaultValue();
    }

    protected int GetTagAttributeAsInt(ATagAttribute attribute) {
        return XPConvert.ToInteger(GetTagAttributeAsString(attribute));
    }

    protected boolean GetTagAttributeAsBoolean(ATagAttribute attribute) {
        return "true".equalsIgnoreCase(GetTagAttributeAsString(attribute));
    }

    /** Returns the value of the element's plain (non pt:) attribute, or null. */
    protected String GetXMLTagAttribute(String name) {
        return m_node.m_xmlAttributes.get(name);
    }

    protected IXPEnumerator GetXMLTagAttributeNames() {
        final ArrayList<String> names = new ArrayList<String>(m_node.m_xmlAttributes.keySet());
        return new IXPEnumerator() {
            private int m_index = -1;

            public boolean MoveNext() {
                return ++m_index < names.size();
            }

            public Object GetCurrent() {
                return names.get(m_index);
            }
        };
    }

    /** Returns the plain attributes as name="value" text, "" when there are none. */
    protected String GetXMLTagAttributesAsString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> attribute : m_node.m_xmlAttributes.entrySet()) {
            text.append(text.length() > 0 ? " " : "").append(attribute.getKey()).append("=\"").append(attribute.getValue()).append('"');
        }
        return text.toString();
    }

    /** Runs the tags in this tag's body and returns the body's output. */
    protected HTMLElement ProcessTagBody() {
        return m_run.RenderBody(this);
    }

    protected void AddJavascript(HTMLScriptCollection scripts) {
        m_run.AddJavascript(scripts);
    }

    protected void SetStateSharedVariable(String key, Object value, Scope scope, boolean b) {
        GetState().SetSharedVariable(key, value, scope, b);
    }

    protected Object GetStateSharedVariable(String key, Scope scope) {
        return GetState().GetSharedVariable(key, scope);
    }

    /** Resolves a "$name" or "$name.key" reference to a variable of any scope, or null. */
    protected Object GetAnyStateVariable(String reference) {
        return m_run.GetAnyVariable(this, reference);
    }
}
