/*
 * Turns QSYS compile error markers into editor annotations and manages them: hiding and showing
 * them, highlighting them in the LPEX view and clearing them. One shared instance serves all
 * editors, and getDefault points it at the given editor's annotation model, document, active view
 * and sequence-number delta before use. Registering and changing visibility queue their changes in
 * two pending collections when the model supports IAnnotationModelExtension;
 * batchReplaceAnnotations then applies them in one replaceAnnotations call and empties both.
 * Models without that extension are changed directly, one annotation at a time. Annotation types
 * stand for severities, and a separate hidden type keeps a position without showing it.
 */
package com.ibm.etools.iseries.edit.compile;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.rse.ui.view.errorlist.QSYSMarkerUtil;
import com.ibm.etools.systems.editor.IAnnotationAttributeManager;
import com.ibm.etools.systems.editor.IAnnotationTypeAdapter;
import com.ibm.etools.systems.editor.ISystemEditorConstants;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;
import org.eclipse.ui.texteditor.MarkerAnnotation;

public class ISeriesCompileErrorAnnotationManager implements IAnnotationAttributeManager, ISystemEditorConstants {
	private static ISeriesCompileErrorAnnotationManager _inst;
	
	/**
	 * Added to column-based offsets to reach document offsets (see registerAnnotation), and
	 * subtracted again in highlightAnnotation.
	 */
	private int seqNbrDelta;
	
	private QSYSMarkerUtil markerUtil;

	private LpexTextEditor editor;
	
	private LpexView view;
	
	private IAnnotationModel aModel;
	
	private IDocument document;

	/**
	 * Pending removals and additions, filled only when the model supports batch replace and
	 * emptied by batchReplaceAnnotations.
	 */
	private ArrayList<Annotation> annotationsToRemove = new ArrayList<Annotation>();
	
	private HashMap<Annotation, Position> annotationsToAdd = new HashMap<Annotation, Position>();
	
	private ISeriesCompileErrorAnnotationManager() {
		markerUtil = QSYSMarkerUtil.getDefault();
	}

	/**
	 * Each call rebinds the shared instance to the editor passed in, so later calls act on the
	 * editor used most recently.
	 */
	public static ISeriesCompileErrorAnnotationManager getDefault(LpexTextEditor editor) {
		if (_inst == null) {
			_inst = new ISeriesCompileErrorAnnotationManager();
		}
		_inst.updateEditor(editor);
		return _inst;
	}
	
	/**
	 * A null editor leaves the earlier state in place. If any step throws, the fields set before
	 * it keep their new values and the rest keep their old ones; a warning is logged only while
	 * the editor still has views.
	 */
	public void updateEditor(LpexTextEditor editor){
		if (editor == null)
			return;
		try{
			this.editor = editor;
			aModel = 
				editor.getDocumentProvider().getAnnotationModel(editor.getEditorInput());
			document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
			view = editor.getActiveLpexView();
			seqNbrDelta = ISeriesEditorUtilities.calculateSeqNbrDelta(view);
		}catch(Exception e){
			if(editor.getActiveLpexView() != null && editor.getLpexView() != null)
				IBMiEditPlugin.logWarning("Error updating editor - " +
					"ISeriesCompileErrorAnnotationManager:" + Arrays.toString(e.getStackTrace()));
		}
		
	}
	
	/**
	 * Queues one annotation per marker, then applies the batch; every element must be an IMarker
	 * or the cast throws.
	 */
	public void registerAnnotations(Object[] markers) {
		for ( int i = 0; i < markers.length; i++) {
			IMarker temp = (IMarker) markers[i];
			registerAnnotation(temp);
		}
		batchReplaceAnnotations();
	}

	/**
	 * Markers with an empty line are skipped, and new annotations start with the hidden type, so
	 * they show only once made visible. Marker columns are 1-based and the end is exclusive: a
	 * start of 5 becomes index 4, and an end of 8 gives a length of 4.
	 */
	private void registerAnnotation(IMarker marker) {
		
		if (markerUtil.getLine(marker).isEmpty())
			return;
		
		MarkerAnnotation markerAnnotation = new MarkerAnnotation(
				"com.ibm.etools.iseries.compile.error.list.hidden", marker);
		
		Position existAnnoPos = aModel.getPosition(markerAnnotation);
		if (existAnnoPos != null )
			return;
		
		// The marker line is turned into an element so that it can be mapped to a line in each
		// open view.
		int lineStart = view.elementOfLine(Integer.valueOf(markerUtil.getLineStart(marker)));
		
	    int charStart = Integer.valueOf(markerUtil.getCharStart(marker)) - 1;
		int charEnd = Integer.valueOf(markerUtil.getCharEnd(marker));

		LpexView[] lpexViews = ISeriesEditorUtilities.getAllLpexViews(editor);
		
		// A position is computed for each view of the editor, but every pass queues under the same
		// annotation key, so in the batch map the last view's position wins.
		for( int i = 0; lpexViews != null && i < lpexViews.length; i++ ) {
			int line = lpexViews[i].lineOfElement(lineStart);
			if (line == 0)
				line = 1;
			if (charStart < 0)
				charStart = 0;
			if (charEnd < 0)
				charEnd = 0;
			int lineOffset = -1, lastLineOffset = -1;
			try {
				// For example, a line offset of 100, charStart 4 and a delta of 12 give
				// tokenOffset 116. If the line is outside the document, the method returns and
				// nothing is added for this or any later view.
				lineOffset = document.getLineOffset(line - 1);
				lastLineOffset = document.getLineOffset(view.elements()-1);
							
			} catch (BadLocationException e) {
				return;
			}
			
			int tokenOffset = lineOffset + charStart + seqNbrDelta;
			int tokenLength = charEnd - charStart;

			String lineText = view.elementText(view.elementOfLine(line));
			
			int lastValidOffset = lastLineOffset + (lineText.length() - 1) + seqNbrDelta;
			// An offset past the end of the text is pulled back to lastValidOffset, and the length
			// is then clipped so the range stops there.
			if (tokenOffset > lastValidOffset){
				charStart  = lineText.length() - 1;
				charEnd = lineText.length();
				tokenOffset = lastValidOffset;
			}
			
			if((tokenOffset + tokenLength) > (lastValidOffset + 1)){
				tokenLength = (lastValidOffset + 1) - tokenOffset;
			}
		
			// A zero-width marker is widened: with both ends at 0, a non-terminating error
			// underlines the trimmed text, so "   DCL X" adds 3 to the offset and gets length 5.
			if (charStart == charEnd) {
				if (charEnd == 0) {
					// Terminating errors keep the position as is; others underline the trimmed line text
					if (!getAnnotationTypeFromMarker(marker)
							.equals("com.ibm.etools.iseries.compile.error.list.terminating")) {
						String token = lineText.trim();
						tokenOffset += lineText.indexOf(token);
						tokenLength = token.length();
					}
				} else {
					// Otherwise the length is 1 on the character at charEnd if it is not blank;
					// failing that, the character before it, with the offset moved back one, but
					// only when charStart is at least 1. In every other case the length stays 0.
					if (lineText.length() - 1 >= charEnd
							&& lineText.charAt(charEnd) != ' ') { //underline charEnd token, otherwise no underline
						tokenLength = 1;
					} else if (charEnd - 1 >= 0
							&& lineText.charAt(charEnd - 1) != ' ') {
						if (charStart - 1 >= 0 ) {
							tokenOffset--;
							tokenLength = 1;
						}
						//otherwise no underline
					}
				}

			} else {
				// charEnd could be anywhere (maybe longer than lineText)
				String token = lineText; 
				// Trailing blanks are cut from the text from charStart onward: for "  A = B   "
				// with charStart 2 the token is "A = B", so charEndTrimmed is 7 and a charEnd of
				// 10 gives a length of 5. If charStart is past the end of the text, the exception
				// is swallowed, charEndTrimmed stays equal to charStart and the length becomes 0.
				int charEndTrimmed = charStart;
				if (lineText != null && !lineText.isEmpty()
						&& charStart >= 0) {
					try{
						token = lineText.substring(charStart).replaceFirst(
								"\\s++$", "");
						charEndTrimmed = charEndTrimmed + token.length();
					}catch( StringIndexOutOfBoundsException e){
						//do nothing
					}
				}

				if (charEnd < charStart) {
					tokenLength = 0;
				} else if (charEnd > charEndTrimmed) {
					tokenLength = charEndTrimmed - charStart;
				}

			}
			Position annoPosition = new Position(tokenOffset, tokenLength);
			if (aModel instanceof IAnnotationModelExtension) {
				annotationsToAdd.put(markerAnnotation, annoPosition);
			} else {
				aModel.addAnnotation(markerAnnotation, annoPosition);
			}
		}

	}

	private String getAnnotationTypeFromMarker(IMarker marker) {
		String annoType = "";

		String severity = markerUtil.getSeverityText(marker);
		String temp = severity;
		switch (temp.hashCode()) {
		case 'S':
			if (!temp.equals("S"))
				break;
			annoType = "com.ibm.etools.iseries.compile.error.list.severe";
			break;
		case 'T':
			if (!temp.equals("T"))
				break;
			annoType = "com.ibm.etools.iseries.compile.error.list.terminating";
			break;
		case 'I':
			if (!temp.equals("I"))
				break;
			// Information has its own annotation type
			annoType = "com.ibm.etools.iseries.compile.error.list.info";
			break;

		case 'W':
			if (!temp.equals("W"))
				break;
			annoType = "com.ibm.etools.iseries.compile.error.list.warning";
			break;
		}

		// If it is not one of the above type, set to error type
		if ("".endsWith(annoType)) {
			annoType = "com.ibm.etools.iseries.compile.error.list.error";
		}

		return annoType;
	}
	
	/**
	 * Only annotations already in the model are changed. The annotation is removed and re-added at
	 * the same position so the model takes up its new type; in batch mode this is queued and the
	 * caller must call batchReplaceAnnotations.
	 */
	protected void setAnnotationVisible(IMarker marker, boolean isVisible) {
		MarkerAnnotation markerAnnotation = new MarkerAnnotation(marker);
		Position existAnnoPos = aModel.getPosition(markerAnnotation);
		if (existAnnoPos == null )
			return;
		if (isVisible) {			
			markerAnnotation.setType(getAnnotationTypeFromMarker(marker));
		} else {
			markerAnnotation.setType("com.ibm.etools.iseries.compile.error.list.hidden");
		}
		
		// Re-add the annotation with its new type
		if (aModel instanceof IAnnotationModelExtension) {
			annotationsToRemove.add(markerAnnotation);
			annotationsToAdd.put(markerAnnotation, existAnnoPos);
		} else {
			aModel.removeAnnotation(markerAnnotation);
			aModel.addAnnotation(markerAnnotation, existAnnoPos);
		}
	}

	public void setAnnotationVisible(Object[] selectedMarkers, boolean isVisible) {
		for (Object selectedMarker : selectedMarkers) {
			if (selectedMarker instanceof IMarker) {
				IMarker marker = (IMarker) selectedMarker;
				setAnnotationVisible(marker, isVisible);
			}
		}
		batchReplaceAnnotations();
	}

	
	/**
	 * Reverses the offset mapping: an offset of 116 on a line starting at 100 with a delta of 12
	 * gives column 5, and a length of 4 gives end 9. The stream block is then set between these
	 * two positions on element line + 1.
	 */
	protected void highlightAnnotation(IMarker marker) {
		MarkerAnnotation markerAnnotation = new MarkerAnnotation(marker);
		Position annoPos = aModel.getPosition(markerAnnotation);

		if (annoPos == null)
			return;

		try {

			int lineNumber = document.getLineOfOffset(annoPos.offset);
			int lineOffset = document.getLineOffset(lineNumber);
			
			int start = annoPos.offset - lineOffset + 1 - seqNbrDelta;
			int end = start + annoPos.length;
			
			view.doCommand( "locate element " + ( lineNumber + 1 ) );
			view.doCommand("set position " + start);
			view.doCommand("block set stream");
			view.doCommand("set position " + end);
			view.doCommand("block set stream");
			
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every marker not in markersShowing is hidden, and the showing ones are made visible only
	 * when autoInsert is set. Both sets of changes go out in one batch.
	 */
	protected void filterAnnotations(Object[] allMarkers,
			Object[] markersShowing, boolean autoInsert) {

		ArrayList<Object> hiddenMarks = new ArrayList<Object>(
				Arrays.asList(allMarkers));
		hiddenMarks.removeAll(Arrays.asList(markersShowing));

		for (Object hidden : hiddenMarks) {
			if (hidden instanceof IMarker) {
				setAnnotationVisible((IMarker) hidden, false);
			}
		}

		if (autoInsert) {
			for (Object showing : markersShowing) {
				if (showing instanceof IMarker) {
					setAnnotationVisible((IMarker) showing, true);
				}
			}
		}
		batchReplaceAnnotations();
	}
	
	/**
	 * Types are changed in place on the existing annotations without removing and re-adding them.
	 */
	protected void setAllAnnotationsInvisible() {
		Iterator<Annotation> it = aModel.getAnnotationIterator();
		while (it.hasNext()) {
			Annotation next = it.next();
			if (isAnErrorListAnnotation(next)) {
			   next.setType("com.ibm.etools.iseries.compile.error.list.hidden");
			}
		}
	}
	
	/**
	 * Removes every error-list annotation, hidden ones included, in one replace call with no
	 * additions when batching is supported.
	 */
	public void clearAllAnnotations(){
		Iterator it = aModel.getAnnotationIterator();
		boolean isBatchReplaceSupported = (aModel instanceof IAnnotationModelExtension);
		while (it.hasNext()) {
			Annotation exAnno  = (Annotation)it.next();
			if (isAnErrorListAnnotation(exAnno)){
				if(isBatchReplaceSupported){
					annotationsToRemove.add(exAnno);
				}else{
					aModel.removeAnnotation(exAnno);
				}
			}
		}
		
		if(isBatchReplaceSupported && !annotationsToRemove.isEmpty()){
			
			Annotation[] annotationsToRemoveArray = 
				annotationsToRemove.toArray(new Annotation[annotationsToRemove.size()]);
			((IAnnotationModelExtension) aModel).replaceAnnotations(annotationsToRemoveArray, null);
		
			annotationsToRemove.clear();			
		}
	}
	
	/**
	 * Does nothing for models without the extension, because those changes were already applied
	 * directly.
	 */
	protected void batchReplaceAnnotations() {
		boolean isSupportBatchReplace = aModel instanceof IAnnotationModelExtension;
		if (isSupportBatchReplace) {
			Annotation[] annotationsToRemoveArray = 
				annotationsToRemove.toArray(new Annotation[annotationsToRemove.size()]);
			((IAnnotationModelExtension) aModel).replaceAnnotations(annotationsToRemoveArray, 
					annotationsToAdd);
			annotationsToRemove.clear();
			annotationsToAdd.clear();
		}
	}
	
	/**
	 * Case labels are the hash codes of the six type strings and equals confirms each match; the
	 * hidden type counts as an error-list annotation here.
	 */
	private static boolean isAnErrorListAnnotation(Annotation anno){
		String annoType = anno.getType();
		String temp = annoType;
		boolean isNoError = true;
		switch (temp.hashCode()) {
		case -655914758:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.hidden"))
				isNoError = false;
			break;

		case 579497358:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.terminating"))
				isNoError = false;
			break;
		case -344150588:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.severe"))
				isNoError = false;
			break;
		case 114900152:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.error"))
				isNoError = false;
			break;
		case 1353330252:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.warning"))
				isNoError = false;
			break;

		case 1250747390:
			if (temp.equals("com.ibm.etools.iseries.compile.error.list.info"))
				isNoError = false;
			break;
		}
		return !isNoError;
	}
	
	/**
	 * Returns false when no editor has supplied a model yet.
	 */
	protected boolean hasCompileErrorAnnotation(){
		if (aModel != null) {
			Iterator<?> it = aModel.getAnnotationIterator();
			while (it.hasNext()) {
				Annotation exAnno = (Annotation)it.next();
				if (isAnErrorListAnnotation(exAnno))
					return true;
			}
		}

		return false;
	}
	
	protected void debugAnnotationModel(){
		int i = 0;
		Iterator<Annotation> it = aModel.getAnnotationIterator();
		while (it.hasNext()) {
			Annotation next = it.next();
			System.out.printf("[%d] \t Type=%s, \t\t\t Msg=%s \n", i++, next.getType(), next.getText());
		}
		System.out.println("=================");
	}


	/**
	 * Only the five visible types are registered; the hidden type is left out.
	 */
	public void registerAnnotationTypeAdapter(SystemTextEditor editor)
	{
		IAnnotationTypeAdapter typeRegistry = (IAnnotationTypeAdapter)editor.getAdapter(IAnnotationTypeAdapter.class);
		// The editor may not provide a type adapter
		if(typeRegistry != null)
			typeRegistry.register(this,
				new String[] {
					"com.ibm.etools.iseries.compile.error.list.terminating",
					"com.ibm.etools.iseries.compile.error.list.severe",
					"com.ibm.etools.iseries.compile.error.list.error",
					"com.ibm.etools.iseries.compile.error.list.warning",
					"com.ibm.etools.iseries.compile.error.list.info" });
	}


	/**
	 * Returns null for any other type, including the hidden one.
	 */
	public String getIsNavigablePreferenceKey(String type) {

		String prefNext = null;
		String temp = type;
		switch (temp.hashCode()) {
		case 114900152:
			if (!temp.equals("com.ibm.etools.iseries.compile.error.list.error"))
				break;
			prefNext = "compile.error.list.error.next";
			break;
		case 579497358:
			if (!temp.equals("com.ibm.etools.iseries.compile.error.list.terminating"))
				break;
			prefNext = "compile.error.list.terminating.next";
			break;
		case -344150588:
			if (!temp.equals("com.ibm.etools.iseries.compile.error.list.severe"))
				break;
			prefNext = "compile.error.list.severe.next";
			break;

		case 1353330252:
			if (!temp.equals("com.ibm.etools.iseries.compile.error.list.warning"))
				break;
			prefNext = "compile.error.list.warning.next";
			break;

		case 1250747390:
			if (!temp.equals("com.ibm.etools.iseries.compile.error.list.info"))
				break;
			prefNext = "compile.error.list.info.next";
			break;
		}
		return prefNext;
	}
}
