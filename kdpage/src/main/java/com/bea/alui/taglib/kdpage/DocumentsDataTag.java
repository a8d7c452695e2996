package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPDateFormat;
import com.plumtree.openfoundation.util.XPDateTime;
import com.plumtree.openfoundation.util.XPStringUtility;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.statichelpers.PlumtreeHelpers;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUIDirectory;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.statichelpers.ConfigHelper;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLImg;

/**
 *This class represents a DocumentsDataTag tag of the Knowledge Directory Page.
 *This class extends AKDPageTag and it is responsible for following:
 *1) In Display method build a list of DocumentDataObjects with information about each document and custom property in the current folder.
 *   Set the list of docment data objects into memory under key specified in the 'id' attribute. Also if browsing by search, 
 *   create and set a custom property data structure into memory for each document. 
 *2) Each DocumentDataObject will have the following properties: 'name', 'id', 'url', 'createdate', 'modifieddate', 'description', 'imagesrc',
 *   'custompropskey' and 'typeid'. The value for 'custompropskey' is the key used to access the custom properties data objects bounded to the document. 
 */

public class DocumentsDataTag extends AKDPageTag
{
    private final static String TAG_NAME = "documentsdata";
    /**
     * Each document's custom-properties key is this prefix plus its row index. For example, row 4
     * gives "customprop4".
     */
    private final static String CUSTOM_PROP_PREFIX = "customprop";

    //data fields of the DocumentDataObject
    public final static String NAME = "name";
    public final static String ID = "id";
    public final static String URL = "url";
    public final static String CREATE_DATE = "createdate";
    public final static String MODIFIED_DATE = "modifieddate";
    public final static String DESC = "description";
    public final static String IMAGE_SRC = "imagesrc";
    public final static String CUSTOM_PROPS_KEY = "custompropskey";
    public final static String TYPE_ID = "typeid";
    
    //data field of the CustomPropertyDataObject
    public final static String VALUE = "value";

    public static final String TAG_DESCRIPTION = ATag.EncodeForTagDoc("This tag only works with the Knowledge Directory Adaptive Layout. Stores the " +
    "list of documents in the current folder in memory. Each document data object contains the following variables: " +
    "<br/><ul>" +
    "<li> <code>" + NAME + "</code> - The name of the document.</li>" +
    "<li> <code>" + ID + "</code> - The ID of the document.</li>" +
    "<li> <code>" + URL + "</code> - The link to view the document.</li>" +
    "<li> <code>" + CREATE_DATE + "</code> - The date that the document was created.</li>" +
    "<li> <code>" + MODIFIED_DATE + "</code> - The date that the document was last modified.</li>" +
    "<li> <code>" + DESC + "</code> - The decription of the document, or '" + 
    EMPTY_STRING + "' if there is no description.</li>" +
    "<li> <code>" + IMAGE_SRC + "</code> - The src for the document's img tag.</li>" +
    "<li> <code>" + CUSTOM_PROPS_KEY + "</code> - The key to access the document's custom properties data collection. The " +
    "custom properties data collection is ordered based on the Knowledge Directory Preference page and each property data object has " +
    "a variable called <code>value</code> that returns the value for that property.</li>" +
    "</ul>");

    public final static ITagMetaData TAG = new TagMetaData(TAG_NAME, TAG_DESCRIPTION);

    /**
     *Create documentsdata tag
     */
    public ATag Create()
    {
        return new DocumentsDataTag();
    }

    /**
     * DisplayTag builds a list of DocumentDataObjects with information about each document & custom property in the current folder (with respect to paging) 
     * and sets the list into memory under the key specified by the 'id' attribute. When browsing by search, it also sets each DocumentDataObject's custom 
     * property data structure into memory based on the 'custompropskey' data field. Next it processes the inner tag body. The inner tag body uses the <pt:for-each> tag to 
     * iterate through the list of documents and each document must have a custom properties collection. Thus the custom properties structure 
     * will go in an empty set if there are no custom properties defined in the KD Admin preference page.
     */
    public HTMLElement DisplayTag()
    {
        //scope in which the data objects are stored in memory
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
  
        // Get the dirModel
        IDirModelRO dirModel = GetDirModel();

        //contains DocumentDataObjects
        IXPList docsList = new XPArrayList();
        
        //the range of objects to loop through
        int[] arrCardRange = dirModel.GetCardRange();
    
        int nFirstObjectIndex = 0;
        // Rows from 0 up to, but not including, element [2] of the card range are read. When that
        // element is 0 or less, the list is empty.
        int nLastObjectIndex = arrCardRange[2];

        // Browse-by-search is source value 1. It switches the field IDs read for each row and is
        // the only mode that publishes per-document custom property lists.
        boolean bBrowseBySearch = 1 == dirModel.GetBrowseBySource();
                
        for (int i = nFirstObjectIndex; i < nLastObjectIndex; i++)
        {   
            HashtableDataObject htObject = GetDocumentDataObject(i, bBrowseBySearch);
            docsList.Add(htObject);
            
            if(bBrowseBySearch)
            {
                //store the document's custom properties under its custom props key
                IXPList customPropList = GetCustomPropList(i);     
                // The key depends only on the row index, so two such tags that publish to the same
                // scope produce the same custom-property keys.
                GetState().SetSharedVariable(htObject.GetData(CUSTOM_PROPS_KEY), customPropList, tagScope, true);
            }           
        }
 
        //set final doclist for folder into memory
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        GetState().SetSharedVariable(strDataReference, docsList, tagScope, true);

        return ProcessTagBody();
    }
    
    // Each CustomPropertyDataObject will have a 'value' field.
    private IXPList GetCustomPropList(int i)
    {                
        // The property columns are fetched again for every row.
        IDirModelRO dirModel = GetDirModel();
        
        //get names and custom field data
        XPArrayList xpCustomProps = dirModel.GetPropColumns();

        // List of custom properties for the document
        IXPList customPropList = new XPArrayList();
        
        // When there are no property columns, an empty list is still returned and stored, so each
        // key in search mode resolves to a collection.
        if(xpCustomProps.GetSize() > 0)
        {
            // a collection of custom field data values for a particular row
            XPArrayList xpCustomFields =
                dirModel.GetCustomFields( i, xpCustomProps, dirModel.GetUserPrefLocale(), dirModel.GetUserPrefTimeZone());
        
            // One data object is added per returned value, in the order GetCustomFields returns
            // them. Each value is cast to String.
            for(int j = 0; j < xpCustomFields.GetSize(); j++)
            {            
                HashtableDataObject htObject = new HashtableDataObject();
                htObject.SetData(VALUE, (String) xpCustomFields.GetElement(j));
                customPropList.Add(htObject);
            }   
        }
        
        return customPropList;
    }
    
    // Each DocumentDataObject will have the following fields:
    // 'name', 'id', 'url', 'createdate', 'modifieddate', 'description', 'imagesrc', 'custompropskey' and 'typeid'
    private HashtableDataObject GetDocumentDataObject(int index, boolean bBrowseBySearch)
    {
        // Every field, the URL and the custom-properties key come from the same row index, which
        // keeps this object tied to the list stored under its key.
        IDirModelRO dirModel = GetDirModel();
    
        // begin to set up the necessary document/folder attributes
        // (field ids differ between browse-by-search results and directory results)
        int nCardID = XPConvert.ToInteger(dirModel.GetObjectFields(index, bBrowseBySearch ? 51 : 1));
        String strName = (String) dirModel.GetObjectFields(index, bBrowseBySearch ? 1 : 16);
        // the type of document
        int nDocType = XPConvert.ToInteger(dirModel.GetObjectFields(index, bBrowseBySearch ? 6 : 2097152));
    
        // set image
        HTMLImg myImg = PlumtreeHelpers.GetHTMLImage(
        	(String) dirModel.GetObjectFields(index, bBrowseBySearch ? 7 : 256), true);
    
        /*set imageserver*/
        String strImageBaseURL = ConfigHelper.GetImageServerBaseURL(ConfigHelper.GetIsSpaceSecure(GetEnvironment().GetCurrentHTTPRequest().IsSecureConnection()));
        // The image base URL depends on whether the current request came over a secure connection.
        myImg.SetImgBaseUrl(strImageBaseURL);
    
        //setup datetime for created and modified date, to be properly localized
        XPDateFormat xpDateTimeFormat = XPDateFormat.GetDateTimeInstance(
                            3,
                            3,
                            dirModel.GetUserPrefLocale(),
                            dirModel.GetUserPrefTimeZone());
    
        //localizes created date
        XPDateTime dtCreatedDate = (XPDateTime)dirModel.GetObjectFields(index, bBrowseBySearch ? 3 : 64 );
        // The created and modified dates share one formatter, built with the user's locale and
        // time zone.
        String strCreatedDate = xpDateTimeFormat.Format(dtCreatedDate);
    
        // localizes modified date
        XPDateTime dtLastModifiedDate = (XPDateTime)dirModel.GetObjectFields(index, bBrowseBySearch ? 4 : 128 );
        String strLastModifiedDate = xpDateTimeFormat.Format(dtLastModifiedDate);
    
        // create description
        String strDescType = dirModel.GetDocDescriptionType();
        String strDesc = "";
            
        // Only "DN", compared ignoring case, skips the description. Any other value, including
        // "DL", "DA" or an unrecognized one, reads it.
        if (false == XPStringUtility.EqualsIgnoreCase("DN", strDescType))
        {
            //So we are not in Don't Show Document Descriptions mode, retrieve either full (DL) or abbrev (DA)
            strDesc = (String) dirModel.GetObjectFields(index, bBrowseBySearch ? 2 : 32);
                        
            //if no description was set, set to default value
            if(null == strDesc)
            {
                // This also keeps the length check below from ever seeing null.
                strDesc = EMPTY_STRING;
            }
                        
            //if we are in Show abbreviated Doc Description mode, then truncate to 100 characters if needed
            if((true == XPStringUtility.EqualsIgnoreCase("DA", strDescType)) && (100 < strDesc.length()))
            {
                // For example, a 150-character description in DA mode becomes its first 100
                // characters plus "...", which is 103 characters in all. A description of exactly
                // 100 characters is left unchanged.
                strDesc = strDesc.substring(0, 100) + "...";
            }                
        }
        else
        {
            strDesc = EMPTY_STRING;
        }
    
        // create url
        IPTURL ptDocURL = TaskAPIUIDirectory.CreateCommonOpenerDocumentURL( (AActivitySpace) GetEnvironment(), strName, nCardID, strName);
    
        // create custom property key         
        String strCustomPropKey = CUSTOM_PROP_PREFIX + index;
        
        //create the document data object
        HashtableDataObject htObject = new HashtableDataObject();
        // The name is stored as returned. The ID and type ID are converted to strings.
        htObject.SetData(NAME, strName);
        htObject.SetData(ID, XPConvert.ToString(nCardID));
        htObject.SetData(IMAGE_SRC, myImg.GetSrc());
        htObject.SetData(URL, ptDocURL.GetFullURL());   
        htObject.SetData(CREATE_DATE, strCreatedDate);
        htObject.SetData(MODIFIED_DATE, strLastModifiedDate);
        htObject.SetData(DESC, strDesc);
        htObject.SetData(CUSTOM_PROPS_KEY, strCustomPropKey);
        htObject.SetData(TYPE_ID, XPConvert.ToString(nDocType));
        return htObject;
    }
}
