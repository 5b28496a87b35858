/*
 * Decides when two results-view elements are the same. Two result adapters that both have a result
 * location use their own equals; otherwise they match only on equal data file names. Any other
 * pair uses equals.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import org.eclipse.jface.viewers.IElementComparer;

public class ResultsViewComparer implements IElementComparer
{

	public boolean equals(Object a, Object b)
	{
		// if both objects are IResultAdapter use the IResultLocation or Data
		// Filename to determine equality
		if (a instanceof IResultAdapter && b instanceof IResultAdapter)
		{
			IResultAdapter r1 = (IResultAdapter) a;
			IResultAdapter r2 = (IResultAdapter) b;
			if (r1.getResultLocation() != null && r2.getResultLocation() != null)
			{
				return a.equals(b);
			}
			else
			{
				// When only one adapter has a location, the file names decide. A null name on the
				// first adapter gives false, even if the second's is null too.
				if (r1.getDataFileName() != null && r1.getDataFileName().equals(r2.getDataFileName()))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		}
		else
		{
			return a.equals(b);
		}
	}

	public int hashCode(Object element)
	{
		return element.hashCode();
	}
}
