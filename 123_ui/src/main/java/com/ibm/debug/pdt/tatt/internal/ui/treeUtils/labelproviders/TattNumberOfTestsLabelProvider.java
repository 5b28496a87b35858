/*
 * Fills the Tests column: models and files show their test count, functions their own count, and
 * single tests stay blank. Any other element falls back to the inherited text.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattFile;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattFunction;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattModel;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

/**
 * LabelProvider for number of tests in the Tests column.
 */
public class TattNumberOfTestsLabelProvider extends AbstractTattLabelProvider
{

    public TattNumberOfTestsLabelProvider() {
	}

	@Override
    public String getText(Object element)
    {
		// show number of tests
        if (element instanceof ITattModel) {
            return Integer.toString(((ITattModel)element).getNumberOfTests(false));
        }
        else if (element instanceof ITattTest) {
            // leave an empty value for individual test cases
            return EMPTY_STRING;
        }
        if (element instanceof ITattFile) {
            // A file's count is the length of the array from getTests(false), while the model is
            // asked for the number directly; both calls pass false.
            return Integer.toString(((ITattFile)element).getTests(false).length);
        }
        else if (element instanceof ITattFunction) {
        	return Integer.toString(((ITattFunction)element).getNumberOfTests());
        }
        return super.getText(element);
    }
}
