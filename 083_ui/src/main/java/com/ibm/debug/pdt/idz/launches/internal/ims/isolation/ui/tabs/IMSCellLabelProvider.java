package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider of a column of the IMS transaction tables: a cell shows what
 * {@link #update(ViewerCell, IIMSTransactionInfo)} sets of its transaction, and, decorated, the
 * styled text of {@link #getStyledText(IIMSTransactionInfo)}.
 */
public abstract class IMSCellLabelProvider extends CellLabelProvider implements IStyledLabelProvider
{
    @Override
    public void update(ViewerCell cell)
    {
        if (cell.getElement() instanceof IIMSTransactionInfo)
        {
            update(cell, (IIMSTransactionInfo) cell.getElement());
        }
    }

    /**
     * Sets the cell's text and font for the transaction.
     */
    protected abstract void update(ViewerCell cell, IIMSTransactionInfo info);

    public StyledString getStyledText(Object element)
    {
        return element instanceof IIMSTransactionInfo ? getStyledText((IIMSTransactionInfo) element) : new StyledString();
    }

    /**
     * @return the styled text of the transaction's cell; empty unless a column gives one
     */
    public StyledString getStyledText(IIMSTransactionInfo element)
    {
        return new StyledString();
    }

    public Image getImage(Object element)
    {
        return null;
    }
}
