/*
 * Builds the data behind a search-page "type filter" drop-down and the JavaScript that applies a
 * choice. DisplayTag reads the selected type filter from the search result model and builds a list
 * of name/value options: a localized leading entry with value -1, then object types taken in the
 * order SearchObjectTypes supplies. It stores a summary object under the tag's id and the option
 * list under a derived key, both in the chosen scope, and then processes the tag body so nested
 * tags can read them. DisplaySharedJavascript emits a page-level function, named by the onchange
 * attribute, that goes to a filter URL with the chosen value appended.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.SearchObjectTypes;
import com.plumtree.portaluiinfrastructure.search.SearchResultModel;
import com.plumtree.portaluiinfrastructure.search.TypeFilterControl;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.server.IPTSession;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ILinkElement;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Relies on the inherited GetSearchResultModel for both the selected filter and the URL, so both
 * outputs reflect the same search.
 */
public class TypeFilterDataTag extends ASearchPageTag {
  public final static String TAG_NAME = "typefilterdata";

  /**
   * The sample markup loops over the list named by $typeFilter.typesKey and marks an option
   * selected when its value equals selectedValue; it calls filterType, which is the default name
   * from ON_CHANGE.
   */
  public final static String EXAMPLE = ATag
      .EncodeForTagDoc("<form name=\"item-type\"><br>&nbsp;<pt:searchpage."
          + TAG_NAME
          + " pt:id=\"typeFilter\"/><br>&nbsp;<select class=\"ali-kd-search-pulldown\" onchange=\"filterType(this.value); return false;\"><br>&nbsp;&nbsp;<pt:logic.foreach pt:data=\"$typeFilter."
          + TypeFilterDataTag.TYPES_KEY
          + "\" pt:var=\"option\"><br>&nbsp;&nbsp;&nbsp;<pt:logic.variable pt:key=\"optionValue\" pt:value=\"$option."
          + TypeFilterDataTag.VALUE
          + "\"/><br>&nbsp;&nbsp;&nbsp;<pt:logic.intexpr pt:expr=\"($typeFilter."
          + TypeFilterDataTag.SELECTED_VALUE
          + ") == ($optionValue)\" pt:key=\"selectedOption\"/><br>&nbsp;&nbsp;&nbsp;<pt:logic.if pt:expr=\"$selectedOption\"><br>&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.iftrue><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<pt:core.html pt:tag=\"option\" selected value=\"$option."
          + TypeFilterDataTag.VALUE
          + "\"><pt:logic.value pt:value=\"$option."
          + TypeFilterDataTag.NAME
          + "\"/></pt:core.html><br>&nbsp;&nbsp;&nbsp;&nbsp;</pt:logic.iftrue><br>&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.iffalse><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<pt:core.html pt:tag=\"option\" value=\"$option."
          + TypeFilterDataTag.VALUE
          + "\"><pt:logic.value pt:value=\"$option."
          + TypeFilterDataTag.NAME
          + "\"/></pt:core.html><br>&nbsp;&nbsp;&nbsp;&nbsp;</pt:logic.iffalse><br>&nbsp;&nbsp;&nbsp;</pt:logic.if><br>&nbsp;&nbsp;</pt:logic.foreach><br>&nbsp;</select><br></form>");

  /**
   * Holds the selected filter as a string; it is "-1" when it matches the leading entry.
   */
  public final static String SELECTED_VALUE = "selectedValue";

  /**
   * Its value in the data object is not the list itself but the shared-variable name of the list,
   * for example "typeFilteroption" for the id "typeFilter".
   */
  public final static String TYPES_KEY = "typesKey";

  public final static String NAME = "name";

  public final static String VALUE = "value";

  /*
   * Tag Meta Data
   */
  public final static ITagMetaData TAG = new TagMetaData(
      TAG_NAME,
      "Generates the data describing the type filter list on the current page, and stores it in memory using the variable name specified by the <code>"
          + "id"
          + "</code> attribute. It also stores the list of type filter options under a key available in the data object. This tag only works with the Search Page Adaptive Layout.",
      EXAMPLE);

  public final static RequiredTagAttribute ID = new RequiredTagAttribute(
      "id",
      "The name of the variable in memory where the DO data created by this tag is stored. Specify this ID in the data attribute (most commonly the "
          + "DATAVAR attribute) for any display tag consuming DO data. Multiple data tags can share the same ID, in which case they are added to a list in "
          + "the order they were processed. "
          + " The following attributes are added to this Data Object: <code>"
          + SELECTED_VALUE
          + "</code> - the value of the currently selected type or " + "-1"
          + " if none is selected, and <code>" + TYPES_KEY
          + "</code> - the key used to store the list of filter types in memory. Each data object in the filter type list has a <code>" + NAME
          + "</code> and a <code>" + VALUE + "</code> that can be retrieved.", 
          AttributeType.STRING);
  
  /**
   * Both shared variables written by DisplayTag go into this one scope.
   */
  public final static OptionalTagAttribute SCOPE = new OptionalTagAttribute(
      "scope",
      "The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
      AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

  /**
   * Page markup must call the function by this same name, or the select's onchange handler finds
   * nothing to run.
   */
  public final static OptionalTagAttribute ON_CHANGE = new OptionalTagAttribute(
          "onchange", "The name to use for the onchange javascript that this tag will create.",
          AttributeType.STRING, "filterType");
          
  public ATag Create() {
    return new TypeFilterDataTag();
  }

  /**
   * Returns whatever ProcessTagBody produces; this tag writes no markup of its own and only
   * publishes data for its body.
   */
  public HTMLElement DisplayTag() {
    AActivitySpace space = (AActivitySpace) GetEnvironment();
    
    ISearchResultModelRO searchResultModel = GetSearchResultModel();
    
    int selectedFilter = searchResultModel.GetSelectedTypeFilter();
    
    // The leading option is added before the loop, so the list is never empty, even when no type
    // passes the checks.
    IXPList optionsList = new XPArrayList();
    HashtableDataObject htOption = new HashtableDataObject();
    htOption.SetData(NAME, space.GetString(817, "ptmsgs_portaladminmsgs"));
    htOption.SetData(VALUE, "-1");
    optionsList.Add(htOption);
    
    int[] classIds = SearchObjectTypes.GetOrderedSearchObjectTypes();
    // Only the first maxToDisplay entries of the ordered type array are considered; the cap rises
    // from 8 to 29 only when the user has the right and the search is advanced.
    int maxToDisplay = 8;
    // users with activity right 30 get the full type list on advanced search
    boolean bShouldDisplayAdminObjects = ((IPTSession) space.GetUserSession()).GetSessionInfo().
        CheckForActivityRight(30);
    if (bShouldDisplayAdminObjects && searchResultModel.isAdvancedSearch())  {
      maxToDisplay = 29;
    } 
  
    // Example: with the cap of 8, indexes 0 to 7 are checked, and dropping 515 and, without
    // collaboration, 10005 and 10007 leaves between 1 and 9 options in total.
    for (int i = 0; i < maxToDisplay; i++) {
      boolean display = true;
      
      // types 10005 and 10007 depend on collaboration; type 515 is never listed
      if (classIds[i] == 10005 || classIds[i] == 10007) {
        display = searchResultModel.CollabInstalled();
      } else if (classIds[i] == 515) {
        display = false;
      }
      
      if (display) {
        htOption = new HashtableDataObject();
        htOption.SetData(NAME, GetDisplayableNameForType(classIds[i]));
        // Values are stored as strings, in the same form as SELECTED_VALUE, so the page can
        // compare them directly.
        htOption.SetData(VALUE, XPConvert.ToString(classIds[i]));
        
        optionsList.Add(htOption);
      }
    }
    
    String strDataReference = GetTagAttributeAsString(ID);
    
    // Store the data where the data exists,
    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(SCOPE));

    //Create a HashtableDataObject to stash.
    String optionKey = strDataReference + "option";
    
    HashtableDataObject htObject = new HashtableDataObject();    
    htObject.SetData(SELECTED_VALUE, XPConvert.ToString(selectedFilter));
    htObject.SetData(TYPES_KEY, optionKey);
    
    // add the type filter object and its options to the state
    GetState().SetSharedVariable(strDataReference, htObject, tagScope, true);
    GetState().SetSharedVariable(optionKey, optionsList, tagScope, true);
      
    return ProcessTagBody();
  }
  
  /**
   * Maps a class id to its label: the pairs 10005/10007 and 10004/10006 each share one
   * common-message string, 10000 to 10003 each have their own, and any other id is passed to
   * SearchResultModel.getDisplayableNameForType.
   */
  private String GetDisplayableNameForType(int classID)
  {
    AActivitySpace space = (AActivitySpace) GetEnvironment();
    
    String displayableName;
    switch (classID) {
    case 10005:
    case 10007:
      displayableName = space.GetString(237, "ptmsgs_portalcommonmsgs");
      break;
    case 10004:
    case 10006:
      displayableName = space.GetString(238, "ptmsgs_portalcommonmsgs");
      break;
    case 10000:
      displayableName = space.GetString(239, "ptmsgs_portalcommonmsgs");
      break;
    case 10001:
      displayableName = space.GetString(240, "ptmsgs_portalcommonmsgs");
      break;
    case 10002:
      displayableName = space.GetString(241, "ptmsgs_portalcommonmsgs");
      break;
    case 10003:
      displayableName = space.GetString(242, "ptmsgs_portalcommonmsgs");
      break;
    default:
      displayableName = SearchResultModel.getDisplayableNameForType(space, classID);
    }
    return displayableName;
  }

  @Override
  public HTMLScriptCollection DisplaySharedJavascript() {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    
    ISearchResultModelRO model = GetSearchResultModel();
    
    ILinkElement url = TypeFilterControl.makeURL(model, asOwner);
    // add special filter control argument 
    url.AddControlArgument("filterId");
    
    String onchange = GetTagAttributeAsString(ON_CHANGE);

    // This code creates a javascript function that takes one parameter, that value to search for, and sends it back to the server
    // using the view argument filterId. 
    // Assuming that the onchange param was 'myFilter' it would result in code that looks like this:
    //   myFilter = function(value){
    //       var url = 'http://localhost:8080/portal/server.pt?space=x&control=77149&filterId=' + value
    //       window.location = url;
    //   }
    XPStringBuilder sb = new XPStringBuilder();
    sb.Append(onchange).Append(" = function(value){\n");   
    // The href is placed inside single quotes in the script, and the value is concatenated after
    // it without encoding, so the option values must already be URL-ready.
    sb.Append("    var url = '" + ((HTMLAnchor) url.GetURLAsHTMLElement()).GetHRef() + "' + value\n");
    sb.Append("\t   window.location = url;\n");
    sb.Append("}\n");
    
    HTMLScript script = new HTMLScript("text/javascript");
    script.AddInnerHTMLString(sb.ToString());
    
    // The single script element is returned in a collection, which is the return type this
    // override must supply.
    HTMLScriptCollection collection = new HTMLScriptCollection();
    collection.AddInnerHTMLElement(script);
    
    return collection;
  }



}
