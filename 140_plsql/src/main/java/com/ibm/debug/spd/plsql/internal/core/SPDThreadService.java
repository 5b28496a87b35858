package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import java.util.Collection;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * Singleton that forwards thread operations to the language-specific services registered with
 * SPDThreadServiceExtensionManager. When no service claims a language, update and
 * updateCallStackFrame fall back to built-in behaviour.
 */
public class SPDThreadService implements ISPDThreadService
{
	private static SPDThreadService instance = new SPDThreadService();
	
	public static SPDThreadService getInstance()
	{
		return instance;
	}
	
	private SPDThreadService()
	{
		
	}
	
	 
	// Ask every registered thread service to terminate the thread.
	public void terminate(SPDThread thread) throws DebugException 
	{
		// Broadcast to every registered service, whatever the thread's language; with no services
		// registered this does nothing.
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services )
		{
			service.terminate(thread);
		}
	}
	
	// Ask the registered language specific thread service to update its state if present, if not, fire a suspend event.
	public void update(ConnectionModelInfo info, int eventDetail, SPDThread thread)
	{
		// find the language specific thread service that services code in the currently suspended routine
		String language = LanguageCategorizer.getInstance().getLanguage(thread);
		// A null or unregistered language gives null here, and the suspend event is then fired
		// directly on the thread.
		ISPDThreadService service = SPDThreadServiceExtensionManager.getInstance().getService(language);
		if( service != null )
		{
			service.update(info, eventDetail, thread);
		}
		else
			thread.fireSuspendEvent(eventDetail);
	}
	
	
	
	// Ask the registered language specific thread service to update the state of a call stack frame if present, if not, just add it as SPD Stack Frame
	public int updateCallStackFrame(PSMDCallStack callStack, PSMDStackFrame modelFrame, int frameIndex, int callStackState, SPDThread thread)
	{
		// find the language specific thread service that services this frame
		String language = LanguageCategorizer.getInstance().getLanguage(modelFrame);
		ISPDThreadService service = SPDThreadServiceExtensionManager.getInstance().getService(language);
		if( service != null )
		{
			return service.updateCallStackFrame(callStack, modelFrame, frameIndex, callStackState, thread);
		}
		else
		{
			// Fallback when no service handles the frame's language: the frame is wrapped as an
			// SQL stack frame and appended to the thread's list, and callStackState comes back
			// unchanged.
			SPDStackFrame stackFrame = new SPDSQLStackFrame(thread, modelFrame);
			thread.getStackFrameList().add(stackFrame);
			SPDUtils.logText("SPDThread had stackframe added");
		}
		return callStackState;
	}
	
	
	// Ask every registered thread service to clean up.
	public void cleanup(SPDThread thread)
	{
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services )
		{
			service.cleanup(thread);
		}
	}
	
	
	// Ask every registered thread service to resume its threads.
	public void resumeThreads(SPDThread spdThread)
	{
		Collection<ISPDThreadService> serviceList = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : serviceList )
		{
			service.resumeThreads(spdThread);
		}
	}
	
	
	
	// Ask every registered thread service to process the routine configuration.
	 public void processRoutineConfiguration(ILaunchConfigurationWorkingCopy configuration, String projectName)
	 {
			// Every service sees the same working copy, in map iteration order, so a later service
			// can overwrite attributes set by an earlier one.
			Collection<ISPDThreadService> serviceList = SPDThreadServiceExtensionManager.getInstance().getAllServices();
			for(ISPDThreadService service : serviceList )
			{
				service.processRoutineConfiguration(configuration, projectName);
			}
	 }
	 

}
