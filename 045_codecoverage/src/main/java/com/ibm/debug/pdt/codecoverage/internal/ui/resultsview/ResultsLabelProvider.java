package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultDateItem;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IStatusProvider;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Table labels by column index: 1 status icon, 2 percent coverage, 3 level, 4 analysed date, 5
 * error message.
 */
class ResultsLabelProvider extends LabelProvider implements ITableLabelProvider
{

	public ResultsLabelProvider()
	{
	}

	/**
	 * Return the image corresponding to the column property.
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
	 */
	public Image getColumnImage(Object object, int columnIndex)
	{
		// Adapters are tested before IStatusProvider, and IStatusProvider before IResultLocation,
		// so an object implementing several takes the first matching branch.
		if (object instanceof IResultAdapter)
		{
			if (columnIndex == 1)
			{
				IResultAdapter adapter = (IResultAdapter)object;
				int state = adapter.getStatus();
				return getStatusIcon(state);
			}
		}
		// IStatusProvider allows returning status for any object
		else if (object instanceof IStatusProvider)
		{
			if (columnIndex == 1)
			{
				return getStatusIcon(((IStatusProvider)object).getStatus());
			}
		}
		else if (object instanceof IResultLocation)
		{
			if (columnIndex == 1)
			{
				IResultLocation location = (IResultLocation)object;
				// A location shows the error icon in the status column only while it holds an
				// error message.
				if (location.getErrorMessage() != null)
					return getImage("icons/obj16/error_obj.gif"); //$NON-NLS-1$
			}
		}

		return null;
	}

	/**
	 * The status shown for a result in the status column; the view sorts that column by it.
	 */
	static int getStatus(IResultAdapter adapter)
	{
		return adapter.getStatus();
	}

	private Image getStatusIcon(int state)
	{
		// Status codes: 1 passed, 2 failed, 3 error icon, 4 no icon, any other value the unknown
		// icon.
		switch (state)
		{
		case IResultAdapter.STATUS_PASSED:
			return getImage("icons/obj16/state_passed.gif"); //$NON-NLS-1$
		case IResultAdapter.STATUS_FAILED:
			return getImage("icons/obj16/state_failed.gif"); //$NON-NLS-1$
		case IResultAdapter.STATUS_ERROR:
			return getImage("icons/obj16/error_obj.gif"); //$NON-NLS-1$
		case IResultAdapter.STATUS_EMPTY:
			return null;
		default:
			return getImage("icons/obj16/state_unknown.gif"); //$NON-NLS-1$
		}
	}

	public String getColumnText(Object object, int column)
	{
		String result = ""; //$NON-NLS-1$
		if (object instanceof IResultAdapter)
		{
			IResultAdapter resultAdapter = (IResultAdapter) object;
			result = getResultColumnText(resultAdapter, column);
		}
		else if (object instanceof IResultLocation)
		{
			// Column 5 is answered first. Columns 2 and 4 also require the percent or date
			// interface; without it the text falls through to IRemoteResultLocation, then to "".
			if ((column) == 5)
			{
				String locationError = ((IResultLocation) object).getErrorMessage();
				return locationError != null ? locationError : ""; //$NON-NLS-1$
			}
			if ((column) == 2 && object instanceof ICCPercentItem)
			{
				return convertPercentage((ICCPercentItem) object);
			}

			if (column == 4 && object instanceof IResultDateItem)
			{
				Date date = ((IResultDateItem) object).getAnalyzedDate();
				if (date != null)
				{
					return DateFormat.getDateTimeInstance().format(date);
				}

				return Labels.NOT_APPLICABLE;
			}
			if (object instanceof IRemoteResultLocation)
			{
				return ((IRemoteResultLocation) object).getColumnText(column);
			}
		}
		return result;
	}

	private String convertPercentage(ICCPercentItem item)
	{
		String result = ""; //$NON-NLS-1$
		int percentage = item.getPercentCoverage();
		// A negative percentage means no value and gives empty text; 75 gives " 75".
		if (percentage > -1)
		{
			// prefix the number with a space
			result = " " + Integer.toString(percentage); //$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Will give the text to display at index column of the viewer
	 * 
	 * @param resultAdapter
	 * @param column
	 * @return the result text based on the column index
	 */
	private String getResultColumnText(IResultAdapter resultAdapter, int column)
	{
		if ((column) == 2)
		{
			// A pending result has no coverage yet, so it shows not-applicable instead of a
			// number.
			if (resultAdapter.isPending())
			{
				return Labels.NOT_APPLICABLE;
			}
			return convertPercentage(resultAdapter);
		}
		else if (column == 3)
		{
			String levels = resultAdapter.getLevel();
			// A null level and an empty level both show not-applicable.
			return levels == null || levels.isEmpty() ? Labels.NOT_APPLICABLE : levels;
		}
		else if (column == 4)
		{
			Date date = resultAdapter.getAnalyzedDate();
			if (date != null)
			{
				return DateFormat.getDateTimeInstance().format(date);
			}

			return Labels.NOT_APPLICABLE;
		}
		else if (column == 5)
		{
			return resultAdapter.getResultError();
		}

		return ""; //$NON-NLS-1$
	}

	/**
	 * Get image from the Results view image registry.
	 * 
	 * @param imagePath
	 * @return the registered image
	 */
	private Image getImage(String imagePath)
	{
		// The path must match a key registered in ResultsViewPlugin.initializeImageRegistry; an
		// unregistered key yields null from the registry.
		return ResultsViewPlugin.getDefault().getImageRegistry().get(imagePath);
	}
}
