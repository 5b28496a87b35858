/*
 * Pushes debugger preference changes into the engine session of one debug target. Each event is
 * matched by its key, and the new value is read again from PreferenceUI rather than taken from the
 * event.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class PreferenceUIChangeListener implements IPropertyChangeListener
{
	private PDTDebugTarget fDebugTarget = null;
	
	public PreferenceUIChangeListener(PDTDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		EPDC_EngineSession engSess = fDebugTarget.getEngineSession();
		// Events that arrive before the target has an engine session are dropped.
		if (engSess == null)
			return;
		
		String property = event.getProperty();
		if (property.equals("socket_timeout_sec") || property.equals("socket_timeout"))
		{
			// Both timeout keys set the same value: a disabled timeout is sent as 0, and 30
			// seconds becomes 30000.
			if (PreferenceUI.isSocketTimeoutEnabled())
				engSess.setConnectionTimeout(PreferenceUI.getSocketTimeout() * 1000); // seconds to milliseconds
			else
				engSess.setConnectionTimeout(0);
		}
		else if (property.equals("preference.terminate"))
		{
			engSess.setTerminateType(PreferenceUI.getTerminateType());
		}
		else if (property.equals("syncStop"))
		{
			engSess.setBrkptSuspendAllThreads(PreferenceUI.isBrkptSuspendAllThreads());
		}
		else if (property.equals("global_engine_path"))
		{
			engSess.setGlobalEnginePath(PreferenceUI.getGlobalEnginePath());
		}
	}
}
