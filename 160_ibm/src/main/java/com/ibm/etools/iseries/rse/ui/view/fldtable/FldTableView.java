package com.ibm.etools.iseries.rse.ui.view.fldtable;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.IIBMiConstants;
import com.ibm.etools.iseries.rse.ui.actions.fldtable.FldTableDisplayFldPropertiesAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.FldTableViewRefreshAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiAbsoluteName;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteDatabaseFile;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteLibrary;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.part.ViewPart;

/**
 * View showing the fields of a file or record format in a sortable table.
 */

public class FldTableView extends ViewPart implements IMenuListener, ISystemRemoteChangeListener 
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$
	public static String  ID = "com.ibm.etools.iseries.rse.ui.FldTableView"; //$NON-NLS-1$

	private Table table;
	private Shell shell;
	private FldTableViewer viewer;
	private FldTableViewProvider vcp;

	// Actions
	private FldTableDisplayFldPropertiesAction displayFldPropertiesAction;
	private FldTableViewRefreshAction refreshFldTableViewAction;

	// Table view column headers and their associated layout information
	private String[] columnHeaders;
	
	/**
	 * The order must match columnHeaders and columnLayouts, since all three are indexed by column
	 * number.
	 */
	private static String[] tableColumnProperties =
	{
		"Name", //$NON-NLS-1$
		"Record", //$NON-NLS-1$
		"Type", //$NON-NLS-1$
		"Length", //$NON-NLS-1$
		"Text", //$NON-NLS-1$
		"Alias" //$NON-NLS-1$
	};
	
	// Column layouts for the field table view.
	private ColumnLayoutData[] columnLayouts =
	{
		new ColumnWeightData(120), // Name
		new ColumnWeightData(120),  // Record
		new ColumnWeightData(120),  // Type
		new ColumnWeightData(75),  // Length
		new ColumnWeightData(200),  // Text
		new ColumnWeightData(120), // Alias
	};

	private class HeaderSelectionListener extends SelectionAdapter
	{
		/**
		 * Images are looked up once, when the listener is built; createColumns shares one listener
		 * across all columns.
		 */
		private Image _upI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowup_objIcon"); //$NON-NLS-1$
		private Image _downI = RSEUIPlugin.getDefault().getImage("org.eclipse.rse.ui.arrowdown_objIcon"); //$NON-NLS-1$

		public void widgetSelected(SelectionEvent e)
		{
			TableColumn tcolumn = (TableColumn)e.widget;
			int column = table.indexOf(tcolumn);
			
			FldTableSorter oldSorter = (FldTableSorter) viewer.getSorter();
			
			// A sort on a different column, or the first sort, starts a new sorter; a repeat click
			// on the sorted column only flips its direction.
			if ((oldSorter == null) || (column != oldSorter.getColumnNumber())) // We are a different column ...
			{
				// Clear the sort indicator on the old column, if any.
				if (oldSorter != null)
				{
					// Removes the arrow from the previously sorted column so only one column ever
					// shows a sort indicator.
					TableColumn tc = table.getColumn(oldSorter.getColumnNumber());
					tc.setImage(null);
				}

				// sort new column from the beginning, ascending.
		        
				vcp.setRemoteRefreshBypass( true );
				tcolumn.setImage(_upI);
		        // Shadows the field of the same name; it still refers to the view's viewer.
		        FldTableViewer viewer = getViewer();
		        // setSorter re-sorts the viewer itself, so no refresh follows here, unlike the
		        // reverse branch below.
		        viewer.setSorter(new FldTableSorter(FldTableView.this, column));
				vcp.setRemoteRefreshBypass( false );
			}
			else
			{
				// Same column. reverse the sorter.

				vcp.setRemoteRefreshBypass( true );
				// The same sorter object is kept, so the viewer is not re-sorted until the
				// explicit refresh below.
				oldSorter.setReversed(!oldSorter.isReversed());
				// An up arrow marks ascending order (not reversed) and a down arrow marks reversed
				// order.
				if (!oldSorter.isReversed())
				{
					tcolumn.setImage(_upI);
				}
				else
				{
					tcolumn.setImage(_downI);
				}
				viewer.refresh();
				vcp.setRemoteRefreshBypass( false );
				
			}
		}
	}

	public FldTableViewer getViewer()
	{
		return viewer;
	}
	
	public FldTableViewProvider getProvider()
	{
		return vcp;
	}
	
	
	/**
	 * Requires the table to exist, and columnHeaders and columnLayouts to have the same length;
	 * column i takes header i and layout i.
	 */
	void createColumns()
	{
		HeaderSelectionListener headerListener = new HeaderSelectionListener();

		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setHeaderVisible(true);
		for (int i = 0; i < columnHeaders.length; i++)
		{
			// Layout data is added in column order, so weight i sizes column i.
			layout.addColumnData(columnLayouts[i]);
			TableColumn tc = new TableColumn(table, SWT.NONE, i);
			tc.setResizable(columnLayouts[i].resizable);
			tc.setText(columnHeaders[i]);
			tc.addSelectionListener(headerListener);
		}
	}

	/**
	 * Constructor for FldTableView.
	 */
	public FldTableView()
	{
		super();
	}

	public void setFocus()
	{
		viewer.getControl().setFocus();
	}

	/**
	 * This is a callback that will allow us
	 * to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent)
	{
		// Six headers, one per entry in columnLayouts and tableColumnProperties.
		columnHeaders = new String[6];
		columnHeaders[0] = IBMiUIResources.RESID_PP_PROPERTY_NAME_LABEL;
		columnHeaders[1] = IBMiUIResources.RESID_PP_PROPERTY_RECORD_LABEL;
		columnHeaders[2] = IBMiUIResources.RESID_PP_PROPERTY_TYPE_LABEL;
		columnHeaders[3] = IBMiUIResources.RESID_PP_PROPERTY_LENGTH_LABEL;
		columnHeaders[4] = IBMiUIResources.RESID_PP_PROPERTY_TEXT_LABEL;
		columnHeaders[5] = IBMiUIResources.RESID_PP_PROPERTY_ALIAS_LABEL;
	    
		// full row selection with horizontal and vertical scrollbars
		table = new Table(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION);
		table.setLinesVisible(true);

		viewer = new FldTableViewer(table);
		viewer.setColumnProperties(tableColumnProperties);		
		vcp = new FldTableViewProvider();
		viewer.setContentProvider(vcp);
		viewer.setLabelProvider(vcp);
		// The view starts empty until an input is set.
		viewer.setInput(null);

		// Create menu manager.
		MenuManager menuMgr = new MenuManager("#ISeriesFieldTableView"); //$NON-NLS-1$
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		menuMgr.addMenuListener(this);
		// The menu is emptied before each show, and menuAboutToShow refills it through
		// fillContextMenu.
		menuMgr.setRemoveAllWhenShown(true);
		viewer.getControl().setMenu(menu);
		
		createColumns();

		makeActions();
		fillLocalToolBar();
		
		// Add ourselves as a remote change listener to see if the underlying resource being
		// viewed changes in any way...
		RSECorePlugin.getTheSystemRegistry().addSystemRemoteChangeListener(this);
		
		SystemWidgetHelpers.setHelp(parent, "com.ibm.etools.iseries.rse.ui.nfvf0000"); //$NON-NLS-1$
	}

	public void makeActions()
	{
		// The shell is cached here, so getShell returns null before makeActions runs.
		shell = getSite().getWorkbenchWindow().getShell();
		
		displayFldPropertiesAction = new FldTableDisplayFldPropertiesAction(this, shell);
		displayFldPropertiesAction.setText(IBMiUIResources.ACTION_NFS_DISPLAYFLDPROPERTY_TITLE);

		refreshFldTableViewAction = new FldTableViewRefreshAction(this);
		refreshFldTableViewAction.setImageDescriptor(
				IBMiRSEPlugin.getDefault().getImageDescriptor(IIBMiConstants.ICON_NFS_ACTION_REFRESH_ID));
		refreshFldTableViewAction.setText(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_LABEL);
		refreshFldTableViewAction.setToolTipText(IBMiUIResources.ACTION_NFS_REFRESHTABLEVIEW_TIP);
	}

	public void menuAboutToShow(IMenuManager mgr)
	{
		fillContextMenu(mgr);
	}

	public void fillLocalToolBar()
	{
		IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
		toolBarManager.add(refreshFldTableViewAction);
	}

	public void fillContextMenu(IMenuManager menu)
	{
		menu.add(displayFldPropertiesAction);
	}

	/**
	 * Access the view's shell.
	 */
	public Shell getShell()
	{
		return shell;
	}

	/**
	 * Upon dispose of the view, remove ourselves as a remote resource change listener.
	 */
	@Override
	public void dispose()
	{
		// Pairs with the registration made in createPartControl.
		RSECorePlugin.getTheSystemRegistry().removeSystemRemoteChangeListener(this);
		super.dispose();
	}

	/**
	 * Update the title of the view based on what its now being displaying.
	 * If you are not aware of the number of fields in the view, use <code>false</code>
	 * for the second parameter!
	 * 
	 */
	public void updateTitle(Object input, boolean knowFldCount)
	{
		IBMiConnection jobj;
		String sName, sConnection, sTitle = ""; //$NON-NLS-1$

		// Any other input, including null, leaves the content description empty.
		if ( (input != null) &&
			 ((input instanceof IQSYSFile) || (input instanceof IQSYSFileRecordFormat)) )
		{

			if (input instanceof IQSYSFile)
			{

				IQSYSFile subject = (IQSYSFile) input;
				sName = subject.getFullName();

				// The input must also be an IRemoteObjectContextProvider to resolve its connection
				// name.
				IRemoteObjectContextProvider ctx = (IRemoteObjectContextProvider) subject;
				jobj = IBMiConnection.getConnection(ctx.getRemoteObjectContext().getObjectSubsystem().getHost());
				sConnection = jobj.getConnectionName();

			}
			else
			{
				IQSYSFileRecordFormat record = (IQSYSFileRecordFormat) input;
				sName = record.getAbsoluteName();

				IRemoteObjectContextProvider ctx = (IRemoteObjectContextProvider) record;
				jobj = IBMiConnection.getConnection(ctx.getRemoteObjectContext().getObjectSubsystem().getHost());
				sConnection = jobj.getConnectionName();
			}

			// Update the the view title to reflect the change in data being displayed by
			// including the file's name in the title.
			if (knowFldCount)
			{

				// The count is taken from the table rows, so pass true only once the viewer holds
				// the current fields.
				int iItemCount = table.getItemCount();
				// More than one row uses the plural message, for example 5 rows gives the name and
				// "5"; zero or one row uses the single-field message.
				if (iItemCount > 1)
				{
					sTitle =
						NLS.bind(
							IBMiUIResources.ACTION_NFS_SHOWFLDTABLEVIEWP_TITLE,
							new String[] { sName, String.valueOf(iItemCount)});
					
				}
				else
				{
					sTitle =
						NLS.bind(
							IBMiUIResources.ACTION_NFS_SHOWFLDTABLEVIEW1_TITLE,
							new String[] { sName, String.valueOf(iItemCount)});
				}

			}
			else
			{
				sTitle = NLS.bind(IBMiUIResources.ACTION_NFS_SHOWFLDTABLEVIEW_TITLE,
					new String[] { sName });
			}

			// The connection name prefixes every title, as in "conn: " followed by the message.
			sTitle = (sConnection + ": ") + sTitle; //$NON-NLS-1$
		}

		setContentDescription(sTitle);
	}

	/**
	 * Return a reference to the table associated with the view.
	 */
	public Table getTable()
	{
		return table;
	}
	
	/**
	 * Handle remote resource change events.
	 */
	public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event)
	{
		// Access the object representing the input to the viewer.
		Object viewInput = viewer.getInput();
		// With no input there is nothing the event could refer to.
		if (viewInput == null)
			return;

		/*
		 * Check that the event represents an IQSYSResource. If it isn't then simply
		 * ignore the event.
		 */
		Object eventObject = event.getResource();
		if (!(eventObject instanceof IQSYSResource))
			return;
		IQSYSResource eventResource = (IQSYSResource) eventObject;
		// Any non-null viewer input is taken to be an IQSYSResource; both branches below compare
		// against it on that basis.
		IQSYSResource viewResource = (IQSYSResource) viewInput;

		switch (event.getEventType())
		{
			// The resource being viewed or its parent has been deleted, so clear the viewer input.
			case 2 : // resource deleted
				if (eventResource.equals(viewInput))
				{
					// We need to clear the input AND update the view's title to so that
					// the user knows being viewed is no longer active and/or valid.
					viewer.setInput(null);
					updateTitle(null, false);
				}
				else
				{
					// We need to examine the parent of what is being viewed to see if it
					// is the same as the deleted resource. If it is, then we need to clear
					// the viewer since the data is really no longer valid.
					try
					{
						// Deleting the parent of the viewed input, for example the library holding
						// the viewed file, also clears the view.
						IQSYSResource viewParent = viewResource.getParent();
						if (viewParent != null && eventResource.equals(viewParent))
						{
							viewer.setInput(null);
							updateTitle(null, false);
						}
						else
						{
							// Not the same as the input or its parent, so ignore.
						}
					}
					catch (SystemMessageException e)
					{
						IBMiRSEPlugin.logError("Field Table: Exception while processing event", e); //$NON-NLS-1$
					}
					catch (InterruptedException e)
					{
						IBMiRSEPlugin.logError("Field Table: Exception while processing event", e); //$NON-NLS-1$
					}
				}
				break;

			// The resource being viewed has been renamed, so update the reference to the resource we
			// are viewing.
			case 8 : // resource renamed
				// The viewed object itself was renamed, so its name and library are copied from
				// the event resource before the title is rebuilt.
				if (eventResource.equals(viewResource))
				{
					// We need to set the library and object name on the view resource to make
					// it represent the new state. Then update the view's title bar.
					viewResource.setName(eventResource.getName());
					viewResource.setLibrary(eventResource.getLibrary());
					updateTitle(viewResource, true);
				}
				else
				{
					// Since the viewInput and the eventResource are not the same, it may be the
					// case that the object we are looking at or its library has been renamed.
					// Check to see if this is the case, and if it is then we need to update
					// the library or name appropriately.
					
					// If the event object is a database file, check the name of what is being viewed against
					// the old name.
					if (eventResource instanceof QSYSRemoteDatabaseFile )
					{
						String[] tmp = event.getOldNames();
						if ((tmp != null) && (tmp.length > 0))
						{							
							// Only the first old name is used; it is split into library and
							// object, and both must match before the viewed resource is moved to
							// the new library and name.
							String oldname = tmp[0];
							IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
							String soname = absname.getObjectName();
							String slname = absname.getLibraryName();
							if ( viewResource.getLibrary().equals( slname ) && viewResource.getName().equals( soname ) )
							{
								viewResource.setLibrary(eventResource.getLibrary());
								viewResource.setName(eventResource.getName());
								updateTitle(viewResource, true);
							}							
						}
					}					
					else if (eventResource instanceof QSYSRemoteLibrary)
					{
						String[] tmp = event.getOldNames();
						if ((tmp != null) && (tmp.length > 0))
						{							
							String oldname = tmp[0];
							IBMiAbsoluteName absname = new IBMiAbsoluteName(oldname);
							String soname = absname.getObjectName();
							// For a library rename the old absolute name carries the old library
							// name in its object part, so that part is compared with the viewed
							// resource's library.
							if ( viewResource.getLibrary().equals( soname ) )
							{
								viewResource.setLibrary(eventResource.getName());							
								updateTitle(viewResource, true);
							}
							else if ( viewResource.getLibrary().equals( eventResource.getName() ) )
							{
								updateTitle(viewResource, true);
							}							
						}						
					}
				}
				break;

			// Our input has been refreshed, so refresh the viewer.
			case 70 : // resource refreshed
				if (eventResource.equals(viewResource))
				{
					viewer.refresh();
				}
				else
				{
					// Ignore as nothing to do...
				}
				break;
		}
	}
	
	/**
	 * Clear any sorting applied to the table's data by removing
	 * any applied sorter.
	 */
	public void clearSorter()
	{
		// Does nothing when no sorter is set; otherwise removes the column's arrow and the sorter
		// so rows return to provider order.
		FldTableSorter oldSorter = (FldTableSorter) viewer.getSorter();
		if (oldSorter != null)
		{
			// We have an old sorter, so clear it by using the column number from
			// the old sorter to identify the column. Once done, clear the image
			// and the sorter to cancel out any previous sorting...
			TableColumn tc = table.getColumn(oldSorter.getColumnNumber());
			tc.setImage(null);				
			vcp.setRemoteRefreshBypass( true );
			viewer.setSorter(null);
			vcp.setRemoteRefreshBypass( false );
		}		
	}
}
