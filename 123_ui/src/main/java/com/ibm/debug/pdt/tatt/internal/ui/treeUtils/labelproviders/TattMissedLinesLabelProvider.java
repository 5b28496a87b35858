package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattModelItem;

/**
 * LabelProvider for the "Lines Missed" column showing the number of uncovered lines.
 */
public class TattMissedLinesLabelProvider extends AbstractTattLabelProvider
{

    public TattMissedLinesLabelProvider() {
	}

	@Override
    public String getText(Object element)
    {
		// difference between total lines and covered lines is number of missed lines 
        if (element instanceof ITattModelItem)
        {
            // For example, 10 lines with 7 hit gives "3". Items with no line data show "0".
            return Integer.toString(((ITattModelItem) element).getNumberOfLines()
                    -((ITattModelItem) element).getNumberOfLinesHit());
        }
        return super.getText(element);
    }
}
