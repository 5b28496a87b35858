package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.rpgle.activator.Logger;
import com.ibm.etools.iseries.rpgle.parser.AbstractMessageHandler;
import com.ibm.etools.iseries.rpgle.parser.IBatchedMessageHandler;
import com.ibm.etools.iseries.rpgle.parser.ICleanUpable;
import com.ibm.etools.iseries.rpgle.parser.RpgErrorCode;
import com.ibm.etools.iseries.rpgle.parser.RpgParseException;
import com.ibm.etools.iseries.rpgle.parser.RpgPrsStream;
import com.ibm.etools.systems.editor.IAnnotationAttributeManager;
import com.ibm.etools.systems.editor.IAnnotationTypeAdapter;
import com.ibm.etools.systems.editor.SystemTextEditor;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.ui.texteditor.ITextEditor;

/** 
 * Collects parser messages as annotations while parsing, then replaces the previously added
 * annotations in the editor's annotation model on the UI thread when the batch is processed.
 */
public class RpgleAnnotationMessageHandler extends AbstractMessageHandler 
	implements ICleanUpable, IBatchedMessageHandler, IAnnotationAttributeManager
{	
	/**
	 * Types not listed here give null from getIsNavigablePreferenceKey.
	 */
	private static Map<String, String> _typeToNavigableKey= new HashMap<String, String>();
	static {
		_typeToNavigableKey.put(RpgParserAnnotation.TYPE_ERROR, RpgParserAnnotation.ERROR_NAVIGATE_NEXT_PREF);
		_typeToNavigableKey.put(RpgParserAnnotation.TYPE_FATAL, RpgParserAnnotation.FATAL_NAVIGATE_NEXT_PREF);
	}
	private SystemTextEditor editor;
	
	private Set<Annotation> addedAnnotations = new HashSet<Annotation>();
	private Map<RpgParserAnnotation, Position> toBeAddedAnnotations = new HashMap<RpgParserAnnotation, Position>();
	/**
	 * Last message per position within the current batch. Cleared after each batch.
	 */
	private Map<Position, String> hasBeenIssued = new HashMap<Position, String>();
	private RpgPrsStream _prsStream;
	
	/**
	 * Annotation message handler
	 * 
	 * @param textEditor
	 */
	public RpgleAnnotationMessageHandler(ITextEditor textEditor)
	{
		super();
		
		// For other editors no types are registered and editor stays null. Annotations are still
		// collected, but the UI runnable changes nothing.
		if (textEditor instanceof SystemTextEditor)
		{
			editor = (SystemTextEditor)textEditor;
			IAnnotationTypeAdapter typeRegistry = (IAnnotationTypeAdapter)editor.getAdapter(IAnnotationTypeAdapter.class);
			typeRegistry.register(this, new String[]{RpgParserAnnotation.TYPE_ERROR,
					RpgParserAnnotation.TYPE_FATAL}); // Register the annotation types with the editor
		}
	}
	
	/**
	 * Called by the RPGParseController when a new annotation is to be added. This routine creates a RpgParserAnnotation object
	 * and adds the new annotation to a list of annotations (toBeAddedAnnotations) to be added when processBatchedMessages is called.
	 */
	public void addAnnotation(String msg, int startOffset, int length) {
		// If the same message keeps being issued at the same position as a previous message,
		// then it must be a runaway error, so just stop trying to parse.
		int actualEndOffset= _prsStream.adjustEndOffsetForFinalEol(startOffset);
		Position pos= new Position(actualEndOffset, length);
		final String issuedMsg = hasBeenIssued.get(pos);
		// Because of &&, tooManyDuplicates runs only for a repeat at an already-used position. Its
		// counter therefore counts consecutive same-text repeats among those calls only.
		if (msg.equals(issuedMsg) && tooManyDuplicates(msg)) {
			throw new RpgParseException("Duplicate parser annotation, abort to prevent infinite loop", pos, msg, _prsStream);	//$NON-NLS-1$
		}
		hasBeenIssued.put(pos, msg); 			
		
		toBeAddedAnnotations.put(new RpgParserAnnotation(msg), pos);
				
		Logger.logInfo(new StringBuilder("AMH.handleSimpleMessage added ").append(pos).append(" ").append(msg).toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}
		
	private String prevMsg= ""; //$NON-NLS-1$
	private int duplicateCount= 0;
	/**
	 * Example: a new text resets the count to 0. The seventh consecutive call with that text makes
	 * the count 6, which is over 5, and returns true. Scope-end messages need the twenty-second
	 * call (count 21).
	 */
	protected boolean tooManyDuplicates(String msg) {
		if (msg.equals(prevMsg)) {
			duplicateCount++;
			prevMsg= msg;
			// The {0} placeholder is widened to any text, so a scope message matches whatever name
			// it was formatted with.
			String endScope= getMessageFormat(RpgErrorCode.SCOPE_CODE.getCode()).replace("{0}", ".*");   //$NON-NLS-1$ //$NON-NLS-2$
			if (msg.matches(endScope)) {
				return (duplicateCount > 20);
			} else {
				return (duplicateCount > 5);
			} 
		} else {
			prevMsg= msg;
			duplicateCount= 0;
			return false;
		}
	}
	
	@Override
	public void handleMessage(int errorCode, int[] msgLocation, int[] errorLocation, String filename, String[] errorInfo) {
		
		// msgLocation holds offset, length, line and column, in that order.
		int startOffset = msgLocation[0];
		int length  = msgLocation[1];
		int errStartLine = msgLocation[2];
		int errStartCol  = msgLocation[3];
				
		String message = getMessageString(errorCode, errorInfo);
		
		// Ensure we don't add an annotation that's too small
		if (length < 1) length = 1;
		
		addAnnotation(message, startOffset, length); // Save a list used to later issue the messages
		Logger.logWarning(new StringBuilder("ILE RPG LEXER Error Code: ").append(errorCode).append(", File: ").append(filename == null ? (editor != null ? editor.getTitle() : "") : filename)  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
				.append(", Line: ").append(errStartLine).append(", Col: ").append(errStartCol).append(", Length: ").append(length).append(" - ").append(message).toString()); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$		
	}
		
	public void processBatchedMessages(final boolean isSuccessful, final boolean isCancelled) 
	{
		if(isCancelled){
			// addedAnnotations is left untouched so the next completed batch still removes them.
			toBeAddedAnnotations.clear(); // the previously added annotations stay pending for removal
			Logger.logDebug("processAnnotations cancelled \n\tremove still pending: "+addedAnnotations); //$NON-NLS-1$
			return;
		}
		
		// The set is copied now because addedAnnotations is replaced below, before the UI runnable
		// runs.
		final Set<Annotation> toRemove = new HashSet<Annotation>(addedAnnotations);

		// On an unsuccessful parse every pending annotation is switched to the fatal type.
		final Map<RpgParserAnnotation, Position> toAdd = markFatalIfNecessary(toBeAddedAnnotations, !isSuccessful);

		// Don't call the Eclipse Editor API from another thread...it'll self-deadlock when LPEX tries to process LpexMessages!
		Logger.logDebug("call asyncExec processAnnotations"); //$NON-NLS-1$
		Display display = Display.getDefault();
		if (display != null && (!toRemove.isEmpty() || !toAdd.isEmpty()))
		{	 	
			display.asyncExec(new Runnable()
			{							
				public void run() 
				{	
					// The runnable runs later, and cleanUp may have nulled the editor by then.
					if (editor == null) return; 
					IDocumentProvider provider = editor.getDocumentProvider();
					if (provider == null) return;
					
					IAnnotationModel model = provider.getAnnotationModel(editor.getEditorInput());
					if (model instanceof IAnnotationModelExtension)
					{
						((IAnnotationModelExtension)model).replaceAnnotations(toRemove.toArray(new Annotation[toRemove.size()]), toAdd);
						Logger.logDebug("\tjust removed: "+toRemove +"\n\tadded: "+toAdd); //$NON-NLS-1$ //$NON-NLS-2$
					}

					if (Logger.debug)
					{
						debugAnnotationModel(model);
					}
					
				}});		
		}
		
		// Bookkeeping is updated on the calling thread, not when the UI applies the change. The
		// next batch removes these annotations even if this runnable has not run yet.
		hasBeenIssued.clear();
		addedAnnotations = new HashSet<Annotation>(toAdd.keySet());
		toBeAddedAnnotations = new HashMap<RpgParserAnnotation, Position>();
	}
		
	private Map<RpgParserAnnotation, Position> markFatalIfNecessary(Map<RpgParserAnnotation, Position> originalList, boolean markLastFatal)
	{
				
		Map<RpgParserAnnotation, Position> resultList = new HashMap<RpgParserAnnotation, Position>(originalList);
		
		if (markLastFatal)
		{
			for(RpgParserAnnotation rpgAnnotation : resultList.keySet())
			{
				rpgAnnotation.setFatal();
			}
			return resultList;
		}
		
		return resultList;
	}
	
	/**
	 * Must be the last call on this handler. The collections are nulled, not emptied.
	 */
	public void cleanUp() {
		editor = null;
		addedAnnotations = null;
		toBeAddedAnnotations = null;
		hasBeenIssued = null;
	}
	
	
	public void setPrsStream(RpgPrsStream iPrsStream) {
		_prsStream= iPrsStream;
	}

	private void debugAnnotationModel(IAnnotationModel aModel)
	{
		int index = 0;
		Iterator<Annotation> it = aModel.getAnnotationIterator();
		StringBuffer buf = new StringBuffer();
		while (it.hasNext())
		{
			Annotation a = it.next();
			// string Format: "[EachIndex] \t Text={AnnotationText}, \t Type={AnnotationType} \n"
			String format = "[{0,number,integer}] \t Text={1}, \t Type={2} \n"; //$NON-NLS-1$
			buf.append( MessageFormat.format(format,new Object[]{Integer.valueOf(index++), a.getText(), a.getType()}));
		}
		buf.append("================="); //$NON-NLS-1$
		Logger.logDebug(buf.toString());
	}

	public String getIsNavigablePreferenceKey(String type)
	{
		return _typeToNavigableKey.get(type);
	}
}
