package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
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

/**
 * The order that results are displayed on the page
 * The possible order options are:
 * <ul>
 * <li>Relevance</li>
 * <li>Name</li>
 * <li>Date Last Modified</li>
 * </ul>
 */
public class SortFormDataTag extends ASearchPageTag
{
   /** The XML element name for this class */
   public static final String TAG_NAME = "sortformdata";
   
   /** HashtableDataObject key that stores the name of the form input */
   public static final String INPUT_NAME   = "inputName";

   /** HashtableDataObject key from the <code>sortOptions</code> attribute */
   public static final String SORT_OPTIONS_KEY    = "sortOptionsKey";

   /** HashtableDataObject key from the <code>onchange</code> attribute */
   public static final String ON_CHANGE    = "onchange";

   /** HashtableDataObject key from the <code>selectedValue</code> attribute */
   public static final String SELECTED_VALUE   = "selectedValue";

   /** HashtableDataObject key from the <code>name</code> attribute */
   public static final String NAME   = "name";

   /** HashtableDataObject key from the <code>value</code> attribute */
   public static final String VALUE  = "value";

   /** The denotation that describes this tag */
   public static final ITagMetaData TAG = new TagMetaData(
      TAG_NAME,
      "Generates the data describing the sort option list on this page, " +
      "and stores it in memory using the variable name specified by the " +
      "<code>id</code> attribute. " +
      "It also stores the list of sort options under a key available in the data object. " +
      "This tag only works with the Search Page Adaptive Layout.",
      SortFormTagConstants.EXAMPLE);

   /** The constraint on the parent for this tag */
   public static final RequiredParentTag PARENT = new RequiredParentTag(SortFormTag.TAG);

   /** The id of the HashtableDataObject */
   public static final RequiredTagAttribute ID = new RequiredTagAttribute("id",
         "The name of the variable in memory where the DO data created by this tag is stored. " +
         "Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. " +
         "Multiple data tags can share the same ID, in which case they are added to a list in the order " +
         "they were processed.  " +
         "The following attributes are added to this Data Object: <br/>" +
         "<ul>" +
         "<li><code>" + INPUT_NAME + "</code> - The name to be used to submit the form with the value selected.</li>" +
         "<li><code>" + SELECTED_VALUE + "</code> - The value of the currently selected type or -1 if none is selected.</li>" +
         "<li><code>" + ON_CHANGE + "</code> - The onchange function name to trigger the javascript to submit the form.</li>" +
         "<li><code>" + SORT_OPTIONS_KEY + "</code> - The key used to store the list of sort options in memory. Each " +
         "data object in the sort option list has a <code>" + NAME + "</code> and a <code>" + VALUE +
         "</code> that can be retrieved.</li>" +
         "</ul>",
         AttributeType.STRING);

   /** The scope of the stored data */
   public static final OptionalTagAttribute SCOPE = new OptionalTagAttribute("scope",
         "The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
         AttributeType.STRING,
         Scope.PORTLET_REQUEST.toString());
   
   /**                                       
	* @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()                                                         
	*/                                                                 
   public ATag Create()
   {
      return new SortFormDataTag();
   }

   /**
	* @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
	*/
   public HTMLElement DisplayTag()
   {
      // Create the sort options list
      IXPList optionsList = new XPArrayList();

      // Create necessary variables
      AActivitySpace owner = (AActivitySpace) GetEnvironment();
      ISearchResultModelRO model = GetSearchResultModel();

      String sortOrder = model.GetSortOrder();
      // A single space stands for the relevance order. It must equal the VALUE of the first option
      // so the template can select it, and any sort order other than "1" or "-4" falls back to it.
      String selectedOption = " ";

      // 1 is by name, -4 is by date last modified.  Otherwise default is relevance
      if (sortOrder.equals("1"))
      {
         selectedOption = "name";
      }
      else if (sortOrder.equals("-4"))
      {
         selectedOption = "lastmodified";
      }

      // create data object to represent the <option> element for default sort order
      HashtableDataObject htOption = new HashtableDataObject();
      // Options are added in display order: relevance, name, last modified. The foreach in the
      // template renders them in list order.
      htOption.SetData(NAME,owner.GetString(
         819,
         "ptmsgs_portalbrowsingmsgs"));
      htOption.SetData(VALUE," ");
      optionsList.Add(htOption);

      // create data object to represent the <option> element for sort by name.
      htOption = new HashtableDataObject();
      htOption.SetData(NAME,owner.GetString(
         825,
         "ptmsgs_portalbrowsingmsgs"));
      // Must match the selectedOption assigned for sort order "1", or the name option is never
      // marked selected.
      htOption.SetData(VALUE,"name");
      optionsList.Add(htOption);

      // create data object to represent the <option> element for sort by last modified date.
      htOption = new HashtableDataObject();
      htOption.SetData(NAME,owner.GetString(
         820,
         "ptmsgs_portalbrowsingmsgs"));
      // Must match the selectedOption assigned for sort order "-4", or this option is never marked
      // selected.
      htOption.SetData(VALUE,"lastmodified");
      optionsList.Add(htOption);

      // now that we have the option list - stored it in memory
      String strDataReference = GetTagAttributeAsString(ID);
      Scope tagScope = Scope.GetScope(GetTagAttributeAsString(SCOPE));

      // The list key is derived from the id, e.g. id "sortData" gives "sortDataoption", so tags
      // with different ids keep separate option lists.
      String optionKey = strDataReference + "option";

      HashtableDataObject htObject = new HashtableDataObject();
      htObject.SetData(SELECTED_VALUE,selectedOption);
      htObject.SetData(SORT_OPTIONS_KEY,optionKey);
      // The input name is fixed rather than taken from an attribute, and the template names its
      // select element from it.
      htObject.SetData(INPUT_NAME,"in_se_OrganizationMenu");
      // The template appends "();" to this name to build the select's onchange call, giving
      // "submitROR();".
      htObject.SetData(ON_CHANGE,"submitROR");

      // add variable to memory - last param... overwrite yes or no....
      GetState().SetSharedVariable(strDataReference,htObject,tagScope,true);

      // now that we have a DO w/an option key
      // add the newly constructed list of sort options to memory....
      // last param... overwrite yes or no....
      GetState().SetSharedVariable(optionKey,optionsList,tagScope,true);

      // Both the data object and the option list are stored before the body runs, so the body can
      // resolve $id.sortOptionsKey.
      return ProcessTagBody();
   }

}
