package com.bea.alui.taglib.joincommunitypageeditor;

import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

/**
 * This library provides Join Community Page Editor tags.
 * The Join Community tags are only available on the Join
 * Community Selection page.
 */
public class JoinCommunityPageEditorTagLibraryData implements ITagLibraryMetaData
{
  /** The library itself. */
  public final static TagLibraryMetaData LIBRARY = new TagLibraryMetaData("Join Community Page Editor Tags for Adaptive Layout","joincommunitypageeditor", 
      "This library contains the Join Community Page Editor tags for the " +
      "Adaptive Layout Framework." +
      "  These tags are only available on the " + 
      "Join Community Selection Adaptive Layout, which applies to the DHTML " + 
      "flyout for adding portlets to a page.", 1.0);
  public final static String FLYOUT_ONLY = "These tags are only available on the Join Community Selection layout, which applies to the DHTML flyout for adding portlets to a page.";
  
  /**
   * This id is used by any tags that need to know the id of the div that "flys out".
   */
  public static RequiredTagAttribute ATTRIB_FLYOUTID = new RequiredTagAttribute("flyoutID", "Specifies the ID of the div that will have the flyout effect.", AttributeType.STRING);

  /**
   * Escapes the text for a quoted JavaScript string in a script block:
   * backslashes, quotes, line breaks and the start of a closing tag.
   */
  public static String EncodeForJavaScript(String _text)
  {
    // Backslashes must be replaced first; otherwise the backslashes added for quotes and line
    // breaks would be doubled again. Replacing "</" stops text such as "</script>" from closing
    // the script block. A null argument throws NullPointerException.
    return _text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
  }
}
