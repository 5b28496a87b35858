/*
 * Turns debug engine events into coverage-session actions, recording into the shared CCData. When
 * a process is added, it records program details, loads previous results, attaches a process
 * listener, and for an attached process registers items for already-loaded included modules.
 * Without enhanced coverage it also sets a module-load breakpoint for all modules and, optionally,
 * a stop at every entry point. It then adds the process to the launch and sends the configured
 * startup commands. Whenever the model is ready and a stop is pending, a background job resumes
 * execution, while errors may mark the session as failed.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebugEngineCommandLogResponseEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngineTerminatedEvent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ErrorOccurredEvent;
import com.ibm.debug.pdt.internal.core.model.IDebugEngineEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.MessageReceivedEvent;
import com.ibm.debug.pdt.internal.core.model.ModelStateReadyEvent;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ProcessAddedEvent;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;

public class CCDebugEngineEventListener implements IDebugEngineEventListener {
	
	/**
	 * Protected so that subclasses can use the same session data.
	 */
	protected CCData fData;

	public CCDebugEngineEventListener(CCData data) {
		
		fData = data;
	}

	/** The session data this listener records into. */
	public CCData getCCData() {
		return fData;
	}

	/**
	 * Steps run in order: mark terminated, fire TERMINATE, close the connection, stop EPDC
	 * dumping, remove the target. An IOException from close is logged and skips the last two
	 * steps.
	 */
	public void debugEngineTerminated(DebugEngineTerminatedEvent event) {
	
		 try {
			 fData.setTerminated(true);
			 DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[]{new DebugEvent(fData.getDebugTarget(), DebugEvent.TERMINATE)});
			event.getDebugEngine().getConnection().close();
			fData.getEngineSession().terminateEPDCDumping(fData.getDebugTarget());
			PDTCorePlugin.removeDebugTarget(fData.getDebugTarget());
        
		} catch (IOException e) {
			CCUtilities.log(e);
		}		
	}

	public void processAdded(ProcessAddedEvent event) {
		DebuggeeProcess process = event.getProcess();
		fData.setPgmName(process.getQualifiedName());
		fData.setAsync(process.getEngineSession().supportsAsync());
		fData.loadPrevResults();
		
		// The listener is attached before the existing modules are walked, so later module events
		// for this process reach it.
		process.addEventListener(getProcessEventListener());
			// An attached process may already have modules loaded; items for the included ones are
			// created here.
			if (process.isAttached()) {
				Module [] modules = process.getModules(false);
				for (Module module : modules) {
					if (CCData.isModuleIncluded(module.getName(), fData)) {
						ModuleCCItem mi = fData.addModuleItem(module);
						// In module-level mode only module items are kept, so parts are not added.
						if (!fData.isModuleLevel()) {
							Part [] parts = module.getParts(false);
							for (Part part : parts) {
								try {
									mi.add(part, fData);
								} catch (EngineConnectionException e) {
									// A lost engine connection ends processAdded at once, skipping
									// the breakpoints, launch registration and startup commands
									// below.
									return;
								}
							}
						}
					}
				}				
			}		
			
			if (!fData.supportsEnhancedCC()) {
			
			// The "*" pattern requests a stop on every module load; if the request fails, a
			// warning is logged and setup continues.
			if (isModuleLoadBreakpointSupported(process.getDebugEngine())) {
				try {
					process.setModuleLoadBreakpoint(true, "*", new OptionalBreakpointData(), //$NON-NLS-1$
						null, false);
				} catch (EngineRequestException e) {
					CCUtilities.log(IStatus.WARNING, "Debug engine does not support Module Load *");
				}
			}
			// Enable all entry points
			if (fData.isAutoEntryBreakpointEnabled()) {
				try {
					if (CCUtilities.fLogging)
						CCUtilities.log(IStatus.INFO, "Setting stop at all entry points");
					process.getDebugEngine().setAllEntryBreakpointsEnabled(true);
				} catch (EngineRequestException e) {
					CCUtilities.log(IStatus.WARNING, "Error setting stop at all entry points");
				}
			}		
		}
		
		ILaunch launch = fData.getDebugTarget().getLaunch();
		if (launch != null) {
			launch.addProcess(process);
		}
		
		// Each startup command is sent separately; a failing command is logged and the remaining
		// commands still run.
		if (fData.getEngineSession().supportsCommandLog()) {
			String configStartupCommandList = fData.getStartupCommands();
			for (String command : CCUtilities.getCommands(configStartupCommandList)) {
				try {
					process.getDebugEngine().commandLog(command, false, false);
				} catch (EngineRequestException e) {
					CCUtilities.log(IStatus.WARNING, "Command [" + command + "] failed", e);
				}
			}
		}
	}

	/**
	 * Hook for subclasses to turn off the module-load breakpoint; here it is always on.
	 */
	protected boolean isModuleLoadBreakpointSupported(DebugEngine debugEngine) {
		return true;
	}

	protected IProcessEventListener getProcessEventListener() {
		return new CCProcessEventListener(fData);
	}

	/**
	 * The message is stored even when errors are ignored. Only when errors are not ignored does a
	 * session-ending return code flag a session error.
	 */
	public void errorOccurred(ErrorOccurredEvent event) {		
		String description = (event.getRequest() == null) ? "unknown" : event.getRequest().getDescription(); //$NON-NLS-1$
		CCUtilities.log(IStatus.WARNING, String.format("Request %s rc = %d msg = %s", //$NON-NLS-1$
				description, 
				event.getReturnCode(),
				event.getMessage()));
		fData.setSessionMessage(event.getMessage());
		if (fData.isIgnoreError()) return;
		if (fData.isSessionEndingRC(event.getReturnCode())) {
			fData.setSessionError();
		}
	}

	public void modelStateChanged(ModelStateReadyEvent event) {
		// Copied into finals so that the job, which runs later on another thread, sees the values
		// from this event.
		final ProcessStopInfo stopInfo = fData.getRunnable();
		final boolean async = fData.isAsync();
		if (stopInfo != null) {
			
			// resume the process in the background
			Job job = new Job(Labels.CCDebugEngineEventListener_job_name) {				
			    // Re-checks termination, because the program may have ended between scheduling and
			    // running.
			    protected IStatus run(IProgressMonitor monitor) {
			    	if (isTerminated(event.getDebugEngine())) {
						return Status.CANCEL_STATUS;
					}
			    				    	
			        DebuggeeProcess process = event.getDebugEngine().getProcess();
			        // In async mode only the stopping thread is resumed (runException if an
			        // exception stopped it); otherwise the whole process is run with the exception
			        // flag.
			        if (async) {
			            DebuggeeThread thread = process.getThread(stopInfo.getStoppingThreadId());
			            try {
			            	if (stopInfo.isStoppedByException()) {
								thread.runException();
							} else {
								thread.resume();
							}
			            } 
			            catch (DebugException e) {
			            	CCUtilities.log(e);
			            }
			            catch (EngineRequestException e) {
			            	CCUtilities.log(e);
			            }
			        } 
			        else {
			            try {
			                process.run(stopInfo.isStoppedByException());
			            } catch (EngineConnectionException e) {
			            	// A lost connection cancels the job instead of reporting OK; request
			            	// errors are only logged.
			            	return Status.CANCEL_STATUS;
			            } catch (EngineRequestException e) {
			            	CCUtilities.log(e);
			            }
			        }
			        return Status.OK_STATUS;
			    }
			};
			// A system job is hidden from the progress UI.
			job.setSystem (true);
			job.schedule();
		}
	}
	
	/**
	 * Counts as terminated if the engine is terminating, it has no process, or that process has
	 * terminated.
	 */
	protected boolean isTerminated(DebugEngine debugEngine) {
		if (debugEngine.isProgramTerminating()) {
		   return true;
		}
		DebuggeeProcess process = debugEngine.getProcess();
		if (process == null || process.isTerminated()) {
			return true;
		}
		return false;
	} 

	// currently unused events
	public void messageReceived(MessageReceivedEvent event) {
	}

	public void commandLogResponse(DebugEngineCommandLogResponseEvent event) {
	}

}
