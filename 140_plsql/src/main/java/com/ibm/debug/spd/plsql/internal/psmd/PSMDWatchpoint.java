package com.ibm.debug.spd.plsql.internal.psmd;

/**
 * Represents a PSMD breakpoint for watched variable.
 * It has the attributes of generic PSMD breakpoint and
 * additionally it has variable Id of the watched variable.
 */
public class PSMDWatchpoint extends PSMDBreakpoint{
	private String fVid;

	/**
	 * state is handed to PSMDBreakpoint unchanged. vid identifies the watched variable, as in the
	 * vid attribute of VarDefine.
	 */
	public PSMDWatchpoint(String rid, Boolean state, String vid) {
		super(rid, state);
		fVid = vid;
	}
	
	/**
	 * Returns variable Id of the watched variable
	 * @return variable Id
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set the variableId of the variable that is being watched
	 * @param vid is the variable Id
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
}
