package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.views.ISeriesEditorRPGLEOutlinePage;
import com.ibm.etools.iseries.parsers.IISeriesConnectionAccess;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.activator.Logger;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.imp.editor.LanguageServiceManager;
import org.eclipse.imp.editor.ServiceControllerManager;
import org.eclipse.imp.language.Language;
import org.eclipse.imp.language.LanguageRegistry;
import org.eclipse.imp.parser.IModelListener;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class LiveModelSupport {

	private Language _language;
	private RPGParseController _parseController;
	private RpgleParseJob _parserJob;
	private ILabelProvider _labelProvider;
	private IHyperlinkDetector[] _hyperlinkDetectors;
	private ParseEndedListener _parseEndedListener = new ParseEndedListener();
	private IDocument _editorDocument;
	private IDocumentListener _documentListener;
	/**
	 * Type of the run scheduled or running, and INACTIVE when idle. Guarded by the instance lock.
	 */
	private ParseJobType _currentParseJobType = ParseJobType.INACTIVE;
	/**
	 * At most one follow-up request. Null before anything is queued, and treated like INACTIVE.
	 */
	private ParseJobType _queuedType;
	/**
	 * This class only adds to this list. It is iterated in done() under the instance lock.
	 */
	List<ILiveModelParseListener> _modelParseListeners= new ArrayList<ILiveModelParseListener>();

	public static enum ParseJobType {
		INACTIVE,
		INCREMENTAL,
		RESOLVE;
	}

	public static final boolean SYNCHRONOUS = true;
	public static final boolean ASYNCHRONOUS = false;

	public static final ParseJobType RESOLVE_EXTERNALS = ParseJobType.RESOLVE;

	private static final int REPARSE_SCHEDULE_DELAY = 100;

	public LiveModelSupport(String languageId, ITextEditor editor, boolean hasSequenceNumbers, 
			boolean maintainModel, IISeriesConnectionAccess iConnectionAccess) {
		_language = LanguageRegistry.findLanguage(languageId);
		LanguageServiceManager languageServiceManager= new LanguageServiceManager(_language);
		languageServiceManager.initialize(editor);
		_labelProvider = languageServiceManager.getLabelProvider();
		_parseController = (RPGParseController) languageServiceManager.getParseController();
		_parseController.setHasSequenceNumbers(hasSequenceNumbers);
		_parseController.setMessageHandler(new RpgleAnnotationMessageHandler(editor));
		_parseController.setFileName(editor.getEditorInput().getName());
		// Without maintainModel there is no job, document listener or hyperlink detector.
		// scheduleParse then returns early, and getHyperlinkDetectors returns null.
		if(maintainModel) {
			ServiceControllerManager serviceControllerManager= new ServiceControllerManager(editor, languageServiceManager);
			serviceControllerManager.initialize();
			/* hook up hyperlinks so they work as soon as source is presented */
			IModelListener hyperlinkListener= (IModelListener) serviceControllerManager.getHyperLinkController();
			hyperlinkListener.update(_parseController, null);  // send initial update
			_hyperlinkDetectors= new IHyperlinkDetector[] {serviceControllerManager.getHyperLinkController()};
			_parserJob = new RpgleParseJob(_parseController, editor, iConnectionAccess); 
			_parserJob.addJobChangeListener(_parseEndedListener);
			// The first parse resolves externals with no delay. Later edits request INCREMENTAL
			// parses with a 100 ms delay.
			scheduleParse(RESOLVE_EXTERNALS, 0);
			watchDocument(REPARSE_SCHEDULE_DELAY, editor);
		}
	}

	/**
	 * Set a listener on the editor's document that will schedule a parser
	 * job after it determines a change has been made to the document. 
	 */
	private void watchDocument(final long reparse_schedule_delay, ITextEditor editor) {
		if (_parseController == null) {
			return;
		}
		 _editorDocument = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		 _documentListener = new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
				// Do nothing on this one
			}
			public void documentChanged(DocumentEvent event) {
				// scheduleParse examines the state of the current parse job before doing anything
				scheduleParse(ParseJobType.INCREMENTAL, reparse_schedule_delay);
				Logger.logDebug("^changed - schedule parse "+_parseController.getFileName());
			}
		};
		_editorDocument.addDocumentListener(_documentListener);
	}

	public IContentOutlinePage createOutlinePage(LpexView view) {
		IContentOutlinePage result= new ISeriesEditorRPGLEOutlinePage(view, _parseController, _labelProvider);
		_parserJob.addModelListener((com.ibm.etools.iseries.rpgle.ui.IModelListener) result);
		return result;
	}
	
	/**
	 * The old page is detached first so the job stops updating a discarded page.
	 */
	public IContentOutlinePage recreateOutlinePage(LpexView view, com.ibm.etools.iseries.rpgle.ui.IModelListener oldModelListener) {
		_parserJob.removeModelListener(oldModelListener);
		IContentOutlinePage result= new ISeriesEditorRPGLEOutlinePage(view, _parseController, _labelProvider);
		_parserJob.addModelListener((com.ibm.etools.iseries.rpgle.ui.IModelListener) result);
		return result;
	}


	final private class ParseEndedListener implements IJobChangeListener {

		public void aboutToRun(IJobChangeEvent event) { /* Nothing to do */ }
		public void awake(IJobChangeEvent event) { /* Nothing to do */ }
		public void running(IJobChangeEvent event) { /* Nothing to do */ }
		public void scheduled(IJobChangeEvent event) { /* Nothing to do */ }
		public void sleeping(IJobChangeEvent event) { /* Nothing to do */ }		

		/**
		 * Both state fields are cleared before deciding, so the re-entrant scheduleParse call sees
		 * INACTIVE and schedules at once. Listeners are notified only when nothing is queued, so
		 * they never get a model that a queued run is about to replace. This also fires for
		 * cancelled runs, on the job's thread, with the lock held.
		 */
		public void done(final IJobChangeEvent event) {
			synchronized (LiveModelSupport.this) { // thread safety
				IBMiEditPlugin.logInfo("^Finished parse of type "+_currentParseJobType+" now scheduling "+_queuedType);
				ParseJobType next= _queuedType;
				_queuedType= ParseJobType.INACTIVE;
				_currentParseJobType= ParseJobType.INACTIVE;		
				
				if(next == null || next == ParseJobType.INACTIVE || _parserJob==null) {
					notifyParseCompletion();				
				} else {
					scheduleParse(next, 0);
				}
			}
		}
	}

	private void scheduleParse(final ParseJobType newJobType, final long reparse_schedule_delay) {
		
		// The job may already have been disposed by the time a rescheduling runs,
		// so check again here just to be on the safe side.
		if(_parserJob== null) {
			IBMiEditPlugin.logInfo("^Abort scheduling parse because job is null ");
			return; 			
		}
		
		/* multiple parser requests can come in - here are the rules to resolve what to do
		 * (the fundamental idea behind this stuff is to not skip a pending RESOLVE type job - since 
		 * there are no incremental bindings, we MUST have any RESOLVE re-run before the outline/model is valid)
		 * 
		 * type of job scheduled is a zero order property: Resolve or Incremental
		 * 1) If an Incremental job is running, just cancel it and follow up with the new request
		 * 2) If a new request is the same type as the job running...just cancel the current job and follow up with the new request.
		 * 3) If a Resolve job is running and an Incremental comes in, put the Incremental in the queue (and don't cancel Resolve)
		 * 4) If there is already a queued job in the holder, and a 3rd request comes in:
		 *      a) If the request is the same as the job running, replace the queued job.
		 *      b) if the request is the same type as the queued, leave the queued job alone.
		 */
		

		if(newJobType== ParseJobType.INACTIVE ) return;
		
		// The state fields are read and written under the same lock that done() takes. A finishing
		// run and a new request therefore cannot both see INACTIVE and schedule twice.
		synchronized (this) {
			if(_currentParseJobType== ParseJobType.RESOLVE) {
				if(newJobType== ParseJobType.RESOLVE) {
					// Case 2: If the new request is a resolve job, and resolve is running, cancel it
					IBMiEditPlugin.logInfo("^Prev and new parse are resolve so cancel prev then schedule this one");
					_parserJob.cancel(); 
				} else /* newJob is incremental */ {
					// Case 3: If we are requesting incremental and Resolve is running, queue it, don't cancel Resolve 
					if(_queuedType== ParseJobType.RESOLVE ) { // Case 4b, there is a prev queued job that is resolve so don't replace it
						IBMiEditPlugin.logInfo("^Prev && queued parse is resolve, so we can safely ignore this current parse request");
						return; // IMPORTANT TO NOT CANCEL CURRENT JOB!!!
					}
					IBMiEditPlugin.logInfo("^Prev parse is resolve, and new is incremental, so just wait for prev to finish naturally");			          
				}
				// The current type stays RESOLVE. The cancelled or still-running job's done()
				// picks up this queued request and schedules it, so no direct schedule() happens
				// here.
				_queuedType= newJobType;
				return; // This is also essential!
			}
			else if (_currentParseJobType== ParseJobType.INACTIVE){
				IBMiEditPlugin.logInfo("^No prev job, schedule "+newJobType);
				_currentParseJobType= newJobType;
				// fall through and reschedule
			}
			else { // Case 1: current job is Incremental, cancel it and follow up with the new request
				IBMiEditPlugin.logInfo("^Prev parser incremental, cancel it and then schedule "+newJobType);
				// Cancel only requests a stop. The follow-up is scheduled by done() from
				// _queuedType, so only the latest request survives a burst of edits, but a queued
				// resolve is kept.
				if(_queuedType!= ParseJobType.RESOLVE) { // Case 4b, keep a queued resolve
					_queuedType= newJobType;	
				}
				_parserJob.cancel(); 
				return;
			} 
		} ///synchronized

		// The flag is set only when this call actually schedules. A queued RESOLVE sets it when
		// done() re-enters here.
		if(newJobType== ParseJobType.RESOLVE) {
			_parserJob.setResolveExternalsOnNextParse();
		}
		_parserJob.schedule(reparse_schedule_delay);		
	}

	public RPGModel getCurrentModel() {
		return _parseController.getCurrentAst();
	}

	/**
	 * If a reparse job is currently running, it forces the calling thread to 
	 * wait until the job completes before returning the current RPGModel. 
	 * Obviously, this call should not be called from the same context as the 
	 * IModelListener, and it should not be called by the UI thread since that 
	 * will likely result in a deadlock.
	 * 
	 * @throws InterruptedException 
	 */
	public RPGModel waitForCurrentModel() throws InterruptedException {
		ParseJobType currentType;
		synchronized (this) {
			currentType= _currentParseJobType;
		}
		if (currentType != ParseJobType.INACTIVE) {
			// wait for current parse job to complete
			ISeriesEditorUtilities.waitForJob(_parserJob);
		}
		return getCurrentModel();
	}

	public synchronized boolean isModelBeingParsed()  {
		return _parseController.isActivelyParsing();
	}

	public IHyperlinkDetector[] getHyperlinkDetectors() {
		return _hyperlinkDetectors;
	}

	public RPGParseController getParseController() {
		return _parseController;
	}

	public void dispose() {

		// Teardown of the job and listeners happens once. A second call only reaches the label
		// provider check, which is already null by then.
		if (_editorDocument != null) {
			_editorDocument.removeDocumentListener(_documentListener);
			_editorDocument = null;
			try {
				_parserJob.removeJobChangeListener(_parseEndedListener);

				// The done listener is swapped for one that only cleans up, so a run finishing
				// after dispose neither notifies listeners nor schedules a follow-up.
				_parserJob.addJobChangeListener(new IJobChangeListener() {
					public void aboutToRun(IJobChangeEvent event) { /* Nothing to do */ }
					public void awake(IJobChangeEvent event) { /* Nothing to do */ }
					public void running(IJobChangeEvent event) { /* Nothing to do */  }
					public void scheduled(IJobChangeEvent event) { /* Nothing to do */  }
					public void sleeping(IJobChangeEvent event) { /* Nothing to do */  }		

					public void done(IJobChangeEvent event) {
						cleanUpParserJobAndController();
					}
				});

				/* Cancelling fails if the job is already running */
				boolean canceled= _parserJob.cancel();
				if (!canceled) {
					_parserJob.getThread().interrupt();
					try {
						_parserJob.getThread().join(200);
					} catch (InterruptedException ex) {}
					// _parserJob is checked again because the cleanup listener may have run during
					// the join and nulled it. The current-thread test keeps dispose from stopping
					// its own caller.
					if (_parserJob != null && 
							_parserJob.getThread() != null &&
							_parserJob.getThread().isAlive() &&
							_parserJob.getThread() != Thread.currentThread()) {
						_parserJob.getThread().stop();
					}
				} else {
					/* The job hadn't started running, so clean up right away. */
					cleanUpParserJobAndController();
				}

			} catch (Throwable t) { // Anticipate, for example, a race with Done() notif
				cleanUpParserJobAndController();
			}

			// give the model listener a chance to clean up, then null out the reference.
			if (_hyperlinkDetectors != null && _hyperlinkDetectors.length > 0 && 
					 _hyperlinkDetectors[0] instanceof IModelListener) {
				((IModelListener)_hyperlinkDetectors[0]).update(null, null);
			}
			_hyperlinkDetectors = null;
		}
		if (_labelProvider != null) {
			_labelProvider.dispose();
			_labelProvider = null;
		}
	}

	public void refreshModel() {
		scheduleParse(RESOLVE_EXTERNALS, 0);
	}

	public void pauseReparsingOnDocumentChange() {
		if (_editorDocument != null) {
			_editorDocument.removeDocumentListener(_documentListener);
		}
	}

	/**
	 * The incremental parse picks up edits made while the listener was removed. The listener check
	 * matters because _editorDocument is set only by watchDocument.
	 */
	public void resumeReparsingOnDocumentChange() {
		if (_editorDocument != null && _documentListener != null) {
			_editorDocument.addDocumentListener(_documentListener);
			scheduleParse(ParseJobType.INCREMENTAL, 0);
		}
	}

	public String toString() {
		StringBuffer buf= new StringBuffer("LiveModeSupport(");
		buf.append(_parseController);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Defaults to 80, and only fully free source reads the preference. "*MAX" matches in any case
	 * and uses the record length. An unparsable value keeps 80.
	 */
	public static int loadRightMargin(LpexView view, boolean isFullyFree) {
		int rightMargin= 80;
		if (isFullyFree) {
			try {
				// Load right margin from preferences or limited by record length
				String endColumnPreference= IBMiEditPlugin.getDefault().getPreferenceStore().getString("RPGLE.FORMATTING.end");
				if (endColumnPreference.equalsIgnoreCase("*MAX")) {
					rightMargin= ISeriesEditorUtilities.getRecordLength(view);
					if (rightMargin == 0) rightMargin= 1147483647;
				} else {
					rightMargin= Integer.parseInt(endColumnPreference);
				}
			} catch (NumberFormatException numExc) {}
		}
		return rightMargin;
	}

	/**
	 * A parse that ended before the listener came (the first one is scheduled by the constructor) is handed to it at once.
	 */
	public synchronized void addLiveModelParseListener(ILiveModelParseListener listener) {
		_modelParseListeners.add(listener);
		if (_currentParseJobType == ParseJobType.INACTIVE && getCurrentModel() != null) {
			listener.parseCompleted(getCurrentModel());
		}
	}

	/**
	 * Each listener receives the current AST from the parse controller.
	 */
	private void notifyParseCompletion() {
		for (ILiveModelParseListener listener : _modelParseListeners) {
			listener.parseCompleted(getCurrentModel());
		}
	}
	/**
	 * May run on the job's thread from the done listener or on the disposing thread. A second call
	 * does nothing because both fields are null by then.
	 */
	public void cleanUpParserJobAndController() {
		if (_parseController instanceof RPGParseController) { // Should be
			_parseController.dispose();
		}
		_parseController= null;
		if (_parserJob != null) {
			_parserJob.dispose();
			_parserJob= null;
		}
	}
}
