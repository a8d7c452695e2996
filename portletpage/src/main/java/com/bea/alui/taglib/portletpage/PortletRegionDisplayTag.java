/*
 * Wraps a portlet region in a div whose id is built from the region attribute. DisplayTag emits,
 * in this order: the opening div with the non-pt: XML attributes, a zero-width padding span, a
 * begin comment, the processed body, an end comment and the closing div. The two comments come
 * from protected methods, so a subclass can replace the markup placed around the body.
 */
package com.bea.alui.taglib.portletpage;

import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.xpshared.htmlelements.HTMLComment;
import com.plumtree.xpshared.htmlelements.HTMLElement;
import com.plumtree.xpshared.htmlelements.HTMLElementCollection;

public class PortletRegionDisplayTag extends ATag
{	
	/**
	 * The region number is appended to these prefixes, giving comments such as "Begin Portlet
	 * Region 2".
	 */
	public static final String REGION_BEGINCOMMENT = "Begin Portlet Region "; 
	public static final String REGION_ENDCOMMENT = "End Portlet Region ";
	
	public static final String BEGINTAG_EXAMPLE = ATag.EncodeForTagDoc("<pt:portletpage.portletregiondisplay pt:region=\"1\"><br/>");
	public static final String ENDTAG_EXAMPLE = ATag.EncodeForTagDoc("</pt:portletpage.portletregiondisplay><br/>");
	
	public static final ITagMetaData TAG;
	public static final RequiredTagAttribute REGIONINDEX;
	public static final OptionalTagAttribute WIDTH;
	public static final OptionalTagAttribute HEIGHT;

	static //initialize the static fields
	{
		TAG = new TagMetaData(
				"portletregiondisplay", 
				"Generates the HTML for a portlet region, a container for portlets that specifies where and how portlets inside the region are displayed. All portlets on a page must be put in a region tag.", 
				PortletRegionDataTag.DATATAG_EXAMPLE + BEGINTAG_EXAMPLE + 
					PortletDisplayTag.DISPLAYTAG_EXAMPLE + ENDTAG_EXAMPLE);

		REGIONINDEX = new RequiredTagAttribute(
				"region", 		
				"The ID of the portlet region to use with this data tag. Valid region values are 1, 2 or 3.",
				AttributeType.INT );
		
		HEIGHT = new OptionalTagAttribute(
				"height", 		
				"Height of a region (only used in horizontal mode). The value is set on the div's CSS style sheet so any valid CSS height values are accepted. The default value is 100%.",
				AttributeType.STRING,
				"100%");
		
		WIDTH = new OptionalTagAttribute(
				"width",
				"Width of the region (only used in vertical mode). The value is set on the div's CSS style sheet so any valid CSS height values are accepted. The default value is 100%.",
				AttributeType.STRING,
				"100%");
	}
	
	public HTMLElement DisplayTag()
	{		
		// Used as written, 1-based, unlike PortletRegionDataTag, which subtracts 1. No range check
		// is made here, so any integer reaches the div id and the comments.
		int regionIndex = GetTagAttributeAsInt(REGIONINDEX);
		
		HTMLElementCollection result = new HTMLElementCollection();
		//Add in any attributes into the tag
		//Evaluate the XML tag attributes. This is attibutes like id="" or class="" and everything not prefixed by pt:
		String strXMLAttributes = GetXMLTagAttributesAsString();
		if(strXMLAttributes != null && strXMLAttributes.length() == 0)
		{
			strXMLAttributes = "";
		}
		// For region="2" the opening tag starts as <div id="region2" and continues with the XML
		// attribute string.
		String strOpenTag = "<div id=\"region" + regionIndex + "\" " + strXMLAttributes + ">";
		//Zero-width span padding inside the region
		String strRegionPadding = "<span width=\"0\"></span>\n";
		String strCloseTag = "</div>";
						
		result.AddInnerHTMLString(strOpenTag);
		result.AddInnerHTMLString(strRegionPadding);
		result.AddInnerHTMLElement(GeneratePortletRegionHeader(regionIndex));
		// The body is processed between the begin and end comments, so portlets placed inside this
		// tag end up inside the region's div.
		result.AddInnerHTMLElement(ProcessTagBody());
		result.AddInnerHTMLElement(GeneratePortletRegionFooter(regionIndex));
		result.AddInnerHTMLString(strCloseTag);
		
		return result;		
	}
	
	/**
	 * Returns a collection holding only the begin comment. Subclasses can override it to add
	 * header markup before the body.
	 */
	protected HTMLElement GeneratePortletRegionHeader(int regionIndex)
	{
		HTMLElementCollection result = new HTMLElementCollection();
		HTMLComment comment = new HTMLComment(REGION_BEGINCOMMENT + regionIndex);
		
		result.AddInnerHTMLElement(comment);
		return result;
	}
	
	/**
	 * Mirrors the header with the matching end comment, placed after the body and before the
	 * closing div.
	 */
	protected HTMLElementCollection GeneratePortletRegionFooter(int regionIndex)
	{
		HTMLElementCollection ret = new HTMLElementCollection();
		HTMLComment comment = new HTMLComment(REGION_ENDCOMMENT + regionIndex);
		ret.AddInnerHTMLElement(comment);
		return ret;
	}

	public ATag Create()
	{
		return new PortletRegionDisplayTag();
	}
}
