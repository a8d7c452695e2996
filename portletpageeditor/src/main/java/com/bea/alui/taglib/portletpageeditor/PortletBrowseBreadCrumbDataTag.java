package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portaluiinfrastructure.resultwrapper.IASQueryResult;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * This tag stores the breadcrumb path to the current folder in memory.
 * Each breadcrumb data object will have the following variables: <code>name</code> for
 * the breadcrumbs folder name, <code>id</code> for the folder ID, and
 * <code>url</code> for the URL to access the folder. The current folder
 * will not contain the URL, instead it will have the constant 'EMPTY_STRING'.
 * This tag requires the {@link PortletBrowseModeTag} to be displayed on the page
 * before it.
 * <P>These tags are only available on the Portlet Selection layout, which applies
 * to the DHTML flyout for adding portlets to a page.</P>
 * <br>
 * Tag information:<br>
 * HTML start tag: <code>&lt;pt:<i>library</i>.<b>browsebreadcrumbsdata</b> [attributes...]>&lt;/pt:<i>library</i>.<b>browsebreadcrumbsdata</b>></code><br>
 * Required attributes: <b>id</b><br>
 */
public class PortletBrowseBreadCrumbDataTag extends ATag {
  
  private static final String TAG_NAME = "browsebreadcrumbsdata";
  
  /** the variable name in the data object where the name of the breadcrumb is stored */
  public static final String NAME = "name";
  /** the variable name in the data object where the id of the breadcrumb is stored */
  public static final String ID = "id";
  /** the variable name in the data object where the url of the breadcrumb is stored */
  public static final String URL = "url";
  /** the value placed in the URL variable for the last breadcrumb to indicate it has no URL */
  public static final String EMPTY_STRING = "EMPTY_STRING";

  /** The meta-data for this tag */
  public static final ITagMetaData TAG =
    new TagMetaData(TAG_NAME,
      "This tag stores the breadcrumb path to the current folder in memory. Each breadcrumb data object will have the following variables: "
        + "<code>name</code> for the breadcrumbs folder name, <code>id</code> for the folder ID, and "
        + "<code>url</code> for the URL to access the folder. The current folder will not contain the URL, "
        + "instead it will have the constant 'EMPTY_STRING'. This tag requires the " + PortletBrowseModeTag.TAG.GetName() + " to be displayed on the page before it."
        + PortletPageEditorTagLibraryData.FLYOUT_ONLY);

  /** The meta-data for the ID attribute of this tag */
  public static final RequiredTagAttribute ATTRIB_ID =
    new RequiredTagAttribute("id", "The name of the variable in memory where the DO data created " +
      "by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute)" +
      " for any display tag consuming DO data. Multiple data tags can share the same ID, in which case " +
      "they are added to a list in the order they were processed. ", AttributeType.STRING);
  /** The meta-data for the scope attribute of this tag */
  public static final OptionalTagAttribute ATTRIB_SCOPE =
    new OptionalTagAttribute("scope", "The scope used to store the data. See the Logic tag library " +
      "for a list of all available scopes. ", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

  /**
   * Default constructor
   **/
  public PortletBrowseBreadCrumbDataTag()
  {
    super();
  }

  /**
   * Creates and returns a new instance of this class
   *
   * @return a new instance of this class as an ITag
   **/
  public ATag Create()
  {
    return new PortletBrowseBreadCrumbDataTag();
  }

  /**
   * Stores the breadcrumb path to the current folder in memory.
   *
   * @return the processed tag body
   **/
  public HTMLElement DisplayTag()
  {
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    // The cast requires the model registered under "ObjectSelection" to implement
    // IObjectSelectionModelRO, which makes this tag depend on the browse page that provides that
    // model.
    IObjectSelectionModelRO objectModel = (IObjectSelectionModelRO) asOwner.GetModel("ObjectSelection");

    // The list is created before the mode check so the variable is always stored, as an empty list
    // while search results are displayed.
    IXPList breadCrumbsList = new XPArrayList();
    if ( !objectModel.GetDisplaySearch() )
    {
      IASQueryResult qrFolders = objectModel.GetBreadCrumbPath();
      // Rows are taken in query order, so the list runs from the top folder down to the current
      // folder.
      for (int i=0; i<qrFolders.GetCount(); i++)
      {
        // column 16 holds the folder name, column 1 the folder ID
        String strName = (String)qrFolders.GetFields(i, 16);
        int nFolderID = XPConvert.ToInteger(qrFolders.GetFields(i, 1));

        // A URL is built for every folder, including the current one, although only the earlier
        // folders use it.
        ASURL asurl = new ASURL(asOwner);
        asurl.SetLinkGetCachedSpace(asOwner);
        asurl.SetControl("OpenSubFolder");
        asurl.AddControlArgument("subfolderID", nFolderID);

        HashtableDataObject htObject = new HashtableDataObject();
        htObject.SetData(NAME, strName);
        htObject.SetData(ID, XPConvert.ToString(nFolderID));
        // The last row is the current folder, so it gets the EMPTY_STRING marker instead of a
        // link. With a single row, that row is the current folder and has no link.
        if ( i == (qrFolders.GetCount() - 1) )
        {
          htObject.SetData(URL, EMPTY_STRING);
        }
        else
        {
          htObject.SetData(URL, asurl.GetURLAsString());
        }
        breadCrumbsList.Add(htObject);
      }
    }

    // When the scope attribute is absent, the attribute metadata default of PORTLET_REQUEST
    // applies.
    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
    String strDataReference = GetTagAttributeAsString(ATTRIB_ID);

    // The list is stored before the body is processed so that display tags inside the body can
    // read it through this ID.
    GetState().SetSharedVariable(strDataReference, breadCrumbsList, tagScope, true);

    return ProcessTagBody();
  }
}
