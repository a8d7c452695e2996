/*
 * Builds the URL for the add-portlets flyout editor and publishes it as a shared variable instead
 * of rendering markup. DisplayTag picks the My Page or the community flyout URL depending on the
 * current page. When a sort-properties list is named, it adds that list's object IDs as a
 * comma-separated SearchReturnProps parameter, plus a SortPropID for each entry flagged as a
 * default order. It always adds MaxResultColumns and stores the URL under the id attribute in the
 * requested scope, so tags processed afterwards can read it through their data attribute.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUICommon;
import com.plumtree.taskapi.portalui.TaskAPIUICommunity;
import com.plumtree.taskapi.portalui.TaskAPIUIMyPages;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class AddPortletsFlyoutActionDataTag
  extends ATag
{
  public static final ITagMetaData TAG = new TagMetaData("addportletsflyoutdata", "URL to add Portlet Flyout Editor on MyPages or Community pages. (The flyout editor allows users to add and remove portlets from the current page.) ");
  public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id", "The name of the variable in memory where the PTURL DO data created by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming PTURL DO data. Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed. ", AttributeType.STRING);
  public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope", "The scope used to store the data. See the Logic tag library for a list of all available scopes. ", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
  public static final OptionalTagAttribute SORTSPROPS = new OptionalTagAttribute("sortprops", "The name of the data variable with list of supported sort properties for portlet search result.", AttributeType.STRING, "");
  public static final OptionalTagAttribute ATTRIB_PROPSCOPE = new OptionalTagAttribute("propscope", "The scope of the portlet sort properties, portlet request by default.", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
  
  public static final OptionalTagAttribute MAX_RESULT_COLUMNS = new OptionalTagAttribute("maxresultcolumns", "The maximum number of columns used to display results. Used to make sure the search results divide evenly by the number of columns.  Also used in browse mode if there are no subfolders to display.", AttributeType.INT, "3");
  
  public HTMLElement DisplayTag()
  {
    IEnvironment env = GetEnvironment();
    IPTURL url = null;
    // Only two page kinds are distinguished here: any page that is not a My Page gets the
    // community flyout URL.
    if (TaskAPIUIMyPages.IsCurrentPageMyPage(TaskAPIUICommon.GetEnvTypeObject(env))) {
      url = TaskAPIUIMyPages.GetURLForAddMyPagePortletsFlyout(TaskAPIUICommon.GetEnvTypeObject(env));
    } else {
      url = TaskAPIUICommunity.GetURLForAddCommunityPortletsFlyout(TaskAPIUICommon.GetEnvTypeObject(env));
    }
    // An empty sortprops value, which is the default, skips all sort-property parameters.
    String propVarName = GetTagAttributeAsString(SORTSPROPS);
    XPArrayList propList = null;
    if (!"".equals(propVarName))
    {
      Object data = GetState().GetSharedVariable(propVarName, Scope.GetScope(GetTagAttributeAsString(ATTRIB_PROPSCOPE)));
      // A shared variable of any other type is ignored just like a missing one, which leaves
      // propList null.
      if ((data != null) && ((data instanceof XPArrayList))) {
        propList = (XPArrayList)data;
      }
    }
    if (propList != null)
    {
      XPStringBuilder buf = new XPStringBuilder(propList.GetSize() * 5);
      for (int i = 0; i < propList.GetSize(); i++)
      {
        // Each list element must be a HashtableDataObject, or this cast throws ClassCastException.
        HashtableDataObject entry = (HashtableDataObject)propList.GetElement(i);
        buf.Append(entry.GetData(PortletSortPropertyDataTag.DATA_OBJECTID)).Append(",");
        // An entry with a non-null default order-by value also adds a SortPropID parameter
        // carrying its object ID. Entries without one only contribute to the ID list.
        if (entry.GetData(PortletSortPropertyDataTag.DATA_DEFAULTORDERBY) != null) {
          url.AddControlParameter("SortPropID", entry.GetData(PortletSortPropertyDataTag.DATA_OBJECTID));
        }
      }
      // drop the trailing comma
      if (buf.GetLength() > 0) {
        // For IDs 5 and 7 the buffer holds "5,7," and becomes "5,7". An empty list leaves the
        // buffer empty, so SearchReturnProps is sent as an empty string.
        buf.RemoveCharAt(buf.GetLength() - 1);
      }
      url.AddControlParameter("SearchReturnProps", buf.ToString());
    }
    url.AddControlParameter("MaxResultColumns", GetTagAttributeAsInt(MAX_RESULT_COLUMNS));
    
    // The URL object itself is stored, so consumers see every parameter added above. Returning
    // null means this tag writes no HTML.
    GetState().SetSharedVariable(GetTagAttributeAsString(ATTRIB_ID), url, Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE)), false);
    return null;
  }
  
  public ATag Create()
  {
    return new AddPortletsFlyoutActionDataTag();
  }
}
