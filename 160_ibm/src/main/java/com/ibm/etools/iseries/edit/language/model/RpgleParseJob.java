/*
 * Parses the editor's document in the background through an RPGParseController and tells the
 * registered IModelListener objects when a model is ready. run first makes sure RSE has finished
 * starting and the connection details are set, then hands over to parse. The first parse cannot be
 * canceled, and listeners are told its result is interim. It is followed at once by a second,
 * explicit parse that resolves externals, then a final notification. Later parses resolve
 * externals only after setResolveExternalsOnNextParse, and after dispose further runs do nothing.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.utils.IFileUtil;
import com.ibm.etools.iseries.parsers.IISeriesConnectionAccess;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.activator.Logger;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.etools.iseries.rpgle.ui.IModelListener;
import com.ibm.etools.iseries.rpgle.ui.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.imp.core.ErrorHandler;
import org.eclipse.jface.text.IDocument;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.texteditor.ITextEditor;

public class RpgleParseJob extends Job {
	private RPGParseController _parseController;
	private ITextEditor _editorPart;
	private List<IModelListener> _astListeners = new ArrayList<IModelListener>();
	/**
	 * Stays true until a call to parse enters its try block; while it is true, isCanceled reports
	 * false and run reinitializes the connection.
	 */
	boolean _isFirstTime = true;
	private IISeriesConnectionAccess _connectionAccess;
	/**
	 * Set by canceling and cleared by parse when it stops at its first cancel check or leaves its
	 * try block.
	 */
	private boolean _isCanceled;
	private boolean _resolveExternalsOnNextParse = false;

	public RpgleParseJob(RPGParseController parseController, ITextEditor editorPart, IISeriesConnectionAccess iConnectionAccess) {
		super(Messages.JobStatus_Parsing);
		this._parseController = parseController;
		this._editorPart = editorPart;
		this._connectionAccess = iConnectionAccess;
	}
	
	public void dispose() {
		_editorPart = null;
		_parseController = null;
		_astListeners.clear();
	}

	@Override
	public IStatus run(IProgressMonitor monitor) {
		// On the first run only, a helper job blocks until RSE reports full initialization before
		// initConnection looks up the connection. An interrupted wait makes the helper return
		// CANCEL_STATUS, but run still carries on.
		if (_isFirstTime && ! RSECorePlugin.isInitComplete(RSECorePlugin.INIT_ALL)) {
			Job waitForRseJob = new Job("Waiting for RSE to initialize") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					try {
						Logger.logDebug("&In job waiting for RSE to init");
						return RSECorePlugin.waitForInitCompletion(RSECorePlugin.INIT_ALL);
					} catch (InterruptedException e) {
						Logger.logError("Waiting for RSE initialization interrupted", e); //$NON-NLS-1$
						return Status.CANCEL_STATUS;
					}
				}};
			waitForRseJob.schedule();
			ISeriesEditorUtilities.waitForJob(waitForRseJob);
		}

		// Connection details are fetched again on the first run and whenever the controller has no
		// connection; after dispose the controller is null and this step is skipped.
		if (_parseController != null && (_isFirstTime || _parseController.getConnection() == null))
			initConnection();
		return parse(monitor);
	}

	private void initConnection() {
		_parseController.setConnectionInfo(_connectionAccess.getISeriesConnection(true));
		_parseController.setSpecialChars(_connectionAccess.getSpecialChars());
		setSourceFile(_connectionAccess.getIFile());
	}

	public void setSourceFile(IFile srcFile) {
		_parseController.setSourceFile(srcFile, ISeriesEditorUtilities.isIFSFile(srcFile));
	}

	public IStatus parse(IProgressMonitor monitor) {
		// After dispose the job returns OK without parsing.
		if (_parseController == null || _editorPart == null)
			return Status.OK_STATUS;

		if (isCanceled(monitor)) {
			_isCanceled = false;
			Logger.logDebug("^ILE RPG live parsing job cancelled at start for " + (_editorPart.getEditorInput() != null ? _editorPart.getEditorInput().getName() : "")); //$NON-NLS-1$
			return Status.CANCEL_STATUS;
		}

		// The request is read into a local and reset before parsing, so a request made during this
		// parse applies to the next one. setExplicitParse also stops isCanceled from reporting
		// cancels while the controller reports an explicit parse.
		boolean resolveExternals = _resolveExternalsOnNextParse;
		if (_resolveExternalsOnNextParse) {
			_resolveExternalsOnNextParse = false;
			_parseController.setExplicitParse();
		}
		IEditorInput editorInput= _editorPart.getEditorInput();
		if (editorInput == null)
			return Status.OK_STATUS;

		// Fills the Messages.JobStatus_Parsing pattern with the input name, replacing the
		// unformatted pattern the constructor used as the job name.
		setName(MessageFormat.format(Messages.JobStatus_Parsing, editorInput.getName()));
		try {
			IDocument document = _editorPart.getDocumentProvider().getDocument(editorInput);
			if (document == null)
				return Status.OK_STATUS;

			Logger.logDebug("ILE RPG live parsing job running on input " + editorInput.getName()); //$NON-NLS-1$

			if (monitor == null)
				monitor = new NullProgressMonitor();
			if (isCanceled(monitor)) {
				Logger.logDebug("^ILE RPG live parsing job cancelled before parse for " + editorInput.getName()); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}

			// The whole document text is parsed on each run, and the returned model is what
			// resolveExternals works on.
			Object model = _parseController.parse(document.get(), monitor);
			if (resolveExternals)
				resolveExternals(model, monitor);
			if (isCanceled(monitor)) {
				Logger.logDebug("^ILE RPG live parsing job cancelled after parse for " + editorInput.getName()); //$NON-NLS-1$
				return Status.CANCEL_STATUS;
			}

			// interimParse is true only on the first run, whose fuller model comes from the
			// explicit reparse just below.
			notifyModelListeners(monitor, _isFirstTime);

			// Example: the first run calls the controller's parse twice and notifies listeners
			// twice, first with true and then with false; each later run parses once and notifies
			// with false.
			if (_isFirstTime && model != null && _parseController != null) {
				_parseController.setExplicitParse();
				resolveExternals(_parseController.parse(document.get(), monitor), monitor);
				notifyModelListeners(monitor, false);
			}
		} catch (ThreadDeath td) {
			IBMiEditPlugin.logInfo("Live RPG parsing thread killed"); //$NON-NLS-1$
			return Status.CANCEL_STATUS;
		} catch(Exception e) {
			IBMiEditPlugin.logInfo("Error running ILE RPG live parser for input " + editorInput.getName() + ":" + e.toString()); //$NON-NLS-1$ 
			ErrorHandler.reportError("Error running ILE RPG live parser for input " + editorInput.getName() + ":", e); //$NON-NLS-1$
			// Listeners are still notified after an exception, with interimParse false.
			notifyModelListeners(monitor, false);
		} finally {
			// This runs on every exit from the try block, including the early returns for a
			// missing document or a cancel, so a first run that stops early still ends first-time
			// handling.
			_isFirstTime = false;
			_isCanceled = false;
		}

		return Status.OK_STATUS;
	}

	/** Gives the externally described files of the model the fields the source's system describes. */
	private void resolveExternals(Object model, IProgressMonitor monitor) {
		IFile file = _connectionAccess.getIFile();
		if (model instanceof RPGModel && file != null)
			IFileUtil.resolveRpgleModel((RPGModel) model, true, file, monitor);
	}

	@Override
	protected void canceling() {
		_isCanceled = true;
	}

	/**
	 * A cancel is never honored on the first parse or during an explicit parse; otherwise the
	 * canceling flag, a null controller or a canceled monitor each count as a cancel.
	 */
	private boolean isCanceled(IProgressMonitor monitor) {
		return ! _isFirstTime &&
			!_parseController.isExplicitParse() &&
			(_isCanceled || _parseController == null || (monitor != null && monitor.isCanceled()));
	}


	public void addModelListener(IModelListener modelListener) {
		_astListeners.add(modelListener);

	}

	public void removeModelListener(IModelListener modelListener) {
		_astListeners.remove(modelListener);
	}

	public void notifyModelListenersBeginParse() {
		// Walk the list in reverse order in case the ast listener list gets modified
		for(int n = _astListeners.size()-1; n >= 0; n--) {
			IModelListener listener = _astListeners.get(n);
			listener.beginParse();
		}
	}

	public void notifyModelListeners(IProgressMonitor monitor, boolean interimParse) {
		if (_parseController != null) {
		  // Walk the list in reverse order in case the ast listener list gets modified
			for(int n = _astListeners.size()-1; n >= 0; n--) {
				 IModelListener listener = _astListeners.get(n);
				 listener.update(monitor, interimParse);
			}
		} else {
			Logger.logDebug("No RPG AST; bypassing listener notification."); //$NON-NLS-1$
		}
	}

	public void setResolveExternalsOnNextParse() {
		// Before the first parse the request is dropped, because the first run already does an
		// explicit parse that resolves externals.
		if (! _isFirstTime)
			_resolveExternalsOnNextParse  = true;
	}

}
