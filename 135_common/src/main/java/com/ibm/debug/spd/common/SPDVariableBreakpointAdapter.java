package com.ibm.debug.spd.common;

import com.ibm.debug.spd.common.syn.SPDSynBreakpoint;
import com.ibm.debug.spd.common.syn.SPDSynVariableBreakpoint;

import org.eclipse.core.runtime.CoreException;

/**
 * A variable breakpoint kept in the synchronized breakpoints model, seen as an
 * SPDVariableBreakpoint so it can be sent with the others. It has no marker: the variable name,
 * routine id and enablement come from the stored breakpoint.
 */
public class SPDVariableBreakpointAdapter extends SPDVariableBreakpoint {

	private SPDSynBreakpoint fSynBreakpoint;

	public SPDVariableBreakpointAdapter(SPDSynBreakpoint synBreakpoint) {
		super();
		fSynBreakpoint = synBreakpoint;
	}

	public SPDSynBreakpoint getSynBreakpoint() {
		return fSynBreakpoint;
	}

	public String getVariableName() throws CoreException {
		if (fSynBreakpoint instanceof SPDSynVariableBreakpoint) {
			return ((SPDSynVariableBreakpoint) fSynBreakpoint).getVarName();
		}
		return ""; //$NON-NLS-1$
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
