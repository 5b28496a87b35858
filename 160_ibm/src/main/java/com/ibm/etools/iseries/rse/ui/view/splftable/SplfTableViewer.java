package com.ibm.etools.iseries.rse.ui.view.splftable;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;

/**
 * The table of the spooled file table view; it knows the connection its spooled files are on.
 */
public class SplfTableViewer extends TableViewer
{
	private IBMiConnection connection;

	public SplfTableViewer(Table table)
	{
		super(table);
	}

	public IBMiConnection getIBMiConnection()
	{
		return connection;
	}

	public void setIBMiConnection(IBMiConnection connection)
	{
		this.connection = connection;
	}
}
