/*
 * Writes the page's HTML body element around the tag's processed body. Attributes written on the
 * tag are copied onto the body element. When the page uses JavaScript, any onload value is merged
 * with the page's own onload script. Between the opening and closing body tags it places the
 * processed tag body and, with JavaScript on, the page's initialize-events script.
 */
package com.bea.alui.taglib.basepage;

import com.plumtree.openfoundation.util.IXPEnumerator;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openfoundation.util.XPStringUtility;
import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class PageBodyTag extends ABasePageTag {

    private static final String TAG_NAME = "pagebody";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
            "This tag displays the body tag for this page"
                    + " and initializes page JavaScript."
                    + " HTML tag attributes for the body tag can be added as normal XML attributes"
                    + " and they will get processed and added to the body tag.");

    public HTMLElement DisplayTag() {
        PlumtreeDP page = GetPlumtreeDP();
        String strOnLoadValue = "";
        String strXMLAttributes = null;

        // Get the value for the onload
        IXPEnumerator names = GetXMLTagAttributeNames();
        // The name is matched case-insensitively, and if onload appears more than once the last
        // value wins.
        while (names.MoveNext()) {
            if (XPStringUtility.CompareIgnoreCase((String) names.GetCurrent(), "onload") == 0) {
                strOnLoadValue = GetXMLTagAttribute((String) names.GetCurrent());
            }
        }

        // If there is an onload we need to get all the values individually and rebuild the string
        if (strOnLoadValue.length() > 0) {
            // When onload was given, the attribute string is rebuilt by hand without it, so it is
            // not written twice; for example class="x" onload="f()" becomes class="x".
            names = GetXMLTagAttributeNames();
            XPStringBuilder attributes = new XPStringBuilder();
            while (names.MoveNext()) {
                if (XPStringUtility.CompareIgnoreCase((String) names.GetCurrent(), "onload") != 0) {
                    // Separates pairs with single spaces but adds none before the first pair.
                    if (attributes.GetLength() > 0) {
                        attributes.Append(" ");
                    }
                    attributes.Append((String) names.GetCurrent()).Append("=\"").Append(GetXMLTagAttribute((String) names.GetCurrent())).Append(
                            "\"");
                }
            }
            strXMLAttributes = attributes.ToString();
        } else {
            // With no onload, the framework's own attribute string is used as is.
            strXMLAttributes = GetXMLTagAttributesAsString();
        }

        String strOnLoad = "";
        // Without JavaScript on the page, strOnLoad stays empty and any onload given on the tag is
        // dropped.
        if (page.GetUseJavascript()) {
            String strOnLoadPageValue = page.GetOnLoad();
            if (strOnLoadPageValue != null) {
                // The page's onload runs before the tag's onload, and a semicolon is inserted only
                // when the page value lacks one; "init()" and "f()" give "init();f()".
                if (XPStringUtility.EndsWith(strOnLoadPageValue, ";")) {
                    strOnLoadValue = strOnLoadPageValue + strOnLoadValue;
                } else {
                    strOnLoadValue = strOnLoadPageValue + ";" + strOnLoadValue;
                }
            }
            if (strOnLoadValue != null && strOnLoadValue.length() > 0) {
                strOnLoad = " onload=\"" + strOnLoadValue + "\"";
            } else {
                strOnLoad = "";
            }
        }

        String strOpenTag;
        // Yields, for example, <body onload="init();f()" class="x">, with the onload part always
        // first.
        if (strXMLAttributes != null && strXMLAttributes.length() > 0) {
            strOpenTag = "<body" + strOnLoad + " " + strXMLAttributes + ">";
        } else {
            strOpenTag = "<body" + strOnLoad + ">";
        }

        String strCloseTag = "</body>";

        HTMLElementCollection body = new HTMLElementCollection();

        // add the body open tag
        body.AddInnerHTMLString(strOpenTag);

        // add any child content the user has defined.
        body.AddInnerHTMLElement(ProcessTagBody());

        // add any initialize events Java script.
        if (page.GetUseJavascript()) {
            // Placed after the tag body content, just before the closing tag.
            body.AddInnerHTMLElement(page.GetInitializeEventsJavaScript());
        }

        // add the body close tag
        body.AddInnerHTMLString(strCloseTag);
        return body;
    }

    public boolean SupportsAccessStyle(AccessStyles _style) {
        return true;
    }

    public ATag Create() {
        return new PageBodyTag();
    }

}
