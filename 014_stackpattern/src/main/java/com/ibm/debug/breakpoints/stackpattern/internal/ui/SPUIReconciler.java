/*
 * Feeds breakpoint stack patterns into the inherited reconciler so the properties page can show
 * them. The first request for a breakpoint parses its pattern, gives it the page's language
 * adapter and caches it in a map; later requests reuse the cached root until dispose clears the
 * map. reconcileBreakpointStackPatterns fills the page's pattern list and shows the first entry,
 * while reconcileStackPattern shows the entry at a chosen index. setPropertyPage must be called
 * before any breakpoint is reconciled, because parsing and list building both go through the page.
 */
package com.ibm.debug.breakpoints.stackpattern.internal.ui;

import com.ibm.debug.breakpoints.stackpattern.StackPatternRoot;
import com.ibm.debug.breakpoints.stackpattern.StackPatternUtils;
import com.ibm.debug.breakpoints.stackpattern.internal.parser.StackPatternEntry;
import com.ibm.debug.breakpoints.stackpattern.ui.StackPatternPropertiesPage;
import com.ibm.debug.xmlui.api.XUIAttribute;
import com.ibm.debug.xmlui.api.XUIAttributeList;
import com.ibm.debug.xmlui.api.XUIModel;
import com.ibm.debug.xmlui.api.XUIParseException;
import com.ibm.debug.xmlui.ui.XUIReconciler;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.debug.core.model.IBreakpoint;

public class SPUIReconciler extends XUIReconciler
{
	private StackPatternPropertiesPage fPropertyPage;
	/**
	 * Only patterns that parsed to a non-null root are stored here, so a failed or empty parse is
	 * tried again on the next request.
	 */
	private HashMap<IBreakpoint, StackPatternRoot> fBreakpointPatternMap = new HashMap<IBreakpoint, StackPatternRoot>();// <breakpoint, StackPatternRoot>
	
	/**
	 * Create main UI reconciler.
	 * 
	 * @param root The references models.
	 */
	public SPUIReconciler(XUIModel root)
	{
		super(root);
	}
	
	/**
	 * Set the property page.
	 * 
	 * @param propertyPage The property page.
	 */
	public void setPropertyPage(StackPatternPropertiesPage propertyPage)
	{
		fPropertyPage = propertyPage;
	}
	
	/**
	 * Clears the cached breakpoint stack patterns and disposes this reconciler.
	 */
	public void dispose() 
	{
		fBreakpointPatternMap.clear();
		super.dispose();
	}
	
	/**
	 * Returns the stack pattern for this breakpoint.
	 * 
	 * @param breakpoint The breakpoint.
	 * 
	 * @return The stack pattern for this breakpoint.
	 */
	private StackPatternRoot getBreakpointStackPattern(IBreakpoint breakpoint)
	{
		StackPatternRoot stackPattern = fBreakpointPatternMap.get(breakpoint);
		
		// A parse failure is only printed, and null is returned, which both callers treat as
		// nothing to show.
		try
		{
			if (stackPattern == null)
			{
				stackPattern = StackPatternUtils.parseStackPattern(breakpoint);
				if (stackPattern != null)
				{
					// The adapter must be set before the root is used, because entries derive
					// their labels through the root's language adapter.
					stackPattern.setLanguageAdapter(fPropertyPage.getLanguageAdapter());
					fBreakpointPatternMap.put(breakpoint, stackPattern);
				}
			}
		}
		catch (XUIParseException ex) 
		{
			ex.printStackTrace();
		}
		
		return stackPattern;
	}
	
	public void reconcileBreakpointStackPatterns(IBreakpoint breakpoint)
	{
		StackPatternRoot stackPattern = getBreakpointStackPattern(breakpoint);
		if (stackPattern == null)
			return;
		
		// create stack pattern list
		fPropertyPage.createInitialStackPatternList(stackPattern);

		// show the first pattern
		ArrayList<StackPatternEntry> stackPatternEntries = stackPattern.getStackPatternEntries();
		// With no entries the list is still built, but nothing is shown and the controls keep
		// their enabled state.
		if (stackPatternEntries.size() > 0)
		{
			StackPatternEntry stackPatternEntry = stackPatternEntries.get(0);
			reconcilePatternEntry(stackPatternEntry);

			setEnabledAllControls(false);
		}
	}
	
	public void reconcileStackPattern(IBreakpoint breakpoint, int index)
	{
		StackPatternRoot stackPattern = getBreakpointStackPattern(breakpoint);
		if (stackPattern == null)
			return;
		
		ArrayList<StackPatternEntry> stackPatternEntries = stackPattern.getStackPatternEntries();
		// An index out of range, such as -1 for no selection, is ignored and leaves the current
		// display unchanged.
		if ((index >= 0) && (index < stackPatternEntries.size()))
		{
			StackPatternEntry stackPatternEntry = stackPatternEntries.get(index);
			reconcilePatternEntry(stackPatternEntry);
		}
	}
	
	public void reconcilePatternEntry(StackPatternEntry patternEntry) 
	{
		XUIAttributeList attributes = patternEntry.getAttributes();
		// Defaults are restored before the entry's attributes are applied, so each entry starts
		// from the same state instead of from the previously shown one.
		initializeDefaults();
		
		for (int i=0; i<attributes.size(); i++){
			XUIAttribute attribute = attributes.getAttribute(i);
			reconcileAttribute(attribute);
		}		
	}
}
