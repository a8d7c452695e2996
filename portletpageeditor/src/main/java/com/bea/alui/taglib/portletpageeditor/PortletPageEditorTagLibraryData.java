package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

/**
 * The portlet page editor tag library.
 * 
 * Used for generating the data for the FlyOut layout
 * in the Portlet page Editor
 */
public class PortletPageEditorTagLibraryData implements ITagLibraryMetaData
{
    
    /**
     * Defines the Portlet page editor tag library.
     */
    public final static TagLibraryMetaData LIBRARY =  
                new TagLibraryMetaData(
                        "Portlet Page Editor Tags for Adaptive Layout", 
                        "portletpageeditor", 
                        "This library contains the Portlet Page Editor tags for "+
                        "the Adaptive Layout Framework.  These tags are only available on "+
                        "the Portlet Selection Adaptive Layout, which applies to "+
                        "the DHTML flyout for adding portlets to a page.",  
                        1.0 );
    
    /**
     * Commonly used description.
     */
    public static final String FLYOUT_ONLY = "These tags are only available on the Portlet Selection " +
                                             "layout, which applies to the DHTML flyout for adding " +
                                             "portlets to a page.";
    
    
    /**
     * The ID of the div that we will flyout from.
     */
    public static RequiredTagAttribute ATTRIB_FLYOUTID = new RequiredTagAttribute
            (
                    "flyoutID", 
                    "Specifies the ID of the div that will have the flyout effect.",
                    AttributeType.STRING
            );
    
    /**
     * Escapes the text for a quoted JavaScript string in a script block:
     * backslashes, quotes, line breaks and the start of a closing tag.
     */
    public static String EncodeForJavaScript(String _text)
    {
        // Backslashes are doubled first; if they came later, the backslashes added by the quote
        // and line-break escapes would be doubled again. Replacing "</" keeps text such as
        // "</script>" from ending the enclosing script block early. For example, a'b becomes a\'b,
        // and a "\" becomes "\\". A null _text throws a NullPointerException on the first replace
        // call.
        return _text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
            .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
    }
}
