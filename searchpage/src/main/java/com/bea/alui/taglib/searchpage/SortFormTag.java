/*
 * Renders the search-results sort form and its supporting script, using the activity space's
 * OrganizationView for the form targets and the scripts. DisplayTag builds a GET form, lets the
 * view add its target inputs, and then nests the processed body, usually a sortformdata tag and a
 * select, inside the form. DisplaySharedJavascript asks the same view for scripts keyed by form
 * name. Both methods must resolve the name the same way, falling back to ReorganizeResults.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.portalpages.browsing.search.results.OrganizationView;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RelatedChildTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLForm;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

public class SortFormTag extends ASearchPageTag {
	/** The XML element name for this class */
	public static final String TAG_NAME = "sortform";

	/** Default name of the form */
	private static final String DEFAULT_NAME = "ReorganizeResults";

	/** Default id of the form */
	private static final String DEFAULT_ID = "ReorganizeResults";

	/** The denotation that describes this tag */
	public static final ITagMetaData TAG = new TagMetaData(
			TAG_NAME,
			"Displays the form and javascript necessary to change the search " +
					"results sort order. This tag only works with the Search Page Adaptive Layout.",
			SortFormTagConstants.EXAMPLE);

	/** The related child tag for this tag */
	public static final RelatedChildTag SORTFORMOPTIONS = new RelatedChildTag(SortFormDataTag.TAG);

	/**
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
	 */
	public ATag Create() {
		return new SortFormTag();
	}

	/**
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
	 */
	public HTMLElement DisplayTag() {
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();

		// A missing or empty name attribute falls back to the default. The same rule is repeated
		// in DisplaySharedJavascript so the scripts target this form.
		String formName = GetXMLTagAttribute("name");
		if (formName == null || formName.length() == 0) {
			formName = DEFAULT_NAME;
		}
		String formId = GetXMLTagAttribute("id");
		if (formId == null || formId.length() == 0) {
			formId = DEFAULT_ID;
		}

		HTMLForm orgForm = new HTMLForm(formId);
		orgForm.SetMethod("get");
		orgForm.SetName(formName);

		// The cast and the later calls assume the activity space has registered a view under
		// "OrganizationView".
		OrganizationView orgView = (OrganizationView) asOwner.GetView("OrganizationView");
		
		orgView.addTargetsToOrganizationForm(orgForm, false);

		// The body is added after the target inputs, so the select produced by the body sits
		// inside the same form.
		orgForm.AddInnerHTMLElement(ProcessTagBody());
		return orgForm;
	}

	/**
	 * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplaySharedJavascript()
	 */
	public HTMLScriptCollection DisplaySharedJavascript() {
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
		OrganizationView orgView = (OrganizationView) asOwner.GetView("OrganizationView");

		String formName = GetXMLTagAttribute("name");
		if (formName == null || formName.length() == 0) {
			formName = DEFAULT_NAME;
		}

		// The scripts are looked up by name, not id, so an id attribute alone does not change
		// which form they address.
		HTMLScript script = orgView.GetOrganizationFormScripts(formName);
		HTMLScriptCollection collection = new HTMLScriptCollection();
		collection.AddInnerHTMLElement(script);
		return collection;
	}
}
