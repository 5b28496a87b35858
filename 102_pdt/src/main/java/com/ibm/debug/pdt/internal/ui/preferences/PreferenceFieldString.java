package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;
import com.ibm.debug.internal.pdt.preferences.InvalidPreferenceArgumentException;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;
import com.ibm.debug.internal.pdt.preferences.RangeOutOfBoundsException;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/**
 * Field for storing simple, dynamic string preferences. This is opposite of the enum
 * field, where the value comes from a statically defined list. For more information
 * see {@link AbstractPreferenceField}.
 */
public class PreferenceFieldString extends AbstractPreferenceField
{
	/** Name of string preference field. */
	public static final String ELEMENT_STRING_PREFERENCE = "string";  //$NON-NLS-1$
	
	/** 
	 * This object keeps track of valid character lengths
	 * to be used in this field.
	 * It has no initializer, which would run after the superclass constructor and drop the range
	 * that constructor has set.
	 */
	private IntegerBounds range;
	
	/**
	 * Field editor class that allows for specific
	 * synchronization. It is a subclass of {@code StringFieldEditor}.
	 */
	private class StringPreferenceFieldEditor extends StringFieldEditor
	{
		/**
		 * Constructor which sets the label, composite, and
		 * internal id which is registered with the preference
		 * store.
		 * 
		 * @param name The unique internal identifier. It is preceded by {@code ibm.pdt} 
		 *             when registered with the preference store.
		 *             
		 * @param label Text of the label of this field.
		 * 
		 * @param parent Composite upon which user can manipulate the field.
		 */
		public StringPreferenceFieldEditor(String name, String label, Composite parent)
		{	
			// No text limit is set here; syncFieldEditor derives one from the range's upper limit.
			super(name, label, StringFieldEditor.UNLIMITED, StringFieldEditor.VALIDATE_ON_KEY_STROKE, parent);
		}

		/**
		 * Used to check while user is typing into text area. In additions to the standard
		 * processing performed by in the field editor, is also checks against the inclusive 
		 * edge bounds set in the field that owns the field editor. Note that at this point 
		 * the field is used, not it's field editor.
		 * 
		 * @see org.eclipse.jface.preference.StringFieldEditor#doCheckState()
		 */
		protected boolean doCheckState()
		{
			// This overrides doCheckState rather than checkState, so StringFieldEditor's own
			// checks still run first. The owning field's setValue then checks the length range.
			Text text = getTextControl();
			if (text == null) 
			{
				return false;
			}

			String stringValue = text.getText();
			try 
			{
				setValue(stringValue, false);
			}
			catch (InvalidPreferenceArgumentException e)
			{
				setErrorMessage(e.getMessage());
				return false;
			}
			
			clearErrorMessage();
			return true;
		}
		
		/**
		 * Synchronizes this field editor with the underlying 
		 * {@link FieldComponent}. It updates the label and tool tips
		 * of the control components owned by this field editor. 
		 */
		public void syncFieldEditor()
		{
			// The range is read here to derive the text limit at the end.
			IntegerBounds currentRange = (IntegerBounds) getRange();
			
			// Set the tool tip from the field's description.
			String tip = getDescription();
			tip = tip == null ? new String() : tip;
			
			// Reloads the stored value, once a store is assigned, before the tool tip and label are refreshed.
			if (getPreferenceStore() != null)
			{
				doLoad();
			}
			
			// Set tool tip and length limit on the field's text box.
			Text text = getTextControl();
			if (text != null)
			{
				// Set tool tip.
				text.setToolTipText(tip);
			}
			
			// Set the tool tip on the field's label.
			Label preferenceLabel = getLabelControl();
			if (preferenceLabel != null)
			{
				String label = getLabel();
				label = label == null ? new String() : label;
				
				preferenceLabel.setText(label);
				preferenceLabel.setToolTipText(tip);
			}
			
			// Set maximum number of characters if there is one.
			Number upperLimit = currentRange.getUpperLimit();
			if (upperLimit != null)
			{
				// An exclusive upper limit of 10 allows 9 characters; an inclusive 10 allows 10.
				setTextLimit(currentRange.isUpperLimitInclusive() ? upperLimit.intValue() : upperLimit.intValue() - 1);
			}
		}
	} 
	
	/** String preference field editor. */
	private StringPreferenceFieldEditor field = null;
	
	/**
	 * Constructor which can be used to initialize the required 
	 * field variables outside of the constructor itself. 
	 * 
	 * @param parent The source of the preference field to be created.
	 * @param source The XML node associated with this preference field.
	 * 
	 * @throws InvalidElementException Thrown when the class fails to be
	 * initialized by parsing the XML node.
	 */
	public PreferenceFieldString(ElementPage parent, Node source) throws InvalidElementException
	{
		super(parent, source);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getElementName()
	 */
	public String getElementName()
	{
		return ELEMENT_STRING_PREFERENCE;
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#createFieldEditor(org.eclipse.swt.widgets.Composite)
	 */
	public FieldEditor createFieldEditor(Composite parent)
	{
		if (parent == null)
		{
			throw new NullPointerException();
		}
		
		field = new StringPreferenceFieldEditor(getId(), getLabel(), parent);
		// Syncing right after creation applies the label, tool tips, stored value and text limit.
		syncControls();
		
		return field;
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getFieldEditor()
	 */
	public FieldEditor getFieldEditor()
	{
		return field;
	}

	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#syncControls()
	 */
	protected void syncControls()
	{
		if (field == null)
		{
			return;
		}
		field.syncFieldEditor();
	}
	
	/**
	 * Sets the range of allowable value for this field.
	 * See {@link IntegerBounds#setBounds(String)} for 
	 * range format.
	 * 
	 * @param input Input bounds string.
	 * 
	 * @throws RangeOutOfBoundsException Thrown when a range element is outside of accepted
	 *                                   bounds.
	 * @throws InvalidRangeSyntaxException Thrown when the input range does not exactly follow
	 *                                     the required formatting.
	 */
	protected void setRange(String input) throws RangeOutOfBoundsException, InvalidRangeSyntaxException
	{
		IntegerBounds integerRange = (IntegerBounds) getRange();
		integerRange.setBounds(input);

		// String can at least be empty (zero characters).
		int minCharacters = integerRange.isLowerLimitInclusive() ? 0 : -1;

		Number lowerLimit = integerRange.getLowerLimit();
		// Without a lower limit, the minimum length is filled in. A limit below it is rejected:
		// inclusive -1 throws, while exclusive -1 passes.
		if (lowerLimit == null)
		{
			integerRange.setLowerLimit(Integer.valueOf(minCharacters));
		}
		else if (lowerLimit.intValue() < minCharacters)
		{
			throw new RangeOutOfBoundsException();
		}
		
		// Make sure the current value is in the revised range.
		try
		{
			// Checks the current value against the new bounds. A failure keeps the new range and
			// only shows the message when an editor exists.
			setValue(getValue(), false);
		}
		catch (InvalidPreferenceArgumentException e)	
		{
			if (field != null)
			{
				// The new range invalidates the current value,
				// so update the error message.
				field.setErrorMessage(e.getMessage());
			}
		}
		// Also reapplies the text limit from the new upper bound.
		syncControls();
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#isValid(java.lang.String)
	 */
	public boolean isValid(String value)
	{
		if (value == null)
		{
			return false;
		}
		
		// The range limits the string's length, not its content, so "abc" is checked as 3.
		Integer valueLength = Integer.valueOf(value.length());
		return ((IntegerBounds) getRange()).inBounds(valueLength);
	}
	
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getRange()
	 */
	public  IValueBounds getRange()
	{
		if (range == null)
		{
			// Created on first use; later calls return the same instance.
			range = new IntegerBounds();
		}
		
		return range;
	}

}
