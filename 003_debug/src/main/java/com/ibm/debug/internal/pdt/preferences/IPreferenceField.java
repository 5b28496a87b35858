package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A preference set element that holds one preference value and shows it in a field editor.
 */
public interface IPreferenceField extends IPreferenceSetElement
{
	/**
	 * Creates the field editor that shows this field in the composite.
	 */
	public FieldEditor createFieldEditor(Composite parent);

	/** @return the editor made by createFieldEditor, or null before */
	public FieldEditor getFieldEditor();

	public String getDefault();

	public void setDefault(String value) throws InvalidPreferenceArgumentException;

	public String getValue();

	public void setValue(String value) throws InvalidPreferenceArgumentException;

	public void setToDefault();

	/** @return whether the value may be stored in this field */
	public boolean isValid(String value);
}
