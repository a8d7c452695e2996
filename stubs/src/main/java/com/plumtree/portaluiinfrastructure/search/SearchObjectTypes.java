// Stand-in for the AquaLogic portal's SearchObjectTypes: the object types a search can be filtered by, in display order.
package com.plumtree.portaluiinfrastructure.search;

public class SearchObjectTypes {

    /**
     * The class IDs: the first 8 are listed for every user; all 29 on advanced search for users with
     * activity right 30. 10000-10007 are collaboration and content types; 515 is never listed.
     */
    private static final int[] ORDERED_TYPES = {
        18,     // document
        512,    // community
        43,     // portlet
        1,      // user
        10005,  // collaboration type, listed only when collaboration is installed
        10004,  // collaboration or content type
        10000,  // collaboration or content type
        10001,  // collaboration or content type
        10002,  // collaboration or content type
        10003,  // collaboration or content type
        10006,  // collaboration or content type
        10007,  // collaboration type, listed only when collaboration is installed
        17,     // document folder
        20,     // admin folder
        518,    // page
        55,     // portlet bundle
        515,    // never listed
        3,      // user group
        513,    // community template
        514,    // page template
        51,     // portlet template
        24,     // document type
        27,     // property
        38,     // content source
        28,     // content crawler
        30,     // remote server
        31,     // job
        40,     // snapshot query
        36      // web service
    };

    private SearchObjectTypes() {
    }

    /** Returns a new array of the 29 class IDs in display order. */
    public static int[] GetOrderedSearchObjectTypes() {
        return ORDERED_TYPES.clone();
    }
}
