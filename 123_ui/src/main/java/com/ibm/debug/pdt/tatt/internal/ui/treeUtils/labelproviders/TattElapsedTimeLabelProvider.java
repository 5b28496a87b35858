package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattBasicItem;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;
import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;

/**
 * LabelProvider for the time column providing elapsed time for a test
 */
public class TattElapsedTimeLabelProvider extends AbstractTattLabelProvider {
	
	/**
	 * Calculate the elapsed time for the given model item
	 * 
	 * @param element the element to query
	 * @return elapsed milli seconds for the given element
	 */
    private long getElapsedTime(Object element)
    {
        // Anything other than a model or a test reports 0 ms.
        long ms = 0;
        if (element instanceof ITattModel) {
        	ms = ((ITattModel)element).getElapsedTime();
        }
        else if (element instanceof ITattTest) {
        	ms = ((ITattTest)element).getElapsedTime();
        }
        return ms;
    }

    @Override
    public String getText(Object element)
    {
        // if it is a model item or test, grab the time.
        if (element instanceof ITattModel || element instanceof ITattTest)
        {
            long totalMilis = getElapsedTime(element);
            return TattModelUtils.formatMillis(totalMilis);
        }
        else if (element instanceof ITattBasicItem)
        {
            // Other basic items have no timing, so their cell stays blank instead of falling back
            // to the inherited text. Models and tests are checked before this branch, so they take
            // precedence.
            return EMPTY_STRING;
        }
        return super.getText(element);
    }

}
