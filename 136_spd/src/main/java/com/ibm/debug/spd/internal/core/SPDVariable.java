/*
 * SPDVariable adapts a PSMDVariable from a debug session to Eclipse's IVariable, so the Variables
 * view can show and edit it. Construction picks a value wrapper by variable type (row, array,
 * associative array or scalar) and, for some types, queues requests to fetch contents. Every read
 * or write is queued on the ClientSessionManager of the parent frame's connection. Sessions at
 * protocol 4.0 or higher get a Message through addOutboundMessageV4, and older ones get a
 * RequestToPSMD through addOutboundMessage. Large values are cut into 32700-byte chunks, and
 * several methods pause after queuing before they refresh the Variables view on the UI thread
 * through Display.asyncExec.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.ClientComposer;
import com.ibm.debug.spd.internal.psmd.ClientUtility;
import com.ibm.debug.spd.internal.psmd.Message;
import com.ibm.debug.spd.internal.psmd.PSMDVariable;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Hashtable;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.viewers.model.provisional.TreeModelViewer;
import org.eclipse.debug.internal.ui.views.variables.VariablesView;
import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Debug model variable backed by a PSMDVariable.
 */
public class SPDVariable extends SPDDebugElement implements IVariable, IActionFilter
{

	/**
	 * The wrapped variable. localInitialize and setfPSMDVariable replace it, and most getters read
	 * through it, so nearly every method assumes it is non-null.
	 */
	private PSMDVariable fPSMDVariable;

	/**
	 * The value wrapper chosen from the variable type. localInitialize and setValue(IValue)
	 * replace it.
	 */
	protected IValue fVal;
	protected boolean fShowDetailDecorations;
	protected boolean fIsBinaryType;
	protected boolean fIsVariantType;
	/**
	 * Set by checkEditOfNull once the variable has been seen as null, and nothing in this class
	 * clears it. While set, a chunked setValue on a non-level-3 frame sends a SetLen before the
	 * chunks.
	 */
	protected boolean fHasBeenNullForEdit = false;
	/**
	 * Previous value string, handed to each scalar SPDVariableValue along with the new value.
	 */
	protected String fOldValueString;
	/**
	 * True only until the first scalar wrapper is built. localInitialize and the fallback branch
	 * of setValue(IValue) pass it along and then clear it, so every later wrapper receives false.
	 */
	protected boolean fInitialValue = true;

	/**
	 * Last array index covered by the newest requestIndexedArray(int, int) call, computed as
	 * offset + length - 1.
	 */
	private int lastUpdatedIndex = 0;
	/**
	 * Volatile because requestIndexedArray(int, int) polls it while waiting. localInitialize
	 * clears it, which ends that wait before the 30-second limit.
	 */
	private volatile boolean updateLock = false;
	/**
	 * Set before an indexed request. After the wait the view is refreshed only if it is still set,
	 * and then it is cleared.
	 */
	private boolean updateView = false;
	/**
	 * Maps an array offset, as a string, to the update count this side last requested.
	 * requestIndexedArray compares it with the PSMDVariable's updated-indexes count.
	 */
	private Hashtable<String, String> finited = new Hashtable<String, String>();

	private static final String VARIABLE_VIEW_ID = "org.eclipse.debug.ui.VariableView";

	/**
	 * Constructor for SPDVariable.
	 */
	public SPDVariable(IDebugElement parent, PSMDVariable var)
	{
		// The two type flags are computed before localInitialize because it passes isBinaryType()
		// into the scalar wrapper.
		super(parent, parent.getDebugTarget());
		fIsBinaryType = EngineVarType.isBinaryType(var.getType());
		fIsVariantType = EngineVarType.isVariantType(var.getType());
		// localInitialize already picks fVal by type. The branches below build the wrapper again
		// and queue the initial fetches.
		localInitialize(parent, var, null);
		if (var.getType() == SPDDebugConstants.PD_VTYPE_ROW) {
			fVal = new SPDVariableValueForRow(this, var);

			// For row, array and associative-array types the parent must be an SPDSQLStackFrame,
			// or this cast throws ClassCastException.
			SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
			// Rows are fetched in full here only on sessions older than protocol 4.0.
			if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {
				requestFullRow(fPSMDVariable, getClientSessionManager(frame.getConnectionId()), frame.getConnectionId(),
						frame.getRoutineId(), frame.getFrameId());
			}
		} else if (var.getType() == SPDDebugConstants.PD_VTYPE_ARRAY) {
			fVal = new SPDVariableValueForArray(this, var);

			SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
		} else if (var.getType() == SPDDebugConstants.PD_VTYPE_ASSOCIATIVE_ARRAY) {
			fVal = new SPDVariableValueForASSArray(this, var);

			SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
			// Associative arrays request their first page on every protocol version, through the
			// pre-4.0 queue that requestFullArray uses.
			requestFullArray(fPSMDVariable, getClientSessionManager(frame.getConnectionId()), frame.getConnectionId(),
					frame.getRoutineId(), frame.getFrameId());
		}
	}

	/**
	 * Requests elements "1" through min(size, 100), and at least element 1. For example, size 250
	 * gives "1" to "100", size 40 gives "1" to "40", and size 0 gives "1" to "1".
	 */
	public static void requestFullArray(PSMDVariable psmdVariable, ClientSessionManager cliMgr, String conid,
			String rid, String frameid)
	{
		final int defaultPageSize = 100;
		int to = defaultPageSize;
		if (psmdVariable.getSize() < defaultPageSize) {
			to = psmdVariable.getSize();
		}
		if (to == 0) {
			to = 1;
		}
		String request = ClientComposer.composeClientCommand_GetVar(psmdVariable.getVid(), "1", Integer.toString(to),
				null, null);
		// A null request from the composer queues nothing.
		if (request != null) {
			RequestToPSMD cc = new RequestToPSMD(cliMgr.getClientId(), conid, rid, frameid, request, new byte[0]);
			cliMgr.addOutboundMessage(cc);
		}
	}

	/**
	 * fromIndex goes to the composer twice. Before 4.0 the composed bytes are decoded as UTF-8 and
	 * sent as a RequestToPSMD with a null payload. From 4.0 the raw bytes are wrapped in a
	 * Message.
	 */
	public static void requestIndexedArray(PSMDVariable psmdVariable, ClientSessionManager cliMgr, String conid,
			String rid, String frameid, String fromIndex, String toIndex)
	{
		byte[] request = ClientComposer.composeClientCommand_GetIndexVar(psmdVariable.getVid(), frameid, fromIndex,
				toIndex, fromIndex);

		if (request != null) {
			if (!cliMgr.isPSMDVersion40orHigher()) {
				try {
					RequestToPSMD cc = new RequestToPSMD(cliMgr.getClientId(), conid, rid, frameid,
							new String(request, "UTF-8"), null);
					cliMgr.addOutboundMessage(cc);
				} catch (UnsupportedEncodingException e) {
					// If the encoding fails, the trace is printed and nothing is queued.
					e.printStackTrace();
				}
			} else {
				Message msg = new Message(request, null);
				cliMgr.addOutboundMessageV4(msg);
			}
		}
	}

	/**
	 * Passes "0" and size - 1 as the range arguments, so a row of size 5 sends "0" and "4".
	 */
	public static void requestFullRow(PSMDVariable psmdVariable, ClientSessionManager cliMgr, String conid, String rid,
			String frameid)
	{
		String request = ClientComposer.composeClientCommand_GetVar(psmdVariable.getVid(), "0",
				Integer.toString(psmdVariable.getSize() - 1), null, null);
		if (request != null) {
			RequestToPSMD cc = new RequestToPSMD(cliMgr.getClientId(), conid, rid, frameid, request, new byte[0]);
			cliMgr.addOutboundMessage(cc);
		}
	}

	/**
	 * Skips the request when the index is already marked "1" in the variable's inited indexes.
	 * Otherwise it sends one GetVar for that index and marks it, so repeated expansions do not
	 * refetch.
	 */
	public void requestElementForRow(PSMDVariable psmdVariable, ClientSessionManager cliMgr, String index,
			String frameid)
	{
		if (psmdVariable.getInitedIndexes().get(index) != null
				&& psmdVariable.getInitedIndexes().get(index).equals("1")) {

		} else {
			// A vid containing ".." is sent with frame id "-1".
			if (psmdVariable.getVid().indexOf("..") != -1) {
				frameid = "-1";
			}
			// The vid must contain a "." here, or substring(0, -1) throws. For example, vid "-2.7"
			// yields "-2", which also forces frame id "-1".
			String varType = psmdVariable.getVid().substring(0, psmdVariable.getVid().indexOf("."));
			if (varType != null && (varType.equals("-1") || varType.equals("-2") || varType.equals("-3"))) {
				frameid = "-1";
			}

			byte[] request = ClientComposer.composeGetVar(frameid, psmdVariable.getVid(), index);
			if (request != null) {
				Message msg = new Message(request, null);
				cliMgr.addOutboundMessageV4(msg);
				// The index is marked only when a request was actually queued, so a null request
				// is retried on the next call.
				psmdVariable.getInitedIndexes().put(index, "1");
			}

			// The refresh runs only after a fixed 2-second pause on the calling thread.
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			refreshVariableViewForArray();
		}
	}

	/**
	 * Uses the same inited-index guard as requestElementForRow, but keeps the frame id it is given
	 * and refreshes through refreshVariableView.
	 */
	public void requestElementForNestedArray(PSMDVariable psmdVariable, ClientSessionManager cliMgr, String index,
			String frameid, String requestTimes)
	{
		if (psmdVariable.getInitedIndexes().get(index) != null
				&& psmdVariable.getInitedIndexes().get(index).equals("1")) {

		} else {

			byte[] request = ClientComposer.composeGetVar(frameid, psmdVariable.getVid(), index);
			if (request != null) {
				Message msg = new Message(request, null);
				cliMgr.addOutboundMessageV4(msg);
				// A non-null requestTimes queues the same message a second time.
				if (requestTimes != null) {
					cliMgr.addOutboundMessageV4(msg);
				}

				psmdVariable.getInitedIndexes().put(index, "1");
			}

			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			refreshVariableView();
		}
	}

	/**
	 * Initialize the attributes of this variable.
	 * @param parent
	 * @param variable
	 */
	public void localInitialize(IDebugElement parent, PSMDVariable variable, String oldValue)
	{
		// May be called again on an existing variable to rebind it to a new PSMDVariable and
		// parent.
		fPSMDVariable = variable;
		fParent = parent;
		fOldValueString = oldValue;

		if (fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ROW) {
			fVal = new SPDVariableValueForRow(this, variable);
		} else if (fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ARRAY) {
			fVal = new SPDVariableValueForArray(this, variable);
		} else if (fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ASSOCIATIVE_ARRAY) {
			fVal = new SPDVariableValueForASSArray(this, variable);
		} else {
			// Scalars get the current value string, the previous string, the binary flag and the
			// initial-value flag.
			fVal = new SPDVariableValue(this, variable.getValue(), oldValue, isBinaryType(), fInitialValue);
		}

		fInitialValue = false;
		fShowDetailDecorations = false;
		// Releases any requestIndexedArray(int, int) call waiting on updateLock.
		updateLock = false;
	}

	/**
	 * Public entry point that re-initializes with a previous value string.
	 */
	public void initialize(IDebugElement parent, PSMDVariable variable, String oldValue)
	{
		localInitialize(parent, variable, oldValue);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getValue()
	 */
	public IValue getValue() throws DebugException
	{
		return fVal;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getReferenceTypeName()
	 */
	public String getReferenceTypeName() throws DebugException
	{
		return EngineVarType.getFormattedTypeName(this);
	}

	public void setValue(String expression) throws DebugException
	{
		SPDUtils.logText("setValue(String)");

		byte[] bindata;
		String size;
		String bsize;
		String isNull = "0";

		// A null expression sets the variable to NULL: isNull "1", an empty payload and both sizes
		// "0".
		if (expression == null) // we want to set the value to NULL
		{
			isNull = "1";
			bindata = new byte[0];
			size = "0";
			bsize = "0";

		} else {
			if (isBinaryType())
			{
				try {
					bindata = ClientUtility.hexStringToByte(expression);
				} catch (NumberFormatException e) {
					SPDUtils.logError(e);
					return;
				}
			}
			else {
				try {
					bindata = expression.getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					SPDUtils.logError(e);
					// If UTF-8 is unavailable, the platform default charset is used instead.
					bindata = expression.getBytes();
				}
			}
			// size counts characters and bsize counts bytes, and they can differ: "é" gives size 1
			// and bsize 2 in UTF-8, and hex "0A1B" gives size 4 and bsize 2. Text that is not
			// valid hex is not sent at all.
			size = Integer.toString(expression.length());
			bsize = Integer.toString(bindata.length);
		}

		SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
		String scope = getScope();
		// The scope must be numeric, because getScope returns "" when none is set and new
		// Integer("") throws NumberFormatException.
		int scopeNum = new Integer(scope);
		String stackframe;
		// Scopes -2 and -3 put frame "-1" into the version 4 SetVar. Pre-4.0 requests always carry
		// frame.getFrameId().
		if (scopeNum == -2 || scopeNum == -3) {
			stackframe = "-1";
		} else {
			stackframe = frame.getFrameId();
		}

		if (frame.isPSMDLevel3())
		{
			// On level-3 frames, chunking applies only to types that are both large and collection
			// types. Everything else goes in one SetVar.
			if (EngineVarType.isLargeType(fPSMDVariable.getType())
					&& EngineVarType.isCollectionType(fPSMDVariable.getType())) {
				// Rounds the chunk count up. For example, 70000 bytes gives 2 full chunks and a
				// remainder of 4600, so numChunks is 3.
				int numChunks = bindata.length / 32700;
				if (bindata.length % 32700 > 0) {
					numChunks++;
				}
				int sentCount = 0;
				byte[] subBindata;
				String subBinSize = Integer.toString(32700);

				// send up the first numChunks -1 chunks of stuff marked as
				// exactly 32700 bytes long
				for (; sentCount < numChunks - 1; sentCount++) {
					subBindata = new byte[32700];
					int startOffset = sentCount * 32700;
					for (int i = 0; i < 32700; i++) {
						subBindata[i] = bindata[startOffset + i];
					}

					if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {

						String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, // no position
								// (for compatibility)
								isNull, "0", subBinSize, Integer.toString(sentCount));
						if (request != null) {
							RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
									frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request,
									subBindata);
							getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
						}

					} else {

						byte[] xmlmessage = ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null,
								null, isNull, "0", subBinSize,
								Integer.toString(sentCount));
						Message msg = new Message(xmlmessage, subBindata);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);

					}
				}
				// now deal write the last piece of the setvar
				int lastChunkSize = bindata.length;
				// With an empty payload, numChunks is 0 and the last chunk is the whole (empty)
				// array, so one final SetVar is still sent.
				if (numChunks > 0) {
					lastChunkSize = bindata.length - ((numChunks - 1) * 32700);
				}
				subBindata = new byte[lastChunkSize];
				int startOffset = sentCount * 32700;
				for (int i = 0; i < lastChunkSize; i++) {
					subBindata[i] = bindata[startOffset + i];
				}

				if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {

					subBinSize = Integer.toString(lastChunkSize);
					String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, // no position
							// (for compatibility)
							isNull, "0", subBinSize, Integer.toString(9999));
					if (request != null) {
						RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
								frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, subBindata);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
					}

				} else {

					subBinSize = Integer.toString(lastChunkSize);
					byte[] xmlmessage = ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null, null,
							isNull, "0", subBinSize, Integer.toString(9999));
					Message msg = new Message(xmlmessage, subBindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);
				}

				// call for the update to make sure the value gets refreshed in
				// the UI
				String request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), null, null,
						"0", Integer.toString(128));
				if (request != null) {
					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
				}
			}
			else {
				// Non-chunked level-3 path: the whole payload goes with its byte count and no
				// sequence argument.
				if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {

					String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), null, null, // no position
							// (for compatibility)
							isNull, "0", bsize, null);
					if (request != null) {
						RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
								frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, bindata);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
					}

				} else {

					// No position parameter is sent to the backend.
					byte[] xmlmessage = ClientComposer.composeSetVar(stackframe, fPSMDVariable.getVid(), null, null,
							isNull, "0", bsize, null);
					Message msg = new Message(xmlmessage, bindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);
				}
			}
		} else {
			// Frames that are not level 3 chunk only above 32700 bytes, so exactly 32700 bytes
			// still goes in one request.
			if (bindata.length > 32700) {
				int numChunks = bindata.length / 32700;
				if (bindata.length % 32700 > 0) {
					numChunks++;
				}
				// The SetLen carries the character count, not the byte count.
				if (fHasBeenNullForEdit) {
					String request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), size);
					if (request != null) {
						RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
								frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
					}
				}
				int sentCount = 0;
				byte[] subBindata;
				String offsetString;
				String subBinSize = Integer.toString(32700);

				// send up the first numChunks -1 chunks of stuff marked as exactly 32700 bytes long
				for (; sentCount < numChunks - 1; sentCount++) {
					subBindata = new byte[32700];
					int startOffset = sentCount * 32700;
					for (int i = 0; i < 32700; i++) {
						subBindata[i] = bindata[startOffset + i];
					}
					offsetString = Integer.toString(startOffset);
					String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), isNull,
							offsetString,
							null, "0", subBinSize);
					if (request != null) {
						RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
								frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, subBindata);
						getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
					}
				}
				// now deal write the last piece of the setvar
				int lastChunkSize = bindata.length - ((numChunks - 1) * 32700);
				subBindata = new byte[lastChunkSize];
				int startOffset = sentCount * 32700;
				for (int i = 0; i < lastChunkSize; i++) {
					subBindata[i] = bindata[startOffset + i];
				}

				offsetString = Integer.toString(startOffset);
				subBinSize = Integer.toString(lastChunkSize);
				String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), isNull,
						offsetString,
						null, "0", subBinSize);
				if (request != null) {
					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, subBindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
				}

				// call for the update to make sure the value gets refreshed in
				// the UI
				request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(), "0",
						Integer.toString(128), null, null);
				if (request != null) {
					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
				}
			} else {
				// A single request carries both the character count and the byte count along with
				// the whole payload.
				String request = ClientComposer.composeClientCommand_SetVar(fPSMDVariable.getVid(), isNull, null, // no position
						// (for compatibility)
						size, "0", bsize);
				if (request != null) {
					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, bindata);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#setValue(org.eclipse.debug.core.model.IValue)
	 */
	public void setValue(IValue value) throws DebugException
	{
		SPDUtils.logText("setValue(IValue)");

		// The known wrapper types are stored as they are. Any other IValue is rebuilt as a scalar
		// from its value string, which uses up fInitialValue.
		if (value instanceof SPDVariableValue)
			fVal = (SPDVariableValue) value;
		else if (value instanceof SPDVariableValueForRow)
			fVal = (SPDVariableValueForRow) value;
		else if (value instanceof SPDVariableValueForASSArray)
			fVal = (SPDVariableValueForASSArray) value;
		else if (value instanceof SPDVariableValueForArray)
			fVal = (SPDVariableValueForArray) value;
		else {
			fVal = new SPDVariableValue(this, value.getValueString(), fOldValueString, isBinaryType(), fInitialValue);
			fInitialValue = false;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#supportsValueModification()
	 */
	public boolean supportsValueModification()
	{
		// Rows, arrays, associative arrays and the three LOB types are never editable. Every other
		// type follows the variable's updatable flag.
		if (fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ROW || fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ARRAY || fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_ASSOCIATIVE_ARRAY
				|| fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_TSQLLOB || fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_BSQLLOB||fPSMDVariable.getType() == SPDDebugConstants.PD_VTYPE_DBCLOB) {
			return false;
		} else {
			return fPSMDVariable.isUpdatable();
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#verifyValue(java.lang.String)
	 */
	public boolean verifyValue(String expression) throws DebugException
	{
		SPDUtils.logText("verifyValue(String)");

		// Accepts any non-null text. Hex format for binary types is checked only when setValue
		// converts it.
		if (expression == null)
			return false;

		return true;
	}

	public boolean verifyValue(IValue value) throws DebugException
	{
		// Values offered as IValue objects are always rejected.
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.core.model.IVariable#getName()
	 */
	@Override
	public String getName() throws DebugException
	{
		return fPSMDVariable.getName();
	}

	public boolean supportsBreakpoint()
	{
		return true;

	}

	/**
	 * @return Returns the underlying PSMDVariable.
	 */
	public PSMDVariable getfPSMDVariable()
	{
		return fPSMDVariable;
	}

	/**
	 * @param fPSMDVariable
	 *        The underlying PSMDVariable to set.
	 */
	public void setfPSMDVariable(PSMDVariable fPSMDVariable)
	{
		this.fPSMDVariable = fPSMDVariable;
	}

	public boolean hasBreakpoint()
	{
		return false;
	}

	public boolean getChanged()
	{
		// A DebugException from hasValueChanged is logged and reported as unchanged.
		boolean result = false;
		try {
			result = hasValueChanged();
		} catch (DebugException e) {
			SPDUtils.logError(e);
		}
		return result;
	}

	public SPDSQLStackFrame getStackFrame()
	{
		return (SPDSQLStackFrame) getParent();
	}

	public boolean getShowDetailDecorations()
	{
		return fShowDetailDecorations;
	}

	public void setShowDetailDecorations(final boolean showDetailDecorations)
	{
		fShowDetailDecorations = showDetailDecorations;
	}

	/**
	 * Method hasValueChanged. Returns TRUE if the variable has changed
	 * 
	 * @return boolean
	 * @throws DebugException
	 */
	public boolean hasValueChanged() throws DebugException
	{
		// Delegates to whichever wrapper fVal holds, and any other IValue counts as unchanged.
		IValue tempVal = getValue();

		if (tempVal instanceof SPDVariableValue) {
			return ((SPDVariableValue) tempVal).hasChanged();
		} else if (tempVal instanceof SPDVariableValueForRow) {
			return ((SPDVariableValueForRow) tempVal).hasChanged();
		} else if (tempVal instanceof SPDVariableValueForArray) {
			return ((SPDVariableValueForArray) tempVal).hasChanged();
		} else if (tempVal instanceof SPDVariableValueForASSArray) {
			return ((SPDVariableValueForASSArray) tempVal).hasChanged();
		}

		return false;
	}

	public String getVid()
	{
		return fPSMDVariable.getVid();
	}

	/**
	 * Returns null when there is no wrapper or its type is not one of the four known wrappers.
	 */
	protected String getCurrentValueString()
	{
		if (fVal != null) {
			if (fVal instanceof SPDVariableValue) {
				return ((SPDVariableValue) fVal).getCurrentValueString();
			} else if (fVal instanceof SPDVariableValueForRow) {
				return ((SPDVariableValueForRow) fVal).getCurrentValueString();
			} else if (fVal instanceof SPDVariableValueForASSArray) {
				return ((SPDVariableValueForASSArray) fVal).getCurrentValueString();
			} else if (fVal instanceof SPDVariableValueForArray) {
				return ((SPDVariableValueForArray) fVal).getCurrentValueString();
			}

		}
		return null;
	}

	public int getType()
	{
		return fPSMDVariable.getType();
	}

	public boolean isBinaryType()
	{
		return fIsBinaryType;
	}

	public boolean isVariantType()
	{
		return fIsVariantType;
	}

	public int getSize()
	{
		return fPSMDVariable.getSize();
	}

	public String getScale()
	{
		return fPSMDVariable.getScale();
	}

	/*
	 * (non-Javadoc) Determine if a particular feature (for adapting to) should be
	 * shown
	 * @see org.eclipse.ui.IActionFilter#testAttribute(java.lang.Object, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean testAttribute(Object object, String key, String value)
	{

		// Tests the object passed in, not this instance. Only key "variant" with value "true" on a
		// variant-type variable gives true.
		if (object instanceof SPDVariable) {
			SPDVariable var = (SPDVariable) object;
			if (key.equals("variant")) {
				boolean variant = var.isVariantType();
				if (variant && value.equals("true")) {
					return true;
				}
			}
		}
		return false;
	}

	public void setLength(String length)
	{
		SPDUtils.logText("setLength(String)");
		SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
		// A null request sends nothing on either protocol version.
		String request = ClientComposer.composeClientCommand_SetLen(fPSMDVariable.getVid(), length);
		if (request != null && getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {
			// from protocol 4.0 on only the version 4 queue is sent, as for GetVar and SetVar
			getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(new Message(request.getBytes(java.nio.charset.StandardCharsets.UTF_8), null));
		} else if (request != null) {
			RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()), frame.getConnectionId(),
					frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
			getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
		}
	}

	public String getFullValueString(){
		// A NULL value returns null, and small types return the cached value without a request.
		// Everything else is requested again.
		if (fPSMDVariable.isValueIsNull())
		{
			return null;
		} else if (EngineVarType.isSmallType(fPSMDVariable.getType()))
		{
			return fPSMDVariable.getValue();
		}

		SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
		// request the remaining value.

		if (!getClientSessionManager(frame.getConnectionId()).isPSMDVersion40orHigher()) {

			int charsLeft = getSize();
			int curOffset = 0;
			int chunkSize = 0;
			int numChunks = 0;

			// The update count is reset before chunks are queued, and isfullValueAvailable is then
			// given the number of chunks sent.
			fPSMDVariable.resetUpdateCount();

			// Walks the size in 32700-character chunks. For example, size 70000 requests offset 0
			// with 32700, offset 32700 with 32700, and offset 65400 with 4600, so numChunks
			// becomes 3. Size 0 sends nothing and passes 0.
			while (charsLeft > 0)
			{
				if (charsLeft <= 32700)
				{
					chunkSize = charsLeft;
					charsLeft = 0;
				} else
				{
					chunkSize = 32700;
					charsLeft -= 32700;
				}

				numChunks += 1;
				String request = null;
				request = ClientComposer.composeClientCommand_GetVar(fPSMDVariable.getVid(),
						Integer.toString(curOffset), Integer.toString(chunkSize), null, null);
				if (request != null) {
					RequestToPSMD cc = new RequestToPSMD(getClientId(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), request, new byte[0]);
					getClientSessionManager(frame.getConnectionId()).addOutboundMessage(cc);
				}
				curOffset += chunkSize;

			}

			fPSMDVariable.isfullValueAvailable(numChunks);

			return fPSMDVariable.getFullValueString();

		} else {

			// From protocol 4.0, one GetVar for the whole variable replaces the chunked requests.
			byte[] xmlmessage = ClientComposer.composeGetVar(frame.getFrameId(), fPSMDVariable.getVid());

			Message msg = new Message(xmlmessage, null);
			getClientSessionManager(frame.getConnectionId()).addOutboundMessageV4(msg);

			fPSMDVariable.isfullValueAvailableV4();

			return fPSMDVariable.getFullValueString();
		}
	}

	public boolean checkEditOfNull()
	{
		// The flag is sticky: once a null value has been seen, later calls return true even after
		// the value changes.
		if (fPSMDVariable != null && fPSMDVariable.isValueIsNull())
		{
			fHasBeenNullForEdit = true;
		}

		return fHasBeenNullForEdit;
	}

	public String getScope()
	{
		// Never returns null, and both a missing variable and a missing scope give "".
		if (fPSMDVariable != null) {
			if (fPSMDVariable.getScope() == null) {
				return "";
			}
			return fPSMDVariable.getScope();
		} else {
			return "";
		}
	}

	/**
	 * The offset is 0-based and the request range is 1-based. For example, offset 0 with length
	 * 100 requests "1" to "100" and sets lastUpdatedIndex to 99. A first visit to an offset always
	 * requests. A revisit requests again only when the backend's update count for that offset is
	 * ahead of the local count.
	 */
	public void requestIndexedArray(int offset, int length)
	{
		if (finited.get(String.valueOf(offset)) != null) {
			String updateTimes = fPSMDVariable.getUpdatedIndexes().get(String.valueOf(offset));
			if (updateTimes != null) {
				int backendUpdateTimes = Integer.valueOf(updateTimes);
				int frontendUpdateTimes = Integer.valueOf(finited.get(String.valueOf(offset)));
				// For example, a local count of "2" and a backend count of "3" stores 4 and
				// requests again. Equal counts just copy the backend value and send nothing.
				if (frontendUpdateTimes < backendUpdateTimes) {
					frontendUpdateTimes = backendUpdateTimes;
					frontendUpdateTimes++;
					finited.put(String.valueOf(offset), String.valueOf(frontendUpdateTimes));

					// wait for the update
					updateLock = true;
					updateView = true;
					SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
					requestIndexedArray(fPSMDVariable, getClientSessionManager(frame.getConnectionId()),
							frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), String.valueOf(offset + 1),
							String.valueOf(offset + length));
					lastUpdatedIndex = offset + length - 1;

					long timeout = 30000;
					long startTime = (new Date()).getTime();
					// Blocks the calling thread, polling every 500 ms, until localInitialize
					// clears updateLock or 30000 ms pass.
					while (updateLock && (((new Date()).getTime() - startTime) < timeout)) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// An extra 500 ms pause comes before the refresh. updateView is then cleared
					// so the view refreshes once per request.
					if (updateView) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						refreshVariableView();
						updateView = false;
					}

				} else {
					frontendUpdateTimes = backendUpdateTimes;
					finited.put(String.valueOf(offset), String.valueOf(frontendUpdateTimes));
				}
			} else {
				// With no backend count for a revisited offset, the offset is seeded with "0" and
				// nothing is requested.
				SPDUtils.logText("Null value from backend:" + offset);
				fPSMDVariable.getUpdatedIndexes().put(String.valueOf(offset), "0");
			}
		} else {
			// wait for the update
			updateLock = true;
			updateView = true;
			SPDSQLStackFrame frame = (SPDSQLStackFrame) getParent();
			requestIndexedArray(fPSMDVariable, getClientSessionManager(frame.getConnectionId()),
					frame.getConnectionId(), frame.getRoutineId(), frame.getFrameId(), String.valueOf(offset + 1),
					String.valueOf(offset + length));
			lastUpdatedIndex = offset + length - 1;

			// The first visit records a local count of "0", so the next call takes the comparison
			// path.
			finited.put(String.valueOf(offset), "0");
			long timeout = 30000;
			long startTime = (new Date()).getTime();
			while (updateLock && (((new Date()).getTime() - startTime) < timeout)) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (updateView) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				refreshVariableView();
				updateView = false;
			}
		}
	}

	public void refreshVariableView()
	{
		// The Runnable runs later on the UI thread, so this method returns at once. The view is
		// looked up in the active page of the first workbench window by the Variables view id.
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				IWorkbench workbench = PlatformUI.getWorkbench();
				if (workbench != null) {
					IWorkbenchWindow[] activeWindows = workbench.getWorkbenchWindows();
					if (activeWindows[0] != null) {
						IWorkbenchPage activePage = activeWindows[0].getActivePage();
						if (activePage != null) {
							AbstractDebugView view = (AbstractDebugView) activePage.findView(VARIABLE_VIEW_ID);
							if (view != null) {
								// The view's objects are updated before its viewer is refreshed.
								view.updateObjects();
								view.getViewer().refresh();
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Static, so array value classes can call it without a variable. It refreshes only a
	 * VariablesView whose viewer is a TreeModelViewer.
	 */
	public static void refreshVariableViewForArray()
	{
		Display display = PlatformUI.getWorkbench().getDisplay();
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				try {
					// Wait briefly for the UI to redraw before refreshing again
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				IWorkbench workbench = PlatformUI.getWorkbench();
				if (workbench != null) {
					IWorkbenchWindow[] activeWindows = workbench.getWorkbenchWindows();
					if (activeWindows[0] != null) {
						IWorkbenchPage activePage = activeWindows[0].getActivePage();
						if (activePage != null) {
							AbstractDebugView view = (AbstractDebugView) activePage.findView(VARIABLE_VIEW_ID);
							if (view != null && view instanceof VariablesView) {
								Viewer viewer = ((VariablesView) view).getViewer();
								// refresh(true) also refreshes the labels of existing elements,
								// not just the structure.
								if (viewer instanceof TreeModelViewer) {
									((TreeModelViewer) viewer).refresh(true);
								}
							}
						}
					}
				}
			}
		});
	}
}
