/*
 * Specializes the data structure page with a simple keywords pane, tooltips for the two type
 * options, and a length entry in its own indented composite. Each length edit is range-checked by
 * the inherited validator. A valid length is handed to the next (subfield) page as its maximum
 * length, and then the keywords pane is checked. Even with no errors, the page stays incomplete
 * until getInitialFocusControl has recorded a first visit in this class's own visited flag.
 */
package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.generator.model.RPGDataStructureDSpec;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class DSpecSimplePage extends RPGDSpecDataStructurePage
 implements ModifyListener
{
	private Composite 	cmp;
	/**
	 * Separate from the parent's private flag of the same name; modifyText needs it set before it
	 * will mark the page complete.
	 */
	private boolean visited = false;
	
	public DSpecSimplePage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
	{
		super(wizard, pageID, titleKey, descriptionKey, helpID);
		// Assigned before createContents runs, because the parent's createContents builds this
		// pane's controls.
		keywordPane = new RPGDSpecSimpleDSKeywordsPane(this);
		// visited is still false here, so the page starts incomplete.
		this.setPageComplete(visited);
	}
	
	protected void setOptionsTooltip()
	{
		psds.setToolTipText(
			IBMiEditWidzardResources.RESID_DSPEC_DS_PDDS_PSDS_TOOLTIP);
		dads.setToolTipText(
			IBMiEditWidzardResources.RESID_DSPEC_DS_PDDS_DADS_TOOLTIP);
	}
	/*
	 * this is the overriding lengthgroup for PDDS;
	 * use parent group for everything else
	 */
    protected void createLengthEntry(Composite composite)
    {
		// Overrides the parent's empty hook; because lenEntry is then non-null, the parent
		// attaches its selection listener to it.
		cmp = SystemWidgetHelpers.createComposite(composite, 2);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.horizontalIndent = 10;
		cmp.setLayoutData(gd);
 
 		lenEntry = RPGWizardUtil.createKeywordEntry(
			cmp, 
			IBMiEditWidzardResources.RESID_DSPEC_DS_LENGTH_LABEL);

		String[] lenEntryTooltips = new String[2];
		lenEntryTooltips[0] = IBMiEditWidzardResources.RESID_DSPEC_DS_LENGTH_TOOLTIP1;
		lenEntryTooltips[1] = IBMiEditWidzardResources.RESID_DSPEC_DS_LENGTH_TOOLTIP2;
		lenEntry.setTooltips(lenEntryTooltips);

		// Eight characters fit the validator's upper bound of 16773104, which has eight digits.
		lenEntry.setTextLimit(8);
		lenEntry.addModifyListener(this);
		addSeparatorLine(composite, 1);
    }
	  
	public boolean finish()
	{
		return true;
	}
	  
	 protected Control getInitialFocusControl()
	{
		visited = true;
		if(this.getErrorMessage() == null)
		{
			setPageComplete(true);
		}
		else
		{
			setPageComplete(false);
		}
		// The super call also sets the parent's own visited flag and returns its composite.
		return super.getInitialFocusControl();
	}

	public boolean performFinish()
	{
		return true;
	}
	  
	protected void initDSpec()
	{
		dspec = new RPGDataStructureDSpec();  
	}
	  
	  /**
	   * Capability to programmatically advance the wizard page
	   */
	public IWizardPage getNextPage()
	{
   		  // The next page is the wizard's subfield page.
   		  return wizard.getUdsSubfieldPage();
	}
	
	protected RPGDSpecDataStructureSubfieldPage getSubfieldPage()
	{
		return (RPGDSpecPDDSSubfieldPage)this.getNextPage();
	}

	public void validateInput(Object object, boolean set)
	{
	    // nothing on this page need be initially validated
	}

	public boolean getNameForced()
	{
		return nameForced;
	}
	



	/**
	 * Checks run in order: range first, then the subfield page's maximum length, then the keywords
	 * pane. For example, "100" lies within 1..16773104, so the subfield page receives "100" as its
	 * maximum before the pane is checked.
	 */
	public void modifyText(ModifyEvent e) 
	{
		SystemMessage errorMessage = null;
		String text = lenEntry.getText();
		errorMessage = lenVld.validate(text);
		if(errorMessage == null)
		{
			RPGDSpecPDDSSubfieldPage scsfPage = (RPGDSpecPDDSSubfieldPage)(this.getNextPage());
			// Only text that passed the range check reaches the subfield page, so values such as 0
			// or letters never become its maximum.
			scsfPage.setMaxLength(text); 
			errorMessage = keywordPane.checkError(null, false);
		}
		if(errorMessage == null && visited)
		{
			this.clearErrorMessage();
			setPageComplete(true);
		} 
		else
		{
			setErrorMessage(errorMessage);
			setPageComplete(false);
		}
	}

    protected void applyMnemonics(Composite c)
	{
		SystemWidgetHelpers.setWizardPageMnemonics(c, false);
	}
}
