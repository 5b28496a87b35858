package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Node;

/**
 * This BooleanPreferenceField presents a true/false value in a checkbox.
 * 
 */
public class BooleanPreferenceField extends AbstractPreferenceField
{

	public static String ELEMENT_BOOLEAN_PREFERENCE = "booleanPreference";

	private BooleanPreferenceFieldEditor field = null;

	private class BooleanPreferenceFieldEditor extends BooleanFieldEditor
	{

		private Composite parent = null;

		/**
		 * Constructor.
		 * 
		 * @param name
		 *          The preferences name.
		 * @param label
		 *          The field label
		 * @param parent
		 *          Parent composite
		 */
		public BooleanPreferenceFieldEditor(String name, String label,
				Composite parent)
		{
			super(name, label, BooleanFieldEditor.DEFAULT, parent);
			// The null check can only follow super(), which Java requires first, so super() has
			// already used parent.
			Assert.isNotNull(parent, "Parent is null.");
			// Kept so syncFieldEditor can look up the checkbox again through getChangeControl.
			this.parent = parent;
		}

		/*
		 * Updates the label, the value and the tool tips from the preference field.
		 */
		public void syncFieldEditor()
		{
			String labelText = getLabel();
			// A null label or description becomes an empty string, so the setters below never
			// receive null.
			labelText = labelText == null ? new String() : labelText;
			String description = getDescription();
			description = description == null ? new String() : description;
			// update the field/preference ...
			setLabelText(labelText);
			// Reads the stored preference value into the checkbox, once the page has given the store.
			if (getPreferenceStore() != null)
				doLoad();
			// update the tool tips ...
			Button button = getChangeControl(parent);
			// The controls may not exist yet, so each tool tip is set only when its control is
			// present.
			if (button != null)
			{
				button.setToolTipText(description);
			}
			Label fieldLabel = getLabelControl();
			if (fieldLabel != null)
			{
				fieldLabel.setToolTipText(description);
			}
		}
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 *          The page associated with this field
	 * @param node
	 *          The DOM node to build field from
	 */
	public BooleanPreferenceField(PreferenceDialogPage parent, Node node)
			throws ParserException
	{
		super(parent, node);
	}

	/*
	 * See {@link AbstractPreferenceField#getElementName()}.
	 */
	public String getElementName()
	{
		return ELEMENT_BOOLEAN_PREFERENCE;
	}

	/*
	 * See {@link IPreferenceField#createFieldEditor(Composite)()}.
	 */
	public FieldEditor createFieldEditor(Composite parent)
	{
		if (parent == null)
		{
			throw new NullPointerException();
		}
		field = new BooleanPreferenceFieldEditor(getId(),
				getLabel(), parent);
		// Fills the label, value and tool tips as soon as the editor exists.
		syncControls();
		return field;
	}

	/*
	 * See {@link IPreferenceField#getFieldEditor()}.
	 */
	public FieldEditor getFieldEditor()
	{
		return field;
	}

	/*
	 * See {@link AbstractPreferenceField#syncControls()}.
	 */
	protected void syncControls()
	{
		// Nothing to update before createFieldEditor has built the editor.
		if (field == null)
			return;
		field.syncFieldEditor();
	}

	/**
	 * This field type does not support the range attribute.
	 * 
	 * @param range
	 *          Ignored
	 */
	protected void setRange(String range) throws RangeOutOfBoundsException,
			InvalidRangeSyntax
	{
	}

	/*
	 * See {@link AbstractPreferenceField#isValid(String)}.
	 */
	public boolean isValid(String value)
	{
		// Only "true" or "false" is valid, ignoring case and surrounding blanks: " TRUE " passes,
		// but "yes" and "1" fail.
		if (value == null || (value = value.trim()).length() == 0)
			return false; // empty is invalid
		if (value.equalsIgnoreCase("true") ||
				value.equalsIgnoreCase("false"))
			return true;
		return false;
	}
}
