package com.ibm.debug.pdt.codecoverage.internal.ui.dcc.model;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExporterFactory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCProcessEventListener;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventCoverageChange;
import com.ibm.debug.pdt.codecoverage.internal.core.events.CCEventManager;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.DCCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.dcc.Messages;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.ProcessEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessStoppedEvent;
import com.ibm.debug.pdt.internal.core.model.ThreadAddedEvent;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.debug.core.model.IDebugTarget;

public class DCCProcessEventListener extends CCProcessEventListener {
	/**
	 * {@link DCCProcessEventListener} is to get notified of process events from the debug engine
	 * 
	 * @param data {@link CCData} to which this listener is attached
	 */
	public DCCProcessEventListener(CCData data) {
		super(data);
	}
	
	@Override
	public void processStopped(ProcessStoppedEvent event) {
	}

	/**
	 * The process has ended, so add the completion message to the results
	 * and remove the debug target from the DCC controller
	 */
	@Override
	protected void handleProcessEnded(ProcessEvent event) {
		// Results may be null, and then no completion message is recorded. The message is added
		// before the base class handles the end of the process.
		if (fData.getResults() != null) {
			fData.getResults().addMessage(Messages.CRRDG9201, new String[0]);
		}
		
		super.handleProcessEnded(event);
		
		// clear the debug target from the DCC controller
		IDebugTarget dtarget = event.getProcess().getDebugTarget();
		// Only a PDTDebugTarget is removed from the DCC controller. Other targets are skipped, and
		// so is null, because instanceof is false for null.
		if (dtarget instanceof PDTDebugTarget) {
			DCCUtilities.getInstance().removeCCDebugTarget((PDTDebugTarget)dtarget);
		}
	}
	
	@Override
	public void threadAdded(ThreadAddedEvent event) {
	}

	/**
	 * Dynamic coverage keeps its lines in the line-level result, which is empty without files.
	 */
	@Override
	protected boolean isResultsEmpty() {
		return fData.getResults().getFiles().length == 0;
	}

	/**
	 * The line-level result is written as a result file (.cczip) beside the sessions' results
	 * folders, where the results view lists it and the launch history leaves it alone. The result
	 * file holds the sources, so the session's folder, where they were kept, goes.
	 */
	@Override
	protected File[] exportResults() throws Exception {
		File resultFile = fData.getResultsPath(false).removeLastSegments(1).append(fData.getResultsName()).addFileExtension("cczip").toFile(); //$NON-NLS-1$
		CCExporterFactory.getInstance().getExporter("CCRESULT").exportResult(fData.getResults(), null, resultFile.getPath(), false); //$NON-NLS-1$
		removeResultDirectory(fData.getResultsPath(false));
		return new File[] { resultFile };
	}

	@Override
	public void addLines(EStdNumberList[] executableLines, EStdNumberList[] hitLines) {
		// A set, so a file named in several entries or in both arrays appears only once in the
		// change event.
		Set<ICCFile> changedFiles = new HashSet<ICCFile>();
		
		// Walk through the total executable lines
		for (EStdNumberList line : executableLines) {
			// Entries with no matching file are skipped without logging.
			ICCImportFile ccfile = fData.getCCFile(line);
			if (ccfile != null) {
				try {
					ccfile.addLines(CCImportUtilities.getLines(line.getLinesAttribute()));
					changedFiles.add(ccfile);
				}
				catch (CCImportException ie) {
					CCUtilities.log(ie);
				}
			}
		}
		
		// Walk through the hit counts
		for (EStdNumberList line : hitLines) {
			ICCImportFile ccfile = fData.getCCFile(line);
			if (ccfile != null) {
				try {
					// Hits are credited to the data's current test case ID, which is read again
					// for each entry.
					int testcaseId = fData.getTestCaseID();
					ccfile.addHitLines(testcaseId, CCImportUtilities.getLines(line.getLinesAttribute()));
					changedFiles.add(ccfile);
				}
				catch (CCImportException ie) {
					CCUtilities.log(ie);
				}
			}
		}
		
		/*
		 * Fire off the file changes
		 */
		if (!changedFiles.isEmpty()) {
			CCEventManager.getInstance().notify(new CCEventCoverageChange(fData, changedFiles.toArray(new ICCFile[changedFiles.size()])));
		}
	}
}
