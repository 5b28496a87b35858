/*
 * Builds a wizard page with a qualified check box and a subfield prefix entry, and turns their
 * state into a PSDSpec when getOutputObject is called. Each prefix edit runs the special-character
 * validator first and then validatePage. validatePage asks the wizard's start page for its own
 * error before it checks the prefix, so an error on the start page also blocks this page. Toggling
 * the qualified box pushes the name-forced flag back to the start page. The page starts incomplete
 * and becomes complete only after a validation pass finds no error.
 */
package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IIBMiEditConstants;
import com.ibm.etools.iseries.edit.generator.model.PSDSpec;
import com.ibm.etools.iseries.edit.wizards.validator.ValidatorFieldType;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class DSpecPSDSPage extends AbstractSystemWizardPage 
  implements SelectionListener, Listener, ModifyListener

{
  /**
   * Owning wizard, used to reach the start page for the shared error check and the name-forced
   * flag.
   */
  protected DSpecCreationWizard wizard;
  protected RPGKeywordTextEntry txtPrefix;
  protected Button qualBtn;

  protected PSDSpec dspec;
  /**
   * Written by setNameForced; getNameForced reads the check box instead of this field.
   */
  protected boolean nameForced;

  /**
   * Result of the last validation pass, where null means no error; checkError, validatePage and
   * modifyText all overwrite it.
   */
  protected SystemMessage errorMessage;

  /**
   * Checks the prefix text against the wizard's special characters; used by checkError and
   * modifyText.
   */
  protected ValidatorFieldType validator;


  //-------------------------------------------------------------------------
  // CONSTRUCTOR
  //-------------------------------------------------------------------------

public DSpecPSDSPage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
{
    super(wizard,pageID,titleKey,descriptionKey);
    this.wizard = wizard;
	this.setImageDescriptor(IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_SYSTEM_NEWDSPEC_ID));
	setHelp("com.ibm.etools.iseries.edit." + helpID);
 
 	// prefix can even be blank;
	// using an error checker to check for special chars.

	validator = new ValidatorFieldType(true, 
										null, 
										new SimpleSystemMessage(
											"com.ibm.etools.iseries.edit",
											"EVFS0082", 
											4,
											IBMiEditWidzardResources.MSG_DSPEC_PREFIX_INVALID,
											IBMiEditWidzardResources.MSG_DSPEC_PREFIX_INVALID_DETAILS),
										wizard.getSpecialChars());
	validator.setReservedAllowed(true);

	// The page stays incomplete until widgetSelected, setNameForced or modifyText runs a
	// validation pass that finds no error.
	setPageComplete(false);
}

  public Control createContents(Composite parent)
  {
    Composite group = SystemWidgetHelpers.createComposite(parent, 1);

    Composite grp = SystemWidgetHelpers.createComposite(group, 2);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    grp.setLayoutData(gd);
    
    // Checked by default. setSelection fires no selection event, so the start page is not told
    // about this initial value here, only about later toggles.
    qualBtn = new Button(grp, SWT.CHECK);
    qualBtn.setText(IBMiEditWidzardResources.RESID_DSPEC_QUALIFIED_DESC);
    qualBtn.setToolTipText(IBMiEditWidzardResources.RESID_DSPEC_KEYWORD_QUALIFIED_TOOLTIP);  
    qualBtn.addSelectionListener(this);
    qualBtn.setSelection(true);

    // The invisible label takes the cell beside the check box in the two-column grid.
    Label filler = new Label(grp, SWT.NONE);  // default left justify
    filler.setVisible(false);

    grp.setLayoutData(gd);

	txtPrefix = RPGWizardUtil.createKeywordEntry(
		grp, 
		IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_PREFIX_LABEL_LABEL);

	String[] txtPrefixTooltips = new String[2];
	txtPrefixTooltips[0] = IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_PREFIX_TOOLTIP1;
	txtPrefixTooltips[1] = IBMiEditWidzardResources.RESID_DSPEC_SUBFIELD_PREFIX_TOOLTIP2;
	txtPrefix.setTooltips(txtPrefixTooltips);

	txtPrefix.addSelectionListener(this);
	// The prefix starts unselected, so getOutputObject yields an empty prefix and checkError skips
	// the prefix until the user selects the entry.
	txtPrefix.setSelected(false);
	txtPrefix.setEnabled(true);
	
	// This default text reaches the output only if the entry is selected.
	txtPrefix.setText("P_");
	txtPrefix.setTextLimit(4096);
	txtPrefix.setFocus();

	// The listener is registered after the default text is set, so setting that text cannot call
	// modifyText.
	txtPrefix.addModifyListener(this);

	this.setControl(group);
	return group;
  }

  public boolean finish()
  {
	return isPageComplete();
  }

  public void handleEvent(Event e)
  {
	Widget widget = e.widget;
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  /**
   * this will be called if radio/check/combo selection changes
   */
  public void widgetSelected(SelectionEvent e)
  {
	// Clicking the entry's label only re-enables the entry, and toggling the qualified box mirrors
	// its state to the start page; either way the whole page is then revalidated.
	Object o = e.getSource();
	if(o == txtPrefix.getLabel())
	{
		txtPrefix.setEnabled(true);
	}
	else if(o == qualBtn)
	{
	    setMainPageNameForced(qualBtn.getSelection());
	}
   	validatePage(null, true);
  }

  /**
   * Sets the nameforced boolean on the main creation page.
   * @param forced true if the name is to be forced
   */
  private void setMainPageNameForced(boolean forced){
  	 DSpecStartPage startPage = wizard.getMainPage();
  	startPage.setNameForced(forced);
   }

  /**
    * Gives the label of the prefix entry the initial focus.
    */
  protected Control getInitialFocusControl()
  {
    return txtPrefix.getLabel();
  }

  public boolean performFinish()
  {
	return true;
  }

  public Object getOutputObject()
  {
	// Builds a fresh PSDSpec on each call. With the box checked and the prefix selected holding
	// P_, the result is qualified true with prefix P_; an unselected prefix gives an empty string.
	dspec = new PSDSpec();
	dspec.setQualified(qualBtn.getSelection());

	if(txtPrefix.getSelected())
	{
		dspec.setPrefix(txtPrefix.getText());
	}
	else 
	{
		dspec.setPrefix("");
	}

	return dspec;
  }

  public void setInputObject(Object inputObject)
  {
  }

  /**
   * There is no page after this one.
   */
  public IWizardPage getNextPage()
  {
    return null;
  }

  
  public void setNameForced(boolean forced) 
	{
		nameForced = forced;		
		// Revalidates so that the start page's current error, if any, is shown on this page too.
		validatePage(null, false);
	}
	
  	private SystemMessage checkError(RPGKeywordEntry entry, boolean set)
	{  	    
		errorMessage = null;	
		DSpecStartPage startPage = wizard.getMainPage();
		// Start page errors take priority. The prefix is checked only when the start page reports
		// none, the prefix is selected, and the caller is not the prefix entry, because modifyText
		// has already validated it.
		errorMessage = startPage.checkError(false); // don't set focus again here, just propagating
		if (errorMessage == null)
		{
			if(entry != txtPrefix)
			{
				if(txtPrefix.getSelected())
				{				
					errorMessage = validator.validate(txtPrefix.getText());
				}
			}
		}
		return errorMessage;
	}
  	
	public void validatePage(RPGKeywordEntry entry, boolean set)
	{
		// With no error the message is cleared and the page marked complete; otherwise the message
		// is shown and the page blocked.
		errorMessage = checkError(entry, true);
		if(errorMessage == null)
		{
			this.clearErrorMessage();
			setPageComplete(true);
		} 
		else
		{
			this.setErrorMessage(errorMessage);
			setPageComplete(false);
		}
	}

 public void modifyText(ModifyEvent e) 
  {
	// The text is validated even when the entry is unselected. Only if it passes does validatePage
	// add the start page check, and passing txtPrefix there keeps the prefix from being checked
	// twice.
	String text = txtPrefix.getText();
	errorMessage = validator.validate(text);

	if(errorMessage == null)
	{
		validatePage(txtPrefix, false);
	}
	else 
	{
		this.setErrorMessage(errorMessage);
		setPageComplete(false);
	}
  }

  public boolean getNameForced()
	{
		// Reads the check box directly and returns false before createContents has built it.
		if(qualBtn != null && qualBtn.getSelection())
		{
			return true;
		}
		return false;
	}
}
