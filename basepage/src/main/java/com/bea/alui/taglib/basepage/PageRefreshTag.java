package com.bea.alui.taglib.basepage;

import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.TagType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Writes the current page's meta refresh element. It takes no body and supports every access
 * style; on the demo page it gives a refresh of 300.
 */
public class PageRefreshTag extends ABasePageTag {

    private static final String TAG_NAME = "pagerefresh";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
            "This tag displays the meta refresh tag for this page.  This is usually only necessary for MyPages.");

    /**
	 * This function is used by subclasses to display custom tag content. Subclasses override this and return an
	 * HTMLElement that will be inserted directly into the output stream.
	 * 
	 * @return HTMLElement
	 */
    public HTMLElement DisplayTag() {
        PlumtreeDP page = GetPlumtreeDP();
        return page.GetMetaRefresh();
    }

    public boolean SupportsAccessStyle(AccessStyles _style) {
        return true;
    }

    public TagType GetTagType() {
        // NO_BODY: any body content is not processed for this tag.
        return TagType.NO_BODY;
    }

    public ATag Create() {
        return new PageRefreshTag();
    }

}
