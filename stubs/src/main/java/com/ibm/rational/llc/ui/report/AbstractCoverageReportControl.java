// Stand-in for the line-level coverage library's report control base (outside product, not on any registry): a tool bar, a description and a tree with one column per figure.
package com.ibm.rational.llc.ui.report;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public abstract class AbstractCoverageReportControl {

	private static final String[] COLUMNS = { "Element", "Coverage", "Covered", "Total" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	private static final int[] WIDTHS = { 300, 120, 90, 90 };

	protected final FormToolkit fToolkit;
	protected final CoverageReportControlConfiguration fConfiguration;
	protected int fGroupMode;
	private final Composite fComposite;
	private final Label fDescription;
	private final TreeViewer fTreeViewer;
	private AbstractCoverageReportComparator fComparator;

	protected AbstractCoverageReportControl(FormToolkit toolkit, Composite parent, CoverageReportControlConfiguration configuration) {
		fToolkit = toolkit;
		fConfiguration = configuration == null ? new CoverageReportControlConfiguration() : configuration;
		fComposite = toolkit.createComposite(parent);
		fComposite.setLayout(new GridLayout(1, false));
		if (parent instanceof Section)
			((Section) parent).setClient(fComposite);
		fDescription = toolkit.createLabel(fComposite, ""); //$NON-NLS-1$
		fDescription.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ToolBar toolbar = fConfiguration.isShowToolbar() ? new ToolBar(fComposite, SWT.FLAT | SWT.RIGHT) : null;
		Tree tree = toolkit.createTree(fComposite, SWT.MULTI | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		fTreeViewer = new TreeViewer(tree);
		fTreeViewer.setUseHashlookup(true);
		for (int i = 0; i < COLUMNS.length; i++) {
			final int index = i;
			TreeColumn column = new TreeColumn(tree, i == 0 ? SWT.LEFT : SWT.RIGHT);
			column.setText(COLUMNS[i]);
			column.setWidth(WIDTHS[i]);
			column.addListener(SWT.Selection, e -> handleSortingChanged(index));
			new TreeViewerColumn(fTreeViewer, column).setLabelProvider(createLabelProvider());
		}
		tree.addListener(SWT.PaintItem, event -> {
			if (event.index == getPercentageColumnIndex())
				paintPercentageColumnCell(event);
		});
		fTreeViewer.setContentProvider(createContentProvider());
		fComparator = createViewerComparator();
		fTreeViewer.setComparator(fComparator);
		// the tool bar stands above the tree; its buttons are made once the tree exists
		if (toolbar != null) {
			createGroupButtons(toolbar);
			createArrangeButton(toolbar);
		}
	}

	protected abstract ICoverageReportContentProvider createContentProvider();

	protected abstract CellLabelProvider createLabelProvider();

	protected abstract AbstractCoverageReportComparator createViewerComparator();

	/** Hook for the group (filter) buttons of the tool bar. */
	protected void createGroupButtons(ToolBar toolbar) {
	}

	/** Hook for the sorting button of the tool bar. */
	protected void createArrangeButton(ToolBar toolbar) {
	}

	/** Hook to draw the percentage column of a row. */
	protected void paintPercentageColumnCell(org.eclipse.swt.widgets.Event event) {
	}

	public int getElementColumnIndex() {
		return 0;
	}

	public int getPercentageColumnIndex() {
		return 1;
	}

	public int getCoveredColumnIndex() {
		return 2;
	}

	public int getTotalColumnIndex() {
		return 3;
	}

	public TreeViewer getTreeViewer() {
		return fTreeViewer;
	}

	public Control getControl() {
		return fComposite;
	}

	public Label getDescriptionText() {
		return fDescription;
	}

	public CoverageReportControlConfiguration getConfiguration() {
		return fConfiguration;
	}

	public void setInput(Object input) {
		fTreeViewer.setInput(input);
		handleInputChanged(null);
	}

	/** Called after a new input is in the tree. */
	protected void handleInputChanged(IProgressMonitor monitor) {
	}

	/** Sorts by the column: the same column turns the order round. */
	protected void handleSortingChanged(int index) {
		if (fComparator == null)
			return;
		fComparator.sortingChanged(index);
		Tree tree = fTreeViewer.getTree();
		if (index < tree.getColumnCount()) {
			tree.setSortColumn(tree.getColumn(index));
			tree.setSortDirection(fComparator.getSortOrder() ? SWT.UP : SWT.DOWN);
		}
		fTreeViewer.refresh();
	}

	/** Expands the given elements of the tree. */
	protected void expandElements(Object[] elements) {
		fTreeViewer.setExpandedElements(elements);
	}

	/** Regroups the tree after the group mode changed: the rows are read again. */
	protected void handleGroupingChanged(IProgressMonitor monitor) {
		if (fTreeViewer.getContentProvider() instanceof ICoverageReportContentProvider)
			((ICoverageReportContentProvider) fTreeViewer.getContentProvider()).setGroupMode(fGroupMode);
		fTreeViewer.refresh();
	}

	public void selectReveal(Object element) {
		if (element instanceof IStructuredSelection)
			fTreeViewer.setSelection((IStructuredSelection) element, true);
		else if (element != null)
			fTreeViewer.setSelection(new StructuredSelection(element), true);
	}

	public void dispose() {
		if (!fComposite.isDisposed())
			fComposite.dispose();
	}
}
