package com.ibm.etools.iseries.rse.ui.view.splftable;

import com.ibm.as400.access.SpooledFile;
import com.ibm.as400.access.SpooledFileList;
import com.ibm.etools.iseries.comm.interfaces.IISeriesHostSpoolFileBasic;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.splf.QSYSRemoteSplf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.swt.graphics.Image;

/**
 * Lists the spooled files of a filter of the spooled file subsystem and labels their columns.
 * Each filter string names the user whose spooled files are listed, as USER(name) or as the
 * name alone (*CURRENT, *ALL or a user profile).
 */
public class SplfTableViewProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider, ISplfTableConstants
{
	private SplfTableViewer viewer;

	public Object[] getElements(Object input)
	{
		if (!(input instanceof ISystemFilterReference) || viewer == null || viewer.getIBMiConnection() == null)
			return new Object[0];
		String[] filterStrings = ((ISystemFilterReference) input).getReferencedFilter().getFilterStrings();
		List<QSYSRemoteSplf> result = new ArrayList<QSYSRemoteSplf>();
		for (String filterString : filterStrings)
		{
			try
			{
				result.addAll(listSplfs(viewer.getIBMiConnection(), getUser(filterString)));
			}
			catch (Exception e)
			{
				IBMiRSEPlugin.logError("SplfTableViewProvider: listing spooled files of " + filterString, e); //$NON-NLS-1$
			}
		}
		return result.toArray();
	}

	/** The user a filter string names: the value of USER(...), else the whole string. */
	public static String getUser(String filterString)
	{
		String s = filterString.trim();
		int start = s.toUpperCase().indexOf("USER("); //$NON-NLS-1$
		if (start >= 0 && s.indexOf(')', start) > 0)
			return s.substring(start + 5, s.indexOf(')', start)).trim();
		return s.length() == 0 ? "*CURRENT" : s; //$NON-NLS-1$
	}

	/** The spooled files of the user (*CURRENT, *ALL or a user profile) on the connection's system. */
	public static List<QSYSRemoteSplf> listSplfs(IBMiConnection connection, String user) throws Exception
	{
		SpooledFileList list = new SpooledFileList(connection.getAS400ToolboxObject());
		list.setUserFilter(user);
		List<QSYSRemoteSplf> result = new ArrayList<QSYSRemoteSplf>();
		try
		{
			list.openSynchronously();
			for (int i = 0; i < list.size(); i++)
			{
				SpooledFile f = (SpooledFile) list.getObject(i);
				result.add(new QSYSRemoteSplf(f.getName(), f.getNumber(), f.getJobName(), f.getJobUser(), f.getJobNumber()));
			}
		}
		finally
		{
			list.close();
		}
		return result;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		this.viewer = viewer instanceof SplfTableViewer ? (SplfTableViewer) viewer : null;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (!(element instanceof IISeriesHostSpoolFileBasic))
			return ""; //$NON-NLS-1$
		IISeriesHostSpoolFileBasic splf = (IISeriesHostSpoolFileBasic) element;
		switch (columnIndex)
		{
			case COLUMN_FILE: return splf.getFileName();
			case COLUMN_NUMBER: return String.valueOf(splf.getSplfNumber());
			case COLUMN_JOB: return splf.getJobName();
			case COLUMN_USER: return splf.getJobUser();
			case COLUMN_JOB_NUMBER: return splf.getJobNumber();
			case COLUMN_PAGES: return splf.getTotalPages() > 0 ? String.valueOf(splf.getTotalPages()) : ""; //$NON-NLS-1$
			default: return ""; //$NON-NLS-1$
		}
	}
}
