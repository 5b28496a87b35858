/*
 * Turns the coverage data that an enhanced debug engine sends with its replies into the session's
 * items. The outer listener switches off module load breakpoints and hands out a process listener.
 * That listener's codeCoverageData callback finds each reported part and view file through
 * findFileItem, loads executable lines, flow points and hit lines into the file items, and marks
 * functions hit by flow point id. All lookups go through the results held by the shared CCData.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FileCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.ModuleCCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.IProcessCCEventListener;
import com.ibm.debug.pdt.internal.core.model.IProcessEventListener;
import com.ibm.debug.pdt.internal.core.model.ProcessCCEvent;
import com.ibm.debug.pdt.internal.core.model.ProcessTraceEvent;
import com.ibm.debug.pdt.internal.epdc.EStdFileFlowPoints;
import com.ibm.debug.pdt.internal.epdc.EStdFlowPointsHit;
import com.ibm.debug.pdt.internal.epdc.EStdNumberList;

/**
 * Drives an enhanced coverage session: the engine itself reports executable lines, flow points and
 * hits with its replies, so no module load or entry breakpoints are set.
 */
public class CCEnhancedDebugEngineEventListener extends CCDebugEngineEventListener {

	public CCEnhancedDebugEngineEventListener(CCData data) {
		super(data);
	}

	/**
	 * Returning false for every engine keeps the base listener from setting module load
	 * breakpoints, since the engine's replies carry the coverage instead.
	 */
	@Override
	protected boolean isModuleLoadBreakpointSupported(DebugEngine debugEngine) {
		return false;
	}

	@Override
	protected IProcessEventListener getProcessEventListener() {
		// Each call creates a new listener bound to the same session data.
		return new EnhancedProcessEventListener(fData);
	}

	/**
	 * The file item of a part's view file, or null when the part or file has no item.
	 */
	static FileECCItem findFileItem(CCData data, int partId, int viewFileId) {
		// The search stops at the first module that has a part with this id; if that part lacks
		// the view file, or its item is not an enhanced file item, null is returned without
		// looking at later modules.
		for (ModuleCCItem module : data.getCurrentResults().getModules()) {
			PartCCItem part = module.getPartItem(partId);
			if (part != null) {
				FileCCItem file = part.getFileItem(viewFileId);
				return (file instanceof FileECCItem) ? (FileECCItem) file : null;
			}
		}
		return null;
	}

	/**
	 * Process listener that also takes the coverage data the engine sends.
	 */
	static class EnhancedProcessEventListener extends CCProcessEventListener implements IProcessCCEventListener {

		private final CCData fCCData;

		EnhancedProcessEventListener(CCData data) {
			super(data);
			fCCData = data;
		}

		/**
		 * Executable lines and flow points are loaded before the hit lines and flow point hits of
		 * the same event, and entries whose part or file has no enhanced item are skipped.
		 */
		public void codeCoverageData(ProcessCCEvent event) {
			for (EStdNumberList lines : event.getExecutableLines()) {
				FileECCItem file = findFileItem(fCCData, lines.getPartId(), lines.getViewFileId());
				if (file != null) {
					file.loadLines(lines.getLinesAttribute());
				}
			}
			for (EStdFileFlowPoints flowPoints : event.getFlowPoints()) {
				FileECCItem file = findFileItem(fCCData, flowPoints.getPartId(), flowPoints.getViewFileId());
				if (file != null) {
					file.loadFlowPoints(flowPoints.getFlowPoints());
				}
			}
			for (EStdNumberList lines : event.getHitLines()) {
				FileECCItem file = findFileItem(fCCData, lines.getPartId(), lines.getViewFileId());
				if (file != null) {
					file.loadHitLines(lines.getLinesAttribute());
				}
			}
			for (EStdFlowPointsHit hits : event.getFlowPointsHit()) {
				// Each id is looked up as a function item, and ids with no item are ignored.
				for (int id : hits.getFlowPointsHit()) {
					FunctionCCItem function = fCCData.getFunctionItem(id);
					if (function != null) {
						function.setHit();
					}
				}
			}
		}

		/**
		 * Trace events add nothing to the coverage results.
		 */
		public void traceData(ProcessTraceEvent event) {
		}
	}
}
