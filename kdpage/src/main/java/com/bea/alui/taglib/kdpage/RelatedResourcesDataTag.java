package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.web.XPHttpUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.opener.PTOpenerLinks;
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
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * The RelatedResourcesDataTag tag stores the related resources of the current KD folder.
 * This class extends AKDPageTag and it is responsible for following:
 * 1) Gets the the specified related resource from the dirmodel based on the 'type' wanted.
 *    Create a list of RelatedResourceObjects
 *   Set the RelatedResourceData list in memory under key specified by 'id' attribute.
 * 2) Each RelatedResourceDataObject will have the following properties: 
 *    'name', 'id', 'url' and 'description'.
 *    
 */
public class RelatedResourcesDataTag extends AKDPageTag
{
    private final static String TAG_NAME = "relatedresourcesdata";
    /**
     * Prefix of the key for the has-more flag. For example, an id of "myresources" gives the key
     * "hasmoremyresources".
     */
    private final static String HAS_MORE_PREFIX = "hasmore";

     //data fields for the RelatedResourceDataObjects
     public final static String NAME = "name";
     public final static String ID = "id";
     public final static String URL = "url";
     public final static String DESC = "description";
     
     public final static RequiredTagAttribute ATTRIB_TYPE = 
         new RequiredTagAttribute("type", "The type of related resources to retrieve. There are five different types of related resources. Use 71 for " +
         "related communities, 72 for related folders, 73 for related portlets, 74 for related experts, and 75 for related content managers. Other " +
         "values will be ignored.", AttributeType.INT);
     
     /**
      * The default of -1 means no limit. Only values above -1 cap the list.
      */
     public final static OptionalTagAttribute ATTRIB_LIMIT = 
         new OptionalTagAttribute("limit", "Usede to limit the number of resources displayed. If no limit is defined, the entire list will be " +
         "returned. If a limit is set, a boolean of whether there are more links than the limit will be stored in memory using the key 'hasmore' " +
         "plus the ID from the " + ATTRIB_ID.GetName() + " attribute. (i.e. if the id attribute uses 'myresources' as the ID, then the key would " +
         "be 'hasmoremyresources'.", AttributeType.INT, "-1");
     
     public final static ITagMetaData TAG = new TagMetaData(TAG_NAME,
         ATag.EncodeForTagDoc("This tag only works with the Knowledge Directory Adaptive Layout. Stores a list of related resources of the " +
         "current folder in memory. Each related resource data object will have the following variables: " +
         "<br/><ul>" +
         "<li> <code>" + NAME + "</code> - The name of the resource.</li>" +
         "<li> <code>" + ID + "</code> - The resource ID.</li>" +
         "<li> <code>" + DESC + "</code> - The resource description.</li>" +
         "<li> <code>" + URL + "</code> - The URL to view the resource.</li>" +
         "</ul>"));

     /**
      * Create relatedresourcesdata tag
      * @return ATag
      */
     public ATag Create()
     {
         return new RelatedResourcesDataTag();
     }
     /**
      * Gets the list of related resources for the resource type and builds the list of related
      * resource data objects. Set that list of resources into memory under the key specified by 'id'. 
      * Also set a boolean into memory under the key 'hasmore' + 'id' to let the tag body know if there 
      * are more links than the display limit, if one was set.
     */
     public HTMLElement DisplayTag()
     {
         // Get the dirModel
         IDirModelRO dirModel = GetDirModel();
         
         // Contains RelatedResourceDataObjects
         IXPList resourceList = new XPArrayList();
         
         // whether there are more links than the display limit
         boolean bHasMore = false;
         
         // retrieve the desired type of related resource
         int type = GetTagAttributeAsInt(ATTRIB_TYPE);
         // A null result or a zero count leaves the list empty and the has-more flag "false".
         IASQueryResult qrRelatedResources = dirModel.GetRelatedResource(type);
         
         if((null != qrRelatedResources) && (qrRelatedResources.GetCount() > 0))
         {
             int limit = GetTagAttributeAsInt(ATTRIB_LIMIT);
             int nNumToDisplay = qrRelatedResources.GetCount();
             
             // For example, 12 results with a limit of 5 give 5 entries and has-more "true". A
             // limit of 12 or -1 gives all 12 entries and "false". A limit of 0 gives no entries
             // but "true".
             if ((limit > -1) && (nNumToDisplay > limit)) 
             {
                 nNumToDisplay = limit;
                 bHasMore = true;
             }
             
             for(int i=0; i < nNumToDisplay; i++)
             {
                 // the resource name
                 String strName = (String) qrRelatedResources.GetFields(i, 16);

                 //resource objectID
                 int nObjectID = XPConvert.ToInteger(qrRelatedResources.GetFields(i, 1));
                         
                 // the resource description
                 String strDesc = (String) qrRelatedResources.GetFields(i, 32);
                 // A null description becomes EMPTY_STRING before it is HTML-encoded.
                 if (null == strDesc)
                 {
                     strDesc = EMPTY_STRING;
                 }
                         
                 // the resource URL
                 String strResourceURL = GetResourceURL(type, nObjectID, strName);
                         
                 //create the related resource data object
                 HashtableDataObject htObject = new HashtableDataObject();
                 // The name is stored as returned. Only the description is HTML-encoded.
                 htObject.SetData(NAME, strName);
                 htObject.SetData(DESC, XPHttpUtility.HtmlEncode(strDesc));
                 htObject.SetData(ID, XPConvert.ToString(nObjectID));
                 htObject.SetData(URL, strResourceURL);
                 
                 resourceList.Add(htObject);
             }
         }
         
         //set final resource list for folder into memory
         Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
         String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
         // The list and the has-more flag are always published under their keys, even when the
         // query returns nothing.
         GetState().SetSharedVariable(strDataReference, resourceList, tagScope, true);
         
         // set the boolean of whether or not there are more links in the list
         GetState().SetSharedVariable(HAS_MORE_PREFIX + strDataReference, XPConvert.ToString(bHasMore), tagScope, true);

         return ProcessTagBody();
     }

     /**
      * Creates a URL for the resource based on it's type.
     */
     private String GetResourceURL(int type, int nObjectID, String strName)
     {
         // the class id of the resource
         int nClassId = 0;
         
         // Maps the related-resource type to the class ID passed to the opener link. Any type not
         // listed here leaves the class ID at 0.
         switch(type)
         {
             // related experts and content managers
             case 74 :
             case 75 :
                 nClassId = 1;
                 break;
             // related communities
             case 71 :
                 nClassId = 512;
                 break;
             // related folders
             case 72 :
                 nClassId = 17;
                 break;
             // related portlets
             case 73 :
                 nClassId = 43;
                 break;
             default :
                 break;
         }
         
         // create the URL
		 return PTOpenerLinks.GetOpenerURLOpenObjID(nClassId, nObjectID, strName, 2,
                (AActivitySpace) GetEnvironment());
     }
     
}
