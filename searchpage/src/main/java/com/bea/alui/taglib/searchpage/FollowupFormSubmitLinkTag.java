/*
 * Renders the tag body as a link that submits the enclosing follow-up form through the
 * submitSearchPTSWR function, which FollowupFormTag emits in its shared javascript.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class FollowupFormSubmitLinkTag extends ASearchPageTag {

	public static final String TAG_NAME = "followupformsubmitlink";

	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "Generates an HTML anchor to submit the follow up search form. This tag only works with the Search Page Adaptive Layout.", FollowUpFormTagConstants.EXAMPLE_LINK);

	/**
	 * Must sit inside the follow-up form tag, which both defines the submit function and supplies
	 * the form it submits.
	 */
	public static final RequiredParentTag PARENT = new RequiredParentTag(FollowupFormTag.TAG);

	@Override
	public ATag Create() {
		return new FollowupFormSubmitLinkTag();
	}

	@Override
	public HTMLElement DisplayTag() {
		// Generate link that calls the Javascript function to submit the form
		HTMLElementCollection result = new HTMLElementCollection();
		// The onclick returns false so the href of # is not followed. submitSearchPTSWR then
		// checks the query and either submits the form or shows an alert.
		result.AddInnerHTMLString("<a onclick=\"submitSearchPTSWR(); return false;\" href=\"#\">");
		result.AddInnerHTMLElement(ProcessTagBody());
		result.AddInnerHTMLString("</a>");

		return result;
	}

}
