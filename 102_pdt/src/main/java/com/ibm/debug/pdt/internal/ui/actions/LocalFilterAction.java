/*
 * Check-box menu action for one local-variable filter. Running it flips the filter's enabled
 * state. Then, for each thread of the debug target, it stops local-variable monitoring and fires a
 * change event, so views can refresh their locals under the new filter setting.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.LocalFilter;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Action used to toggle a single Local data Filter.
 * 
 */
public class LocalFilterAction extends Action
{
	private LocalFilter fLocalFilter;
	private PDTDebugTarget fDebugTarget;

	public LocalFilterAction(LocalFilter localFilter, int menomic, PDTDebugTarget debugTarget)
	{
		// The label puts the index in front as a mnemonic: for example, index 2 and label Hide
		// Temps give "&2 Hide Temps". The check-box style lets isChecked report the filter's
		// current state.
		super("&" + menomic + " " + localFilter.getFilterLabel(), IAction.AS_CHECK_BOX); //$NON-NLS-1$ //$NON-NLS-2$
		fLocalFilter = localFilter;
		fDebugTarget = debugTarget;
	}

	public void run()
	{
		if (fLocalFilter.isEnabled())
		{
			fLocalFilter.disable();
		}
		else
		{
			fLocalFilter.enable();
		}

		try
		{
			IThread[] threads = fDebugTarget.getThreads();
			for (int i = 0; i < threads.length; i++)
			{
				DebuggeeThread pt = (DebuggeeThread)threads[i];
				try
				{
					pt.stopMonitoringLocalVariables();
				}
				catch (EngineRequestException e)
				{
					PICLUtils.logError(e);
				}

				// Notify listeners that the thread's content changed
				pt.fireChangeEvent(512);
			}
		}
		catch (DebugException e)
		{
		}
	}

	public boolean isChecked()
	{
		return fLocalFilter.isEnabled();
	}
}
