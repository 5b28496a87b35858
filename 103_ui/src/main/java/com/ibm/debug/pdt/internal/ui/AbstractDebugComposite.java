package com.ibm.debug.pdt.internal.ui;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractDebugComposite extends Composite 
{
	public AbstractDebugComposite(Composite parent, int style)
	{
		super(parent, style);
		
		// give all composites a style ID so that they can be styled with themes
		if (getData("org.eclipse.e4.ui.css.id") == null) { //$NON-NLS-1$
			setData("org.eclipse.e4.ui.css.id", "debug-composite"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
	}
}
