/*
 * Builds a view that lists the spooled files of one filter in a six-column table. The provider
 * reads the connection from the viewer when it lists rows, so displayNewView sets the connection
 * before it sets or refreshes the input. The context menu is emptied and refilled with show and
 * delete each time it opens, so both actions get the current selection. Refresh sits on the
 * toolbar. updateTitle shows the filter's name and row count once the rows are in place.
 */
package com.ibm.etools.iseries.rse.ui.view.splftable;

import com.ibm.etools.iseries.rse.ui.actions.splf.SplfDeleteAction;
import com.ibm.etools.iseries.rse.ui.actions.splf.SplfShowAction;
import com.ibm.etools.iseries.rse.ui.actions.splf.SplfTableRefreshAction;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * View showing the spooled files of a spooled file filter in a table, with actions to show,
 * delete and refresh them.
 */
public class SplfTableView extends ViewPart implements IMenuListener, ISplfTableConstants
{
	/**
	 * The order must match the COLUMN_ constants of ISplfTableConstants, because the provider
	 * picks cell text by column index; COLUMN_WEIGHTS runs in the same order and must have the
	 * same length.
	 */
	private static final String[] COLUMN_HEADERS =
	{
		"File", //$NON-NLS-1$
		"Number", //$NON-NLS-1$
		"Job", //$NON-NLS-1$
		"User", //$NON-NLS-1$
		"Job number", //$NON-NLS-1$
		"Pages" //$NON-NLS-1$
	};

	/**
	 * The weights are relative: they total 540, so File gets 120/540, about 22% of the table
	 * width.
	 */
	private static final int[] COLUMN_WEIGHTS = { 120, 60, 120, 100, 80, 60 };

	private SplfTableViewer viewer;
	private SplfShowAction showAction;
	private SplfDeleteAction deleteAction;
	private SplfTableRefreshAction refreshAction;

	public SplfTableViewer getViewer()
	{
		return viewer;
	}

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
			new TableColumn(table, SWT.NONE, i).setText(COLUMN_HEADERS[i]);
		}

		viewer = new SplfTableViewer(table);
		SplfTableViewProvider provider = new SplfTableViewProvider();
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(provider);
		// With a null input the provider lists nothing until displayNewView gives the view a
		// filter.
		viewer.setInput(null);

		Shell shell = getSite().getWorkbenchWindow().getShell();
		showAction = new SplfShowAction(shell);
		showAction.setViewer(viewer);
		deleteAction = new SplfDeleteAction(shell);
		deleteAction.setViewer(viewer);
		refreshAction = new SplfTableRefreshAction(shell, this);
		getViewSite().getActionBars().getToolBarManager().add(refreshAction);

		MenuManager menuMgr = new MenuManager("#SplfTableView"); //$NON-NLS-1$
		// The menu is emptied before each showing, which is why menuAboutToShow adds both actions
		// again every time.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(this);
		Menu menu = menuMgr.createContextMenu(table);
		table.setMenu(menu);
		// Lets other parts of the workbench see the spooled files selected here.
		getSite().setSelectionProvider(viewer);
	}

	public void menuAboutToShow(IMenuManager menu)
	{
		// The selection is read when the menu opens, so the actions work on the rows selected at
		// that moment.
		IStructuredSelection selection = viewer.getStructuredSelection();
		showAction.setSelection(selection);
		deleteAction.setSelection(selection);
		menu.add(showAction);
		menu.add(deleteAction);
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	/**
	 * Shows the spooled files of the filter on the connection.
	 * @param refresh whether to list them again when the filter is the one already shown
	 */
	public void displayNewView(Object input, IBMiConnection connection, boolean refresh)
	{
		// The connection has to be in place before the refresh or setInput below, since listing
		// reads it from the viewer.
		viewer.setIBMiConnection(connection);
		// The same filter object only lists again when refresh is asked for; any other input is
		// listed through setInput.
		if (input == viewer.getInput())
		{
			if (refresh)
				viewer.refresh();
		}
		else
		{
			viewer.setInput(input);
		}
		// Called last, so the count in the title is the count of rows just listed.
		updateTitle();
	}

	/** Names the filter shown and the number of its spooled files. */
	public void updateTitle()
	{
		Object input = viewer.getInput();
		// For example, a filter named "Mine" with 3 rows shows "Mine (3)"; any input that is not a
		// filter reference clears the description.
		if (input instanceof ISystemFilterReference)
			setContentDescription(((ISystemFilterReference) input).getName() + " (" + viewer.getTable().getItemCount() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		else
			setContentDescription(""); //$NON-NLS-1$
	}
}
