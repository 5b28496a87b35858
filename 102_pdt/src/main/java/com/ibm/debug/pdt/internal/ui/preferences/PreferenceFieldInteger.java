package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;
import com.ibm.debug.internal.pdt.preferences.InvalidPreferenceArgumentException;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

/**
 * Field for storing preferences which are whole numbers. For more
 * information see {@link AbstractPreferenceField}.
 */
public class PreferenceFieldInteger extends AbstractPreferenceField
{
	/** Name of integer preference field. */
	public static final String ELEMENT_INTEGER_PREFERENCE = "integer";  //$NON-NLS-1$
	
	/** 
	 * This object keeps track of valid integer ranges to be used in
	 * this field.
	 * It has no initializer, which would run after the superclass constructor and drop the range
	 * that constructor has set.
	 */
	private IntegerBounds range;
	
	/**
	 * Field editor class that allows for specific
	 * synchronization. It is a subclass of {@code IntegerFieldEditor}.
	 */
	private class IntegerPreferenceFieldEditor extends IntegerFieldEditor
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
		public IntegerPreferenceFieldEditor(String name, String label, Composite parent)
		{	
			super(name, label, parent);
			// Validating on each keystroke runs checkState while the user types, so errors appear
			// at once.
			setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);
		}
		
		/**
		 * Used to check while user is typing into text area. In additions to the standard
		 * processing performed by in the field editor, is also checks against the bounds
		 * set in the field that owns the field editor. Note that at this point the field is used,
		 * not it's field editor.
		 * 
		 * @see org.eclipse.jface.preference.StringFieldEditor#checkState()
		 */
		protected boolean checkState() 
		{
			// This replaces the inherited check entirely. The owning field's setValue decides
			// validity, including the range.
			Text text = getTextControl();
			if (text == null) 
			{
				return false;
			}

			String numText = text.getText();
			try 
			{
				// setValue resolves to the enclosing field. Its exception message is shown as the
				// page's error.
				setValue(numText, false);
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
		
		/**
		 * Synchronizes this field editor with the underlying 
		 * {@link FieldComponent}. It updates the label and tool tips
		 * of the control components owned by this field editor. 
		 */
		public void syncFieldEditor()
		{
			String tip = getDescription();
			tip = tip == null ? new String() : tip;
			// Reloads the stored value, once a store is assigned, before the tool tip and label are refreshed.
			if (getPreferenceStore() != null)
			{
				doLoad();
			}
			
			// Set the tool tip on the field's text box.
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
				
				// The label control is updated directly, so label changes after creation still
				// appear.
				preferenceLabel.setText(label);
				preferenceLabel.setToolTipText(tip);
			}
		
		}
	} 
	
	/** Integer preference field editor. */
	private IntegerPreferenceFieldEditor field = null;
	
	/**
	 * Constructor which can be used to initialize the required 
	 * field variables outside of the constructor itself. 
	 * 
	 * @param parent The source of the preference field to be created.
	 * @param source The XML node associated with this preference field.
	 *  
	 * @throws InvalidElementException Parsing of the XML node fails.
	 */
	public PreferenceFieldInteger(ElementPage parent, Node source) throws InvalidElementException
	{
		super(parent, source);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getElementName()
	 */
	public String getElementName()
	{
		return ELEMENT_INTEGER_PREFERENCE;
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
		
		// Syncing right after creation applies the label, tool tips and stored value to the new
		// controls.
		field = new IntegerPreferenceFieldEditor(getId(), getLabel(), parent);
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
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getRange()
	 */
	public IValueBounds getRange()
	{
		if (range == null)
		{
			// Created on first use; later calls return the same instance.
			range = new IntegerBounds();
		}
		return range;
	}
	
	/**
	 * Sets the range of allowable value for this field.
	 * See {@link IntegerBounds#setBounds(String)} for 
	 * range format.
	 * 
	 * @param input Input bounds string.
	 * 
	 * @throws InvalidRangeSyntaxException Thrown when the range cannot be parsed.
	 */
	public void setRange(String input) throws InvalidRangeSyntaxException
	{
		IntegerBounds integerRange = (IntegerBounds) getRange();
		integerRange.setBounds(input);

		// Make sure the current value is in the revised range.
		try
		{
			// Checks the current value against the new bounds. A failure keeps the new range and
			// only shows the message when an editor exists.
			setValue(getValue(), false);
		}
		catch (InvalidPreferenceArgumentException e)	
		{
			// The new range invalidates the current value,
			// so update the error message.
			if (field != null)
			{
				field.setErrorMessage(e.getMessage());
			}
		}
		// Runs even when the check failed, reloading the editor from the store.
		syncControls();
	}
}
