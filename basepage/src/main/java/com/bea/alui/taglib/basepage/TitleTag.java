package com.bea.alui.taglib.basepage;

import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.TagType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

/**
 * Writes the current page's form title. The page has to extend PlumtreeDP.
 */
public class TitleTag extends ABasePageTag {

    private static final String TAG_NAME = "title";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "This tag displays the page title.");

    /**
	 * This function is used by subclasses to display custom tag content. Subclasses override this and return an
	 * HTMLElement that will be inserted directly into the output stream.
	 * 
	 * @return HTMLElement
	 */
    public HTMLElement DisplayTag() {
        HTMLElementCollection title = new HTMLElementCollection();

        PlumtreeDP page = GetPlumtreeDP();
        // The title goes through AddInnerHTMLEncodedString rather than being added as a raw HTML
        // string.
        title.AddInnerHTMLEncodedString(page.GetFormTitle());

        return title;
    }

    public TagType GetTagType() {
        return TagType.NO_BODY;
    }

    public boolean SupportsAccessStyle(AccessStyles _style) {
        return true;
    }

    public ATag Create() {
        return new TitleTag();
    }

}
