/*
 * Shows a checklist dialog of the tree's columns, excluding the first column, and makes visible
 * only the ones the user ticks. A column counts as shown when its width is above zero, so hiding
 * sets the width to 0 and showing restores a width. After OK, each column's visibility is saved to
 * the plugin preference store under the key held in that column's "visible" data.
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

/**
 * The action to launch a dialog for choosing rendering column for the Memory map view.
 */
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
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, this.getId());

		fContentProvider = new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement)
			{
				// Skips column 0 (the name column), so a tree with 5 columns offers 4 entries.
				Object[] cols = new Object[fTree.getColumnCount() - 1];
				System.arraycopy(fTree.getColumns(), 1, cols, 0, fTree.getColumnCount() - 1);
				return cols;
			}

			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}			
		};
		
		fLabelProvider = new LabelProvider() {
			public String getText(Object element) {return ((TreeColumn)element).getText();}
		};
	}

	public void run()
	{
		int numberOfColumns;
		ListSelectionDialog dialog = new ListSelectionDialog(CommonUtils.getShell(), fTree,
				fContentProvider, fLabelProvider, MemoryMapLabels.FindFieldDialog_12);

		List<Item> defaultSelections = new ArrayList<Item>();
		numberOfColumns = fTree.getColumnCount();
		
		// find out the currently show column and make it the default selection in the picker dialog
		for (int i = 1 ; i < numberOfColumns; i++)
		{
			// A column is treated as shown exactly when its width is positive.
			if(fTree.getColumn(i).getWidth() > 0)
			{
				defaultSelections.add(fTree.getColumn(i)); //add only the currently set columns to display
			}
		}
		
		dialog.setInitialElementSelections(defaultSelections);
		dialog.setTitle(MemoryMapLabels.FindFieldDialog_10);

		if (dialog.open() == Window.OK)
		{
			// Indexed by tree column index, so slot 0 stays unused; it keeps the widths from
			// before hiding so ticked columns get their size back.
			int[] oldWidths = new int[numberOfColumns];
			for (int i = 1; i < numberOfColumns; i++) //should not set the first col (Name) for the operation
			{
				TreeColumn col = fTree.getColumn(i);	
				oldWidths[i] = col.getWidth();
				// Every column is hidden first, so any column left unticked stays at width 0.
				col.setWidth(0);
				col.setResizable(false);
			}
			
			Object[] selection = dialog.getResult();
			
			if(selection != null)
			{
				for (int i = 0; i < selection.length; i++)
				{
					TreeColumn col = (TreeColumn) selection[i];
					
					int oldWidth = oldWidths[fTree.indexOf(col)];
					// A column that was hidden before the dialog has no width to restore and opens
					// at 150 pixels.
					col.setWidth(oldWidth == 0 ? 150 : oldWidth);
					col.setResizable(true);
					col.setMoveable(true);
				}
			}
			
			// store user selected columns to memorymap preference
			IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
			for (int i = 1; i < numberOfColumns; i++) // ignore the first column
			{
				TreeColumn col = fTree.getColumn(i);
				// Stores true when the column ended up with a positive width, keyed by the
				// column's "visible" data string.
				store.setValue((String)col.getData("visible"), col.getWidth() > 0); //$NON-NLS-1$
			}
		}
	}
}
