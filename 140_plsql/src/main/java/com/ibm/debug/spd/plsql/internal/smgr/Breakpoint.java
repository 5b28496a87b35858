/*
 * Holds one debugger breakpoint, either on a source line or on a variable, with its id, state
 * string, hit mode and hit count. The constructor used fixes the type, and composeAddBreakPt
 * encodes the breakpoint through the matching PSMDMgrComposer call; ClientRoutine treats state "1"
 * as enabled.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

public class Breakpoint {

	public static final int BREAKPT_LINE = 0;
	public static final int BREAKPT_VAR  = 4;
	
	protected String mBId;
	protected int mType;
	protected String mState;
	protected int mLine;
	protected String mVId;
	protected String mVarName;
	protected String mHitMode;
	protected int mHitCount;
	
	public Breakpoint(String bid, int line, String state, String hitMode, int hitCount) {
		mBId = bid;
		mType = BREAKPT_LINE;
		mState = state;
		mLine = line;	
		mHitMode = hitMode;
		mHitCount = hitCount;
		mVId = null;
		mVarName = null;
	}
	
	public Breakpoint(String bid, String vName, String vid, String state, String hitMode, int hitCount) {
		mBId = bid;
		mType = BREAKPT_VAR;
		mState = state;
		// Variable breakpoints carry no line, marked by -1.
		mLine = -1;
		mHitMode = hitMode;
		mHitCount = hitCount;
		mVId = vid;
		mVarName = vName;
	}

	public String getBId() {
		return mBId;
	}
	
	public void setState(String newst) {
		mState = newst;
	}
	
	public byte[] composeAddBreakPt() {
		if (mType == BREAKPT_LINE)
			return PSMDMgrComposer.composeAddLineBreakPt(mBId, mState, mLine, mHitMode, mHitCount);
		else
			return PSMDMgrComposer.composeAddVarBreakPt(mBId, mState, mVId, mVarName, mHitMode, mHitCount);
	}
}
