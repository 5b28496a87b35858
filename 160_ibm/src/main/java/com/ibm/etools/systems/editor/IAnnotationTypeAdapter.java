package com.ibm.etools.systems.editor;

import org.eclipse.jface.text.source.Annotation;

/**
 * In AnnotationTypeAdapter, navigability comes from the manager registered for the annotation's
 * type; unregistered types are not navigable.
 */
public interface IAnnotationTypeAdapter {

	/**
	 * Register an annotation attribute manager
	 * 
	 * @param manager
	 * @param annotations
	 */
	
	void register(IAnnotationAttributeManager manager,
			String... annotations);

	/**
	 * If this annotation is navigable
	 * 
	 * @param annotation
	 */
	boolean isNavigable(Annotation annotation);

}
