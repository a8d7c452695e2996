package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.objectselection.IObjectSelectionModelRO;
import com.plumtree.portalpages.common.folder.IFolderModelRO;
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
 * Stores a list of subfolders of the current folder in memory.
 * Each subfolder data object will have the following variables: <code>name</code>
 * -the name of the subfolder, <code>description</code> - the subfolder description,
 * <code>id</code> - the subfolder ID, and <code>url</code> - the URL to access
 * the folder. This list will only be populated if the page is in browse mode.
 * This tag requires the {@link PortletBrowseModeTag} to be displayed on the page
 * before it.
 *
 * <P>These tags are only available on the Portlet Selection layout, which applies
 * to the DHTML flyout for adding portlets to a page.</P>
 * <br>
 * Tag information:<br>
 * HTML start tag: <code>&lt;pt:<i>library</i>.<b>browsesubfoldersdata</b> [attributes...]>&lt;/pt:<i>library</i>.<b>browsesubfoldersdata</b>></code><br>
 * Required attributes: <b>id</b><br>
 */
public class PortletBrowseSubFoldersDataTag extends ATag
{
  /** the variable name in the data object where the name value is stored */
  public static final String NAME = "name";

  /** the variable name in the data object where the description value is stored */
  public static final String DESCRIPTION = "description";

  /** the variable name in the data object where the id value is stored */
  public static final String ID = "id";

  /** the variable name in the data object where the url value is stored */
  public static final String URL = "url";

  /** The meta-data for this tag */
  public static final ITagMetaData TAG = new TagMetaData("browsesubfoldersdata",
    "Stores a list of subfolders of the current folder in memory. " +
      "Each subfolder data object will have the following variables: " +
      "<code>name</code> - the name of the subfolder, " +
      "<code>description</code> - the subfolder description, " +
      "<code>id</code> - the subfolder ID, and " +
      "<code>url</code> - the URL to access the folder. " +
      "This list will only be populated if the page is in browse mode. " +
      "This tag requires the " + PortletBrowseModeTag.TAG.GetName() + " to be displayed on the page before it."
        +PortletPageEditorTagLibraryData.FLYOUT_ONLY);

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
  public PortletBrowseSubFoldersDataTag()
  {
    super();
  }

  /**
   * Creates and returns a new instance of this class
   *
   * @return a new instance of this class as an ITag
   *
   * We create the tag by instantiating a new instance of the class.
   **/
  public ATag Create()
  {
    return new PortletBrowseSubFoldersDataTag();
  }
    
  /**
   * Stores the subfolders of the current folder in memory.
   *
   * @return the processed tag body
   **/
  public HTMLElement DisplayTag()
  {
    // The environment must be an activity space, and the ObjectSelection model is read from it
    // with no null check.
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    // The same model is also cast to IObjectSelectionModelRO below, so the registered model must
    // implement both interfaces.
    IFolderModelRO objectModel = (IFolderModelRO) asOwner.GetModel("ObjectSelection");

    // The list is created and stored in either mode, so in search mode consumers find an empty
    // list rather than an unset variable.
    IXPList subFoldersList = new XPArrayList();
    if ( !((IObjectSelectionModelRO) objectModel).GetDisplaySearch() )
    {
      IASQueryResult qrFolders = objectModel.GetFolderQueryResult();
      // One data object is made per folder row, in query order; an empty query result stores an
      // empty list.
      for (int i=0; i<qrFolders.GetCount(); i++)
      {
        subFoldersList.Add(GetFolderDataObjectFromQuery(i, qrFolders, asOwner));
      }
    }

    // Without a scope attribute, the PORTLET_REQUEST default from ATTRIB_SCOPE applies.
    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
    String strDataReference = GetTagAttributeAsString(ATTRIB_ID);

    GetState().SetSharedVariable(strDataReference, subFoldersList, tagScope, true);

    // The body runs after the list is stored, so nested tags can read it by its id.
    return ProcessTagBody();
  }
  /**
   * A helper method to convert query result information to a data object.
   * @param index the index in the query result to convert.
   * @param qrFolders the query result containing folder information.
   * @param _asOwner The ActivitySpace.
   * @return The data object in the query result.
   **/
  private HashtableDataObject GetFolderDataObjectFromQuery(int index, IASQueryResult qrFolders, AActivitySpace _asOwner)
  {
    // column 16 holds the folder name, 32 the description, 1 the folder ID
    String strName = (String)qrFolders.GetFields(index, 16);
    // Only the description is HTML-encoded below; the name is stored as the query returned it.
    String strDescription = (String)qrFolders.GetFields(index, 32);
    // The ID goes to int and back to string, so the id variable and the subfolderID argument carry
    // the same integer.
    int nFolderID = XPConvert.ToInteger(qrFolders.GetFields(index, 1));

    // The link re-enters this cached activity space and runs its OpenSubFolder control for that
    // folder.
    ASURL asurl = new ASURL(_asOwner);
    asurl.SetLinkGetCachedSpace(_asOwner);
    asurl.SetControl("OpenSubFolder");
    asurl.AddControlArgument("subfolderID", nFolderID);

    HashtableDataObject htObject = new HashtableDataObject();
    htObject.SetData(NAME, strName);
    htObject.SetData(DESCRIPTION, XPHttpUtility.HtmlEncode(strDescription));
    htObject.SetData(ID, XPConvert.ToString(nFolderID));
    htObject.SetData(URL, asurl.GetURLAsString());
    
    return htObject;
  }
}
