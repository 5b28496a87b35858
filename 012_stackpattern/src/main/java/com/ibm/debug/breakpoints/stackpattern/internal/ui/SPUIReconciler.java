package com.ibm.debug.breakpoints.stackpattern.internal.ui;

import com.ibm.debug.breakpoints.stackpattern.IStackPatternLanguageAdapter;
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

/**
 * This class is responsible for reconciling/synchronizing the
 * Stack Pattern XUI widgets with the UI model. This class extends
 * XUIReconciler to handle any reconciling/synchronizing
 * 
 */
public class SPUIReconciler extends XUIReconciler 
{
	private StackPatternPropertiesPage fPropertyPage;
	private HashMap<IBreakpoint, StackPatternRoot> fBreakpointPatternMap;

	/**
	 * This constructor creates a UIReconciler.
	 * 
	 * @param root the root for the values of the UI Widgets
	 */
	public SPUIReconciler(XUIModel root) {
		super(root);
		fBreakpointPatternMap = new HashMap<IBreakpoint, StackPatternRoot>();
	}

	/**
	 * Associates the property page with this reconciler.
	 * 
	 * @param propertyPage the property page associated with this reconciler
	 */
	public void setPropertyPage(StackPatternPropertiesPage propertyPage) {
		fPropertyPage = propertyPage;
	}

	/**
	 * Disposes the SPUIReconciler
	 */
	public void dispose() {
		// Cached roots are dropped before the base cleanup, so any later lookup reparses from the
		// breakpoint.
		fBreakpointPatternMap.clear();
		super.dispose();
	}
	
	/**
	 * Returns the cached stack pattern of the breakpoint, parsing and caching it
	 * on first use. Returns null if no pattern is available.
	 */
	private StackPatternRoot getBreakpointStackPattern(IBreakpoint breakpoint) 
	{
		// The cache is keyed by breakpoint. A null result is never stored, so a missing or
		// unparsable pattern is retried on every call.
		StackPatternRoot root = fBreakpointPatternMap.get(breakpoint);
		try 
		{
			if (root == null) 
			{
				IStackPatternLanguageAdapter adapter = StackPatternUtils.getLanguageAdapter(breakpoint);
				if (adapter != null)
				{
					root = adapter.parseStackPattern(breakpoint);
					if (root != null) 
					{
						// This uses the property page's adapter, not the one that parsed the
						// pattern. setPropertyPage must therefore be called before the first
						// uncached lookup.
						root.setLanguageAdapter(fPropertyPage.getLanguageAdapter());
						// Entries stay until dispose, so later changes to the breakpoint's stored
						// pattern are not seen here.
						fBreakpointPatternMap.put(breakpoint, root);
					}
				}
			}
		} catch (XUIParseException ex) 
		{
			// A parse error is only printed. The null root makes callers return without touching
			// the page.
			ex.printStackTrace();
		}

		return root;
	}
	
	/**
	 * Reconciles the breakpoint stack patterns using the new breakpoint.
	 * The root element of the stack pattern of the breakpoint is retrieved.
	 * The initial stack pattern list of the property page is created.  The first
	 * stack pattern entry is reconciled/synchronized in the property page
	 * and all controls are disabled.
	 * 
	 * @param newBreakpoint the new breakpoint
	 */
	public void reconcileBreakpointStackPatterns(IBreakpoint newBreakpoint) 
	{
		StackPatternRoot aRoot = getBreakpointStackPattern(newBreakpoint);
		if (aRoot == null) 
		{
			return;
		}

		// The list is built before any entry is shown, so the page has rows even when the pattern
		// has no entries.
		fPropertyPage.createInitialStackPatternList(aRoot);

		ArrayList<StackPatternEntry> aList = aRoot.getStackPatternEntries();
		if (aList.size() > 0) 
		{
			// Only the first entry is displayed, and in read-only form. An empty pattern leaves
			// the controls' enabled state unchanged.
			reconcilePatternEntry(aList.get(0));
			setEnabledAllControls(false);
		}		
	}	

	/**
	 * Reconciles/synchronizes the stack pattern in the property page.
	 * The root element of the breakpoint stack pattern is retrieved.
	 * If the index is within the nunber of entries in the list,
	 * the specific stack pattern is reconciled in the property page.
	 * 
	 * @param breakpoint the breakpoint that contains the stack patterns
	 * @param index the index of the stack pattern entry to retrieve
	 */
	public void reconcileStackPattern(IBreakpoint breakpoint, int index) 
	{
		StackPatternRoot aRoot = getBreakpointStackPattern(breakpoint);
		if (aRoot == null) 
		{
			return;
		}		
		
		ArrayList<StackPatternEntry> aList = aRoot.getStackPatternEntries();
		// An out-of-range index is ignored. With 3 entries, index 3 or -1 changes nothing.
		if (index >= 0 && index < aList.size()) 
		{
			StackPatternEntry anEntry = aList.get(index);			
			reconcilePatternEntry(anEntry);
		}
	}	
	
	/**
	 * Reconciles/synchronizes the stack pattern entry in the property page.
	 * The defaults are restored, then each attribute of the entry
	 * is reconciled.
	 * 
	 * @param patternEntry the stack pattern entry
	 */
	public void reconcilePatternEntry(StackPatternEntry patternEntry) 
	{		
		XUIAttributeList anEntryAttributeList = patternEntry.getAttributes();	
			
		// Defaults are reset first so that attributes missing from this entry do not keep values
		// from the previously shown entry.
		initializeDefaults();
		
		// update our property page
		for (int index = 0; index < anEntryAttributeList.size(); index++) 
		{
			XUIAttribute anAttribute = anEntryAttributeList.getAttribute(index);			
			reconcileAttribute(anAttribute);
		}
	}
}
