/*
 * Holds the tag names and the documentation examples that the follow-up search form tags share.
 * Each example starts from one common body and ends with either a button or a submit link. The
 * result is then encoded for tag documentation.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.tags.ATag;

public class FollowUpFormTagConstants {

    public static final String TAG_NAME = "followupform";

    public static final String DATA_TAG_NAME = "followupformdata";

    public static final String TEXT_BOX_TAG_NAME = "followupformtextbox";

    public static final String LINK_TAG_NAME = "followupformsubmitlink";

    public static final String LIBRARY_NAME = "searchpage";

    /**
     * Example markup for the form body: a data tag with id followupData, a select whose name and
     * options come from that data object's inputName and option-list key, and a text box. The key
     * constants of FollowupFormDataTag are spliced in, so renaming them changes the examples.
     */
    public static final String EXAMPLE_BASE = "<pt:searchpage.followupform>" + "<br>" + "&nbsp;<pt:"
            + "searchpage.followupformdata" + " pt:id=\"followupData\"/>" + "<br>" + "&nbsp;<pt:"
            + "core.html" + " pt:tag=\"select\" name=\"$followupData."
            + FollowupFormDataTag.INPUT_NAME + "\">" + "<br>" + "&nbsp;&nbsp;<pt:"
            + "logic.variable" + " pt:key=\"followupOptions\" pt:value=\"$followupData."
            + FollowupFormDataTag.FOLLOWUP_OPTIONS_KEY + "\"/>" + "<br>" + "&nbsp;&nbsp;<pt:"
            + "logic.foreach" + " pt:data=\"$followupOptions\" pt:var=\"option\">" + "<br>"
            + "&nbsp;&nbsp;&nbsp;<pt:" + "core.html" + " pt:tag=\"option\" value=\"$option."
            + FollowupFormDataTag.VALUE + "\">" + "<pt:" + "logic.value" + " pt:value=\"$option."
            + FollowupFormDataTag.NAME + "\"/></pt:" + "core.html" + ">" + "<br>"
            + "&nbsp;&nbsp;</pt:" + "logic.foreach" + ">" + "<br>" + "&nbsp;</pt:" + "core.html"
            + ">" + "<br>" + "&nbsp;<pt:" + "searchpage.followupformtextbox"
            + " size=\"20\"/>" + "<br>";

    /**
     * Closes the outer follow-up form tag and is shared by both finished examples below.
     */
    public static final String EXAMPLE_SUFFIX = "</pt:" + "searchpage.followupform" + ">";

    /**
     * The button's onclick reads the onclick variable that FollowupFormTag stores in tag scope
     * before it renders its body.
     */
    public static final String EXAMPLE_BUTTON = ATag.EncodeForTagDoc(EXAMPLE_BASE + "&nbsp;<pt:"
            + "core.html" + " pt:tag=\"input\" name=\"Search\" type=\"button\" value=\"Search\" "
            + "onclick=\"$onclick\"/>" + "<br>" + EXAMPLE_SUFFIX);

    /**
     * Same body, but it submits through the submit-link tag instead of a button.
     */
    public static final String EXAMPLE_LINK = ATag.EncodeForTagDoc(EXAMPLE_BASE + "&nbsp;<pt:"
            + "searchpage.followupformsubmitlink" + ">Search</pt:"
            + "searchpage.followupformsubmitlink" + ">" + "<br>" + EXAMPLE_SUFFIX);
}
