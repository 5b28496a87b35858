/*
 * Builds a composite that shows coverage data in a main tree viewer and, when totals are enabled,
 * a second header-less summary tree below it whose columns mirror the main tree's columns. The
 * constructor lays out a toolbar of optional hide actions, a search row that exists only in
 * targeted testing mode, and a scrolled area holding the trees. It then creates the six standard
 * columns in every tree and sets the content providers; setModel or setResult must follow to
 * supply input. When totals are shown, resizing a main-tree column copies its width to the summary
 * tree and schedules a UI job that updates the scrolled area's minimum size. Searches are handed
 * to a content provider that implements ITattSearchProvider, and the search controls stay disabled
 * until searchComplete re-enables them.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;
import com.ibm.debug.pdt.tatt.internal.core.model.impl.TattModel;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.actions.HideFunctionItemsAction;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.actions.HideZeroLineItemsActions;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.actions.ShowSearchAction;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeFileContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.contentProviders.TattTreeModelContentProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.decorators.TattNumberOfTestsDecorator;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.decorators.TattPFCountDecorator;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.editingsupport.TattTestTagEditingSupport;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.AbstractTattLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattCoverageLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattCoveredLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattElapsedTimeLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattErrorLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattMissedLinesLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattNameLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattTagLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattTotalLinesLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.progress.UIJob;

public class TattTree extends Composite
	implements SelectionListener, ITattSearchListener, ModifyListener, ControlListener, ISelectionChangedListener
{
	private final static String					EMPTY_STRING		= ""; //$NON-NLS-1$

	/**
	 * Indexes into every per-tree array (fViewer, fLayout and each column array). The summary slot
	 * exists only when fIsShowTotal is set, because getNumberOfTrees sizes the arrays.
	 */
	protected static final int					MAIN_TREE_IDX		= 0;
	protected static final int					SUMMARY_TREE_IDX	= 1;
	protected static final int					MAX_NUM_TREES		= 2;

	/**
	 * Column positions accepted by hideColumn and used to index DEFAULT_COLUMN_WEIGHT,
	 * DEFAULT_COLUMN_WIDTH and COLUMN_RESIZEABLE. The error and tag columns have no index here and
	 * are added after these six.
	 */
	public final static int						NAME_COLUMN_IDX				= 0;
	public final static int						COVERAGE_COLUMN_IDX			= 1;
	public final static int						COVERED_COLUMN_IDX			= 2;
	public final static int						MISSED_LINES_COLUMN_IDX		= 3;
	public final static int						TOTAL_LINES_COLUMN_IDX		= 4;
	public final static int						ELAPSED_TIME_COLUMN_IDX		= 5;

	/**
	 * Id of the first group marker in the context menu, placed before the standard additions
	 * group.
	 */
	private static final String					OPEN				= "open"; //$NON-NLS-1$

	// must be called on the UI thread
	private final UIJob			fResizeJob			= new UIJob(EMPTY_STRING)
	{
		// Matches the scrolled area's minimum width to the main tree's preferred width and leaves
		// the minimum height unchanged. fIsResizing stops re-entry and, through shouldSchedule,
		// drops schedule requests while an update runs. The disposed check lets a job scheduled
		// before the tree was destroyed finish without touching it.
		public IStatus runInUIThread(IProgressMonitor monitor)
		{
			if (fIsResizing == false && !fViewer[MAIN_TREE_IDX].getTree().isDisposed())
			{
				fIsResizing = true;

				// Preferred size with no width or height hint, that is, the width needed to show
				// all columns.
				Point size = fViewer[MAIN_TREE_IDX].getTree().computeSize(-1, -1);
				Point barSize = fTreeParent.getVerticalBar().getSize();
				// Compares against the minimum width less the vertical scroll bar width and sets a
				// new minimum only when they differ, so an unchanged width causes no relayout.
				if (size.x != fTreeParent.getMinWidth() - barSize.x)
				{
					fTreeParent.setMinSize(size.x - barSize.x, fTreeParent.getMinHeight());
				}

				fIsResizing = false;
			}

			return Status.OK_STATUS;
		}

		// A schedule request that arrives while fIsResizing is set is dropped rather than queued.
		public boolean shouldSchedule()
		{
			return fIsResizing == false;
		}
	};

	/**
	 * Per-column weight, minimum width and resizable flag, indexed by the column index constants.
	 * The coverage column has weight 0 and cannot be resized, so it keeps its 100 pixel minimum
	 * while the other columns share extra width in the proportion 59:10:10:10:10.
	 */
	private static final int[]				DEFAULT_COLUMN_WEIGHT	= new int[] { 59, 0, 10, 10, 10, 10 };
	private static final int[]				DEFAULT_COLUMN_WIDTH	= new int[] { 250, 100, 50, 50, 50, 100 };
	private static final boolean[]			COLUMN_RESIZEABLE		= new boolean[] { true, false, true, true, true,
																			true };

	/**
	 * One entry per tree, indexed by MAIN_TREE_IDX and SUMMARY_TREE_IDX. fLayout[i] is the
	 * TreeColumnLayout of the composite that holds the tree of fViewer[i].
	 */
	private TreeViewer[]										fViewer;
	private TreeColumnLayout[]									fLayout;
	/**
	 * Each column array holds the same logical column in every tree: index 0 is in the main tree,
	 * and index 1, when present, is its twin in the summary tree.
	 */
	private TreeViewerColumn[]									fNameColumn;
	private TreeViewerColumn[]									fCoverageColumn;
	private TreeViewerColumn[]									fCoveredColumn;
	private TreeViewerColumn[]									fMissedLinesColumn;
	private TreeViewerColumn[]									fTotalLinesColumn;
	private TreeViewerColumn[]									fElapsedTimeColumn;
	private TreeViewerColumn[]									fErrorColumns;
	protected TreeViewerColumn[]									fTagColumns;

	/**
	 * Scrolls the inner composite that holds all trees, so the trees share one scroll range.
	 */
	private ScrolledComposite									fTreeParent;	
		
	private ToolBarManager										fToolbarManager;

	private Composite											fSearchComposite;
	private Text												fSearchText;
	private Button												fSearchButton;

	private Composite											fAdditionalComposite;
	private Button												fFilesButton;
	/**
	 * Created at field initialisation because createToolbar may add it before createSearchArea
	 * gives it the search composite.
	 */
	private ShowSearchAction									fSearchAction	= new ShowSearchAction();

	private HideFunctionItemsAction								fHideFunctions;
	private HideZeroLineItemsActions							fHideZeroItems;

	private Action												fShowOptionsAction;

	/**
	 * Selection listeners added before fViewer exists. createTreeViewers attaches them to the main
	 * viewer and then clears this list.
	 */
	private List<ISelectionChangedListener>						fListeners = new ArrayList<ISelectionChangedListener>();
	/**
	 * Selection, expanded elements and top-level top-item index saved by resetTableContent(true)
	 * and used by resetTableContent(false). An index of -1 means there is no top item to restore.
	 */
	private ISelection											fSavedSelection;
	private Object[]											fSavedExpandedElements;
	private int													fSavedTopItemIdx	= -1;

	private boolean												fIsHideZeroAllowed	= false;
	private boolean												fIsHideFunctions	= false;
	private boolean												fIsHasAdditionalSearchCriteria = false;
	/**
	 * Flipped by each updateAdditionalOptionsComposite call after it applies a state; that method
	 * shows how the value maps to what is displayed.
	 */
	private boolean												fSearchOptionsShowing;
	private boolean												fIsShowTotal		= false;
	/**
	 * Re-entry guard for fResizeJob. It is only touched on the UI thread, in the job and in
	 * controlResized.
	 */
	private boolean												fIsResizing			= false;
	private boolean												fIsCheckboxViewerNeeded = false;
	private boolean												fIsTestsTooltipNeeded = false;
	
	// full ITattModel, e.g. a TattModel created from an ICCResult
	private ITattModel											fModel = null;
	
	/**
	 * Context menu of the main tree. createMenu builds it, and setSite registers it with the site
	 * so other plugins can contribute to it.
	 */
	private MenuManager											fMenuManager;
	private IWorkbenchPartSite									fSite;

	/**
	 * Passed only to the main tree's name label provider; the summary name provider is built
	 * without it.
	 */
	private boolean fIndentCobol;

	/**
	 * Passes a null toolkit, so plain SWT widgets are created throughout.
	 */
	public TattTree(Composite mainParent, int style)
	{
		this(mainParent, style, null);
	}

	/**
	 * Defaults: functions not hidden, hide-zero action offered, no additional search criteria,
	 * summary tree shown, plain (non-checkbox) viewers, test tooltips enabled, no COBOL indent,
	 * and a file content provider for the main tree.
	 */
	public TattTree(Composite mainParent, int style, final FormToolkit toolkit)
	{
		this(mainParent, style,toolkit, false, true, false, true, false, true, false, new TattTreeFileContentProvider());
	}
	
	/**
	 * The flags must be stored before any create method runs, because createToolbar,
	 * createSearchArea and createTreeViewers read them. Trees must exist before columns are added,
	 * and columns are created before the main content provider is set. A null toolkit makes every
	 * helper fall back to plain SWT widgets.
	 */
	public TattTree(Composite mainParent, int style, final FormToolkit toolkit, boolean isHideFunctions, boolean isHideZeroAllowed,
		boolean isHasAdditionalSearchCriteria, boolean isShowTotal, boolean isCheckboxViewerNeeded, boolean isTestsTooltipNeeded, boolean indentCobol,
		IContentProvider provider)
	{
		super(mainParent, style);
		fIsHideFunctions = isHideFunctions;
		fIsHideZeroAllowed = isHideZeroAllowed;

		fIsHasAdditionalSearchCriteria = isHasAdditionalSearchCriteria;
		fIsShowTotal = isShowTotal;
		fIsCheckboxViewerNeeded = isCheckboxViewerNeeded;
		fIsTestsTooltipNeeded = isTestsTooltipNeeded;
		fIndentCobol = indentCobol;
		
		// The composite fills its parent and stacks the toolbar, the optional search row and the
		// scrolled tree area in a single column.
		GridLayoutFactory.fillDefaults().spacing(0, 0).margins(0, 0).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(this);

		createToolbar(this, toolkit);

		if (TattModelUtils.isTargetedTestingMode())
			createSearchArea(this, toolkit);

		// The trees sit in an inner composite inside this scrolled composite. Expanding both ways
		// lets that content fill the visible area whenever the area is larger than the minimum
		// size.
		fTreeParent = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(fTreeParent);
		Composite parent = toolkit!=null ? toolkit.createComposite(fTreeParent, SWT.NONE): new Composite(fTreeParent, SWT.NONE);
		GridLayoutFactory.fillDefaults().spacing(0, 0).margins(0, 0).applyTo(parent);
		fTreeParent.setContent(parent);
		fTreeParent.setExpandHorizontal(true);
		fTreeParent.setExpandVertical(true);

		createTreeViewers(parent, toolkit);
				
		// Measured before any column exists, so this is the size of the empty trees. fResizeJob
		// adjusts the minimum width later, when columns are resized.
		Point size = parent.computeSize(-1, -1);

		int decrease = fViewer[MAIN_TREE_IDX].getTree().getVerticalBar().getSize().x;
		fTreeParent.setMinSize(size.x, size.y);					
		// The width hint leaves out the main tree's vertical bar width. The area grabs vertical
		// space but not horizontal space.
		GridDataFactory.fillDefaults().grab(false, true).hint(size.x - decrease, size.y).applyTo(fTreeParent);
	
		createNameColumns();
		createCoverageColumns();
		createCoveredColumns();
		createMissedlLinesColumns();
		createTotalLinesColumns();
		createElapsedTimeColumns();

		// Only the main tree gets the caller's provider; the summary tree gets a model content
		// provider and an empty selection.
		fViewer[MAIN_TREE_IDX].setContentProvider(provider);

		createMenu(fViewer[MAIN_TREE_IDX]);

		if (fIsShowTotal)
		{
			fViewer[SUMMARY_TREE_IDX].setContentProvider(new TattTreeModelContentProvider());
			fViewer[SUMMARY_TREE_IDX].setSelection(new StructuredSelection());
		}
	}
	
	/**
	 * Wraps the coverage result in a new TattModel and shows it through setModel.
	 */
	public void setResult(ICCResult result)
	{
		setModel(new TattModel(result));
	}	
	
	/**
	 * Sets the same model as input on the main tree and, if shown, the summary tree, and keeps it
	 * for resetTableContent. The model must not be null, since getNumberOfTests is called on it.
	 * The test tooltip is enabled only when the model has more than one test and tooltips were
	 * requested.
	 */
	public void setModel(ITattModel model)
	{
		fModel = model;
		
		if (fIsShowTotal && fViewer[SUMMARY_TREE_IDX] != null)
			fViewer[SUMMARY_TREE_IDX].setInput(model);
		if (fViewer[MAIN_TREE_IDX] != null)
		{
			fViewer[MAIN_TREE_IDX].setInput(model);
			if (model.getNumberOfTests() > 1 && fIsTestsTooltipNeeded)
				TattViewerToolTipSupport.enableTooltip(fViewer[MAIN_TREE_IDX]);
		}
	}
	
	/**
	 * To create a context menu for the viewer and register it with the site
	 * @param site
	 * @param menuId 
	 */
	public void setSite(IWorkbenchPartSite site, String menuId)
	{
		// Kept so selectionChanged can pass main-tree selections to the site's selection provider.
		fSite = site;

		if (site != null && getMainViewer() != null)
		{
			//	register the context menu such that other plugins may contribute to it
			site.registerContextMenu(menuId , fMenuManager , getMainViewer());
			
			// add a double click listener
			getMainViewer().addDoubleClickListener(new TattViewerDoubleClickListener(site));
		}
	}

	/**
	 * Places an empty label that grabs horizontal space in the first grid column, which pushes the
	 * toolbar in the second column to the right. Which actions appear depends on the hide flags
	 * and on targeted testing mode. Action fields that are not created stay null, and
	 * isHideFunctions and the other accessors check for that.
	 */
	private void createToolbar(Composite section, FormToolkit toolkit)
	{
		Composite toolbarComposite = toolkit!=null?toolkit.createComposite(section, SWT.NONE):new Composite(section, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(toolbarComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbarComposite);
		
		Label filler = toolkit!=null? toolkit.createLabel(toolbarComposite, EMPTY_STRING): new Label(toolbarComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(filler);
		fToolbarManager = new ToolBarManager(SWT.HORIZONTAL);

		if (fIsHideZeroAllowed)
		{
			fHideZeroItems = new HideZeroLineItemsActions(this);
			fToolbarManager.add(fHideZeroItems);
		}

		if (fIsHideFunctions)
		{
			fHideFunctions = new HideFunctionItemsAction(this);
			fToolbarManager.add(fHideFunctions);
		}

		if (TattModelUtils.isTargetedTestingMode())
			fToolbarManager.add(fSearchAction);

		fToolbarManager.createControl(toolbarComposite);
	}

	public TreeViewer getMainViewer()
	{
		return fViewer[MAIN_TREE_IDX];
	}

	/**
	 * Builds a text field and a Search button. With additional criteria it also adds an
	 * expand/collapse toolbar button and a group holding the files-only check box on its own row.
	 * validateButtons runs last so Search starts disabled while the text is empty.
	 */
	protected void createSearchArea(Composite mainComposite, FormToolkit toolkit)
	{
		// The third grid column holds the options toolbar.
		int numCols = (fIsHasAdditionalSearchCriteria) ? 3 : 2;

		fSearchComposite = toolkit!=null ? toolkit.createComposite(mainComposite, SWT.NONE):  new Composite(mainComposite, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 5).numColumns(numCols).applyTo(fSearchComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fSearchComposite);	

		fSearchAction.setComposite(fSearchComposite);

		fSearchText = toolkit!=null? toolkit.createText(fSearchComposite, EMPTY_STRING): new Text(fSearchComposite, SWT.BORDER);
		fSearchText.addModifyListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fSearchText);

		fSearchButton = toolkit!=null? toolkit.createButton(fSearchComposite, TattUIUtilsLabels.SEARCH, SWT.PUSH): new Button(fSearchComposite, SWT.PUSH);
		if(toolkit==null)
		    fSearchButton.setText(TattUIUtilsLabels.SEARCH);
		fSearchButton.addSelectionListener(this);

		if (fIsHasAdditionalSearchCriteria)
		{
			fSearchOptionsShowing = false;
			final ToolBarManager mgr = new ToolBarManager(SWT.HORIZONTAL);

			// Toggles the options group, then lets Action run its default behaviour.
			fShowOptionsAction = new Action(EMPTY_STRING)
			{
				public void run()
				{
					updateAdditionalOptionsComposite();					
					super.run();
				}
			};

			mgr.add(fShowOptionsAction);
			ToolBar toolbar = mgr.createControl(fSearchComposite);
			GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).applyTo(toolbar);

			fAdditionalComposite = toolkit!=null? toolkit.createComposite(fSearchComposite): new Composite(fSearchComposite, SWT.NONE);
			GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(fAdditionalComposite);
			// Spans all three grid columns so the options sit on their own row under the text and
			// buttons.
			GridDataFactory.fillDefaults().span(3, 1).grab(true, false).applyTo(fAdditionalComposite);

			Group group = null;
			group = new Group(fAdditionalComposite, SWT.NONE);
			group.setText(TattUIUtilsLabels.ADDITIONAL_SEARCH);
			GridDataFactory.fillDefaults().span(3, 1).grab(true, false).applyTo(group);
			GridLayoutFactory.swtDefaults().applyTo(group);

			createAdditionalSearchOptions(group, toolkit);
			// Called once at creation while fSearchOptionsShowing is false, so the group starts
			// collapsed.
			updateAdditionalOptionsComposite();
		}

		validateButtons();
	}

	/**
	 * Shows or collapses the options group by changing its height hint: -1 uses the preferred
	 * height and 0 hides it, and the icon and tooltip switch to match. The flag is flipped after
	 * the branch, so it holds the state the next call will apply. At creation, false collapses the
	 * group and leaves the flag true, so the first click expands the group and sets the flag back
	 * to false.
	 */
	private void updateAdditionalOptionsComposite()
	{
		if (fSearchOptionsShowing)
		{
			GridDataFactory.fillDefaults().span(3, 1).hint(0, -1).grab(true, false).applyTo(fAdditionalComposite);

			fShowOptionsAction.setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/palette/collapse.gif")); //$NON-NLS-1$
			fShowOptionsAction.setToolTipText(TattUIUtilsLabels.HIDE_SEARCH_OPTIONS);
		}
		else
		{
			GridDataFactory.fillDefaults().span(3, 1).hint(0, 0).grab(true, false).applyTo(fAdditionalComposite);

			fShowOptionsAction.setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/palette/expand.gif")); //$NON-NLS-1$
			fShowOptionsAction.setToolTipText(TattUIUtilsLabels.SHOW_SEARCH_OPTIONS);
		}

		// Lays out the search row's parent so the new height hint moves the tree area up or down.
		fSearchComposite.getParent().layout(true);
		fSearchOptionsShowing = !fSearchOptionsShowing;
	}

	private void validateButtons()
	{
		// Search is enabled only when the text is not blank after trimming; for example, two
		// spaces leave it disabled.
		fSearchButton.setEnabled(!fSearchText.getText().trim().isEmpty());
	}

	private void createAdditionalSearchOptions(Composite composite, FormToolkit toolkit)
	{
		fFilesButton = toolkit!=null? toolkit.createButton(composite, TattUIUtilsLabels.FILES_ONLY, SWT.CHECK) : new Button(composite, SWT.CHECK);
		if(toolkit==null)
		    fFilesButton.setText(TattUIUtilsLabels.FILES_ONLY);
		fFilesButton.addSelectionListener(this);
	}

	/**
	 * Default selection events are ignored.
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{}

	/**
	 * The files-only check box also reports here, but only the Search button starts a search;
	 * getSearchOptions reads the check box's state later.
	 */
	public void widgetSelected(SelectionEvent e)
	{
	    if (e.widget == fSearchButton)
		{
			doSearch();
		}
	}

	/**
	 * Disables the search controls and trees, then passes the text, the option bits and this
	 * object (as completion listener) to the main content provider when it implements
	 * ITattSearchProvider.
	 */
	private void doSearch()
	{
		fSearchComposite.getParent().layout();
		enableSearchFields(false);

		IContentProvider provider = fViewer[MAIN_TREE_IDX].getContentProvider();
		if (provider instanceof ITattSearchProvider)
			((ITattSearchProvider)provider).setSearch(fSearchText.getText(), getSearchOptions(), this);
	}

	/**
	 * Also toggles every toolbar action and each tree, so no toolbar action or tree interaction
	 * happens while a search runs.
	 */
	private void enableSearchFields(boolean value)
	{
		fSearchButton.setEnabled(value);
		if (fFilesButton != null)
			fFilesButton.setEnabled(value);
		if (fShowOptionsAction != null)
			fShowOptionsAction.setEnabled(value);
		fSearchAction.setEnabled(value);
		if (fFilesButton != null)
			fFilesButton.setEnabled(value);
		fSearchText.setEnabled(value);
		for (IContributionItem item : fToolbarManager.getItems())
		{
			if (item instanceof ActionContributionItem)
				((ActionContributionItem)item).getAction().setEnabled(value);
		}

		for (int i = 0; i < getNumberOfTrees(); i++)
			fViewer[i].getTree().setEnabled(value);
	}

	/**
	 * Two trees when totals are shown, otherwise one. All per-tree arrays are sized and looped by
	 * this value.
	 */
	private int getNumberOfTrees()
	{
		return (fIsShowTotal) ? MAX_NUM_TREES : 1;
	}

	// search option bit flags passed to the search provider
	private long getSearchOptions()
	{
		// Bit 1 is always set. Bit 2 is added unless the files-only box exists and is checked, so
		// a missing or unchecked box gives 3 and a checked box gives 1.
		long result = 1L;

		if (fFilesButton == null || !fFilesButton.getSelection())
			result |= 2L;		

		return result;
	}

	/**
	 * Listener callback for the search started in doSearch. Re-enabling is posted with asyncExec
	 * so it runs on the UI thread whichever thread reports completion. The canceled flag does not
	 * change what happens.
	 */
	public void searchComplete(boolean canceled)
	{
		fSearchComposite.getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				enableSearchFields(true);
			}
		});
	}

	/**
	 * Keeps the Search button's enabled state in step with each edit of the search text.
	 */
	public void modifyText(ModifyEvent e)
	{
		validateButtons();
	}

	/**
	 * Each tree gets its own composite because a TreeColumnLayout must be set on a parent whose
	 * only child is that tree. Only the main tree is virtual, vertically scrollable and, when
	 * requested, checkable; every tree is created with NO_SCROLL, so other scrolling comes from
	 * fTreeParent.
	 */
	private void createTreeViewers(Composite treeParent, FormToolkit toolkit)
	{
		fViewer = new TreeViewer[getNumberOfTrees()];
		fLayout = new TreeColumnLayout[getNumberOfTrees()];

		for (int i = 0; i < getNumberOfTrees(); i++)
		{
			int style = (SWT.SINGLE | SWT.NO_SCROLL | SWT.FULL_SELECTION);
			if (i == MAIN_TREE_IDX)
				style |= (SWT.VIRTUAL | SWT.V_SCROLL);
			if (fIsCheckboxViewerNeeded && i == MAIN_TREE_IDX)
				style |= SWT.CHECK;

			// The toolkit's border style is cleared while the tree is created and then restored,
			// so the trees get no toolkit border.
			int oldStyle = toolkit!=null?toolkit.getBorderStyle():SWT.NONE;
			if(toolkit!=null)
			    toolkit.setBorderStyle(SWT.NONE);

			Composite immediateTreeParent = new Composite(treeParent, SWT.NONE);
			Tree tree = toolkit!=null ? toolkit.createTree(immediateTreeParent, style) : new Tree(immediateTreeParent, style);
			
			if(toolkit!=null)
			    toolkit.setBorderStyle(oldStyle);
			tree.setLinesVisible(false);
			tree.setHeaderVisible(true);

			fLayout[i] = new TreeColumnLayout();
			immediateTreeParent.setLayout(fLayout[i]);

			fViewer[i] = fIsCheckboxViewerNeeded ? new CheckboxTreeViewer(tree) : new TreeViewer(tree);
			// Hash lookup speeds up mapping elements to tree items, and it relies on elements
			// having consistent equals and hashCode.
			fViewer[i].setUseHashlookup(true);

			if (i != SUMMARY_TREE_IDX)
			{

				// The height hint is the empty tree's preferred height and the width hint is 0, so
				// the width comes from the grid fill rather than the tree's content.
				Point size = tree.computeSize(-1, -1);

				GridDataFactory.fillDefaults().grab(true, true).hint(0, size.y).applyTo(immediateTreeParent);
				GridDataFactory.fillDefaults().grab(true, true).hint(0, size.y).applyTo(tree);

				// A separator goes between the main and summary trees only when a summary tree
				// follows.
				if (fIsShowTotal)
				{
					Label seperator = toolkit!=null? toolkit.createSeparator(treeParent, SWT.HORIZONTAL) : new Label(treeParent, SWT.HORIZONTAL);
					GridDataFactory.fillDefaults().grab(true, false).applyTo(seperator);
				}

				// Only the main tree forwards its selection to the site and receives the queued
				// external listeners.
				fViewer[i].addSelectionChangedListener(this);

				// add all listeners we got so far
				for(ISelectionChangedListener listener: fListeners)
				{
					fViewer[i].addSelectionChangedListener(listener);
				}
				fListeners.clear();
			}
			else
			{
				// The summary tree grabs no space and shows no headers; the main tree's headers
				// carry the same labels.
				GridDataFactory.fillDefaults().grab(false, false).hint(0, -1).applyTo(immediateTreeParent);
				tree.setHeaderVisible(false);
			}
		}
	}

	/**
	 * Copies the main column's width to its summary twin and lays out the summary tree again. It
	 * needs both entries, which is the case because controlResized is registered on columns only
	 * when totals are shown.
	 */
	private void fixColumn(TreeViewerColumn[] column)
	{
		int newWidth = column[0].getColumn().getWidth();
		column[1].getColumn().setWidth(newWidth);
		fViewer[SUMMARY_TREE_IDX].getTree().layout(true);
	}

	/**
	 * Creates the column in every tree with that tree's label provider, layout data built from
	 * weight, minimum width and resizable flag, and the header text. In a totals view, resizable
	 * main-tree columns report resizes to controlResized.
	 */
	protected void createColumn(TreeViewerColumn[] columnList, CellLabelProvider[] labelProvider, int style,
		String label, int columnWeight, int columnWidth, boolean isResizeable, boolean isPaintListenerNeeded)
	{
		for (int i = 0; i < getNumberOfTrees(); i++)
		{
			columnList[i] = new TreeViewerColumn(fViewer[i], style);
			columnList[i].setLabelProvider(labelProvider[i]);

			TreeColumn column = columnList[i].getColumn();
			fLayout[i].setColumnData(column, new ColumnWeightData(columnWeight, columnWidth, isResizeable));
			column.setResizable(isResizeable);
			column.setText(label);

			// Certain columns need to be sized to each other, no matter which one is moved
			// this is because they are linked graphically
			// add a resize listener to all the primary ones
			if (i == MAIN_TREE_IDX && fIsShowTotal)
			{
				if (isResizeable)
					column.addControlListener(this);
			}

			// The paint listener gets column index 1, the same value as COVERAGE_COLUMN_IDX, which
			// is the only column the overload below requests it for.
			if (isPaintListenerNeeded)
				CCPercentangePaintListener.addPaintListener(1, fViewer[i]);

			// With totals, providers that are AbstractTattLabelProvider or TattNameLabelProvider
			// instances turn on bold and totals mode only in the summary tree. JFace decorating
			// wrappers do not match these checks.
			if (fIsShowTotal)
			{
				boolean isTotalIdx = (i == SUMMARY_TREE_IDX);

				if (labelProvider[i] instanceof AbstractTattLabelProvider)
					((AbstractTattLabelProvider)labelProvider[i]).setUseBold(isTotalIdx);

				if (labelProvider[i] instanceof TattNameLabelProvider)
					((TattNameLabelProvider)labelProvider[i]).setTotalsMode(isTotalIdx);
			}
		}
	}

	/**
	 * Looks up the weight, width and resizable flag by column index and asks for the percentage
	 * painter only for the coverage column.
	 */
	protected void createColumn(TreeViewerColumn[] columnList, int columnIdx, int style, String label, CellLabelProvider[] labelProvider)
	{
		createColumn(columnList, labelProvider, style, label, DEFAULT_COLUMN_WEIGHT[columnIdx], DEFAULT_COLUMN_WIDTH[columnIdx], COLUMN_RESIZEABLE[columnIdx], (columnIdx == COVERAGE_COLUMN_IDX)?true:false);
	}

	private void createMissedlLinesColumns()
	{
		fMissedLinesColumn = new TreeViewerColumn[getNumberOfTrees()];
		// Each column creator sizes its array by getNumberOfTrees and passes two providers; only
		// as many providers as there are trees are used.
		createColumn(fMissedLinesColumn, MISSED_LINES_COLUMN_IDX, SWT.RIGHT, TattUIUtilsLabels.LINES_MISSED, new AbstractTattLabelProvider[] { new TattMissedLinesLabelProvider(), new TattMissedLinesLabelProvider() });
	}

	protected void createNameColumns()
	{
		fNameColumn = new TreeViewerColumn[getNumberOfTrees()];

		// The summary name provider is set up here because it is wrapped in a
		// DecoratingStyledCellLabelProvider, which the instanceof checks in createColumn do not
		// match. The main tree's provider gets the indent flag instead.
		TattNameLabelProvider totalNameProvider = new TattNameLabelProvider();
		if (fIsShowTotal)
		{
			totalNameProvider.setUseBold(true);
			totalNameProvider.setTotalsMode(true);
		}

		createColumn(fNameColumn, NAME_COLUMN_IDX, SWT.LEFT, TattUIUtilsLabels.NAME, new CellLabelProvider[]
			{
					new DecoratingStyledCellLabelProvider(new TattNameLabelProvider(true, fIndentCobol), new TattNumberOfTestsDecorator(), new DecorationContext()),
					new DecoratingStyledCellLabelProvider(totalNameProvider, new TattNumberOfTestsDecorator(), new DecorationContext()) });
	}

	private void createTotalLinesColumns()
	{
		fTotalLinesColumn = new TreeViewerColumn[getNumberOfTrees()];
		createColumn(fTotalLinesColumn, TOTAL_LINES_COLUMN_IDX, SWT.RIGHT, TattUIUtilsLabels.TOTAL_LINES, new AbstractTattLabelProvider[] { new TattTotalLinesLabelProvider(), new TattTotalLinesLabelProvider() });
	}

	private void createCoverageColumns()
	{
		fCoverageColumn = new TreeViewerColumn[getNumberOfTrees()];
		createColumn(fCoverageColumn, COVERAGE_COLUMN_IDX, SWT.CENTER, TattUIUtilsLabels.COVERAGE, new AbstractTattLabelProvider[] { new TattCoverageLabelProvider(), new TattCoverageLabelProvider() });
	}

	private void createCoveredColumns()
	{
		fCoveredColumn = new TreeViewerColumn[getNumberOfTrees()];
		// Both cells are wrapped with the pass/fail count decorator, so createColumn sets neither
		// bold nor totals mode on the covered providers.
		createColumn(fCoveredColumn, COVERED_COLUMN_IDX, SWT.RIGHT, TattUIUtilsLabels.LINES_COVERED, new CellLabelProvider[] {  new DecoratingStyledCellLabelProvider(new TattCoveredLabelProvider(), new TattPFCountDecorator(), new DecorationContext()), new DecoratingStyledCellLabelProvider(new TattCoveredLabelProvider(), new TattPFCountDecorator(), new DecorationContext())});
	}

	private void createElapsedTimeColumns()
	{
		fElapsedTimeColumn = new TreeViewerColumn[getNumberOfTrees()];
		createColumn(fElapsedTimeColumn, ELAPSED_TIME_COLUMN_IDX, SWT.RIGHT, TattUIUtilsLabels.ELAPSED_TIME, new AbstractTattLabelProvider[] { new TattElapsedTimeLabelProvider(), new TattElapsedTimeLabelProvider() });
	}

	/**
	 * Adds an errors column after the standard ones, with weight 80 and minimum width 200. It has
	 * no index constant, so hideColumn cannot hide it. Its resizes only schedule the resize job,
	 * because controlResized matches just the six standard columns.
	 */
	public void createErrorColumns()
	{
		fErrorColumns = new TreeViewerColumn[getNumberOfTrees()];
		createColumn(fErrorColumns, new AbstractTattLabelProvider[] { new TattErrorLabelProvider(), new TattErrorLabelProvider() }, -1, TattUIUtilsLabels.ERRORS, 80, 200, true, false);
	}

	public void controlMoved(ControlEvent e)
	{}

	/**
	 * Schedules the minimum-size update for every resize, then copies a resized main-tree column's
	 * width to its summary twin. The null check covers events that arrive before the name column
	 * array exists.
	 */
	public void controlResized(ControlEvent e)
	{
		fResizeJob.schedule();
					
		if (fNameColumn != null)
		{
			// Certain columns need to be sized to each other, no matter which one is moved
			// this is because they are grapically linked		
			// put all the primary columns in the same bucket
			if (e.getSource() == fNameColumn[0].getColumn())
				fixColumn(fNameColumn);
			else if (e.getSource() == fCoverageColumn[0].getColumn())
				fixColumn(fCoverageColumn);
			else if (e.getSource() == fCoveredColumn[0].getColumn())
				fixColumn(fCoveredColumn);
			else if (e.getSource() == fTotalLinesColumn[0].getColumn())
				fixColumn(fTotalLinesColumn);
			else if (e.getSource() == fElapsedTimeColumn[0].getColumn())
				fixColumn(fElapsedTimeColumn);
			else if (e.getSource() == fMissedLinesColumn[0].getColumn())
				fixColumn(fMissedLinesColumn);
		}
			
	}

	/**
	 * Two empty group markers give contributors named slots, OPEN first and the standard additions
	 * group after it. The menu is attached to the main tree only.
	 */
	private void createMenu(TreeViewer viewer)
	{
		fMenuManager = new MenuManager();
		fMenuManager.add(new GroupMarker(OPEN));
		fMenuManager.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

		viewer.getControl().setMenu(fMenuManager.createContextMenu(viewer.getControl()));

		fMenuManager.addMenuListener(new TattMenuListener());
	}
	
	/**
	 * Hides the column with this index in every tree; values other than the six constants are
	 * ignored.
	 */
	public void hideColumn(int columnIdx)
	{
		switch (columnIdx)
		{
			case NAME_COLUMN_IDX:
				hideColumn(fNameColumn);
				break;
			case COVERAGE_COLUMN_IDX:
				hideColumn(fCoverageColumn);
				break;
			case COVERED_COLUMN_IDX:
				hideColumn(fCoveredColumn);
				break;
			case MISSED_LINES_COLUMN_IDX:
				hideColumn(fMissedLinesColumn);
				break;
			case TOTAL_LINES_COLUMN_IDX:
				hideColumn(fTotalLinesColumn);
				break;
			case ELAPSED_TIME_COLUMN_IDX:
				hideColumn(fElapsedTimeColumn);
				break;
		}
	}

	/**
	 * Zero weight and zero minimum width collapse the column through the layout, and turning off
	 * resizing stops the user from dragging it open again.
	 */
	private void hideColumn(TreeViewerColumn[] columnArray)
	{
		for (int i = 0; i < getNumberOfTrees(); i++)
		{
			TreeViewerColumn vColumn = columnArray[i];
			TreeColumn column = vColumn.getColumn();
			fLayout[i].setColumnData(column, new ColumnWeightData(0, 0, false));

			column.setResizable(false);
		}
	}

	/**
	 * Returns an empty selection, not null, when no main viewer exists.
	 */
	public ISelection getSelection()
	{
		if (fViewer[MAIN_TREE_IDX] != null)
			return fViewer[MAIN_TREE_IDX].getSelection();

		return (new StructuredSelection());
	}

	public void expandAllVisible()
	{
		if (fViewer[MAIN_TREE_IDX] != null)
			fViewer[MAIN_TREE_IDX].expandAll();
	}
	
	/**
	 * Listeners added before the viewers exist are queued in fListeners, and createTreeViewers
	 * attaches them to the main viewer.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		// if we don't have trees yet, we can still save this listener
		// used to access the tat treeviewer from the outside		
		if(fViewer!=null)
		{
			fViewer[MAIN_TREE_IDX].addSelectionChangedListener(listener);
		}
		else
		{
			fListeners.add(listener);
		}
	}
	
	/**
	 * With true, when the page is left, saves the main tree's selection, expanded elements and top
	 * item index, then clears its input. With false, on return, sets the model kept by setModel as
	 * input again and restores the saved state later on the UI thread. On return it does nothing
	 * if no model was ever set.
	 */
	public void resetTableContent(boolean leaving)
	{
		if(fViewer!=null && fViewer[MAIN_TREE_IDX]!=null)
		{
			if(leaving==true)
			{
				// we are leaving the page
				// save selection and expanded state
				fSavedSelection = fViewer[MAIN_TREE_IDX].getSelection();
				// The top item is then saved as an index through Tree.indexOf, which searches only
				// top-level items. A nested top item therefore gives -1, and no scroll position is
				// restored for it.
				fSavedExpandedElements = fViewer[MAIN_TREE_IDX].getExpandedElements();
				// top item is saved as an index, the previous index is kept if there is no top item
				fSavedTopItemIdx = fViewer[MAIN_TREE_IDX].getTree().getTopItem()!=null ? fViewer[MAIN_TREE_IDX].getTree().indexOf(fViewer[MAIN_TREE_IDX].getTree().getTopItem()) : fSavedTopItemIdx;
				// reset input
				fViewer[MAIN_TREE_IDX].setInput(null);
			}
			else
			{
				// we are entering the page
				// restore selection and expanded item
                ITattModel model = fModel;
                
                // Without a model nothing is restored, and the saved state is kept for a later
                // call.
                if ( model==null )
                    return;
                
				// set model as input, will set content providers input
				fViewer[MAIN_TREE_IDX].setInput(model);
				
				// restore the selection and expanded items later in the UI thread
				Display.getDefault().asyncExec(new Runnable()
				{
					// Redraw stays off while events are pumped and the state is applied, so the
					// in-between states are not painted.
					public void run()
					{
						// make sure nothing is redrawn or so
						fViewer[MAIN_TREE_IDX].getTree().setRedraw(false);
						
						// readAndDispatch returns false once no event is waiting, which ends the
						// loop.
						while(Display.getCurrent()!=null && Display.getCurrent().readAndDispatch())
						{
							// process all pending events otherwise input might not be 
							// properly done yet and the following steps take effect but then later not at all
						}
						
						// now perform the rest of setup in the UI thread
						if(fSavedExpandedElements!=null)
						{
							fViewer[MAIN_TREE_IDX].setExpandedElements(fSavedExpandedElements);
							// Saved expansion and selection are cleared after use, so entering
							// again without leaving does not reapply them. The top index is not
							// cleared and is reused on the next entry.
							fSavedExpandedElements = null;
						}
						
						if(fSavedSelection!=null)
						{
							fViewer[MAIN_TREE_IDX].setSelection(fSavedSelection, true);
							fSavedSelection = null;
						}
						
						// The index is checked against the current number of top-level items,
						// since the new input may have fewer.
						if(fSavedTopItemIdx>-1 && fSavedTopItemIdx<fViewer[MAIN_TREE_IDX].getTree().getItemCount())
						{
							TreeItem item = fViewer[MAIN_TREE_IDX].getTree().getItem(fSavedTopItemIdx);
							fViewer[MAIN_TREE_IDX].getTree().setTopItem(item);
						}
						
						fViewer[MAIN_TREE_IDX].getTree().setRedraw(true);
					}
				});
			}
		}
	}

	/**
	 * Selects and scrolls to the elements, then reports whether the viewer's resulting selection
	 * equals the requested one. The result is false when some element cannot be found in the tree.
	 */
	public boolean selectAndReveal(StructuredSelection structuredSelection)
	{
		if (fViewer[MAIN_TREE_IDX] != null)
		{
			fViewer[MAIN_TREE_IDX].setSelection(structuredSelection, true);
			fViewer[MAIN_TREE_IDX].getTree().showSelection();
			return fViewer[MAIN_TREE_IDX].getSelection().equals(structuredSelection);
		}

		return false;
	}

	/**
	 * Runs the same test as selectAndReveal but puts the previous selection back afterwards.
	 * Redraw is off throughout so the trial selection is not shown.
	 */
	public boolean canSelectAndReveal(StructuredSelection structuredSelection)
	{
		if (fViewer[MAIN_TREE_IDX] != null)
		{
			fViewer[MAIN_TREE_IDX].getTree().setRedraw(false);

			ISelection oldSelection = fViewer[MAIN_TREE_IDX].getSelection();

			fViewer[MAIN_TREE_IDX].setSelection(structuredSelection, true);
			fViewer[MAIN_TREE_IDX].getTree().showSelection();
			boolean result = fViewer[MAIN_TREE_IDX].getSelection().equals(structuredSelection);

			fViewer[MAIN_TREE_IDX].setSelection(oldSelection, true);

			fViewer[MAIN_TREE_IDX].getTree().setRedraw(true);
			return result;
		}

		return false;
	}

	/**
	 * Replaces the label provider and editing support of the main tree's name column only; the
	 * summary tree keeps its own.
	 */
	public void updateNameColumn(CellLabelProvider labelProvider, EditingSupport editingSupport)
	{
		fNameColumn[0].setLabelProvider(labelProvider);
		fNameColumn[0].setEditingSupport(editingSupport);
	}
	
	/**
	 * Adds a tags column (weight 25, minimum width 200) in every tree but makes only the main
	 * tree's cells editable, with editing support that is given the message control.
	 */
	public void createTagColumns(IMessageControl messageControl)
	{
		fTagColumns = new TreeViewerColumn[getNumberOfTrees()];
		createColumn(fTagColumns, new AbstractTattLabelProvider[] { new TattTagLabelProvider(), new TattTagLabelProvider() }, -1, TattUIUtilsLabels.TAGS, 25, 200, true, false);	
		fTagColumns[0].setEditingSupport(new TattTestTagEditingSupport(fViewer[0], messageControl));	
	}
	
	/**
	 * Passes main-tree selections to the site's selection provider once setSite has been called;
	 * before that they are dropped.
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		if(fSite!=null)
			fSite.getSelectionProvider().setSelection(event.getSelection());
	}
	
    /**
     * Returns false when the action was not created, that is, when hiding functions was not
     * enabled at construction.
     */
    public boolean isHideFunctions()
    {
		if (fHideFunctions != null && fHideFunctions.isChecked())
			return true;

		return false;
    }
    
    /**
     * Returns false when the hide-zero action was not created at construction.
     */
    public boolean isHideZeroItems()
    {
		if (fHideZeroItems != null && fHideZeroItems.isChecked())
			return true;

		return false;
    }
    
    /**
     * Ignored when the action was not created at construction; otherwise only the action's checked
     * state is set.
     */
    public void setHideFunctions(boolean parseBoolean)
    {
    	if(fHideFunctions!=null)
    	    fHideFunctions.setChecked(parseBoolean);
    }
    
    /**
     * Ignored when the hide-zero action was not created at construction.
     */
    public void setHideZeroItems(boolean parseBoolean)
    {
    	if(fHideZeroItems!=null)
    	    fHideZeroItems.setChecked(parseBoolean);
    }

}
