/*
 * Supplies the preference key controlling navigability for an annotation type.
 */
package com.ibm.etools.systems.editor;

public interface IAnnotationAttributeManager {
	public String getIsNavigablePreferenceKey(String annotationType);

}
