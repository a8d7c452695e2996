/*
 * Builds the documents-per-page choices for the Knowledge Directory page. Each integer in the
 * comma-separated 'value' attribute becomes a data object holding a display name, a repost URL
 * that carries that count as 'numCards', and a 'selected' flag set by comparing it with the dir
 * model's current count. If the current count matches none of the choices, one extra selected
 * entry for it is appended. The finished list is stored as a shared variable under the 'id'
 * attribute before the tag body runs.
 */
package com.bea.alui.taglib.kdpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openfoundation.util.XPStringTokenizer;
import com.plumtree.portalpages.browsing.directory.IDirModelRO;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

public class DocumentsPerPageDataTag extends AKDPageTag
{
    private final static String TAG_NAME = "documentsperpagedata";
    public final static String NAME = "name";
    public final static String URL = "url";
    public final static String SELECTED = "selected";
    /**
     * Each comma-separated token is passed through XPConvert.ToInteger, so the attribute is meant
     * to hold integers such as "10,20,50".
     */
    public final static RequiredTagAttribute VALUE =
        new RequiredTagAttribute(
            "value",
            "This attributr takes comma seperated list of integers as input values. ",
            AttributeType.STRING);

    /**
     * Reassigned from the environment at the start of every DisplayTag call and reused for every
     * URL built during that call.
     */
    private AActivitySpace m_asOwner;
    
    public static final String TAG_DESCRIPTION = ATag.EncodeForTagDoc("This tag only works with the Knowledge Directory Adaptive Layout. The " +
    "pt:value attribute takes  in a comma separated list of integers and stores a list of documentsperpage objects. " +
    "Each object contains the following variables: <code>name</code> - The name to be displayed, <code>url</code> - " +
    "The link to set the items per page, and <code>selected</code> - Either 'true' or 'false' based on the current setting.");

    public final static ITagMetaData TAG = new TagMetaData(TAG_NAME, TAG_DESCRIPTION);
    
    public ATag Create()
    {
        return new DocumentsPerPageDataTag();
    }
    
    public HTMLElement DisplayTag()
    {
        IDirModelRO dirModel = GetDirModel();
        
        int nCurVal = dirModel.GetNumDocsPerPage();
        
        XPStringBuilder strValues = new XPStringBuilder(GetTagAttributeAsString(VALUE));
        
        XPStringTokenizer strList = new XPStringTokenizer(strValues.ToString(), ",");
        
        m_asOwner = (AActivitySpace) GetEnvironment();
        
        //build list of documents-per-page data objects
        IXPList docsPerPageList = new XPArrayList();
    
        // Records whether the current count equals any token. For example, value "10,20,50" with a
        // current count of 25 yields four entries, the last being a selected "25".
        boolean bSelinList = false;
        while(strList.HasMoreTokens())
        {
            int nVal = XPConvert.ToInteger(strList.GetNextToken());
            
            HashtableDataObject htObject = new HashtableDataObject();
    
            //make the url
            ASURL asurl = new ASURL(m_asOwner);
            // Every link reposts the cached space through the DirRepost control, with the chosen
            // count passed as the numCards argument.
            asurl.SetLinkGetCachedSpace(m_asOwner);
            asurl.SetControl("DirRepost");
            asurl.AddControlArgument("numCards", nVal);
    
            htObject.SetData(URL, asurl.GetURLAsString());
            htObject.SetData(NAME, XPConvert.ToString(nVal));
            // Duplicate tokens each produce their own entry, so more than one entry can be marked
            // selected.
            htObject.SetData(SELECTED, XPConvert.ToString(nCurVal == nVal));
    
            docsPerPageList.Add(htObject);
    
            if (nCurVal == nVal)
            {
                bSelinList = true;
            }
        }
        
        // The current count is appended after the listed choices so the user can still resubmit a
        // value that is not among them.
        if(!bSelinList)
        {
            //current value set isn't one of choices ... so allow them to resubmit it
            HashtableDataObject htObject = new HashtableDataObject();
    
            //make the url
            ASURL asurl = new ASURL(m_asOwner);
            asurl.SetLinkGetCachedSpace(m_asOwner);
            asurl.SetControl("DirRepost");
            asurl.AddControlArgument("numCards", nCurVal);
    
            htObject.SetData(URL, asurl.GetURLAsString());
            htObject.SetData(NAME, XPConvert.ToString(nCurVal));
            htObject.SetData(SELECTED, "true");
    
            docsPerPageList.Add(htObject);
        }
        
        //set list into memory
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        // This must run before ProcessTagBody so that inner tags can read the list under this key.
        GetState().SetSharedVariable(strDataReference, docsPerPageList, tagScope, true);
        
        return ProcessTagBody();
    }
}
