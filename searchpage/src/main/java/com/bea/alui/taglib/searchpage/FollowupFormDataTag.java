/*
 * Prepares the data a page author needs to build the within-results option list of the follow-up
 * search form, then renders the tag body. It reads the search result model and turns each option
 * from the search results view into a name/value data object. It then publishes two shared
 * variables: one under the author's id that describes the form input, and one that holds the
 * option list. Body tags, such as the foreach in the example, reach the list through the key
 * recorded in the first variable.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portalpages.browsing.search.results.FollowupSearchView;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLOption;

public class FollowupFormDataTag extends ASearchPageTag {

	public static final String TAG_NAME = "followupformdata";

	public static final String INPUT_NAME = "inputName";

	public static final String FOLLOWUP_OPTIONS_KEY = "followupOptionsKey";

	public static final String NAME = "name";

	public static final String VALUE = "value";

	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "Stores the data necessary to build the follow up search form. This tag only works with the Search Page Adaptive Layout.", FollowUpFormTagConstants.EXAMPLE_BUTTON);

	/**
	 * Requires an enclosing follow-up form tag, so the select built from this data is submitted
	 * with that form.
	 */
	public static final RequiredParentTag PARENT = new RequiredParentTag(FollowupFormTag.TAG);

	public static final RequiredTagAttribute ID = new RequiredTagAttribute("id",
			"The name of the variable in memory where the DO data created by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed.  The following attributes are added to this Data Object: inputName - returns the name to be used to submit the form with the value selected, followupOptionsKey - contains the key used to store the list of follow up search options in memory. Each data object in the follow up search option list has a 'name' and a 'value' that can be retrieved.",
			AttributeType.STRING);

	public static final OptionalTagAttribute SCOPE = new OptionalTagAttribute("scope",
			"The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
			AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

	@Override
	public ATag Create() {
		return new FollowupFormDataTag();
	}

	@Override
	public HTMLElement DisplayTag() {
		AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
		// Throws before any variable is stored when this is not a search results page.
		ISearchResultModelRO model = GetSearchResultModel();

		// Build the list of data objects that contain the options
		// available for follow up search
		IXPList dataObjectList = new XPArrayList();
		// Each element is an HTMLOption: its display HTML becomes the name and its value becomes
		// the submitted value. An empty options list still stores an empty list rather than
		// nothing.
		IXPList optionsList = FollowupSearchView.GetWithinResultsOptions(model, asOwner);
		for (int i = 0; i < optionsList.GetSize(); i++) {
			HTMLOption option = (HTMLOption) optionsList.GetElement(i);
			HashtableDataObject htOption = new HashtableDataObject();
			htOption.SetData(NAME, option.GetInnerHTMLDisplayString());
			htOption.SetData(VALUE, option.GetValue());
			dataObjectList.Add(htOption);
		}

		// Retrieve tag attributes
		String strDataReference = GetTagAttributeAsString(ID);
		// The scope attribute defaults to the portlet request scope. Both variables below are
		// stored in the same scope.
		Scope tagScope = Scope.GetScope(GetTagAttributeAsString(SCOPE));

		// Create key for storing list of follow up search options
		String optionKey = strDataReference + "option";

		// Store the input name used to submit the selected follow up option
		// & the key of the list of follow up search options
		HashtableDataObject htObject = new HashtableDataObject();
		// The form submits the selected option under in_se_withinresults. The option list is
		// stored under the id plus the suffix option, so id followupData gives the key
		// followupDataoption. Authors read that key back through followupOptionsKey instead of
		// hard-coding it.
		htObject.SetData(INPUT_NAME, "in_se_withinresults");
		htObject.SetData(FOLLOWUP_OPTIONS_KEY, optionKey);
		// Both variables are stored before the body is processed, so nested tags can resolve $id
		// references while they render.
		GetState().SetSharedVariable(strDataReference, htObject, tagScope, true);
		GetState().SetSharedVariable(optionKey, dataObjectList, tagScope, true);

		return ProcessTagBody();
	}
}
