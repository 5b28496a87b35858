package com.ibm.etools.iseries.rse.ui;

import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket;
import com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager;

import java.text.DateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * The Job Status view: the job tickets of the job monitor (jobs submitted by compiles and builds, and
 * jobs added to the monitor), with each job's last seen status. It follows the monitor's changes.
 */
public class JobStatusView extends ViewPart implements Observer
{
	public static final String ID = "com.ibm.etools.iseries.rse.ui.JobStatusView"; //$NON-NLS-1$

	private static final String[] COLUMN_HEADERS =
	{
		"Job", //$NON-NLS-1$
		"Task", //$NON-NLS-1$
		"Status", //$NON-NLS-1$
		"Submitted" //$NON-NLS-1$
	};

	private static final int[] COLUMN_WEIGHTS = { 180, 80, 80, 140 };

	private TableViewer viewer;

	public void createPartControl(Composite parent)
	{
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		for (int i = 0; i < COLUMN_HEADERS.length; i++)
		{
			layout.addColumnData(new ColumnWeightData(COLUMN_WEIGHTS[i]));
			new TableColumn(table, SWT.LEFT).setText(COLUMN_HEADERS[i]);
		}
		viewer = new TableViewer(table);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new TicketLabelProvider());
		viewer.setInput(JobTicketManager.getDefault().getTickets());
		getSite().setSelectionProvider(viewer);
		JobTicketManager.getDefault().addObserver(this);
	}

	/** The monitor's tickets changed or were refreshed (on any thread): shows them again. */
	public void update(Observable manager, Object arg)
	{
		if (viewer == null || viewer.getControl().isDisposed())
			return;
		viewer.getControl().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (!viewer.getControl().isDisposed())
					viewer.setInput(JobTicketManager.getDefault().getTickets());
			}
		});
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	public void dispose()
	{
		JobTicketManager.getDefault().deleteObserver(this);
		super.dispose();
	}

	/** Job NUMBER/USER/NAME, task, status (blank until the system was asked) and submission time of a ticket. */
	private static class TicketLabelProvider extends LabelProvider implements ITableLabelProvider
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex)
		{
			JobTicket ticket = (JobTicket) element;
			switch (columnIndex)
			{
				case 0 :
					return ticket.getQualifiedJobName();
				case 1 :
					return ticket.getTask() == JobTicket.TASK_COMPILE ? "Compile" //$NON-NLS-1$
							: ticket.getTask() == JobTicket.TASK_BUILD ? "Build" : "Monitor"; //$NON-NLS-1$ //$NON-NLS-2$
				case 2 :
					return ticket.getJobStatus() == null ? "" : ticket.getJobStatus(); //$NON-NLS-1$
				default :
					return DateFormat.getDateTimeInstance().format(new Date(ticket.getTimeStamp()));
			}
		}
	}
}
