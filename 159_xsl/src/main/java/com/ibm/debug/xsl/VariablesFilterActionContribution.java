/*
 * Supplies a dynamic menu contribution made of two action items, one for filtering attributes and
 * one for filtering namespaces, built each time the menu asks for its items.
 */
package com.ibm.debug.xsl;

import com.ibm.debug.xsl.internal.ui.actions.FilterAttributesAction;
import com.ibm.debug.xsl.internal.ui.actions.FilterNamespacesAction;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;

public class VariablesFilterActionContribution extends CompoundContributionItem {
	public VariablesFilterActionContribution()
	{
	}
	
	public VariablesFilterActionContribution(String id)
	{
		super(id);
	}
	
	@Override
	protected IContributionItem[] getContributionItems() {
		// New action instances are created on every call, so no action state carries over from one
		// menu opening to the next.
		FilterAttributesAction filterAttrAction = new FilterAttributesAction();
		FilterNamespacesAction filterNamespaces = new FilterNamespacesAction();
		ActionContributionItem namespaces = new ActionContributionItem(filterNamespaces);
		ActionContributionItem attr = new ActionContributionItem(filterAttrAction);
			
		// The attributes item comes first, so the menu lists it above the namespaces item.
		return new IContributionItem[]{attr,namespaces};
	}
}
