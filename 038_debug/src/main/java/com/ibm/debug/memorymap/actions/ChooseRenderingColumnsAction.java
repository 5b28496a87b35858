/*
 * Lets the user choose which tree columns after the first are visible, using a list-selection
 * dialog and hiding the other columns by giving them zero width. The content provider lists
 * columns from index 1 on, and the label provider shows each column's header text. On OK, run
 * hides and locks all of those columns, then restores the chosen ones. It then records each
 * column's visibility in the plugin preference store.
 */
package com.ibm.debug.memorymap.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class ChooseRenderingColumnsAction extends Action 
{
    private Tree fTree;
    private LabelProvider fLabelProvider;
    private IStructuredContentProvider fContentProvider;

    
    public ChooseRenderingColumnsAction(Tree tree)
    {
        super(MemoryMapLabels.FindFieldDialog_11);
        fTree = tree;
        setId("com.ibm.debug.memorymap.ChooseColumnsAction"); //$NON-NLS-1$
        PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getId());
        fContentProvider = new IStructuredContentProvider()
        {
            public Object[] getElements(Object inputElement)
            {
                // Column 0 is always left out: with 4 columns this returns 3 elements, columns 1
                // to 3.
                Object [] elements = new Object [fTree.getColumnCount() - 1];
                System.arraycopy(fTree.getColumns(), 1, elements, 0, fTree.getColumnCount() - 1);
                return elements;
            }

            public void dispose()
            {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
            {
            }
        };
        
        fLabelProvider = new LabelProvider()
        {
            public String getText(Object element)
            {
                return ((TreeColumn)element).getText();
            }
        };
    }
    
    
	@Override
    public void run()
	{
	    ListSelectionDialog dialog = ListSelectionDialog.of(fTree)
			.contentProvider(fContentProvider)
            .labelProvider(fLabelProvider)
    	    .message(MemoryMapLabels.FindFieldDialog_12)
    	    .create(CommonUtils.getShell());
	    
	    List<Item> defaultSelections = new ArrayList<>();
	    int numberOfColumns = fTree.getColumnCount();
	    for (int i = 1; i < numberOfColumns; i++)
	    {
	        // A column counts as visible when its width is above zero, and visible columns start
	        // out selected.
	        if (fTree.getColumn(i).getWidth() > 0)
	        {
	            defaultSelections.add(fTree.getColumn(i));
	        }
	    }
	    dialog.setInitialElementSelections(defaultSelections);
	    dialog.setTitle(MemoryMapLabels.FindFieldDialog_10);
	    // Cancelling leaves every column as it was.
	    if (dialog.open() != Window.OK)
	    {
	        return;
	    }
	    // Indexed by column index, so slot 0 stays unused; widths are saved before being zeroed
	    // because the restore step reads them.
	    int [] oldWidths = new int [numberOfColumns];
	    for (int i = 1; i < numberOfColumns; i++)
	    {
	        TreeColumn column = fTree.getColumn(i);
	        oldWidths[i] = column.getWidth();
	        column.setWidth(0);
            column.setResizable(false);
	    }
        Object [] selection = dialog.getResult();
        // With a null result, every column from index 1 on stays hidden.
        if (selection != null)
        {
            for (int i = 0; i < selection.length; i++)
            {
                TreeColumn column = (TreeColumn) selection[i];
                int oldWidth = oldWidths[fTree.indexOf(column)];
                // A hidden column that is chosen comes back at 150 pixels; a visible column at 90
                // keeps 90.
                column.setWidth(oldWidth == 0 ? 150 : oldWidth);  // set new width
                column.setResizable(true);
                column.setMoveable(true);
            }
        }
        // Store the visibility of each column in the preferences.
        
	    IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
	    for (int i = 1; i < numberOfColumns; i++)
	    {
	        TreeColumn column = fTree.getColumn(i);
            // Each column must carry a String preference key under "visible"; it is stored as true
            // when the column ends up with a nonzero width.
            store.setValue((String)column.getData("visible"), column.getWidth() > 0);
	    }
	}

}
