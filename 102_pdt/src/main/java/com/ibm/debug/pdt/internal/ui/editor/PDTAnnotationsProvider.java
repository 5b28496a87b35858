package com.ibm.debug.pdt.internal.ui.editor;

import com.ibm.debug.pdt.core.breakpoints.PICLAddressBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLLocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.model.ViewInformation;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.ui.DebuggerMarkerAnnotation;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IBreakpointListener;
import org.eclipse.debug.core.IBreakpointManager;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Keeps breakpoint annotations in the registered editors in step with the breakpoint manager. A
 * breakpoint goes to every editor whose view file has the same base file name as the breakpoint's
 * location.
 */
public class PDTAnnotationsProvider implements IBreakpointListener {

	private ArrayList<IEditorPart> fEditors= new ArrayList<IEditorPart>();

	/*
	 * Register an editor to be notified when a breakpoint is added or removed.
	 */
	public void registerEditor(IEditorPart editorPart) {

		// An editor registered twice is kept once, so each breakpoint event annotates it only
		// once.
		if (!fEditors.contains(editorPart)) {
			fEditors.add(editorPart);
		}

		// Listen to PICLLocationBreakpoint marker changes
		DebugPlugin.getDefault().getBreakpointManager().addBreakpointListener(this);
	}

	/*
	 * Unregister an editor to be notified when a breakpoint is added or removed.
	 */
	public void unregisterEditor(IEditorPart editorPart) {

		fEditors.remove(editorPart);
		// One listener serves all editors, so it is detached only after the last editor
		// unregisters.
		if (fEditors.isEmpty()) {
			DebugPlugin.getDefault().getBreakpointManager().removeBreakpointListener(this);
		}
	}

	/*
	 * Add a breakpoint annotation for the editor part when a PICLLocationBreakpoint is added or
	 * moved in the editor part.
	 */
	private void addBreakpointAnnotation(IEditorPart editor, IBreakpoint breakpoint){

		if (editor instanceof ITextEditor) {

			DebuggerMarkerAnnotation bkpAnnotation = new DebuggerMarkerAnnotation(breakpoint.getMarker(),
					                                                              null);

			// The cast holds because every caller first passes the breakpoint through getBP.
			Position bkpPosition = createPosition((ITextEditor)editor,
					                              (PICLLocationBreakpoint) breakpoint);

			if (bkpPosition != null) {
				/*
				 * Associate the annotation with the position in the editor part
				 */
				((ITextEditor)editor).getDocumentProvider().getAnnotationModel(
				  editor.getEditorInput()).addAnnotation(bkpAnnotation, bkpPosition);
			}
		}
	}

	/*
	 * Remove the breakpoint annotation for the editor part when a PICLLocationBreakpoint is removed.
	 */
	private void removeBreakpointAnnotation(IEditorPart editor, IBreakpoint breakpoint){

		IEditorInput input = null;
		IDocumentProvider docProvider = null;
		IAnnotationModel annotationModel = null;
		Iterator<?> annoIter = null;

		if (editor instanceof ITextEditor) {
			input = editor.getEditorInput();
			docProvider = ((ITextEditor) editor).getDocumentProvider();
			if (docProvider == null) {
				return;
			}
			annotationModel = docProvider.getAnnotationModel(input);
			if (annotationModel == null) {
				return;
			}
			/*
			 * Loop through the editor annotations and remove the annotation associated with the
			 * PICLLocationBreakpoint being removed.
			 */
			annoIter = annotationModel.getAnnotationIterator();
			while (annoIter.hasNext())
			{
				Annotation annotation = (Annotation)annoIter.next();
				if (annotation instanceof DebuggerMarkerAnnotation) {
					// Annotations are matched by marker, not by position, so one is found even
					// after edits have moved it in the document.
					if (((DebuggerMarkerAnnotation) annotation).getMarker().equals(
							breakpoint.getMarker())) {
						/*
						 * Remove the PICLLocationBreakpoint annotation
						 */
						((ITextEditor) editor).getDocumentProvider().getAnnotationModel(
						    input).removeAnnotation(annotation);
					}
				}
			}
		}
	}

	/*
	 * Load existing PICLLocationBreakpoints from the workspace and associate annotations for a source
	 * editor part.
	 */
	public void loadExistingBP(IEditorPart editorPart, IStackFrame stackFrame){

		String sourceFileName = null;
		ViewFile viewFile = null;
		IBreakpointManager manager = null;
		Location bkpLocation = null;
		IBreakpoint iBP = null;
		PICLLocationBreakpoint piclBP = null;

		try {
			// Searches the whole workspace, and the true flag also matches subtypes of this marker
			// type.
			IMarker[] bpMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers(
					"com.ibm.debug.pdt.core.PICLLocationBreakpoint", true, IResource.DEPTH_INFINITE);
			if (bpMarkers.length == 0) {
				return;
			}
			manager = DebugPlugin.getDefault().getBreakpointManager();
			for (int i=0; i < bpMarkers.length; i++) {
				iBP = manager.getBreakpoint(bpMarkers[i]);
				piclBP = getBP(iBP);
				if (piclBP == null) {
					continue;
				}
				bkpLocation = getBPLocation(piclBP);
				if (bkpLocation == null) {
					continue;
				}
				sourceFileName = bkpLocation.getViewFile().getBaseFileName();
				if (sourceFileName == null) {
					continue;
				}
				viewFile = PICLUtils.getViewFile(editorPart.getEditorInput());
				if (sourceFileName.equals(viewFile.getBaseFileName())) {
					/*
					 * Add the PICLLocationBreakpoint annotation to the input of the current editor
					 */
					addBreakpointAnnotation(editorPart, iBP);
				}
			}
		} catch (CoreException ce) {
		}
	}

	/*
	 * Create a position associated with a PICLLocationBreakpoint and return it.
	 */
	private Position createPosition(ITextEditor editor, PICLLocationBreakpoint piclBP) {

		int lineNumber = 0;

		IEditorInput input = editor.getEditorInput();
		Location piclBPLocation = getBPLocation(piclBP);
		if (piclBPLocation == null) {
			return null;
		}
		lineNumber = piclBPLocation.getLineNumber();

		Position dbgPosition = null;
		IDocumentProvider docProvider = editor.getDocumentProvider();
		if (docProvider != null) {
			IDocument doc = docProvider.getDocument(input);
			// A line past the end of the document throws BadLocationException, so the result stays
			// null and no annotation is added.
			try {
				int start = 0;
				// Location line numbers start at 1 and document lines at 0: line 10 maps to
				// getLineOffset(9). A line of 0 or less, or a missing document, leaves start at 0,
				// the top of the document.
				if (lineNumber > 0) {
					if (doc != null) {
						start = doc.getLineOffset(lineNumber-1);
					}
				}
				if (start > (-1)) {
					// Zero length, because the annotation marks the start of a line rather than a
					// range of text.
					dbgPosition = new Position(start, 0);
				}
			} catch (BadLocationException ble) {
			}
		}
		return dbgPosition;
	}

	/*
	 * Breakpoints of interest are any PICLLocationBreakpoints that are not deferred
	 * and are added/moved in the source editor part.
	 *
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointAdded(org.eclipse.debug.core.model.IBreakpoint)
	 */
	public void breakpointAdded(IBreakpoint breakpoint) {

		PICLLocationBreakpoint piclBP = getBP(breakpoint);
		if (piclBP == null) {
			return;
		}

		Location bkpLocation = getBPLocation(piclBP);
		if (bkpLocation == null) {
			return;
		}

		String sourceFileName = bkpLocation.getViewFile().getBaseFileName();
		// Without a file name no editor can match, so there is nothing to annotate.
		if (sourceFileName == null) {
			return;
		}

		// Two editors showing the same file both receive the annotation.
		for (IEditorPart editor:fEditors) {
			/*
			 * Retrieve the view info from the source editor part
			 */
			ViewFile viewFile = PICLUtils.getViewFile(editor.getEditorInput());
			if (sourceFileName.equals(viewFile.getBaseFileName())) {
				/*
				 * Add the location breakpoint annotation to the current editor
				 */
				addBreakpointAnnotation(editor, breakpoint);
			}
		}
	}

	/*
	 * Re-create the annotation so that it reflects the changed breakpoint.
	 *
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointChanged(org.eclipse.debug.core.model.IBreakpoint,
	 * org.eclipse.core.resources.IMarkerDelta)
	 */
	public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta) {
		// Removal runs first so a changed breakpoint ends up with one annotation at its current
		// line, not the old one plus a new one.
		breakpointRemoved(breakpoint, delta);
		breakpointAdded(breakpoint);
	}

	/*
	 * Breakpoint of interest is a PICLLocationBreakpoint that was removed from the
	 * source editor part.
	 *
	 * (non-Javadoc)
	 * @see org.eclipse.debug.core.IBreakpointListener#breakpointRemoved(org.eclipse.debug.core.model.IBreakpoint,
	 * org.eclipse.core.resources.IMarkerDelta)
	 */
	public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta) {

		PICLLocationBreakpoint piclBP = getBP(breakpoint);
		if (piclBP == null) {
			return;
		}

		Location bkpLocation = getBPLocation(piclBP);
		if (bkpLocation == null) {
			return;
		}

		String sourceFileName = bkpLocation.getViewFile().getBaseFileName();
		if (sourceFileName == null) {
			return;
		}
		for (IEditorPart editor:fEditors) {
			/*
			 * Retrieve the view info from the source editor part
			 */
			ViewFile viewFile = PICLUtils.getViewFile(editor.getEditorInput());
			if (sourceFileName.equals(viewFile.getBaseFileName())) {
				/*
				 * Remove the location breakpoint annotation for the  current editor
				 */
				removeBreakpointAnnotation(editor, breakpoint);
			}
		}
	}

	/**
	 * Returns null for anything that is not a PICLLocationBreakpoint, for address breakpoints and
	 * for deferred ones. Callers rely on a non-null result to cast safely to
	 * PICLLocationBreakpoint.
	 */
	private PICLLocationBreakpoint getBP(IBreakpoint breakpoint){

		if (!(breakpoint instanceof PICLLocationBreakpoint)) {
			return null;
		}

		/*
		 * Address breakpoints won't show in the source editor
		 */
		if (breakpoint instanceof PICLAddressBreakpoint){
			return null;
		}

		/*
		 * Deferred breakpoints won't show in the source editor
		 */
		if (((PICLLocationBreakpoint)breakpoint).isDeferred()) {
			return null;
		}
		return (PICLLocationBreakpoint)breakpoint;
	}

	/**
	 * The location is resolved in the engine's source view, so its line number refers to the
	 * source text shown in the editor. Returns null when the breakpoint has no location in that
	 * view.
	 */
	private Location getBPLocation(PICLLocationBreakpoint breakpoint) {

		ViewInformation srcViewInfo = breakpoint.getDebugTarget().getDebugEngine().getSourceViewInformation();
		Location bkpLocation = breakpoint.getLocation(srcViewInfo);
		if (bkpLocation == null) {
			return null;
		}
		return bkpLocation;
	}
}
