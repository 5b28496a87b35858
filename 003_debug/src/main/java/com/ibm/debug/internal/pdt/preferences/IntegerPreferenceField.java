package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/**
 * This IntegerPreferenceField presents an integer value in an edit box.
 * User-input strings are limited during input by the range specified
 * in the preference document's XML.
 *
 */
public class IntegerPreferenceField extends AbstractPreferenceField
{

	public static final String ELEMENT_INTEGER_PREFERENCE = "integerPreference";

	/**
	 * Built with the no-argument constructor. setRange supplies the bounds later.
	 */
	private FloatRange range = new FloatRange();
	private IntegerPreferenceFieldEditor field = null;

	private class IntegerPreferenceFieldEditor extends IntegerFieldEditor
	{

		/**
		 * Constructor.
		 *
		 * @param name
		 *          Preference name.
		 * @param label
		 *          Field label.
		 * @param parent
		 *          Parent composite.
		 */
		public IntegerPreferenceFieldEditor(String name, String label,
				Composite parent)
		{
			super(name, label, parent);
			// checkState runs on every keystroke, so range errors show while the user types.
			setValidateStrategy(VALIDATE_ON_KEY_STROKE);
		}

		/*
		 * See {@link StringFieldEditor#checkState()}.
		 */
		protected boolean checkState()
		{
			Text text = getTextControl();
			// With no text control there is no input to check, so the state is invalid.
			if (text == null)
				return false;
			String numberString = text.getText();

			try
			{
				// The typed text goes through the preference field's own validation. A rejection
				// is shown as the page's error message and marks the field invalid.
				setValue(numberString, false); 
			}
			catch (InvalidPreferenceArgumentException e)
			{
				setErrorMessage(e.getMessage());
				showErrorMessage();
				return false;
			}
			clearErrorMessage();
			return true;
		}

		/*
		 * Updates the value, the label and the tool tips from the preference field.
		 */
		public void syncFieldEditor()
		{
			String description = getDescription();
			description = description == null ? new String() : description;
			// update the field/preference ...
			if (getPreferenceStore() != null)
				doLoad();
			// update the tool tip(s) ...
			Text text = getTextControl();
			if (text != null)
				text.setToolTipText(description);
			Label fieldLabel = getLabelControl();
			if (fieldLabel != null)
			{
				String labelText = getLabel();
				// A null label is shown as empty text.
				fieldLabel.setText(labelText == null ? new String() : labelText);
				fieldLabel.setToolTipText(description);
			}
		}
	}

	/**
	 * Constructor.
	 *
	 * @param parent
	 *          The page associated with this field.
	 * @param node
	 *          The DOM node to build field from.
	 */
	public IntegerPreferenceField(PreferenceDialogPage parent, Node node)
			throws ParserException
	{
		super(parent, node);
	}

	/*
	 * See {@link AbstractPreferenceField#getElementName()}.
	 */
	public String getElementName()
	{
		return ELEMENT_INTEGER_PREFERENCE;
	}

	/*
	 * See {@link IPreferenceField#createFieldEditor(Composite)}.
	 */
	public FieldEditor createFieldEditor(Composite parent)
	{
		if (parent == null)
		{
			throw new NullPointerException();
		}
		field = new IntegerPreferenceFieldEditor(getId(), getLabel(),
				parent);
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
		if (field == null)
			return;
		field.syncFieldEditor();
	}

	/**
	 * Set the range attribute for this integer preference field.
	 */
	public void setRange(String range)
			throws InvalidRangeSyntax
	{
		// New bounds can make the stored value invalid, so it is checked again.
		this.range.setRange(range);
		// Here we revalidate the format of the stored value.
		try
		{
			setValue(getValue(), false); 
		}
		catch (InvalidPreferenceArgumentException e)
		{
			// A failed check is not thrown. It appears as an error on the editor, and only once
			// the editor exists.
			if (field != null)
				field.setErrorMessage(e.getMessage());
		}
		// Refreshes the editor so its value and tool tips reflect the new range.
		syncControls();
	}

	/*
	 * See {@link AbstractPreferenceField#isValid(String)}.
	 */
	public boolean isValid(String value)
	{
		if (!range.inRange(value))
			return false;
		// The value is stored as an integer, so a fractional number is not valid.
		try
		{
			Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		return true;
	}
}
