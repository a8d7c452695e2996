package com.bea.alui.taglib.portletpageeditor;

import com.plumtree.openfoundation.util.XPStringBuilder;
import com.plumtree.openfoundation.util.XPStringUtility;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.uiinfrastructure.constants.AccessStyles;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLScript;
import com.plumtree.xpshared.htmlelements.HTMLScriptCollection;

/**
 * FlyoutJSTag  :  FlyoutJS
 * 
 * This tag will add all of the JavaScript functions to handle the flyout effect of the specified div. If a URL is given, the
 * content is retrieved from that URL and inserted into the div before it is "wiped" in; otherwise the div is simply wiped in and out.
 * In addition to the flyout effect, an optional "header" div can be shown/hidden and the text of an optional anchor can be swapped
 * during the function.
 */
public class FlyoutJSTag extends ATag 
{
	// Constant Section
	//
    public static final String FLYOUT_OBJECT = "PTFlyout";
    /**
     * This is the name of the generated method that inserts fetched content into the flyout div.
     */
    public static final String ADD_CONTENT = "addContent";
    
    /*
	 * METADATA
	 */
    private static final String TAG_NAME = "flyoutjs";
    public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, "Adds all javascript required to create a flyout effect on a div.");
    
    public static final RequiredTagAttribute ATTRIB_FLYOUT_ID = 
        PortletPageEditorTagLibraryData.ATTRIB_FLYOUTID;

	public static final RequiredTagAttribute ATTRIB_ONCLICK = 
	    new RequiredTagAttribute ("onclick", 
	            "The name of the onclick function to trigger the flyout effect. Works as a toggle to display and hide the flyout.", AttributeType.STRING);

	/**
	 * Without a URL, the script only toggles an existing div and makes no request.
	 */
	public static final OptionalTagAttribute ATTRIB_URL = 
        new OptionalTagAttribute ("url", 
                "Specifies the URL of the flyout content, retrieved the first time the flyout effect is triggered.", AttributeType.STRING, null);
    
	public static final OptionalTagAttribute ATTRIB_SPECIFYONCLICKURL = 
        new OptionalTagAttribute ("specifyonclickurl", 
                "Determines whether to use a passed in url for the onclick function or the default flyout URL retrieved the first time the flyout effect is triggered.", AttributeType.BOOLEAN, "false");
    
    public static final OptionalTagAttribute ATTRIB_HEADER_ID = 
        new OptionalTagAttribute ("headerId", 
                "Specifies the ID of the div that will be hidden when the flyout effect occurs (if available). It will reappear when the flyout is hidden.", AttributeType.STRING, null);
    
    public static final OptionalTagAttribute ATTRIB_ANCHOR_ID = 
        new OptionalTagAttribute ("anchorId", 
                "Specifies the ID of the anchor tag for which text will be changed when the flyout effect occurs (if available). It will be changed back when the flyout is hidden.", AttributeType.STRING, null);
    
    public static final OptionalTagAttribute ATTRIB_FLYOUT_ANCHOR_TEXT = 
        new OptionalTagAttribute ("flyoutAnchorText", 
                "Specifies the text of the anchor tag when the flyout effect occurs (if available).", AttributeType.STRING, null);
    
    public static final OptionalTagAttribute ATTRIB_FLYIN_ANCHOR_TEXT = 
        new OptionalTagAttribute ("flyinAnchorText", 
                "Specifies the text of the anchor tag when the flyout is hidden (if available).", AttributeType.STRING, null);
    
    public static final OptionalTagAttribute ATTRIB_BASENAV_FLYOUT_ID = 
        new OptionalTagAttribute ("basenavFlyoutID", 
                "Specifies the ID of the base navigation div that will have the flyout effect. " +
                "The base navigation div will only be used if the div ID specified in the flyoutid" +
                "attribute is not found on the page.", AttributeType.STRING, null);
    
    // Overridden Methods Section
    //
    public ATag Create() { return new FlyoutJSTag(); }

    public HTMLElement DisplayTag() { return null; }

	/**
	 * The script is emitted only for the standard access style.
	 */
	public boolean SupportsAccessStyle(AccessStyles _style) 
    {
		if(AccessStyles.STANDARD.GetAccessID() == _style.GetAccessID())
        {
			return true;
        }
		return false;
	}

    /**
     * Emits one script that defines the object PTFlyout<flyoutid> with wipe, toggle, cursor and
     * optional content and anchor functions. The flyout id is appended to JavaScript identifiers,
     * so it must be valid in one.
     */
    public HTMLScriptCollection DisplaySharedJavascript()
    {
        // INPUT
        String strId = GetTagAttributeAsString(ATTRIB_FLYOUT_ID);
        // The onclick name becomes a property of PTFlyout<flyoutid>, not a global. Callers invoke
        // PTFlyout<flyoutid>.<onclick>().
        String strOnclick = GetTagAttributeAsString(ATTRIB_ONCLICK);
        String strHeaderId = GetTagAttributeAsString(ATTRIB_HEADER_ID);
        String strURL = GetTagAttributeAsString(ATTRIB_URL);
        String strBaseNavFlyoutId = GetTagAttributeAsString(ATTRIB_BASENAV_FLYOUT_ID);
        boolean bSpecifyOnclickURL = GetTagAttributeAsBoolean(ATTRIB_SPECIFYONCLICKURL);

        // a URL starting with "$" names a state variable that holds the actual URL
        if(null != strURL && XPStringUtility.StartsWith(strURL, "$"))
        {
            // The state value is cast to String. If it comes back null or empty, the no-URL branch
            // below is used.
            strURL = (String)this.GetAnyStateVariable(strURL);
        }

        String strAnchorId = GetTagAttributeAsString(ATTRIB_ANCHOR_ID);
        String strFlyoutAnchorText = GetTagAttributeAsString(ATTRIB_FLYOUT_ANCHOR_TEXT);
        String strFlyinAnchorText = GetTagAttributeAsString(ATTRIB_FLYIN_ANCHOR_TEXT);
        
        // OUTPUT
        HTMLScript script = null;
        
        // build up the JavaScript.
        XPStringBuilder sb = new XPStringBuilder();
        
        //instantiate the flyout object associated with this instance of Tag.
        //this object will store many pieces of information to allow for the flyout
        //to proceed properly 
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(" = new Object();\n");
        //tracks whether the flyout is currently open
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen = false;\n");
        
        // setup the wipeIn function.
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(".wipeIn").Append(" = function(divId, bSwap){\n");
    	// Both wipe functions take 1000 ms. The renamePage delay further down is set just under
    	// this.
    	sb.Append("    bea.dojoObj.fx.wipeIn({\n");
    	sb.Append("\t    node: divId, \n");
    	sb.Append("\t\tduration: 1000,\n");
		// The anchor text swaps only when bSwap is true and swapAnchorText exists. It is emitted
		// only when an anchor id and both texts are given.
		sb.Append("\t\tonEnd: function(){if(bSwap && eval(\"typeof ").Append(FLYOUT_OBJECT).Append(strId).Append(".swapAnchorText == 'function'\")) ").Append(FLYOUT_OBJECT).Append(strId).Append(".swapAnchorText();}\n");
        sb.Append("\t\t}).play();\n");
        sb.Append("}\n");
        sb.Append("\n");
                   
        // create the function that will handle the wipeOut.
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(".wipeOut").Append(" = function(divId, bSwap) {\n");
    	sb.Append("    bea.dojoObj.fx.wipeOut({\n");
    	sb.Append("\t    node: divId, \n");
		sb.Append("\t\tduration: 1000,\n");
		sb.Append("\t\tonEnd: function(){if(bSwap && eval(\"typeof ").Append(FLYOUT_OBJECT).Append(strId).Append(".swapAnchorText == 'function'\")) ").Append(FLYOUT_OBJECT).Append(strId).Append(".swapAnchorText();}\n");
		sb.Append("\t\t}).play();\n");
        sb.Append("}\n");
        sb.Append("\n");


        // build up the request and response callback functions only if a URL is provided. if so, we'll create the callback methods that will properly insert
        // the content from the server and then handle what to do when the flyout occurs
        if(null != strURL && !strURL.equals(""))
        {
            //create the function to handle the response, it will insert the content
            //and then perform the flyout effect
            sb.Append(FLYOUT_OBJECT).Append(strId).Append(".handleResponse").Append(" = function(resp)\n");
            sb.Append("{ \n");
            // The base navigation fallback is chosen in the browser on each call, depending on
            // whether the flyout div is on the page.
            if(strBaseNavFlyoutId != null && !strBaseNavFlyoutId.equals(""))
            {
                sb.Append("    var flyoutId;\n");
                sb.Append("    if (document.getElementById('" + strId + "')) {\n");
                sb.Append("        flyoutId = '" + strId + "';\n");
                sb.Append("    } else {\n");
                sb.Append("        flyoutId = '" + strBaseNavFlyoutId + "';\n");
                sb.Append("    }\n");
            } else {
                sb.Append("     var flyoutId = '" + strId + "';\n");
            }
            // A null response skips the content insert, but the div is still wiped in.
            sb.Append("    if (null != resp) {\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".").Append(ADD_CONTENT).Append("(resp);\n");
            sb.Append("    }\n");
            // The header is wiped with bSwap false, so the anchor text swaps once per toggle, not
            // twice.
            sb.Append("    ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeIn(flyoutId, true);\n");
            
            // if a headerId was passed in, we will wipe out that div
            if(null != strHeaderId && !strHeaderId.equals(""))
                sb.Append("    ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeOut('").Append(strHeaderId).Append("', false);\n");
            sb.Append("}\n");
            sb.Append("\n");
            
            // add content method takes the response object and will insert it into the innerHTML of
            // the flyout div and then execute all JavaScript that came along with the flyout content
            sb.Append(FLYOUT_OBJECT).Append(strId).Append(".").Append(ADD_CONTENT).Append(" = function(resp)\n");
            sb.Append("{ \n");
            if(strBaseNavFlyoutId != null && !strBaseNavFlyoutId.equals(""))
            {
                sb.Append("    var flyoutId;\n");
                sb.Append("    if (document.getElementById('" + strId + "')) {\n");
                sb.Append("        flyoutId = '" + strId + "';\n");
                sb.Append("    } else {\n");
                sb.Append("        flyoutId = '" + strBaseNavFlyoutId + "';\n");
                sb.Append("    }\n");
            } else {
                sb.Append("     var flyoutId = '" + strId + "';\n");
            }
            sb.Append("    var div = bea.dojoObj.byId(flyoutId);\n");
            // Scripts set through innerHTML do not run, so the loop below runs them. Scripts with
            // an src are re-added to head, and inline ones are evaluated.
            sb.Append("    div.innerHTML = resp.responseText;\n");
            sb.Append("    var scripts = div.getElementsByTagName('script');\n");
            sb.Append("    var head = document.getElementsByTagName('head')[0];\n");
            sb.Append("    var i=0;\n");
            sb.Append("    for (i=0; i<scripts.length; i++) {\n");
            sb.Append("    \t  var script = scripts[i];\n");
            sb.Append("    \t  if (script.innerHTML == '') {\n");
            sb.Append("    \t  \tvar newscript = document.createElement('script');\n");
            sb.Append("    \t  \tnewscript.type = script.type;\n");
            sb.Append("    \t  \tnewscript.src = script.src;\n");
            sb.Append("    \t  \thead.appendChild(newscript);\n");
            sb.Append("    \t  } else {\n");
            sb.Append("    \t  \tretVal = eval(script.innerHTML);\n");
            sb.Append("    \t  }\n");
            sb.Append("    }\n");
            // This clears the wait cursor that the toggle function set before sending the request.
            sb.Append("    ").Append(FLYOUT_OBJECT).Append(strId).Append(".cursorClear();\n");
            sb.Append("}\n");
            sb.Append("\n");
            
            // hook the method up to the original call from the onclick method
            sb.Append(FLYOUT_OBJECT).Append(strId).Append(".").Append(strOnclick).Append(" = function").Append("(strFlyoutURL)\n");
            sb.Append("{\n");
            // isOpen is set before the response arrives, so a second click during loading takes
            // the close branch.
            sb.Append("    if (!").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen) {\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".cursorWait();\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen = true;\n");
            if(bSpecifyOnclickURL)
                sb.Append("        var request = new PTHTTPGETRequest(").Append("strFlyoutURL").Append(", ").Append(FLYOUT_OBJECT).Append(strId).Append(".handleResponse);\n");
            else
                sb.Append("        var request = new PTHTTPGETRequest('").Append(strURL).Append("', ").Append(FLYOUT_OBJECT).Append(strId).Append(".handleResponse);\n");
            sb.Append("        request.invoke();\n");
            sb.Append("    } else {\n");
            if(strBaseNavFlyoutId != null && !strBaseNavFlyoutId.equals(""))
            {
                sb.Append("        var flyoutId;\n");
                sb.Append("        if (document.getElementById('" + strId + "')) {\n");
                sb.Append("            flyoutId = '" + strId + "';\n");
                sb.Append("        } else {\n");
                sb.Append("            flyoutId = '" + strBaseNavFlyoutId + "';\n");
                sb.Append("        }\n");
            } else {
                sb.Append("        var flyoutId = '" + strId + "';\n");
            }
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeOut(flyoutId, true);\n");

            
            // it is possible that we wanted to show a header div after wiping out the main div
            if(null != strHeaderId && !strHeaderId.equals(""))
                sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeIn('").Append(strHeaderId).Append("', false);\n");
            
            // The 900 ms delay is shorter than the 1000 ms wipe, so renamePage runs while the
            // wipe-out is ending.
            sb.Append("        if (typeof renamePage == 'function') {\n");
    		sb.Append("            ").Append(FLYOUT_OBJECT).Append(strId).Append(".cursorWait();\n");
    		sb.Append("            setTimeout('renamePage()',900);\n");
    		sb.Append("        }\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen = false;\n");
            sb.Append("    }\n");
            sb.Append("}\n");
        }
        else //no URL, then no content to retrieve
        {
            // the flyout div, or the base navigation div when the flyout div is not on the page
            String strFlyoutDiv = "'" + strId + "'";
            // The fallback is a ternary evaluated in the browser on each click, the same test the
            // URL branch uses.
            if(strBaseNavFlyoutId != null && !strBaseNavFlyoutId.equals(""))
                strFlyoutDiv = "(document.getElementById('" + strId + "') ? '" + strId + "' : '" + strBaseNavFlyoutId + "')";

            //hook the method up to the original call from the onclick method
            sb.Append(FLYOUT_OBJECT).Append(strId).Append(".").Append(strOnclick).Append(" = function").Append("()\n");
            sb.Append("{\n");
            sb.Append("    if (!").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen) {\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen = true;\n");
            // No request is made here, so the wait cursor is not set.
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeIn(").Append(strFlyoutDiv).Append(", true);\n");
            
            // if a headerId was passed in, we will wipe out that div while the main div is shown
            if(null != strHeaderId && !strHeaderId.equals(""))
                sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeOut('").Append(strHeaderId).Append("', false);\n");
            sb.Append("    } else {\n");
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeOut(").Append(strFlyoutDiv).Append(", true);\n");
            
            // it is possible that we wanted to show a header div after wiping out the main div
            if(null != strHeaderId && !strHeaderId.equals(""))
                sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".wipeIn('").Append(strHeaderId).Append("', false);\n");
            
            sb.Append("        ").Append(FLYOUT_OBJECT).Append(strId).Append(".isOpen = false;\n");
            sb.Append("    }\n");
            sb.Append("}\n");
        }
        
        // create a function to change the cursor to be wait
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(".cursorWait = function() {\n");
        sb.Append("\t  document.body.style.cursor = 'wait';\n");
        sb.Append("}\n");
        sb.Append("\n");
        
        // create a function to reset the cursor to default
        sb.Append(FLYOUT_OBJECT).Append(strId).Append(".cursorClear = function() {\n");
        sb.Append("\t  document.body.style.cursor = 'default';\n");
        sb.Append("}\n");
        
        // if an anchor id and both anchor texts were passed in,
        // then we want to create the functionality to handle swapping the text back
        // and forth when the flyout is opened or closed.
        if( null != strAnchorId &&
        	!strAnchorId.equals("") &&
        	null != strFlyoutAnchorText &&
        	!strFlyoutAnchorText.equals("") &&
        	null != strFlyinAnchorText &&
        	!strFlyinAnchorText.equals("")) {
        	// create the swapping script.
        	sb.Append(FLYOUT_OBJECT).Append(strId).Append(".swapAnchorText = function() {\n");
        	// A missing anchor makes swapAnchorText do nothing.
        	sb.Append("   var anchor = bea.dojoObj.byId('").Append(strAnchorId).Append("');\n");
        	sb.Append("   if (anchor) {\n");
        	// If the anchor shows the fly-in text, it switches to the flyout text, and otherwise
        	// back again, so each call toggles. Both texts are encoded for the quoted string, but
        	// the anchor id is not.
        	sb.Append("\t\tif (anchor.innerHTML.indexOf('").Append(PortletPageEditorTagLibraryData.EncodeForJavaScript(strFlyinAnchorText)).Append("') > -1) {\n");
        	sb.Append("\t\t\tanchor.innerHTML = '").Append(PortletPageEditorTagLibraryData.EncodeForJavaScript(strFlyoutAnchorText)).Append("';\n");
        	sb.Append("\t   \t} else { \n");
        	sb.Append("\t\t\tanchor.innerHTML = '").Append(PortletPageEditorTagLibraryData.EncodeForJavaScript(strFlyinAnchorText)).Append("';\n");
        	sb.Append("\t   \t}\n");
        	sb.Append("\t  }\n");
        	sb.Append("}\n");
        }
        
        // create bea HTML type text/javascript
        script = new HTMLScript("text/javascript");
        // add the javascript code
        script.AddInnerHTMLString( sb.ToString() );
        // add the new script to the collection
        HTMLScriptCollection collection = new HTMLScriptCollection();
        collection.AddInnerHTMLElement(script);
        
        return collection;
    }
}
