package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.tags.metadata.ITagLibraryMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagLibraryMetaData;

/** Information on the search page tag library */
public class SearchPageTagLibraryData implements ITagLibraryMetaData
{

   /** The name of this Tag library */
   public static final String NAME = "searchpage";

   /** Denotation for this Tag libary */
   public static final TagLibraryMetaData LIBRARY = new TagLibraryMetaData(
      "Search Page Tags for Adaptive Layout",
      NAME,
      "This library contains the Search Results Page tags for the Adaptive Page Layout Framework." +
      "The tags in this library will only work with the Search Results Adaptive Layout, " +
      "and can only by used on the search results page.",
      1.0);

   /**
    * Escapes the text for a quoted JavaScript string in a script block:
    * backslashes, quotes, line breaks and the start of a closing tag.
    */
   public static String EncodeForJavaScript(String _text)
   {
      // Backslashes must be doubled first; doing it later would double the backslashes added for
      // quotes and line breaks. For example, it's becomes it\'s. Writing </ as <\/ keeps a closing
      // script tag in the text from ending the script block.
      return _text.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
         .replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
   }
}
