package com.ibm.debug.internal.pdt.sourcelocator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.sourcelookup.ISourceDisplay;
import org.eclipse.debug.ui.sourcelookup.ISourceLookupResult;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Shows the source of the debugger's elements, keeping the result of each lookup so that the
 * same element is not looked up again. The cache is cleared when the choice of editor changes.
 */
public class PICLSourceDisplayAdapter implements ISourceDisplay
{
	private final Map<Object, ISourceLookupResult> fCache = new HashMap<Object, ISourceLookupResult>();

	public void displaySource(Object element, IWorkbenchPage page, boolean forceSourceLookup)
	{
		ISourceLookupResult result;
		synchronized (fCache)
		{
			result = forceSourceLookup ? null : fCache.get(element);
		}
		if (result == null)
		{
			result = DebugUITools.lookupSource(element, null);
			synchronized (fCache)
			{
				fCache.put(element, result);
			}
		}
		DebugUITools.displaySource(result, page);
	}

	/**
	 * Forgets the results of the earlier lookups.
	 */
	public void clearSourceDisplayCache()
	{
		synchronized (fCache)
		{
			fCache.clear();
		}
	}
}
