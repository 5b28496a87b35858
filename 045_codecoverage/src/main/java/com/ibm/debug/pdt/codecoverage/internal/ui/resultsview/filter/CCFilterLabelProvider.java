/*
 * Renders one column of the filter table, chosen by the index given to the constructor. The select
 * column shows the include or exclude text; for the add row it shows the add label in italics with
 * an add icon. The other three columns show their pattern, and leave it blank for the add row.
 * Every cell gets the same tooltip.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultsViewImageConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class CCFilterLabelProvider extends CellLabelProvider implements IResultsViewImageConstants
{
    private int fIndex;

    /**
     * columnIdx should be one of the four column constants of CCFilterTableComposite; any other
     * value makes update do nothing.
     */
    public CCFilterLabelProvider(int columnIdx)
    {
        super();
        fIndex = columnIdx;
    }

    @Override
    public void update(ViewerCell cell)
    {
        Object item = cell.getElement();
        switch (fIndex)
        {
            case CCFilterTableComposite.SELECT_COLUMN_IDX:
                // In every column, elements that are not filter items leave the cell untouched.
                if (item instanceof CCFilterItem)
                {
                    cell.setText(((CCFilterItem)item).fSelect);
                    // The else branch resets font and image because table items are reused on
                    // refresh. Without it, an item that earlier showed the add row would keep the
                    // italics and icon after a real filter moves into it.
                    if (CCFilterItem.isDefaultAddItem((CCFilterItem)item))
                    {
                        cell.setFont(JFaceResources.getFontRegistry().getItalic(JFaceResources.DIALOG_FONT));
                        cell.setImage(ResultsViewPlugin.getDefault().getImageRegistry().get("icons/elcl16/add.png"));
                    }
                    else
                    {
                        cell.setFont(JFaceResources.getFontRegistry().get(JFaceResources.DIALOG_FONT));
                        cell.setImage(null);
                    }
                }
                break;
            case CCFilterTableComposite.MODULE_COLUMN_IDX:
                // For the add row, the module, part and file columns are left blank. Only the
                // select column labels it.
                if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem)item))
                {
                    cell.setText(((CCFilterItem)item).fModule);
                }
                else if (item instanceof CCFilterItem)
                {
                    // Setting empty text clears any pattern left in this cell by a filter row
                    // shown there before.
                    cell.setText("");
                }
                break;
            case CCFilterTableComposite.PART_COLUMN_IDX:
                if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem)item))
                {
                    cell.setText(((CCFilterItem)item).fPart);
                }
                else if (item instanceof CCFilterItem)
                {
                    cell.setText("");
                }
                break;
            case CCFilterTableComposite.FILE_COLUMN_IDX:
                if (item instanceof CCFilterItem && !CCFilterItem.isDefaultAddItem((CCFilterItem)item))
                {
                    cell.setText(((CCFilterItem)item).fFile);
                }
                else if (item instanceof CCFilterItem)
                {
                    cell.setText("");
                }
                break;
        }
    }

    @Override
    public String getToolTipText(Object element)
    {
        return Labels.FILTER_TABLE_COLUMN_TOOLTIP;
    }

}
