/*
 * Fills the Tags column with a test's tags and leaves every other row blank, so it never falls
 * back to the inherited text.
 */
package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

/**
 * LabelProvider for Tags tests showing the string tags.
 */
@SuppressWarnings("nls")
public class TattTagLabelProvider extends AbstractTattLabelProvider
{

    public TattTagLabelProvider() {
	}

	@Override
    public String getText(Object element)
    {
        if (element instanceof ITattTest)
        {
            return ((ITattTest) element).getTags();
        }
        return EMPTY_STRING;
    }
}
