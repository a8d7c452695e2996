/*
 * Collects the current folder's subfolders into a list of data objects and stores that list as a
 * shared variable for display tags to consume. When the ObjectSelection model is in browse mode,
 * each row of its folder query result becomes one entry. Each entry holds a name, an HTML-encoded
 * description, an id and a URL to the OpenSubFolder control. In search mode the list stays empty
 * but is still stored, and the tag body is processed afterwards in both cases.
 */
package com.bea.alui.taglib.joincommunitypageeditor;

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
 * <p>
 * Notable definiton information for this tag:
 * 
 * <table border="1" width="60%">
 * 
 * <tr><td><b>Purpose</b></td><td>This tags populates a list of subfolder data objects</td></tr>
 * 
 * <tr><td><b>Attributes</b></td><td><ul>
 * <li>{@link #ATTRIB_ID}</li>
 * <li>{@link #ATTRIB_SCOPE}</li>
 * </ul></td></tr>
 * 
 * </table>
 * 
 * </p>
 * 
 * 
 * 
 */
public class JoinCommunityBrowseSubFoldersDataTag extends ATag
{
  /**
   * These four keys name the values in every subfolder entry. The tag description below reuses
   * them, so renaming one changes both the data and the documentation.
   */
  public final static String NAME = "name";
  public final static String DESCRIPTION = "description";
  public final static String ID = "id";
  public final static String URL = "url"; 

  public static final ITagMetaData TAG = new TagMetaData("joincommunitybrowsesubfoldersdata", 
      "Stores a list of subfolders of the current folder in memory." +
      " Each subfolder data object will have the following variables: " +
      "<code>" + NAME + "</code> - the name of the subfolder, " +
      "<code>" + DESCRIPTION + "</code> - the subfolder description, " +
      "<code>" + ID + "</code> - the subfolder ID, and " +
      "<code>" + URL + "</code> - the URL to access the folder." +
      " This list will only be populated if the page is in browse mode." +
      " This tag requires the " + JoinCommunityBrowseModeTag.TAG.GetName() + " to be displayed on the page before it." +
      JoinCommunityPageEditorTagLibraryData.FLYOUT_ONLY);

  /**
   * The id is required because the list is always stored under this name.
   */
  public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute(
      "id",
      "The name of the variable in memory where the DO data" +
      " created by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute)" +
      " for any display tag consuming DO data." +
      " Multiple data tags can share the same ID, in which case" +
      " they are added to a list in the order they were processed. ",  
      AttributeType.STRING);

  /**
   * When omitted, the scope defaults to the portlet request scope, matching the other tags in this
   * library.
   */
  public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute(
      "scope",
      "The scope used to store the data. " +
      "See the Logic tag library for a list of all available scopes. ", 
      AttributeType.STRING,
      Scope.PORTLET_REQUEST.toString());

  /**
   * Redefine ATag Display method.
   * 
   * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
   */
  public HTMLElement DisplayTag()
  {

    // The same model object is used through two interfaces: as a folder model for the query result
    // and as an object selection model for the search flag.
    AActivitySpace asOwner = (AActivitySpace) GetEnvironment();
    // Get the object selection model.
    IFolderModelRO objectModel = (IFolderModelRO)asOwner.GetModel("ObjectSelection");
     
    // The list is created before the mode check so that search mode still yields an empty list
    // rather than no variable.
    IXPList subFoldersList = new XPArrayList();
      
    // we don't display anything if the page is not in browse mode 
    if((!((IObjectSelectionModelRO)objectModel).GetDisplaySearch())) {
      // Rows are read by index from 0 to GetCount() - 1, so the list keeps the query result's
      // order.
      IASQueryResult qrFolders = objectModel.GetFolderQueryResult();
      for(int i = 0; i < qrFolders.GetCount(); ++i) {
        subFoldersList.Add(GetFolderDataObjectFromQuery(i, qrFolders, asOwner));
      }
    }
     
      
    // The scope comes from the attribute string, which defaults to the portlet request scope.
    Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
    // Retreive id attribute for DataVar
    String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
     
    // The list is stored even when empty, so consumers of the id always find a list.
    GetState().SetSharedVariable(strDataReference, subFoldersList, tagScope, true);
     
    // always process tag content in the default case
    return ProcessTagBody();
  }



  /**
   * Builds one entry from row index of the folder query result. The URL is built on the given
   * activity space, so following it opens that subfolder.
   */
  private HashtableDataObject GetFolderDataObjectFromQuery(int index,
                                                           IASQueryResult qrFolders,
                                                           AActivitySpace _asOwner)
  {
    String strName;
    String strDescription;
    int nFolderID;
        
    // Field ids: 16 = name, 32 = description, 1 = folder id
    strName = (String) qrFolders.GetFields(index, 16);
    // Field 16 is read as the name and field 32 as the description, following the field ids given
    // above.
    strDescription = (String) qrFolders.GetFields(index, 32);
    // The folder id is converted to an int so it can be passed as a control argument, then stored
    // back as a string for display.
    nFolderID = XPConvert.ToInteger(qrFolders.GetFields(index, 1));
         
    ASURL asurl = new ASURL(_asOwner);
    asurl.SetLinkGetCachedSpace(_asOwner);
    asurl.SetControl("OpenSubFolder");
    // Here the subfolder id is a server-side control argument, unlike the browse-mode script,
    // which appends it in the browser.
    asurl.AddControlArgument("subfolderID", nFolderID);

    HashtableDataObject htObject = new HashtableDataObject();
        
    htObject.SetData(NAME, strName);
    // Only the description is HTML-encoded; the name is stored exactly as read from the query.
    htObject.SetData(DESCRIPTION, XPHttpUtility.HtmlEncode(strDescription));
    htObject.SetData(ID, XPConvert.ToString(nFolderID));
    htObject.SetData(URL, asurl.GetURLAsString());
        
    return htObject;
  }









  /**
   * Redefine ATag Create method.
   * 
   * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
   */
  public ATag Create()
  {
    // Each Create call returns a fresh instance, so no per-render state is shared between tag
    // uses.
    return new JoinCommunityBrowseSubFoldersDataTag();
  }

}
