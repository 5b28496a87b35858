package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.core.breakpoints.PICLSourceLineBreakpoint;

/**
 * The wizard for changing a source line breakpoint: the breakpoint's marker takes the executable,
 * object, file and line the user enters (see GenericLineBPWizard).
 */
public class SourceLineBPWizard extends GenericLineBPWizard
{
	public SourceLineBPWizard(PICLSourceLineBreakpoint breakpoint)
	{
		super(breakpoint);
	}
}
