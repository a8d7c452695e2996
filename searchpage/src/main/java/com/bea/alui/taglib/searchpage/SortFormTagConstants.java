/*
 * Holds the example markup that the tag metadata of both SortFormTag and SortFormDataTag shows in
 * their documentation. The example nests sortformdata inside sortform and builds the select from
 * the data object's keys. It appends "();" to onchange, giving "submitROR();". It loops over the
 * list named by sortOptionsKey and marks an option selected when selectedValue equals its value.
 * Relevance uses " ", so that option matches when the sort order is neither "1" nor "-4".
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.tags.ATag;

public class SortFormTagConstants {
	/** The example description for this tag. */
	public static final String EXAMPLE = ATag.EncodeForTagDoc(
			"<pt:searchpage.sortform><br>" +
					"&nbsp;<pt:searchpage.sortformdata pt:id=\"sortData\"/><br>" +
					"&nbsp;<pt:logic.concat pt:key=\"sortOnchange\" pt:value1=\"$sortData.onchange\" pt:value2=\"();\" /><br>" +
					"&nbsp;<pt:core.html pt:tag=\"select\" name=\"$sortData.inputName\" onchange=\"$sortOnchange\"><br>" +
					"&nbsp;&nbsp;<pt:logic.foreach pt:data=\"$sortData.sortOptionsKey\" pt:var=\"option\"><br>" +
					"&nbsp;&nbsp;&nbsp;<pt:logic.stringexpr pt:expr=\"($sortData.selectedValue) == ($option.value)\" pt:key=\"selectedOption\"/><br>" +
					"&nbsp;&nbsp;&nbsp;<pt:logic.if pt:expr=\"$selectedOption\"><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.iftrue><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<pt:core.html pt:tag=\"option\" selected value=\"$option.value\"><pt:logic.value pt:value=\"$option.name\"/></pt:core.html><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;</pt:logic.iftrue><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;<pt:logic.iffalse><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<pt:core.html pt:tag=\"option\" value=\"$option.value\"><pt:logic.value pt:value=\"$option.name\"/></pt:core.html><br>" +
					"&nbsp;&nbsp;&nbsp;&nbsp;</pt:logic.iffalse><br>" +
					"&nbsp;&nbsp;&nbsp;</pt:logic.if><br>" +
					"&nbsp;&nbsp;</pt:logic.foreach><br>" +
					"&nbsp;</pt:core.html><br>" +
					"</pt:searchpage.sortform>");
}
