/*
 * Shows code coverage result locations and their results in a sortable six-column tree inside an
 * Eclipse view. The list fResultLocations is the viewer's live input. It is filled from the
 * content providers' default locations and from a string saved in an instance-scope preference
 * node, and that string is rewritten when save-restorable locations are added or any location is
 * removed. createPartControl builds fTreeViewer, which the refresh, update, selection and expand
 * methods then use. Most tree changes go through UIJobs or Display calls, so they run on the UI
 * thread whichever thread asks for them. Static state is shared by every view instance: one
 * utilities content provider, and an adapter factory that gives result adapters a property source.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.migration.JavaCCResultsMigration;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultListener;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultLocation;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ResultsViewUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.Parameterization;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IDecoratorManager;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertySource;
import org.osgi.service.prefs.BackingStoreException;

public class CCResultsView extends ViewPart implements ICCResultsView
{
	public static final String LAUNCH_HISTORY_VIEW_ID = "com.ibm.debug.pdt.codecoverage.ui.results.views.statistics.history"; //$NON-NLS-1$

	/**
	 * Preference key for the coverage threshold; the constructor's listener refreshes the view
	 * when this key or its warning counterpart changes.
	 */
	public static final String RESULTVIEW_THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold"; //$NON-NLS-1$

	private static final String OLD_PREF_PLUGIN = "com.ibm.debug.pdt.codecoverage.ui"; //$NON-NLS-1$

	/**
	 * Initialized once when the class loads, so the migration in getPreferenceNode runs once per
	 * class load and every view instance reads and writes this same node.
	 */
	private static final IEclipsePreferences preferenceNode = getPreferenceNode();

	private static final String RESULT_LOCATIONS_STR = "RESULT_LOCATIONS_STR"; //$NON-NLS-1$

	public static final String RESULTS_VIEW_SECTION = "ResultsView"; //$NON-NLS-1$

	/**
	 * Moves the saved locations string from the old node to the new one and returns the new node.
	 * The copy only happens when the new node has no non-empty value, so an existing list in the
	 * new node wins. Once the old key held a non-empty value it is removed either way. Example:
	 * old "a" and new unset makes new "a"; old "a" and new "b" keeps "b"; both remove the old key.
	 */
	private static IEclipsePreferences getPreferenceNode()
	{
		// Begin migration of the saved locations from the old preference node
		IEclipsePreferences oldPrefs = InstanceScope.INSTANCE.getNode(OLD_PREF_PLUGIN);
		String resultLocationStr = (oldPrefs == null) ? null : oldPrefs.get(RESULT_LOCATIONS_STR, null);
		IEclipsePreferences newPrefs = InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.codecoverage.ui.view"); //$NON-NLS-1$
		// A null or empty old value means there is nothing to migrate and neither node is touched.
		if (resultLocationStr != null && !resultLocationStr.isEmpty())
		{
			String newResultLocationStr = (oldPrefs == null) ? null : newPrefs.get(RESULT_LOCATIONS_STR, null);
			if ((newResultLocationStr == null) || newResultLocationStr.isEmpty())
			{
				newPrefs.put(RESULT_LOCATIONS_STR, resultLocationStr);
				try
				{
					// Flush failures are swallowed so that loading the class, and so opening the
					// view, does not fail over preference storage.
					newPrefs.flush();
				}
				catch (BackingStoreException e)
				{ // Ignore
				}
			}
			if (oldPrefs != null)
			{
				oldPrefs.remove(RESULT_LOCATIONS_STR);
				try
				{
					oldPrefs.flush();
				}
				catch (BackingStoreException e)
				{ // Ignore
				}
			}
		}
		// End migration code

		return newPrefs;
	}

	/*
	 * This is the root. This node has the additional location ("C:\Program Files\My Company",
	 * "/usr/local", etc. These are added by the user and persisted for the next time)
	 */
	private final List<IResultLocation> fResultLocations = new ArrayList<IResultLocation>();

	/**
	 * Holds the active sort column index 0 to 5, which must match the indexes that
	 * createTreeViewer passes to createColumn.
	 */
	private final CCResultsViewSorter fViewSorter = new CCResultsViewSorter();

	/**
	 * Tree showing the result locations and results
	 */
	private Tree fTree;

	/**
	 * Null until createPartControl runs; isInitilized, collapseAll, setSelection and dispose test
	 * for this.
	 */
	private TreeViewer fTreeViewer;

	/*
	 * Tree columns
	 */
	private TreeColumn fResultColumn;

	private TreeColumn fStatusColumn;

	private TreeColumn fCoveragePercentageColumn;

	private TreeColumn fLevelColumn;

	private TreeColumn fDateColumn;

	private TreeColumn fAdditionalInfoColumn;

	private ResultsContentProvider fContentProvider;

	private ResultsLabelProvider fLabelProvider;

	private LinkWithEditorListener fLinkWithEditorListener;

	/**
	 * Registered with the global event manager in the constructor and removed in dispose.
	 */
	private final ICCResultListener fListener = new ResultsViewListener(this);

	private ScopedPreferenceStore fPrefStore;

	/**
	 * Kept as a field so dispose can remove the same listener instance it added.
	 */
	private IPropertyChangeListener fThresholdListener;

	/*
	 * Static only ever want one here because multiple views show the same thing.
	 */
	private static final Object fProviderLock = new Object();

	/**
	 * We want all these items sharing the same service
	 */
	private static IUtilitiesContentProvider fProvider = null;

	/**
	 * Returns the provider set by the most recently constructed view, or null if no view has been
	 * constructed yet; the lock pairs with the write in the constructor.
	 */
	public static IUtilitiesContentProvider getProvider()
	{
		synchronized (fProviderLock)
		{
			return fProvider;
		}
	}

	/**
	 * Registers one adapter factory per class load, so any IResultAdapter can be adapted to
	 * IPropertySource and gets a new CCResultSource; any other adapter type yields null.
	 */
	static
	{
		IAdapterManager manager = Platform.getAdapterManager();
		manager.registerAdapters(new IAdapterFactory()
		{
			public Class<?>[] getAdapterList()
			{
				return new Class[] { IPropertySource.class };
			}

			@SuppressWarnings("unchecked")
			public <T> T getAdapter(Object adaptableObject, Class<T> adapterType)
			{
				if (adaptableObject instanceof IResultAdapter && (adapterType == IPropertySource.class))
				{
					return (T) new CCResultSource((IResultAdapter) adaptableObject);
				}
				return null;
			}

		}, IResultAdapter.class);
	}

	/**
	 * Runs before any control exists: it registers the event listener and the threshold listener,
	 * initializes every content provider with this view and replaces the shared utilities
	 * provider.
	 */
	public CCResultsView()
	{

		CCResultEventManager.getDefault().addListener(fListener);

		/*
		 * Listener to perform refresh if the threshold preferences change
		 */
		fPrefStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.debug.pdt.codecoverage.ui.view"); //$NON-NLS-1$
		fPrefStore.addPropertyChangeListener(fThresholdListener = new IPropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// Only the two threshold keys cause a refresh; other changes in the same node are
				// ignored.
				if (event.getProperty().equals(RESULTVIEW_THRESHOLD_PREF)
						|| event.getProperty().equals("com.ibm.debug.pdt.tatt.threshold.warning")) //$NON-NLS-1$
				{
					refresh();
				}
			}
		});

		/**
		 * We have a content provider which adds a listener to the event. That is to update the view
		 * while launching
		 */
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders())
		{
			provider.initialize(this);
		}

		// Each new view overwrites the shared provider under the lock, so all open views use the
		// latest one.
		synchronized (fProviderLock)
		{
			fProvider = ResultViewImportExportUtils.getContentProvider();
		}
	}

	/**
	 * Returns all of the locations we have
	 */
	public IResultLocation[] getResultLocations()
	{
		// Returns a new array, so a caller can iterate it while the list changes; an empty list
		// gives an empty array.
		return fResultLocations.toArray(new IResultLocation[fResultLocations.size()]);
	}

	/**
	 * Appends without a duplicate check; callers can test a path first with
	 * isExistingResultLocation. Passing false for refresh lets callers add several locations and
	 * refresh once, as initializeResultLocations does.
	 */
	public void addResultLocation(IResultLocation location, boolean refresh)
	{
		fResultLocations.add(location);
		if (location.isSaveRestoreable())
		{
			updatePreferenceNode();
		}

		if (refresh)
		{
			refresh(false);
		}
	}

	/**
	 * Serializes the whole current list every time instead of appending, so the saved string
	 * always mirrors fResultLocations.
	 */
	public void updatePreferenceNode()
	{
		String resultLocationStr = ResultsViewUtilities.getSaveLocationsString(fResultLocations, true);
		preferenceNode.put(RESULT_LOCATIONS_STR, resultLocationStr);
		try
		{
			// If the flush fails, the list still holds for the current session.
			preferenceNode.flush();
		}
		catch (BackingStoreException e)
		{
			// The preference is not saved; the list still holds for the current session.
			ResultsViewPlugin.log(e);
		}
	}

	/**
	 * Paths are compared with String.equals, so the match is exact and case-sensitive.
	 */
	public boolean isExistingResultLocation(String locationPath)
	{
		for (IResultLocation location : fResultLocations)
		{
			if (location.getPath().equals(locationPath))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * cleanup runs before the list removal, and the preference string is rewritten even when the
	 * removed location was not save-restorable.
	 */
	public void removeResultLocation(IResultLocation location)
	{

		location.cleanup();
		fResultLocations.remove(location);
		updatePreferenceNode();
	}

	/**
	 * Undoes the registrations made in the constructor and createControls; the tree viewer check
	 * covers a view whose controls were never created.
	 */
	public void dispose()
	{
		super.dispose();
		CCResultEventManager.getDefault().removeListener(fListener);
		fPrefStore.removePropertyChangeListener(fThresholdListener);

		if (fTreeViewer != null)
			fTreeViewer.removeSelectionChangedListener(fLinkWithEditorListener);
		// The part service may be absent, so the removal is guarded the same way as the add in
		// createControls.
		IPartService partService = getSite().getService(IPartService.class);
		if (partService != null)
		{
			partService.removePartListener(fLinkWithEditorListener);
		}

		/*
		 * Clean up the content providers
		 */
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders())
		{
			provider.dispose();
		}
	}

	/**
	 * Controls must come first because the toolbar and context menu work on fTreeViewer; locations
	 * are loaded last so that their refresh has a viewer.
	 */
	public void createPartControl(Composite parent)
	{
		createControls(parent);
		createToolbar();
		createContextMenu();

		initializeResultLocations();
	}

	private void createControls(Composite parent)
	{
		// Initialize viewer
		fTreeViewer = createTreeViewer(parent);
		fTreeViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection)
				{
					IStructuredSelection structured = (IStructuredSelection) selection;
					// A single result runs the open command with mode "default"; a single location
					// toggles one level; multi-selections and other elements do nothing.
					if (structured.size() == 1 && structured.getFirstElement() instanceof IResultAdapter)
					{
						ICommandService commandService = getSite().getService(ICommandService.class);
						if (commandService != null)
						{
							Command command = commandService.getCommand("com.ibm.debug.pdt.codecoverage.internal.ui.view.web.open"); //$NON-NLS-1$
							// A missing or disabled command makes the double click a no-op.
							if (command != null && command.isEnabled())
							{
								IHandlerService handlerService = getSite().getService(IHandlerService.class);
								try
								{
									IParameter modeParm = command.getParameter("com.ibm.debug.pdt.codecoverage.ui.commandParameter.mode"); //$NON-NLS-1$
									Parameterization parm = new Parameterization(modeParm, "default");
									ParameterizedCommand parmCommand = new ParameterizedCommand(command, new Parameterization[] { parm });
									handlerService.executeCommand(parmCommand, null);
								}
								catch (Exception e)
								{
									// Any failure from parameter lookup or command execution is
									// logged, not rethrown, so the double click never throws.
									ResultsViewPlugin.log(e);
								}
							}
						}
					}
					else if (structured.size() == 1 && structured.getFirstElement() instanceof IResultLocation)
					{
						IResultLocation location = (IResultLocation) structured.getFirstElement();
						if (fTreeViewer.getExpandedState(location))
						{
							fTreeViewer.collapseToLevel(location, 1);
						}
						else
						{
							fTreeViewer.expandToLevel(location, 1);
						}
					}
				}
			}
		});

		// Sort the tree with the view sorter
		fTreeViewer.setComparator(fViewSorter);

		/*
		 * Start off ordered by date
		 */
		fTree.setSortDirection(SWT.DOWN);
		// The header indicator and the sorter are set separately; index 4 must match the index
		// fDateColumn was created with, or the arrow and the real order would disagree.
		fTree.setSortColumn(fDateColumn);
		fViewSorter.setSortColumn(4);

		/*
		 * Let anyone know how to get things
		 */
		getSite().setSelectionProvider(fTreeViewer);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(fTree, "com.ibm.debug.pdt.codecoverage.ui.view.cc_results_view"); //$NON-NLS-1$

		/*
		 * Add listener to supplying linking between the result view and the editor
		 */
		fLinkWithEditorListener = new LinkWithEditorListener(this);
		// The same listener follows both tree selection and part activation; dispose removes it
		// from both.
		fTreeViewer.addSelectionChangedListener(fLinkWithEditorListener);
		IPartService partService = getSite().getService(IPartService.class);
		if (partService != null)
		{
			partService.addPartListener(fLinkWithEditorListener);
		}
	}

	/**
	 * Creates The tree viewer
	 * 
	 * @param parent
	 * @return TreeViewer The TreeViewer
	 */
	private TreeViewer createTreeViewer(Composite parent)
	{

		/*
		 * The tree gets its own parent composite so that it can have its own layout
		 */
		Composite immediateTreeParent = new Composite(parent, SWT.NONE);
		// TreeColumnLayout must be the layout of the tree's direct parent, so the tree gets a
		// composite of its own.
		GridLayoutFactory.fillDefaults().margins(0, 0).applyTo(immediateTreeParent);

		TreeViewer treeViewer = new TreeViewer(immediateTreeParent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

		fContentProvider = new ResultsContentProvider(this);
		treeViewer.setContentProvider(fContentProvider);

		/*
		 * Add image and text provider for 1st column
		 */
		fLabelProvider = new ResultsLabelProvider();

		IDecoratorManager mgr = PlatformUI.getWorkbench().getDecoratorManager();

		treeViewer.setLabelProvider(fLabelProvider);
		// With hash lookup off the viewer finds items by walking the tree and comparing with
		// equals, not through a map keyed by element.
		treeViewer.setUseHashlookup(false);

		fTree = treeViewer.getTree();

		// configure columns
		fTree.setHeaderVisible(true);
		fTree.setLinesVisible(true);

		TreeColumnLayout layout = new TreeColumnLayout();
		immediateTreeParent.setLayout(layout);
		// Each column index passed here fixes both the column position and the index the header
		// click sends to the sorter.
		fResultColumn = createColumn(Labels.NAME_NO_COLON, 0);

		TreeViewerColumn resultViewerColumn = new TreeViewerColumn(treeViewer, fResultColumn);
		final ResultColumnLabelProvider labelProvider = new ResultColumnLabelProvider();

		// Adds workbench decorations to the name column; each tooltip method asks the decorator
		// first and falls back to the undecorated provider when the value is unset.
		DecoratingStyledCellLabelProvider dLabelProvider = new DecoratingStyledCellLabelProvider(labelProvider, mgr.getLabelDecorator(), new DecorationContext())
		{

			// Tooltip values fall back to the undecorated label provider
			@Override
			public Image getToolTipImage(Object object)
			{
				Image image = super.getToolTipImage(object);
				return image != null ? image : labelProvider.getToolTipImage(object);
			}

			public String getToolTipText(Object element)
			{
				String text = super.getToolTipText(element);
				return text != null ? text : labelProvider.getToolTipText(element);
			}

			public Color getToolTipBackgroundColor(Object object)
			{
				Color color = super.getToolTipBackgroundColor(object);
				return color != null ? color : labelProvider.getToolTipBackgroundColor(object);
			}

			public Color getToolTipForegroundColor(Object object)
			{
				Color color = super.getToolTipForegroundColor(object);
				return color != null ? color : labelProvider.getToolTipForegroundColor(object);
			}

			public Font getToolTipFont(Object object)
			{
				Font font = super.getToolTipFont(object);
				return font != null ? font : labelProvider.getToolTipFont(object);
			}

			public Point getToolTipShift(Object object)
			{
				Point shift = super.getToolTipShift(object);
				return shift != null ? shift : labelProvider.getToolTipShift(object);
			}

			public int getToolTipTimeDisplayed(Object object)
			{
				int time = super.getToolTipTimeDisplayed(object);
				// Zero is taken as unset for both timing methods, so the inner provider's value is
				// used.
				return time != 0 ? time : labelProvider.getToolTipTimeDisplayed(object);
			}

			public int getToolTipDisplayDelayTime(Object object)
			{
				int time = super.getToolTipDisplayDelayTime(object);
				return time != 0 ? time : labelProvider.getToolTipDisplayDelayTime(object);
			}

			public int getToolTipStyle(Object object)
			{
				int style = super.getToolTipStyle(object);
				// SWT.SHADOW_NONE is taken as the unset style.
				return style != SWT.SHADOW_NONE ? style : labelProvider.getToolTipStyle(object);
			}

			// Label change events from sources other than the decorator manager are dropped and do
			// not reach the viewer through this provider.
			protected void fireLabelProviderChanged(final LabelProviderChangedEvent event)
			{
				// only pass on label provider changes from the decorator manager
				if (!(event.getSource() instanceof IDecoratorManager))
					return;
				super.fireLabelProviderChanged(event);
			}
		};

		resultViewerColumn.setLabelProvider(dLabelProvider);

		/*
		 * We need to enable support to get the expandable configuration roots tooltips
		 */
		ColumnViewerToolTipSupport.enableFor(treeViewer);

		// The sorter gets the decorated provider, so sorting by name uses the same provider as the
		// visible column.
		fViewSorter.setNameLabelProvider(dLabelProvider);

		fStatusColumn = createColumn(Labels.STATUS, 1);

		// The weights add up to 100 either way: 35+7+8+10+17+23 when status is shown, and
		// 42+8+10+17+23 when the status column is held at zero pixels and cannot be resized.
		if (ResultsViewContentProviders.isStatusVisible())
		{

			layout.setColumnData(fResultColumn, new ColumnWeightData(35, 200, true));
			layout.setColumnData(fStatusColumn, new ColumnWeightData(7, true));
		}
		else
		{
			layout.setColumnData(fResultColumn, new ColumnWeightData(42, 200, true));
			fStatusColumn.setResizable(false);
			layout.setColumnData(fStatusColumn, new ColumnPixelData(0, false));
		}

		fCoveragePercentageColumn = createColumn(Labels.COVERAGE, 2);
		layout.setColumnData(fCoveragePercentageColumn, new ColumnWeightData(8, 30, true));
		// Adds custom painting to column index 2, the coverage column, which createColumn also
		// centers.
		CCPercentangePaintListener.addPaintListener(2, treeViewer);

		fLevelColumn = createColumn(Labels.LEVEL, 3);
		layout.setColumnData(fLevelColumn, new ColumnWeightData(10, 45, true));

		fDateColumn = createColumn(Labels.ANALYZED_DATE, 4);
		layout.setColumnData(fDateColumn, new ColumnWeightData(17, 73, true));

		fAdditionalInfoColumn = createColumn(Labels.ADDITIONAL_INFORMATION, 5);
		layout.setColumnData(fAdditionalInfoColumn, new ColumnWeightData(23, true));

		// The viewer takes the list itself as input, so later additions show up at the next
		// refresh without a new setInput.
		treeViewer.setInput(fResultLocations);
		treeViewer.refresh();

		// Relayout to pick up the change
		treeViewer.getTree().layout(true);

		return treeViewer;
	}

	private void createToolbar()
	{
		IToolBarManager mgr = getViewSite().getActionBars().getToolBarManager();
		// The additions marker gives contributed actions a place on the otherwise empty toolbar.
		mgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

	}

	private void createContextMenu()
	{
		MenuManager menuMgr = new MenuManager();
		menuMgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

		// create context menu
		Menu menu = menuMgr.createContextMenu(fTreeViewer.getControl());
		fTreeViewer.getControl().setMenu(menu);
		// Registering the menu with the site lets contributed actions appear in it for the tree's
		// selection.
		getSite().registerContextMenu(menuMgr, fTreeViewer);
	}

	/**
	 * Default locations go in first and the view is refreshed with them expanded. Then saved
	 * locations are restored without individual refreshes, and a background job reloads their
	 * results. A blank or whitespace-only saved string restores nothing.
	 */
	private void initializeResultLocations()
	{

		addDefaultLocalLocation();
		new JavaCCResultsMigration();
		refresh(true);

		String resultLocationStr = preferenceNode.get(RESULT_LOCATIONS_STR, ""); //$NON-NLS-1$
		if (resultLocationStr.trim().length() > 0)
		{
			final List<IResultLocation> locations = ResultsViewUtilities.restoreLocationsFromString(resultLocationStr);
			for (IResultLocation location : locations)
			{
				// Each save-restorable location added here rewrites the preference string from the
				// current list, defaults included.
				addResultLocation(location, false);
			}

			Job job = new Job("Refreshing Code Coverage locations") //$NON-NLS-1$
			{

				protected IStatus run(IProgressMonitor monitor)
				{

					for (IResultLocation location : locations)
					{
						// Disconnected remote locations are skipped. The cast assumes that
						// isRemote is true only for IRemoteResultLocation instances.
						if (location.isRemote() && !((IRemoteResultLocation) location).isConnected())
						{
							continue;
						}
						location.refreshResults();
					}
					// A single view refresh after all locations are reloaded, instead of one per
					// location.
					refresh(false);
					return Status.OK_STATUS;
				}
			};
			job.setSystem(true);
			job.schedule();
		}
		else
		{
			return;
		}
	}

	/**
	 * Adds default locations from all providers registered
	 */
	private void addDefaultLocalLocation()
	{
		for (IResultContentProvider provider : ResultsViewContentProviders.getContentProviders())
		{
			IResultLocation[] locations = provider.getDefaultLocations();
			if (locations != null)
			{
				for (IResultLocation location : locations)
				{
					fResultLocations.add(location);
				}
			}
		}
	}

	/**
	 * Same as refresh(false): the tree is reloaded and no location is expanded.
	 */
	public void refresh()
	{
		refresh(false);

	}

	/**
	 * Updates the tree viewer for the current locations
	 */
	public void refresh(final boolean expandDefaultLocation)
	{
		UIJob refreshJob = new UIJob("Refresh CC Results view") //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				if (monitor == null)
				{
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin refresh", 10); //$NON-NLS-1$
				fTreeViewer.refresh();
				monitor.done();
				if (expandDefaultLocation)
				{
					for (IResultLocation location : fResultLocations)
					{
						if (location.isDefaultLocation() && location.expandLocationOnRestart())
							fTreeViewer.expandToLevel(location, 1);
					}
				}

				return Status.OK_STATUS;
			}
		};
		refreshJob.setSystem(true);
		refreshJob.schedule();
	}

	/**
	 * Updates an individual item
	 */
	void update(final Object element)
	{
		// Nothing happens when the view has no live control, which also covers calls before
		// createPartControl.
		if (fTreeViewer == null || fTreeViewer.getControl() == null || fTreeViewer.getControl().isDisposed())
		{
			return;
		}
		final Display display = fTreeViewer.getControl().getDisplay();
		// asyncExec queues the work for the UI thread, so the caller returns at once; update
		// redraws labels and refresh with true also reloads the element's children.
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				fTreeViewer.update(element, null);
				fTreeViewer.refresh(element, true);
			}
		});
	}

	/**
	 * Updates several items
	 */
	void update(final Object[] elements)
	{
		// The array form goes through a UIJob instead of asyncExec and refreshes each element with
		// its labels.
		UIJob updateJob = new UIJob("Update elements") //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				if (monitor == null)
				{
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin update", 10); //$NON-NLS-1$

				fTreeViewer.update(elements, null);
				fTreeViewer.refresh(elements, true);
				monitor.done();
				return Status.OK_STATUS;
			}
		};
		updateJob.setSystem(true);
		updateJob.schedule();
	}

	public void refreshResultLocation(IResultLocation location)
	{
		refreshResultLocation(location, null);
	}

	/**
	 * Reloads only the location's subtree and then, if asked, selects the given result, so the
	 * result shows only after the refresh has created its item.
	 */
	public void refreshResultLocation(final IResultLocation location, final IResultAdapter resultToSelect)
	{
		UIJob updateJob = new UIJob("Refresh element") //$NON-NLS-1$
		{
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				if (monitor == null)
				{
					monitor = new NullProgressMonitor();
				}
				monitor.beginTask("Begin refresh", 10); //$NON-NLS-1$
				fTreeViewer.refresh(location);
				if (resultToSelect != null)
				{
					fTreeViewer.setSelection(new StructuredSelection(resultToSelect));
				}
				monitor.done();
				return Status.OK_STATUS;
			}
		};
		updateJob.setSystem(true);
		updateJob.schedule();
	}

	/**
	 * Create tree column
	 * 
	 * @param name
	 *            name of the column
	 * @param index
	 *            position of the column
	 */
	private TreeColumn createColumn(String name, final int index)
	{

		int alignment = SWT.LEFT;

		// Only index 2, the coverage column, is centered; all others align left.
		if (index == 2)
		{
			alignment = SWT.CENTER;
		}

		TreeColumn column = new TreeColumn(fTree, alignment, index);
		column.setText(name);
		column.setResizable(true);
		// Columns cannot be moved, which keeps the header positions in line with the sorter
		// indexes.
		column.setMoveable(false);

		column.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{

				if (event.getSource() instanceof TreeColumn)
				{
					TreeColumn clickedColumn = (TreeColumn) event.getSource();

					// Any header click flips the direction, including a click on a different
					// column: with Date sorted DOWN, clicking Name sorts Name UP.
					if (fTree.getSortDirection() == SWT.DOWN)
					{
						fTree.setSortDirection(SWT.UP);
					}
					else
					{
						fTree.setSortDirection(SWT.DOWN);
					}

					fTree.setSortColumn(clickedColumn);

					// The clicked column is mapped back to its index by identity; -1 stays only if
					// the column matches none of the six fields.
					int column = -1;

					if (clickedColumn == fResultColumn)
					{
						column = 0;
					}
					else if (clickedColumn == fStatusColumn)
					{
						column = 1;
					}
					else if (clickedColumn == fCoveragePercentageColumn)
					{
						column = 2;
					}
					else if (clickedColumn == fLevelColumn)
					{
						column = 3;
					}
					else if (clickedColumn == fDateColumn)
					{
						column = 4;
					}
					else if (clickedColumn == fAdditionalInfoColumn)
					{
						column = 5;
					}

					fViewSorter.setSortColumn(column);
					fTreeViewer.refresh();

				}

			}
		});

		return column;
	}

	public void setFocus()
	{
		fTree.setFocus();
	}

	public void collapseAll()
	{
		if (fTreeViewer != null)
		{
			fTreeViewer.collapseAll();
		}
	}

	/**
	 * Builds the selection in a background job. Scheduling a new one first cancels any pending
	 * jobs of this view's family, so only the latest request is applied.
	 */
	public void setSelection(final StructuredSelection structuredSelection, final boolean reveal)
	{
		if (fTreeViewer != null)
		{
			Job setSelectionJob = new Job("Setting selection for Code Coverage Results View") { //$NON-NLS-1$
				public boolean belongsTo(Object family)
				{
					if (family == CCResultsView.this)
					{
						return true;
					}
					return false;
				}

				protected IStatus run(IProgressMonitor monitor)
				{
					final List<IResultAdapter> adapters = new ArrayList<IResultAdapter>();

					for (Object item : structuredSelection.toArray())
					{
						if (monitor.isCanceled())
						{
							break;
						}

						// Only result adapters are kept: a selection of a location plus results A
						// and B selects just A and B, and with no adapters the tree's selection is
						// left unchanged.
						if (item instanceof IResultAdapter)
						{
							adapters.add((IResultAdapter) item);
						}
					}

					if (!monitor.isCanceled() && adapters.size() > 0)
					{
						// syncExec blocks the job until the UI thread has set the selection; the
						// dispose check covers a view closed while the job ran.
						ResultViewImportExportUtils.getDisplay().syncExec(new Runnable()
						{
							public void run()
							{
								if (!fTreeViewer.getTree().isDisposed())
								{
									fTreeViewer.setSelection(new StructuredSelection(adapters.toArray()), reveal);
								}
							}
						});
					}

					if (monitor.isCanceled())
					{
						return Status.CANCEL_STATUS;
					}

					return Status.OK_STATUS;
				}
			};
			setSelectionJob.setSystem(true);
			Job.getJobManager().cancel(this);
			setSelectionJob.schedule();
		}
	}

	/**
	 * CCaaS results come from a coverage server through remote locations; its port is taken as
	 * running while one of the view's remote locations is connected.
	 */
	@Override
	public boolean isCCaasPortRunning()
	{
		// Goes over a copy of the list and returns true at the first connected remote location.
		for (IResultLocation location : getResultLocations())
		{
			if (location instanceof IRemoteResultLocation && ((IRemoteResultLocation) location).isConnected())
			{
				return true;
			}
		}
		return false;
	}

	public void refreshResultLocations()
	{

		// Each location is reloaded on the calling thread and announced with a status-changed
		// event, followed by a single view refresh.
		for (IResultLocation location : fResultLocations)
		{
			location.refreshResults();
			CCResultEventManager.getDefault().fireResultLocationEvent(new CCResultEvent(location, CCResultEvent.LOCATION_STATUS_CHANGED));
		}
		refresh();
	}

	/**
	 * True once createControls has stored the tree viewer.
	 */
	public boolean isInitilized()
	{
		if (fTreeViewer != null)
		{
			return true;
		}

		return false;
	}

	public void expandLocation(final IResultLocation location)
	{
		// syncExec blocks the caller until the location is fully expanded; it needs the controls
		// created by createPartControl.
		fTreeViewer.getControl().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				fTreeViewer.expandToLevel(location, TreeViewer.ALL_LEVELS);
			}
		});
	}
}
