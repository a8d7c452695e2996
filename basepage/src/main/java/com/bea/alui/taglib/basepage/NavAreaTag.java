/*
 * Renders one navigation area of a PlumtreeDP page, chosen by the required area attribute. The
 * area name maps to a NavAreaEnum, and the page's navigation scheme picks a nav type. The nav type
 * names a view, which the activity space supplies, and the tag outputs that view's HTML and
 * JavaScript. When no view applies, the tag body is rendered instead. Unlike the other base page
 * tags, it extends ATag directly and keeps its own page lookup.
 */
package com.bea.alui.taglib.basepage;

import com.plumtree.openfoundation.util.XPException;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portalpages.common.uiparts.ITypes;
import com.plumtree.portalpages.common.uiparts.NavigationCommonHelpers;
import com.plumtree.portalpages.common.uiparts.PlumtreeDP;
import com.plumtree.portaluiinfrastructure.navtype.INavTypes;
import com.plumtree.portaluiinfrastructure.navtype.NavAreaEnum;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.IDisplayPage;
import com.plumtree.uiinfrastructure.activityspace.IView;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class NavAreaTag extends ATag {

    private static final String TAG_NAME = "navarea";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
            "This tag displays the required html for this navigational area.");

    /**
	 * This attribute is used to specify the location of the navigation area.
	 */
    public static final RequiredTagAttribute AREA;
    static {
        // The attribute's documentation lists every NavAreaEnum value, so it stays in step with
        // the enum; for values A, B and C the loop appends "A, B, and C.".
        XPStringBuilder attrdoc = new XPStringBuilder("This attribute is used to specify the location of the navigation area." + 
                " The allowable values for this attribute are: ");
        for (int i = 0; i < NavAreaEnum.m_navAreaEnums.length; i++) {
            attrdoc.Append((i < NavAreaEnum.m_navAreaEnums.length - 1 ? NavAreaEnum.m_navAreaEnums[i].toString() + ", " : "and "
                    + NavAreaEnum.m_navAreaEnums[i].toString() + "."));
        }
        AREA = new RequiredTagAttribute("area", attrdoc.toString(), AttributeType.STRING);
    }

    /**
	 * This function just returns the current PlumtreeDP being displayed.
	 * 
	 * @return PlumtreeDP
	 */
    protected PlumtreeDP GetPlumtreeDP() {
        AActivitySpace space = ((AActivitySpace) GetEnvironment());
        IDisplayPage basePage = space.GetCurrentPage();
        if (!(basePage instanceof PlumtreeDP)) {
            // Pages that are not PlumtreeDP instances are rejected with an XPException naming the
            // page.
            throw new XPException(TAG_NAME + " tag can only be used with " + "pages that extend PlumtreeDP.  " + basePage.GetName()
                    + " does not.");
        }
        return (PlumtreeDP) basePage;
    }

    /**
	 * This function gets the correct nav area view to display
	 * 
	 * @return IView
	 */
    private IView GetNavAreaView() {
        PlumtreeDP page = GetPlumtreeDP();

        String sArea = GetTagAttributeAsString(AREA);
        NavAreaEnum navArea = null;

        if (null != sArea) {
            navArea = NavAreaEnum.GetNavArea(sArea);
            // An unknown area name is not an error; returning null makes DisplayTag fall back to
            // the tag body.
            if (navArea == null) {
                return null;
            }

            // The environment is cast to ITypes to find the nav type for the page's navigation
            // scheme, and that nav type decides which view serves this area.
            INavTypes navType = ((ITypes) GetEnvironment()).GetNavType(page.GetNavScheme());
            String strView = navType.GetNavAreaView(navArea);
            // A nav type with no view for this area also yields null, which gives the same
            // fallback to the tag body.
            if (strView == null) {
                return null;
            }

            // view cannot be null if it's returned
            IView navAreaView;
            navAreaView = ((AActivitySpace) GetEnvironment()).GetView(strView);
            if (null == navAreaView) {
                // A view name that resolves to no view is treated as an error and stops rendering.
                throw new XPException("Navigation view for the area " + sArea + " is null");
            }

            return navAreaView;
        } else {
            // Reached only when the area attribute has no value.
            throw new XPException("Value for area attribute " + sArea + " is not valid.");
        }
    }

    /**
	 * This function is used by subclasses to display custom tag content. Subclasses override this and return an
	 * HTMLElement that will be inserted directly into the output stream.
	 * 
	 * @return HTMLElement
	 */
    public HTMLElement DisplayTag() {
        HTMLElementCollection navCol = new HTMLElementCollection();

        // When a view is found it supplies the area's HTML; otherwise the tag's own body is
        // processed and output.
        if (GetNavAreaView() != null) {
            // call the Display in the tag
            navCol.AddInnerHTMLElement(GetNavAreaView().Display());
        } else {
            navCol.AddInnerHTMLElement(ProcessTagBody());
        }

        // display the javascript
        AddJavascript(DisplayJavascript());

        return navCol;
    }

    public HTMLScriptCollection DisplaySharedJavascript() {
        // the nav javascript includes
        HTMLScriptCollection result = new HTMLScriptCollection();

        // The includes come from the same nav type that GetNavAreaView uses, found through the
        // page's navigation scheme.
        INavTypes navType = ((ITypes) GetEnvironment()).GetNavType(GetPlumtreeDP().GetNavScheme());
        result.AddInnerHTMLElement(navType.JavaScriptIncludes((AActivitySpace) GetEnvironment()));

        // the URL template parse function
        HTMLScript urlTemplateScript = new HTMLScript("text/javascript");
        // The parse function is wrapped in its own text/javascript script element before it joins
        // the collection.
        urlTemplateScript.AddInnerHTMLString(NavigationCommonHelpers.writeURLTemplateParseFunction((AActivitySpace) GetEnvironment()));
        result.AddInnerHTMLElement(urlTemplateScript);

        return result;
    }

    /**
	 * This function calls the nav area view to get the correct Javascript for this area.
	 * 
	 * @return HTMLScriptCollection
	 */
    public HTMLScriptCollection DisplayJavascript() {
        // Mirrors DisplayTag: with no view, no area script is produced and null is returned.
        if (GetNavAreaView() != null) {
            HTMLScriptCollection result = new HTMLScriptCollection();
            result.AddInnerHTMLElement(GetNavAreaView().DisplayJavascript());
            return result;
        } else {
            return null;
        }
    }

    public boolean SupportsAccessStyle(AccessStyles _style) {

        // Styles are matched by access ID, so only the standard and Section 508 styles render this
        // area and any other style is refused.
        return (_style.GetAccessID() == AccessStyles.STANDARD.GetAccessID() || _style.GetAccessID() == AccessStyles.SECTION_508.GetAccessID());
    }

    public ATag Create() {
        return new NavAreaTag();
    }
}
