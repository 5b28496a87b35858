/*
 * Builds the controls for the properties of a source physical file as label and control pairs in a
 * two-column grid, and hands them out so a page or wizard can read the user's values. The CCSID
 * and record length combos offer fixed choices yet accept typed values, and their selection
 * getters return that text trimmed.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The properties of a source physical file: CCSID, record length, whether it
 * holds DBCS data (IGCDTA) and its description.
 */
public class SRCPFPropertiesComposite extends Composite
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * The CCSIDs offered; any other may be typed.
	 */
	public static final String[] CCSID_CHOICES = { "*JOB", "37", "273", "277", "278", "280", "284", "285", "297", "500", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
		"930", "937", "939", "1140", "1141", "1148", "5026", "5035" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	/**
	 * The record lengths offered; any other may be typed.
	 */
	public static final String[] RECORD_LENGTH_CHOICES = { "92", "112", "132", "240" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	private Combo ccsidCombo = null;
	private Combo rlCombo = null;
	private Button dbcsButton = null;
	private Text description = null;

	public SRCPFPropertiesComposite(Composite parent)
	{
		// The default layout has two columns, putting each label beside its control, and fills the
		// parent.
		this(parent, new GridLayout(2, false), new GridData(GridData.FILL_BOTH));
	}

	public SRCPFPropertiesComposite(Composite parent, GridLayout layout, GridData data)
	{
		super(parent, SWT.NONE);
		setLayout(layout);
		setLayoutData(data);
		// The rows made in createGUIArea assume the given layout has two columns.
		createGUIArea(this);
	}

	public Combo getCCSIDCombo()
	{
		return ccsidCombo;
	}

	public String getCCSIDComboSelection()
	{
		// The text is returned trimmed and is not checked here to be a number or one of the
		// choices; a cleared combo gives an empty string.
		return ccsidCombo.getText().trim();
	}

	public Combo getRLCombo()
	{
		return rlCombo;
	}

	public String getRLComboSelection()
	{
		return rlCombo.getText().trim();
	}

	public Button getDBCSButton()
	{
		return dbcsButton;
	}

	public Text getDescriptionTextField()
	{
		return description;
	}

	private void createGUIArea(Composite propertiesComposite)
	{
		Label ccsidLabel = new Label(propertiesComposite, SWT.NONE);
		ccsidLabel.setText(IPStrings.SRCPFPropertiesComposite_CCSID_label);
		ccsidCombo = new Combo(propertiesComposite, SWT.DROP_DOWN | SWT.BORDER);
		ccsidCombo.setItems(CCSID_CHOICES);
		// Index 0 makes *JOB the starting CCSID.
		ccsidCombo.select(0);
		ccsidCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label rlLabel = new Label(propertiesComposite, SWT.NONE);
		rlLabel.setText(IPStrings.SRCPFPropertiesComposite_RecordLength_label);
		rlCombo = new Combo(propertiesComposite, SWT.DROP_DOWN | SWT.BORDER);
		rlCombo.setItems(RECORD_LENGTH_CHOICES);
		// Index 1 makes 112 the starting record length.
		rlCombo.select(1);
		rlCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		dbcsButton = new Button(propertiesComposite, SWT.CHECK);
		dbcsButton.setText(IPStrings.SRCPFPropertiesComposite_IGCDTA_label);
		GridData dbcsData = new GridData();
		// The check box spans both columns, so the description label after it starts a new row.
		dbcsData.horizontalSpan = 2;
		dbcsButton.setLayoutData(dbcsData);

		Label descriptionLabel = new Label(propertiesComposite, SWT.NONE);
		descriptionLabel.setText(IPStrings.SRCPFPropertiesComposite_TextDescription_label);
		description = SWTUtil.createTextField(propertiesComposite);
		description.setTextLimit(50);
	}
}
