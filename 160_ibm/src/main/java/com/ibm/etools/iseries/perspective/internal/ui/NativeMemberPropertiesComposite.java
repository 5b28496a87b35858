/*
 * Builds a composite containing a label and a single text field for a member description. By
 * default it uses a two-column grid that fills its parent. Input is capped at 50 characters and
 * tied to a help context. Owners read the field through getDescriptionTextField and hear about
 * edits through addModifyListener.
 */
package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NativeMemberPropertiesComposite extends Composite
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	private Text description = null;
	
	public NativeMemberPropertiesComposite(Composite parent) 
	{
		// Two columns of unequal width put the label and the field on one row.
		this(parent, new GridLayout(2, false), new GridData(GridData.FILL_BOTH));
	}
	
	public NativeMemberPropertiesComposite(Composite parent, GridLayout layout, GridData data) 
	{
		super(parent, SWT.NONE);
		setLayout(layout);
		setLayoutData(data);
		// The help call must come after createGUIArea, because description stays null until
		// createGUIArea creates it.
		createGUIArea(this);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(description, "com.ibm.etools.iseries.projects.gui06"); //$NON-NLS-1$
	}
	
	public Text getDescriptionTextField()
	{
		return description;
	}
	
	/**
	 * The listener fires on every change, including programmatic setText calls.
	 */
	public void addModifyListener(Listener listener)
	{
		description.addListener(SWT.Modify, listener);
	}
	
	/**
	 * Create the area where the description of the member is visible and enterable
	 * 
	 * @param propertiesComposite the composite to populate
	 */
	private void createGUIArea(Composite propertiesComposite)
	{
		// Label
		Label descriptionLabel = new Label(propertiesComposite, SWT.NONE);
		descriptionLabel.setText(IPStrings.NativeMemberPropertiesComposite_TextDescription_label);
		
		// Text field
		description = SWTUtil.createTextField(propertiesComposite);
		// SWT counts this limit in characters, not bytes.
		description.setTextLimit(50);	
	}
}
