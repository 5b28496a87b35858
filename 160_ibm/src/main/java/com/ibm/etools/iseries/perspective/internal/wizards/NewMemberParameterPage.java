/*
 * Second page of the new member wizard; it prompts for the member description. Every change to the
 * description field re-runs validatePage. validatePage reads the parent source file from the main
 * page, so setNewMemberMainPage must be called before createControl, which validates at once. Each
 * successful validation caches the description for later use when the member is created.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.ui.NativeMemberPropertiesComposite;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.ui.AbstractISVWizardPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This is the wizard page used to prompt for the 
 * properties of the physical file member on the system.
 */
public class NewMemberParameterPage extends AbstractISVWizardPage {
	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2003.  All Rights Reserved.";

	private NativeMemberPropertiesComposite propertiesComposite;
	private NewMemberMainPage newMemberMainPage; // the first page of the wizard
	/**
	 * Attached only to the description field, through updateListeners.
	 */
	private Listener listener = new Listener() {
		public void handleEvent(Event e)
		{
		    setPageComplete(validatePage());
		}
	};

	/**
	 * Constructor
	 */
	protected NewMemberParameterPage() {

		setTitle(IPStrings.MemberWizard_ParameterPage_title);
		setDescription(IPStrings.MemberWizard_ParameterPage_description);
		ImageDescriptor imageDesc =
			ImageUtil.getImageDescriptor("create_mbr_wiz.gif"); //$NON-NLS-1$
		setImageDescriptor(imageDesc);
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		propertiesComposite = new NativeMemberPropertiesComposite(parent);
		updateListeners();
		
		// Validates once up front so page completion reflects the initial text before any Modify
		// event fires.
		setPageComplete(validatePage());

		setControl(propertiesComposite);

		initializeDialogUnits(parent);
		int width = convertWidthInCharsToPixels(75);
		      
		SWTUtil.addInfoLabel(propertiesComposite, IPStrings.MemberWizard_ParameterPage_infoLabel, 2, width, false);
		
	}	
	
	private void updateListeners() {
		propertiesComposite.getDescriptionTextField().addListener(SWT.Modify, listener);
	}

	/**
	 * Validates the member description against the CCSID of the parent source file.
	 */
	private boolean validatePage() {
		String value = propertiesComposite.getDescriptionTextField().getText();
		
		AbstractISeriesNativeObject parentSrcPf = newMemberMainPage.getParentSourceFile();
		// -1 marks an unknown CCSID. Only positive values other than 65535 are checked, so a CCSID
		// of 37 is validated while 65535 leaves errorMsg null.
		int ccsid = -1;
		String errorMsg = null;
		if (parentSrcPf != null) {
			ccsid = ISeriesUtil.getCCSID(parentSrcPf);
			if (ccsid > 0 && ccsid != 65535) {			
				errorMsg = ISeriesNativeMemberModelValidator.validateMemberDescriptionText(value, ccsid);
			}
						
			// A null errorMsg clears any earlier message. With no parent source file the message
			// is left as it was and validation passes.
			setErrorMessage(errorMsg);
			if (errorMsg != null) return false;
		}
		
		// Capture the properties and add it to the cache, for use when creating the member.
		cacheProperty("com.ibm.etools.iseries.perspective.member-description", propertiesComposite.getDescriptionTextField().getText());
		// Reached on every passing check, so the cache always holds the latest accepted text.
		return true;
	}

	/**
	 * Put the cursor in the member description field
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
		    // Focus is set only when the page is shown, not when it is hidden.
		    propertiesComposite.getDescriptionTextField().setFocus();
		} 
	}
	
	public void setNewMemberMainPage(NewMemberMainPage np) {
		// Must be set before createControl runs, or validatePage dereferences null.
		newMemberMainPage = np;
	}
}
