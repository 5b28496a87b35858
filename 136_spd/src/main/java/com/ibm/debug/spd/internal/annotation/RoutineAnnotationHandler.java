/*
 * Keeps the valid-breakpoint markers of a debug editor in step with a list of line regions, and
 * finds or removes annotations by type. An update collects the old markers, builds one new marker
 * per region, and registers the new map with the editor so the hover can read it. It then swaps
 * old for new in the annotation model with a single replaceAnnotations call.
 */
package com.ibm.debug.spd.internal.annotation;

import com.ibm.debug.spd.internal.actions.DebugSQLXEditor;
import com.ibm.debug.spd.internal.core.SPDMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IAnnotationModelExtension;

public class RoutineAnnotationHandler {
	
	/**
	 * Type list passed to both getAnnotations and the editor, so the markers removed are exactly
	 * the ones this class adds.
	 */
	public final static String[] ROUTINE_BREAKPOINT_VALID_TYPES = {RoutineAnnotation.ROUTINE_BREAKPOINT_VALID};
	
	/**
	 * Update the valid break point annotation for the routine under debug.
	 * 
	 * @param editor
	 * @param validLines
	 */
	public static void updateBreakpointValidAnnotation(DebugSQLXEditor editor, List validLines) {
		// With no editor or no annotation model there is nothing to update, and validLines is not
		// read.
		if(editor == null ) {
			return;
		}

		IAnnotationModel annotationModel = editor.getAnnotationModel();
		if(annotationModel == null ) {
			return;
		}
		
		Map<Annotation, Position> toBeAdded = new HashMap<Annotation, Position>();
		
	    // Collected before any new marker exists, so only the previous markers are removed.
	    Annotation[] toBeRemoved = getAnnotations(annotationModel, ROUTINE_BREAKPOINT_VALID_TYPES);
	    
	    for (int i = 0; i<validLines.size(); i++) {
	    	// Every element must be an IRegion; only its offset is used, giving a zero-length
	    	// position at the start of the region.
	    	IRegion reg = (IRegion)validLines.get(i);
        	String message =  SPDMessages.Breakpoint_valid_line_tooltip;
            Position postion = new Position(reg.getOffset(), 0);
            // Severity -1 marks these markers apart from the stored default of 0.
            Annotation annotation = new RoutineAnnotation(RoutineAnnotation.ROUTINE_BREAKPOINT_VALID, -1, false, message);
            toBeAdded.put(annotation, postion);
	    }
	    
	    // Gives the editor its own copy of the map, which RoutineEditorAnnotationHover reads to
	    // build tooltips.
	    editor.addAnnotationmap(toBeAdded, ROUTINE_BREAKPOINT_VALID_TYPES);
	    
	    ((IAnnotationModelExtension)annotationModel).replaceAnnotations(toBeRemoved, toBeAdded);
	}
	
	/**
	 * Find the annotation with the specified type 
	 */
	public static Annotation[] getAnnotations(IAnnotationModel annotationModel, String[] types) {
		
		List<Annotation> ret = new ArrayList<Annotation>();
		
		Iterator i = annotationModel.getAnnotationIterator();
		while(i.hasNext()) {
			Annotation anno = (Annotation)i.next();
			
			// An annotation is kept if its type equals any listed type; the break keeps it from
			// being added twice when the list repeats a type.
			for (String type : types) {
				if(anno.getType().equals(type)) {
					ret.add(anno);
					break;
				}
			}
		}
		
		return ret.toArray(new Annotation[ret.size()]);
	}
	
	/**
	  * remove the specified annotations
	  *
	  */
	public static void removeAnnotations(IAnnotationModel annotationModel, String[] removedType) {
		// A null type list is a no-op, and the model is left untouched.
		if(removedType == null) {
			return;
		}

		Annotation[] toBeRemoved = getAnnotations(annotationModel, removedType);


		((IAnnotationModelExtension)annotationModel).replaceAnnotations(toBeRemoved, null);

	}
}
