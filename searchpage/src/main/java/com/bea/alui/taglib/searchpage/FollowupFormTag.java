/*
 * Renders the follow-up search form for the search results page, plus the javascript that checks
 * and submits it. DisplayTag writes the opening form element with routing hidden inputs and stores
 * the query input name and a submit onclick snippet in tag scope. It then renders the body, where
 * the child tags read those values, and closes the form. DisplaySharedJavascript finds the form by
 * the same name attribute and picks the same query input name, so the two methods must stay in
 * step.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.reflect.XPIllegalAccessException;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RelatedChildTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.helpers.ConfigService;
import com.plumtree.xpshared.htmlelements.HTMLComment;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class FollowupFormTag extends ASearchPageTag {

    private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"), "com.bea.alui.taglib.searchpage.FollowupFormTag");

    /**
     * These are the form name and id used when the author gives none. The shared javascript finds
     * the form through document.<name>, so the name chosen here decides which form gets checked.
     */
    private static final String DEFAULT_NAME = "PTSWR";

    private static final String DEFAULT_ID = "PTSWR";

    /**
     * These are tag-scope variable keys. The text box takes its name from the first, and authors
     * can bind a button's onclick to the second.
     */
    public static final String SEARCH_INPUT_TEXT_NAME = "searchinputtextname";

    public static final String ON_CLICK = "onclick";

    public static final ITagMetaData TAG = new TagMetaData(FollowUpFormTagConstants.TAG_NAME, "Generates a search form with the previous search query and allows users to either modify their existing search or do a new search. This tag only works with the Search Page Adaptive Layout.", FollowUpFormTagConstants.EXAMPLE_BUTTON);

    public static final RelatedChildTag FOLLOWUPFORMTEXTBOX = new RelatedChildTag(FollowupFormTextBoxTag.TAG);

    public static final RelatedChildTag FOLLOWUPFORMDATA = new RelatedChildTag(FollowupFormDataTag.TAG);

    public static final RelatedChildTag FOLLOWUPFORMSUBMITLINK = new RelatedChildTag(FollowupFormSubmitLinkTag.TAG);

    @Override
    public ATag Create() {
	return new FollowupFormTag();
    }

    @Override
    public HTMLElement DisplayTag() {
	AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
	ISearchResultModelRO model = GetSearchResultModel();
	String formName = GetXMLTagAttribute("name");
	String formId = GetXMLTagAttribute("id");

	if ((formName == null) || (formName.length() == 0)) {
	    formName = DEFAULT_NAME;
	}
	if ((formId == null) || (formId.length() == 0)) {
	    formId = DEFAULT_ID;
	}

	// Create HTML that submits PTSWR form using OnSubmit
	XPStringBuilder strb = new XPStringBuilder();
	strb.Append("<form name=\"");
	strb.Append(formName);
	strb.Append("\" id=\"");
	strb.Append(formId);
	// A browser form submit is gated by checkSearchPTSWR, which blocks an empty query.
	strb.Append("\" onsubmit=\"return checkSearchPTSWR();\" ");
	strb.Append("action=\"");
	// The action is this activity space's application base URL, built from the normalized base
	// URL, the space name and whether the space is a subspace.
	strb.Append(getFormAction(asOwner));
	strb.Append("\" method=\"get\">");
	// For a basic search, the hidden inputs name the current space, its id, the swr control and
	// the current result key. For an advanced search, they name the SearchResult space and the
	// bannerstart control instead.
	if (!model.isAdvancedSearch()) {
	    addHiddenInputHTML(strb, "in_hi_space", "in_hi_space", asOwner.GetName());
	    addHiddenInputHTML(strb, "in_hi_spaceID", "in_hi_spaceID", asOwner.GetSpaceID());
	    addHiddenInputHTML(strb, "in_hi_control", "in_hi_control", "swr");
	    addHiddenInputHTML(strb, "in_hi_key", "in_hi_key", model.GetCurrentKey());
	} else {
	    addHiddenInputHTML(strb, "in_hi_space", "in_hi_space", "SearchResult");
	    addHiddenInputHTML(strb, "in_hi_control", "in_hi_control", "bannerstart");
	}
	// Passing null as the id leaves out the id attribute, so this input is sent by name only.
	addHiddenInputHTML(strb, "in_hi_model_mode", null, "browse");

	// Store the name of the text box that holds the search query
	String inputTextName;
	// The advanced-search query box is in_tx_query and the basic one is in_tx_addquery.
	// DisplaySharedJavascript repeats this choice so its check looks for the same field.
	if (model.isAdvancedSearch()) {
	    inputTextName = "in_tx_query";
	} else {
	    inputTextName = "in_tx_addquery";
	}
	// Both variables must be set before ProcessTagBody below, because the text box reads its input
	// name from tag scope while it renders.
	try {
	    SetStateSharedVariable(SEARCH_INPUT_TEXT_NAME, inputTextName, Scope.TAG, true);
	    SetStateSharedVariable(ON_CLICK, "submitSearchPTSWR(); return false;", Scope.TAG, true);
	} catch (XPIllegalAccessException xpiae) {
	    String strError = GetName() + " Tag needs edit access to the variable " + SEARCH_INPUT_TEXT_NAME;
	    log.Error(xpiae, strError);
	    return new HTMLComment(strError);
	}

	HTMLElementCollection result = new HTMLElementCollection();
	result.AddInnerHTMLString(strb.ToString());

	result.AddInnerHTMLElement(ProcessTagBody());

	result.AddInnerHTMLString("</form>");
	return result;
    }

    @Override
    public HTMLScriptCollection DisplaySharedJavascript() {
	AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
	String formName = GetXMLTagAttribute("name");
	if ((formName == null) || (formName.length() == 0)) {
	    formName = DEFAULT_NAME;
	}
	ISearchResultModelRO model = GetSearchResultModel();
	String inputTextName;
	if (model.isAdvancedSearch()) {
	    inputTextName = "in_tx_query";
	} else {
	    inputTextName = "in_tx_addquery";
	}

	XPStringBuilder strb = new XPStringBuilder();
	addFormJavascript(strb, formName, inputTextName, asOwner);
	HTMLScript script = new HTMLScript("text/javascript");
	script.AddInnerHTMLString(strb.ToString());
	HTMLScriptCollection collection = new HTMLScriptCollection();
	collection.AddInnerHTMLElement(script);
	return collection;
    }

    /**
     * checkSearchPTSWR returns true only when the named form contains the query input with a
     * non-empty value; if the input is missing, it also returns false. submitSearchPTSWR submits
     * only after that check passes and otherwise shows an alert. handleKeyDownPTSWR runs the same
     * check for key code 13, Enter, and returns true for every other key.
     */
    private void addFormJavascript(XPStringBuilder strb, String formName, String inputTextName, AActivitySpace asOwner) {
	strb.Append("\n");
	strb.Append("function checkSearchPTSWR() {\n");
	strb.Append("var searchForm = document.");
	strb.Append(formName);
	strb.Append(";\n");
	strb.Append("for (var i = 0; i < searchForm.elements.length; i++) {\n");
	strb.Append("if (searchForm.elements[i].name == \"");
	strb.Append(inputTextName);
	strb.Append("\") {\n");
	strb.Append("if (searchForm.elements[i].value == \"\") {\n");
	strb.Append("return false;\n");
	strb.Append("}\n");
	strb.Append("return true;\n");
	strb.Append("}\n");
	strb.Append("}\n");
	strb.Append("return false;\n");
	strb.Append("}\n");
	strb.Append("function submitSearchPTSWR() {\n");
	strb.Append("if (checkSearchPTSWR()) {\n");
	strb.Append("var searchForm = document.");
	strb.Append(formName);
	strb.Append(";\n");
	strb.Append("searchForm.submit();\n");
	strb.Append("} else {\n");
	strb.Append("alert('");
	// The alert text comes from the ptmsgs_portalinfrastructure string set. It is encoded for
	// javascript because it sits inside a single-quoted literal.
	strb.Append(SearchPageTagLibraryData.EncodeForJavaScript(asOwner.GetString(468, "ptmsgs_portalinfrastructure")));
	strb.Append("');\n");
	strb.Append("}\n");
	strb.Append("}\n");
	strb.Append("function handleKeyDownPTSWR(evt) {\n");
	strb.Append("evt = (evt) ? evt : ((event) ? event : null);\n");
	strb.Append("if (evt.keyCode == 13){\n");
	strb.Append("if (checkSearchPTSWR()) {\n");
	strb.Append("return true;\n");
	strb.Append("} else {\n");
	strb.Append("alert('");
	strb.Append(SearchPageTagLibraryData.EncodeForJavaScript(asOwner.GetString(468, "ptmsgs_portalinfrastructure")));
	strb.Append("');\n");
	strb.Append("return false;\n");
	strb.Append("}\n");
	strb.Append("}\n");
	strb.Append("return true;\n");
	strb.Append("}\n");
    }

    private void addHiddenInputHTML(XPStringBuilder strb, String name, String id, String value) {
	strb.Append("<input type=\"hidden\" ");
	if (id != null) {
	    strb.Append("id=\"");
	    strb.Append(id);
	    strb.Append("\" ");
	}
	strb.Append("name=\"");
	strb.Append(name);
	strb.Append("\" value=\"");
	strb.Append(value);
	strb.Append("\"/>");
    }

    private String getFormAction(AActivitySpace asOwner) {
	return ConfigService.getInstance().GetApplicationBaseURLToAS(asOwner.GetCurrentNormalizedBaseURL(), asOwner.GetName(), asOwner.IsSubSpace());
    }
}
