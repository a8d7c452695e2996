package com.bea.alui.example;

import java.util.List;

/**
 * The demo portal's state for the page.
 */
public class KDPageDemo {

    public static void Fill(DemoSpace space, List<String> options) {
    }
}
