/*
 * Builds page-navigation URLs for community search results by passing sort order, first result
 * index and page size to PaginationControl, with an empty string argument.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.portaluiinfrastructure.search.ISearchResultModelRO;
import com.plumtree.portaluiinfrastructure.search.PaginationControl;
import com.plumtree.portaluiinfrastructure.tags.common.ISearchURLHelper;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;

public class JoinCommunitySearchURLHelper
  implements ISearchURLHelper
{
  public String makeURL(AActivitySpace _asOwner, ISearchResultModelRO _model, String sortOrder, int firstResultToDisplay, int pageSize)
  {
    return PaginationControl.makeURLAsString(_model, _asOwner, "", sortOrder, firstResultToDisplay, pageSize);
  }
}
