// Stand-in for the AquaLogic portal's Adaptive Layout tag engine: registers tag libraries, parses a page
// layout, runs each tag it finds and writes the HTML the tags return, with their JavaScript.
package com.plumtree.portaluiinfrastructure.tags;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.plumtree.openfoundation.util.XPException;
import com.plumtree.portaluiinfrastructure.tags.data.IDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class TagEngine {

    private static final Pattern TAG_PATTERN = Pattern.compile(
            "<(/?)pt:([A-Za-z0-9_]+)\\.([A-Za-z0-9_]+)((?:\\s+[^\\s=/>]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*(/?)>");
    private static final Pattern ATTRIBUTE_PATTERN = Pattern.compile("([^\\s=]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

    /** One prototype tag per "prefix.name". */
    private final LinkedHashMap<String, ATag> m_tags = new LinkedHashMap<String, ATag>();
    private LinkedHashMap<String, Object> m_lastVariables = new LinkedHashMap<String, Object>();

    /**
     * Registers the library whose LIBRARY field the class holds: its tags are the concrete ATag classes of the
     * same package that have a static TAG.
     */
    public void RegisterLibrary(Class<?> libraryClass) {
        String prefix;
        try {
            prefix = ((TagLibraryMetaData) libraryClass.getField("LIBRARY").get(null)).GetName();
        } catch (ReflectiveOperationException e) {
            throw new XPException("No LIBRARY in " + libraryClass.getName(), e);
        }
        for (Class<?> tagClass : FindClasses(libraryClass)) {
            if (!ATag.class.isAssignableFrom(tagClass) || Modifier.isAbstract(tagClass.getModifiers())) {
                continue;
            }
            try {
                Field tagField = tagClass.getField("TAG");
                if (!Modifier.isStatic(tagField.getModifiers())) {
                    continue;
                }
                String key = prefix + "." + ((ITagMetaData) tagField.get(null)).GetName();
                if (m_tags.containsKey(key)) {
                    throw new XPException("The tag pt:" + key + " is registered twice.");
                }
                m_tags.put(key, (ATag) tagClass.getDeclaredConstructor().newInstance());
            } catch (NoSuchFieldException e) {
                // not a tag of the library
            } catch (ReflectiveOperationException e) {
                throw new XPException("Cannot register " + tagClass.getName(), e);
            }
        }
    }

    /** Returns the registered tag names, "prefix.name". */
    public List<String> GetTagNames() {
        return new ArrayList<String>(m_tags.keySet());
    }

    private static List<Class<?>> FindClasses(Class<?> libraryClass) {
        String packagePath = libraryClass.getPackage().getName().replace('.', '/');
        ClassLoader loader = libraryClass.getClassLoader();
        List<String> names = new ArrayList<String>();
        try {
            URL location = libraryClass.getProtectionDomain().getCodeSource().getLocation();
            File root = new File(location.toURI());
            if (root.isDirectory()) {
                File[] files = new File(root, packagePath).listFiles();
                for (File file : files) {
                    names.add(packagePath + "/" + file.getName());
                }
            } else {
                try (JarFile jar = new JarFile(root)) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
                        names.add(entries.nextElement().getName());
                    }
                }
            }
            List<Class<?>> classes = new ArrayList<Class<?>>();
            for (String name : names) {
                String inPackage = name.startsWith(packagePath + "/") ? name.substring(packagePath.length() + 1) : "";
                if (inPackage.endsWith(".class") && inPackage.indexOf('/') < 0) {
                    classes.add(Class.forName((packagePath + "/" + inPackage).replace('/', '.').replace(".class", ""), true, loader));
                }
            }
            return classes;
        } catch (Exception e) {
            throw new XPException("Cannot read the classes of " + libraryClass.getPackage().getName(), e);
        }
    }

    /** Renders the layout in the space: returns the page's HTML. */
    public String Render(String layout, AActivitySpace space) {
        Run run = new Run(space);
        String html = run.RenderNodes(Parse(layout), null);
        m_lastVariables = run.GetSharedVariables();
        StringBuilder scripts = new StringBuilder();
        for (String script : run.m_scripts) {
            scripts.append(script);
        }
        int end = html.lastIndexOf("</body>");
        return end < 0 ? html + scripts : html.substring(0, end) + scripts + html.substring(end);
    }

    /** Returns the shared variables that the tags of the last render stored, by key, in the order stored. */
    public Map<String, Object> GetSharedVariables() {
        return m_lastVariables;
    }

    /** Parses the layout into text and the registered tags, nested as written. */
    private List<Object> Parse(String layout) {
        List<Object> top = new ArrayList<Object>();
        List<TagNode> open = new ArrayList<TagNode>();
        Matcher matcher = TAG_PATTERN.matcher(layout);
        int position = 0;
        while (matcher.find()) {
            String key = matcher.group(2) + "." + matcher.group(3);
            if (!m_tags.containsKey(key)) {
                continue;
            }
            List<Object> children = open.isEmpty() ? top : open.get(open.size() - 1).m_children;
            if (matcher.start() > position) {
                children.add(layout.substring(position, matcher.start()));
            }
            position = matcher.end();
            if (matcher.group(1).length() > 0) {
                if (open.isEmpty() || !open.get(open.size() - 1).Key().equals(key)) {
                    throw new XPException("Unexpected closing tag </pt:" + key + ">.");
                }
                open.remove(open.size() - 1);
                continue;
            }
            TagNode node = new TagNode(matcher.group(2), matcher.group(3), matcher.group(4));
            children.add(node);
            if (matcher.group(5).length() == 0) {
                open.add(node);
            }
        }
        if (!open.isEmpty()) {
            throw new XPException("The tag <pt:" + open.get(open.size() - 1).Key() + "> is not closed.");
        }
        if (position < layout.length()) {
            top.add(layout.substring(position));
        }
        return top;
    }

    /** A tag as written in the layout. */
    static class TagNode {
        final String m_prefix;
        final String m_name;
        final LinkedHashMap<String, String> m_ptAttributes = new LinkedHashMap<String, String>();
        final LinkedHashMap<String, String> m_xmlAttributes = new LinkedHashMap<String, String>();
        final List<Object> m_children = new ArrayList<Object>();

        TagNode(String prefix, String name, String attributes) {
            m_prefix = prefix;
            m_name = name;
            Matcher matcher = ATTRIBUTE_PATTERN.matcher(attributes);
            while (matcher.find()) {
                String value = null != matcher.group(2) ? matcher.group(2) : matcher.group(3);
                if (matcher.group(1).startsWith("pt:")) {
                    m_ptAttributes.put(matcher.group(1).substring(3), Decode(value));
                } else {
                    m_xmlAttributes.put(matcher.group(1), value);
                }
            }
        }

        String Key() {
            return m_prefix + "." + m_name;
        }

        private static String Decode(String value) {
            return value.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        }
    }

    /** The state of one render: the space, the shared variables and the page's JavaScript. */
    class Run {
        final AActivitySpace m_space;
        final LinkedHashMap<Scope, LinkedHashMap<String, Object>> m_variables = new LinkedHashMap<Scope, LinkedHashMap<String, Object>>();
        final LinkedHashSet<String> m_scripts = new LinkedHashSet<String>();

        Run(AActivitySpace space) {
            m_space = space;
        }

        String RenderNodes(List<Object> nodes, ATag parent) {
            StringBuilder html = new StringBuilder();
            for (Object node : nodes) {
                html.append(node instanceof TagNode ? RenderTag((TagNode) node, parent) : node);
            }
            return html.toString();
        }

        private String RenderTag(TagNode node, ATag parent) {
            ATag tag = m_tags.get(node.Key()).Create();
            tag.m_run = this;
            tag.m_node = node;
            tag.m_parent = parent;
            if (!tag.SupportsAccessStyle(m_space.GetAccessStyle())) {
                return "";
            }
            for (Field field : tag.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && ATagAttribute.class.isAssignableFrom(field.getType())) {
                    try {
                        ATagAttribute attribute = (ATagAttribute) field.get(null);
                        if (null != attribute && attribute.IsRequired()) {
                            tag.GetTagAttributeAsString(attribute);
                        }
                    } catch (IllegalAccessException e) {
                        throw new XPException("Cannot read " + field, e);
                    }
                }
            }
            HTMLElement output = tag.DisplayTag();
            AddJavascript(tag.DisplaySharedJavascript());
            return null == output ? "" : output.toString();
        }

        HTMLElement RenderBody(ATag tag) {
            HTMLElementCollection body = new HTMLElementCollection();
            body.AddInnerHTMLString(RenderNodes(tag.m_node.m_children, tag));
            return body;
        }

        void AddJavascript(HTMLElement scripts) {
            if (null != scripts && scripts.toString().length() > 0) {
                m_scripts.add(scripts.toString());
            }
        }

        LinkedHashMap<String, Object> GetSharedVariables() {
            LinkedHashMap<String, Object> all = new LinkedHashMap<String, Object>();
            for (LinkedHashMap<String, Object> variables : m_variables.values()) {
                all.putAll(variables);
            }
            return all;
        }

        Object GetAnyVariable(ATag tag, String reference) {
            String name = reference.startsWith("$") ? reference.substring(1) : reference;
            String key = null;
            if (name.indexOf('.') > 0) {
                key = name.substring(name.indexOf('.') + 1);
                name = name.substring(0, name.indexOf('.'));
            }
            Object value = new State(tag).GetVariable(name, Scope.TAG);
            for (LinkedHashMap<String, Object> variables : m_variables.values()) {
                if (null == value) {
                    value = variables.get(name);
                }
            }
            if (null != key) {
                return value instanceof IDataObject ? ((IDataObject) value).GetData(key) : null;
            }
            return value;
        }

        /** The state as one tag sees it: TAG scope is the tag's own variables and its parents'. */
        class State implements ITagState {
            private final ATag m_tag;

            State(ATag tag) {
                m_tag = tag;
            }

            public void SetSharedVariable(String key, Object value, Scope scope, boolean b) {
                SetVariable(key, value, scope);
            }

            public Object GetSharedVariable(String key, Scope scope) {
                return GetVariable(key, scope);
            }

            public void SetVariable(String key, Object value, Scope scope) {
                if (scope == Scope.TAG) {
                    m_tag.m_tagVariables.put(key, value);
                } else {
                    m_variables.computeIfAbsent(scope, s -> new LinkedHashMap<String, Object>()).put(key, value);
                }
            }

            public Object GetVariable(String key, Scope scope) {
                if (scope != Scope.TAG) {
                    LinkedHashMap<String, Object> variables = m_variables.get(scope);
                    return null == variables ? null : variables.get(key);
                }
                for (ATag tag = m_tag; null != tag; tag = tag.m_parent) {
                    if (tag.m_tagVariables.containsKey(key)) {
                        return tag.m_tagVariables.get(key);
                    }
                }
                return null;
            }
        }
    }
}
