package com.ibm.debug.internal.pdt.preferences;

import java.util.ArrayList;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.w3c.dom.Node;

/**
 * This EnumPreferenceField allows selection from an enumeration in a radio
 * group.
 *
 */
public class EnumPreferenceField extends AbstractPreferenceField
{

	public static final String ELEMENT_ENUM_PREFERENCE = "enumPreference";

	private ArrayList range = null;
	private EnumPreferenceFieldEditor field = null;

	private class EnumPreferenceFieldEditor extends RadioGroupFieldEditor
	{

		private Composite parent = null;

		/**
		 * Constructor
		 *
		 * @param name
		 *          The preferences name.
		 * @param label
		 *          The field label
		 * @param labelAndValues
		 *          A 'rectangular' string array with two fields: (1) the radio
		 *          buttons label and (2) the value for the button.
		 * @param parent
		 *          Parent composite for the radio group
		 */
		public EnumPreferenceFieldEditor(String name, String label,
				String[][] labelAndValues, Composite parent)
		{
			// One column of radio buttons, drawn inside a Group because the last argument is true.
			super(name, label, 1, labelAndValues, parent, true);
			Assert.isNotNull(parent, "Parent is null.");
			this.parent = parent;
		}

		/*
		 * Updates the value, the label and the tool tip from the preference field.
		 */
		public void syncFieldEditor()
		{
			String labelText = getLabel();
			labelText = labelText == null ? new String() : labelText;
			String description = getDescription();
			description = description == null ? new String() : description;
			if (getPreferenceStore() != null)
				doLoad(); // loads the stored value into the buttons
			setLabelText(labelText);
			// set the Group label, and the tool tip ...
			Composite composite = getRadioBoxControl(parent);
			if (composite != null)
			{
				composite.setToolTipText(description);
				// Only a Group has a title, so the label text is shown there as well.
				if (composite instanceof Group)
				{
					((Group)composite).setText(labelText);
				}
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
	public EnumPreferenceField(PreferenceDialogPage parent,
			Node node) throws ParserException
	{
		super(parent, node);
	}

	/*
	 * See {@link AbstractPreferenceField#getElementName()}.
	 */
	public String getElementName()
	{
		return "enumPreference";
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
		field = new EnumPreferenceFieldEditor(getId(),
				getLabel(), getRangeLabelAndValues(), parent);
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
	 * Parse the comma delimited range string into a collection of strings. This
	 * collection is used by {@link #createFieldEditor(Composite)} to fill in the
	 * RadioBox enumeration strings.
	 * <p>
	 * If a range string was previously assigned, this method throws an
	 * UnsupportedOperationException.
	 * </p>
	 *
	 * @param rangeText
	 *          String containing comma delimited string values.
	 */
	protected void setRange(String rangeText)
			throws RangeOutOfBoundsException, InvalidRangeSyntax
	{
		if (rangeText == null)
		{
			throw new InvalidRangeSyntax("The input string for range can not be null.");
		}
		// The range can be assigned only once per field.
		if (range != null)
		{
			throw new UnsupportedOperationException("Range update not supported.");
		}
		// Create empty collection, then parse range string ...
		range = new ArrayList();
		// Parsing "a, b,,a" gives [a, b]: blanks are trimmed, empty items are skipped, and
		// duplicates keep their first position.
		String[] enums = rangeText.split(",");
		range.clear();
		for (int i = 0; i < enums.length; i++)
		{
			String _enum = enums[i];
			if (_enum == null || (_enum = _enum.trim()).length() == 0)
				continue; // ignore empty strings
			if (!range.contains(_enum))
				range.add(_enum);
		}
		// Text made only of commas or blanks is rejected here. Range is already non-null at this
		// point, so any later call throws UnsupportedOperationException.
		if (range.size() == 0)
			throw new InvalidRangeSyntax("Enumeration can not be empty.");
	}

	/*
	 * See {@link AbstractPreferenceField#isValid(String)}.
	 */
	public boolean isValid(String value)
	{
		if (value == null) return false;
		value = value.trim();
		// The match is case sensitive after trimming, so "A" does not match "a". The range must
		// already be set.
		return range.contains(value);
	}

	/**
	 * Convert the comma separated range string to an array of RadioBox enum
	 * strings.
	 *
	 * @return The String[][] or <code>null</code> if the range string parser
	 *         setRange() method was not called.
	 */
	private String[][] getRangeLabelAndValues()
	{
		if (range == null)
			return null;
		// Each row is {label, value}, and both hold the same item: [a, b] becomes {{a, a}, {b,
		// b}}.
		String[][] rc = new String[range.size()][2];
		for (int i = range.size() - 1; i >= 0; i--)
		{
			// Both the label and value strings are the same ...
			String item = (String)range.get(i);
			String[] array = new String[2];
			array[0] = new String(item);
			array[1] = new String(item);
			rc[i] = array;
		}
		return rc;
	}
}
