/*
 * Holds a string preference in an SWT combo box within the JFace field editor framework. The
 * constructor stores the items and read-only flag, then init and createControl build the label and
 * combo through doFillIntoGrid. From then on, every text change runs valueChanged, which rechecks
 * validity and fires IS_VALID and VALUE events. Loading goes through setComboText, which also
 * resets the value that later change events report as the old one.
 */
package com.ibm.etools.iseries.edit.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A field editor holding a string preference in a combo box. A read-only combo only offers its
 * list; an editable one also takes typed values, which the validator (when set) checks unless they
 * are one of the listed values.
 */
public class ComboBoxFieldEditor extends FieldEditor
{
	/**
	 * Exists only after doFillIntoGrid has run, so checkState and setComboText test it for null.
	 */
	protected Combo _combo = null;
	protected String[] _items;
	protected boolean _bReadOnly;
	protected ISystemValidator _validator = null;
	/**
	 * Cached result of the last checkState; isValid answers it without checking again, and it
	 * starts true.
	 */
	protected boolean _bValid = true;
	/**
	 * Text last loaded or last reported in a VALUE event; it is null until the first load.
	 */
	protected String _strOldValue = null;

	/**
	 * The fields must be set before createControl, because createControl calls doFillIntoGrid,
	 * which reads _items and _bReadOnly.
	 */
	public ComboBoxFieldEditor(String name, String labelText, String[] items, boolean bReadOnly, Composite parent)
	{
		_items = items;
		_bReadOnly = bReadOnly;
		init(name, labelText);
		createControl(parent);
	}

	public void setValidator(ISystemValidator validator)
	{
		_validator = validator;
	}

	public Combo getTextControl()
	{
		return _combo;
	}

	/**
	 * The label takes one grid column and the combo spans the rest; in a 3-column grid the combo
	 * spans 2.
	 */
	protected void adjustForNumColumns(int numColumns)
	{
		((GridData) _combo.getLayoutData()).horizontalSpan = numColumns - 1;
	}

	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		Label label = getLabelControl(parent);
		label.setLayoutData(new GridData());
		_combo = new Combo(parent, _bReadOnly ? SWT.DROP_DOWN | SWT.READ_ONLY : SWT.DROP_DOWN);
		if (_items != null)
		{
			_combo.setItems(_items);
		}
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns - 1;
		gd.widthHint = 100;
		_combo.setLayoutData(gd);
		// Typed text, list selections and text set by code all pass through valueChanged.
		_combo.addModifyListener(e -> valueChanged());
	}

	protected void doLoad()
	{
		setComboText(getPreferenceStore().getString(getPreferenceName()));
	}

	protected void doLoadDefault()
	{
		setComboText(getPreferenceStore().getDefaultString(getPreferenceName()));
	}

	protected void doStore()
	{
		getPreferenceStore().setValue(getPreferenceName(), _combo.getText());
	}

	public int getNumberOfControls()
	{
		return 2;
	}

	public boolean isValid()
	{
		return _bValid;
	}

	protected void refreshValidState()
	{
		_bValid = checkState();
	}

	/** Checks the combo's text; a listed value is always valid. */
	protected boolean checkState()
	{
		// With no combo yet, or no validator set, any text counts as valid.
		if (_combo == null || _validator == null)
		{
			return true;
		}
		String text = _combo.getText();
		if (_items != null)
		{
			for (String item : _items)
			{
				// The match ignores case, so a listed "*NOMAX" also accepts "*nomax" without
				// consulting the validator.
				if (item.equalsIgnoreCase(text))
				{
					clearErrorMessage();
					return true;
				}
			}
		}
		// The validator answers null for valid text, or otherwise the error message to show.
		String error = _validator.isValid(text);
		if (error != null)
		{
			showErrorMessage(error);
			return false;
		}
		clearErrorMessage();
		return true;
	}

	protected void valueChanged()
	{
		setPresentsDefaultValue(false);
		boolean bOldValid = _bValid;
		refreshValidState();
		// IS_VALID fires only when validity flips, for example from true to false when a typed
		// value fails the validator.
		if (_bValid != bOldValid)
		{
			fireStateChanged(IS_VALID, bOldValid, _bValid);
		}
		String newValue = _combo.getText();
		if (!newValue.equals(_strOldValue))
		{
			fireValueChanged(VALUE, _strOldValue, newValue);
			_strOldValue = newValue;
		}
	}

	protected void setComboText(String value)
	{
		if (_combo != null)
		{
			_combo.setText(value == null ? "" : value); //$NON-NLS-1$
			_strOldValue = _combo.getText();
		}
	}

	public void setEnabled(boolean enabled, Composite parent)
	{
		super.setEnabled(enabled, parent);
		// The combo is enabled separately, because the base class handles only the label.
		_combo.setEnabled(enabled);
	}
}
