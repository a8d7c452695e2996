/*
 * Nested tag that turns its propid and proptitle attributes into one data object and appends it to
 * the list the enclosing sortpropertiesdata tag placed in tag scope. It writes no HTML. Because
 * each entry is appended while the parent processes its body, the entries keep their document
 * order. The parent later adds the custom and default-sort flags.
 */
package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredParentTag;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Defines a single property entry for the sort property data set.
 */
public class PortletSortPropertyEntry extends ATag {

    public static final ITagMetaData TAG = new TagMetaData("sortpropertyentry",
            "Specifies a sort property entry for the sortpropertiesdata tag. "
                    + "This tag is only usable with the sortpropertiesdata tag. "
                    + "The order of the entries is preserved in the resulting data collection.",
            PortletSortPropertyDataTag.EXAMPLE);

    // Tag attribute definitions

    public static final RequiredTagAttribute ATTRIB_ID =
        new RequiredTagAttribute("propid", ATag.EncodeForTagDoc(
                                                                "The ID of the property. For custom object properties, this is "
                                                                        + "the ID of property object. Positive value for ascending order "
                                                                        + "and negative for descending order. IDs for other common properties:"
                                                                        + "<br/><ul><li>1 - The item name.</li><li>2 - The item description.</li>"
                                                                        + "<li>3 - The item creation date. </li><li>4 - The item last modified date.</li></ul>"),
                                                                        AttributeType.INT);

    /**
     * Stored under DATA_OBJECTNAME and used as the option's display text.
     */
    public static final RequiredTagAttribute ATTRIB_NAME =
        new RequiredTagAttribute("proptitle", "The display string for the property.", AttributeType.STRING);
    

    /**
     * Declares sortpropertiesdata as the required parent. DisplayTag depends on that parent having
     * stored the inner list before it processes its body.
     */
    public static final RequiredParentTag PARENT_TAG = new RequiredParentTag(PortletSortPropertyDataTag.TAG);

    public PortletSortPropertyEntry() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#DisplayTag()
     */
    public HTMLElement DisplayTag() {
        int propId = GetTagAttributeAsInt(ATTRIB_ID);
        String propName = GetTagAttributeAsString(ATTRIB_NAME);
        HashtableDataObject entry = new HashtableDataObject();
        // The int id is stored as a decimal string; the parent converts it back with
        // XPConvert.ToInteger when it checks for the default sort.
        entry.SetData(PortletSortPropertyDataTag.DATA_OBJECTID, propId + "");
        entry.SetData(PortletSortPropertyDataTag.DATA_OBJECTNAME, propName);

        // Place data into our list.
        XPArrayList propEntries = (XPArrayList) GetState().GetVariable(
                PortletSortPropertyDataTag.DATAVARNAME_PROPENTRIES,
                Scope.TAG);
        // Appends to the parent's shared list instead of returning data, so each entry lands after
        // any earlier siblings.
        propEntries.Add(entry);

        // Returns no markup; the entry exists only as data in the parent's list.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.plumtree.portaluiinfrastructure.tags.ATag#Create()
     */
    public ATag Create() {
        return new PortletSortPropertyEntry();
    }
}
