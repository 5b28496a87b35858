/*
 * Default progress painter whose isLinux override fills uncovered and whole-box bars flatly
 * instead of with gradients.
 */
package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import org.eclipse.swt.graphics.Color;

public class LinuxPainter extends DefaultPainter
{
	@Override
	boolean isLinux()
	{
		return true;
	}

	public LinuxPainter(Color cBack, Color cFore, Color uBack, Color uFore)
	{
		super(cBack, cFore, uBack, uFore);
	}

}
