/*
 * String preference whose allowed length is held as an integer range. Its editor checks the text
 * by passing it to the field's setValue. syncFieldEditor reloads the stored value and copies the
 * label, the tooltip and a text limit taken from the range into the widgets. setRange parses a new
 * length range, fills in or checks the lower bound, re-checks the current value and then resyncs.
 * isValid tests only the string's length.
 */
package com.ibm.debug.internal.pdt.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

public class StringPreferenceField extends AbstractPreferenceField
{
	public static final String ELEMENT_STRING_PREFERENCE       = "stringPreference";
	
	private IntegerRange			range = new IntegerRange();
	private StringPreferenceFieldEditor	field = null;

	private class StringPreferenceFieldEditor extends StringFieldEditor
	{
		public StringPreferenceFieldEditor(String name, String label, Composite parent)
		{
			// The width is UNLIMITED and validation strategy 0 is JFace's validate-on-keystroke,
			// so doCheckState runs as the user types.
			super(name, label, StringFieldEditor.UNLIMITED, 0, parent);
		}
		
		/**
		 * A missing text control counts as invalid; otherwise the text goes through setValue with
		 * false, and the message of a rejected value becomes the editor's error.
		 */
		protected boolean doCheckState()
		{
			Text control = getTextControl();
			if (control == null)
			{
				return false;
			}
			
			String stringValue = control.getText();
			try
			{
				StringPreferenceField.this.setValue(stringValue, false);
			}
			catch (InvalidPreferenceArgumentException e)
			{
				setErrorMessage(e.getMessage());
				return false;
			}
			clearErrorMessage();
			
			return true;
		}

		public void syncFieldEditor()
		{
		    String description = StringPreferenceField.this.getDescription();
		    description = description == null ? new String() : description;

		    // The stored value is loaded only when a store is attached.
		    if (getPreferenceStore() != null)
		        doLoad();
			
			Text control = getTextControl();
			if (control != null)
			{
			    control.setToolTipText(description);
			}
			
			Label label = getLabelControl();
			if (label != null)
			{
				String label_string = StringPreferenceField.this.getLabel();
				label.setText(label_string == null ? new String() : label_string);
			    label.setToolTipText(description);
			}
			
			Number limit = range.getUpperLimit();
			if (limit != null)
			{
			    // An exclusive upper bound allows one character fewer; for example, "[0,10)"
			    // limits the text to 9 characters.
			    setTextLimit(range.isUpperLimitInclusive() ? limit.intValue() : limit.intValue() - 1);
			}
		}
	}
	
	public StringPreferenceField(PreferenceDialogPage parent, Node node) throws ParserException
	{
		super(parent, node);
	}
	
	public String getElementName()
	{
		return ELEMENT_STRING_PREFERENCE;
	}

	public FieldEditor createFieldEditor(Composite parent)
    {
		if (parent == null)
		{
			throw new NullPointerException();
		}
		
		// The editor is synced at once so that its label, tooltip and limit match the current
		// settings.
		field = new StringPreferenceFieldEditor(getId(), getLabel(), parent);
		syncControls();
		
		return field;
    }
	
	public FieldEditor getFieldEditor()
	{
		return field;
	}

	protected void syncControls()
	{
		if (field == null)
		{
			return;
		}
		
		field.syncFieldEditor();
	}
	
	protected void setRange(String string_range) throws RangeOutOfBoundsException, InvalidRangeSyntax
	{
		range.setRange(string_range);
		
		// Lengths start at 0. An open lower side becomes 0, or -1 when it is exclusive so that
		// length 0 still passes, and an inclusive "[-3,5]" is rejected.
		int lowerLimit = range.isLowerLimitInclusive() ? 0 : -1;
		
		Number lower = range.getLowerLimit();
		if (lower == null)
		{
			range.setLowerLimit(new Integer(lowerLimit));
		}
		else if (lower.intValue() < lowerLimit)
		{
			throw new RangeOutOfBoundsException();
		}

		// Test the validity of the current value
		try	{
			// The current value is re-checked against the new range; a failure is shown on the
			// editor if one exists, not thrown.
			setValue(getValue(), false);
		}
		catch (InvalidPreferenceArgumentException e) {
			if (field != null) {
				field.setErrorMessage(e.getMessage());
			}
		}
		
		syncControls();
	}
	
	public boolean isValid(String valueStr)
	{
		// Null is never valid; otherwise only the length is tested, so "abc" has length 3 and
		// passes "[0,10]".
		if (valueStr == null)
		{
			return false;
		}
		
		int length = valueStr.length();
		return range.inRange(length);
	}
}
