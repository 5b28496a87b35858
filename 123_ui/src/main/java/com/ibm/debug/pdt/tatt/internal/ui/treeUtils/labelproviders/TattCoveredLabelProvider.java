package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;

/**
 * LabelProvider for the "Lines Covered" column which shows the number of lines hit in a file or function.
 */
public class TattCoveredLabelProvider extends AbstractTattLabelProvider implements DelegatingStyledCellLabelProvider.IStyledLabelProvider
{

    public TattCoveredLabelProvider() {
	}

	@Override
    public String getText(Object element)
    {
        if (element instanceof ITattModelItem)
        {
            return Integer.toString(((ITattModelItem) element).getNumberOfLinesHit());
        }
        return super.getText(element);
    }

    @Override
    public StyledString getStyledText(Object element)
    {
        return new StyledString(getText(element));
    }

}
