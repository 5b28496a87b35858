package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionEnd;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCollectionStart;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventError;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.BreakpointAddedEvent;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ExpressionAddedEvent;
import com.ibm.debug.pdt.internal.core.model.IProcessCCEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleAddedEvent;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ProcessDetachedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEndedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmError;
import com.ibm.debug.pdt.internal.core.model.ProcessCCEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessPgmOutput;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessTraceEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugException;

/**
 * Drives a coverage session from process events. Creating the listener announces collection start
 * before any process event is handled.
 */
public class CCProcessEventListener implements IProcessEventListener, IProcessCCEventListener {

	protected CCData fData;

	public CCProcessEventListener(CCData data) {
		fData = data;

		CCEventCollectionStart event = new CCEventCollectionStart(fData);
		CCEventManager.getInstance().notify(event);
	}

	@Override
	public void moduleAdded(ModuleAddedEvent event) {

		String moduleName = event.getModule().getName();

		// Excluded modules never get a module item.
		if (CCData.isModuleExcluded(moduleName)) {
			return;
		}

		fData.addModuleItem(event.getModule());
	}

	@Override
	public void breakpointAdded(BreakpointAddedEvent event) {

		// Breakpoints that arrive while the program is terminating are ignored.
		if (event.getBreakpoint().getDebugEngine().isProgramTerminating()) {
			return;
		}

		Breakpoint bkpt = event.getBreakpoint();

		if (!(bkpt instanceof LocationBreakpoint)) {

			// Only location breakpoints and module load breakpoints are expected
			// for code coverage; anything else is logged.
			if (!(bkpt instanceof ModuleLoadBreakpoint)) {
				CCUtilities.log(IStatus.WARNING, "Unexpected breakpoint type added: " + bkpt.getClass().getSimpleName()); //$NON-NLS-1$
			}

			return;
		}

		// Get the line number of where the added breakpoint is corresponding
		// to an executable line
		int lineNumber = ((LocationBreakpoint) bkpt).getLineNumber(fData.getViewInfo());

		FunctionCCItem functionItem = null;

		// Process entry breakpoints and set line breakpoints in the function for the
		// line number
		if (bkpt instanceof EntryBreakpoint) {
			// Process the entry breakpoint
			functionItem = CCUtilities.getFunctionItem((EntryBreakpoint) bkpt, fData);

			try {
				functionItem.breakpointSet(lineNumber);
			} catch (EngineConnectionException e) {
				// A lost engine connection ends handling of this breakpoint without logging.
				return;
			}

			if (CCUtilities.fLogging) {
				CCUtilities.log(String.format("Added %1$s id:%2$d line=%3$d function=%4$s", //$NON-NLS-1$
						bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber, functionItem.getName()));
			}
		} else if (CCUtilities.fLogging) {
			CCUtilities.log(String.format("Added %1$s id:%2$d line=%3$d", //$NON-NLS-1$
					bkpt.getClass().getSimpleName(), bkpt.getId(), lineNumber));
		}
	}

	@Override
	public void processStopped(ProcessStoppedEvent event) {

		// Only process the stopped event on single threaded mode
		if (!fData.isAsync()) {

			DebuggeeThread thread = event.getProcess().getThread(event.getStoppingThreadId());
			try {
				CCUtilities.processStop(fData, thread, event.getProcessStopInfo());
			} catch (EngineConnectionException e) {
				return;
			}
		}
	}

	@Override
	public void expressionAdded(ExpressionAddedEvent event) {
		// Not used
	}

	@Override
	public void processDetached(ProcessDetachedEvent event) {
		handleProcessEnded(event);
	}

	@Override
	public void processEnded(ProcessEndedEvent event) {
		handleProcessEnded(event);
	}

	@Override
	public void programError(ProcessPgmError event) {
		// Not used
	}

	@Override
	public void programOutput(ProcessPgmOutput event) {
		// Not used
	}

	@Override
	public void threadAdded(ThreadAddedEvent event) {
		// Thread listeners are attached only in async mode, matching the check in processStopped.
		if (fData.isAsync()) {
			event.getThread().addEventListener(new CCThreadEventListener(fData));
		}
	}

	/**
	 * The executable and hit lines the engine sends with its replies go to addLines.
	 */
	public void codeCoverageData(ProcessCCEvent event) {
		addLines(event.getExecutableLines(), event.getHitLines());
	}

	public void traceData(ProcessTraceEvent event) {
	}

	/**
	 * Lines reported by the engine while the program runs; a session that keeps a line-level result
	 * (dynamic coverage) records them.
	 */
	public void addLines(EStdNumberList[] executableLines, EStdNumberList[] hitLines) {
	}

	/*
	 * An event that ends the code coverage session
	 */
	protected void handleProcessEnded(ProcessEvent event) {

		if (CCUtilities.fTiming) {
			CCUtilities.logTiming("Code coverage from engine ended.", fData); //$NON-NLS-1$
		}

		// Terminate failures are only logged, so the results are still exported below.
		try {
			// Process end fully
			event.getProcess().fireTerminateEvent();

			DebugEngine engine = event.getProcess().getDebugEngine();
			engine.terminate();
		} catch (DebugException e) {
			if (CCUtilities.fLogging) {
				CCUtilities.log(e);
			}
		}

		// On a session error or empty results, the results directory is deleted and an error event
		// is sent instead of the collection end event.
		if (fData.isSessionError()) {
			CCEventManager.getInstance().notify(new CCEventError(fData, fData.getSessionMessage()));

			// Remove the directory created
			removeResultDirectory(fData.getResultsPath(false));

			return;
		} else if (isResultsEmpty()) {
			System.out.println(Messages.CRRDG7033);

			// Remove the directory created
			removeResultDirectory(fData.getResultsPath(false));

			CCEventManager.getInstance().notify(new CCEventError(fData, Messages.CRRDG7033));
			return;
		}

		File[] dataFiles = null;

		// The module list must be processed before export. Any failure is logged and leaves
		// dataFiles null.
		try {
			if (CCUtilities.fTiming) {
				CCUtilities.logTiming("Export results started.", fData); //$NON-NLS-1$
			}

			dataFiles = exportResults();

			if (CCUtilities.fTiming) {
				CCUtilities.logTiming("Export results complete.", fData); //$NON-NLS-1$
			}
		} catch (Exception e) {
			CCUtilities.log(e);
		}

		if (CCUtilities.fTiming) {
			CCUtilities.logTiming("Code coverage complete.", fData); //$NON-NLS-1$
		}

		// Sent on every non-error path, with null files if export failed.
		CCEventManager.getInstance().notify(new CCEventCollectionEnd(fData, dataFiles));
	}

	/** Whether the session collected nothing. */
	protected boolean isResultsEmpty() {
		return fData.getCurrentResults().isEmpty();
	}

	/** Writes the results of the session; returns its data files, the coverage data first. */
	protected File[] exportResults() throws Exception {
		// Complete the processing of the results
		fData.getCurrentResults().processModuleList(fData);

		// Export the results
		return CCCurrentResults.exportResults(fData);
	}

	/**
	 * A null path or a folder that doesn't exist is left alone.
	 */
	protected void removeResultDirectory(IPath resultsPath) {

		// Remove directory if it was created for error results
		if (resultsPath != null) {
			File resultFolder = resultsPath.toFile();

			if (resultFolder.exists()) {
				CCUtilities.deleteDirectory(resultFolder);
			}
		}
	}
}
