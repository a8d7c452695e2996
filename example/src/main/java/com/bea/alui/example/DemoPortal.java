package com.bea.alui.example;

import java.util.Arrays;
import java.util.List;

import com.plumtree.uiinfrastructure.constants.AccessStyles;

/**
 * Builds the demo portal's state for one page: the base page that every page has, then the models and views of
 * the page that --page names (basepage, joincommunitypageeditor, kdpage, portletpage, portletpageeditor,
 * searchpage). --section508 displays the page in that access style; --without=NAME takes a model or view away.
 */
public class DemoPortal {

    public static DemoSpace Create(String... options) {
        List<String> list = Arrays.asList(options);
        DemoSpace space = new DemoSpace("DemoPortal", "1");
        BasePageDemo.Fill(space, list);
        String page = "basepage";
        for (String option : list) {
            if (option.startsWith("--page=")) {
                page = option.substring("--page=".length());
            }
        }
        if ("joincommunitypageeditor".equals(page)) {
            JoinCommunityDemo.Fill(space, list);
        } else if ("kdpage".equals(page)) {
            KDPageDemo.Fill(space, list);
        } else if ("portletpage".equals(page)) {
            PortletPageDemo.Fill(space, list);
        } else if ("portletpageeditor".equals(page)) {
            PortletPageEditorDemo.Fill(space, list);
        } else if ("searchpage".equals(page)) {
            SearchPageDemo.Fill(space, list);
        }
        for (String option : list) {
            if (option.startsWith("--without=")) {
                space.SetModel(option.substring("--without=".length()), null);
                space.SetView(option.substring("--without=".length()), null);
            }
        }
        if (list.contains("--section508")) {
            space.SetAccessStyle(AccessStyles.SECTION_508);
        }
        return space;
    }
}
