package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;
import com.ibm.debug.internal.pdt.preferences.InvalidPreferenceArgumentException;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;
import com.ibm.debug.internal.pdt.preferences.RangeOutOfBoundsException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.w3c.dom.Node;

/**
 * Field for storing boolean preferences. For more information see {@link AbstractPreferenceField}.
 */
public class PreferenceFieldBoolean extends AbstractPreferenceField
{
	/** Name of the boolean preference field. */
	public static String ELEMENT_BOOLEAN_PREFERENCE = "boolean"; //$NON-NLS-1$	
	
	/**
	 * Field editor class that allows for specific
	 * synchronization. It is a subclass of {@code BooleanFieldEditor}.
	 */
	private class BooleanPreferenceFieldEditor extends BooleanFieldEditor
	{
		/** The parent composite (needed to set tool tips). */
		private Composite parent = null;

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
		public BooleanPreferenceFieldEditor(String name, String label, Composite parent)
		{	
			// The superclass builds its controls from parent before the null check below. The
			// parent is kept so syncFieldEditor can look up the check box.
			super(name, label, BooleanFieldEditor.DEFAULT, parent);
			
			Assert.isNotNull(parent, "Parent is null."); //$NON-NLS-1$
			this.parent = parent;
		}
		
		/**
		 * Synchronizes this field editor with the underlying 
		 * {@link FieldComponent}. It updates the label and tool tips
		 * of the control components owned by this field editor. It also
		 * reloads the value from the preference store.
		 */
		public void syncFieldEditor()
		{
			
			// getLabel and getDescription resolve to the enclosing field. Null is replaced with
			// empty text so the widgets never receive null.
			String label = getLabel();
			label = label == null ? new String() : label;
			
			String tip = getDescription();
			tip = tip == null ? new String() : tip;
			
			setLabelText(label);
			// Re-reads the value from the preference store, when one has been set, discarding any
			// check box state that has not been stored.
			if (getPreferenceStore() != null)
			{
				doLoad();
			}
			
			// Set the tool tip on the field's check box.
			Button box = getChangeControl(parent);
			if (box != null)
			{
				box.setToolTipText(tip);
			}
			
			// Set the tool tip on the field's label.
			Label preferenceLabel = getLabelControl();
			if (preferenceLabel != null)
			{
				preferenceLabel.setToolTipText(tip);
			}
		}
	} 
	
	/** Boolean preference field editor. */
	private BooleanPreferenceFieldEditor field = null;
	
	/** The range of acceptable values for this field. */
	private BooleanBounds bounds = null;
	
	/**
	 * Constructor which can be used to initialize the required 
	 * field variables outside of the constructor itself. 
	 * 
	 * @param parent The source of the preference field to be created.
	 * @param source The XML node associated with this preference field.
	 * 
	 * @throws InvalidElementException Parsing element failed.
	 */
	public PreferenceFieldBoolean(ElementPage parent, Node source) throws InvalidElementException
	{
		super(parent, source);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getElementName()
	 */
	public String getElementName()
	{
		return ELEMENT_BOOLEAN_PREFERENCE;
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
		
		field = new BooleanPreferenceFieldEditor(getId(), getLabel(), parent);
		// Syncing right after creation applies the label and tool tips to the new controls; the
		// stored value is loaded once the page assigns a preference store.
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
		// No controls exist before createFieldEditor runs, so syncing is then a no-op.
		if (field == null)
		{
			return;
		}
		field.syncFieldEditor();
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#setRange(java.lang.String)
	 */
	protected void setRange(String range) throws RangeOutOfBoundsException, InvalidRangeSyntaxException
	{
		// Do nothing. Boolean fields have no range to set.
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#isValid(java.lang.String)
	 */
	public boolean isValid(String value)
	{
		// No range is ever set for booleans, so the default BooleanBounds decides validity.
		return ((BooleanBounds) getRange()).inBounds(value);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#setValue(java.lang.String)
	 */
	public void setValue(String input) throws InvalidPreferenceArgumentException
	{
		
		String value = null;
		// Any input that BooleanBounds accepts is stored only as the literal "true" or "false".
		value = ((BooleanBounds) getRange()).toBoolean(input) ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		
		super.setValue(value);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#setDefault(java.lang.String)
	 */
	public void setDefault(String input) throws InvalidPreferenceArgumentException
	{
		String value = null;
		// Same normalization as setValue, so defaults and values share the two spellings.
		value = ((BooleanBounds) getRange()).toBoolean(input) ? "true" : "false"; //$NON-NLS-1$ //$NON-NLS-2$
		
		super.setDefault(value);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getRange()
	 */
	public IValueBounds getRange()
	{
		// Created on first use; later calls return the same instance.
		if (bounds == null)
		{
			bounds = new BooleanBounds();
		}
		
		return bounds;
	}
	
	
}
