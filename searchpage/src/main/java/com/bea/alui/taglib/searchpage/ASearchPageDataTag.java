/*
 * Declares the two attributes that search-page data tags share: a required id that names the
 * memory variable the tag's data object is stored under, and an optional scope that defaults to
 * the portlet request scope. The class has no behavior of its own; subclasses inherit these
 * attribute definitions.
 */
package com.bea.alui.taglib.searchpage;

import com.plumtree.portaluiinfrastructure.tags.Scope;
import com.plumtree.portaluiinfrastructure.tags.metadata.AttributeType;
import com.plumtree.portaluiinfrastructure.tags.metadata.OptionalTagAttribute;
import com.plumtree.portaluiinfrastructure.tags.metadata.RequiredTagAttribute;

public abstract class ASearchPageDataTag
  extends ASearchPageTag
{
  public static final RequiredTagAttribute ATTRIB_ID = new RequiredTagAttribute("id", "The name of the variable in memory where the DO data created by this tag is stored. Specify this ID in the data attribute (most commonly the DATAVAR attribute) for any display tag consuming DO data. Multiple data tags can share the same ID, in which case they are added to a list in the order they were processed. ", AttributeType.STRING);
  public static final OptionalTagAttribute ATTRIB_SCOPE = new OptionalTagAttribute("scope", "The scope used to store the data. See the Logic tag library for a list of all available scopes. ", AttributeType.STRING, Scope.PORTLET_REQUEST.toString());
}
