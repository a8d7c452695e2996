/*
 * Collects the data sources that documents can be submitted through for the owning activity space
 * and adds upload data to them. It then rewrites the url of every "file" source into a gateway
 * link and stores the list as a shared variable under the tag's id and scope. DisplayTag drives
 * the whole pass. ModifyWebServiceURL changes each matching entry in place, so the stored list
 * already holds the rewritten urls when the tag body is processed.
 */
package com.bea.alui.taglib.kdpage;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringUtility;
import com.plumtree.portaluiinfrastructure.statichelpers.GatewayHelpers;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUICommon;
import com.plumtree.taskapi.portalui.TaskAPIUIDirectoryService;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.activityspace.ASURL;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/*******************************************************************************
 * This data tag retrieves a list of data sources for document submission data. <br>
 **/
public class SubmitSourceDataTag extends ATag
{
    // tag name
    private static final String TAG_NAME = "submitsourcedata";

    // tag description
    public static final ITagMetaData TAG = new TagMetaData(
        TAG_NAME,
        EncodeForTagDoc("Stores a list of data sources in memory that can be used to submit documents to the " +
            "Knowledge Directory. " +
            "Each data source data object has the following variables: " +
            "<br/><ul><li> <code>" + "name" + "</code> - The name of the data source." +
            "</li><li> <code>" + "id" + "</code> - The data source ID." +
            "</li><li> <code>" + "type" + "</code> - The type of the data source. This can be either \"web\" or " + "\"file\"." +
            "</li><li> <code>" + "url" + "</code> - The remote file upload URL. " +
            "This is only present for remote file upload data sources of type \"file\"." +
            "</li></ul>"));

    /**
     * Several data tags may share this id; their data are then added to one list in the order the
     * tags were processed.
     */
    public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id",
        "The name of the variable in memory where the DO data created by " + "this tag is stored. Specify this " +
        "ID in the data attribute (most commonly the DATAVAR attribute) " +
        "for any display tag consuming DO data. Multiple data tags can share " +
        "the same ID, in which case they are added to a list in the order " + "they were processed. ", AttributeType.STRING);
    /**
     * When the attribute is omitted, the data is stored in portlet-request scope.
     */
    public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope",
        "The scope used to store the data. See the Logic tag library for a " + "list of all available scopes. ",
        AttributeType.STRING, Scope.PORTLET_REQUEST.toString());

    public ATag Create()
    {
        return new SubmitSourceDataTag();
    }

    public HTMLElement DisplayTag()
    {
        // get the owning activity space
        com.plumtree.uiinfrastructure.activityspace.AActivitySpace owner = TaskAPIUICommon
            .GetEnvTypeObject(GetEnvironment());
        // This first list is replaced by the value AddUploadData returns, and only that returned
        // list is rewritten and stored.
        IXPList dataSourcesList = TaskAPIUIDirectoryService.GetInstance().GetSubmitDataSources(owner);

        // add the upload data to the data sources
        dataSourcesList = TaskAPIUIDirectoryService.GetInstance().AddUploadData(owner, dataSourcesList);

        // The cast below expects every element of the list to be a HashtableDataObject.
        for (int i = 0; i < dataSourcesList.GetSize(); i++)
        {
            HashtableDataObject source = (HashtableDataObject) dataSourcesList.GetElement(i);

            // Compare returns 0 only when the type equals "file", so "web" sources keep their data
            // untouched.
            if (XPStringUtility.Compare("file", source.GetData("type")) == 0)
            {
                ModifyWebServiceURL(source);
            }
        }

        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        GetState().SetSharedVariable(strDataReference, dataSourcesList, tagScope, true);

        return ProcessTagBody();
    }

    /**
     * Rewrites the "url" entry of one data source, using its "wsid" entry as the web service ID
     * for the gateway preference-page link.
     */
    protected void ModifyWebServiceURL(HashtableDataObject _source)
    {
        AActivitySpace owner = TaskAPIUICommon.GetEnvTypeObject(GetEnvironment());
        String strWebServiceURL = _source.GetData("url");
        // A source with a null or empty url is not a remote upload source, so it is left
        // unchanged.
        if ((strWebServiceURL == null) || (strWebServiceURL.length() == 0))
        {
            return;
        }
        String strWebServiceID = _source.GetData("wsid");

        int nWebServiceID = XPConvert.ToInteger(strWebServiceID);

        // Prepare the gateway URL of the web service's preference page
        String gwUrl = GatewayHelpers.ConstructPrefPageLink(owner, nWebServiceID, 0, 0, 0, 47);

        // The return URL points the Dir space at the DirCardSubmitSimple page with the DirRepost
        // control, so the web service can send the user back to card submission.
        ASURL myCardSubmitURL = new ASURL(owner);
        myCardSubmitURL.SetLinkGetSpaceIfCached("Dir", owner);
        myCardSubmitURL.SetDisplayPage("DirCardSubmitSimple");
        myCardSubmitURL.SetControl("DirRepost");

        // append the web service URL, with the card submit page as return URL,
        // in gateway-friendly form
        String strUploadUrl = gwUrl + GatewayHelpers.CreateGatewayFriendlyURL(strWebServiceURL + "?"
            + "in_hi_ReturnURL" + "=" + URLEncoder.encode(myCardSubmitURL.GetURLAsString(), StandardCharsets.UTF_8));

        // The return URL is UTF-8 URL-encoded into in_hi_ReturnURL, so its own query characters
        // stay inside that one parameter. The result is the gateway link followed by the
        // gateway-friendly form of the web service URL. Because the object is changed in place,
        // the list stored by DisplayTag sees the new value.
        _source.SetData("url", strUploadUrl);
    }

}
