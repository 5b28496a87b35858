/*
 * Decides which rows of a member table stay visible. Each row is tested against name, then member
 * type, then text, using the subset fields inherited from the abstract filter, and it is dropped
 * at the first test it fails. Rows that are not resources, and every row while no filter is
 * required, always pass.
 */
package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;

import org.eclipse.jface.viewers.Viewer;

/**
 * The subset of a member table: name, member type and text.
 */
public class ISeriesMbrTableViewFilter extends ISeriesAbstractTableViewFilter
{
	/**
	 * The front and back parts of a generic type filter, passed together with iMbrTypeSubsetType
	 * when the member type is matched.
	 */
	public String sLocalTypeFilterFront = ""; //$NON-NLS-1$
	public String sLocalTypeFilterBack = ""; //$NON-NLS-1$
	public int iMbrTypeSubsetType = SUBSET_EXACT;

	public boolean tableViewIsFiltered()
	{
		return bFilterOnName || bFilterOnType || bFilterOnText;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (!bFilterRequired || !(element instanceof IQSYSResource))
			return true;
		IQSYSResource member = (IQSYSResource)element;
		if (bFilterOnName && !nameMeetsSubsetFilter(iSubsetType, sLocalNameFilter, sLocalNameFilterFront, sLocalNameFilterBack, member.getName(), bQuotedName))
			return false;
		if (bFilterOnType)
		{
			// A missing type counts as empty, and the type is trimmed and upper-cased before
			// matching, so " rpgle" is compared as "RPGLE".
			String type = member.getType() == null ? "" : member.getType().trim().toUpperCase(); //$NON-NLS-1$
			// *BLANK keeps only members whose type is empty; any other filter value goes through
			// the generic name match without quoting.
			if ("*BLANK".equals(sLocalTypeFilter) ? type.length() != 0 //$NON-NLS-1$
					: !nameMeetsSubsetFilter(iMbrTypeSubsetType, sLocalTypeFilter, sLocalTypeFilterFront, sLocalTypeFilterBack, type, false))
				return false;
		}
		if (bFilterOnText && !ISeriesObjectTableViewFilter.textMeetsFilter(sLocalTextFilter, member.getDescription()))
			return false;
		return true;
	}
}
