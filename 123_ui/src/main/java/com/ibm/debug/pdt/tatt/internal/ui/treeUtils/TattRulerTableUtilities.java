package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import com.ibm.debug.pdt.codecoverage.ui.percentPainter.CCPercentangePaintListener;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattCoverageLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattNameLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders.TattTagLabelProvider;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;

//====================================================================
/**
 * Utility class to create Tests table viewer.
 */
public class TattRulerTableUtilities {
	
	private static final String MENU_ID = "com.ibm.debug.pdt.tatt.tattRulerTable"; //$NON-NLS-1$

	//---------------------------------------
	/**
	 * Creates the table viewer with the coverage percentage painter column. The table created will have 3 columns, one
	 * for name, one for coverage and one for tag.
	 * 
	 * @param part is the part associated with the table
     * @param parent is the Composite parent to put the table in
	 * @param mode can be SWT.MULTI, SWT.SINGLE, SWT.CHECK
	 */
	public static TableViewer createTableViewer(IEditorPart part, Composite parent, int mode, int numberOfTests, boolean addMenu) {
		// Defaults to a file table, so the header reads as file coverage. The next overload also
		// turns the tag column on.
		return createTableViewer(part, parent, mode, numberOfTests, addMenu, true);
	}
	
    public static TableViewer createTableViewer(IEditorPart part, Composite parent, int mode, int numberOfTests, boolean addMenu, boolean isForFile) {
        // Defaults to showing the tag column.
        return createTableViewer(part, parent, mode, numberOfTests, addMenu, isForFile, true);
    }
    
   	/**
     * 
     * @param part is the part associated with the table
     * @param parent is the Composite parent to put the table in
     * @param mode can be SWT.MULTI, SWT.SINGLE, SWT.CHECK
     * @param numberOfTests is the length of items needs to be shown in the table
     * @param addMenu true if there is a need for context menu; it is only created when a part is supplied
     * @param isForFile true if the table will show tests for file. false if the table will show tests for function
     * @param isTagColumnNeeded true if the table needs a tag column.
     * @return TableViewer
     */
    public static TableViewer createTableViewer(IEditorPart part, Composite parent, int mode, int numberOfTests, boolean addMenu, boolean isForFile, boolean isTagColumnNeeded) {
    	Composite composite = new Composite(parent, SWT.NONE);
    	GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
    	GridLayoutFactory.swtDefaults().applyTo(composite);
        TableViewer tableViewer = null;
        int style = mode
                | SWT.MULTI
                | SWT.H_SCROLL
                | SWT.V_SCROLL
                | SWT.BORDER;
        // Only a mode of exactly SWT.CHECK gives a CheckboxTableViewer. The check style still
        // reaches the table through the style bits.
        if (mode == SWT.CHECK) {
            Table table = new Table(composite, style);
            tableViewer = new CheckboxTableViewer(table);
        } else {
            tableViewer = new TableViewer(composite, style);
        }
        tableViewer.getTable().setHeaderVisible(true);
        
		TableLayout tableLayout = new TableLayout();
		tableViewer.getTable().setLayout(tableLayout);
   
        TableViewerColumn nameColumnViewer = new TableViewerColumn(tableViewer, SWT.LEFT);
		nameColumnViewer.getColumn().setText(TattUIUtilsLabels.NAME);
		nameColumnViewer.setLabelProvider(new TattNameLabelProvider());
		// Weights are relative. With tags the columns are 35/15/50, totalling 100. Without tags
		// they are 80/20.
		int nameWeight = isTagColumnNeeded ? 35 : 80;
		// minimum width needed so that every column gets at least its minimum size
		int totalSize = 0;
		
		tableLayout.addColumnData(new ColumnWeightData(nameWeight, 0, true));
		nameColumnViewer.getColumn().setResizable(true);
		
		TableViewerColumn coverageColumnViewer = new TableViewerColumn(tableViewer, SWT.CENTER);
        if (isForFile) {
            coverageColumnViewer.getColumn().setText(TattUIUtilsLabels.COVERAGE_FOR_FILE);        	
        } else {
            coverageColumnViewer.getColumn().setText(TattUIUtilsLabels.COVERAGE_FOR_FUNCTION);
        }
		coverageColumnViewer.setLabelProvider(new TattCoverageLabelProvider());		
		int coverageWeight = isTagColumnNeeded ? 15 : 20;
		// This is the table width at which the coverage share reaches its 100 px minimum: 100 *
		// 100 / weight. A weight of 15 gives 666 px and a weight of 20 gives 500 px.
		totalSize = Math.max(totalSize, 100 * 100 / coverageWeight); 

		tableLayout.addColumnData(new ColumnWeightData(coverageWeight, 100, true));
		coverageColumnViewer.getColumn().setResizable(true);
		// Index 1 must be the coverage column. Inserting or reordering columns makes the
		// percentage painter draw in the wrong one.
		CCPercentangePaintListener.addPaintListener(1, tableViewer);
        
		if (isTagColumnNeeded) {
    		TableViewerColumn tagColumnViewer = new TableViewerColumn(tableViewer, SWT.LEFT);
    		tagColumnViewer.getColumn().setText(TattUIUtilsLabels.TAGS);
    		tagColumnViewer.setLabelProvider(new TattTagLabelProvider());
    		
    		tableLayout.addColumnData(new ColumnWeightData(50, 0, true));
    		tagColumnViewer.getColumn().setResizable(true);
		}
		
		// A placeholder row count used only for measuring. Up to 5 tests keep their count; more
		// are capped at 15. For example, 3 tests give 3 rows and 40 give 15.
		int tempCount = numberOfTests < 6 ? Math.min(5, numberOfTests) : Math.min(15, numberOfTests);
		tableViewer.getTable().setItemCount(tempCount);
		// Scroll bars are shown while measuring so computeSize leaves room for them. They are
		// hidden again once the size is fixed.
		tableViewer.getTable().getVerticalBar().setVisible(true);
		tableViewer.getTable().getHorizontalBar().setVisible(true);
		Point pSize = tableViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
		// The width is at least totalSize, plus room for the vertical scroll bar.
		pSize.x = Math.max(pSize.x, totalSize) + tableViewer.getTable().getVerticalBar().getSize().x;
		tableViewer.getTable().setSize(pSize);
        GridDataFactory.fillDefaults().grab(true, true).hint(pSize).applyTo(tableViewer.getTable());
        // The parent only gets a height hint, so its width still follows the surrounding layout.
        GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, pSize.y).applyTo(tableViewer.getTable().getParent());
        tableViewer.getTable().getVerticalBar().setVisible(false);
        tableViewer.getTable().getHorizontalBar().setVisible(false);
        // Placeholder rows are cleared. Real rows come from the content provider set by the
        // caller.
        tableViewer.getTable().setItemCount(0);
        
        // The menu needs the part's site for registration, so without a part addMenu is ignored.
        if (addMenu && part != null) {
            createMenu(tableViewer, part);
        }
        
        return tableViewer;
    }

    //---------------------------------------
    /**
     * Creates the context menu for the coverage ruler table.
     */
    private static void createMenu(final TableViewer tableViewer, IEditorPart part)
    {
        MenuManager menuManager = new MenuManager();
    	menuManager.add(new Separator("open")); //$NON-NLS-1$
        menuManager.add(new GroupMarker("additions")); //$NON-NLS-1$
    	
    	Menu contextMenu = menuManager.createContextMenu(tableViewer.getTable());
        tableViewer.getTable().setMenu(contextMenu);
        // Registering under MENU_ID lets other plugins contribute into the "additions" group. The
        // listener then hides unwanted contributions each time the menu shows.
        part.getSite().registerContextMenu(MENU_ID, menuManager, tableViewer);
        menuManager.addMenuListener(new TattMenuListener());
    }

}
