/*
 * Renders the follow-up search text box, pre-filled with the current search string. The box takes
 * its name from the tag-scope variable that the enclosing FollowupFormTag sets before rendering
 * its body. On each key press it calls handleKeyDownPTSWR from that tag's shared javascript.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.TagType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class FollowupFormTextBoxTag extends ASearchPageTag {

	public static final String TAG_NAME = "followupformtextbox";

	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "This tag generates the search box for the follow up search, including the previous query string as a default value. This tag only works with the Search Page Adaptive Layout.", FollowUpFormTagConstants.EXAMPLE_BUTTON);

	public static final RequiredParentTag PARENT = new RequiredParentTag(FollowupFormTag.TAG);

	@Override
	public ATag Create() {
		return new FollowupFormTextBoxTag();
	}

	@Override
	public TagType GetTagType() {
		// The tag takes no body; everything it emits comes from the model, the shared variable and
		// its own attributes.
		return TagType.NO_BODY;
	}

	@Override
	public HTMLElement DisplayTag() {
		ISearchResultModelRO model = GetSearchResultModel();
		String textBoxName = XPConvert.ToString(GetStateSharedVariable(FollowupFormTag.SEARCH_INPUT_TEXT_NAME, Scope.TAG));

		XPStringBuilder strb = new XPStringBuilder();
		strb.Append("<input type=\"text\" name=\"");
		strb.Append(textBoxName);
		strb.Append("\" value=\"");
		// The previous query is escaped so that quotes or angle brackets in it cannot end the
		// value attribute early.
		strb.Append(encodeAttributeValue(model.GetSearchString()));
		strb.Append("\" onkeydown=\"handleKeyDownPTSWR(event);\"");
		// Any other attributes written on the tag, such as size="20" in the example, are copied
		// into the input after the fixed ones.
		String strXMLAttributes = GetXMLTagAttributesAsString();
		if ((strXMLAttributes != null) && (strXMLAttributes.length() > 0)) {
			strb.Append(" ");
			strb.Append(strXMLAttributes);
		}

		strb.Append("/>");
		HTMLElementCollection result = new HTMLElementCollection();
		result.AddInnerHTMLString(strb.ToString());
		return result;
	}

	/**
	 * Replaces each of the five HTML-special characters with its entity and leaves every other
	 * character unchanged; for example, a"b<c becomes a&quot;b&lt;c. Null input returns null.
	 */
	private static String encodeAttributeValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
