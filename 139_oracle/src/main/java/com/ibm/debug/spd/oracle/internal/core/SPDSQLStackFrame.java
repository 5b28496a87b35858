/*
 * Models one frame of a suspended SQL routine in the Eclipse debug model, built from a PSMD model
 * frame or from a string sent by the debug server. Queries and commands for stepping, resuming and
 * terminating go to the parent SPDThread. Variables are fetched lazily: getVariables reads the
 * routine's parsed variable list, which is cached on the SPDDebugTarget, sends one "var" request
 * per variable, and polls the target's shared value table until each value arrives. Each
 * initialize call moves the current variable maps into "old" slots, so getCorrespondingVariable
 * and findMatchingDiagnosticVariable can carry values across focus changes.
 */
package com.ibm.debug.spd.oracle.internal.core;

import com.ibm.db.parsers.util.plsql.PLSQLParsedVariables;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDDiagnosticVariable;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDRoutine;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.oracle.internal.psmd.PSMDVariable;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegisterGroup;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxy;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IModelProxyFactory;
import org.eclipse.debug.internal.ui.viewers.model.provisional.IPresentationContext;

/**
 * This class models a stack frame associated with SQL debugging.
 */
public class SPDSQLStackFrame extends SPDStackFrame implements
		IModelProxyFactory {
	/**
	 * The backing model frame, replaced by each initialize call. It supplies the file name,
	 * connection, routine and frame ids, and the line used when fLineNumber is -1.
	 */
	private PSMDStackFrame fPSMDStackFrame;

	private PSMDRoutine fRoutine = null;

	private IVariable[] fVariables = null;

	/**
	 * The current vid-to-variable map, filled through getCorrespondingVariable. The old map below
	 * is the one from before the last initialize and is consulted only to reuse variables.
	 */
	private Hashtable<String, SPDVariable> fVariablesHash = null;

	private Hashtable<String, SPDVariable> fVariablesHashOld = null;

	/**
	 * Cached line number; -1 means the next getLineNumber call must reread it from
	 * fPSMDStackFrame.
	 */
	private int fLineNumber = -1;

	private SPDThread fThread;

	private SPDDebugTarget fDebugTarget;

	private String fName;

	private int fPC;

	/**
	 * The line taken from the string form. It is used in variable ids and in equals, and unlike
	 * fLineNumber it is never reset by setLineNumber or initialize(PSMDStackFrame).
	 */
	private int fMyLineNum;

	private String fFileName;

	private int fId;

	/**
	 * The routine name, plus "." and the entry point when one is given. It is the key for the
	 * parsed-variable cache on the debug target.
	 */
	private String fFullRtName;

	ILaunchConfiguration fConfiguration;

	private String fEntryPoint = null;

	private Routine rt;

	/**
	 * This constructor leaves fDebugTarget and fId unset. getVariables fills fDebugTarget from
	 * getDebugTarget when it needs it, and fId stays 0, so getIdentifier and hashCode return 0.
	 */
	public SPDSQLStackFrame(IDebugElement parent, PSMDStackFrame modelFrame) {
		super(parent, parent.getDebugTarget());
		fConfiguration = parent.getDebugTarget().getLaunch()
				.getLaunchConfiguration();
		initialize(modelFrame);
	}

	public SPDSQLStackFrame(IDebugElement parent, String data, int id) {
		super(parent, parent.getDebugTarget());
		fId = id;
		// The parent must be an SPDThread and its target an SPDDebugTarget, or these casts throw
		// ClassCastException.
		fThread = (SPDThread) parent;
		fDebugTarget = (SPDDebugTarget) parent.getDebugTarget();
		fConfiguration = fDebugTarget.getLaunch().getLaunchConfiguration();
		com.ibm.debug.spd.internal.core.SPDUtils.println("in SPDSQLStackFrame construct = " + data);
		initialize(data);
	}

	public void initialize(String data) {
		try {
			fVariablesHashOld = fVariablesHash;
			// The new map's capacity is the larger of 10 and the old map's size: 25 old entries
			// give 25, and 4 give 10.
			int hashSize = 10;
			if (fVariablesHashOld != null) {
				int oldSize = fVariablesHashOld.size();
				if (oldSize > hashSize)
					hashSize = oldSize;
			}
			fVariablesHash = new Hashtable<String, SPDVariable>(hashSize);
			fVariables = null;
			fDiagnosticVariablesOld = fDiagnosticVariables;
			// data is "pc|name[|entryPoint]"
			String[] strings = data.split("\\|");
			// For "12|PKG|PROC" this gives fName "PKG", fEntryPoint "PROC" and fFullRtName
			// "PKG.PROC". For "7|MYPROC" the full name is just "MYPROC". Any field count other
			// than three takes the else branch.
			fName = strings[1];
			if (strings.length == 3) {
				fEntryPoint = strings[2];
				fFullRtName = fName + "." + fEntryPoint;
			} else {
				fEntryPoint = null;
				fFullRtName = fName;
			}

			// When there is an entry point, only that part is looked up, not the dotted name. A
			// null result leaves fFileName unchanged.
			if (fEntryPoint != null)
				rt = findRoutine(fEntryPoint);
			else
				rt = findRoutine(fFullRtName);
			if (rt != null)
				fFileName = com.ibm.debug.spd.internal.core.DB2ToolingUtils.getFileName(rt);
			com.ibm.debug.spd.internal.core.SPDUtils.println("SPDSQLStackFrame: fFileName is " + fFileName);
			String pc = strings[0];
			fPSMDStackFrame = new PSMDStackFrame("", pc, fFileName, fId
					+ "");
			// fPC, fMyLineNum and fLineNumber all take the pc value, so getLineNumber returns it
			// without asking the model frame.
			fPC = Integer.parseInt(pc);
			fMyLineNum = fPC;
			fLineNumber = fPC;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getSourceName() {
		com.ibm.debug.spd.internal.core.SPDUtils.println("SPDSQLStackFrame.getSourceName");
		return fFileName;
	}

	public void initialize(PSMDStackFrame frame) {
		int oldLine = -1;
		if (fPSMDStackFrame != null) {
			oldLine = fPSMDStackFrame.getLine();
		}
		// A frame that reports line -1 takes the previous frame's line, or 1 if there was none, so
		// this path never leaves -1 as the line.
		if (frame.getLine() == -1) {
			if (oldLine != -1)
				frame.setLine(oldLine);
			else
				frame.setLine(1);
		}
		fPSMDStackFrame = frame;
		fVariablesHashOld = fVariablesHash;
		int hashSize = 10;
		if (fVariablesHashOld != null) {
			int oldSize = fVariablesHashOld.size();
			if (oldSize > hashSize)
				hashSize = oldSize;
		}
		fVariablesHash = new Hashtable<String, SPDVariable>(hashSize);
		fVariables = null;
		fDiagnosticVariablesOld = fDiagnosticVariables;
		// Forces getLineNumber to reread the line from the new frame; with no model frame it
		// yields 0.
		fLineNumber = -1;
	}

	public int getLineNumber() throws DebugException {
		if (fLineNumber == -1) {
			int line = 0;
			if (fPSMDStackFrame != null)
				line = fPSMDStackFrame.getLine();
			fLineNumber = line;
		}
		return fLineNumber;
	}

	public String getName() throws DebugException {
		return fName;
	}

	public boolean canStepInto() {
		return canResume();
	}

	public boolean canStepOver() {
		return canResume();
	}

	public boolean canStepReturn() {
		return canResume();
	}

	public boolean isStepping() {
		return getSPDThread().isStepping();
	}

	public void stepInto() throws DebugException {
		getSPDThread().stepInto(this);
	}

	public void stepInto_NoEvent() throws DebugException {
	}

	public void stepOver() throws DebugException {
		getSPDThread().stepOver(this);
	}

	public void stepOver_NoEvent() throws DebugException {
	}

	public void stepReturn() throws DebugException {
		getSPDThread().stepReturn(this);
	}

	public void stepReturn_NoEvent() throws DebugException {
	}

	public void runToLine(int line) {
		getSPDThread().runToLine(this, line);
	}

	public void runToLine_NoEvent(int line) {
	}

	public boolean canTerminate() {
		return ((SPDThread) getParent()).canTerminate();
	}

	public boolean isTerminated() {
		return ((SPDThread) getParent()).isTerminated();
	}

	public void terminate() throws DebugException {
		((SPDThread) getParent()).terminate();
	}

	// /////////////////////////////////////////////////////
	// SUSPEND/RESUME support
	// /////////////////////////////////////////////////////
	public boolean canResume() {
		return ((SPDThread) getParent()).canResume();
	}

	public boolean canSuspend() {
		return ((SPDThread) getParent()).canSuspend();
	}

	public boolean isSuspended() {
		return ((SPDThread) getParent()).isSuspended();
	}

	public void resume() throws DebugException {
		getSPDThread().resume(this);
	}

	public void resume_NoEvent() throws DebugException {
	}

	public void suspend() throws DebugException {
		fireSuspendEvent(2);
	}

	public IVariable[] getVariables() throws DebugException {
		com.ibm.debug.spd.internal.core.SPDUtils.println("SPDSQLStackFrame:getVariables");
		int numModelVars = 1;
		if (fDebugTarget == null)
			fDebugTarget = (SPDDebugTarget) getDebugTarget();
		// The parsed list is cached per full routine name on the target, so the routine is parsed
		// only when the target has no list for that name yet.
		Vector<PLSQLParsedVariables> currentVarVec = fDebugTarget
				.getVarListFromRoutineVariables(fFullRtName);
		if (currentVarVec == null) {
			rt = findRoutine(fFullRtName);
			currentVarVec = DB2ToolingUtils.parserForVarAndLineNum(rt,
					fDebugTarget);
			fDebugTarget.putVarListToRoutineVariables(fFullRtName, currentVarVec);
		}
		// A null list skips the loop and returns fVariables as it stood, which is null right after
		// initialize.
		if (currentVarVec != null) {
			numModelVars = currentVarVec.size();
			fVariables = new IVariable[numModelVars];
			for (int i = 0; i < numModelVars; i++) {
				PLSQLParsedVariables varElement = currentVarVec.elementAt(i);
				String varName = varElement.getVarName();
				String varId = fFullRtName + "." + varName + "@" + fMyLineNum;

				SPDVariable var = getVarValueInValueTable(varId);
				com.ibm.debug.spd.internal.core.SPDUtils.println("didn't find variable: " + varId);
				int varType = EngineVarType.getTypeNum(varElement
						.getVarType());
				String request = "var " + getIdentifier() + " " + varName
						+ " " + varId + " " + varElement.getLocation() + " "
						+ fLineNumber + " " + varType;
				((SPDDebugTarget) getDebugTarget()).sendRequest(request);
				// wait up to 3 seconds for the server to deliver the value
				int sleeptime = 0;
				// Polls every 200 ms; after 15 sleeps sleeptime reaches 3000 and the loop stops,
				// so each missing value can block the caller about 3 seconds. An entry already in
				// the table ends the wait at once. Interrupts are swallowed and do not end the
				// wait.
				while ((var = getVarValueInValueTable(varId)) == null
						&& sleeptime < 3000) {
					try {
						sleeptime += 200;
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
				}
				com.ibm.debug.spd.internal.core.SPDUtils.println("collect value from server: \n\t" + request
						+ "\n\t" + varName + " = " + var);
				// A variable that gets no reply leaves its slot null, so the returned array can
				// contain nulls.
				if (var != null) {
					var.setParent(this);
					fVariables[i] = var;
				}
			}
		}

		return fVariables;
	}

	/**
	 * Asks the session manager controller singleton for the routine by name, and returns null when
	 * the controller has none.
	 */
	private Routine findRoutine(String fullName) {
		Routine rt = null;
		ClientSessionManagerController csmCtrl = ClientSessionManagerController
				.getInstance();
		rt = csmCtrl.getDebuggedRoutine(fullName);
		return rt;
	}

	public SPDVariable getVarValueInValueTable(String varId) {
		return ((SPDDebugTarget) getDebugTarget()).fValueTable.get(varId);
	}

	public void removeVarValueInValueTable(String varId) {
		((SPDDebugTarget) getDebugTarget()).fValueTable.remove(varId);
	}

	public void putVarValueInValueTable(SPDVariable variable) {
		((SPDDebugTarget) getDebugTarget()).fValueTable.put(variable.getVid(),
				variable);
	}

	/*
	 * Helper method. Convert a vector of PSMD diag vars into an array of
	 * IVariable's suitable for returning to the debug model.
	 */
	protected IVariable[] convertDiagnosticVariables(Vector diagVars) {
		// Returns null rather than an empty array when there is no input.
		if (diagVars == null || diagVars.size() == 0)
			return null;

		Vector<SPDDiagnosticVariable> SPDVars = new Vector<SPDDiagnosticVariable>();
		for (int i = 0; i < diagVars.size(); i++) {
			PSMDDiagnosticVariable dvar = (PSMDDiagnosticVariable) diagVars
					.get(i);
			// Reuses the old variable with the same name, keeping its shown value, and creates a
			// new one otherwise. The result replaces fDiagnosticVariables, which the next
			// initialize moves into the old slot.
			SPDDiagnosticVariable spdvar = findMatchingDiagnosticVariable(dvar);
			if (spdvar == null)
				spdvar = new SPDDiagnosticVariable(this, dvar);
			SPDVars.add(spdvar);
		}

		fDiagnosticVariables = SPDVars;
		return SPDVars.toArray(new IVariable[SPDVars.size()]);
	}

	protected SPDDiagnosticVariable findMatchingDiagnosticVariable(
			PSMDDiagnosticVariable dvar) {
		if (fDiagnosticVariablesOld == null || fDiagnosticVariablesOld.isEmpty())
			return null;
		String varName = dvar.getName();
		SPDDiagnosticVariable svar = null;
		// The first name match wins; a DebugException from a candidate just skips that candidate.
		for (int i = 0; i < fDiagnosticVariablesOld.size(); i++) {
			svar = fDiagnosticVariablesOld.get(i);
			try {
				if (svar.getName().equals(varName)) {
					// for focus changes, keep value the same, but update pointers and
					// parent
					svar.initialize(this, dvar, svar.getValue().getValueString());
					return svar;
				}
			} catch (DebugException e) {
			}
		}

		return null;
	}

	/*
	 * getCorrespondingVariable - attempt to get a corresponding existing
	 * variable from this stackframe's previous vid/svar table, based on the
	 * given psmd var. If no match found, then creates a new svar based on the
	 * given psmd var. The result is added to the current table.
	 */
	public SPDVariable getCorrespondingVariable(PSMDVariable modelVar) {
		// Only the previous map is searched. A vid that is not there gets a new SPDVariable on
		// every call, and the last one replaces earlier ones in the current map.
		SPDVariable answer = null;
		// first check by vid
		answer = findVariableInOldHash(modelVar.getVid());
		if (answer == null) {
			answer = new SPDVariable(this, modelVar);
		} else {
			// keep old value
			// for focus changes, keep value the same, but update pointers and parent
			answer.initialize(this, modelVar, answer.getCurrentValueString());
		}
		addVariableToHash(answer);
		return answer;
	}

	public void addVariableToHash(SPDVariable variable) {
		if (variable == null)
			return;
		// Keyed by vid; a later variable with the same vid replaces the earlier one.
		fVariablesHash.put(variable.getVid(), variable);
	}

	public SPDVariable findVariableInHash(String variableId) {
		if (fVariablesHash != null)
			return fVariablesHash.get(variableId);
		return null;
	}

	public SPDVariable findVariableInOldHash(String variableId) {
		if (fVariablesHashOld != null)
			return fVariablesHashOld.get(variableId);
		return null;
	}

	/*
	 * END VARIABLE SUPPORT SECTION
	 */

	/*
	 * REGISTER SUPPORT SECTION
	 */

	public IRegisterGroup[] getRegisterGroups() throws DebugException {
		return null;
	}

	/*
	 * END REGISTER SUPPORT SECTION
	 */

	/*
	 * OTHER METHODS
	 */

	public PSMDRoutine getRoutine() {
		return fRoutine;
	}

	public String getSpecific() {
		return fRoutine != null ? fRoutine.getSpecificName() : null;
	}

	public IThread getThread() {
		return (IThread) getParent();
	}

	public SPDThread getSPDThread() {
		return (SPDThread) getParent();
	}

	public int getCharEnd() throws DebugException {
		return -1;
	}

	public int getCharStart() throws DebugException {
		return -1;
	}

	public boolean hasRegisterGroups() throws DebugException {
		return false;
	}

	public boolean hasVariables() throws DebugException {
		// May trigger the blocking fetch in getVariables. Returns true for any non-empty array,
		// even if some slots are null.
		if (fVariables == null)
			getVariables();
		if (fVariables != null && fVariables.length > 0)
			return true;
		else
			return false;
	}

	public String getConnectionId() {
		if (fPSMDStackFrame != null)
			return fPSMDStackFrame.getConnectionId();
		return null;
	}

	public String getRoutineId() {
		if (fPSMDStackFrame != null)
			return fPSMDStackFrame.getRid();
		return null;
	}

	public String getFrameId() {
		if (fPSMDStackFrame != null)
			return fPSMDStackFrame.getFrameId();
		return null;
	}

	public void setLineNumber(int line) {
		if (fPSMDStackFrame != null)
			fPSMDStackFrame.setLine(line);
		fLineNumber = -1;
	}

	/**
	 * Run To Line support...
	 * 
	 * @see org.eclipse.debug.core.model.IStep#canRunToLine(java.lang.String)
	 * @param filename
	 *            - name of file that we want to run to
	 */
	public boolean canRunToLine(String filename) {
		IStackFrame topFrame = null;
		try {
			topFrame = getThread().getTopStackFrame();
		} catch (DebugException e) {
		}
		// Run to line is offered only for the thread's top frame and only when filename equals the
		// model frame's file name. If getting the top frame fails, topFrame stays null and the
		// result is false.
		if (topFrame != this) {
			return false;
		}

		if (filename == null || !filename.equals(fPSMDStackFrame.getFileName()))
			return false;

		return true;
	}

	public IModelProxy createModelProxy(Object element, IPresentationContext context) {
		// Returns a proxy only for stack-frame elements in the Variables view context, and null
		// for anything else.
		if (context != null
				&& "org.eclipse.debug.ui.VariableView".equals(context.getId())
				&& element instanceof IStackFrame) {
			return new SPDDefaultVariableViewModelProxy((IStackFrame) element);
		}
		return null;
	}

	/**
	 * SPD - specific utility method to quickly detect if this stack frame is
	 * underneath PSMD of level 3.0 or greater
	 */
	public boolean isPSMDLevel3() {
		if (fPSMDStackFrame != null)
			return fPSMDStackFrame.isPSMDLevel3();
		return false;
	}

	public int getIdentifier() {
		return fId;
	}

	/**
	 * Frames are equal when thread, source name, fId and the line the server reported all match, so
	 * that a frame at a new line is looked up and shown anew. A frame whose source name is null
	 * equals nothing, not even itself.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof SPDSQLStackFrame){
			SPDSQLStackFrame sf = (SPDSQLStackFrame) obj;
			if(sf.getSourceName() != null){
				if(sf.getThread().equals(getThread()) && sf.getSourceName().equals(getSourceName()) && sf.fId==fId && sf.fMyLineNum==fMyLineNum)
					return true;
				return false;
			}
		}
		return false;
	}

	public int hashCode() {
		// Uses fId alone, which agrees with equals because frames that are equal always share fId.
		return fId;
	}
}
