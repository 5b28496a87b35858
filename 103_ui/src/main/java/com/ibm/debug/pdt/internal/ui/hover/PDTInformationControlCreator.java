package com.ibm.debug.pdt.internal.ui.hover;

import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates the debugger's hover information control, which shows an evaluated expression.
 */
public class PDTInformationControlCreator implements IInformationControlCreator
{
	public IInformationControl createInformationControl(Shell parent)
	{
		return new PDTInformationControl(parent);
	}
}
