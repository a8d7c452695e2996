/*
 * Publishes the search's current items-per-page value to tags nested inside this tag, and emits
 * the JavaScript that reloads the results with a new page size. DisplayTag reads the page size
 * from the search result model and converts it to a string. It stores that string under
 * selectedValue in a HashtableDataObject, saved as a shared variable named by the id attribute in
 * the chosen scope, and then renders the body. DisplaySharedJavascript uses the same model to
 * build a results URL. It wraps that URL in a script that defines the function named by the
 * onchange attribute.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.PaginationControl;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ILinkElement;
import com.plumtree.xpshared.htmlelements.HTMLAnchor;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * Stores the currently selected number of items per page of the search
 * results in a data object, and provides the javascript used to change it.
 */
public class ItemsPerPageDataTag extends ASearchPageTag
{
   /** The XML element name for this class */
   public static final String TAG_NAME = "itemsperpagedata";

   /** The example description for this tag. */
   public static final String EXAMPLE =  EncodeForTagDoc
         (
         "<select><br>" +
         "&nbsp;<pt:searchpage.itemsperpagedata pt:id=\"pageSize\"/><br>" +
         "&nbsp;<pt:core.comment>This collection contains the page size list meta-data.</pt:core.comment><br>" +
         "&nbsp;<pt:logic.collection pt:key=\"pagesizes\"><br>" +
         "&nbsp;&nbsp;<pt:logic.data size=\"10\"/><br>" +
         "&nbsp;&nbsp;<pt:logic.data size=\"20\"/><br>" +
         "&nbsp;</pt:logic.collection><br>" +
         "&nbsp;<pt:logic.foreach pt:data=\"pagesizes\" pt:var=\"thissize\"><br>" +
         "&nbsp;&nbsp;<pt:logic.intexpr pt:expr=\"($pageSize.selectedValue) == ($thissize.size)\" pt:key=\"selectedOption\"/><br>" +
         "&nbsp;&nbsp;<pt:logic.if pt:expr=\"$selectedOption\"><br>" +
         "&nbsp;&nbsp;&nbsp;<pt:logic.iftrue><pt:core.html pt:tag=\"option\" selected value=\"$thissize.size\"><br>" +
         "&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.value pt:value=\"$thissize.size\"/><br>" +
         "&nbsp;&nbsp;&nbsp;</pt:core.html></pt:logic.iftrue><br>" +
         "&nbsp;&nbsp;&nbsp;<pt:logic.iffalse><pt:core.html pt:tag=\"option\" value=\"$thissize.size\"><br>" +
         "&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.value pt:value=\"$thissize.size\"/><br>" +
         "&nbsp;&nbsp;&nbsp;</pt:core.html></pt:logic.iffalse><br>" +
         "&nbsp;&nbsp;</pt:logic.if><br>" +
         "&nbsp;</pt:logic.foreach><br>" +
         "</select>"
         );

   /** HashtableDataObject key that stores the selected value */
   public static final String SELECTED_VALUE   = "selectedValue";

   /** The denotation that describes this tag */
   public static final ITagMetaData TAG = new TagMetaData(
      TAG_NAME,
      "Stores the currently select number of items per page in a Data Object with the key " +
      SELECTED_VALUE + ". " +
      "This tag only works with the Search Page Adaptive Layout.",
      EXAMPLE);

   /** The id of the HashtableDataObject */
   public static final RequiredTagAttribute ID = new RequiredTagAttribute("id",
         "The name of the variable in memory where the DO data created by this tag is stored. " +
         "Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. " +
         "Multiple data tags can share the same ID, in which case they are added to a list in the order " +
         "they were processed.  " +
         "The following attribute is added to this Data Object: " +
         SELECTED_VALUE + " - The value of the currently selected page size or -1 if none is selected.",
         AttributeType.STRING);

   /** The scope of the stored data */
   public static final OptionalTagAttribute SCOPE = new OptionalTagAttribute("scope",
         "The scope used to store the data. See the Logic tag library for a list of all available scopes. ",
         AttributeType.STRING,
         Scope.PORTLET_REQUEST.toString());

   /** The optional onchange */
   public static final OptionalTagAttribute ON_CHANGE = new OptionalTagAttribute("onchange",
         "The onchange function name that triggers the change of page size. Requires the new value as a parameter.",
         AttributeType.STRING,
         "changeItemsPerPage");

   /**                                       
	* @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()                                                         
	*/                                                                 
   public ATag Create()
   {
      // Returns a new instance that carries none of this instance's attribute values or state.
      return new ItemsPerPageDataTag();
   }

   /**
	* @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
	*/
   public HTMLElement DisplayTag()
   {
      // The model is the single source for both the page size stored here and the sort order used
      // by the script below.
      ISearchResultModelRO model = GetSearchResultModel();

      int pageSize = model.GetItemsPerPage();

      HashtableDataObject htObject = new HashtableDataObject();
      // The size is stored as text, for example 20 becomes "20". The example markup compares it
      // with each option's size through logic.intexpr.
      htObject.SetData(SELECTED_VALUE,XPConvert.ToString(pageSize));

      // The id attribute is required, so a variable name is always available. When the scope
      // attribute is omitted it defaults to the portlet request scope.
      String strDataReference = GetTagAttributeAsString(ID);
      Scope tagScope = Scope.GetScope(GetTagAttributeAsString(SCOPE));

      // add variable to memory - last param... overwrite yes or no....
      GetState().SetSharedVariable(strDataReference,htObject,tagScope,true);

      // The body is processed only after the shared variable is written, so nested tags can read
      // $id.selectedValue. Rendering the body first would leave those references without data.
      return ProcessTagBody();
   }

   /**
    * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplaySharedJavascript()
    */
   public HTMLScriptCollection DisplaySharedJavascript()
   {
      // The cast assumes the tag runs inside an activity space, which provides the environment for
      // PaginationControl.makeURL.
      AActivitySpace asOwner = (AActivitySpace)GetEnvironment();

      ISearchResultModelRO model = GetSearchResultModel();
      String sortOrder = model.GetSortOrder();

      // Keeping the current sort order and fixing the start row at 1 means a page-size change
      // keeps the ordering but jumps back to the first page. A user viewing row 41 would land on
      // row 1 again.
      ILinkElement url = PaginationControl.makeURL(model,
            asOwner, "", sortOrder, 1 /* start row */ );
      // The script below adds the chosen size to the end of this URL's href. For example,
      // changeItemsPerPage(20) loads the href followed by "20", so the "num" argument is added
      // last to take that value.
      url.AddControlArgument("num");

      String onchange = GetTagAttributeAsString(ON_CHANGE);

      XPStringBuilder sb = new XPStringBuilder();

      // The function is assigned to a bare name taken from the onchange attribute, which defaults
      // to changeItemsPerPage. Markup must call it with the new size as its single parameter.
      sb.Append(onchange).Append(" = function(value){\n");
      sb.Append("    var url = '" + ((HTMLAnchor)url.GetURLAsHTMLElement()).GetHRef() + "' + value\n");
      sb.Append("\t   window.location = url;\n");
      sb.Append("}\n");

      HTMLScript script = new HTMLScript("text/javascript");
      script.AddInnerHTMLString(sb.ToString());

      HTMLScriptCollection collection = new HTMLScriptCollection();
      collection.AddInnerHTMLElement(script);

      return collection;
   }

}
