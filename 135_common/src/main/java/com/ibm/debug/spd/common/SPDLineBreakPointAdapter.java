package com.ibm.debug.spd.common;

import com.ibm.debug.spd.common.syn.SPDSynLineBreakpoint;

import org.eclipse.core.runtime.CoreException;

/**
 * A line breakpoint kept in the synchronized breakpoints model (for a routine that is not open in
 * this workspace), seen as an SPDLineBreakpoint so it can be sent with the others. It has no
 * marker: the line, routine id and enablement come from the stored breakpoint.
 */
public class SPDLineBreakPointAdapter extends SPDLineBreakpoint {

	private SPDSynLineBreakpoint fSynBreakpoint;

	public SPDLineBreakPointAdapter(SPDSynLineBreakpoint synBreakpoint) {
		super();
		fSynBreakpoint = synBreakpoint;
	}

	public SPDSynLineBreakpoint getSynBreakpoint() {
		return fSynBreakpoint;
	}

	/**
	 * @return the stored line number, or -1 when it is not a number
	 */
	public int getLineNumber() throws CoreException {
		try {
			return Integer.parseInt(fSynBreakpoint.getLineNumber().trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public boolean isEnabled() throws CoreException {
		return fSynBreakpoint.isEnabled();
	}

	public void setEnabled(boolean enabled) throws CoreException {
		fSynBreakpoint.setEnabled(enabled);
	}

	public String getRid() {
		return fSynBreakpoint.getRid();
	}

	public void setRid(String rid) {
		fSynBreakpoint.setRid(rid);
	}
}
