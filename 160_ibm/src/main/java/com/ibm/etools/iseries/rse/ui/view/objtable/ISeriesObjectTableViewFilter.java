package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.jface.viewers.Viewer;

/**
 * The subset of an object or library table: name, type, attribute, text and size.
 */
public class ISeriesObjectTableViewFilter extends ISeriesAbstractTableViewFilter
{
	public boolean bFilterOnSize = false;
	public String sFromSizeFilter = ALL;
	public String sToSizeFilter = ALL;
	public Double dFromSizeFilter;
	public Double dToSizeFilter;

	public boolean tableViewIsFiltered()
	{
		return bFilterOnName || bFilterOnType || bFilterOnAttribute || bFilterOnText || bFilterOnSize;
	}

	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (!bFilterRequired || !(element instanceof IQSYSResource))
			return true;
		IQSYSResource resource = (IQSYSResource)element;
		if (bFilterOnName && !nameMeetsSubsetFilter(iSubsetType, sLocalNameFilter, sLocalNameFilterFront, sLocalNameFilterBack, resource.getName(), bQuotedName))
			return false;
		if (bFilterOnType && !sLocalTypeFilter.equalsIgnoreCase(resource.getType()))
			return false;
		if (bFilterOnAttribute && !attributeMeetsFilter(resource.getSubType()))
			return false;
		if (bFilterOnText && !textMeetsFilter(sLocalTextFilter, resource.getDescription()))
			return false;
		if (bFilterOnSize && element instanceof QSYSRemoteObject)
		{
			long size = ((QSYSRemoteObject)element).getSize();
			if (size < dFromSizeFilter.doubleValue() || size > dToSizeFilter.doubleValue())
				return false;
		}
		return true;
	}

	/**
	 * The special values *BLANK, *DATABASE, *DTA and *SRC stand for an empty attribute or for the listed attributes
	 * of database files; anything else is a generic attribute.
	 */
	protected boolean attributeMeetsFilter(String attribute)
	{
		String attr = attribute == null ? "" : attribute.trim().toUpperCase(); //$NON-NLS-1$
		String filter = sLocalObjAttribFilter;
		if ("*BLANK".equals(filter)) //$NON-NLS-1$
			return attr.length() == 0;
		int paren = filter.indexOf('(');
		if (filter.startsWith("*") && paren > 0 && filter.endsWith(")")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			for (String listed : filter.substring(paren + 1, filter.length() - 1).trim().split("\\s+")) //$NON-NLS-1$
				if (listed.equals(attr))
					return true;
			return false;
		}
		return nameMeetsSubsetFilter(iObjAttribSubsetType, filter, sLocalObjAttribFilterFront, sLocalObjAttribFilterBack, attr, false);
	}

	/**
	 * A text filter with an asterisk is generic; without one, the text has to contain it. Case is ignored.
	 */
	protected static boolean textMeetsFilter(String filter, String text)
	{
		String upperText = text == null ? "" : NlsUtil.toUpperCase(text); //$NON-NLS-1$
		String upperFilter = NlsUtil.toUpperCase(filter);
		int star = upperFilter.indexOf('*');
		if (star < 0)
			return upperText.indexOf(upperFilter) >= 0;
		String front = upperFilter.substring(0, star);
		String back = upperFilter.substring(upperFilter.lastIndexOf('*') + 1);
		return upperText.startsWith(front) && upperText.endsWith(back) && upperText.length() >= front.length() + back.length();
	}
}
