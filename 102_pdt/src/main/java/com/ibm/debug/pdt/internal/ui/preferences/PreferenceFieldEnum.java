package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.internal.pdt.preferences.IValueBounds;
import com.ibm.debug.internal.pdt.preferences.InvalidElementException;
import com.ibm.debug.internal.pdt.preferences.InvalidRangeSyntaxException;
import com.ibm.debug.internal.pdt.preferences.RangeOutOfBoundsException;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.w3c.dom.Node;

/**
 * Field for selecting from a list of values. These values are 
 * specified in the range element associated with this field. For more 
 * information see {@link AbstractPreferenceField}.
 */
public class PreferenceFieldEnum extends AbstractPreferenceField
{
	/** Name of enum preference field. */
	public static final String ELEMENT_ENUM_PREFERENCE = "enum";  //$NON-NLS-1$
	
	/** 
	 * This object keeps track of valid choices to be used in
	 * this enumerated field.
	 * It has no initializer, which would run after the superclass constructor and drop the range
	 * that constructor has set.
	 */
	private ListBounds range;

	/**
	 * Field editor class that allows for specific
	 * synchronization of the underlying component.
	 */
	private class EnumPreferenceFieldEditor extends RadioGroupFieldEditor
	{
		/** The parent composite (needed to set tool tips). */
		private Composite parent = null;
	
		/**
		 * Constructor which sets the label, composite, and
		 * internal id which is registered with the preference
		 * store.
		 * 
		 * @param name The unique internal identifier. It is preceded by {@code ibm.pdt} 
		 *                               when registered with the preference store.
		 * @param label Text of the label of this field.
		 * @param labelAndValues Values to be displayed by the widget and resulting values
		 *                       which are stored in the preference store.
		 * @param parent Composite upon which user can manipulate the field.
		 */
		public EnumPreferenceFieldEditor(String name, String label, String[][] labelAndValues, Composite parent)
		{	
			// One column of buttons inside a group; syncFieldEditor later sets the group's title
			// and tool tip.
			super(name, label, 1, labelAndValues, parent, true);
			
			Assert.isNotNull(parent, "Parent is null."); //$NON-NLS-1$
			this.parent = parent;
		}
		
		/**
		 * Synchronizes this field editor with the underlying 
		 * {@link FieldComponent}. It updates the label and tool tips
		 * of the control components owned by this field editor.
		 */
		public void syncFieldEditor()
		{
			// Qualified explicitly so the enclosing field's label and description are used. Null
			// becomes empty text.
			String label = PreferenceFieldEnum.this.getLabel();
			label = label == null ? new String() : label;
			
			String tip = PreferenceFieldEnum.this.getDescription();
			tip = tip == null ? new String() : tip;
			
			// Loads the stored choice, once a store is assigned, before the label is set,
			// discarding any selection that has not been stored.
			if (getPreferenceStore() != null)
			{
				doLoad();
			}
			setLabelText(label);
			
			// Set the tool tip on the button group and update the border text.
			Composite group = getRadioBoxControl(parent);
			if (group != null)
			{
				group.setToolTipText(tip);
				// When the buttons sit in a Group, the label is also shown as the group's border
				// text.
				if (group instanceof Group)
				{
					 Group box = (Group) group;
					 box.setText(label);
				}
			}
		}
	}
	
	/** Enum preference field editor. */
	private EnumPreferenceFieldEditor field = null;
	
	/**
	 * Constructor which can be used to initialize the required 
	 * field variables outside of the constructor itself. 
	 * 
	 * @param parent The source of the preference field to be created.
	 * @param source The XML node associated with this preference field.

	 * @throws InvalidElementException Thrown when the element fails to be 
	 *                                 initialized by parsing the XML node.
	 */
	public PreferenceFieldEnum(ElementPage parent, Node source) throws InvalidElementException
	{
		super(parent, source);
	}
	
	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getElementName()
	 */
	public String getElementName()
	{
		return ELEMENT_ENUM_PREFERENCE;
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
		
		// The buttons are built from the choices present now. setRange does not rebuild them
		// later.
		field = new EnumPreferenceFieldEditor(getId(), getLabel(), getRangeLabelAndValues(), parent);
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
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#setRange(java.lang.String)
	 */
	protected void setRange(String rangeText) throws RangeOutOfBoundsException, InvalidRangeSyntaxException
	{
		// Replaces all previous choices; duplicates and surrounding spaces in rangeText are
		// dropped.
		ListBounds rangeBounds = (ListBounds) getRange();
		rangeBounds.setBounds(rangeText);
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
		
		// ListBounds splits on commas, so "a,b" passes when both a and b are choices.
		return ((ListBounds) getRange()).inBounds(value);
	}
	
	/**
	 * Retrieves the range elements associated with this
	 * preference field in the label and value format accepted by the 
	 * radio group field editor.
	 * 
	 * @return A two dimensional array indicating labels and values
	 *         or {@code null} if there are no range elements in the
	 *         underlying element.
	 */
	private String[][] getRangeLabelAndValues()
	{
		ListBounds rangeBounds = (ListBounds) getRange();
		
		String[] list = rangeBounds.getBounds();
		if (list == null)
		{
			return null;
		}
		
		// Each choice serves as both button label and stored value, so [low, high] becomes {{low,
		// low}, {high, high}}. With no choices the array is empty.
		String[][] rc = new String[list.length][2];
		for (int i = list.length - 1; i >= 0; i--)
		{
			String value = list[i];
			rc[i] = new String[] {new String(value), new String(value)};
		}
		
		return rc;
	}
	

	/**
	 * @see com.ibm.debug.pdt.internal.ui.preferences.AbstractPreferenceField#getRange()
	 */
	public  IValueBounds getRange()
	{
		// Created on first use; later calls return the same instance.
		if (range == null)
		{
			range = new ListBounds();
		}
		
		return range;
	}
}
