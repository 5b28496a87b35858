/*
 * Extends the default coverage report tree with a drop-down filter menu, an arrange (sort) menu,
 * an optional per-function count column and an additional-information column, all driven by the
 * coverage level passed in. The superclass constructor calls back into createContentProvider,
 * createLabelProvider and createGroupButtons before this class's constructor body runs. The
 * constructor then repairs state those callbacks set while fCCLevel was still unassigned, and adds
 * the extra columns and the viewer filter. Menu selections all arrive in handleEvent, which
 * updates the shared CLCoverageViewerFilter and refreshes the tree while keeping expanded nodes
 * expanded. Function counts are read lazily from the launch's result store and cached in fResult
 * and fFileMap.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageCore;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultException;
import com.ibm.debug.pdt.codecoverage.core.results.CCResultsFactory;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants.COVERAGE_LEVEL;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageViewerFilter;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoveragePreferenceChangedEvent;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageUI;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageViewerUtils;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.ICoveragePreferenceListener;
import com.ibm.rational.llc.common.report.CoverageReport;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.common.report.ICoverableMethod;
import com.ibm.rational.llc.internal.ui.CoverageMessages;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;
import com.ibm.rational.llc.internal.ui.image.OverlayImageDescriptor;
import com.ibm.rational.llc.internal.ui.report.DefaultCoverageReportControl;
import com.ibm.rational.llc.ui.report.AbstractCoverageReportComparator;
import com.ibm.rational.llc.ui.report.CoverageReportControlConfiguration;
import com.ibm.rational.llc.ui.report.ICoverageReportContentProvider;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.progress.UIJob;

/**
 * This class extends the DefaultCoverageReportControl in order to add filter menus,
 * a count column and an additional information column to the report.
 */
@SuppressWarnings("restriction")
public class CLCoverageReportControl extends DefaultCoverageReportControl implements
		ICoveragePreferenceListener, Listener {

	/**
	 * Created during the superclass constructor; like the other fields set from those callbacks,
	 * it has no initializer, so Java does not reset it to null after super() returns.
	 */
	private CLCoverageReportContentProvider fContentProvider;

	private MenuItem fThresholdFilter;

	private MenuItem fAboveThresholdFilter;

	private final COVERAGE_LEVEL fCCLevel;

	private final String fEngineKey;

	private List<Image> fImages;

	private MenuItem fShowAll;

	private MenuItem fNoDebug;

	private MenuItem fError;

	private MenuItem fInfo;

	private final CLCoverageViewerFilter fFilter;

	private MenuItem fWarning;

	private ToolItem fFilterToolItem;

	private Menu fMenu;

	private ToolBar fToolbar;

	private boolean fUpdatingSelection;

	/**
	 * One entry per createLabelProvider call; the constructor walks this list to push the real
	 * coverage level into each provider.
	 */
	private List<CLCoverageReportLabelProvider> fLabelProviders;

	private final int fAdditionalColumn;

	/**
	 * Stays 0 unless the level is FUNCTION, because the count column is only created then.
	 */
	private int fCountColumn;

	/**
	 * Result loaded on the first getFunctionCount call and reused afterwards, together with
	 * fFileMap, which maps file names to result files.
	 */
	private ICCResult fResult;

	private HashMap<String, ICCFile> fFileMap;

	private CLCoverageReportComparator fComparator;

	/**
	 * Running index handed to each new label provider, so every provider gets a distinct number.
	 */
	private int fIdx;

	/**
	 * Label provider of the count column; only created at the FUNCTION level, so the count helpers
	 * near the end rely on that level.
	 */
	private CountLabelProvider fProvider;

	public CLCoverageReportControl(FormToolkit toolkit, Composite parent,
			CoverageReportControlConfiguration configuration, COVERAGE_LEVEL ccLevel, String engineKey)
	{
		super(toolkit, parent, configuration);
		fGroupMode = 2;
		fCCLevel = ccLevel;
		// During super() fCCLevel was still null when createContentProvider ran, so the level is
		// set again here now that it is known.
		if (null != fContentProvider)
		{		
			fContentProvider.setCoverageLevel(fCCLevel);
		}		

		// Same repair for the label providers created during super(); this loop needs
		// createLabelProvider to have run at least once, or the list would be null.
		for (CLCoverageReportLabelProvider provider : fLabelProviders) {
			provider.setCCLevel(ccLevel);
		}		
		CLCoverageService.getInstance().addPreferenceListener(this);
		setColumnHeader();
		fEngineKey = engineKey;
		// we add a custom column which will contain additional information
		
		Tree tree = getTreeViewer().getTree();
		// Columns are appended at the current column count. For example, with columns 0 to 3
		// present, the count column gets 4 and the additional column 5; at other levels the
		// additional column gets 4.
		if (ccLevel == COVERAGE_LEVEL.FUNCTION) {
			// add also a 'count' column
			fCountColumn = tree.getColumnCount();
			TreeColumn countCol = new TreeColumn(tree, SWT.LEFT, fCountColumn);
			countCol.setMoveable(false);
			countCol.setResizable(true);
			// Starts at width 0, so the column is not visible until something widens it.
			countCol.setWidth(0);
			countCol.setText(Labels.COUNT);
			countCol.setAlignment(SWT.RIGHT);
			countCol.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					handleSortingChanged(fCountColumn);
				};
			});
			final TreeViewerColumn countColTv = new TreeViewerColumn(getTreeViewer(), countCol);
			
			fProvider = new CountLabelProvider(this);
			countColTv.setLabelProvider(fProvider);
			fProvider.setCCLevel(ccLevel);
		}

		fAdditionalColumn = tree.getColumnCount();
		TreeColumn column = new TreeColumn(tree, SWT.LEFT, fAdditionalColumn);
		column.setMoveable(false);
		column.setResizable(true);
		column.setWidth(0);
		
		column.setText(Labels.ADDITIONAL_INFORMATION);
		final TreeViewerColumn tvColumn = new TreeViewerColumn(getTreeViewer(), column);		
		
		// This call adds one more provider to fLabelProviders after the repair loop, but it gets
		// fCCLevel directly because the field is set by now.
		tvColumn.setLabelProvider(createLabelProvider());

		// Total rows get a separator line drawn on top of their normal painting; other rows are
		// left alone.
		tree.addListener(SWT.PaintItem, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				TreeItem item = (TreeItem)event.item;
				Object element = item.getData();
				if (element instanceof TotalCoverableElement)
				{
					paintTotal(event, (TotalCoverableElement)element);
				}
			}
		});
		
		// fNoDebug and fShowAll exist here only because createGroupButtons ran during super().
		// This overrides the defaults set there: module level starts showing everything, other
		// levels start hiding non-debuggable elements, and the filter is built with the same flag.
		boolean isModuleLevel = fCCLevel == COVERAGE_LEVEL.MODULE;		
		fNoDebug.setSelection(!isModuleLevel);
		fShowAll.setSelection(isModuleLevel);
		fFilter = new CLCoverageViewerFilter(!isModuleLevel, this);
		getTreeViewer().addFilter(fFilter);
	}
	
	public int getCountColumnIndex() {
		return fCountColumn;
	}

	public int getAdditionalColumnIndex() {
		return fAdditionalColumn;
	}

	/**
	 * Lazily creates a single provider, so repeated calls return the same instance.
	 */
	protected ICoverageReportContentProvider createContentProvider()
	{
		if (null == fContentProvider)
		{
			fContentProvider = new CLCoverageReportContentProvider(this);
			fContentProvider.setCoverageLevel(fCCLevel);
		}
		return fContentProvider;
	}

	@Override
	protected CellLabelProvider createLabelProvider()
	{
		// Called during super() before fCCLevel is assigned, so the level set here can be null;
		// the constructor sets it again afterwards.
		CLCoverageReportLabelProvider provider = new CLCoverageReportLabelProvider(this, fIdx++);
		provider.setCCLevel(fCCLevel);
		if (fLabelProviders == null) {
			fLabelProviders = new ArrayList<CLCoverageReportLabelProvider>();
		}	
		
		fLabelProviders.add(provider);				
		return provider;
	}

	@Override
	protected void createGroupButtons(ToolBar toolbar)
	{
		// Images made with createImage are collected in fImages so dispose() can release them;
		// those from CLCoverageUIPlugin.getImage are not added.
		if (null == fImages)
		{
			fImages = new ArrayList<Image>();
		}
		fToolbar = toolbar;

		fFilterToolItem = new ToolItem(toolbar, SWT.DROP_DOWN);
		fFilterToolItem.setImage(CLCoverageUIPlugin.getImage("icons/obj16/filter_obj.gif")); //$NON-NLS-1$
		fFilterToolItem.setToolTipText(Labels.FILTER);		
		
		final Shell shell = toolbar.getShell();
		fMenu = new Menu(shell, 64);		
		// Every item in this menu uses this control as its Selection listener, so all filter
		// changes are handled in handleEvent.
		fFilterToolItem.addListener(SWT.Selection, this);
		// The menu belongs to the shell rather than the tool item, so it is disposed explicitly
		// when the item goes away.
		fFilterToolItem.addListener(SWT.Dispose, e -> fMenu.dispose());

		fShowAll = new MenuItem(fMenu, SWT.CHECK);
		fShowAll.setText(Labels.SHOW_ALL);
		fShowAll.setSelection(true);
		fShowAll.addListener(SWT.Selection, this);

		new MenuItem(fMenu, SWT.SEPARATOR);

		fThresholdFilter = new MenuItem(fMenu, SWT.CHECK);
		fThresholdFilter.setImage(CLCoverageUIPlugin.getImage("icons/elcl16/threshold_filter.gif")); //$NON-NLS-1$
		fThresholdFilter.setText(Labels.HIDE_THRESHOLD);
		fThresholdFilter.setSelection(false);
		fThresholdFilter.addListener(SWT.Selection, this);

		fAboveThresholdFilter = new MenuItem(fMenu, SWT.CHECK);
		fAboveThresholdFilter.setImage(CLCoverageUIPlugin.getImage("icons/elcl16/threshold_filter.gif")); //$NON-NLS-1$
		fAboveThresholdFilter.setText(Labels.HIDE_ABOVE_THRESHOLD);
		fAboveThresholdFilter.setSelection(false);
		fAboveThresholdFilter.addListener(SWT.Selection, this);

		new MenuItem(fMenu, SWT.SEPARATOR);
		
		Image img = CLCoverageUIPlugin.getImageDescriptor("icons/obj16/debug_obj.gif").createImage(); //$NON-NLS-1$
		fImages.add(img);
		
		ImageDescriptor overlayDescriptor = CLCoverageUIPlugin.getImageDescriptor("icons/ovr16/no_debug_ovr.gif"); //$NON-NLS-1$
		// Builds the no-debug icon by overlaying a marker on the debug icon; both the base and
		// overlaid images are tracked for disposal.
		OverlayImageDescriptor overlayImageDescriptor = new OverlayImageDescriptor(img, overlayDescriptor, 3);
		img = overlayImageDescriptor.createImage(false);
		fImages.add(img);

		fNoDebug = new MenuItem(fMenu, SWT.CHECK);
		fNoDebug.setText(Labels.HIDE_DEBUG);
		fNoDebug.setImage(img);
		fNoDebug.addListener(SWT.Selection, this);

		new MenuItem(fMenu, SWT.SEPARATOR);

		fInfo = new MenuItem(fMenu, SWT.CHECK);
		fInfo.setText(Labels.HIDE_INFO);
		img = CLCoverageUIPlugin.getImageDescriptor("icons/obj16/info_obj.gif").createImage(); //$NON-NLS-1$
		fImages.add(img);
		fInfo.setImage(img);
		fInfo.addListener(SWT.Selection, this);

		fWarning = new MenuItem(fMenu, SWT.CHECK);
		fWarning.setText(Labels.HIDE_WARNINGS);
		img = CLCoverageUIPlugin.getImageDescriptor("icons/obj16/warning_obj.gif").createImage(); //$NON-NLS-1$
		fImages.add(img);
		fWarning.setImage(img);
		fWarning.addListener(SWT.Selection, this);

		fError = new MenuItem(fMenu, SWT.CHECK);
		fError.setText(Labels.HIDE_ERRORS);
		img = CLCoverageUIPlugin.getImageDescriptor("icons/obj16/error_obj.gif").createImage(); //$NON-NLS-1$
		fImages.add(img);
		fError.setImage(img);
		fError.addListener(SWT.Selection, this);
	}

	public void selectReveal(IStructuredSelection selection)
	{
		Assert.isNotNull(selection);
		// When the element cannot be revealed, an error goes to the active editor's status line;
		// with no window, page or editor nothing is shown.
		if (!CLCoverageUI.selectReveal(selection, fEngineKey))
		{
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window != null)
			{
				IWorkbenchPage page = window.getActivePage();
				if (page != null)
				{
					IEditorPart editor = page.getActiveEditor();
					if (editor != null)
					{
						editor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(Labels.CoverageReportControl_cannot_open_element);
					}
				}
			}
		}
	}

	@Override
	public void preferenceChanged(CLCoveragePreferenceChangedEvent event)
	{
		// Any coverage preference change rebuilds the grouping, so labels and thresholds pick up
		// the new settings.
		handleGroupingChanged(null);
	}

	/**
	 * @see DefaultCoverageReportControl#dispose()
	 */
	public void dispose()
	{
		// Stops preference callbacks first, then releases the images created in
		// createGroupButtons.
		CLCoverageService.getInstance().removePreferenceListener(this);
		if (null != fImages)
		{
			for (Image image : fImages)
			{
				image.dispose();
			}
		}
	}

	/**
	 * Replaces the inherited headers of the covered and total columns with this plugin's labels.
	 */
	private void setColumnHeader()
	{
		Tree tree = getTreeViewer().getTree();
		TreeColumn coveredColumn = tree.getColumn(getCoveredColumnIndex());
		TreeColumn totalColumn = tree.getColumn(getTotalColumnIndex());

		String coveredColumnHeader = Labels.CoverageReportControl_covered;
		String totalColumnHeader = Labels.TOTAL;		
		
		coveredColumn.setText(coveredColumnHeader);
		totalColumn.setText(totalColumnHeader);
	}

	protected void handleInputChanged(IProgressMonitor progressMonitor)
	{
		super.handleInputChanged(progressMonitor);
		Object input = getTreeViewer().getInput();
		if (input instanceof CoverageReport)
		{
			CoverageReport report = (CoverageReport) input;
			// The description shows the report's analysis date next to the current time formatted
			// with the default locale's date-time style, so the generation time changes on every
			// input change.
			String analysisDate = CLCoverageViewerUtils.getAnalysisDate(report);
			String generationDate = DateFormat.getDateTimeInstance().format(new Date(System.currentTimeMillis()));
			getDescriptionText().setText(Labels.bind(Labels.CoverageReportControl_description, new Object[] { analysisDate, generationDate }));
		}
	}
	
	@Override
	protected void paintPercentageColumnCell(Event event)
	{	
		TreeItem item = (TreeItem)event.item;
		Object element = item.getData();
		CellLabelProvider provider = getTreeViewer().getLabelProvider(getTotalColumnIndex());		
		
		// show is true for an element that is in error, or whose parent is, when its total column
		// text is not "0". The cast needs the total column's provider to be a
		// CLCoverageReportLabelProvider.
		boolean show = ((element instanceof IErrorCoverableElement || 
				(element instanceof ICoverableElement && CLCoverageViewerUtils.isParentInError((ICoverableElement)element))) &&
				!((CLCoverageReportLabelProvider) provider).getColumnText(element, getTotalColumnIndex()).equals("0")); //$NON-NLS-1$
		
		// At the FUNCTION level methods never get a percentage bar, even when show is true.
		if (fCCLevel == COVERAGE_LEVEL.FUNCTION && element instanceof ICoverableMethod)
		{
			return;
		}
		
		// Apart from the show case, a bar is painted only for elements with no error, no
		// not-debuggable marker and no parent in error. At MODULE level this is further limited to
		// total rows, so a plain module row is painted only when show holds.
		if (show || 
				(!(fCCLevel == COVERAGE_LEVEL.MODULE && !(element instanceof TotalCoverableElement)) && 
			!(element instanceof IErrorCoverableElement) && 
			!(element instanceof IErrorNotDebuggableElement) && !(element instanceof ICoverableElement && 
				CLCoverageViewerUtils.isParentInError((ICoverableElement)element)))) {
			super.paintPercentageColumnCell(event);
		}
		
	}

	private void paintTotal(Event event, TotalCoverableElement element) {
		GC gc = event.gc;
		Rectangle clippingRect = gc.getClipping();
		TreeItem item = (TreeItem)event.item;
		gc.setAdvanced(false);
		gc.setForeground(getControl().getDisplay().getSystemColor(SWT.COLOR_BLACK));
		int y = 0;		
		// The first total row gets its line near its bottom edge, other total rows near their top.
		// For example, item y 40, height 18 and clip height 18 give y = max(58, 58) - 2 = 56.
		if (element.isFirst()) {
			y = Math.max(item.getBounds().y + item.getBounds().height, item.getBounds().y + clippingRect.height) - 2;
		}
		else {
			y = Math.min(item.getBounds().y, clippingRect.y) + 1;
		}
		
		gc.drawLine(clippingRect.x, y, clippingRect.x + clippingRect.width, y);
		
	}
	
	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
		// Expansion is captured before any filter change so it can be restored after the refresh.
		Object[] expanded = getTreeViewer().getExpandedElements();		
		boolean refresh = true;
		if (widget == fFilterToolItem)
		{
			// Opens the filter menu just below the tool item. No refresh is needed because no
			// filter state changed.
			Rectangle bounds = fFilterToolItem.getBounds();
			Point point = fToolbar.toDisplay(bounds.x, bounds.y + bounds.height);
			fMenu.setLocation(point);
			fMenu.setVisible(true);
			refresh = false;
		}
		else if (widget == fShowAll)
		{
			// fUpdatingSelection guards against re-entry while check states are reset. Choosing
			// Show All always leaves it checked, clears every hide option and resets the filter.
			if (!fUpdatingSelection)
			{
				fUpdatingSelection = true;
				fShowAll.setSelection(true);
				fFilter.setShowAllElements();
				fThresholdFilter.setSelection(false);
				fAboveThresholdFilter.setSelection(false);
				fNoDebug.setSelection(false);
				fError.setSelection(false);
				fWarning.setSelection(false);
				fInfo.setSelection(false);
				fUpdatingSelection = false;
			}
		}
		else if (widget == fThresholdFilter)
		{
			// The two threshold options exclude each other. Programmatic setSelection does not
			// fire a Selection event in SWT, so both filter flags are pushed here explicitly.
			if (fThresholdFilter.getSelection())
			{
				fAboveThresholdFilter.setSelection(false);
			}
			fFilter.setHideThreshold(fThresholdFilter.getSelection());
			fFilter.setHideAboveThreshold(fAboveThresholdFilter.getSelection());
		}
		else if (widget == fAboveThresholdFilter)
		{
			if (fAboveThresholdFilter.getSelection())
			{
				fThresholdFilter.setSelection(false);
			}
			fFilter.setHideAboveThreshold(fAboveThresholdFilter.getSelection());
			fFilter.setHideThreshold(fThresholdFilter.getSelection());
		}
		else if (widget == fNoDebug)
		{
			fFilter.setHideNoDebug(fNoDebug.getSelection());
		}
		else if (widget == fError)
		{
			fFilter.setHideError(fError.getSelection());
		}
		else if (widget == fWarning)
		{
			fFilter.setHideWarning(fWarning.getSelection());
		}
		else if (widget == fInfo)
		{
			fFilter.setHideInfo(fInfo.getSelection());
		}

		// Keeps the Show All check in step with the filter after any other item changes it, for
		// example re-checking it when the filter again reports that it shows all.
		if ((fShowAll.getSelection() != fFilter.isShowingAll()) && (widget != fShowAll) && (widget != fFilterToolItem))
		{
			fUpdatingSelection = true;
			fShowAll.setSelection(fFilter.isShowingAll());
			fUpdatingSelection = false;
		}
		
		// Redraw is turned off around the refresh and re-expansion so the tree does not flicker or
		// collapse visibly.
		if (refresh && !fUpdatingSelection)
		{
			getTreeViewer().getControl().setRedraw(false);
			getTreeViewer().refresh();						
			expandElements(expanded);
			getTreeViewer().getControl().setRedraw(true);
									
		}				
	}
	
	@Override
	protected AbstractCoverageReportComparator createViewerComparator()
	{
		// One comparator per control, created on first request.
		if (null == fComparator)
		{
			fComparator = new CLCoverageReportComparator(this);	
		}
		return fComparator;
	}

	public boolean isNoDebugFilterEnabled()
	{
		return fNoDebug.getSelection();
	}
	
	/**
	 * Replaces the inherited arrange button with a drop-down that sorts by element, percentage,
	 * covered or total column; the count column is sorted only from its header.
	 */
	protected void createArrangeButton(final ToolBar toolbar)	{
		final ToolItem item = new ToolItem(toolbar, SWT.DROP_DOWN);
		final Shell shell = toolbar.getShell();
		final Menu menu = new Menu(shell, 64);
		item.addListener(SWT.Dispose, e -> menu.dispose());
		item.setImage(CoverageUIPlugin.getImage("$nl$/icons/etool16/sortby.gif")); //$NON-NLS-1$
		item.setToolTipText(CoverageMessages.CoverageResultControl_18);
		// A click on the button body shows the menu at its current location; the second listener
		// below also moves it under the item when the arrow part is clicked.
		item.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				menu.setVisible(true);
			}
		});
				
		MenuItem elementBut = new MenuItem(menu, SWT.PUSH);
		elementBut.setText(CoverageMessages.CoverageResultControl_2);
		elementBut.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				handleSortingChanged(getElementColumnIndex());
			}
		});
		MenuItem coveredBut = new MenuItem(menu, SWT.PUSH);
		coveredBut.setText(CoverageMessages.CoverageResultControl_6);
		coveredBut.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				handleSortingChanged(getPercentageColumnIndex());
			}
		});
		MenuItem coveredLinesBut = new MenuItem(menu, SWT.PUSH);
		coveredLinesBut.setText(Labels.CoverageReportControl_covered);
		coveredLinesBut.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				handleSortingChanged(getCoveredColumnIndex());
			}
		});
		
		MenuItem totalLines = new MenuItem(menu, SWT.PUSH);
		totalLines.setText(Labels.TOTAL);
		totalLines.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				handleSortingChanged(getTotalColumnIndex());
			}
		});
		
		item.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				if (e.detail == SWT.ARROW) {
					Rectangle bounds = item.getBounds();
					Point point = toolbar.toDisplay(bounds.x, bounds.y + bounds.height);
					menu.setLocation(point);
					menu.setVisible(true);
				}
			}
		});				
	}
	
	public int getFunctionCount(ICoverableMethod method) {
		
		// Loads the result on first use from the backing store of the report's first launch. On
		// CCResultException -1 is returned and fResult stays null, so the next call tries again.
		if (fResult == null) {
			String resultPath = method.getReport().getCoverageLaunches()[0].getBackingStore();		
			try {
				fResult = CCResultsFactory.getInstance().createResult(new String[] {resultPath});
			} catch (CCResultException e) {
				return -1;
			}
			
			fFileMap = new HashMap<String, ICCFile>();
			for (ICCFile file : fResult.getFiles()) {
				fFileMap.put(file.getName(), file);
			}
		}
		
		String name = method.getParent().getName();
		ICCFile file = fFileMap.get(name);
		if (file != null) {
			for (ICCFlowPoint function : file.getFlowPoints()) {
				// Matches a flow point whose name plus a space prefixes the method name. For
				// example, "foo" matches "foo (a.c)" but not "foobar (a.c)"; the first match wins.
				if (method.getName().startsWith(function.getName() + " ")) {
					return getCount(function);
				}
			}
		}
		
		
		// -1 also covers a file that has no entry in the result or a method with no matching flow
		// point.
		return -1;
	}

	public static int getCount(ICCFlowPoint function) {
		// A missing or non-numeric fnCount yields -1, since Integer.parseInt throws
		// NumberFormatException for null as well as for bad text.
		String count = (String)function.getProperty("fnCount");
		try {
			return Integer.parseInt(count);
		}
		catch(NumberFormatException nfe)
		{
			return -1;
		}
	}
	
	public static CLCoverageLaunch getLaunch(CLCoverageReportControl control)
	{
		// Returns null when the viewer's input is not a CoverageReport, for example before any
		// report is loaded.
		Object input = control.getTreeViewer().getInput();
		if (input instanceof CoverageReport)
		{
			return CLCoverageCore.getLaunch((CoverageReport)input);
		}
		return null;
	}
	
	@Override
	protected void handleSortingChanged(final int index) {
		// Redraw stays off from here until the delayed job below finishes, so the re-sorted tree
		// is not shown collapsed.
		getTreeViewer().getTree().setRedraw(false);
		final Object[] items = getTreeViewer().getExpandedElements();
		super.handleSortingChanged(index);
		
		// restore the expansion state once the re-sorted tree has been rebuilt
		UIJob j = new UIJob(getTreeViewer().getTree().getDisplay(), "expanding") {
			
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					// Exceptions are swallowed so that redraw is always turned back on afterwards.
					expandElements (items);
				}
				catch (Exception e) {
		
				}
				getTreeViewer().getTree().setRedraw(true);
				return Status.OK_STATUS; 
			}
			
		};
		// Marked as a system job so it does not show in the progress UI; the 100 ms delay lets the
		// re-sort settle before re-expanding.
		j.setSystem(true);
		j.schedule(100);
		
		
	}
	
	/**
	 * Delegates to the count column's provider, so it needs the FUNCTION level.
	 */
	public String getCountTooltip(Object element) {
		return fProvider.getCountData(element);
	}

	/**
	 * Also delegates to the count provider and has the same FUNCTION-level requirement.
	 */
	public boolean isDiffCount(Object element) {
		return fProvider.isDiffCount(element);
	}

}
