package com.bea.alui.taglib.portletpage;

import com.plumtree.openfoundation.util.IXPList;
import com.plumtree.openfoundation.util.XPArrayList;
import com.plumtree.openfoundation.util.XPIllegalArgumentException;
import com.plumtree.openlog.OpenLogService;
import com.plumtree.openlog.OpenLogger;
import com.plumtree.portaluiinfrastructure.ptlink.IPTURL;
import com.plumtree.portaluiinfrastructure.tags.ATag;
import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.data.HashtableDataObject;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.ITagMetaData;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.TagMetaData;
import com.plumtree.taskapi.portalui.TaskAPIUICommon;
import com.plumtree.taskapi.portalui.TaskAPIUICommunity;
import com.plumtree.taskapi.portalui.TaskAPIUIMyPages;
import com.plumtree.taskapi.portalui.TaskAPIUIUser;
import com.plumtree.uiinfrastructure.activityspace.AActivitySpace;
import com.plumtree.xpshared.htmlelements.HTMLElement;

/**
 * Returns the breadcrumbs, or collection of all parent pages to the
 * current MyPage or Community Page.
 * <br /><br />
 * Usages of this tag look like:<br /><br />
 * <code>&lt;pt:portletpage.pagenamebreadcrumbsdata pt:id="var1"&gt;</code>
 * <br /><br />
 * The results are placed in HashtableDataObject objects and stored under the variable id, <code>var1</code>.
 * <br /><br />
 * The following keys are available:
 * <ul>
 * <li>name - The page name of the breadcrumb</li>
 * <li>url - The URL to the breadcrumb (parent)</li>
 * </ul>
 * If the max depth is 1 then it means the breadcrumbs should only track 1 level up from
 * the current location - this is not including the current location in the count. If
 * the breadcrumbs is displaying the entire breadcrumb path to the root parent
 * then the value should be -1.  For default value, the breadcrumbs will use -1 and
 * display the whole path to the parent.
 */
public class PageNameBreadCrumbsDataTag extends ATag
{
	private static OpenLogger log = OpenLogService.GetLogger(OpenLogService.GetComponent("Portal_Tags"),
			"com.bea.alui.taglib.portletpage.PageNameBreadCrumbsDataTag");

	/**
	 * The tag name.
	 */
	private static final String TAG_NAME = "pagenamebreadcrumbsdata";

	/**
	 * Portlet page only constant string.
	 */
	protected static final String PORTLET_PAGE_ONLY_CONSTANT = "This tag only works with the " +
		"Portlet Page Adaptive Layout. ";

	/**
	 * Crumbs without a link hold this literal marker text rather than an empty string, so display
	 * code must compare against this constant.
	 */
	public static final String EMPTY_STRING = "EMPTY_STRING";

	/**
	 * The name key.
	 */
	public static final String NAME = "name";

	/**
	 * The URL to the parent breadcrumb.
	 */
	public static final String URL = "url";

	/**
	 * The tag description embeds the key names and the marker constant, so renaming them changes
	 * the published documentation text.
	 */
	public static final ITagMetaData TAG = new TagMetaData(TAG_NAME, PORTLET_PAGE_ONLY_CONSTANT +
		"Stores the breadcrumb path to the current page in memory. " +
		"Each breadcrumb data object will have the following variables: " +
		"<code>" + NAME + "</code> for the breadcrumbs' MyPage or Community name, " +
		" and <code>" + URL + "</code> for the URL to access the parent breadcrumb. The current page will not " +
		"contain the URL, instead it will have the constant '" + EMPTY_STRING + "'.");

	public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id",
		"The name of the variable in memory where the DO data created by this tag is stored. " +
		"Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any " +
		"display tag consuming DO data. Multiple data tags can share the same ID, " +
		"in which case they are added to a list in the order they were processed. ", AttributeType.STRING);

	/**
	 * Attribute used to indicate that the breadcrumbs should track up to this specified depth from the current location.
	 * Default value is "-1" which means that it will not bound the number of levels with respect to the parents of the current location.
	 */
	public static final OptionalTagAttribute ATTRIB_MAXDEPTH = new OptionalTagAttribute("maxdepth",
		"This is used to specify the number of levels that the breadcrumbs should track from the current location. " +
		" Default value is -1 which means the breadcrumbs path will display up to the root parent (super parent)." +
		" The value of this attribute should be at least 1 if specifying a limit for the breadcrumbs " +
		"or else -1 if displaying the entire breadcrumb path." +
		" The value of this attribute is ignored when the layout is used in MyPages. " +
		"Use this tag together with the logic.foreach tag to iterate over all the breadcrumbs " +
		"in a collection and display them all.", AttributeType.INT, "-1");

	/**
	 * The scope used to store the data. This should be the scope used the retrieve the data.
	 */
	public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope",
		"The scope used to store the data. See the Logic tag library for a list of all available scopes. ", AttributeType.STRING,
		Scope.PORTLET_REQUEST.toString());

	/**
	 * Builds and stores the breadcrumb list.
	 */
	public HTMLElement DisplayTag()
	{
		final AActivitySpace activityspace = (AActivitySpace) GetEnvironment();
		// Final order is root-most crumb first and current page last; parents are prepended at
		// index 0 as the walk climbs.
		IXPList portletLayoutBreadCrumbsList = new XPArrayList();
		
		HashtableDataObject htBreadcrumbObject = null;
	
		//First verify the the max depth attribute is greater than 0 or -1 
		int nMaxDepth = GetTagAttributeAsInt(ATTRIB_MAXDEPTH);

		
		// Only -1 (unbounded) or 1 and above are accepted; 0 or anything below -1 aborts rendering
		// with an exception. The check runs before branching, so a bad value fails even on
		// MyPages, where maxdepth is otherwise unused.
		if((nMaxDepth == 0) || (nMaxDepth < -1))
			{
			throw new XPIllegalArgumentException("Invalid max depth specified for displaying bread crumbs: " +nMaxDepth+
						". Either specify -1 or a value of 1 or more.");
			}
		
		if (TaskAPIUICommunity.IsCurrentPageCommunityPage(activityspace))
		{
			// Counts levels already in the list; the current community becomes depth 1 once its
			// crumb is added.
			int nCommunityDepth = 0;
			
			//First breadcrumb is the page name of the current community page.
			final String strCommPageName = TaskAPIUICommunity.GetCurrentCommunityPageName(activityspace);
			
			//Get the Community ID of the community that contains this page
			final int nCurrCommunityID = TaskAPIUICommunity.GetCurrentCommunityID(activityspace);
			final String strCurrCommunityName = TaskAPIUICommunity.GetCurrentCommunityName(activityspace);
			// The community crumb links to its opener URL, while the current page crumb gets no
			// link.
			final IPTURL currCommURL = TaskAPIUICommunity.CreateCommunityCommonOpenerURL(activityspace, 
					nCurrCommunityID, strCurrCommunityName);
			
			log.Debug("Tag pagenamebreadcrumbsdata, Community Page ID: " + 
					TaskAPIUICommunity.GetCurrentCommunityPageID(activityspace) +
					", Page Name: " + strCommPageName);
			log.Debug("pagenamebreadcrumbsdata, Community Name: " + strCurrCommunityName + 
					", Community URL: " + currCommURL.GetFullURL());
			
			//Create the community page breadcrumb
			htBreadcrumbObject = CreateBreadcrumbDataObject(strCurrCommunityName, 
					currCommURL.GetFullURL());
			portletLayoutBreadCrumbsList.Add(htBreadcrumbObject);
			
			//Create the current community page breadcrumb object
			htBreadcrumbObject = CreateBreadcrumbDataObject(strCommPageName, 
					EMPTY_STRING);
			portletLayoutBreadCrumbsList.Add(htBreadcrumbObject);
			
			// After this step the current community counts as one level, so maxdepth 1 stops
			// before any parent is added.
			nCommunityDepth++;
			
			//Loop through all the parents, use a max depth limit of nMaxDepth, -1 means don't limit
			int nParentCommunityID = TaskAPIUICommunity.GetParentCommunityID(activityspace, 
					nCurrCommunityID);
			// The walk ends as soon as a parent ID of 0 or less is returned.
			while(0 < nParentCommunityID)
			{
				// Example with maxdepth 2 and three ancestors: the first parent is added (depth
				// 2), then the check fires on the second, giving "...", Parent1, Community, Page.
				// The ellipsis is only added when a further parent actually exists.
				if ((-1 != nMaxDepth) && (nCommunityDepth>= nMaxDepth))
				{
					//We have reached the limit - break out of here.
					
					//Add the three dots/elipsis breadcrumb item to indicate that the breadcrumbs 
					//is limited to a subset of its parents.
					htBreadcrumbObject = CreateBreadcrumbDataObject("...",	EMPTY_STRING);
					// The ellipsis goes in front of all other crumbs and carries no link.
					portletLayoutBreadCrumbsList.Insert(0, htBreadcrumbObject);
					
					//Break out of current loop.
					break;
				}
				
				final String strParentCommunityName = TaskAPIUICommunity.GetCommunityName(activityspace, 
						nParentCommunityID);
				
				//Create the parent name
				final IPTURL parentURL = TaskAPIUICommunity.CreateCommunityCommonOpenerURL(activityspace, 
						nParentCommunityID, strParentCommunityName);
				
				log.Debug("Parent Community Name: " + strParentCommunityName 
						+ ", Parent Community URL: " + parentURL.GetFullURL());
				htBreadcrumbObject = CreateBreadcrumbDataObject(strParentCommunityName, 
						parentURL.GetFullURL());
				// Prepending keeps each higher ancestor ahead of the ones already added.
				portletLayoutBreadCrumbsList.Insert(0, htBreadcrumbObject);
				
				//Increment to the next parent depth
				nCommunityDepth++;
				
				//Get the parent's parent
				nParentCommunityID = TaskAPIUICommunity.GetParentCommunityID(activityspace, 
						nParentCommunityID);
			}
		}
		else //must be MyPages
		{
			//First crumb is the label "Home" that links to the home page for the current user.
			final String strMyPageName = TaskAPIUIMyPages.GetCurrentMyPageName(activityspace);
			// The home URL may be null; the crumb then gets the no-link marker instead of a URL.
			final IPTURL homePageURL = TaskAPIUIUser.GetURLForMyHome(TaskAPIUICommon.
					GetEnvTypeObject(activityspace));
			
			if (null != homePageURL)
			{
				log.Debug("Tag pagenamebreadcrumbsdata, My Page Home URL: " + homePageURL.GetFullURL()
						+ ", Page Name: " + strMyPageName);
				htBreadcrumbObject = CreateBreadcrumbDataObject("Home", homePageURL.GetFullURL());
			}
			else
			{
				htBreadcrumbObject = CreateBreadcrumbDataObject("Home", EMPTY_STRING);
			}
			// MyPages always yield exactly two crumbs, Home and the current page; maxdepth is
			// never consulted here.
			portletLayoutBreadCrumbsList.Add(htBreadcrumbObject);
			
			//Second crumb is the current MyPage page name.
			htBreadcrumbObject = CreateBreadcrumbDataObject(strMyPageName, EMPTY_STRING);
			portletLayoutBreadCrumbsList.Add(htBreadcrumbObject);
		}
		
		//Save the breadcrumb data in the environment.
		final Scope tagScope = Scope.GetScope(GetTagAttributeAsString(ATTRIB_SCOPE));
		final String strDataReference = GetTagAttributeAsString(ATTRIB_ID);
		// The whole list is stored as one value under the id. The last argument is true here,
		// whereas the page layout id tag passes false.
		GetState().SetSharedVariable(strDataReference, portletLayoutBreadCrumbsList, tagScope, true);
		
		// The body is processed only after the variable is set, so nested tags can read the
		// breadcrumbs.
		return ProcessTagBody();
	}

	/**
	 * Creates and returns a new HashtableDataObject for storing a breadcrumb.
	 * @param strName The page name of this breadcrumb.
	 * @param url The URL to this breadcrumb.
	 */
	private HashtableDataObject CreateBreadcrumbDataObject(String strName, String url)
	{
		// Each crumb holds exactly the name and url keys that the tag documentation advertises.
		HashtableDataObject htObject = new HashtableDataObject();
		htObject.SetData(NAME, strName);
		htObject.SetData(URL, url);
		return htObject;
	}


/**
	 * Returns a new instance of the PageNameBreadCrumbsDataTag.
	 *
	 * @return ATag The PageNameBreadCrumbsDataTag that was requested.
	 */
	public ATag Create()
	{
		return new PageNameBreadCrumbsDataTag();
	}
}
