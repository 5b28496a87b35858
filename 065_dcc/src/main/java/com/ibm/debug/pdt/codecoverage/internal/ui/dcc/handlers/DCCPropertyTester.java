/*
 * Answers the "supportsMixedCC" property test for the expression framework. Any other property
 * name yields false. The check is true only when the first selected element is a PDT debug element
 * whose target is suspended, is a PDTDebugTarget, and whose engine session reports mixed coverage
 * support. That outcome is then compared with the expected value.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.handlers;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.viewers.IStructuredSelection;

public class DCCPropertyTester extends PropertyTester
{
	public static final String SUPPORT_MIXED_CC = "supportsMixedCC"; //$NON-NLS-1$
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		if(property.equals(SUPPORT_MIXED_CC))
		{
			return checkSupportsMixedCC(receiver, expectedValue);
		}
		return false;
	}
	
	/**
	 * Any unmatched condition leaves the flag false, so an expected value of false makes the test
	 * pass for unsupported selections.
	 */
	private boolean checkSupportsMixedCC(Object receiver, Object expectedValue) {
		boolean supportsMixedCC = false;
		if (receiver instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) receiver).getFirstElement();
			if (element instanceof PDTDebugElement) {
				IDebugTarget debugTarget = ((PDTDebugElement)element).getDebugTarget();
				if (debugTarget.isSuspended() && debugTarget instanceof PDTDebugTarget) {
					if (((PDTDebugTarget)debugTarget).getEngineSession().supportsMixedCC()) {
						supportsMixedCC = true;
					}
				}
			}
		}
		// The expression framework hands the value "true" in as a Boolean.
		return expectedValue.equals(supportsMixedCC);
	}

}
