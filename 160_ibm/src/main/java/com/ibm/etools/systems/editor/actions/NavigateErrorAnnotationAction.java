/*
 * Moves the Lpex cursor to the nearest navigable annotation after or before the cursor, depending
 * on the style given at construction. An annotation is navigable if it is a syntax error; in a
 * SystemTextEditor an IAnnotationTypeAdapter decides instead, or a compile-error check when no
 * adapter is present. Annotation offsets are collected, sorted and turned into Lpex element and
 * position values through the editor's IDocument. Enablement comes from available, which is rerun
 * when the view is showing, after each jump and, once registerView has been called, on each change
 * of cursor element. available also sets hasAnnotation, which doAction relies on, so it must have
 * run before doAction does any navigation.
 */
package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.IAnnotationTypeAdapter;
import com.ibm.etools.systems.editor.SystemEditorUtilities;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexCursorListener;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * Lpex action for navigating next/previous compile error annotations.
 * 
 */



public class NavigateErrorAnnotationAction extends Action implements LpexAction
{
	public static final int PREV_ERROR_ANNOTATION = 0;
	public static final int NEXT_ERROR_ANNOTATION = 1;
	public static final String PREV_ERROR_ANNOTATION_ID ="action.id.previousErrorAnnotation"; //$NON-NLS-1$
	public static final String NEXT_ERROR_ANNOTATION_ID ="action.id.nextErrorAnnotation"; //$NON-NLS-1$
	private int _iStyle;
	/**
	 * Cast to LpexTextEditor in the constructor, run and hasSequenceNumbers, so the editor must be
	 * one.
	 */
	public ITextEditor _editor = null;
	/**
	 * Captured once at construction and used by available; doAction fetches the model afresh from
	 * the document provider.
	 */
	private IAnnotationModel _aModel;
	/**
	 * Set by each call of available; doAction searches only when the latest call found at least
	 * one navigable annotation.
	 */
	private boolean hasAnnotation;


	/**
	 * Constructor for NavigateErrorAnnotationAction.
	 */
	public NavigateErrorAnnotationAction(ITextEditor editor, int iStyle)
	{
		super();
		_iStyle = iStyle;
		_editor = editor;
		LpexView lpexView = ((LpexTextEditor)_editor).getLpexView();
		_aModel = _editor.getDocumentProvider().getAnnotationModel(_editor.getEditorInput());
		// The id must be set before available runs, because available branches on getId rather
		// than on the style.
		if (_iStyle == NavigateErrorAnnotationAction.NEXT_ERROR_ANNOTATION)
			this.setId(NavigateErrorAnnotationAction.NEXT_ERROR_ANNOTATION_ID);
		else if (_iStyle == NavigateErrorAnnotationAction.PREV_ERROR_ANNOTATION)
			this.setId(NavigateErrorAnnotationAction.PREV_ERROR_ANNOTATION_ID);
		this.setEnabled(available(lpexView));
		
        lpexView.addLpexViewListener(new LpexViewListener () {
        	public void disposed(LpexView lpexView) {}
        	public void readonly(LpexView lpexView) {}
        	public void renamed(LpexView lpexView) {}
        	public boolean renaming(LpexView lpexView) {return false;}
        	public void saved(LpexView lpexView) {}
        	public boolean saving(LpexView lpexView) {return false;}
        	// Enablement is recomputed whenever the view is about to be shown, since annotations
        	// may have changed meanwhile.
        	public void showing(LpexView lpexView) {
        		setEnabled(available(((LpexTextEditor)_editor).getLpexView()));
        	}
        	public void shown(LpexView lpexView) {}
        	public void updateProfile(LpexView lpexView) {}
		}); 
	}

	/**
	 * @see com.ibm.lpex.core.LpexAction#available(LpexView)
	 */
	public boolean available(LpexView lpexView)
	{
		// The action is disabled when the element count exceeds the line count, and also when no
		// navigable annotation exists.
		int iLines = lpexView.queryInt("lines"); //$NON-NLS-1$
		int iElements = 	lpexView.queryInt("elements"); //$NON-NLS-1$
		hasAnnotation = false;
		if (_aModel != null)
		{
			Iterator<?> it = _aModel.getAnnotationIterator();
			while (it.hasNext())
			{
				Annotation an = (Annotation) it.next();
				if (isNavigableAnnotation(an))
				{
					hasAnnotation = true;
					break;
				}	
			}
		}
		boolean hasShowLine = iElements > iLines; 
		if (hasAnnotation && !hasShowLine)
		{
			if (getId().equals(NEXT_ERROR_ANNOTATION_ID))
			{
				// The descending order makes the first offset the last annotation; Next is enabled
				// only when the cursor is strictly before it. With the last annotation at element
				// 40 position 5, a cursor at 40,5 disables it and one at 40,4 enables it.
				Iterator<Integer> offsetIt = getSortedOffsetIteratorFromAnnotations(_aModel,false);
				// Test if next compiler error document location is after current location
				if (offsetIt.hasNext())
				{
					LpexDocumentLocation curLoc = lpexView.documentLocation();
					LpexDocumentLocation lastLoc = getDocumentLocationFromCharOffset((offsetIt.next()).intValue());
					if (curLoc.element > lastLoc.element ||
					   (curLoc.element == lastLoc.element &&
					    curLoc.position >= lastLoc.position))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else return false;

			}
			else if (getId().equals(PREV_ERROR_ANNOTATION_ID))
			{
				// The ascending order makes the first offset the first annotation; Prev is enabled
				// only when the cursor is strictly after it.
				Iterator<Integer> offsetIt = getSortedOffsetIteratorFromAnnotations(_aModel,true);
				// Test if previous compiler error document location is before current location
				if (offsetIt.hasNext())
				{
					LpexDocumentLocation	curLoc = lpexView.documentLocation();
					LpexDocumentLocation  firstLoc = getDocumentLocationFromCharOffset((offsetIt.next()).intValue());
					if (curLoc.element < firstLoc.element ||
						   (curLoc.element == firstLoc.element &&
						    curLoc.position <= firstLoc.position))
					{
						return false;
					}
					else
					{
						return true;
					}
				}
				else return false;
			}
			else return false;
		}
		else return false;
	}

	/**
	 * @see com.ibm.lpex.core.LpexAction#doAction(LpexView)
	 */
	public void doAction(LpexView lpexView)
	{
		// Walks the annotation locations in order and jumps to the first one strictly past the
		// cursor in the chosen direction; when none qualifies the cursor stays where it is.
		IAnnotationModel aModel = _editor.getDocumentProvider().getAnnotationModel(_editor.getEditorInput());
		LpexDocumentLocation curLoc = lpexView.documentLocation();
		if (_iStyle == NavigateErrorAnnotationAction.NEXT_ERROR_ANNOTATION)
		{
			if (hasAnnotation)
			{
				// Find nearest annotation location AFTER current location 
				LpexDocumentLocation nextLoc = null;
				// Ascending order, so the first location after the cursor is the nearest following
				// one.
				Iterator<Integer> offsetIterator = getSortedOffsetIteratorFromAnnotations(aModel, true);
				while (nextLoc == null && offsetIterator.hasNext())
				{	
					int offset = (offsetIterator.next()).intValue();
					LpexDocumentLocation loc = getDocumentLocationFromCharOffset(offset);
					if (curLoc.element < loc.element ||
					   (curLoc.element == loc.element &&
					    curLoc.position < loc.position))
					{
						nextLoc = loc;
						break;
					}
				}
				if (nextLoc != null)
				{
					lpexView.jump(nextLoc);
				}
			}
		}
		else if (_iStyle == NavigateErrorAnnotationAction.PREV_ERROR_ANNOTATION)
		{
			if (hasAnnotation)
			{
				// Find nearest annotation location BEFORE current location
				LpexDocumentLocation prevLoc = null;
				// Descending order, so the first location before the cursor is the nearest
				// preceding one.
				Iterator<Integer> offsetIterator = getSortedOffsetIteratorFromAnnotations(aModel, false);
				while (prevLoc == null && offsetIterator.hasNext())
				{	
					int offset = (offsetIterator.next()).intValue();
					LpexDocumentLocation loc = getDocumentLocationFromCharOffset(offset);
					if (curLoc.element > loc.element ||
					   (curLoc.element == loc.element &&
					    curLoc.position > loc.position))
					{
						prevLoc = loc;
						break;
					}
				}
				if (prevLoc != null)
				{
					lpexView.jump(prevLoc);
				}
			}
		}
		// Bring the target document location into view
		lpexView.doDefaultCommand("screenShow"); //$NON-NLS-1$
		// The cursor may have moved, so enablement is recomputed against the new location.
		this.setEnabled(available(lpexView));
	}
	
	
	/**
	 * Get a sorted iterator of character offsets for the navigable annotations in
	 * the given annotation model
	 * 
	 * @param aModel the AnnotationModel containing the annotations to be presented in the iterator
	 * @param isAscending <tt>true</tt> if the iterator is to be sorted in ascending order;
	 * <tt>false</tt> if the iterator is to be in descending order.
	 * @return Iterator of Integers representing the character offsets of navigable errors 
	 */
	public Iterator<Integer> getSortedOffsetIteratorFromAnnotations(IAnnotationModel aModel, boolean isAscending)
	{
		// Duplicate offsets are kept, and the list is rebuilt from the model on every call, so it
		// reflects the annotations present at that moment.
		Iterator<?>annotationIterator = aModel.getAnnotationIterator();
		List<Integer> offsetList = new ArrayList<Integer>();
		while (annotationIterator.hasNext())
		{
			Annotation a = (Annotation) annotationIterator.next();
			if (isNavigableAnnotation(a))
			{
				offsetList.add(Integer.valueOf(aModel.getPosition(a).getOffset()));
			}
		}
		Collections.sort(offsetList);
		if (!isAscending)
		{
			Collections.reverse(offsetList);
		}
		return offsetList.iterator();
	}
	
	/**
	 * Syntax-error annotations are always navigable; other annotations count only in a
	 * SystemTextEditor, through its adapter when one exists.
	 */
	public boolean isNavigableAnnotation(Annotation a)
	{
		if (SystemEditorUtilities.isSyntaxErrorAnnotation(a))
		{
			return true;
		}
		else
		{
			if (_editor instanceof SystemTextEditor)
			{
				
				IAnnotationTypeAdapter registry =
						  (IAnnotationTypeAdapter)((SystemTextEditor)_editor).getAdapter(IAnnotationTypeAdapter.class);
				if (registry != null)
					return registry.isNavigable(a);
				else
			        return SystemEditorUtilities.isACompileErrorAnnotation(a);
			}
			else
				return false;
		}
	}
	
	/**
	 * True only when the sequenceNumbers query returns exactly this string; any other setting
	 * gives false.
	 */
	private boolean hasSequenceNumbers()
//********************************************
//
// Function:  Return true if Lpex is configured to display sequence numbers
//            false otherwise
//
//********************************************
	{
		LpexView lpexView = ((LpexTextEditor) _editor).getLpexView();
		String sequenceNumbers = lpexView.query("sequenceNumbers"); //$NON-NLS-1$
		return sequenceNumbers.equals("1 6 7 6"); //$NON-NLS-1$
	}

	/**
	 * Converts a zero-based character offset to a one-based element and column: offset 120 on line
	 * index 3 starting at offset 100 gives element 4, position 21, or 9 when sequence numbers are
	 * shown and 12 is subtracted. Returns null when the document rejects the offset.
	 */
	public LpexDocumentLocation getDocumentLocationFromCharOffset(int charOffset)
	{
		// Use the document to translate from charOffset to line/pos
		IDocument document = _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
		try {
			int line = document.getLineOfOffset(charOffset);
			int lineOffset = document.getLineOffset(line);
			int position = charOffset - lineOffset + 1;
			if (hasSequenceNumbers())
			{
				position -= 12;
			}
			return new LpexDocumentLocation(line+1,position);
		}
		catch (BadLocationException e)
		{
			// Shouldn't happen, dump out the stack, and return null
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * JFace entry point; it runs doAction against the editor's current Lpex view.
	 */
	public void run()
	{
		LpexView lpexView = ((LpexTextEditor)_editor).getLpexView();
		this.doAction(lpexView);
	}
    
    /**
     * Adds a cursor listener that reruns available each time the cursor moves to another element,
     * keeping enablement in step with the cursor.
     */
    public void registerView(LpexView lpexView)
    {
    	lpexView.addLpexCursorListener(new LpexCursorListener () {
    		// Update enablement when cursor position changes        	
    		public void elementChanged(LpexView lpexView) {
    			setEnabled(available(lpexView));
    		}
    	});
    }
}
