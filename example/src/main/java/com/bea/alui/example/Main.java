package com.bea.alui.example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bea.alui.taglib.basepage.BasePageTagLibraryData;
import com.bea.alui.taglib.joincommunitypageeditor.JoinCommunityPageEditorTagLibraryData;
import com.bea.alui.taglib.kdpage.KDPageTagLibraryData;
import com.bea.alui.taglib.portletpage.PortletPageTagLibraryData;
import com.bea.alui.taglib.portletpageeditor.PortletPageEditorTagLibraryData;
import com.bea.alui.taglib.searchpage.SearchPageTagLibraryData;
import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.portaluiinfrastructure.tags.TagEngine;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

/**
 * The example start: does the portal's part. It registers the six tag libraries, builds the demo portal's state,
 * renders a layout file and prints the HTML, then each shared variable that the layout's tags stored.
 *
 * Usage: Main [--page=NAME] [--without=MODEL_OR_VIEW ...] [--section508] [--mypage] [--search] [--browsebysearch] [--advancedsearch] [--drilldown] LAYOUT_FILE
 */
public class Main {

    private static final Class<?>[] LIBRARIES = { BasePageTagLibraryData.class, JoinCommunityPageEditorTagLibraryData.class,
            KDPageTagLibraryData.class, PortletPageTagLibraryData.class, PortletPageEditorTagLibraryData.class, SearchPageTagLibraryData.class };

    public static void main(String[] args) throws Exception {
        List<String> options = new ArrayList<String>();
        String file = null;
        for (String arg : args) {
            if (arg.startsWith("--")) {
                options.add(arg);
            } else {
                file = arg;
            }
        }
        if (null == file) {
            System.err.println("Usage: Main [--page=NAME] [--without=MODEL_OR_VIEW ...] [--section508] [--mypage] [--search] [--browsebysearch] [--advancedsearch] [--drilldown] LAYOUT_FILE");
            System.exit(2);
        }
        String page = new File(file).getName().replaceFirst("\\.[^.]*$", "");
        options.add(0, "--page=" + page);
        String layout = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        System.out.println(Run(layout, options.toArray(new String[0])));
    }

    /** Renders the layout on the demo portal that the options describe; returns the HTML, then the stored variables. */
    public static String Run(String layout, String... options) {
        return Render(layout, DemoPortal.Create(options));
    }

    /** Renders the layout in the space with every library registered; returns the HTML, then the stored variables. */
    public static String Render(String layout, AActivitySpace space) {
        TagEngine engine = new TagEngine();
        for (Class<?> library : LIBRARIES) {
            engine.RegisterLibrary(library);
        }
        StringBuilder out = new StringBuilder(engine.Render(layout, space));
        Map<String, Object> variables = engine.GetSharedVariables();
        if (!variables.isEmpty()) {
            out.append("\n--- shared variables ---");
        }
        for (Map.Entry<String, Object> variable : variables.entrySet()) {
            out.append('\n').append(variable.getKey()).append(" =");
            Describe(out, variable.getValue(), "  ");
        }
        return out.toString();
    }

    /** Writes a value: a list item by item, anything else (a data object as its key=value pairs) as its text. */
    private static void Describe(StringBuilder out, Object value, String indent) {
        if (!(value instanceof IXPList)) {
            out.append(' ').append(value);
            return;
        }
        IXPList list = (IXPList) value;
        out.append(" (").append(list.GetSize()).append(" items)");
        for (int i = 0; i < list.GetSize(); i++) {
            out.append('\n').append(indent).append('[').append(i).append(']');
            Describe(out, list.GetElement(i), indent + "  ");
        }
    }
}
