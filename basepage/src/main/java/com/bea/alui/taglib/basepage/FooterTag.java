/*
 * Renders the current page's footer as a tag with no body. It looks up the activity space's
 * NavigationModel and returns that model's footer element unchanged. The tag accepts every access
 * style, and Create hands the framework a fresh instance.
 */
package com.bea.alui.taglib.basepage;

import com.plumtree.openfoundation.util.XPException;
import com.plumtree.portalpages.common.uiparts.INavigationModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.TagType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class FooterTag extends ABasePageTag {

    private static final String TAG_NAME = "footer";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
            "This tag displays the footer content for this page.");

    /**
	 * This function is used by subclasses to display custom tag content. Subclasses override this and return an
	 * HTMLElement that will be inserted directly into the output stream.
	 * 
	 * @return HTMLElement
	 */
    public HTMLElement DisplayTag() {
        HTMLElementCollection myFooterHTML = null;
        // The model is fetched by the name NavigationModel and cast to its read-only interface, so
        // a model of another type fails the cast here.
        INavigationModelRO navModel = (INavigationModelRO) ((AActivitySpace) GetEnvironment()).GetModel("NavigationModel");
        if (navModel != null) {
            myFooterHTML = navModel.GetFooterElement();
        } else {
            // A missing model means the activity space was not set up, so rendering stops with an
            // exception instead of returning an empty footer.
            throw new XPException("Navigation Model is null, ActivitySpace did not initialize properly");
        }

        return myFooterHTML;
    }

    public TagType GetTagType() {
        return TagType.NO_BODY;
    }

    public boolean SupportsAccessStyle(AccessStyles _style) {
        return true;
    }

    public ATag Create() {
        return new FooterTag();
    }

}
