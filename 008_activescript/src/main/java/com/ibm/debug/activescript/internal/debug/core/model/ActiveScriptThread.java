/*
 * Connects the target to the script debugger's remote thread. On each break the target calls
 * suspended() with the stopped thread, which clears the cached frames and fires SUSPEND.
 * getStackFrames then walks the frame enumerator, and createFrame builds an ActiveScriptStackFrame
 * for each frame, with its description, document, line and property members, releasing every COM
 * pointer it obtains. Suspension state comes from the target. Resume and step calls clear the
 * cache, fire RESUME and hand a break-resume action to the target.
 */
package com.ibm.debug.activescript.internal.debug.core.model;

import com.ibm.debug.activescript.api.DebugCOM;
import com.ibm.debug.activescript.api.IDebugCodeContext;
import com.ibm.debug.activescript.api.IDebugDocument;
import com.ibm.debug.activescript.api.IDebugDocumentContext;
import com.ibm.debug.activescript.api.IDebugDocumentInfo;
import com.ibm.debug.activescript.api.IDebugDocumentText;
import com.ibm.debug.activescript.api.IDebugProperty;
import com.ibm.debug.activescript.api.IDebugStackFrame;
import com.ibm.debug.activescript.api.IEnumDebugPropertyInfo;
import com.ibm.debug.activescript.api.IEnumDebugStackFrames;
import com.ibm.debug.activescript.api.IRemoteDebugApplication;
import com.ibm.debug.activescript.api.IRemoteDebugApplicationThread;
import com.ibm.debug.activescript.core.ActiveScriptDebugModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.IUnknown;
import org.eclipse.swt.internal.win32.OS;

/**
 * The script thread of a debugged application. While it is stopped its frames are read from the
 * script debugger: each frame's description, document, line and the members of its property.
 */
public class ActiveScriptThread extends PlatformObject implements IThread {

	/**
	 * The owning target, which holds the suspended state and fires every event this thread
	 * reports.
	 */
	private final ActiveScriptDebugTarget fTarget;
	/**
	 * Replaced on each break; frames are read only from the thread of the latest stop.
	 */
	private IRemoteDebugApplicationThread fThread;
	/**
	 * Frames of the current stop, built on first request; null means not built yet, so suspended
	 * and resume set it to null.
	 */
	private IStackFrame[] fFrames;
	/**
	 * True from a step request until the next break; a plain resume or a break clears it.
	 */
	private boolean fStepping;

	public ActiveScriptThread(ActiveScriptDebugTarget target) {
		fTarget = target;
	}

	/** Called on a break: the thread of the application that stopped. */
	void suspended(IRemoteDebugApplicationThread thread, int detail) {
		fThread = thread;
		fFrames = null;
		fStepping = false;
		fTarget.fireEvent(this, DebugEvent.SUSPEND, detail);
	}

	/**
	 * Synchronized so concurrent callers build the cache once. When EnumStackFrames fails, an
	 * empty array is cached and not retried until the next suspend or resume.
	 */
	public synchronized IStackFrame[] getStackFrames() throws DebugException {
		if (!isSuspended())
			return new IStackFrame[0];
		if (fFrames == null) {
			List<IStackFrame> frames = new ArrayList<IStackFrame>();
			int[] ptr = new int[1];
			if (fThread.EnumStackFrames(ptr) == COM.S_OK) {
				IEnumDebugStackFrames frameEnum = new IEnumDebugStackFrames(ptr[0]);
				// a DebugStackFrameDescriptor: the frame, min, limit, final and the final object
				int descriptor = OS.GlobalAlloc(OS.GPTR, 20);
				int[] fetched = new int[1];
				// Frames are fetched one at a time; the loop stops when Next reports anything but
				// S_OK with exactly one descriptor filled.
				while (frameEnum.Next(1, descriptor, fetched) == COM.S_OK && fetched[0] == 1) {
					// The first 4-byte field is the frame pointer, released once createFrame has
					// read it.
					OS.MoveMemory(ptr, descriptor, 4);
					IDebugStackFrame frame = new IDebugStackFrame(ptr[0]);
					frames.add(createFrame(frame));
					frame.Release();
					// Offset 16 is the fifth 4-byte field, the final object, released only when
					// not null.
					OS.MoveMemory(ptr, descriptor + 16, 4);
					if (ptr[0] != 0)
						new IUnknown(ptr[0]).Release();
				}
				OS.GlobalFree(descriptor);
				frameEnum.Release();
			}
			// Kept in enumeration order, so getTopStackFrame takes index 0 as the top frame.
			fFrames = frames.toArray(new IStackFrame[frames.size()]);
		}
		return fFrames;
	}

	/**
	 * Each failed call leaves its default: name "", file name and content null, line -1, no
	 * variables.
	 */
	private IStackFrame createFrame(IDebugStackFrame frame) {
		int[] ptr = new int[1];
		String name = ""; //$NON-NLS-1$
		if (frame.GetDescriptionString(1, ptr) == COM.S_OK)
			name = DebugCOM.GetStringFromAddress(ptr[0]);
		String fileName = null;
		String content = null;
		int line = -1;
		if (frame.GetCodeContext(ptr) == COM.S_OK) {
			IDebugCodeContext code = new IDebugCodeContext(ptr[0]);
			if (code.GetDocumentContext(ptr) == COM.S_OK) {
				// The raw context pointer is kept because GetPositionOfContext takes it as an
				// argument.
				int context = ptr[0];
				IDebugDocumentContext documentContext = new IDebugDocumentContext(context);
				IDebugDocument debugDocument = null;
				// debugDocument is assigned inside the condition so it is released below even when
				// QueryInterface fails.
				if (documentContext.GetDocument(ptr) == COM.S_OK
						&& (debugDocument = new IDebugDocument(ptr[0])).QueryInterface(IDebugDocumentText.IID_IDebugDocumentText, ptr) == COM.S_OK) {
					IDebugDocumentText document = new IDebugDocumentText(ptr[0]);
					int[] position = new int[1];
					int[] offset = new int[1];
					if (document.GetPositionOfContext(context, position, new int[1]) == COM.S_OK
							&& document.GetLineOfPosition(position[0], ptr, offset) == COM.S_OK)
						line = ptr[0] + 1;
					if (document.GetName(IDebugDocumentInfo.DOCUMENTNAMETYPE_URL, ptr) == COM.S_OK)
						fileName = DebugCOM.GetStringFromAddress(ptr[0]);
					// Source text is requested only when the document gave a URL name, which it
					// takes as an argument.
					content = fileName == null ? null : document.GetDocumentSourceText(fileName, 0);
					document.Release();
				}
				if (debugDocument != null)
					debugDocument.Release();
				documentContext.Release();
			}
			code.Release();
		}
		List<IVariable> variables = new ArrayList<IVariable>();
		if (frame.GetDebugProperty(ptr) == COM.S_OK) {
			IDebugProperty property = new IDebugProperty(ptr[0]);
			if (property.EnumMembers(IDebugProperty.DBGPROP_INFO_STANDARD, 10, IEnumDebugPropertyInfo.IID_IEnumDebugPropertyInfo, ptr) == COM.S_OK) {
				IEnumDebugPropertyInfo members = new IEnumDebugPropertyInfo(ptr[0]);
				// a DebugPropertyInfo: valid fields, name, type, value, full name, attributes, property
				int info = OS.GlobalAlloc(OS.GPTR, 28);
				// Holds the seven 4-byte fields of one DebugPropertyInfo record, copied in one
				// MoveMemory call.
				int[] fields = new int[7];
				while (members.Next(1, info, ptr) == COM.S_OK && ptr[0] == 1) {
					OS.MoveMemory(fields, info, 28);
					variables.add(new ActiveScriptVariable(fTarget, DebugCOM.GetStringFromAddress(fields[1]),
							DebugCOM.GetStringFromAddress(fields[2]), DebugCOM.GetStringFromAddress(fields[3])));
					// Strings are freed once copied into Java strings, and the member's own
					// property pointer is released; nothing from the record is kept.
					COM.SysFreeString(fields[1]);
					COM.SysFreeString(fields[2]);
					COM.SysFreeString(fields[3]);
					if (fields[6] != 0)
						new IDebugProperty(fields[6]).Release();
				}
				OS.GlobalFree(info);
				members.Release();
			}
			property.Release();
		}
		return new ActiveScriptStackFrame(this, name, fileName, line, content,
				variables.toArray(new IVariable[variables.size()]));
	}

	/**
	 * Frames exist only while the target is suspended, matching getStackFrames' empty result
	 * otherwise.
	 */
	public boolean hasStackFrames() throws DebugException {
		return isSuspended();
	}

	public int getPriority() throws DebugException {
		return 0;
	}

	public IStackFrame getTopStackFrame() throws DebugException {
		IStackFrame[] frames = getStackFrames();
		return frames.length > 0 ? frames[0] : null;
	}

	public String getName() throws DebugException {
		return "Script thread"; //$NON-NLS-1$
	}

	public IBreakpoint[] getBreakpoints() {
		return new IBreakpoint[0];
	}

	public String getModelIdentifier() {
		return ActiveScriptDebugModel.getPluginIdentifier();
	}

	public IDebugTarget getDebugTarget() {
		return fTarget;
	}

	public ILaunch getLaunch() {
		return fTarget.getLaunch();
	}

	public boolean canResume() {
		return isSuspended();
	}

	public boolean canSuspend() {
		return fTarget.canSuspend();
	}

	public boolean isSuspended() {
		return fTarget.isSuspended();
	}

	public void resume() throws DebugException {
		resume(IRemoteDebugApplication.BREAKRESUMEACTION_CONTINUE, DebugEvent.CLIENT_REQUEST);
	}

	private void resume(int action, int detail) throws DebugException {
		if (!isSuspended())
			return;
		// Step calls pass a STEP_* detail, so stepping becomes true; resume() passes
		// CLIENT_REQUEST, making it false.
		fStepping = detail != DebugEvent.CLIENT_REQUEST;
		fFrames = null;
		// fired first: the script may stop again before the resume call returns
		fTarget.fireEvent(this, DebugEvent.RESUME, detail);
		fTarget.resume(action);
	}

	public void suspend() throws DebugException {
		fTarget.suspend();
	}

	public boolean canStepInto() {
		return isSuspended();
	}

	public boolean canStepOver() {
		return isSuspended();
	}

	public boolean canStepReturn() {
		return isSuspended();
	}

	public boolean isStepping() {
		return fStepping;
	}

	public void stepInto() throws DebugException {
		resume(IRemoteDebugApplication.BREAKRESUMEACTION_STEP_INTO, DebugEvent.STEP_INTO);
	}

	public void stepOver() throws DebugException {
		resume(IRemoteDebugApplication.BREAKRESUMEACTION_STEP_OVER, DebugEvent.STEP_OVER);
	}

	public void stepReturn() throws DebugException {
		resume(IRemoteDebugApplication.BREAKRESUMEACTION_STEP_OUT, DebugEvent.STEP_RETURN);
	}

	public boolean canTerminate() {
		return fTarget.canTerminate();
	}

	public boolean isTerminated() {
		return fTarget.isTerminated();
	}

	public void terminate() throws DebugException {
		fTarget.terminate();
	}
}
