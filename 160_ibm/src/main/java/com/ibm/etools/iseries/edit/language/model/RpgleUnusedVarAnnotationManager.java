package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.rpgle.DataStructure;
import com.ibm.etools.iseries.rpgle.KeywordId;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.RpgleFactory;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.lexer.IncludedToken;
import com.ibm.etools.iseries.rpgle.lexer.RpgTokenKeyword;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;
import com.ibm.etools.systems.editor.IAnnotationAttributeManager;
import com.ibm.etools.systems.editor.IAnnotationTypeAdapter;
import com.ibm.etools.systems.editor.SystemTextEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lpg.runtime.IToken;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.jface.text.ISynchronizable;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("rawtypes")
public class RpgleUnusedVarAnnotationManager implements IJobChangeListener, IAnnotationAttributeManager {
	public static final String ANNOTATION_TYPE_UNUSED_VAR = "com.ibm.etools.iseries.unused.var";
	public static final String PREF_NAVIGATE_NEXT = "com.ibm.etools.iseries.unused.var.next";
	private static final String LOG_CLASS_NAME = "RpgleUnusedVarAnnotationManager - ";
	static final int TYPEID_FIELD = 1;
	static final int TYPEID_DATASTRUCTURE = 2;
	static final int TYPEID_DATASTRUCTURE_SUBFIELD = 3;
	static final int TYPEID_PROTOTYPE = 4;
	static final int TYPEID_PROCEDURE = 5;
	static final int TYPEID_SUB_ROUTINE = 6;
	static final int TYPEID_LOCAL_DEF = 11;
	private IAnnotationModel aModel;
	private RpgleScanUnusedVarJob _job = new RpgleScanUnusedVarJob(this);
	private RPGModel _currentScan = null;
	private RPGModel _pendingScan = null;
	/**
	 * indicates all annotations that are being managed for this editor.  This is really all the annotations
	 * that were added in the most recent complete or partial scan.
	 */
	private ArrayList<Annotation> annotationsToRemove = new ArrayList<Annotation>();
	private HashMap<Annotation, Position> annotationsToAdd = new HashMap<Annotation, Position>();
	
	/**
	 * is the specified annotation an Unused Variable annotation ?
	 * @param anno
	 * @return whether the annotation is an Unused Variable annotation
	 */
	public static boolean isAnUnusedVariableAnnotation(Annotation anno) {
		// The type comparison ignores case, and the annotation type must not be null.
		return anno.getType().equalsIgnoreCase(ANNOTATION_TYPE_UNUSED_VAR);
	}
	
	RpgleUnusedVarAnnotationManager(SystemTextEditor editor) {
		try {
			this.aModel = editor.getDocumentProvider().getAnnotationModel(editor.getEditorInput());
			IAnnotationTypeAdapter typeRegistry = (IAnnotationTypeAdapter)editor.getAdapter(IAnnotationTypeAdapter.class);
			typeRegistry.register(this, new String[] {ANNOTATION_TYPE_UNUSED_VAR});
			_job.addJobChangeListener(this);
		} catch (Throwable t) {
			IBMiEditPlugin.logError(LOG_CLASS_NAME + "Failed to create", t);
		}
	}
	
	public void scheduleScanJob(RPGModel rpgModel) {
		synchronized (this) {
			if (rpgModel != null) {
				// Only one scan runs at a time. A newer request cancels the running job and
				// replaces any earlier pending model, so only the latest model is scanned next.
				if (_currentScan != null) {
					_pendingScan = rpgModel;
					_job.cancel();
					IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "Job <" + getLogName(_currentScan) + "> is being cancelled due to the replacement job <" + getLogName(_pendingScan) + "> is created."); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					// Nothing is running; immediately schedule the job for the given rpgModel
					scheduleScanJobNow(rpgModel);
					IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "Job <" + getLogName(_currentScan) + "> is being scheduled to run"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}
	
	/**
	 * Both callers in this class hold this manager's monitor, which keeps _currentScan and the
	 * job's model in step.
	 */
	public void scheduleScanJobNow(RPGModel rpgModel) {
		this._currentScan = rpgModel;
		// set the scan model to be referenced by the job
		_job.setModelToScan(_currentScan);
		// schedule it again
		_job.schedule(1000);		
	}

	@Override
	public void done(IJobChangeEvent event) {
		IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "Job <" + getLogName(_currentScan) + "> is done with result = " + event.getJob().getResult());
		synchronized(this) {
			// Clear the running scan first so a pending model, if present, becomes the new current
			// scan.
			_currentScan = null;
			if (_pendingScan != null) {
				// If there's a pending scan then we prepare the job to run next time
				scheduleScanJobNow(_pendingScan);
				_pendingScan = null;
				IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "Job <" + getLogName(_currentScan) + "> is being scheduled to run in (IJobChangeEvent.done)"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	protected void markToInsertAnnotation(int typeId, SymbolReference ref) {
		markToInsertAnnotation(new UnusedVarInfo(typeId, ref, null));
	}
	
	protected void markToInsertAnnotation(int typeId, SymbolReference ref, String parentVarName) {
		markToInsertAnnotation(new UnusedVarInfo(typeId, ref, parentVarName));		
	}
	
	/**
	 * Add or replace the specified annotation, at the specified position.
	 */
	private void markToInsertAnnotation(UnusedVarInfo uvi) {
		String varName = uvi.varName;
		// UnusedVarInfo leaves token and varName null when no usable token was found, so such
		// entries are dropped.
		if (uvi.token == null) {
			return;
		}
		int tokenOffset = uvi.token.getStartOffset();
		if (varName == null || varName.isEmpty()) {
			return;
		}

		String msg = getMessageByTypeId(uvi);
		Annotation an = this.createAnnotation(msg);
		// The end offset is inclusive, so add one. A token from offset 10 to 14 gives length 5.
		int tokenLength = uvi.token.getEndOffset() - uvi.token.getStartOffset() + 1;
		Position pos = new Position(tokenOffset, tokenLength);
		this.annotationsToAdd.put(an, pos);
	}

	public Annotation createAnnotation(String msg) {
		return new Annotation(ANNOTATION_TYPE_UNUSED_VAR, false, msg);
	}

	public String getIsNavigablePreferenceKey(String type) {
		return PREF_NAVIGATE_NEXT;
	}
	
	/**
	 * Type IDs without a case of their own, such as 7 to 10, get the default message.
	 */
	private static String getMessageByTypeId(UnusedVarInfo uvid) {
		String ret = ""; //$NON-NLS-1$ 
		switch (uvid.type) {
			case TYPEID_FIELD:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_FIELD, uvid.varName);
				break;
			case TYPEID_DATASTRUCTURE:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_DATASTRUCTURE, uvid.varName);
				break;
			case TYPEID_DATASTRUCTURE_SUBFIELD:
				// The subfield message also names the parent data structure.
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_DATASTRUCTURE_SUBFIELD, uvid.varName, uvid.varParentName);
				break;
			case TYPEID_PROTOTYPE:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_PROTOTYPE, uvid.varName);
				break;
			case TYPEID_PROCEDURE:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_PROCEDURE, uvid.varName);
				break;
			case TYPEID_SUB_ROUTINE:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_SUB_ROUTINE, uvid.varName);
				break;
			case TYPEID_LOCAL_DEF:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_LOCAL_DEF, uvid.varName);
				break;
			default:
				ret = NLS.bind(IBMiEditResources.MSG_UNUSED_DEFAULT, uvid.varName);
		}
		return ret;
	}
	
	protected void batchReplaceAnnotations() {
		// Capture the parse stream on the calling thread, because done() may set _currentScan to
		// null before the UI runnable runs. It is only used to add source context to log messages.
		final RpgPrsStream stream = (_currentScan != null && _currentScan.getLeftIToken() != null && _currentScan.getLeftIToken().getIPrsStream() instanceof RpgPrsStream) 
				? (RpgPrsStream)_currentScan.getLeftIToken().getIPrsStream() : null;
		Display display = Display.getDefault();
		if (display != null) {
			display.asyncExec(new Runnable() {
				public void run() {
					// Hold the model lock while reading and replacing, so that other users of the
					// model are serialized with this update.
					synchronized(getLock()) {
						// If the model cannot replace in batch, nothing changes and the pending
						// additions stay queued for the next call.
						boolean isSupportBatchReplace = aModel instanceof IAnnotationModelExtension;
						if (isSupportBatchReplace) {
							Annotation[] annotationsToRemoveArray = getAllManagedAnnotations(stream);
							((IAnnotationModelExtension)aModel).replaceAnnotations(annotationsToRemoveArray, annotationsToAdd);
							IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "replaced " + annotationsToRemove.size() + " annos with " + annotationsToAdd.size());
							// After the swap, the annotations just added become the tracked set
							// that the next replace removes, and the pending additions are
							// emptied.
							annotationsToRemove.clear();
							annotationsToRemove.addAll(annotationsToAdd.keySet());
							annotationsToAdd.clear();
						}
					}
				}}); // replace annotations on the UI thread
		}
	}
	
	private Annotation[] getAllManagedAnnotations(RpgPrsStream stream) {
		// first, for good measure, let's make sure we have them ALL.  This isn't the cheapest way to do
		// this, but it's an added safety net in case we lost track of annotations somehow.
		@SuppressWarnings("unchecked")
		Iterator<Annotation> annotations = this.aModel.getAnnotationIterator();
		while (annotations.hasNext()) {
			Annotation annotation = annotations.next();
			if (isAnUnusedVariableAnnotation(annotation)) {
				// Any unused-variable annotation in the model that is not tracked is still
				// removed, and it is logged with nearby source when a stream is available.
				if (!annotationsToRemove.contains(annotation)) {
					annotationsToRemove.add(annotation);
					Position pos = aModel.getPosition(annotation);
					IBMiEditPlugin.logError("!!!" + LOG_CLASS_NAME + "annotation was not tracked for removal " + annotation.getText() + 
							((stream != null) ? (System.getProperty("line.separator") + "!!!" + stream.getContextOfOffset(pos, 5)) : ""));
				}
			}
		}
		return annotationsToRemove.toArray(new Annotation[annotationsToRemove.size()]);
	}
	
	public void clearAnnotations() {

		// batch annotations for removal
		((IAnnotationModelExtension)this.aModel).replaceAnnotations(getAllManagedAnnotations(null /*stream not needed here*/), null);
		this.annotationsToRemove.clear();
	}

	/**
	 * Returns the lock used to serialize access to the annotation model.
	 * 
	 * @return the lock to serialize.
	 */
	public Object getLock() {
		// Use the model's own lock object when it has one, and fall back to the model itself.
		if (aModel instanceof ISynchronizable) {
			Object modelLock = ((ISynchronizable) aModel).getLockObject();
			if (modelLock != null) {
				return modelLock;
			}
		}
		
		return aModel;
	}
	
	@Override
	public void aboutToRun(IJobChangeEvent event) {
	}

	@Override
	public void awake(IJobChangeEvent event) {
	}

	@Override
	public void running(IJobChangeEvent event) {
	}

	@Override
	public void scheduled(IJobChangeEvent event) {
	}

	@Override
	public void sleeping(IJobChangeEvent event) {
	}

	public class UnusedVarInfo {
		public String varName;
		public String varParentName;
		public IToken token;
		public int line;
		public int type;
		
		public UnusedVarInfo(int type, SymbolReference reference, String varParentName) {
			IToken token = getCurrentIToken(reference);
			// Tokens from included source are treated like a missing token, and every field keeps
			// its default.
			if (token == null || (token instanceof IncludedToken))
				IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "new UnusedVarInfo for SymbolReference(" + reference.getName() + ") is null");
			else {
				this.line = token.getLine();
				this.type = type;
				this.token = token;
				this.varName = reference.getName();
				this.varParentName = varParentName;
				IBMiEditPlugin.logInfo(LOG_CLASS_NAME + "new UnusedVarInfo for SymbolReference(" + reference.getName() 
						+ ") has been created --> IToken(" + this.varName 
						+ ") at line <" + this.line + "> offset <" + token.getStartOffset() + ">");
			}
		}

		/**
		 * Get Current IToken.
		 * 
		 * @param sRef The SymbolReference passed for scan.
		 * @return A token suitable for current SymbolReference, null if nothing can be used.
		 */
		private IToken getCurrentIToken(SymbolReference sRef) {
			// No need to process for empty token cases.
			IToken left = sRef.getLeftIToken();
			IToken right = sRef.getRightIToken();
			if (isEmptyToken(left) || isEmptyToken(right)) {
				return null;
			}
			// For Data Structure, there can be *N or empty DS name which neither find a scoped token.
			if (sRef instanceof DataStructure) {
				// An unnamed or *N data structure has no name token to mark.
				if (sRef.getName().isEmpty() || sRef.getName().equalsIgnoreCase("*n")) { //$NON-NLS-1$
					return null;
				}
			}
			int indexLeft = left.getTokenIndex();
			int indexRight = right.getTokenIndex();
			// Not like LIKEDS, the left and right are same in a normal case
			if (indexLeft == indexRight) {
				return left;
			}
			// For LIKEDS, the right is the token after )
			if (left instanceof RpgTokenKeyword) {
				RpgTokenKeyword kwd = (RpgTokenKeyword) left;
				if (kwd.getKeywordId() == KeywordId.LIKEDS) {
					// Following is 2 tokens after LIKEDS.
					if (indexLeft + 2 < indexRight) {
						return left.getIPrsStream().getIToken(indexLeft + 2);
					}
				}
			}
			// Final cases, an improved version of return right.
			if (++indexLeft <= indexRight) {
				return left.getIPrsStream().getIToken(indexLeft);
			}
			return null;
		}

		/**
		 * Note, A parser will return EMPTYTOKEN when it needs a null IToken.
		 * @see RpgleFactory#EMPTYTOKEN
		 */
		private boolean isEmptyToken(IToken token) {
			// The parser marks a missing token with EMPTYTOKEN rather than null, so the token
			// passed here must not be null.
			return token.equals(RpgleFactory.EMPTYTOKEN);
		}
	}
	
	private String getLogName(RPGModel model) {
		if (model == null)
			return "null";
		// The log name has the form module@hexHash, so scans of the same module can be told apart.
		return model.getModuleName() + "@" + Integer.toHexString(model.hashCode());
	}
}
