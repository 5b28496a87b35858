package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;

/**
 * LabelProvider for the "Lines Total" column which shows the number of lines in a file or function.
 */
public class TattTotalLinesLabelProvider extends AbstractTattLabelProvider
{

    public TattTotalLinesLabelProvider() {
	}

	@Override
    public String getText(Object element)
    {
        if (element instanceof ITattModelItem)
        {
            // Items without line data show "0", which the base class colors as unknown coverage.
            return Integer.toString(((ITattModelItem) element).getNumberOfLines());
        }
        return super.getText(element);
    }

}
