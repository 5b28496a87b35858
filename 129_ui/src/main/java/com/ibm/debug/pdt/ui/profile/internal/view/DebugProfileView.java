/*
 * Shows every debug profile as a row in a filterable, sortable tree with sixteen movable columns,
 * inside an Eclipse debug view. The view's default page either shows a welcome panel, which can
 * also migrate older profiles, or the tree itself, and a persisted flag decides which. Profile
 * events and RSE connection events trigger tree refreshes, which are posted to the UI thread.
 * Column order and widths are stored in the plug-in's dialog settings, restored when the tree is
 * built and saved when it is disposed. A workbench context is activated when the view gets focus
 * and released when it is hidden, deactivated, closed or disposed.
 */
package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.cc.CodeCoverageUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.ProfileUtils;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;
import com.ibm.debug.pdt.ui.profile.internal.extensions.DebugProfileRSEUtils;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEEventListener;
import com.ibm.debug.pdt.ui.profile.internal.migration.DebugProfileMigrationUtils;
import com.ibm.debug.pdt.ui.profile.internal.migration.IDebugProfileMigrationListener;

import java.util.Iterator;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.util.ConfigureColumns;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;

@SuppressWarnings("restriction")
public class DebugProfileView
	extends AbstractDebugView
	implements IDoubleClickListener, IDebugProfileConstants
	{

	/**
	 * Set to true only when the user clicks the welcome link. A key that was never written reads
	 * as false, so the welcome panel shows on first use.
	 */
	private static final String HIDE_WELCOME_VIEW_SETTING = "HIDE_WELCOME"; //$NON-NLS-1$
	private static final String VIEW_CONTEXT_ID = "com.ibm.debug.pdt.ui.profile.eclipse.context.profileView"; //$NON-NLS-1$
	/**
	 * Keys are this prefix plus a display position, for example COLUMN_ORDER_0 holds the creation
	 * index of the leftmost column.
	 */
	private static final String COLUMN_ORDER_PREFIX = "COLUMN_ORDER_"; //$NON-NLS-1$
	/**
	 * Keys are this prefix plus a creation index, so COLUMN_WIDTH_3 is always the location
	 * column's width, wherever it was moved.
	 */
	private static final String COLUMN_WIDTH_PREFIX = "COLUMN_WIDTH_"; //$NON-NLS-1$
	
	/**
	 * The tree viewer showing the debug profiles
	 */
	protected TreeViewer fTreeViewer;

	/**
	 * Creation indices: createViewer creates the columns in this order, and each index is also
	 * handed to that column's label provider and to the comparator.
	 */
	static final int COLUMN_NAME				= 0;
	static final int COLUMN_STATE			= 1;
	static final int COLUMN_MODE				= 2;
	static final int COLUMN_LOCATION			= 3;
	static final int COLUMN_CONNECTION		= 4;
	static final int COLUMN_DESCRIPTION		= 5;
	static final int COLUMN_LOADMOD_CU		= 6;
	static final int COLUMN_TRANSACTION		= 7;
	static final int COLUMN_USERID			= 8;
	static final int COLUMN_SYSID			= 9;
	static final int COLUMN_NET_NAME			= 10;
	static final int COLUMN_IP				= 11;
	static final int COLUMN_TERM_ID			= 12;
	static final int COLUMN_JOBNAME			= 13;
	static final int COLUMN_STEPNAME			= 14;
	static final int COLUMN_IMS_ID			= 15;
	
	/**
	 * The total number of columns in the tree viewer.
	 */
	static final int NUM_COLUMNS				= 16;
	
	/**
	 * The active workbench context.
	 */
	private static IContextActivation fContext;
	
	/**
	 * Listens to changes in the profiles and reflects the changes in the GUI
	 */
	private DebugProfileRoot.DebugProfileEventListener fEventListener = new DebugProfileRoot.DebugProfileEventListener()
	{
		// Profile events may arrive off the UI thread, so the refresh is posted to the display. It
		// is skipped when the tree is disposed, its parent is hidden (the welcome page is showing,
		// or the view is hidden: partVisible then refreshes) or the viewer is busy. Exceptions are
		// logged rather than thrown into the event loop.
		public void handleEvent(DebugProfile source, int eventType)
		{
				PlatformUI.getWorkbench().getDisplay().asyncExec(
					new Runnable()
					{
						public void run() {
							try 
							{
								if ((fTreeViewer.getTree().isDisposed())
								|| (!fTreeViewer.getTree().getParent().isVisible()) || (fTreeViewer.isBusy()))
									return;
								 fTreeViewer.refresh();
							}
							catch (Exception e) {
								Activator.log(e);
							}
							
						}
					}
				);
		}

	};
	

	/**
	 * Listener to RSE events
	 */
	private RSEEventListener fRSEEventListener = new RSEEventListener()
	{
		// Posts the refresh to the UI thread with the same skip conditions as the profile
		// listener. There is no try/catch here, so an exception from refresh reaches the display's
		// event loop.
		public void handleEvent(Connection source, int eventType, String oldName)
		{
			Display.getDefault().asyncExec(
				new Runnable()
				{
					public void run()
					{
						if ((fTreeViewer.getTree().isDisposed())
								|| (!fTreeViewer.getTree().getParent().isVisible()) || (fTreeViewer.isBusy()))
									return;
						fTreeViewer.refresh();

					}
				}
			);

		}

	};
	
	/**
	 * Lazily created tooltip support for the tree viewer.
	 */
	private DebugProfileViewToolTipSupport fTooltipSupport;
	
	/**
	 * Listener to changes in view activation
	 */
	private IPartListener2 fPartListener = new IPartListener2()
	{

		public void partVisible(IWorkbenchPartReference partRef) {
			// Profile events are skipped while the view is hidden, so show what changed meanwhile.
			if (partRef.getId().equals("com.ibm.debug.pdt.ui.profile.view.DebugProfileView")) //$NON-NLS-1$
				fTreeViewer.refresh();
		}
		public void partOpened(IWorkbenchPartReference partRef) {
		}
		public void partInputChanged(IWorkbenchPartReference partRef) {
		}
		// disableContext does nothing when no context is active, so several of these callbacks can
		// fire in a row.
		public void partHidden(IWorkbenchPartReference partRef) {
			if (partRef.getId().equals("com.ibm.debug.pdt.ui.profile.view.DebugProfileView")) //$NON-NLS-1$
				disableContext();
			
		}
		public void partDeactivated(IWorkbenchPartReference partRef) {
			if (partRef.getId().equals("com.ibm.debug.pdt.ui.profile.view.DebugProfileView")) //$NON-NLS-1$
				disableContext();
			
		}
		public void partClosed(IWorkbenchPartReference partRef) {
			if (partRef.getId().equals("com.ibm.debug.pdt.ui.profile.view.DebugProfileView")) //$NON-NLS-1$
				disableContext();
			
		}
		public void partBroughtToTop(IWorkbenchPartReference partRef) {
		}
		public void partActivated(IWorkbenchPartReference partRef) {
		}
	};

	/**
	 * Builds the tree inside the given composite, then restores the saved column layout, sets the
	 * input and registers listeners. dispose removes these listeners. The order matters: the
	 * comparator must exist before any column is created, and every column must exist before
	 * setupColumns runs.
	 */
	protected Viewer createViewer(Composite parent)
	{
		GridLayoutFactory.fillDefaults().applyTo(parent);
		Composite treeParent = parent;
		GridDataFactory.fillDefaults().grab(true, true).applyTo(treeParent);
		final TreeColumnLayout layout = new TreeColumnLayout(false);
		PatternFilter pattern = new PatternFilter();
		// Lets the filter text match anywhere in a label, not only at its start.
		pattern.setIncludeLeadingWildcard(true);
		final FilteredTree filteredTree = new FilteredTree(treeParent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION, pattern, true, false);
		fTreeViewer = filteredTree.getViewer();
		fTreeViewer.setLabelProvider(new FilterLabelProvider(fTreeViewer));
		Tree tree = fTreeViewer.getTree();
		parent.setBackground(tree.getBackground());
		// The layout goes on the tree's own parent, so the ColumnWeightData given to each column
		// decides how the width is shared out.
		tree.getParent().setLayout(layout);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		// Set before the columns are created, because createColumn casts getComparator() and gives
		// it column 0's label provider.
		fTreeViewer.setComparator(new DebugProfileTableComparator());
     		
     	// In createColumn, widthPercent becomes the weight and widthPixels becomes the minimum
     	// width. Without code coverage the weights are 250, 100, 0, 200, 200, 300, for a total of
     	// 1050, so the name column gets 250/1050, about 24% of the space.
     	createColumn(COLUMN_NAME, (CodeCoverageUtils.isCodeCoverageClient() ? 22 : 24), 250, ProfileLabels.profile_table_column_name, filteredTree, layout, new DebugProfileLabelDecorator(), false);
     	createColumn(COLUMN_STATE,(CodeCoverageUtils.isCodeCoverageClient() ? 9 : 10), 100, ProfileLabels.profile_table_column_state, filteredTree, layout, null, false);
     	// The mode column is the only editable one. Outside the code coverage client its weight
     	// and minimum are both 0, so it starts collapsed.
     	createColumn(COLUMN_MODE, (CodeCoverageUtils.isCodeCoverageClient() ? 9 : 0), (CodeCoverageUtils.isCodeCoverageClient() ? 100 : 0), ProfileLabels.profile_table_column_mode, filteredTree, layout, null, true);
     	createColumn(COLUMN_LOCATION, (CodeCoverageUtils.isCodeCoverageClient() ? 17 : 19), 200, ProfileLabels.profile_table_column_location, filteredTree, layout, new DebugProfileLocationDecorator(), false);
     	createColumn(COLUMN_CONNECTION, (CodeCoverageUtils.isCodeCoverageClient() ? 17 : 19), 200, ProfileLabels.profile_table_column_connection, filteredTree, layout, new DebugProfileConnectionLabelDecorator(), false);
     	createColumn(COLUMN_DESCRIPTION,(CodeCoverageUtils.isCodeCoverageClient() ? 26 : 28), 300, ProfileLabels.profile_table_column_description, filteredTree, layout, null, false);
     	// Columns 6 to 15 start with zero weight and zero minimum width. They take space only once
     	// they are resized or their widths are restored from settings.
     	createColumn(COLUMN_LOADMOD_CU, 0, 0, ProfileLabels.profile_table_column_loadmod_cu, filteredTree, layout, null, false);
     	createColumn(COLUMN_TRANSACTION, 0, 0, ProfileLabels.profile_table_column_transaction, filteredTree, layout, null, false);
     	createColumn(COLUMN_USERID, 0, 0, ProfileLabels.profile_table_column_user_id, filteredTree, layout, null, false);
     	createColumn(COLUMN_SYSID, 0, 0, ProfileLabels.profile_table_column_sys_id, filteredTree, layout, null, false);
     	createColumn(COLUMN_NET_NAME, 0, 0, ProfileLabels.profile_table_column_net_name, filteredTree, layout, null, false);
     	createColumn(COLUMN_IP, 0, 0, ProfileLabels.profile_table_column_ip, filteredTree, layout, null, false);
     	createColumn(COLUMN_TERM_ID, 0, 0, ProfileLabels.profile_table_column_terminal_id, filteredTree, layout, null, false);
     	createColumn(COLUMN_JOBNAME, 0, 0, ProfileLabels.profile_table_column_job_name, filteredTree, layout, null, false);
     	createColumn(COLUMN_STEPNAME, 0, 0, ProfileLabels.profile_table_column_step_name, filteredTree, layout, null, false);
     	createColumn(COLUMN_IMS_ID, 0, 0, ProfileLabels.profile_table_column_IMS_subsystem, filteredTree, layout, null, false);

     	// Runs once all sixteen columns exist, because it walks the column count and sets an order
     	// for each column.
     	setupColumns();
     	
		fTreeViewer.setContentProvider(new DebugProfileContentProvider());
		
		// Publishes the tree selection to the workbench, so commands added to the context menu can
		// act on the selected profiles.
		getSite().setSelectionProvider(fTreeViewer);
		fTreeViewer.addDoubleClickListener(this);
		fTreeViewer.setInput(DebugProfileRoot.getInstance());
		
		// Saved on widget disposal, while the columns can still be read.
		fTreeViewer.getTree().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				saveColumns();
			}
		});
		
		DebugProfileRoot.getInstance().addProfileEventListener(fEventListener);
		getSite().getPage().addPartListener(fPartListener);
		// The instance created here is not stored; getTooltipSupport creates and keeps a separate
		// one built with true.
		new DebugProfileViewToolTipSupport(fTreeViewer, false);
		
		DebugProfileRSEUtils.getInstance().addRSEEventListener(fRSEEventListener);
		
		// Passing true also updates the labels of rows that already exist.
		fTreeViewer.refresh(true);

		return fTreeViewer;
	}
	
	/**
	 * Adds one column at the given index. The column is movable and gets a label provider, wrapped
	 * in a decorating provider when a decorator is passed. A header click sorts by the column, and
	 * the mode editor is added on request. Column 0's provider also becomes the comparator's
	 * default.
	 */
	private void createColumn(int columnIdx, int widthPixels, int widthPercent, String columnName, final FilteredTree filteredTree,
			final TreeColumnLayout layout, ILabelDecorator labelDecorator, boolean addEditingSupport) {
		final TreeViewerColumn column = new TreeViewerColumn(fTreeViewer, SWT.NONE, columnIdx);
  		layout.setColumnData(column.getColumn(), new ColumnWeightData(widthPercent, widthPixels, true));
  		column.getColumn().setText(columnName);
  		column.getColumn().setMoveable(true);
  		// The decorating wrapper is passed a null decoration context. The provider built here,
  		// wrapped or not, is the same object the sort listener passes to the comparator.
  		final CellLabelProvider labelProvider = labelDecorator != null ? new DecoratingStyledCellLabelProvider(
  				new DebugProfileLabelProvider(columnIdx, filteredTree), labelDecorator, null)
  				: new DebugProfileLabelProvider(columnIdx, filteredTree);
  		column.setLabelProvider(labelProvider);
		column.getColumn().addSelectionListener(getColumnSelectionListener(column.getColumn(), columnIdx, labelProvider));
		if (addEditingSupport) {
			column.setEditingSupport(new ProfileModeEditingSupport(fTreeViewer));
		}
		if (columnIdx == 0) {
			DebugProfileTableComparator c = (DebugProfileTableComparator) fTreeViewer.getComparator();
			c.setDefaultLabelProvider(labelProvider);
		}
	}

	/**
	 * On a header click, hands the column index and label provider to the comparator. It then
	 * copies the comparator's sort direction into the tree's header indicator and refreshes, so
	 * the rows are sorted again.
	 */
	protected SelectionListener getColumnSelectionListener(final TreeColumn column, final int columnIdx, final CellLabelProvider labelProvider) {
		return  new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (fTreeViewer != null) {
					DebugProfileTableComparator c = (DebugProfileTableComparator) fTreeViewer.getComparator();
					c.setColumn(columnIdx, labelProvider);
					column.getParent().setSortColumn(column);
					column.getParent().setSortDirection(c.getSortDirection());
					fTreeViewer.refresh();
					super.widgetSelected(e);
				}
		    }
		};
	}

	/**
	 * Pre-create actions that are shared between the view toolbar and the context menu
	 */
	protected void  createActions() // overriding super class abstract method
	{
		// nothing to do right now
	}
	
	protected void configureToolBar(IToolBarManager tbm) 
	{
		// nothing to do right now		
	}
	
	/**
	 * @see IDebugView#getHelpContextId()
	 */
	protected String getHelpContextId() {
		return "com.ibm.debug.pdt.ui.profile.eclipse.profile_view"; //$NON-NLS-1$
	}

	
	/**
	 *	@see IDoubleClickListener#doubleClick(DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Opens or activates one editor for each selected DebugProfile, so a multiple selection
		// opens several editors. Any other selected object is ignored.
		ISelection selection = event.getSelection();
		if (selection instanceof StructuredSelection)
		{
			Iterator<?> it = ((StructuredSelection)selection).iterator();
			while (it.hasNext())
			{
				Object item = it.next();
				if (item instanceof DebugProfile)
					 openEditorOnDebugProfile((DebugProfile)item);
			}
		}
	}


	/**
	 * Gives each profile at most one editor: an open one is activated, otherwise a new one is
	 * opened. It does nothing when there is no active workbench page.
	 */
	private void openEditorOnDebugProfile(DebugProfile profile) {
		IWorkbenchPage activePage= ProfileUtils.getActiveWorkbenchPage();
		if (activePage == null)
			return;
		
		IEditorReference editorRef = ProfileUtils.findOpenedEditorForProfile(profile);
		if (editorRef != null)
		{
			// getEditor(true) restores the editor if it has not been created yet, so that it can
			// be activated.
			activePage.activate(editorRef.getEditor(true));
		}
		else
		{
			/*
			 * No opened editor for this profile, so open one
			 */
			ProfileEditorInput input = new ProfileEditorInput(profile);
			try {
				activePage.openEditor(input, "com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor"); //$NON-NLS-1$
			} catch (PartInitException ex) {
				// A failed open is only logged; no dialog is shown.
				Activator.log(ex);
			}
		}
	}

	/**
	 * 
	 * @see org.eclipse.ui.part.ViewPart#dispose()
	 */
	public void dispose() {
		// Removes every listener that createViewer and the page registered, then releases the
		// context, because fContext is static and would otherwise stay active.
		super.dispose();
		
		DebugProfileRoot.getInstance().removeProfileEventListener(fEventListener);
		DebugProfileRSEUtils.getInstance().removeRSEEventListener(fRSEEventListener);
		
		fTooltipSupport = null;
		getSite().getPage().removePartListener(fPartListener);
		
		disableContext();
	}
	
	/**
	 * Register a context and bind to the debug view
	 */
	private void enableContext() {
		// Activates the context once; it is not activated again while fContext is set. It is also
		// skipped while the welcome panel is showing, which isWelcomeVisible judges from the
		// stored flag.
		if (fContext == null) {
			if (!isWelcomeVisible()) {
				IContextService contextService = PlatformUI.getWorkbench().getService(org.eclipse.ui.contexts.IContextService.class);
				fContext = contextService.activateContext(VIEW_CONTEXT_ID);
			}
		}
	}
	
	/*
	 * @see org.eclipse.debug.ui.AbstractDebugView#createDefaultPage(org.eclipse.ui.part.PageBook)
	 */
	protected IPage createDefaultPage(PageBook book) {
		// The page builds its own controls, and initPage then connects it to this view's site.
		ProfileViewPage page = new ProfileViewPage();
		page.createControl(book);
		initPage(page);
		return page;
	}
	
	/**
	 * Get, and create if not already available, the DebugProfileView setting section.
	 *
	 * @return The section.
	 */
	private static IDialogSettings getViewSettings() {
		// One section, named after the view ID, holds the welcome flag and all column keys. It is
		// created on the first call and reused after that.
		IDialogSettings result =
				Activator.getDefault().getDialogSettings().getSection("com.ibm.debug.pdt.ui.profile.view.DebugProfileView"); //$NON-NLS-1$
		if (result == null) {
			result = Activator.getDefault().getDialogSettings().addNewSection("com.ibm.debug.pdt.ui.profile.view.DebugProfileView"); //$NON-NLS-1$
		}
		return result;
	}

	/*
	 * @see org.eclipse.debug.ui.AbstractDebugView#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// A zero size hint keeps the inherited message page from claiming space in the grid
		// layout.
		GridDataFactory.fillDefaults().hint(0, 0).applyTo(getMessagePage().getControl());
	}

	/**
	 * Default page of the view. It holds the tree and, on first use, the welcome panel, and it
	 * receives the migration result so it can report it there.
	 */
	class ProfileViewPage extends Page implements IDebugProfileMigrationListener {
		Composite fMain;
		private Label fMigrationMessage;
		private ProgressMonitorPart fMigrationProgressMonitor;
		private Label fMigrationMessage2;
		public void createControl(final Composite parent) 
		{
			boolean showWelcome = !getViewSettings().getBoolean(HIDE_WELCOME_VIEW_SETTING);

			GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(parent);
			GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
			fMain = new Composite(parent, SWT.NONE);
			GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(fMain);
			GridDataFactory.fillDefaults().grab(true, true).applyTo(fMain);
			
			Composite viewerComposite = new Composite(fMain, SWT.NONE);
			GridLayoutFactory.fillDefaults().margins(0, 0).spacing(0, 0).applyTo(viewerComposite);
			// The tree is created even when the welcome panel is shown, so listener and context
			// setup do not depend on which one is visible.
			final Viewer viewer = createViewer(viewerComposite);
			setViewer(viewer);
			
			// -1 equals SWT.DEFAULT, so the hints that use width let the layout choose the width.
			int width = -1;
			if (showWelcome) {
				// The tree is hidden and sized 0x0 here. Because its parent is invisible, the
				// profile and RSE listeners skip their refreshes until the link is clicked.
				viewerComposite.setVisible(false);
				GridDataFactory.fillDefaults().hint(0, 0).applyTo(viewerComposite);
				final ScrolledComposite welcomeParent = new ScrolledComposite(fMain, SWT.H_SCROLL | SWT.V_SCROLL);
				GridDataFactory.fillDefaults().grab(true, true).applyTo(welcomeParent);
				GridLayoutFactory.fillDefaults().applyTo(welcomeParent);
				welcomeParent.setExpandHorizontal(true);
				welcomeParent.setExpandVertical(true);
				Composite welcome = new Composite(welcomeParent, SWT.NONE);
				welcome.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				GridLayoutFactory.swtDefaults().applyTo(welcome);
				GridDataFactory.fillDefaults().grab(true, true).applyTo(welcome);
				Label label = new Label(welcome, SWT.WRAP);
				label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				label.setText(ProfileLabels.WELCOME);
				GridDataFactory.fillDefaults().hint(SWT.DEFAULT, SWT.DEFAULT).grab(true, false).applyTo(label);
				label = new Label(welcome, SWT.WRAP);
				label.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				label.setText(ProfileLabels.WELCOME_1.trim() + " " + ProfileLabels.WELCOME_2.trim() + " " + ProfileLabels.WELCOME_3); //$NON-NLS-1$ //$NON-NLS-2$
				GridDataFactory.fillDefaults().hint(width, SWT.DEFAULT).grab(true, false).applyTo(label);
				
				// The migration widgets are built only when profiles are waiting to be migrated.
				if (DebugProfileMigrationUtils.getNumberOfProfilesToMigrate() > 0) {
					fMigrationProgressMonitor = new ProgressMonitorPart(welcome, null, 10);
					fMigrationProgressMonitor.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
					GridDataFactory.fillDefaults().hint(width, SWT.DEFAULT).grab(true, false).applyTo(fMigrationProgressMonitor);
					fMigrationProgressMonitor.setVisible(true);
				
					fMigrationMessage = new Label(welcome, SWT.WRAP);
					fMigrationMessage.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
					// A zero height hint keeps the empty result label from taking space until
					// migrationComplete fills it in and changes its size hint.
					GridDataFactory.fillDefaults().hint(width, 0).grab(true, false).applyTo(fMigrationMessage);
					fMigrationMessage.setVisible(false);
					// This page is passed as the listener, so migrationComplete receives the
					// counts. The second message label is created only after this call returns,
					// and migrationComplete checks it for null.
					DebugProfileMigrationUtils.migrate(fMigrationProgressMonitor, this);
					fMigrationMessage2 = new Label(welcome, SWT.WRAP);
					fMigrationMessage2.setText(ProfileLabels.POST_MIGRATE_INFO);
					fMigrationMessage2.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
					
					// Stays collapsed to 0x0 until migrationComplete gives it a width hint.
					GridDataFactory.fillDefaults().hint(0, 0).grab(true, false).applyTo(fMigrationMessage2);
				}
				
				// Clicking the link switches the page to the tree for good: it disposes the
				// welcome panel, sizes the tree to fill the page, stores the hide flag and
				// activates the context.
				Link link = new Link(welcome, SWT.WRAP);
				link.setText(ProfileLabels.WELCOME_LINK);
				link.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
				GridDataFactory.fillDefaults().hint(width, SWT.DEFAULT).grab(true, false).applyTo(link);
				link.addSelectionListener(new SelectionListener() {
					public void widgetSelected(SelectionEvent event) {
						welcomeParent.dispose();
						
						viewerComposite.setVisible(true);
						
						GridDataFactory.fillDefaults().grab(true, true).applyTo(viewerComposite);
						fMain.layout(true,true);
						
						// Written before enableContext because enableContext reads this flag
						// through isWelcomeVisible.
						getViewSettings().put(HIDE_WELCOME_VIEW_SETTING, true);
						
						enableContext();
						// Profile events are skipped while the tree is hidden, so show what
						// changed meanwhile.
						fTreeViewer.refresh();
					}
					
					public void widgetDefaultSelected(SelectionEvent event) {
					}
				});
				welcomeParent.setContent(welcome);
				// Height is measured with content laid out at 750 pixels wide, so scroll bars
				// appear when the view is narrower than that.
				welcomeParent.setMinSize(welcome.computeSize(750, SWT.DEFAULT));
			} else {
				// Migrate IMS isolation profiles and report the result the first time the view gains focus
				int phase2Profiles = DebugProfileMigrationUtils.getNumberOfIMSIsolationProfilesToMigrate();
				if (phase2Profiles > 0) {
					// Runs synchronously while the page is being built; the result is reported
					// later, when the view first gains focus.
					final int successful = DebugProfileMigrationUtils.doIMSIsolationMigration();
					FocusListener listener = new FocusListener() {
						public void focusGained(FocusEvent event) {
							String message = null;
							int messageType = 0; 
							// Message type 2 goes with a partial result and 1 with a full one. For
							// example, 5 profiles with 4 migrated gives type 2 and CRRDG9163 bound
							// with 4.
							if (successful != phase2Profiles) {
								messageType = 2;
								message = NLS.bind(ProfileMessages.CRRDG9163, successful);
							} else {
								messageType = 1;
								message = NLS.bind(ProfileMessages.CRRDG9164, phase2Profiles - successful);
							}
							PICLDebugPlugin.showMessageDialog(parent.getShell(), messageType, ProfileLabels.MIGRATE_TITLE, message, false);
							
							// Removing the listener makes the dialog appear only on the first
							// focus.
							parent.removeFocusListener(this);
						}
		
						public void focusLost(FocusEvent event) {}
					};
					parent.addFocusListener(listener);
				}
				
				// Without a welcome panel, the tree fills the page at once.
				GridDataFactory.fillDefaults().grab(true, true).applyTo(viewerComposite);
				fMain.layout(true, true);
			}
		}

		public Control getControl() {
			return fMain;
		}

		public void setFocus() {
			Viewer viewer = getViewer();
			if (viewer != null) {
				Control c = viewer.getControl();
	            // Focus is set only when the tree does not already have it.
	            if (!c.isFocusControl()) {
	            	c.setFocus();
	            }
			}
		}

		@Override
		public void migrationComplete(final int numProfiles, final int numSuccessful) {
			Display.getDefault().syncExec(new Runnable() 
			{
				public void run() {
					if (fMigrationProgressMonitor != null) {
						fMigrationProgressMonitor.dispose();
					}
					if (fMigrationMessage != null) {
						String message1 = NLS.bind(numSuccessful == 1 ? ProfileLabels.POST_MIGRATE_SUCCESSFUL : ProfileLabels.POST_MIGRATE_MANY_SUCCESSFUL, numSuccessful);
						String message2 = numProfiles == numSuccessful ? null :
							NLS.bind(numProfiles - numSuccessful == 1 ? ProfileLabels.POST_MIGRATE_UNSUCCESSFUL : ProfileLabels.POST_MIGRATE_MANY_UNSUCCESSFUL, numProfiles - numSuccessful);
						fMigrationMessage.setText(message1 + (message2 == null ? "" : " " + message2)); //$NON-NLS-1$ //$NON-NLS-2$
						// A 100-pixel width hint stops the wrapping label from asking for the full
						// width of its text; grab still lets it fill the row.
						GridDataFactory.fillDefaults().hint(100, SWT.DEFAULT).grab(true, false).applyTo(fMigrationMessage);
						fMigrationMessage.setVisible(true);
						fMigrationMessage.getParent().layout(true);
					}
					
					if (fMigrationMessage2 != null) {
						GridDataFactory.fillDefaults().hint(100, SWT.DEFAULT).grab(true, false).applyTo(fMigrationMessage2);
						fMigrationMessage2.setVisible(true);
						// Lays out two levels up, from the welcome composite to the scrolled
						// composite, so the newly shown label gets room.
						fMigrationMessage2.getParent().getParent().layout(true);
					}
					
					// Refreshes the tree directly, not through the listeners' skip checks, so
					// migrated profiles are loaded into it even while it is hidden.
					fTreeViewer.refresh();
				}
			});
		}
	}

	/*
	 * @see org.eclipse.debug.ui.AbstractDebugView#fillContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	protected void fillContextMenu(IMenuManager menu) {
		// The profile commands are contributed to this group (plugin.xml).
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}
	
	/**
	 * @return <code>true</code> if the "welcome" page of the profile view is visible
	 */
	public static boolean isWelcomeVisible() {
		// Read from the stored flag rather than from widget state. It is static, so it can be
		// called without a view instance.
		return !getViewSettings().getBoolean(HIDE_WELCOME_VIEW_SETTING);
	}
	
	public DebugProfileViewToolTipSupport getTooltipSupport()
	{
		if (fTooltipSupport == null)
		{
			// Created on first request and reused after that; dispose sets it back to null.
			fTooltipSupport = new DebugProfileViewToolTipSupport((ColumnViewer)getViewer(), true);
		}
		return fTooltipSupport;
	}
	
	/**
	 * Sets the field to null after deactivating, so a later enableContext can activate the context
	 * again.
	 */
	private void disableContext() {
		if (fContext != null) {
			IContextService contextService = PlatformUI.getWorkbench()
					.getService(org.eclipse.ui.contexts.IContextService.class);
			contextService.deactivateContext(fContext);
			fContext = null;
		}
	}

	public void showConfigureColumnsDialog() {
		// forTree returns true only when the user confirms the dialog; a cancelled dialog leaves
		// the settings untouched.
		if (ConfigureColumns.forTree(fTreeViewer.getTree(), new IShellProvider() {
			
			public Shell getShell() {
				return fTreeViewer.getTree().getShell();
			}
		})) {
			saveColumns();
			fTreeViewer.refresh(true);
		}
	}

	/**
	 * Order keys are indexed by display position, and width keys by creation index through
	 * getColumn(i). For example, if the location column is dragged first, COLUMN_ORDER_0 is stored
	 * as 3.
	 */
	private void saveColumns() {
		int[] columnOrder = fTreeViewer.getTree().getColumnOrder();
		for (int i = 0; i < columnOrder.length; i++) {
			getViewSettings().put(COLUMN_ORDER_PREFIX + i, columnOrder[i]);
			getViewSettings().put(COLUMN_WIDTH_PREFIX + i, fTreeViewer.getTree().getColumn(i).getWidth());
		}
	}

	/**
	 * IDialogSettings.getInt throws NumberFormatException for a key that was never saved. In that
	 * case a width is left as the layout set it, and an order entry falls back to its own
	 * position, giving the identity order on first use.
	 */
	private void setupColumns() {
		int numColumns = fTreeViewer.getTree().getColumnCount();
		for (int i = 0; i < numColumns; i++) {
			try {
				int width = getViewSettings().getInt(COLUMN_WIDTH_PREFIX + i);
				fTreeViewer.getTree().getColumn(i).setWidth(width);
			} catch (NumberFormatException e) {
				continue;
			}
		}
		// Sized to the sixteen columns, matching NUM_COLUMNS. SWT's setColumnOrder rejects an
		// array whose length differs from the column count or that repeats an index.
		int[] orderList = new int[16];
		for (int i=0; i < orderList.length; i++) {
			try {
				orderList[i] = getViewSettings().getInt(COLUMN_ORDER_PREFIX + i);
			} catch (NumberFormatException e) {
				orderList[i] = i;
			}
		}
		fTreeViewer.getTree().setColumnOrder(orderList);
	}

	/**
	 * Whenever the view takes focus, its context is activated. The part listener's hidden,
	 * deactivated and closed callbacks release it again.
	 */
	public void setFocus() {
		super.setFocus();
		enableContext();
	}
}
