/*
 * Publishes the current sort order of the page's search result model as a shared variable, then
 * renders the tag body. It requires the environment to be an activity space holding a model
 * registered as SearchResult, and it fails otherwise.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPIllegalStateException;
import com.plumtree.portaluiinfrastructure.search.ISearchResultModel;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class CurrentSortByPropertyIdDataTag
  extends ATag
{
  public static final ITagMetaData TAG = new TagMetaData("currsortpropid", "Sets a data value with the current portlet selection sort by property.");
  public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id", "The name of the variable in memory where the DO data created by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed. ", AttributeType.STRING);
  public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope", "The scope used to store the data. See the Logic tag library for a list of all available scopes. ", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
  
  public HTMLElement DisplayTag()
  {
    // The environment must be an AActivitySpace, or this cast throws ClassCastException.
    AActivitySpace env = (AActivitySpace)GetEnvironment();
    ISearchResultModel searchModel = (ISearchResultModel)env.GetModel("SearchResult");
    // A missing model is reported with an explicit exception rather than letting the GetSortOrder
    // call fail on a null reference.
    if (searchModel == null) {
      throw new XPIllegalStateException("This tag requires a page with the SearchResultModel. None was found in the current ActivitySpace.");
    }
    String strPropId = searchModel.GetSortOrder();
    
    // The value is stored exactly as GetSortOrder returns it, so consumers read whatever the model
    // holds.
    GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_ID), strPropId, Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE)), false);
    
    // The body is processed only after the variable is set, so nested tags can read the sort
    // property ID.
    return ProcessTagBody();
  }
  
  public ATag Create()
  {
    return new CurrentSortByPropertyIdDataTag();
  }
}
