package com.ibm.etools.iseries.rse.ui.view.objtable;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSAddToLiblAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSChgCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemotePropertiesAction;
import com.ibm.etools.iseries.rse.ui.actions.QSYSRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewAddLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewChangeCurLibAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveDownLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewMoveUpLibraryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ISeriesTableViewRemoveLiblEntryAction;
import com.ibm.etools.iseries.rse.ui.actions.tableview.ObjTableCascadingNewAction;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.IObjectTableViewInput;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputLibraryFilterString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputString;
import com.ibm.etools.iseries.rse.ui.view.objtable.viewInput.OTVInputSystemFilterReference;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import java.util.Iterator;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeListener;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.actions.SystemCommonDeleteAction;
import org.eclipse.rse.internal.ui.actions.SystemCommonRenameAction;
import org.eclipse.rse.internal.ui.actions.SystemSubMenuManager;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.ui.SystemMenuManager;
import org.eclipse.rse.ui.actions.ISystemAction;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * A view that shows IBM i objects in a table. It builds its context menu on demand, computes a
 * title that reflects any subsetting, and listens to the RSE registry for model, remote and
 * resource changes.
 */
public class ObjectTableView
	extends ViewPart
	implements IMenuListener,
	IObjectTableConstants,
	ISystemModelChangeListener,
	ISystemRemoteChangeListener,
	ISystemResourceChangeListener
{

	// the SWT control that actually displays the object list.	
	protected Table table;

	protected Shell shell;

	protected ObjectTableViewer viewer;

	protected ObjectTableViewProvider vcp;

	/**
	 * When true, the title gets a filter-string count suffix and showAll discards the current
	 * subset filter.
	 */
	protected boolean useQuickFilters;

	private QSYSAddLiblEntryAction addLibleAction;
	private QSYSAddToLiblAction addToLibleAction;
	private QSYSChgCurLibAction chgCurLibAction;
	private ISeriesTableViewMoveUpLibraryAction moveUpLibAction;
	private ISeriesTableViewMoveDownLibraryAction moveDownLibAction;
	private QSYSMoveLiblEntryAction moveLibAction;
	private QSYSRemoveLiblEntryAction removeLibAction;

	private ISeriesTableViewAddLiblEntryAction tableViewAddLibleAction;

	private ISeriesTableViewRemoveLiblEntryAction tableViewRemoveLibAction;

	private ISeriesTableViewChangeCurLibAction tableViewChgCurLibAction;

	private ISeriesTableViewMoveUpLibraryAction tableViewMoveUpLibAction;

	private ISeriesTableViewMoveDownLibraryAction tableViewMoveDownLibAction;

	private ISeriesTableViewMoveLiblEntryAction tableViewMoveLibAction;

	private SystemCommonDeleteAction deleteAction;
	private SystemCommonRenameAction renameAction;
	private QSYSRemotePropertiesAction remotePropertyDialogAction;
	private ObjTableCascadingNewAction cascadingNewSubmenuAction;

	private IMenuManager menuMgr;

	private ISeriesAbstractTableViewFilter iseriesTableViewFilter;

	/**
	 * Selects the menu and title behaviour. Only the values 1 to 5 are tested; any other value
	 * gets the generic title.
	 */
	private int iViewType;

	private SystemViewSelectionListener systemViewSelectionListener = null;

	/**
		 * Called from Eclipse to populate the popup context menu for the objects.
		 * This is the main place we have to register our actions.
		 */
	public void fillContextMenu(IMenuManager menu)
	{
		// The menu is only filled when it is empty, so a menu that already has items is left alone
		// and no action is appended twice.
		if (!menu.isEmpty())
			return;

		// Views of this type get no context menu at all.
		if (iViewType == 1)
		{
			return;
		}

		try
		{
			// add out standard groups IF they were not already there
			SystemView.createStandardGroups(menu);

			IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

			// don't add any actions if user selected nothing
			if (selection.isEmpty())
				return;

			menu.appendToGroup("group.reorganize", getRenameAction());
			menu.appendToGroup("group.reorganize", getDeleteAction());
			SystemMenuManager ourMenu = new SystemMenuManager(menu);
			// Find the adapter shared by all selected elements
			Iterator elements = selection.iterator();
			// The adapter's own actions are added only when every selected element has the same
			// adapter. The loop stops at the first element whose adapter differs.
			ISystemViewElementAdapter adapter = null, currentAdapter = null;
			boolean skipAdapterActions = false;
			Object element = null;
			while (elements.hasNext() && !skipAdapterActions)
			{
				element = elements.next();
				currentAdapter = viewer.getViewAdapter(element);
				if (adapter == null)
				{
					adapter = currentAdapter;
					currentAdapter.setViewer(viewer);
				}
				else if (adapter != currentAdapter)
				{
					// The differing adapter is still given the viewer before the loop stops.
					currentAdapter.setViewer(viewer);
					skipAdapterActions = true;
				}
			}

			// ask for actions from that adapter

			if ((!skipAdapterActions) && (adapter != null))
			{
				Shell shell = getShell();
				adapter.addActions(ourMenu, selection, shell, "group.adapters");
				if (adapter instanceof AbstractSystemViewAdapter)
				{
					AbstractSystemViewAdapter qvadapter = (AbstractSystemViewAdapter) adapter;
					qvadapter.addCommonRemoteActions(ourMenu, selection, shell, "group.adapters");
				}
			}

			// After the loop, element holds the last element visited. The subtype checks below
			// look only at that one element, even when several are selected.
			if (iViewType == 4)
			{
				IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();
				if (tableViewObject != null)
				{
					ISystemFilterReference filterReference = tableViewObject.getSystemFilterReference();
					ISystemFilter filter = tableViewObject.getSystemFilter();
					if (filter != null)
					{
						String type = filter.getType();
						// A null filter type is treated as empty so the equals checks below can
						// run without a null test.
						if (type == null)
						{
							type = ""; //$NON-NLS-1$
						}
						if (type.equals("LibraryList"))
						{
							createLibraryListActions(shell, filterReference);
							String subtype = ((IQSYSResource) element).getSubType();
							// A library-list entry whose subtype ends in "-CUR" gets only the
							// change-current-library action. Every other entry gets add, remove,
							// move up, move down and move.
							if (subtype != null && subtype.endsWith("-CUR"))
							{
								menu.appendToGroup(chgCurLibAction.getContextMenuGroup(), chgCurLibAction);
							}
							else
							{
								menu.appendToGroup(addLibleAction.getContextMenuGroup(), addLibleAction);
								menu.appendToGroup(removeLibAction.getContextMenuGroup(), removeLibAction);
								menu.appendToGroup(moveUpLibAction.getContextMenuGroup(), moveUpLibAction);
								menu.appendToGroup(moveDownLibAction.getContextMenuGroup(), moveDownLibAction);
								menu.appendToGroup(moveLibAction.getContextMenuGroup(), moveLibAction);
							}
						}
						else if (type.equals("Library"))
						{
							if (addToLibleAction == null)
							{
								addToLibleAction = new QSYSAddToLiblAction(null);
							} // endif
							addToLibleAction.setShell(shell);
							// This assumes a filter of type "Library" always comes with a filter
							// reference whose provider is a SubSystem.
							addToLibleAction.setConnection(((SubSystem) filterReference.getProvider()).getHost());
							addToLibleAction.setParentFilter(filterReference);

							menu.appendToGroup(addToLibleAction.getContextMenuGroup(), addToLibleAction);
						}
					}
				}
			}
			else if (iViewType == 2)
			{

				// This starts empty, so any input that is not a string-based input never matches
				// "*LIBL".
				String sViewFilterStr = ""; //$NON-NLS-1$

				IObjectTableViewInput tableViewObject = (IObjectTableViewInput) viewer.getInput();

				if (tableViewObject instanceof OTVInputLibraryFilterString)
				{
					sViewFilterStr = ((OTVInputLibraryFilterString) tableViewObject).input.toString();
				}
				else if (tableViewObject instanceof OTVInputString)
				{
					sViewFilterStr = ((OTVInputString) tableViewObject).input;
				}

				if (sViewFilterStr.equals("*LIBL")) //$NON-NLS-1$
				{
					createTableViewLibraryListActions(shell);
					String subtype = ((IQSYSResource) element).getSubType();
					if (subtype != null && subtype.endsWith("-CUR"))
					{
						menu.appendToGroup(tableViewChgCurLibAction.getContextMenuGroup(), tableViewChgCurLibAction);
					}
					else
					{
						menu.appendToGroup(tableViewAddLibleAction.getContextMenuGroup(), tableViewAddLibleAction);
						menu.appendToGroup(tableViewRemoveLibAction.getContextMenuGroup(), tableViewRemoveLibAction);
						menu.appendToGroup(tableViewMoveUpLibAction.getContextMenuGroup(), tableViewMoveUpLibAction);
						menu.appendToGroup(tableViewMoveDownLibAction.getContextMenuGroup(), tableViewMoveDownLibAction);
						menu.appendToGroup(tableViewMoveLibAction.getContextMenuGroup(), tableViewMoveLibAction);
					}
				}
			}

			// Every system action and submenu in the menu, including those added by the adapter,
			// receives the current shell, viewer and selection.
			boolean foundNew = false;
			IContributionItem[] items = menu.getItems();
			for (int idx = 0; idx < items.length; idx++)
			{
				// give every system action and submenu the current inputs
				if (items[idx] instanceof ActionContributionItem)
				{
					IAction h = ((ActionContributionItem) items[idx]).getAction();
					if (h instanceof ISystemAction)
					{
						ISystemAction item = (ISystemAction) ((ActionContributionItem) items[idx]).getAction();
						item.setInputs(getShell(), viewer, selection);
					} // end if
				} // end if
				else if (items[idx] instanceof SystemSubMenuManager)
				{
					SystemSubMenuManager item = (SystemSubMenuManager) items[idx];
					item.setInputs(getShell(), viewer, selection);
				} // end if
				if (items[idx].getId() != null && items[idx].getId().equals("menu.new"))
				{
					foundNew = true;
				}
			} // end for
			// The New cascade is added only when no item with id "menu.new" is present already. It
			// is appended after the loop, so it does not get setInputs here.
			if (!foundNew)
			{
				menu.appendToGroup("group.new", getNewCascadeAction().getSubMenu());
			} // end if
			menu.add(new Separator());
			QSYSRemotePropertiesAction pdAction = getRemotePropertyDialogAction();
			// The properties entry appears only when the action accepts the current selection. Its
			// selection is refreshed in getRemotePropertyDialogAction.
			if (pdAction.isApplicableForSelection())
				menu.appendToGroup("group.properties", pdAction);
		}
		catch (Exception e)
		{
			// Failures while building the menu are logged and shown to the user instead of being
			// thrown out of the menu listener.
			IBMiRSEPlugin.logError("Exception when creating table view popup actions", e); //$NON-NLS-1$
			SystemMessageDialog.displayExceptionMessage(shell, e);
			SystemMessageDialog.displayMessage(shell, "Exception received when creating table view popup actions"); //$NON-NLS-1$
		}
		catch (Throwable t)
		{
			IBMiRSEPlugin.logError("Throwable when creating table view popup actions", t); //$NON-NLS-1$
			SystemMessageDialog.displayMessage(shell, "Throwable received when creating table view popup actions"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns this view as the workbench part.
	 */
	protected IWorkbenchPart getWorkbenchPart()
	{
		return this;
	}

	/**
	 * Return the shell for this view, fetching it from the view site on first use.
	 * @return the outter shell to this view.
	 */
	public Shell getShell()
	{
		// The shell is looked up from the view site on first use and cached after that.
		if (shell == null)
			shell = this.getViewSite().getShell();
		return shell;
	}

	/**
	 * Called by framework to close this view
	 */
	@Override
	public void dispose()
	{
		// All three listener registrations are removed, so the registry stops calling a closed
		// view. If the registry is null, nothing is removed.
		ISystemRegistry sysReg = RSECorePlugin.getTheSystemRegistry();
		if (sysReg != null)
		{
			sysReg.removeSystemModelChangeListener(this);
			sysReg.removeSystemRemoteChangeListener(this);
			sysReg.removeSystemResourceChangeListener(this);
		}

		if (systemViewSelectionListener != null)
		{
			systemViewSelectionListener.dispose();
			systemViewSelectionListener = null;
		}
	}

	/**
	 * Compute the title of the view
	 * The title changes when the view is filtered
	 */
	public String getNewTitle()
	{

		String sTitle = ""; //$NON-NLS-1$

		IObjectTableViewInput input = (IObjectTableViewInput) viewer.getInput();

		if (input == null)
		{
			return ""; //$NON-NLS-1$
		}

		String sViewTitleName = input.getTitle();

		// Check the viewer filters
		if (viewer.getFilters().length != 0 && iseriesTableViewFilter != null && iseriesTableViewFilter.tableViewIsFiltered()
				&& iseriesTableViewFilter.bFilterRequired)
		{
			// Get the total number
			int iTotalNumber = 0;
			iTotalNumber = vcp.getElementCount();

			// The first parm is the type or name
			// The second parm is the number shown
			// The third parm is the total number

			switch (iViewType)
			{
				case 2 :
					// In this branch the singular template is picked by the total count, not by
					// the number shown.
					if (iTotalNumber == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWSUBSETTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWSUBSETTABLEVIEWP_TITLE;
					}
					break;
				case 3 :
					if (iTotalNumber == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRSUBSETTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRSUBSETTABLEVIEWP_TITLE;
					}
					break;
				case 4 :
				// Type 4 and type 5 share the subset templates here. Only the unfiltered branch
				// has member variants for type 5.
				case 5 :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iTotalNumber == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSUBSETTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSUBSETTABLEVIEWP_TITLE;
						}
					}
					else
					{
						if (iTotalNumber == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRSUBSETTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRSUBSETTABLEVIEWP_TITLE;
						}
					}
					break;
				default :
					// The default case returns the generic title without a connection prefix.
					return IBMiUIResources.RESID_NFS_TITLE_TABLE_VIEW;
			}

			// {0} is the name, {1} the rows shown and {2} the total. For example, 3 of 10 rows
			// gives the arguments (name, "3", "10"), and the result is then prefixed with
			// "connection: ".
			sTitle = NLS.bind(sTitle, new String[]
			{ sViewTitleName, String.valueOf(table.getItemCount()), String.valueOf(iTotalNumber) });

			// Add connection name
			String connectionName = input.getIBMiConnection().getConnectionName();
			sTitle = connectionName + ": " + sTitle; //$NON-NLS-1$

			// hasMultipleFilterStrings returns a count. The suffix is added only when there are at
			// least 2 filter strings.
			if (useQuickFilters && input.hasMultipleFilterStrings() > 1)
			{
				sTitle = sTitle + " - " //$NON-NLS-1$
						+ NLS.bind(IBMiUIResources.RESID_NFS_TABLEVIEW_TITLE_FILTERSTRING_COUNT, new String[]
						{ String.valueOf(input.hasMultipleFilterStrings()) });

			}

		}
		else
		{
			// No filters applied

			if (table == null)
			{
				// With no table yet, the title is a single space.
				return " "; //$NON-NLS-1$
			}

			int iItemCount = table.getItemCount();

			// The first parameter is the type or name
			// The second parameter is the number shown
			switch (iViewType)
			{
				case 2 :
					if (iItemCount == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWTABLEVIEWP_TITLE;
					}
					break;
				case 3 :
					if (iItemCount == 1)
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRTABLEVIEW_TITLE;
					}
					else
					{
						sTitle = IBMiUIResources.ACTION_NFS_SHOWMBRTABLEVIEWP_TITLE;
					}
					break;
				case 4 :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEWP_TITLE;
						}
					}
					else
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEW_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEWP_TITLE;
						}
					}
					break;
				case 5 :
					if (input instanceof OTVInputSystemFilterReference)
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEW_MBR_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERTABLEVIEWP_MBR_TITLE;
						}
					}
					else
					{
						if (iItemCount == 1)
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEW_MBR_TITLE;
						}
						else
						{
							sTitle = IBMiUIResources.ACTION_NFS_SHOWFILTERSTRTABLEVIEWP_MBR_TITLE;
						}
					}
					break;
				default :
					return IBMiUIResources.RESID_NFS_TITLE_TABLE_VIEW;
			}

			sTitle = NLS.bind(sTitle, new String[]
			{ sViewTitleName, String.valueOf(iItemCount) });

			if (input.getIBMiConnection() != null)
			{
				String connectionName = input.getIBMiConnection().getConnectionName();
				sTitle = connectionName + ": " + sTitle; //$NON-NLS-1$
			}

			if (useQuickFilters && input.hasMultipleFilterStrings() > 1)
			{
				sTitle = sTitle + " - " //$NON-NLS-1$
						+ NLS.bind(IBMiUIResources.RESID_NFS_TABLEVIEW_TITLE_FILTERSTRING_COUNT, new String[]
						{ String.valueOf(input.hasMultipleFilterStrings()) });
			}
		}

		return sTitle;

	}

	/**
	 * Update the title of the view
	 */
	public void updateTitle()
	{

		setContentDescription(getNewTitle());
	}

	/*
	 * Refresh just this view, bypassing the remote refresh.
	 */
	private void refreshLocal()
	{
		// With the bypass set, refresh redraws the table without asking the remote system again.
		// The flag is cleared right afterwards so that later refreshes go remote.
		vcp.setRemoteRefreshBypass(true);
		viewer.refresh();
		vcp.setRemoteRefreshBypass(false);
	}

	protected QSYSRemotePropertiesAction getRemotePropertyDialogAction()
	{
		if (remotePropertyDialogAction == null)
			remotePropertyDialogAction = new QSYSRemotePropertiesAction(getShell());
		// The selection is updated on every call so the cached action always sees the current
		// selection.
		remotePropertyDialogAction.setSelection(viewer.getSelection());
		return remotePropertyDialogAction;
	}

	protected IAction getRenameAction()
	{
		if (renameAction == null)
			renameAction = new SystemCommonRenameAction(shell, viewer);
		return renameAction;
	}

	protected IAction getDeleteAction()
	{
		if (deleteAction == null)
			deleteAction = new SystemCommonDeleteAction(shell, viewer);
		return deleteAction;
	}

	private ObjTableCascadingNewAction getNewCascadeAction()
	{
		if (cascadingNewSubmenuAction == null)
			cascadingNewSubmenuAction = new ObjTableCascadingNewAction(shell, this);
		return cascadingNewSubmenuAction;
	}

	/**
	 * Reset the view to show everything
	 */
	public void showAll()
	{
		// Order matters here. The filter is told to show all before the viewer filters are
		// removed, and the bypass stops that removal from triggering a remote fetch.
		iseriesTableViewFilter.showAll();
		vcp.setRemoteRefreshBypass(true);
		viewer.resetFilters();
		if (useQuickFilters)
		{
			iseriesTableViewFilter = null;
		}
		vcp.setRemoteRefreshBypass(false);

		// The title and menu are rebuilt only after the filters are gone, so the counts and
		// actions match the full list.
		updateTitle();
		menuMgr.removeAll();
		addMenuActions();

		updateQuickSubsetFlds(true);

	}

	/**
	 * Run a filter against the list of objects
	 */
	public void filterChanged(boolean updateQuickSubset) {
		// The filter is marked as required before the refresh, so the title logic sees a filtered
		// view.
		iseriesTableViewFilter.setFilterRequiredMaster();
		vcp.setRemoteRefreshBypass(true);
		viewer.getFilters();

		// The first time, addFilter puts the subset filter in place and refreshes the viewer.
		// After that the filter is already installed, so an explicit refresh reapplies it.
		if (viewer.getFilters().length == 0) {
			viewer.addFilter(iseriesTableViewFilter);
		} else {
			viewer.refresh();
		}
		vcp.setRemoteRefreshBypass(false);

		// The title is updated after the refresh so the shown count reflects the filtered rows.
		updateTitle();
		menuMgr.removeAll();
		addMenuActions();

		updateSubsetStates();

		if (updateQuickSubset) {
			updateQuickSubsetFlds(false);
		}
	}

	/**
	 * This hook does nothing here. showAll calls it with true, and filterChanged calls it with
	 * false only when asked to.
	 */
	protected void updateQuickSubsetFlds(boolean isShowAll) {
	
	}

}
