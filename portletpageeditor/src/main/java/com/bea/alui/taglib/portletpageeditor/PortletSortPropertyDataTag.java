/*
 * Builds a list of sort-option data objects and shares it as a variable under the tag's id
 * attribute, producing no HTML. DisplayTag first registers the outer list in the chosen scope,
 * then stores an empty inner list in tag scope and processes the body; each nested
 * sortpropertyentry tag appends one entry to that inner list. After the body, each custom entry is
 * flagged and copied into the outer list. The four built-in name and modification-date entries
 * from GetDefaultSortProperties go before or after the custom ones, or are left out, depending on
 * two boolean attributes.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.internationalization.XPResourceManager;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPConvert;
import com.plumtree.openfoundation.util.XPStringTokenizer;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.ATagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.uiinfrastructure.uitasks.IEnvironment;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * This data tag generates a set of data objects that describe portlet
 * sort properties. Each entry supplies an object name, an ID, and a custom property
 * flag that indicates whether the value is custom or a default system
 * property.
 */
public class PortletSortPropertyDataTag extends ATag 
{
    public static final String TAG_NAME = "sortpropertiesdata";
    
    /**
     * Tag-scope variable name for the inner list; PortletSortPropertyEntry looks up the same name
     * and scope to append its entry, so both classes must agree on it.
     */
    public static final String DATAVARNAME_PROPENTRIES = "sortPropEntries";

    /**
     * DATA_OBJECTNAME through DATA_DEFAULTORDERBY are the keys set on each HashtableDataObject
     * entry. Values are strings, including the flags, which are only ever set to "true".
     */
    public static final String DATA_OBJECTNAME = "title";

    public static final String DATA_OBJECTID = "id";

    public static final String DATA_DEFAULTPROP = "default";

    public static final String DATA_CUSTOMPROP = "custom";

    public static final String DATA_DEFAULTORDERBY = "defaultsort";

    public static final String EXAMPLE = ATag.EncodeForTagDoc(
            "<pt:portletpageeditor.sortpropertiesdata pt:id=\"sortprops\" ><br/>"
                    + "  <pt:portletpageeditor.sortpropertyentry pt:propid=\"200\" pt:proptitle=\"Custom Sort Ascending\"><br/>"
                    + "  <pt:portletpageeditor.sortpropertyentry pt:propid=\"-200\" pt:proptitle=\"Custom Sort Descending\"><br/>"
                    + "</pt:portletpageeditor.sortpropertiesdata><br/>");

    /**
     * Embedded at the end of the TAG description below, so the ordering note appears in the
     * generated tag documentation.
     */
    public static final String INIT_WARNING = "NOTE: This tag and the "
            + PortletDataTag.TAG.GetName() + " tag must be displayed before "
            + "the other portletpageeditor tags so the page can be initialized properly.";

    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME,
                                                           "Sets a collection of properties used to specify sort order. "
                                                                   + "Default properties include object name and last modified date "
                                                                   + "in ascending and descending order. Additional order by "
                                                                   + "properties are defined by adding sortpropertyentry tags in "
                                                                   + "the body. " + INIT_WARNING, EXAMPLE);

    // Tag attribute definitions

    public static final RequiredTagAttribute ATTRIB_ID = 
        new RequiredTagAttribute("id", 
                                 "The name of the variable in memory " +
                                 "where the DO data created by this tag is stored. " +
                                 "Specify this ID in the data attribute (most commonly" +
                                 " the DATAVAR attribute) for any display tag consuming DO data. " +
                                 "Multiple data tags can share the same ID, in which case they " +
                                 "are added to a list in the order they were processed. ",
                                 AttributeType.STRING);
    
    /**
     * Passed to Scope.GetScope in DisplayTag; when omitted, the data goes to the portlet-request
     * scope.
     */
    public static final OptionalTagAttribute ATTRIB_SCOPE =
        new OptionalTagAttribute("scope", 
                                 "The scope used to store the data. " +
                                 "See the Logic tag library for a list of all " +
                                 "available scopes. ",
                                 AttributeType.STRING, 
                                 Scope.PORTLET_REQUEST.toString());
            
    /**
     * When false, only the body's custom entries reach the output list, and defpropfirst has no
     * effect.
     */
    public static final OptionalTagAttribute ATTRIB_INCLUDEDEFAULTPROPS =
        new OptionalTagAttribute("usedefprop",
                                 "Defined whether or not to include the default sort properties"
                                         + " in the list. Only set the value to false if additional custom properties havs been"
                                         + " specified. True by default.", AttributeType.BOOLEAN, "true");

    public static final OptionalTagAttribute ATTRIB_DEFAULTPROPSFIRST =
        new OptionalTagAttribute(
            "defpropfirst",
            "Defines whether or not to display the default sort properties"
                    + " before or after custom properties. This attribute is not used "
                    + "if no custom properties has been specified or if default properties "
                    + "are not included. True by default.", AttributeType.BOOLEAN, "true");

    /**
     * Compared as an integer with each entry's id, positive or negative. The entry whose id
     * matches gets DATA_DEFAULTORDERBY set to "true". The default -4 marks the built-in
     * modification-date descending entry.
     */
    public static final OptionalTagAttribute ATTRIB_DEFAULTSORTPROPID =
         new OptionalTagAttribute(
            "defaultsort",
            "Specifies which custom properties values (extended object data)"
                    + " to retrieve with each associated portlet. The attribute takes a comma "
                    + "separated list of property object IDs.", AttributeType.INT, "-4");


    public PortletSortPropertyDataTag()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
     */
    public HTMLElement DisplayTag()
    {
        AActivitySpace space = ((AActivitySpace) GetEnvironment());

        // Create the outer list and share it under the tag's ID
        XPArrayList dataList = new XPArrayList();
        // The outer list is registered before it is filled; the entries are added to this same
        // list object afterwards.
        Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
        String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
        GetState().SetSharedVariable(strDataReference, dataList, tagScope, true);

        // Create an inner list to place the data in
        XPArrayList propEntries = new XPArrayList();
        // Must be stored before ProcessTagBody, because the child entry tags read this variable
        // while the body runs.
        GetState().SetVariable(DATAVARNAME_PROPENTRIES, propEntries, Scope.TAG);

        // Process body tag
        ProcessTagBody();

        // Example: with both flags true and entries 200 and -200 in the body, the result is ids 1,
        // -1, 4, -4, 200, -200. With defpropfirst false it is 200, -200, 1, -1, 4, -4.
        boolean defPropsFirst = GetTagAttributeAsBoolean(ATTRIB_DEFAULTPROPSFIRST);
        boolean includeDefProps = GetTagAttributeAsBoolean(ATTRIB_INCLUDEDEFAULTPROPS);

        // put default props before custom props if requested
        if (defPropsFirst && includeDefProps)
            dataList.AddRange(GetDefaultSortProperties(space));

        // Populate DO with property data
        HashtableDataObject dataEntry;
        // Read once here and also inside GetDefaultSortProperties, so defaults and custom entries
        // are checked against the same id. If several ids match, each match is flagged.
        int defPropId = GetTagAttributeAsInt(ATTRIB_DEFAULTSORTPROPID);
        for (int i = 0; i < propEntries.GetSize(); i++)
        {
            // Entries come from PortletSortPropertyEntry, which stores the id as a decimal string;
            // it is parsed back to int for the comparison below.
            dataEntry = (HashtableDataObject) propEntries.GetElement(i);

            // set custom status
            dataEntry.SetData(DATA_CUSTOMPROP, "true");

            // check if this is the default order by
            if (defPropId == XPConvert.ToInteger(dataEntry.GetData(DATA_OBJECTID)))
                dataEntry.SetData(DATA_DEFAULTORDERBY, "true");

            // add properties to the list
            dataList.Add(dataEntry);
        }

        // put default props after custom props if requested
        if ( !defPropsFirst && includeDefProps)
            dataList.AddRange(GetDefaultSortProperties(space));

        // Returns no HTML; consumers read the data through the shared variable named by the id
        // attribute.
        return null;

    }

    /**
     * Returns a list a value object entities for portal default sort properties.
     */
    public XPArrayList GetDefaultSortProperties(IEnvironment env)
    {
        // Takes an IEnvironment but casts it to AActivitySpace to load localized strings, so the
        // caller must pass an activity space.
        AActivitySpace space = (AActivitySpace) env;

        XPArrayList list = new XPArrayList();
        HashtableDataObject dataEntry;

        // Because the id is compared against each built-in id, a defaultsort value of 200 leaves
        // all four built-ins without DATA_DEFAULTORDERBY.
        int defPropId = GetTagAttributeAsInt(ATTRIB_DEFAULTSORTPROPID);

        // Load resource strings
        String objectname = space.GetString(1927,
                                            "ptmsgs_portalbrowsingmsgs");

        // The ascending and descending strings are message templates. FormatMessage fills each one
        // with a property label to make the entry title.
        String modificationdate = space.GetString(1928,
                                                  "ptmsgs_portalbrowsingmsgs");

        String strAscending = space.GetString(1929,
                                              "ptmsgs_portalbrowsingmsgs");
        String strDescending = space.GetString(1930,
                                               "ptmsgs_portalbrowsingmsgs");

        // name ascending
        dataEntry = new HashtableDataObject();
        dataEntry.SetData(DATA_OBJECTNAME,
                          XPResourceManager.FormatMessage(strAscending,
                                                          objectname));
        // Built-in ids follow the sortpropertyentry convention: 1 is the item name, 4 is the
        // last-modified date, and a negative sign means descending order.
        dataEntry.SetData(DATA_OBJECTID, "1");
        // Built-in entries carry DATA_DEFAULTPROP instead of DATA_CUSTOMPROP, which lets consumers
        // tell the two kinds apart.
        dataEntry.SetData(DATA_DEFAULTPROP, "true");
        if (defPropId == 1)
            dataEntry.SetData(DATA_DEFAULTORDERBY, "true");
        list.Add(dataEntry);

        // name descending
        dataEntry = new HashtableDataObject();
        dataEntry.SetData(DATA_OBJECTNAME,
                          XPResourceManager.FormatMessage(strDescending,
                                                          objectname));
        dataEntry.SetData(DATA_OBJECTID, "-1");
        dataEntry.SetData(DATA_DEFAULTPROP, "true");
        if (defPropId == -1)
            dataEntry.SetData(DATA_DEFAULTORDERBY, "true");
        list.Add(dataEntry);

        // modification date ascending
        dataEntry = new HashtableDataObject();
        dataEntry.SetData(DATA_OBJECTNAME,
                          XPResourceManager.FormatMessage(strAscending,
                                                          modificationdate));
        dataEntry.SetData(DATA_OBJECTID, "4");
        dataEntry.SetData(DATA_DEFAULTPROP, "true");
        if (defPropId == 4)
            dataEntry.SetData(DATA_DEFAULTORDERBY, "true");
        list.Add(dataEntry);

        // modification date descending
        dataEntry = new HashtableDataObject();
        dataEntry.SetData(DATA_OBJECTNAME,
                          XPResourceManager.FormatMessage(strDescending,
                                                          modificationdate));
        dataEntry.SetData(DATA_OBJECTID, "-4");
        dataEntry.SetData(DATA_DEFAULTPROP, "true");
        if (defPropId == -4)
            dataEntry.SetData(DATA_DEFAULTORDERBY, "true");
        list.Add(dataEntry);

        // Always four entries, in the fixed order name ascending, name descending, date ascending,
        // date descending.
        return list;
    }

    /**
     * parse list of property IDs from the specified attribute
     */
    protected int[] ParsePropertyIDString(ATagAttribute attrib)
    {
        String ids = GetTagAttributeAsString(attrib);
        // Splits the attribute value on commas. The array is sized by the token count, and each
        // token is filled in order by the loop.
        XPStringTokenizer tokenizer = new XPStringTokenizer(ids, ",", false);

        int numIds = tokenizer.GetTokenCount();
        int[] idList = new int[numIds];
        int index = 0;

        // saving each id to array
        while (tokenizer.HasMoreTokens())
        {
            String strId = tokenizer.GetNextToken();
            // Each token is converted with XPConvert.ToInteger, so "200,-4" yields the array {200,
            // -4}.
            int id = XPConvert.ToInteger(strId);
            idList[index] = id;
            index++;
        }

        return idList;
    }

    /**
     * Parses propId1 to an int and compares it with propId2, returning the strings "true" or
     * "false". For example, "-4" with -4 gives "true".
     */
    public String GetSelectedStatus(String propId1, int propId2)
    {
        if (XPConvert.ToInteger(propId1) == propId2)
            return "true";
        return "false";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
     */
    public ATag Create()
    {
        return new PortletSortPropertyDataTag();
    }
}
