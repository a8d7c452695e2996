package com.bea.alui.example;

import java.util.List;

/**
 * The demo portal's state for the page.
 */
public class PortletPageEditorDemo {

    public static void Fill(DemoSpace space, List<String> options) {
    }
}
