package com.bea.alui.taglib.basepage;

import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.TagType;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Renders the page's body content. With html="false", only the PageDisplay output is written,
 * without the before/after-form HTML or the form.
 */
public class ContentTag extends ABasePageTag {

    private static final String TAG_NAME = "content";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
            "This tag displays the body content for this page.");

    /**
	 * This attribute is used to specify if HTML and JavaScript will be displayed or not. If this is false no HTML and JS
	 * will be displayed by this tag.
	 */
    public static final OptionalTagAttribute DISPLAY_HTML = new OptionalTagAttribute(
            "html",
            "This optional boolean attribute is used to specify if HTML and JavaScript will be displayed or not. If this is false no HTML and JS will be displayed by this tag.",
            AttributeType.BOOLEAN, "true");

    /**
	 * This member is used to decide when displaying the javascript and html if we should or not ...
	 */
    private boolean _bHTML = true;

    /**
	 * This function is used by subclasses to display custom tag content. Subclasses override this and return an
	 * HTMLElement that will be inserted directly into the output stream.
	 * 
	 * @return HTMLElement
	 */
    public HTMLElement DisplayTag() {
        PlumtreeDP page = GetPlumtreeDP();
        HTMLElementCollection content = new HTMLElementCollection();
        // The attribute is read again on every call because DisplaySharedJavascript also sets this
        // field. Either method may run first. The attribute defaults to "true".
        _bHTML = GetTagAttributeAsBoolean(DISPLAY_HTML);

        // No-HTML path: only the bare PageDisplay output is returned.
        if (!_bHTML) {
            content.AddInnerHTMLElement(page.PageDisplay());
            return content;
        }

        // The output order is fixed: before-form HTML, then the form or the page display, then
        // after-form HTML. Before and after parts that are null are skipped.
        HTMLElementCollection myHTMLBeforeForm = page.DisplayHTMLBeforeForm();
        if (null != myHTMLBeforeForm) {
            content.AddInnerHTMLElement(myHTMLBeforeForm);
        }

        // Exactly one of DisplayForm or PageDisplay is added, depending on whether the page wants
        // its main form.
        if (page.GetAddMainForm()) {
            content.AddInnerHTMLElement(page.DisplayForm());
        } else {
            content.AddInnerHTMLElement(page.PageDisplay());
        }

        HTMLElementCollection myHTMLAfterForm = page.DisplayHTMLAfterForm();
        if (null != myHTMLAfterForm) {
            content.AddInnerHTMLElement(myHTMLAfterForm);
        }

        return content;
    }

    /**
	 * Returns the page's basic JavaScript when JavaScript is in use and the html attribute is true.
	 */
    public HTMLScriptCollection DisplaySharedJavascript() {
        // html defaults to true when the attribute is not given
        _bHTML = GetTagAttributeAsBoolean(DISPLAY_HTML);

        PlumtreeDP page = GetPlumtreeDP();
        // Returns null, meaning no script, when the page does not use JavaScript or html is false.
        if (page.GetUseJavascript() && _bHTML) {
            return page.GetBasicJavascript();
        }
        return null;
    }

    /**
     * This tag is available under every access style.
     */
    public boolean SupportsAccessStyle(AccessStyles _style) {
        return true;
    }

    public TagType GetTagType() {
        return TagType.NO_BODY;
    }

    public ATag Create() {
        return new ContentTag();
    }

}
