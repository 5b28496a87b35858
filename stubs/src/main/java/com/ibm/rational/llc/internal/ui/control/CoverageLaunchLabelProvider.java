// Stand-in for the line-level coverage library's launch label provider (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.control;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.ui.CoverageMessages;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** Column 0: the launch name (marked when it is the active launch); column 1: its date. */
public class CoverageLaunchLabelProvider extends LabelProvider implements ITableLabelProvider {

	protected CoverageLaunch fActiveLaunch;

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (!(element instanceof CoverageLaunch))
			return ""; //$NON-NLS-1$
		CoverageLaunch launch = (CoverageLaunch) element;
		switch (columnIndex) {
		case 0:
			return launch.equals(fActiveLaunch) ? MessageFormat.format(CoverageMessages.CoverageLaunchLabelProvider_1, launch.getName()) : launch.getName();
		case 1:
			return DateFormat.getDateTimeInstance().format(new Date(launch.getTimeStamp()));
		default:
			return ""; //$NON-NLS-1$
		}
	}
}
