package com.ibm.debug.pdt.ui;

import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLLocationBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.MarkerAnnotation;
import org.eclipse.ui.texteditor.ResourceMarkerAnnotationModel;

/**
 * Annotation model that shows debugger breakpoint markers and instruction pointers in an editor.
 * While connected it listens to the breakpoint manager and rebuilds its breakpoint annotations on
 * each relevant event.
 */
public class DebuggerMarkerAnnotationModel extends ResourceMarkerAnnotationModel implements IBreakpointListener {

	/**
	 * Rebuilds breakpoint and instruction-pointer annotations on the display thread. Every step
	 * checks for cancellation so a superseded run can stop early.
	 */
	private class ResetMarkerJob extends UIJob {
		public ResetMarkerJob() {
			super("Reset markers");
		}

		public IStatus runInUIThread(IProgressMonitor monitor) {
			// remove debug annotations only before re-adding current markers.
			Iterator<?> it = getAnnotationIterator();
			// Other marker annotations are left in place. Only DebuggerMarkerAnnotation instances
			// are dropped here, because they are re-created from the current markers below.
			while (it.hasNext()) {
				if (monitor.isCanceled())
					return Status.CANCEL_STATUS;
				Object obj = it.next();
				if (obj instanceof DebuggerMarkerAnnotation) {
					DebuggerMarkerAnnotationModel.this.removeAnnotation((Annotation) obj, false);
				}
			}

			try {
				// Returns every breakpoint marker in the workspace, and isAcceptable filters them
				// per editor. A CoreException skips the re-add, but instruction pointers are still
				// refreshed.
				IMarker[] markers = retrieveMarkers();
				for(IMarker marker : markers) {
					if (monitor.isCanceled())
						return Status.CANCEL_STATUS;
					addMarkerAnnotation(marker);
				}
			} catch (CoreException e) {
			}

			// Iterates over a snapshot, so the loop does not walk the live Vector while other
			// threads add or remove pointers.
			PDTInstructionPointerAnnotation[] exisitngInstrPtrs = fInstrPtrList
					.toArray(new PDTInstructionPointerAnnotation[fInstrPtrList
							.size()]);
			for (PDTInstructionPointerAnnotation ptrAnnotation : exisitngInstrPtrs) {
				if (monitor.isCanceled())
					return Status.CANCEL_STATUS;
				removeAnnotation(ptrAnnotation, false);
				// The null position makes addAnnotation recompute the offset from the stack frame
				// against the current document.
				addAnnotation(ptrAnnotation, null);
			}
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
			// Every add and remove above passed fireModelChanged=false, so listeners get one event
			// for the whole rebuild.
			fireModelChanged();
			return Status.OK_STATUS;
		}
	}

	protected String					fFilename = null;
	protected IEditorInput 				fEditorInput = null;
	private Vector<PDTInstructionPointerAnnotation> fInstrPtrList = new Vector<PDTInstructionPointerAnnotation>();
	private ResetMarkerJob				fMarkerResetJob;

	public DebuggerMarkerAnnotationModel(IResource resource, IEditorInput input) {
		super(resource);
		fFilename = input.getName();
		fEditorInput = input;
		// One job instance is shared, so submitResetMarkerJob always cancels and reschedules the
		// same job.
		fMarkerResetJob = new ResetMarkerJob();
	}

	/**
	 *   Creates and returns a new <code>MarkerAnnotation</code> for the
	 * given marker.
	 */
	@Override
	protected MarkerAnnotation createMarkerAnnotation(IMarker marker) {
		// Non-breakpoint markers, and markers whose type can't be read, get a plain
		// MarkerAnnotation.
		try {
			// to force a new annotation use either AbstractMarkerAnnotationModel.createAnnotation()
			// or addMarkerAnnotation()
			if (!marker.isSubtypeOf(IBreakpoint.BREAKPOINT_MARKER))
				return new MarkerAnnotation(marker);
			return new DebuggerMarkerAnnotation(marker, fFilename);
		} catch (CoreException x) {
		}
		return new MarkerAnnotation(marker);
	}

	@Override
	public void connect(IDocument document) {
		// Registered before super.connect and removed again in disconnected().
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
		super.connect(document);
	}

	@Override
	protected Position createPositionFromMarker(IMarker marker) {
		if (fDocument != null && marker != null) {
			try {
				// The line is 1-based. It stays 0 for breakpoints that are neither source-line nor
				// PICLLocationBreakpoint, which ends in null below.
				int line = 0;
				if (!marker.isSubtypeOf(IBreakpoint.BREAKPOINT_MARKER)) {
					return super.createPositionFromMarker(marker);
				}
				IBreakpoint iBP = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);
				boolean isSourceLineBP = PDTCoreUtils.isSourceLineBreakpoint(iBP);
				if (isSourceLineBP) {
					if (!(fEditorInput instanceof EngineSuppliedViewEditorInput)) {
						// not eligible to handle this. Hand off to parent.
						return super.createPositionFromMarker(marker);
					}
					EngineSuppliedViewEditorInput esv = (EngineSuppliedViewEditorInput) fEditorInput;
					PDTDebugTarget dbgtgt = esv.getPICLDebugTarget();
					if ( dbgtgt == null ||
						 dbgtgt.isTerminated()			) {
						return null;
					}
					Breakpoint modelBP = dbgtgt.getBreakpoint(marker);
					// This is possible. If a breakpoint is deferred
					// or if it has not been added to the
					// debugengine yet. We return null
					// rather than a position.
					// The annotation will be correctly positioned with the
					// proper location once the model breakpoint is added
					// to the debugEngine through the DebugPlugin.
					if (modelBP == null) {
						return null;
					}
					if (modelBP.isDeferred()) {
						return null;
					}
					if (!(modelBP instanceof LocationBreakpoint)) {
						return null;
					}
					// This view file only exists when the LocationWithinView
					// call is made so we need to do the retrieval of the line number
					// slightly differently for pdm source view vs pdm view
					Location locationBP = ((LocationBreakpoint) modelBP)
							.getLocationWithinView(esv.getViewFile()
									.getView().getViewInformation());
					if (locationBP == null) {
						return null;
					}
					line = PICLUtils.getBufferedLineNumber(esv, locationBP
							.getLineNumber());

				} else {
					if (iBP instanceof PICLLocationBreakpoint) {
						PICLLocationBreakpoint piclBP = (PICLLocationBreakpoint) iBP;
						// A deferred breakpoint is placed only if it was imported.
						if (piclBP.isDeferred()) {
							if (!piclBP.isImported()) {
								return null;
							}
						}
						ViewInformation sourceViewInfo;
						Location piclBPLocation;
						if (!(fEditorInput instanceof EngineSuppliedViewEditorInput)) {
							PDTDebugTarget dbgtgt = piclBP.getDebugTarget();
							if ( dbgtgt == null ||
								 dbgtgt.isTerminated()			) {
								return null;
							}
							// Outside an engine-supplied view, the engine's source-view line is
							// used directly, with no buffered-line mapping.
							sourceViewInfo = dbgtgt.getDebugEngine()
									.getSourceViewInformation();
							piclBPLocation = piclBP
									.getLocation(sourceViewInfo);
							if (piclBPLocation == null) {
								return null;
							}
							line = piclBPLocation
									.getLineNumber();
						} else {
							EngineSuppliedViewEditorInput esv = (EngineSuppliedViewEditorInput) fEditorInput;
							piclBPLocation = piclBP
									.getLocation(esv
											.getViewInformation());
							if (piclBPLocation == null) {
								return null;
							}
							line = PICLUtils.getBufferedLineNumber(esv, piclBPLocation.getLineNumber());
						}
					}
				}

				// If no line number was returned, exit as this will
				// assign the bp to
				// the incorrect line. Pos=(0,0) Lin=1 Col=1
				// Otherwise get the offset for the line and return a
				// position for the
				// Annotation object
				if (line <= 0) {
					return null;
				}

				if (fDocument != null) {
					// Converts the 1-based line to the document's 0-based index. For example, line
					// 5 gives the offset of document line 4, as a zero-length position at the
					// start of that line.
					int start = fDocument.getLineOffset(line - 1);
					if (start > -1) {
						return new Position(start, 0);
					}
				}
			} catch (CoreException x) {
			} catch (BadLocationException x) {
			} catch (java.lang.NullPointerException e) {
			}
			return null;
		}
		return null;
	}

	/**
	 * Uses the same filtering as createPositionFromMarker. A breakpoint is accepted only if it
	 * belongs to this editor's view file or source file.
	 */
	@Override
	protected boolean isAcceptable(IMarker marker) {
		if (marker == null) {
			return false;
		}

		try {
			// Need to make sure there is a match between the breakpoint
			// and this editor input before adding a matching annotation
			// to the document.
			if (!marker.isSubtypeOf(IBreakpoint.BREAKPOINT_MARKER)) {
				return super.isAcceptable(marker);
			}

			// During plugin shutdown, no breakpoint marker is accepted.
			if (PICLDebugPlugin.isShuttingDown()) return false;
			
			IBreakpoint iBP = DebugPlugin.getDefault().getBreakpointManager().getBreakpoint(marker);

			boolean isSourceLineBP = PDTCoreUtils.isSourceLineBreakpoint(iBP);
			if (isSourceLineBP) {
				if (!(fEditorInput instanceof EngineSuppliedViewEditorInput)) {
					// not eligible to handle this. Hand off to parent.
					return super.isAcceptable(marker);
				}
				EngineSuppliedViewEditorInput esv = (EngineSuppliedViewEditorInput) fEditorInput;
				PDTDebugTarget dbgtgt = esv.getPICLDebugTarget();
				if ( dbgtgt == null ||
					 dbgtgt.isTerminated()			) {
					return false;
				}
				Breakpoint modelBP = dbgtgt.getBreakpoint(marker);
				if (modelBP == null) {
					return false;
				}
				if (modelBP.isDeferred()) {
					return false;
				}
				if (!(modelBP instanceof LocationBreakpoint)) {
					return false;
				}
				ViewFile inputViewFile = esv.getViewFile();
				if (!inputViewFile.hasBreakpoint(modelBP)) {
					return false;
				}
				return true;
			} else {
				if (!(iBP instanceof PICLLocationBreakpoint)) {
					return false;
				}
			}

			PICLLocationBreakpoint piclBP = (PICLLocationBreakpoint) iBP;
			if (piclBP.isDeferred()) {
				if (!piclBP.isImported()) {
					return false;
				}
			}
			if (!(fEditorInput instanceof EngineSuppliedViewEditorInput)) {
				String BPfileName = ((LocationBreakpoint)piclBP.getModelBreakpoint()).getFileName();
				ViewFile viewFile = PICLUtils.getViewFile(fEditorInput);
				// The file name is compared case-insensitively. A null breakpoint file name
				// rejects the marker. A null view file throws NullPointerException, which is
				// caught below and also rejects.
				if (BPfileName == null || !BPfileName.equalsIgnoreCase(viewFile.getFileName())) {
					return false;
				}
				return true;
			}
			ViewFile inputViewFile = ((EngineSuppliedViewEditorInput) fEditorInput)
					.getViewFile();
			if (!inputViewFile.hasBreakpoint(piclBP.getModelBreakpoint())) {
				return false;
			}
			return true;
		} catch (java.lang.NullPointerException e) {
			return false;
		} catch (CoreException e) {
			return false;
		}
	}
	
	@Override
	protected IMarker[] retrieveMarkers() throws CoreException {
		// Searches the whole workspace, including subtypes at any depth, so breakpoints on
		// resources other than this model's can still be shown.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		return root.findMarkers(IBreakpoint.BREAKPOINT_MARKER, true, IResource.DEPTH_INFINITE);
	}

	/**
	 * Any add, change or remove of these two breakpoint types triggers a full rebuild. Other
	 * breakpoint types are ignored.
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {
		// only pass on pdm breakpoint additions.
		if (breakpoint instanceof PICLLocationBreakpoint
				|| breakpoint instanceof GenericLineBreakpoint) {
			resetMarkers();
		}
	}

	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		// only pass on pdm breakpoint changes.
		if (breakpoint instanceof PICLLocationBreakpoint
				|| breakpoint instanceof GenericLineBreakpoint) {
			resetMarkers();
		}
	}

	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {
		// only pass on pdm breakpoint changes.
		if (breakpoint instanceof PICLLocationBreakpoint
				|| breakpoint instanceof GenericLineBreakpoint) {
			resetMarkers();
		}
	}

	private void submitResetMarkerJob() {
		// cancel any pending jobs and just launch the latest one.
		fMarkerResetJob.cancel();
		fMarkerResetJob.schedule();
	}
	
	public void resetMarkers() {
		submitResetMarkerJob();
	}

	@Override
	public void addAnnotation(Annotation annotation, Position position) {
		// The instruction-pointer position is always derived from its stack frame, overriding the
		// caller's. If the line is unknown (0 or less) or there is no document, start stays 0 and
		// the pointer lands at offset 0.
		if (annotation instanceof PDTInstructionPointerAnnotation) {
			StackFrame frame = ((PDTInstructionPointerAnnotation) annotation).getStackFrame();
			try {
				int line = frame.getLineNumber();
				line = PICLUtils.getBufferedLineNumber(fEditorInput, line);
				int start = 0;
				if (line > 0) {
					if (fDocument != null) {
						start = fDocument.getLineOffset(line - 1);
					}
				}
				if (start > -1) {
					position = new Position(start, 0);
				}
			} catch (java.lang.NullPointerException e) {
			} catch (BadLocationException e) {
			} catch (DebugException e) {
			}

			/*
			 * The StackFrame object needed to calculate the correct
			 * position for Instruction Pointer annotations isn't
			 * always available when the position is passed into this
			 * method so we take the position given and calculate a
			 * correct one. If the calculation fails, the supplied
			 * position is kept.
			 */
		}
		// Here position can be null only if the frame lookup failed. Such an instruction pointer
		// is kept in the map without a position, and any other annotation is dropped.
		if (position != null)
			super.addAnnotation(annotation, position);
		else {
			// annotation without a position is only valid if it is
			// an instruction pointer. If not, just don't add the
			// annotation.
			if (annotation instanceof PDTInstructionPointerAnnotation) {
				(getAnnotationMap()).put(annotation, position);
			}
		}
	}

	/**
	 * This adds an instruction pointer annotation to the source where
	 * a break and/or stepping event occurred.
	 */
	public void addInstructionPointerAnnotation(StackFrame frame) {
		// Pointers for other threads are removed. Earlier pointers for the same thread are kept,
		// so one thread can show several.
		IThread currentThread = frame.getThread();
		Iterator<PDTInstructionPointerAnnotation> iter = new Vector<PDTInstructionPointerAnnotation>(fInstrPtrList).iterator();
		PDTInstructionPointerAnnotation instrPtr = null;
		while (iter.hasNext()) {
			instrPtr = iter.next();
			if (instrPtr != null
					&& instrPtr.getStackFrame().getThread() != currentThread) {
				// As we're iterating, removing any annotations for a different thread
				fInstrPtrList.remove(instrPtr);
				removeAnnotation((Annotation) instrPtr,
						false);
			}
		}
		instrPtr = new PDTInstructionPointerAnnotation(frame);
		fInstrPtrList.add(instrPtr);
		
		// A null position makes addAnnotation compute the offset from the frame.
		addAnnotation(instrPtr, null);
		fireModelChanged();
	}

	//remove all instruction pointer annotations belonging to the specified thread
	public void removeInstructionPointerAnnotations(DebuggeeThread thread) {
		// A null thread is a no-op and fires no event.
		if (thread == null) {
			return;
		}
		Iterator<PDTInstructionPointerAnnotation> iter = new Vector<PDTInstructionPointerAnnotation>(fInstrPtrList).iterator();
		PDTInstructionPointerAnnotation instrPtr = null;
		while (iter.hasNext()) {
			instrPtr = iter.next();
			if (instrPtr != null && instrPtr.getStackFrame().getThread() == thread) {
				// As we're iterating, removing any annotations for this thread
				fInstrPtrList.remove(instrPtr);
				removeAnnotation((Annotation) instrPtr, false);
			}
		}
		fireModelChanged();
	}

	@Override
	protected void disconnected() {
		super.disconnected();
		// remove pdm listener so it doesn't leak
		DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
		// Cleared after the listener is removed, so a late reset cannot re-add stale pointers.
		fInstrPtrList.clear();
	}
	
	@Override
	protected void removeAnnotation(final Annotation annotation, final boolean fireModelChanged) {
		// Runs on the display thread and blocks the caller until the removal is done. It is called
		// both from the UI job and from other threads.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				removeAnnotationInternal(annotation, fireModelChanged);
			}
		});
	}
	
	/**
	 * Gives the Runnable a route to the superclass implementation. Calling removeAnnotation from
	 * it would re-enter this override and its syncExec.
	 */
	@SuppressWarnings("unchecked")
	private void removeAnnotationInternal(Annotation annotation, boolean fireModelChanged) {
		super.removeAnnotation(annotation, fireModelChanged);
	}
	
	/**
	 * Adds the given annotation at the given position on the UI thread.
	 *
	 * @param annotation the annotation to add
	 * @param position the position the annotation is added at
	 * @param fireModelChanged whether to fire a model changed event
	 * @throws BadLocationException declared by the overridden method
	 */
	@Override
	protected void addAnnotation(final Annotation annotation,final Position position, final boolean fireModelChanged) throws BadLocationException {
		// BadLocationException is swallowed inside the Runnable, so callers never see it even
		// though it is declared.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				try {
					addAnnotationInternal(annotation, position, fireModelChanged);
				} catch (BadLocationException e) {
					// We catch and swallow.
				}
			}
		});
		
	}
	
	/**
	 * Lets the Runnable reach the superclass add without re-entering this override.
	 */
	@SuppressWarnings("unchecked")
	private void addAnnotationInternal(Annotation annotation,Position position, boolean fireModelChanged) throws BadLocationException {
		super.addAnnotation(annotation, position, fireModelChanged);
	}
}
