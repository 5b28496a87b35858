/*
 * Builds an editable four-column table of include and exclude filters, backed by a list whose last
 * entry is an "add new" row. The constructor, init, removeAll and the Remove action each leave
 * that add row at the end. Cell edits, the context-menu Remove action, removeAll and SWT selection
 * events become ccFilterValuesUpdated calls to registered listeners. init loads rows from a filter
 * file's LoadCCFilter list, canMove and doMove reorder real rows without crossing the add row, and
 * getErrorMessage reports an editing error or the absence of any filter.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultsViewImageConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellNavigationStrategy;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class CCFilterTableComposite extends Composite implements IResultViewConstants, IResultsViewImageConstants, ICCFilterEventListener, ISelectionChangedListener
{
    private TableViewer fViewer;
    /**
     * This is the backing list and the viewer input. Row order is filter order, with the add row
     * last.
     */
    private List<CCFilterItem> fCCFilterItems = new ArrayList<CCFilterItem>(10);
    /**
     * It is reassigned for each column, so after construction it holds the file column's editing
     * support, which getErrorMessage consults.
     */
    private CCFilterTableEditingSupport fCCFilterEditingSupport;
    /**
     * Because this is a set, a listener registered twice is notified once, and notification order
     * is unspecified.
     */
    private Set<ICCFilterEventListener> fListeners = new HashSet<ICCFilterEventListener>();

    static final int SELECT_COLUMN_IDX = 0;
    static final int MODULE_COLUMN_IDX = 1;
    static final int PART_COLUMN_IDX = 2;
    static final int FILE_COLUMN_IDX = 3;

    static final int COLUMN_WIDTH = 50;

    /**
     * init copies at most this many filters, so after init the list holds at most nine entries
     * counting the add row.
     */
    static final int MAX_ITEMS = 8;

    /**
     * rowCount only sets the table's minimum height; col2 to col4 are the header texts of the
     * module, part and file columns.
     */
    public CCFilterTableComposite(Composite parent, int style, int rowCount, String col2, String col3, String col4)
    {
        super(parent, style);

        GridLayoutFactory.fillDefaults().numColumns(1).applyTo(this);

        Composite tableComposite = new Composite(this, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(tableComposite);

        fViewer = new TableViewer(tableComposite,
                                  SWT.FULL_SELECTION | SWT.BORDER);

        fViewer.getTable().setHeaderVisible(true);
        fViewer.getTable().setLinesVisible(true);

        // add selection changed listeners before setting input
        for (ISelectionChangedListener l : fListenersSelection)
        {
            addSelectionListener(l);
        }
        fListenersSelection.clear();

        initMenuManager();

        TableViewerColumn selectColumn = new TableViewerColumn(fViewer, SWT.NONE);
        selectColumn.getColumn().setText(Labels.INCLUDE_EXCLUDE);
        selectColumn.setLabelProvider(new CCFilterLabelProvider(SELECT_COLUMN_IDX));
        fCCFilterEditingSupport = new CCFilterTableEditingSupport(fViewer, SELECT_COLUMN_IDX, this);
        selectColumn.setEditingSupport(fCCFilterEditingSupport);

        TableViewerColumn moduleColumn = new TableViewerColumn(fViewer, SWT.NONE);
        moduleColumn.getColumn().setText(col2);
        moduleColumn.setLabelProvider(new CCFilterLabelProvider(MODULE_COLUMN_IDX));
        fCCFilterEditingSupport = new CCFilterTableEditingSupport(fViewer, MODULE_COLUMN_IDX, this);
        moduleColumn.setEditingSupport(fCCFilterEditingSupport);

        TableViewerColumn partsColumn = new TableViewerColumn(fViewer, SWT.NONE);
        partsColumn.getColumn().setText(col3);
        partsColumn.setLabelProvider(new CCFilterLabelProvider(PART_COLUMN_IDX));
        fCCFilterEditingSupport = new CCFilterTableEditingSupport(fViewer, PART_COLUMN_IDX, this);
        partsColumn.setEditingSupport(fCCFilterEditingSupport);

        TableViewerColumn fileColumn = new TableViewerColumn(fViewer, SWT.NONE);
        fileColumn.getColumn().setText(col4);
        fileColumn.setLabelProvider(new CCFilterLabelProvider(FILE_COLUMN_IDX));
        fCCFilterEditingSupport = new CCFilterTableEditingSupport(fViewer, FILE_COLUMN_IDX, this);
        fileColumn.setEditingSupport(fCCFilterEditingSupport);

        TableColumnLayout layout = new TableColumnLayout();
        layout.setColumnData(selectColumn.getColumn(), new ColumnWeightData(COLUMN_WIDTH, false));
        layout.setColumnData(moduleColumn.getColumn(), new ColumnWeightData(COLUMN_WIDTH, false));
        layout.setColumnData(partsColumn.getColumn(), new ColumnWeightData(COLUMN_WIDTH, false));
        layout.setColumnData(fileColumn.getColumn(), new ColumnWeightData(COLUMN_WIDTH, false));
        tableComposite.setLayout(layout);

        // The table briefly gets rowCount empty rows so computeSize measures that height, then the
        // count is reset to zero before the real input is set. For example, rowCount 5 gives a
        // minimum height of a header plus five rows.
        fViewer.setItemCount(rowCount);

        int minHeight = fViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        GridDataFactory.fillDefaults().grab(true, true).minSize(SWT.DEFAULT, minHeight).applyTo(tableComposite);
        fViewer.getTable().setItemCount(0);

        // add default add new item to list
        fCCFilterItems.add(new CCFilterItem());

        // The list itself is the input, so later changes to fCCFilterItems appear on the next
        // refresh.
        fViewer.setContentProvider(new CCFilterTableContentProvider());
        fViewer.setInput(fCCFilterItems);

        makeTableAccessible();

        // support tooltip
        ColumnViewerToolTipSupport.enableFor(fViewer);
    }

    private void initMenuManager()
    {
        MenuManager menuManager = new MenuManager();
        menuManager.addMenuListener(new IMenuListener()
       {
            public void menuAboutToShow(IMenuManager manager)
            {
                // Because setRemoveAllWhenShown clears the menu first, a new Remove action is
                // created each time the menu opens, and its enabled state reflects the current
                // selection.
                manager.add(new Action(Labels.BTN_REMOVE)
                {
                    public ImageDescriptor getImageDescriptor()
                    {
                        return ResultsViewPlugin.getDefault().getImageRegistry().getDescriptor("icons/elcl16/remove_16.png");
                    }

                    @Override
                    public boolean isEnabled()
                    {
                        ISelection selection = fViewer.getSelection();
                        // For a non-empty structured selection, Remove is enabled only when the
                        // first selected row is a real filter; the final return covers every other
                        // selection.
                        if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
                            Object item = ((IStructuredSelection) selection).getFirstElement();
                            if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem)item)) {
                                return true;
                            } else {
                            	return false;
                            }
                        }
						return !selection.isEmpty();
                    }

                    @Override
                    public void run()
                   {
                        ISelection selection = fViewer.getSelection();
                        if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
                            Object item = ((IStructuredSelection)selection).getFirstElement();
                            if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem)item)) {
                                // CCFilterItem does not override equals, so remove drops the exact
                                // selected object.
                                fCCFilterItems.remove(item);
                                // The add row is re-added if the removal left the list empty or
                                // without it at the end, which keeps the index checks in canMove
                                // and doMove valid.
                                if (fCCFilterItems.isEmpty() || !CCFilterItem.isDefaultAddItem(fCCFilterItems.get(fCCFilterItems.size() - 1))) {
                                   fCCFilterItems.add(new CCFilterItem());
                                }
                                fViewer.refresh();
                                // notify add new filter and remove filter
                                for (ICCFilterEventListener l : fListeners) {
                                    l.ccFilterValuesUpdated();
                                }
                            }
                        }
                    }
                });
            }
        });
        menuManager.setRemoveAllWhenShown(true);
        fViewer.getControl().setMenu(menuManager.createContextMenu(fViewer.getControl()));
    }

    /**
     * Both SWT selection callbacks only forward a values-updated notification; the event itself is
     * not read.
     */
    public void widgetDefaultSelected(SelectionEvent event)
    {
        // notify filter value changed
        for (ICCFilterEventListener l : fListeners)
        {
            l.ccFilterValuesUpdated();
        }
    }

    public void widgetSelected(SelectionEvent event)
    {
        // notify filter value changed
        for (ICCFilterEventListener l : fListeners)
        {
            l.ccFilterValuesUpdated();
        }
    }

    /**
     * Each column's editing support is given this composite, and calls arriving here are relayed
     * to every registered listener.
     */
    @Override
    public void ccFilterValuesUpdated()
    {
        // notify filter value changed
        for (ICCFilterEventListener l : fListeners)
        {
            l.ccFilterValuesUpdated();
        }
    }

    public void addCCFilterListener(ICCFilterEventListener listener)
    {
        fListeners.add(listener);
    }

    /**
     * This set holds selection listeners added while fViewer is still null; the constructor
     * registers them on the viewer and then empties the set.
     */
    private Set<ISelectionChangedListener> fListenersSelection = new HashSet<ISelectionChangedListener>();

    public void addSelectionListener(ISelectionChangedListener listener)
    {
        // Before the viewer exists, the listener is queued even if it is null; afterwards a null
        // listener is ignored.
        if (fViewer == null)
        {
            fListenersSelection.add(listener);
        }
        else if (listener != null)
        {
            fViewer.addSelectionChangedListener(listener);
        }
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {}

    /**
     *
     * @param loadCCFilter Create filter item list using keys from LoadCCFilters
     */
    public void init(List<CCFilterFile.LoadCCFilter> loadCCFilter)
    {
        // All rows are replaced. A null list gives only the add row, and a list of 10 filters
        // keeps the first 8 and then appends the add row.
        fCCFilterItems.clear();
        if (loadCCFilter != null)
        {
            for (int i = 0; i < loadCCFilter.size() && i < MAX_ITEMS; i++)
            {
                CCFilterFile.LoadCCFilter filters = loadCCFilter.get(i);
                fCCFilterItems.add(new CCFilterItem(filters.getLoadSelect(), filters.getLoadModule(), filters.getLoadPart(), filters.getLoadFile()));
            }
        }
        // create default new item
        fCCFilterItems.add(new CCFilterItem());
        fViewer.refresh();
    }

    public String getErrorMessage()
    {
        // An editing error takes priority. Otherwise a size of 1 means only the add row is
        // present, so the no-filter message is returned; null means the table is valid.
        if (fCCFilterEditingSupport.getErrorMessage() != null)
            return fCCFilterEditingSupport.getErrorMessage();

        return fCCFilterItems.size() == 1 ? CCResultViewMessages.CRRDG9327 : null;
    }

    public List<CCFilterItem> getCCFilterItems()
    {
        // This is the live list, so callers also see the trailing add row.
        return fCCFilterItems;
    }

    public boolean canMove(boolean up)
    {
        ISelection selection = fViewer.getSelection();
        if (!selection.isEmpty()) {
            if (selection instanceof IStructuredSelection) {
                Object item = ((IStructuredSelection) selection).getFirstElement();
                int idx = fCCFilterItems.indexOf((CCFilterItem)item);
                // With rows [A, B, add]: A cannot move up because its index is 0. B cannot move
                // down because index 1 equals size minus 2, and moving would pass the add row. The
                // add row at index 2 cannot move at all.
                if ((up && idx == 0) || (!up && idx == fCCFilterItems.size() - 2) || (idx == fCCFilterItems.size() - 1))
                {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public void doMove(boolean up)
    {
        ISelection selection = fViewer.getSelection();
        if (!selection.isEmpty()) {
            if (selection instanceof IStructuredSelection) {
                Object item = ((IStructuredSelection) selection).getFirstElement();
                if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem) item)) {
                    int idx = fCCFilterItems.indexOf((CCFilterItem) item);
                    // These are the same boundary checks as in canMove, so a real filter is never
                    // swapped with the add row.
                    if ((up && idx == 0) || (!up && idx == fCCFilterItems.size() - 2)) {
                        return;
                    }
                    // Removing the item and inserting it at the neighbouring index moves it by
                    // one. With [A, B, C, add] and B moving up, removing index 1 gives [A, C,
                    // add], and inserting at 0 gives [B, A, C, add].
                    int newIdx = up ? (idx - 1) : (idx + 1);
                    fCCFilterItems.remove(idx);
                    fCCFilterItems.add(newIdx, (CCFilterItem)item);
                    fViewer.refresh();
                }
            }
        }
    }

    public void removeAll()
    {
        // Only a fresh add row is left, and listeners are then notified because the filter set has
        // changed.
        fCCFilterItems.clear();
        // create default new item
        fCCFilterItems.add(new CCFilterItem());
        fViewer.refresh();
        // for add new filter and remove all filter
        for (ICCFilterEventListener l : fListeners) {
            l.ccFilterValuesUpdated();
        }
    }

    private void makeTableAccessible()
    {
        CellNavigationStrategy naviStrat = new CellNavigationStrategy() {
            // During keyboard navigation, the table scrolls horizontally so the column of the
            // newly focused cell is visible.
            @Override public ViewerCell findSelectedCell(ColumnViewer viewer, ViewerCell currentSelectedCell, Event event) {
                ViewerCell cell = super.findSelectedCell(viewer, currentSelectedCell, event);
                if (cell != null) {
                   fViewer.getTable().showColumn(fViewer.getTable().getColumn(cell.getColumnIndex()));
                }
                return cell;
            }
        };
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(fViewer, new FocusCellOwnerDrawHighlighter(fViewer), naviStrat);
        ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(fViewer){
           @Override
           protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event){
              // An editor opens on traversal, a mouse click selection, Enter, Ctrl+Space or a
              // programmatic request. Other keys and double clicks do not open one.
              return (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) || (event.eventType == ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) ||
                        (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && (event.keyCode == SWT.CR || (event.keyCode == ' ' && event.stateMask == SWT.CTRL))) || 
                        (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC);
           }
        };
        // Keyboard activation must be enabled for the Enter and Ctrl+Space cases above to take
        // effect.
        actSupport.setEnableEditorActivationWithKeyboard(true);
        int feature = 58;

        TableViewerEditor.create(fViewer, focusCellManager, actSupport, feature);
    }

    public int getFCCFilterSize()
    {
        // The count includes the add row, so a table with no filters reports 1.
        return fCCFilterItems.size();
    }
}
