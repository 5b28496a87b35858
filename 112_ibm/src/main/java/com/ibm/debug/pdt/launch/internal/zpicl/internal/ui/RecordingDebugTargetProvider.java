/*
 * Creates a recording debug target only when the startup info marks the session as recording;
 * otherwise it returns null.
 */
package com.ibm.debug.pdt.launch.internal.zpicl.internal.ui;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.IDebugSessionStartupInfo;
import com.ibm.debug.pdt.internal.core.ISpecializedDebugTargetProvider;
import com.ibm.debug.pdt.internal.core.launch.PICLAbstractStartupInfo;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;

public class RecordingDebugTargetProvider implements ISpecializedDebugTargetProvider  {

	public RecordingDebugTargetProvider() {
		super();
	}

	/**
	 * The startup info is cast to PICLAbstractStartupInfo without a check, so any other
	 * implementation throws ClassCastException. The engine socket comes from the startup info's
	 * engine connection.
	 */
	public IPDTDebugTarget createDebugTarget(ILaunch launch, IDebugSessionStartupInfo startupInfo,ILaunchConfiguration config,int mode) {

		IPDTDebugTarget target = null;

		// only sessions in recording mode get a recording target
		if (((PICLAbstractStartupInfo)startupInfo).isRecording()) {		
			target = new RecordingDebugTarget(launch,(PICLAbstractStartupInfo)startupInfo,startupInfo.getEngineConnection(),mode);			
		}
		return target;
	}
}
