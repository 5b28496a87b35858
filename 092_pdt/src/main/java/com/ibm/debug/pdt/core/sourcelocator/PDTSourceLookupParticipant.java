package com.ibm.debug.pdt.core.sourcelocator;

import com.ibm.debug.pdt.internal.core.IDebugLocationProvider;
import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.core.model.View;
import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.core.sourcelocator.PDTLookupResult;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupParticipant;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;

/**
 * 
 * Source lookup participant that translates a given debuggable object to source.
 * It is registered with a PDT lookup director (<code>PDTSourceLookupDirector</code>).
 * <p><p>
 * For example:
 * <p><code>
 * PDTSourceLookupDirector director = new PDTSourceLookupDirector(miDebugTarget);<br>
 * director.initializeParticipants();<br>
 * ISourceLookupParticipant[] part= director.getParticipants();<br>
 * for (int j = 0; j < part.length; j++) {<br>
 * &nbsp;&nbsp;&nbsp;if(part[j] instanceof PDTSourceLookupParticipant) {<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;director.removeParticipants(part[j]);<br>
 * &nbsp;&nbsp;&nbsp;}<br>
 * }<br>
 * PDTSourceLookupParticipant pdtParticipant = new PDTSourceLookupParticipant();<br>
 * director.addParticipants(new ISourceLookupParticipant[] { pdtParticipant });<br>
 * </code>
 * 
 *
 */
public class PDTSourceLookupParticipant extends AbstractSourceLookupParticipant {
	/**
	 * Returns the display name for the specified <code>IDebugLocationProvider</code>.
	 * 
	 * @param object <code>IDebugLocationProvider</code> object with location
	 * @return The display name for <code>object</code>
	 */
	public String getSourceName(Object object) throws CoreException {
		if (object instanceof IDebugLocationProvider) {
			ViewFile viewFile = ((IDebugLocationProvider)object).getViewFile();
			viewFile = getCurrentViewFile(viewFile);
			if(viewFile != null) 
			{
				return viewFile.getBaseFileName();
			}
		}
		return null;
	}
	
	public String getQualifiedSourceName(Object object) {
		if (object instanceof IDebugLocationProvider) {
			ViewFile viewFile = ((IDebugLocationProvider)object).getViewFile();
			viewFile = getCurrentViewFile(viewFile);
			if(viewFile != null) 
			{
				return viewFile.getFileName();
			}
		}
		return null;
	}
	
	/**
	 * Returns a location for the specified object.  Returns an empty array
	 * if no location can be found for specified object.
	 * 
	 * @param object <code>IDebugLocationProvider</code> with location
	 * @return location for the specified object or empty array if no location can be found;
	 * location is in the form of <code>PDTLookupResult</code>.
	 * @exception CoreException if an exception occurs
	 */
	public Object[] findSourceElements(Object object) throws CoreException {
		
		// Tracing is logged only when the model trace flag is on.
		if (PDTCorePlugin.fModel) {
			PDTCoreUtils.logString(this, ".findSourceElements(" + object.toString() + ")");
		}
		ViewFile viewFile = null;
		IDebugTarget debugTarget = null;

		if (object instanceof IDebugLocationProvider) {
			debugTarget = ((IDebugLocationProvider)object).getDebugTarget();
			// A missing or terminated target gets no result, so no source is looked up for a dead
			// session.
			if (debugTarget == null || debugTarget.isTerminated()) {
				return EMPTY;
			}			

			viewFile = ((IDebugLocationProvider)object).getViewFile();
			viewFile = getCurrentViewFile(viewFile);
			if(viewFile == null) 
			{
				// A frame that cannot be debugged still gets one result, with a null view file,
				// rather than an empty array.
				if (object instanceof StackFrame) {
					StackFrame sf = (StackFrame) object;
					if (!sf.isDebuggable()) {
						Object[] foundObjects = new Object[1];
						foundObjects[0] = new PDTLookupResult(debugTarget, null, object);
						return foundObjects;
					}
				}
				PDTCoreUtils.logString(this, ".findSourceElements(" + object.toString() + "):  location could not be found for object type");
				return EMPTY;
			}
			
			// When the engine supplies the content, no source container is searched. Whether
			// verify succeeds only decides which result form is built.
			if (!viewFile.isSourceRequired()) {
				boolean verified;
				try {
					verified = viewFile.verify();
				} catch (EngineConnectionException e) {
					return EMPTY;
				}
				
				if(verified) 
				{
					Object[] foundObjects = new Object[1];
					foundObjects[0] = new PDTLookupResult(debugTarget, viewFile, object);
					return foundObjects;
				}
				else
				{
					Object[] foundObjects = new Object[1];
					foundObjects[0] = new PDTLookupResult(debugTarget, viewFile, object, null);
					return foundObjects;
				}
			} else if (viewFile.isLookupOverride()) {
				Object[] foundObjects = new Object[1];
				foundObjects[0] = viewFile.getLookupOverride();
				return foundObjects;
			}
			
			// This must run before findSource, because the ViewFileSourceContainers resolve names
			// against the view file set here.
			initViewFileSourceContainers(getSourceContainers(), viewFile);
			Object[] results = findSource(object);
			if (results.length == 0 && getDirector() instanceof PDTSourceLookupDirector)
				results = ((PDTSourceLookupDirector) getDirector()).findInSourceLocations(viewFile.getBaseFileName());
			// Even when nothing is found, one result is returned. Its source is null and the view
			// file's editor file is cleared first.
			if (results.length == 0) {
				/* 
				 * set the viewfile to null so the editor and file are null
				 */
				try {
					viewFile.setEditorFile(null);
				} catch (Exception e) {
					// Failing to clear the editor file is only logged. The lookup result is still
					// returned.
					PDTCoreUtils.logString(this, "Error nullifying the editor content after failed source lookup.", IStatus.INFO, e);
				}
				Object[] foundObjects = new Object[1];
				foundObjects[0] = new PDTLookupResult(debugTarget, viewFile, object, null);
				return foundObjects;
			}
			Object[] foundObjects = new Object[results.length];
			for (int i = 0; i < results.length; i++) {
				foundObjects[i] = new PDTLookupResult(debugTarget, viewFile, object, results[i]);
			}
			return foundObjects;
		}

		PDTCoreUtils.logString(this, ".findSourceElements(" + object.toString() + "):  object type is not supported");
		return EMPTY;
	}
	
	public Object[] findSource(Object object) throws CoreException {
		Object[] results = super.findSourceElements(object);
		String qualifiedSourceName = getQualifiedSourceName(object);
		if (results != null && qualifiedSourceName != null) {
			// Starting at -1 means the first LocalFileStorage wins even with zero matching
			// segments. Because of the strict ">", ties keep the earlier result.
			int maxMatchingSegments = -1;
			LocalFileStorage bestLFS = null;
			// The best LocalFileStorage is the one whose path ends with the most trailing segments
			// of the qualified name. For "src/a/b.c", /x/a/b.c scores 2 and /y/src/a/b.c scores 3
			// and is chosen.
			String[] qualifiedNameSegments = qualifiedSourceName.split("/"); //$NON-NLS-1$
			for (Object result : results) {
				if (result instanceof LocalFileStorage) {
					LocalFileStorage lfs = (LocalFileStorage)result;
					String[] segments = lfs.getFullPath().segments();
					int last = qualifiedNameSegments.length -1;
					int match = 0;
					for (int i = segments.length - 1; i >= 0; i--) {
						// Matching stops when either the path or the qualified name runs out of
						// segments, or at the first mismatch.
						if (last >= 0 && segments[i].equals(qualifiedNameSegments[last])) {
							last--;
							match++;
						} else {
							break;
						}
					}
					
					if (match > maxMatchingSegments) {
						maxMatchingSegments = match;
						bestLFS = lfs;
					}
				}
			}
			
			if (bestLFS != null) {
				return new Object[] {bestLFS};
			} else if (results.length > 0) {
				return new Object[] {results[0]};
			}
			
			return results;
		} else {
			return results;
		}
	}
	
	/**
	 * Ensure that any ViewFileSource containers within the source container list
	 * have their view file set prior to searching. This is necessary to ensure that 
	 * the relative path is correct. 
	 * @param containers - ISourceContainers to search
	 * @param vf - ViewFile to use for all ViewFileSourceContainers
	 */
	private void initViewFileSourceContainers(ISourceContainer[] containers, ViewFile vf) throws CoreException
	{
		for (int i = 0;  i < containers.length; i++)
		{
			ISourceContainer container = containers[i];
			// Composite containers are searched recursively. A composite that is also a
			// ViewFileSourceContainer gets the view file as well.
			if (container.isComposite())
				initViewFileSourceContainers(container.getSourceContainers(), vf);
			if (container instanceof ViewFileSourceContainer)
				((ViewFileSourceContainer)container).setViewFile(vf);
		}
	}

	/**
	 *  The viewfile in the stackframe might not be the current viewfile.
	 *  The frame location is switched to point to the current view and source file.
	 *
	 *  @param viewFile
	 *
	 *  @return ViewFile
	 */
	private ViewFile getCurrentViewFile(ViewFile viewFile) {
		if (viewFile == null) {
			return null;
		}
		View currentView = viewFile.getPart().getCurrentView();
		// The frame's view file is used directly when its view is already the part's current view.
		if (viewFile.getView() == currentView) {
			return viewFile;
		}
			

		DebugEngine dbgEngine = currentView.getDebugEngine();
		/* 
		 * Make sure the original Location is searched for in new Views. 
		 * If the switch fails, the original viewfile is used.
		 */
		try {
			// The view file's first line is mapped into the current view. If the engine rejects
			// the switch, the original view file is returned.
			Location newLoc = dbgEngine.switchView(new Location(viewFile, viewFile.getFirstLineNumber()), currentView.getViewInformation());
			return newLoc.getViewFile();
		} catch (EngineRequestException e) {
			return viewFile;
		}
	}
	
	// Fires a content change event on the top stack frame of the first suspended
	// thread with stack frames, so that its source is looked up again.
	public void sourceContainersChanged(ISourceLookupDirector director) {
		IDebugTarget debugTarget = PDTCorePlugin.getDebugTarget(director);
		if (debugTarget == null) {
			return;
		}
			
		boolean targetHasSuspendedThread = false;
		try {
			IThread[] threads = debugTarget.getThreads();
			for (IThread thread : threads) {
				if (thread.isSuspended()) {
					targetHasSuspendedThread = true;
					
					if (thread.hasStackFrames()) {
						DebugElement topFrame = (DebugElement)(thread.getTopStackFrame());
						topFrame.fireChangeEvent(DebugEvent.CONTENT);
						 // Only the first suspended thread that has frames is refreshed.
						 return;
					}
				}
			}
		} catch (Exception e) {
			// A failure is logged only after a suspended thread was seen. Errors while only
			// scanning threads are ignored.
			if (targetHasSuspendedThread) {
				PDTCoreUtils.logString(this, ".sourceContainersChanged(): failed to fire a change event for the top stack frame of the current thread", IStatus.WARNING, e);
			}
		}
	}
	
}
