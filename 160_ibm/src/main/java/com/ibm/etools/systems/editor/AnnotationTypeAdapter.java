/*
 * Maps annotation type strings to attribute managers and decides whether an annotation is
 * navigable. It reads a boolean from the instance-scoped "org.eclipse.ui.editors" preference
 * store, using a key that the registered manager supplies. An editor obtains the adapter through
 * getAdapter. A manager must be registered for a type before isNavigable can return true for
 * annotations of that type.
 */
package com.ibm.etools.systems.editor;

import com.ibm.lpex.alef.LpexTextEditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class AnnotationTypeAdapter implements IAnnotationTypeAdapter, ISystemTextEditorAdapterContributor {
	private IPreferenceStore _preferenceStore;
	
	Map<String, IAnnotationAttributeManager> _attributeManagerRegistry;
	
	public AnnotationTypeAdapter() {
		super();
		_preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, "org.eclipse.ui.editors"); //$NON-NLS-1$
		_attributeManagerRegistry = new HashMap<String, IAnnotationAttributeManager>();
	}
	
	/**
	 * Returns this object only when the requested class equals IAnnotationTypeAdapter; any other
	 * class gives null.
	 */
	public Object getAdapter(LpexTextEditor editor, Class classRequired) {
		Object o = null;
		if (classRequired.equals(IAnnotationTypeAdapter.class)) {
			o = this;
		}
		return o;
	}

	/**
	 * The map keeps one manager per type, so registering a type again replaces the earlier
	 * manager; an empty varargs call registers nothing.
	 */
	public void register(IAnnotationAttributeManager manager, String... annotations) {
		
		for (String annotation : annotations) {
			_attributeManagerRegistry.put(annotation, manager);
		}
	}

	public IAnnotationAttributeManager getAttributeManager(String annotation) {
		return _attributeManagerRegistry.get(annotation);
	}
	

	/**
	 * Returns null both when no manager is registered for the annotation's type and when the
	 * manager itself returns null.
	 */
	public String getIsNavigablePreferenceKey(Annotation annotation) {
		IAnnotationAttributeManager annotationAttributeManager = getAttributeManager(annotation.getType());
		if (annotationAttributeManager != null) {
			return  annotationAttributeManager.getIsNavigablePreferenceKey(annotation.getType());
		}
		return null;
		
	}

	public boolean isNavigable(Annotation annotation) {
		String key = getIsNavigablePreferenceKey(annotation);
		// Annotation types without a registered manager are not navigable
		if (key != null) {
			return _preferenceStore.getBoolean(key);
		}
		return false;
	}

}
