/*
 * Models one transformation of the XSL debug engine as a debug thread. initialize binds the
 * XDITransform, and eventNotify turns each batch of engine events either into a suspension, with a
 * detail and the hit breakpoints, or into an immediate resume of the transform. While the thread
 * is suspended, stack frames and result documents are built from the transform on demand and
 * cached. resume and step clear that suspended state through resumed before telling the engine to
 * go on, and a step first registers a request with the engine. The synchronized methods share the
 * flags fSuspended, fStepping and fTerminated; once setTerminated runs, events are ignored and
 * getStackFrames returns an empty array.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementThread;
import com.ibm.debug.wsa.extensions.java.IJavaExitPoint;
import com.ibm.debug.wsa.extensions.java.IJavaMethod;
import com.ibm.debug.wsa.extensions.java.IJavaThreadDescriptor;
import com.ibm.debug.wsa.extensions.java.impl.JavaExitPointImpl;
import com.ibm.debug.wsa.extensions.java.impl.JavaMethodImpl;
import com.ibm.debug.wsa.extensions.java.impl.JavaThreadDescriptorImpl;
import com.ibm.debug.xdi.client.ExitPoint;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDIResultDocument;
import com.ibm.debug.xdi.client.XDIStackFrame;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.values.XDIValue;
import com.ibm.debug.xdi.common.DuplicateRequestException;
import com.ibm.debug.xdi.common.EvaluationException;
import com.ibm.debug.xdi.common.InvalidStateException;
import com.ibm.debug.xdi.common.OperationNotAvailableException;
import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.events.XDIEvent;
import com.ibm.debug.xdi.common.events.impl.XDIBreakpointEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIEntryEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIStepEndEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDITransformEndedEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIUserSuspendEventImpl;
import com.ibm.debug.xsl.XSLDebugPlugin;
import com.ibm.debug.xsl.internal.breakpoints.XSLBreakpoint;
import com.ibm.debug.xsl.internal.breakpoints.XSLLineBreakpoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

/**
 * The thread of one XSL transformation (one XDITransform of the debug engine).
 * <p>
 * The debug engine holds a transformation when it reports an event for it; the thread
 * then either stays suspended (breakpoint, step end, suspend request, entry into the first
 * template rule) or lets the transformation go on.
 */
public class XSLThread extends XSLDebugElement implements IJavaElementThread
{
	/** Step request codes sent to the debug engine. */
	public static final int STEP_INTO = 0;
	public static final int STEP_OVER = 1;
	public static final int STEP_RETURN = 2;

	private XDITransform fTransform;
	/**
	 * Stays -1 until initialize copies the transform's unique id; getName falls back on this id
	 * when the transform has no usable name.
	 */
	private int fTransformId = -1;

	private boolean fSuspended = false;
	private boolean fStepping = false;
	private boolean fTerminated = false;

	/**
	 * Holds the breakpoints that caused the current suspension. It is replaced by an empty array
	 * on each resume and on termination, so it is never null.
	 */
	private IBreakpoint[] fBreakpoints = new IBreakpoint[0];
	/**
	 * Counts hits per hit-count-enabled breakpoint over the life of this thread; nothing here
	 * resets the counts.
	 */
	private Hashtable fHitCounts = new Hashtable();

	/**
	 * Caches the frames of the current suspension. Null means the next getStackFrames call fetches
	 * them again from the transform.
	 */
	private XSLStackFrame[] fStackFrames = null;
	/**
	 * Maps engine frame id to frame object from the last fetch. A frame that is still on the stack
	 * at the next stop keeps its XSLStackFrame object and is only re-initialized.
	 */
	private Hashtable fStackFramesById = new Hashtable();

	private List fResultDocuments = new ArrayList();
	/**
	 * Gives each engine result document exactly one wrapper. fResultDocuments keeps the same
	 * wrappers in the order they were first seen.
	 */
	private Hashtable fResultDocumentsByTransformDocument = new Hashtable();

	/**
	 * Maps each engine document's unique id to its storage, so repeated requests for one document
	 * return the same storage object.
	 */
	private Hashtable fGeneratedFiles = new Hashtable();

	public XSLThread(IDebugTarget target)
	{
		super(target);
	}

	/**
	 * Associates this thread with the given transform.
	 */
	public void initialize(XDITransform transform)
	{
		fTransform = transform;
		fTransformId = transform.getUniqueId();
	}

	public XDITransform getTransform()
	{
		return fTransform;
	}

	public int getTransformId()
	{
		return fTransformId;
	}

	// ------------ Events of the debug engine --------------

	/**
	 * Handles the events the debug engine reported for this thread's transform.
	 */
	public synchronized void eventNotify(XDIEvent[] eventSet)
	{
		// Once the thread is terminated, late events are dropped rather than resuming or
		// suspending a finished transform.
		if (fTerminated)
		{
			return;
		}
		boolean suspend = false;
		// The first event that sets a detail keeps it, except that a counted breakpoint hit always
		// sets BREAKPOINT. For example, a step end followed by a breakpoint in one set reports
		// BREAKPOINT, but a suspend request followed by a step end reports CLIENT_REQUEST.
		int detail = DebugEvent.UNSPECIFIED;
		List hitBreakpoints = new ArrayList();

		for (int i = 0; i < eventSet.length; i++)
		{
			XDIEvent event = eventSet[i];
			// A transform-ended event wins over every other event in the set: the thread
			// terminates, and the remaining events are neither examined nor resumed.
			if (event instanceof XDITransformEndedEventImpl)
			{
				setTerminated();
				return;
			}
			else if (event instanceof XDIBreakpointEventImpl)
			{
				XDIBreakpoint engineBreakpoint = ((XDIBreakpointEventImpl)event).getBreakpoint();
				// An engine breakpoint with no matching XSL breakpoint is ignored. A breakpoint
				// whose hit count is not yet reached does not suspend either.
				XSLBreakpoint breakpoint = getXSLDebugTarget().getBreakpoint(engineBreakpoint);
				if (breakpoint != null && hitCountReached(breakpoint))
				{
					hitBreakpoints.add(breakpoint);
					suspend = true;
					detail = DebugEvent.BREAKPOINT;
				}
			}
			else if (event instanceof XDIStepEndEventImpl)
			{
				suspend = true;
				if (detail == DebugEvent.UNSPECIFIED)
				{
					detail = DebugEvent.STEP_END;
				}
			}
			else if (event instanceof XDIUserSuspendEventImpl)
			{
				suspend = true;
				if (detail == DebugEvent.UNSPECIFIED)
				{
					detail = DebugEvent.CLIENT_REQUEST;
				}
			}
			else if (event instanceof XDIEntryEventImpl)
			{
				// On an entry event, the thread stops once if the target asks to stop in the first
				// template rule; the request is cleared so that later entries do not stop.
				// Otherwise the thread stops on an entry event only while step-by-step mode is on.
				XSLDebugTarget target = getXSLDebugTarget();
				if (target.stopInFirstTemplateRule())
				{
					target.clearStopInFirstTemplateRule();
					suspend = true;
					if (detail == DebugEvent.UNSPECIFIED)
					{
						detail = DebugEvent.BREAKPOINT;
					}
				}
				else if (target.isStepByStepEnabled())
				{
					suspend = true;
					if (detail == DebugEvent.UNSPECIFIED)
					{
						detail = DebugEvent.STEP_END;
					}
				}
			}
		}

		if (suspend)
		{
			// Recorded before removeRunToLineBreakpoints runs, because that method also walks
			// fBreakpoints to delete a run-to-line breakpoint that was just hit.
			fBreakpoints = (IBreakpoint[])hitBreakpoints.toArray(new IBreakpoint[hitBreakpoints.size()]);
			removeRunToLineBreakpoints();
			fStepping = false;
			fSuspended = true;
			// Output written since the last stop is pulled into the result documents before
			// listeners receive the suspend event.
			updateResultDocuments();
			fireSuspendEvent(detail);
		}
		else
		{
			// nothing to stop for: let the transformation go on
			try
			{
				// Reached, for example, for a breakpoint below its hit count or for an entry event
				// with no stop requested. A failure to resume is only logged.
				fTransform.resume();
			}
			catch (InvalidStateException e)
			{
				XSLUtils.logError(e);
			}
		}
	}

	/**
	 * Counts a hit of the breakpoint; true when the thread is to suspend for it.
	 */
	private boolean hitCountReached(XSLBreakpoint breakpoint)
	{
		// A breakpoint without a hit count suspends on every hit and is not counted.
		if (!breakpoint.getHitCountEnabled())
		{
			return true;
		}
		Integer hits = (Integer)fHitCounts.get(breakpoint);
		// With a hit count of 3, the stored count goes 1, 2, 3 and the third hit returns true.
		// Every later hit also returns true, because the count keeps growing and is compared with
		// >=.
		int count = (hits == null) ? 1 : hits.intValue() + 1;
		fHitCounts.put(breakpoint, Integer.valueOf(count));
		return count >= breakpoint.getHitCount();
	}

	/**
	 * A run to line breakpoint is used once: it goes away as soon as the thread stops.
	 */
	private void removeRunToLineBreakpoints()
	{
		// Checks both the manager's breakpoints for this model and the ones just hit. A
		// run-to-line breakpoint is therefore removed even when the thread stopped somewhere else.
		IBreakpoint[] breakpoints = getXSLDebugTarget().getBreakpointManager().getBreakpoints(getModelIdentifier());
		for (int i = 0; i < breakpoints.length; i++)
		{
			removeIfRunToLine(breakpoints[i]);
		}
		for (int i = 0; i < fBreakpoints.length; i++)
		{
			removeIfRunToLine(fBreakpoints[i]);
		}
	}

	private void removeIfRunToLine(IBreakpoint breakpoint)
	{
		if (breakpoint instanceof XSLLineBreakpoint && ((XSLLineBreakpoint)breakpoint).isRunToLine())
		{
			// The target is told before the marker is deleted; if the deletion fails, it is only
			// logged and the target's removal stands.
			getXSLDebugTarget().breakpointRemoved(breakpoint, null);
			try
			{
				breakpoint.delete();
			}
			catch (CoreException e)
			{
				XSLUtils.logError(e);
			}
		}
	}

	/**
	 * Marks the thread terminated and tells the debug target.
	 */
	public synchronized void setTerminated()
	{
		// Repeated calls notify the target and fire the terminate event only once.
		if (fTerminated)
		{
			return;
		}
		fTerminated = true;
		fSuspended = false;
		fStepping = false;
		fBreakpoints = new IBreakpoint[0];
		fStackFrames = null;
		fStackFramesById.clear();
		getXSLDebugTarget().threadTerminated(this);
		fireTerminateEvent();
	}

	// ------------ Result documents --------------

	/**
	 * Takes the output written since the last call into the result documents.
	 */
	public synchronized void updateResultDocuments()
	{
		// Does nothing before initialize, or when the engine reports no result documents.
		if (fTransform == null)
		{
			return;
		}
		XDIResultDocument[] documents = fTransform.getResultDocuments();
		if (documents == null)
		{
			return;
		}
		for (int i = 0; i < documents.length; i++)
		{
			// Reuses the existing wrapper or creates one, so a document first written during this
			// stop is appended to fResultDocuments.
			XSLResultDocument document = getResultDocument(documents[i]);
			document.update();
		}
	}

	private XSLResultDocument getResultDocument(XDIResultDocument transformDocument)
	{
		XSLResultDocument document = (XSLResultDocument)fResultDocumentsByTransformDocument.get(transformDocument);
		if (document == null)
		{
			document = new XSLResultDocument(transformDocument);
			fResultDocumentsByTransformDocument.put(transformDocument, document);
			fResultDocuments.add(document);
		}
		return document;
	}

	public synchronized XSLResultDocument[] getResultDocuments()
	{
		// Returns a new array, so the caller's copy does not change when later documents are
		// added.
		return (XSLResultDocument[])fResultDocuments.toArray(new XSLResultDocument[fResultDocuments.size()]);
	}

	/**
	 * Returns the result document being written to, or null.
	 */
	public synchronized XSLResultDocument getCurrentResultDocument()
	{
		if (fTransform == null || fTerminated)
		{
			return null;
		}
		try
		{
			// Goes through getResultDocument, so the current document is registered even if
			// updateResultDocuments has not seen it yet.
			XDIResultDocument current = fTransform.getCurrentResultDocument();
			if (current != null)
			{
				return getResultDocument(current);
			}
		}
		catch (InvalidStateException e)
		{
			XSLUtils.logError(e);
		}
		return null;
	}

	/**
	 * Returns the storage of a document the engine generated (it exists only as a file the
	 * engine wrote), or null for a document that was not generated.
	 */
	public synchronized Object getGeneratedFile(XDIDocument document)
	{
		// Only a document that is marked generated and has a file name gets a storage; the storage
		// is created once per document id and shared by later calls.
		String fileName = document.generatedFile();
		if (!document.isGenerated() || fileName == null)
		{
			return null;
		}
		Integer key = Integer.valueOf(document.getUniqueId());
		GeneratedFileStorage storage = (GeneratedFileStorage)fGeneratedFiles.get(key);
		if (storage == null)
		{
			storage = new GeneratedFileStorage(new File(fileName), document.getURIName(), this);
			fGeneratedFiles.put(key, storage);
		}
		return storage;
	}

	// ------------ Expressions --------------

	/**
	 * Evaluates the XPath expression in the context of the suspended transformation.
	 */
	public XDIValue evaluateExpression(String expression) throws InvalidStateException, EvaluationException
	{
		// The engine's InvalidStateException and EvaluationException reach the caller unchanged.
		return fTransform.evaluateExpression(expression);
	}

	// ------------ IThread --------------

	public synchronized IStackFrame[] getStackFrames() throws DebugException
	{
		// Frames exist only while suspended; a running or terminated thread reports none, which
		// also makes hasStackFrames return false.
		if (!fSuspended || fTerminated)
		{
			return new IStackFrame[0];
		}
		// Frames are fetched once per suspension: resumed clears this cache, so each stop asks the
		// engine again.
		if (fStackFrames == null)
		{
			XDIStackFrame[] transformFrames;
			try
			{
				transformFrames = fTransform.getStackFrames();
			}
			catch (InvalidStateException e)
			{
				throw newDebugException(e);
			}
			if (transformFrames == null)
			{
				transformFrames = new XDIStackFrame[0];
			}
			// A fresh map replaces the old one, so frames no longer on the engine stack are
			// dropped while the surviving ids keep their objects.
			Hashtable framesById = new Hashtable();
			fStackFrames = new XSLStackFrame[transformFrames.length];
			for (int i = 0; i < transformFrames.length; i++)
			{
				// For example, if the previous stop had ids 7 and 5 and this one has 9, 7 and 5,
				// frames 7 and 5 are re-initialized in place and only 9 gets a new object.
				Integer id = Integer.valueOf(transformFrames[i].getUniqueId());
				XSLStackFrame frame = (XSLStackFrame)fStackFramesById.get(id);
				if (frame != null)
				{
					frame.initialize(transformFrames[i]);
				}
				else
				{
					frame = new XSLStackFrame(this, transformFrames[i]);
				}
				framesById.put(id, frame);
				fStackFrames[i] = frame;
			}
			fStackFramesById = framesById;
		}
		return fStackFrames;
	}

	public boolean hasStackFrames() throws DebugException
	{
		return getStackFrames().length > 0;
	}

	public int getPriority() throws DebugException
	{
		return 0;
	}

	public IStackFrame getTopStackFrame() throws DebugException
	{
		IStackFrame[] frames = getStackFrames();
		// Index 0 is the top frame, which getFrameDepth also relies on.
		return frames.length > 0 ? frames[0] : null;
	}

	public String getName() throws DebugException
	{
		String name = null;
		if (fTransform != null && !fTerminated)
		{
			try
			{
				name = fTransform.getName();
			}
			catch (InvalidStateException e)
			{
				// fall back on the transform id
			}
		}
		// An unnamed transform, or one whose name can't be read, shows its id instead; for
		// example, engine id 3 gives the name 3.
		if (name == null || name.length() == 0)
		{
			name = Integer.toString(fTransformId);
		}
		return XSLMessages.bind(XSLMessages.xsl_thread_name, name);
	}

	public synchronized IBreakpoint[] getBreakpoints()
	{
		return fBreakpoints;
	}

	// ------------ ISuspendResume --------------

	public boolean canResume()
	{
		return fSuspended && !fTerminated;
	}

	public boolean canSuspend()
	{
		return !fSuspended && !fTerminated;
	}

	public boolean isSuspended()
	{
		return fSuspended && !fTerminated;
	}

	public synchronized void resume() throws DebugException
	{
		if (!canResume())
		{
			return;
		}
		resumed(DebugEvent.CLIENT_REQUEST);
		try
		{
			fTransform.resume();
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
	}

	public synchronized void suspend() throws DebugException
	{
		if (!canSuspend())
		{
			return;
		}
		try
		{
			// Passing false requests a non-immediate suspension, unlike suspendImmediate.
			// fSuspended is not set here; it is set later, when the engine's suspend event arrives
			// through eventNotify.
			fTransform.suspend(false);
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
		catch (OperationNotAvailableException e)
		{
			throw newDebugException(e);
		}
	}

	/**
	 * Forgets what belonged to the suspended state and tells the models the thread runs.
	 */
	private void resumed(int detail)
	{
		// Frames are dropped so the next stop fetches fresh ones; fStepping is left as the caller
		// set it.
		fSuspended = false;
		fBreakpoints = new IBreakpoint[0];
		fStackFrames = null;
		fireResumeEvent(detail);
	}

	// ------------ IStep --------------

	public boolean canStepInto()
	{
		return isSuspended();
	}

	public boolean canStepOver()
	{
		return isSuspended();
	}

	public boolean canStepReturn()
	{
		return isSuspended();
	}

	public boolean isStepping()
	{
		return fStepping;
	}

	public void stepInto() throws DebugException
	{
		step(STEP_INTO, 0, DebugEvent.STEP_INTO);
	}

	public void stepOver() throws DebugException
	{
		step(STEP_OVER, 0, DebugEvent.STEP_OVER);
	}

	public void stepReturn() throws DebugException
	{
		step(STEP_RETURN, 0, DebugEvent.STEP_RETURN);
	}

	/**
	 * Steps over the current instruction of the given frame (the frames above it are left).
	 */
	public void stepOver(XSLStackFrame frame) throws DebugException
	{
		// The depth is the frame's index in the cached list; for example, the third frame from the
		// top gives 2. An unknown frame gives 0, the same as stepping over in the top frame.
		step(STEP_OVER, getFrameDepth(frame), DebugEvent.STEP_OVER);
	}

	/**
	 * Steps out of the given frame.
	 */
	public void stepReturn(XSLStackFrame frame) throws DebugException
	{
		step(STEP_RETURN, getFrameDepth(frame), DebugEvent.STEP_RETURN);
	}

	/**
	 * Returns the number of frames above the given frame (0 for the top frame).
	 */
	private synchronized int getFrameDepth(XSLStackFrame frame)
	{
		// Frames are compared by identity with those of this suspension, which stay the same
		// objects until the thread resumes.
		if (fStackFrames != null)
		{
			for (int i = 0; i < fStackFrames.length; i++)
			{
				if (fStackFrames[i] == frame)
				{
					return i;
				}
			}
		}
		return 0;
	}

	private synchronized void step(int request, int depth, int detail) throws DebugException
	{
		// Ignored unless the thread is suspended, which matches the canStep checks.
		if (!isSuspended())
		{
			return;
		}
		try
		{
			// The request is set while the transform is still held, before the resume below.
			fTransform.setStepRequest(request, depth);
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
		catch (DuplicateRequestException e)
		{
			// a step request is pending already: it is the one carried out
		}
		// Set before resumed fires the resume event, so listeners that query isStepping see true.
		fStepping = true;
		resumed(detail);
		try
		{
			fTransform.resume();
		}
		catch (InvalidStateException e)
		{
			// If the engine can't resume, the stepping flag is cleared, but the state cleared by
			// resumed stays cleared.
			fStepping = false;
			throw newDebugException(e);
		}
	}

	// ------------ IJavaElementThread (the application server debugger's view of this thread) --------------

	public IJavaMethod[] getEntryPoints()
	{
		return getXSLDebugTarget().getEntryPoints();
	}

	/**
	 * The Java methods the transform calls out to (extension functions), where stepping leaves XSL.
	 */
	public IJavaExitPoint[] getExitPoints()
	{
		// A transform that is not yet set, or that has no exit points, gives an empty array.
		ExitPoint[] points = fTransform == null ? null : fTransform.getExitPoints();
		if (points == null)
		{
			return new IJavaExitPoint[0];
		}
		IJavaExitPoint[] exitPoints = new IJavaExitPoint[points.length];
		for (int i = 0; i < points.length; i++)
		{
			com.ibm.debug.xdi.common.JavaMethod method = points[i].getJavaMethod();
			// Copies each engine method's class, name and argument types into the Java model,
			// passes null as the third argument, and carries over the inclusive flag of each
			// point.
			exitPoints[i] = new JavaExitPointImpl(new JavaMethodImpl(method.getClassName(), method.getMethodName(),
					null, method.getArgumentTypes()), points[i].isInclusive());
		}
		return exitPoints;
	}

	public IJavaMethod getJavaCalloutMethod()
	{
		return null;
	}

	/**
	 * Names the Java thread that runs the transform, so that its frames show with that thread.
	 */
	public IJavaThreadDescriptor getJavaThreadDescriptor()
	{
		try
		{
			// If the transform can't be queried, a descriptor with null names is returned instead
			// of an error.
			return new JavaThreadDescriptorImpl(fTransform.getJavaThreadName(), fTransform.getJavaThreadGroupName());
		}
		catch (InvalidStateException e)
		{
			return new JavaThreadDescriptorImpl(null, null);
		}
	}

	public String[] getStepByStepText()
	{
		String stylesheet = null;
		try
		{
			stylesheet = fTransform.getStylesheetURIName();
		}
		catch (InvalidStateException e)
		{
			// terminated: no file to name
		}
		// Returns two strings: the step-by-step message, then either the stylesheet URI or a note
		// that it is unavailable.
		return new String[] { XSLMessages.xsl_thread_step_by_step_message,
				stylesheet == null ? XSLMessages.xsl_thread_step_by_step_xsl_file_unavailable
						: XSLMessages.xsl_thread_step_by_step_xsl_file + " " + stylesheet };
	}

	public void setStepRequest(int request, int depth) throws CoreException
	{
		try
		{
			// Handled like the request in step: a request that is already pending is kept, but the
			// transform is not resumed here.
			fTransform.setStepRequest(request, depth);
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
		catch (DuplicateRequestException e)
		{
			// a step request is pending already: it is the one carried out
		}
	}

	public void clearStepRequest() throws CoreException
	{
		try
		{
			fTransform.clearStepRequest();
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
	}

	public void setCalloutMode(boolean enable)
	{
		fTransform.setExtensionElementMode(enable);
	}

	public void suspendImmediate() throws CoreException
	{
		try
		{
			fTransform.suspend(true);
		}
		catch (InvalidStateException e)
		{
			throw newDebugException(e);
		}
		catch (OperationNotAvailableException e)
		{
			throw newDebugException(e);
		}
	}

	public String getThreadStateDetails()
	{
		return null;
	}

	// ------------ ITerminate --------------

	public boolean canTerminate()
	{
		// Terminating this thread terminates the whole debug target, so it is allowed only while
		// the target allows it.
		return !fTerminated && getXSLDebugTarget().canTerminate();
	}

	public boolean isTerminated()
	{
		return fTerminated;
	}

	public void terminate() throws DebugException
	{
		getXSLDebugTarget().terminate();
	}

	private DebugException newDebugException(Exception e)
	{
		// Wraps any engine failure as TARGET_REQUEST_FAILED; String.valueOf turns a null message
		// into the text null rather than failing.
		return new DebugException(new Status(IStatus.ERROR, XSLDebugPlugin.getPluginID(),
				DebugException.TARGET_REQUEST_FAILED, XSLMessages.bind(XSLMessages.xsl_thread_terminated_error, String.valueOf(e.getMessage())), e));
	}

	public Object getAdapter(Class adapter)
	{
		if (adapter == XSLThread.class)
		{
			return this;
		}
		return super.getAdapter(adapter);
	}
}
