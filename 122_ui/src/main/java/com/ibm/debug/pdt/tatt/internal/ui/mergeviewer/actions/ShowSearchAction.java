/*
 * Shows or hides the search area by changing its layout data: when checked the composite takes its
 * natural height, when unchecked a zero height hint collapses it, and the parent is then laid out
 * again.
 */
package com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.actions;

import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.widgets.Composite;

/*
 * This action turns on/off the search UI
 */
public class ShowSearchAction extends Action
{
	private Composite fComposite;

	public ShowSearchAction()
	{
		super(TattUILabels.SHOW_SEARCH_TOOLTIP, 2050);
		setImageDescriptor(TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor("icons/etool16/search_nav.gif")); //$NON-NLS-1$
		setChecked(false);
	}

	public void setComposite(Composite searchComposite)
	{
		fComposite = searchComposite;
		// Applies the current checked state at once, so a newly attached composite starts
		// collapsed because the constructor leaves the action unchecked.
		run();

	}

	@Override
	public void run()
	{
		// Before setComposite is called there is nothing to resize, so toggling is a no-op.
		if (fComposite != null)
		{
			if (isChecked())
			{
				// turn on search
				GridDataFactory.fillDefaults().grab(true,  false).applyTo(fComposite);
			}
			else
			{	// turn off search
				GridDataFactory.fillDefaults().grab(true,  false).hint(-1,  0).applyTo(fComposite);
			}
			// Passing true flushes cached sizes so the new height hint takes effect.
			fComposite.getParent().layout(true);
		}
	}

}
