/*
 * Wraps an engine-reported watchpoint record held in _epdcBkp, exposing its expression, address,
 * byte count and source names through direct delegation. modify turns a new expression, byte count
 * and optional data into a watchpoint request that reuses the existing breakpoint id and sends it
 * to the debug engine. restore re-creates the watchpoint on a target process through
 * setWatchpoint, passing the stored context, names and address. Both paths first check engine
 * session capabilities and refuse when the engine lacks them.
 */
package com.ibm.debug.pdt.internal.core.model;

import com.ibm.debug.pdt.internal.core.OptionalBreakpointData;
import com.ibm.debug.pdt.internal.epdc.ECPBreakpoint;
import com.ibm.debug.pdt.internal.epdc.EEveryClause;
import com.ibm.debug.pdt.internal.epdc.EPDC_Request;
import com.ibm.debug.pdt.internal.epdc.EReqBreakpointWatchpoint;
import com.ibm.debug.pdt.internal.epdc.EStdEnhancedWatchBPData;
import com.ibm.debug.pdt.internal.epdc.EStdExpression2;
import com.ibm.debug.pdt.internal.epdc.EStdView;
import com.ibm.debug.pdt.internal.epdc.EStdWatchBPData;

import java.util.Map;

public class Watchpoint extends EventBreakpoint {

	private static final long serialVersionUID = 20050525L;

	Watchpoint() {
		super();
	}

	public Watchpoint(DebuggeeProcess owningProcess, ECPBreakpoint epdcBkp, Map<Integer, Object> properties) {
		super(owningProcess, epdcBkp, properties);
	}

	public String getExpression() {
		return _epdcBkp.getEntryName();
	}
	
	public String getFileName() {
		return _epdcBkp.getFileName();
	}
	
	public String getModuleName() {
		return _epdcBkp.getModuleName();
	}
	
	public String getPartName() {
		return _epdcBkp.getPartName();
	}
	
	public Location getOriginalLocation() {
		EStdView epdcLocation = _epdcBkp.getOriginalLocation();
		
		// A location the process cannot build is reported as null rather than as an exception.
		try {
			return new Location(getProcess(), epdcLocation);
		} catch (LocationConstructionException excp) {
		}
		return null;		
	}
	
	/**
	 * The context lives in whichever watch data type the engine sent; any other event data yields
	 * null.
	 */
	private EStdView getContext() {
		if (_epdcBkp.getEventBPData() instanceof EStdWatchBPData) {
			return ((EStdWatchBPData)_epdcBkp.getEventBPData()).getContext();
		} else if (_epdcBkp.getEventBPData() instanceof EStdEnhancedWatchBPData) {
			return ((EStdEnhancedWatchBPData)_epdcBkp.getEventBPData()).getContext();
		}else {
			return null;
		}
	}
	
	@Override
	public String getAddress() {
		return _epdcBkp.getAddress();
	}

	public int getByteCount() {
		return _epdcBkp.getByteCount();
	}

	public void modify(String expr, int byteCount, OptionalBreakpointData optData) throws EngineRequestException { 

        // Checked before anything is built, so an unsupported engine, a read-only breakpoint or
        // unsupported optional data leaves the breakpoint untouched.
        if ((!getEngineSession().supportsModifyingBreakpoints()) || (isReadOnly()) ||
        	(!optData.areAllOptionalDataSupported(getEngineSession()))) {
    		throw new EngineRequestUnsupportedException();
        }

		short attributes = getRequestAttributes();
		// Sync stop control bits are merged into the breakpoint's own request attributes, not
		// substituted for them.
		attributes |= optData.getSyncStopControlAttribute();	
        EEveryClause everyClause = optData.getEEveryClause();

        // Determine if we can handle the address change for a conditional breakpoint. 
        // If not, we change the breakpoint address without changing the breakpoint's condition.
		EStdExpression2 condExpr = null;
		if (getEngineSession().supportsChgAddrContionalBkp()) {
			condExpr = optData.getEStdExpression2(EStdView.EMPTY_VIEW, getEngineSession());
		}
		
		// The new data carries an empty view as its context; module, part and file names are
		// copied from the current breakpoint below.
		EStdWatchBPData bkpData = new EStdWatchBPData(expr, byteCount, EStdView.EMPTY_VIEW, getEngineSession());
		
		// set the address to be restored to the original address
		bkpData.setRestoreAddress(_epdcBkp.getAddress());
		
		bkpData.setConditionalExpr(condExpr); 
		bkpData.setAction(optData.getBreakpointAction());	
		bkpData.setModuleName(getModuleName());
		bkpData.setPartName(getPartName());
		bkpData.setFileName(getFileName());
		
	    // Passing the current id makes this a change to this breakpoint; the user label goes along
	    // as a request property.
	    EReqBreakpointWatchpoint request = new EReqBreakpointWatchpoint(_epdcBkp.getId(), attributes, everyClause, optData.getThreadId(), bkpData, getEngineSession());
		request.putProperty(new EPDC_Request.EProperty(6,  optData.getUserLabel()));			
		getDebugEngine().processRequest(request);
	}
	
	@Override
	boolean restore(DebuggeeProcess targetProcess) {
		return restore(targetProcess, getWorkingSetName());
	}
	
	/**
	 * Returns true only if setWatchpoint completes; an unsupported engine or an
	 * EngineRequestException gives false.
	 */
	boolean restore(DebuggeeProcess targetProcess, Object ws) {
		if (!(targetProcess.getEngineSession().supportsChangeAddrBreakpoints())) {
			// engine does not support changing breakpoint addresses
			return false;
		} else {
			// use setWatchpoint logic to restore the watch point
			try {
				// Enablement, expression, byte count and optional data are all taken from this
				// watchpoint.
				targetProcess.setWatchpoint(true, isEnabled(), getExpression(), getByteCount(), new OptionalBreakpointData(this), null, getContext(), getFileName(), getModuleName(), getPartName(), _epdcBkp.getAddress()); 
				
				return true;
			} catch (EngineRequestException eerExcp) {				
			}
		}
		return false;
	}


	@Override
	protected void doCleanupDetails() {
	}

}
