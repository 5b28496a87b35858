package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.rse.ui.IBMiWidgetHelpers;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * A reuseable GUI composite that can be used to display and
 * maintain native source type.
 */
public class NativeMemberSourceTypeUI
{
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private Combo sourceTypeCombo = null;
	private String[] sourceTypes = null;

	/**
	 * The list holds the standard member types plus the guaranteed ones, sorted and without
	 * duplicates. Sorting is case-sensitive, so "rpgle" and "RPGLE" would both appear. A null
	 * entry in guaranteedSourceTypes throws in the TreeSet.
	 */
	public NativeMemberSourceTypeUI(String[] guaranteedSourceTypes)
	{
		// set the member type values
		sourceTypes  = IBMiWidgetHelpers.getMbrTypes();
		
		SortedSet<String> typeSet = new TreeSet<String>(Arrays.asList(sourceTypes));
		// add any guaranteed source types to it, N.B., addAll() won't add duplicates
		typeSet.addAll(Arrays.asList(guaranteedSourceTypes));
		
		sourceTypes = new String[typeSet.size()];
		typeSet.toArray(sourceTypes);
	}
	
	/**
	 * Returns null until createGUIArea has been called.
	 */
	public Combo getSourceTypeCombo()
	{
		return sourceTypeCombo;
	}

	public void createGUIArea(Composite sourceTypeComposite)
	{
				
		// Label
		Label sourceTypeLabel = new Label(sourceTypeComposite, SWT.NONE);
		sourceTypeLabel.setText(IPStrings.MemberWizard_MemberPage_typeFieldLabel);
		
		// Combo
		sourceTypeCombo = SWTUtil.createCombo(sourceTypeComposite, false);
	    sourceTypeCombo.setItems(sourceTypes);
		
		// Constraints
		sourceTypeCombo.setTextLimit(10);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(sourceTypeCombo, "com.ibm.etools.iseries.projects.nmw03"); //$NON-NLS-1$

	}

}
