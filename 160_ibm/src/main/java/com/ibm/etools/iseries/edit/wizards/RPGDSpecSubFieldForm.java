package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.generator.model.FieldDSpec;
import com.ibm.etools.iseries.edit.generator.model.RPGFieldType;
import com.ibm.etools.iseries.edit.wizards.validator.ValidatorDSpecName;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * The subfields of a data structure: name, internal data type, length and decimal positions of
 * each, added to (and removed from) a list in order. A subfield is checked when it is added; with
 * a data structure length, the subfields together may not be longer.
 */
public class RPGDSpecSubFieldForm
{
	/** The internal data types offered, those with a length first. */
	public static final String TYPES = "ASPBIUFGCDTZN*"; //$NON-NLS-1$
	/** The types whose length is entered, and the numeric ones among them that have decimals. */
	private static final String TYPES_WITH_LENGTH = "ASPBIUFGC"; //$NON-NLS-1$
	private static final String TYPES_WITH_DECIMALS = "SPBIU"; //$NON-NLS-1$

	protected AbstractSystemWizardPage page;
	protected ValidatorDSpecName nameVld;
	protected Vector fields = new Vector();

	protected Text nameText, lengthText, decimalsText;
	protected Combo typeCombo;
	protected List fieldList;
	protected Button addButton, removeButton;

	protected boolean base, psds, dads, dim, aligned, isCurProc;
	protected String dsName;
	protected int currentPosition = 1;
	/** The length of the data structure, 0 when it has none. */
	protected int maxLength;

	public RPGDSpecSubFieldForm(AbstractSystemWizardPage page, String specialChars)
	{
		this.page = page;
		nameVld = new ValidatorDSpecName(specialChars);
	}

	public Composite createContents(Composite parent)
	{
		Composite cmp = SystemWidgetHelpers.createComposite(parent, 4);
		SystemWidgetHelpers.createLabel(cmp, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_NAME_LABEL);
		SystemWidgetHelpers.createLabel(cmp, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_TYPE_LABEL);
		SystemWidgetHelpers.createLabel(cmp, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_LENGTH_LABEL);
		SystemWidgetHelpers.createLabel(cmp, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_DECIMALS_LABEL);
		nameText = new Text(cmp, SWT.SINGLE | SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		typeCombo = new Combo(cmp, SWT.READ_ONLY);
		for (int i = 0; i < TYPES.length(); i++)
			typeCombo.add(String.valueOf(TYPES.charAt(i)));
		typeCombo.select(0);
		lengthText = new Text(cmp, SWT.SINGLE | SWT.BORDER);
		lengthText.setTextLimit(8);
		decimalsText = new Text(cmp, SWT.SINGLE | SWT.BORDER);
		decimalsText.setTextLimit(2);

		Composite buttons = SystemWidgetHelpers.createComposite(parent, 2);
		addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_ADD_LABEL);
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_REMOVE_LABEL);

		SystemWidgetHelpers.createLabel(parent, IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_LIST_LABEL);
		fieldList = new List(parent, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 120;
		fieldList.setLayoutData(gd);
		for (int i = 0; i < fields.size(); i++)
			fieldList.add(describe((FieldDSpec)fields.elementAt(i)));

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				addField();
			}
		});
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e)
			{
				int index = fieldList.getSelectionIndex();
				if (index >= 0)
				{
					fields.removeElementAt(index);
					fieldList.remove(index);
					showError(checkTotalLength());
				}
			}
		});
		return cmp;
	}

	/** Adds the subfield of the entries, when they are valid, and clears the entries. */
	protected void addField()
	{
		char type = TYPES.charAt(Math.max(0, typeCombo.getSelectionIndex()));
		SystemMessage msg = nameVld.validate(nameText.getText().trim());
		FieldDSpec field = null;
		if (msg == null)
		{
			field = createField(nameText.getText().trim(), type, lengthText.getText().trim(), decimalsText.getText().trim());
			if (field == null)
				msg = new SimpleSystemMessage("com.ibm.etools.iseries.edit", 4, //$NON-NLS-1$
						IBMiEditWidzardResources.MSG_DSPEC_SUBFIELD_LENGTH_INVALID.replace("&1", lengthText.getText().trim()), //$NON-NLS-1$
						IBMiEditWidzardResources.MSG_DSPEC_SUBFIELD_LENGTH_INVALID_DETAILS);
		}
		if (msg == null)
		{
			fields.addElement(field);
			fieldList.add(describe(field));
			msg = checkTotalLength();
			nameText.setText(""); //$NON-NLS-1$
			lengthText.setText(""); //$NON-NLS-1$
			decimalsText.setText(""); //$NON-NLS-1$
			nameText.setFocus();
		}
		showError(msg);
	}

	private void showError(SystemMessage msg)
	{
		if (msg == null)
		{
			page.clearErrorMessage();
			page.setPageComplete(true);
		}
		else
		{
			page.setErrorMessage(msg);
			page.setPageComplete(false);
		}
	}

	/**
	 * A subfield of the given type, length and decimal positions, or null when the length or
	 * the decimals do not fit the type. Numeric types without decimals get 0; date, time,
	 * timestamp, indicator and pointer subfields take no length.
	 */
	public static FieldDSpec createField(String name, char type, String length, String decimals)
	{
		if (TYPES_WITH_LENGTH.indexOf(type) >= 0)
		{
			int len = toInt(length);
			if (len <= 0)
				return null;
			if (TYPES_WITH_DECIMALS.indexOf(type) >= 0)
			{
				if (decimals.length() == 0)
					decimals = "0"; //$NON-NLS-1$
				int dec = toInt(decimals);
				if (dec < 0 || dec > len)
					return null;
			}
			else if (decimals.length() > 0)
				return null;
		}
		else
		{
			length = ""; //$NON-NLS-1$
			decimals = ""; //$NON-NLS-1$
		}
		FieldDSpec field = new FieldDSpec();
		field.setFieldName(name);
		field.setField(new RPGFieldType(type, length, decimals));
		return field;
	}

	private static int toInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** The bytes a subfield takes in the data structure. */
	public static int byteLength(RPGFieldType type)
	{
		int len = toInt(type.getLength());
		switch (type.getTypeChar())
		{
			case 'P': return len / 2 + 1;
			case 'B': return (len <= 4) ? 2 : 4;
			case 'I':
			case 'U': return (len <= 3) ? 1 : (len <= 5) ? 2 : (len <= 10) ? 4 : 8;
			case 'G':
			case 'C': return len * 2;
			case 'D': return 10;
			case 'T': return 8;
			case 'Z': return 26;
			case 'N': return 1;
			case '*': return 16;
			default:  return len;
		}
	}

	/** The error of subfields longer than the data structure, null when they fit. */
	protected SystemMessage checkTotalLength()
	{
		if (maxLength <= 0)
			return null;
		int total = 0;
		for (int i = 0; i < fields.size(); i++)
			total += byteLength(((FieldDSpec)fields.elementAt(i)).getField());
		if (total <= maxLength)
			return null;
		return new SimpleSystemMessage("com.ibm.etools.iseries.edit", 4, //$NON-NLS-1$
				IBMiEditWidzardResources.MSG_DSPEC_SUBFIELDS_TOO_LONG.replace("&1", Integer.toString(maxLength)), //$NON-NLS-1$
				IBMiEditWidzardResources.MSG_DSPEC_SUBFIELDS_TOO_LONG_DETAILS);
	}

	private static String describe(FieldDSpec field)
	{
		RPGFieldType type = field.getField();
		return field.getName() + "  " + type.getLength() + type.getTypeChar() + //$NON-NLS-1$
			((type.getDecimals().length() > 0) ? " " + type.getDecimals() : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The subfields (FieldDSpec), in order. */
	public Vector getFields()
	{
		return fields;
	}

	/** The length of the data structure, 0 for none: the subfields may not be longer. */
	public void setMaxLength(int length)
	{
		maxLength = length;
		if (fieldList != null)
			showError(checkTotalLength());
	}

	public void setBase(boolean base)
	{
		this.base = base;
	}

	public void setPsds(boolean psds)
	{
		this.psds = psds;
	}

	public void setDads(boolean dads)
	{
		this.dads = dads;
	}

	public void setDim(boolean dim)
	{
		this.dim = dim;
	}

	public void setAligned(boolean aligned)
	{
		this.aligned = aligned;
	}

	public void setDsName(String dsName)
	{
		this.dsName = dsName;
	}

	public void setCurrentPosition(int position)
	{
		currentPosition = position;
	}

	public void setCurrentProcedure(boolean isCurProc)
	{
		this.isCurProc = isCurProc;
	}
}
