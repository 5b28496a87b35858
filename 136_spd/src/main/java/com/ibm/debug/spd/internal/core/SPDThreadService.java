package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDCallStack;
import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ISPDThreadService;
import com.ibm.debug.spd.internal.services.SPDThreadServiceExtensionManager;

import java.util.Collection;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * SPD supports multiple languages.  For example, SQL PL, Java, and maybe others.
 * To help with this the SPD code is written to call the thread service when a core
 * function is called (e.g. SPDThread.resume() is called).  The thread service then
 * forwards that request to the appropriate language thread service which can
 * perform the necessary processing (if any).
 * 
 * e.g. When update is called on this object, that function forwards the call
 * to the correct implementation which is based on the type of the emitter
 * of the event.  Therefore, if the emitter for the EVD_SUSPEND_TARGET event is, say,
 * a Java program then the update call and all other calls to this thread service will
 * be forwarded to the correct Java thread service.  Another example, when cleanup
 * is called on this object, then the power of polymorphism will ensure that every 
 * appropriate cleanup is called so that support for multiple languages add no funcitional
 * dependences.
 * 
 * This class uses the SPDThreadServiceExtensionManager to obtain all of the possible
 * services and if one is found that answers to the language then the call is forwarded.
 *
 */
public class SPDThreadService implements ISPDThreadService
{
	
	//Singleton instance
	private static SPDThreadService instance = new SPDThreadService();
	
	/**
	 * A single instance is created eagerly, and the private constructor prevents others.
	 */
	public static SPDThreadService getInstance()
	{
		return instance;
	}
	private SPDThreadService()
	{
		//empty
	}
	
	/**
	 * A DebugException from one service stops the services after it from being terminated.
	 */
	@Override
	public void terminate(SPDThread thread) throws DebugException
	{
		// Lifecycle calls go to every registered service, since each one ignores threads it does
		// not own.
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services)
		{
			service.terminate(thread);
		}
	}

	@Override
	public void update(ConnectionModelInfo modelManager, int eventDetail, SPDThread thread)
	{
		// Event updates go only to the service for the thread's language.
		String language = LanguageCategorizer.getInstance().getLanguage(thread);
		ISPDThreadService service = SPDThreadServiceExtensionManager.getInstance().getService(language);
		
		if (service != null)
		{
			service.update(modelManager,eventDetail, thread);
		}
		else
		{
			// With no language service the suspend event is fired directly, so the thread still
			// appears suspended.
			thread.fireSuspendEvent(eventDetail);
		}
	}
	@Override
	public int updateCallStackFrame(PSMDCallStack frameListToChange, PSMDStackFrame modelStackFrame, int previousFrameDepth, int index, SPDThread thread)
	{
		// The language is taken from the model frame, not the thread, so a call stack can mix
		// languages.
		String language = LanguageCategorizer.getInstance().getLanguage(modelStackFrame);
		ISPDThreadService service = SPDThreadServiceExtensionManager.getInstance().getService(language);
		
		if (service != null)
		{
			return service.updateCallStackFrame(frameListToChange, modelStackFrame,previousFrameDepth, index, thread);
		}
		//No language service: add a plain SQL stack frame
		SPDStackFrame stackFrame = new SPDSQLStackFrame(thread, modelStackFrame);
		thread.getStackFrameList().add(stackFrame);
		SPDUtils.logText("SPDThread had stackframe added");
		// The fallback path adds one frame and leaves the index unchanged.
		return index;
	}

	@Override
	public void cleanup(SPDThread thread)
	{
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services)
		{
			service.cleanup(thread);
		}
	}

	@Override
	public void resumeThreads(SPDThread spdThread)
	{
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services)
		{
			service.resumeThreads(spdThread);
		}
	}

	@Override
	public void processRoutineConfiguration(ILaunchConfigurationWorkingCopy workingCopy, String routineConfigName)
	{
		Collection<ISPDThreadService> services = SPDThreadServiceExtensionManager.getInstance().getAllServices();
		for(ISPDThreadService service : services)
		{
			service.processRoutineConfiguration(workingCopy, routineConfigName);
		}
	}
}
