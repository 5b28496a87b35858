package com.ibm.debug.pdt.tatt.internal.ui.treeUtils.labelproviders;

import com.ibm.debug.pdt.codecoverage.core.results.ICCPercentItem;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsLabels;

/**
 * Label provider that will just print the coverage percent with the calculated percent sign (%)
 */

public class TattCoverageLabelProvider extends AbstractTattLabelProvider {

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object) 
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof ICCPercentItem) {
			int coverage = ((ICCPercentItem)element).getPercentCoverage();
			// A negative percentage means coverage does not apply. For example, 75 is shown as
			// "75%".
			if (coverage > -1) {
				return Integer.toString(coverage) + '%';
			} else {
				return TattUIUtilsLabels.NOT_APPLICABLE;
			}
		}
		return ""; //$NON-NLS-1$
	}
}
