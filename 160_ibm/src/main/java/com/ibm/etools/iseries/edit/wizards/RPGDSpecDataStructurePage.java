/*
 * Base wizard page for data structure D-specs, laying out two type check boxes, an optional length
 * entry that subclasses supply, and a keywords pane. Checking one type box disables the other. The
 * choice goes to the keywords pane as a code and to the subfield page returned by getNextPage,
 * which subclasses provide through getSubfieldPage. The based, dim, aligned and current-procedure
 * setters also mirror their values into that subfield page. getOutputObject builds an
 * RPGDataStructureDSpec once, from initDSpec, the keywords pane and the subfield page's fields,
 * and then reuses it.
 */
package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IIBMiEditConstants;
import com.ibm.etools.iseries.edit.generator.model.RPGDSpecDSKeywords;
import com.ibm.etools.iseries.edit.generator.model.RPGDataStructureDSpec;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.validators.ValidatorIntegerRangeInput;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RPGDSpecDataStructurePage extends AbstractSystemWizardPage 
  implements SelectionListener, Listener
{
  protected DSpecCreationWizard wizard;
  protected RPGDSpecDSKeywordsPane keywordPane;

  /**
   * Created only by a subclass's createLengthEntry and null otherwise, which is why
   * createContents, generateDSpec and clearErrorMessage test it first.
   */
  protected RPGKeywordTextEntry lenEntry;
  protected ValidatorIntegerRangeInput lenVld;
	
  /**
   * Type check boxes; checking one disables the other.
   */
  protected Button psds, dads;

  protected boolean based, nameForced, dim, aligned, isCurProc;
  protected RPGDSpecDSKeywords kwds;	
  protected RPGDataStructureDSpec dspec;

  private Composite composite = null;
	/**
	 * Set by getInitialFocusControl; until then clearErrorMessage leaves the page incomplete.
	 */
	private boolean visited = false;

  
  //-------------------------------------------------------------------------
  // CONSTRUCTOR
  //-------------------------------------------------------------------------
  
  public RPGDSpecDataStructurePage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
  {
    super(wizard,pageID,titleKey,descriptionKey);
	this.wizard = wizard;
	setHelp("com.ibm.etools.iseries.edit." + helpID);
	
	this.setImageDescriptor(IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_SYSTEM_NEWDSPEC_ID));

	// Accepts whole numbers from 1 to 16773104; the messages below report an empty or invalid
	// length.
	lenVld = new ValidatorIntegerRangeInput(1, 16773104, false);
	lenVld.setErrorMessages(
							new SimpleSystemMessage(
								"com.ibm.etools.iseries.edit",
								"EVFS0053",
								4,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_EMPTY,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_EMPTY_DETAILS),
							new SimpleSystemMessage(
								"com.ibm.etools.iseries.edit",
								"EVFS0054",
								4,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_INVALID,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_INVALID_DETAILS),
							new SimpleSystemMessage(
								"com.ibm.etools.iseries.edit",
								"EVFS0054",
								4,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_INVALID,
								IBMiEditWidzardResources.MSG_DSPEC_DS_LENGTH_INVALID_DETAILS));
	// visited is false at this point, so the page starts incomplete.
	setPageComplete(visited);	

  }

  public Control createContents(Composite parent)
  {
	  	  
    // CREATE MAIN FRAME		    
    composite = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout(); 
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    layout.numColumns = 1;

	SystemWidgetHelpers.createLabel(composite, IBMiEditWidzardResources.RESID_DSPEC_DS_OPTION_LABEL_LABEL);

	Composite cmpBox = SystemWidgetHelpers.createComposite(composite, 2);
	GridData gd0 = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
	gd0.horizontalIndent = 10;
	cmpBox.setLayoutData(gd0);

	psds = SystemWidgetHelpers.createCheckBox(cmpBox, IBMiEditWidzardResources.RESID_DSPEC_DS_OPTION_PSDS_LABEL, this);
	psds.addSelectionListener(this);
	dads = SystemWidgetHelpers.createCheckBox(cmpBox, IBMiEditWidzardResources.RESID_DSPEC_DS_OPTION_DADS_LABEL, this);
	dads.addSelectionListener(this);
	// Subclass hook; the base version adds no tooltips.
	setOptionsTooltip();
	
	addSeparatorLine(composite, 1);   
	// Subclass hook that may set lenEntry; the listener is attached only if it did.
	createLengthEntry(composite);	
	if(lenEntry != null)
	{
		lenEntry.addSelectionListener(this);
	}
	// The keywords pane adds its controls last, below the length area.
	keywordPane.createContent(composite);
    setControl(composite);
    return composite;
  }
  
	protected void setOptionsTooltip()
	{
	}
		
  	protected void createLengthEntry(Composite cmp)
	{
	}
		
  public boolean finish()
  {
	return true;
  }
  
  public void handleEvent(Event e)
  {
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  /**
   * this will be called if radio/check/combo selection changes
   */
  public void widgetSelected(SelectionEvent e)
  {
	  // Type codes sent to the keywords pane: checking psds gives 1, checking dads gives 2, and
	  // unchecking either gives 0. Forwarding the flag needs a subclass whose getSubfieldPage
	  // returns a page.
	  Object o = e.getSource();
	  if(o == psds)
	  {
		dads.setEnabled(!psds.getSelection());
		
		if(psds.getSelection())
		{
	  		keywordPane.setDsType(1);
		}
		else 
		{
	  		keywordPane.setDsType(0);
		}

		((RPGDSpecDataStructureSubfieldPage)getNextPage()).setPsds(psds.getSelection());
	  }
	  else if(o == dads)
	  {
		psds.setEnabled(!dads.getSelection());
		if(dads.getSelection())
		{
	  		keywordPane.setDsType(2);
		}
		else 
		{
	  		keywordPane.setDsType(0);
		}
		((RPGDSpecDataStructureSubfieldPage)getNextPage()).setDads(dads.getSelection());
	  }
	  else if(o == lenEntry.getLabel())
	  {
		// The label's selection state is reapplied to the entry and passed to the keywords pane as
		// whether a length is given; focus moves to the entry only when selected.
		boolean select = lenEntry.getSelected();
		lenEntry.setSelected(select);
		keywordPane.setLengthSpecified(select);
		if(select)
	  	{
	    	lenEntry.setFocus();
	  	}	 
	  }
  }

  /**
    * Marks the page as visited and gives the main composite the initial focus.
    */
 protected Control getInitialFocusControl()
 {
	// Completion now follows the current error message, and later calls to clearErrorMessage may
	// mark the page complete.
	visited = true;
	if(this.getErrorMessage() == null)
	{
		setPageComplete(true);
	}
	else
	{
		setPageComplete(false);
	}
	return composite;
	}  

  public boolean performFinish()
  {
	return true;
  }

  public Object getOutputObject()
  {
	// Built once and then reused, including a dspec supplied through setInputObject.
	if(dspec == null)
	{
		generateDSpec();
	}
	
    return dspec;
  }

  protected void generateDSpec()
  {
	// initDSpec must create dspec; the base version does nothing, so subclasses override it.
	initDSpec();
	dspec.setDsType(keywordPane.getDsType());

	if((lenEntry != null) && lenEntry.getSelected())
	{
		// Only a selected length entry is used; text "256" sets a length of 256.
		int len = Integer.parseInt(lenEntry.getText());
		dspec.setDsLength(len);	  
	}
	dspec.setKeywords((RPGDSpecDSKeywords)keywordPane.getOutputObject());
	// Subfields are read from the subfield page's form at this moment.
	dspec.setSubfields(this.getSubfieldPage().getSubfields());
  }

  protected void initDSpec()
	{}
 
  public void setInputObject(Object inputObject)
  {
	dspec = (RPGDataStructureDSpec)inputObject;
  }

  /**
   * Capability to programmatically advance the wizard page
   */
  public IWizardPage getNextPage()
  {
   	return getSubfieldPage();
  }

	/**
	 * Subclasses return their subfield page; getNextPage and the forwarding setters depend on it.
	 */
	protected RPGDSpecDataStructureSubfieldPage getSubfieldPage()
	{
		return null;
	}

  
  public void validateInput(Object object, boolean set)
  {
  }

  public boolean isSelected(Button button)
  {
	  // True only for a box that is both enabled and checked, so a box disabled by the other type
	  // option counts as unselected.
	  if(button.getEnabled() && button.getSelection())
	  {
		  return true;
	  }
	  return false;
  }

  public void setBased(boolean value) 
  {
  	based = value;
	RPGDSpecDataStructureSubfieldPage sf = (RPGDSpecDataStructureSubfieldPage)getNextPage();
	// Mirrors the flag into the subfield page, which forwards it to its form.
	sf.setBase(based);
  }
  
  	public boolean isNameForced() 
	{
		return nameForced;
	}
	
	public void setNameForced(boolean forced) 
	{
		nameForced = forced;
		keywordPane.setNameForced(forced);
	}
	
	/**
	 * Goes back to the wizard's starting page.
	 */
	public IWizardPage getPreviousPage() 
	{
		// Back goes to the wizard's starting page however this page was reached.
		return wizard.getStartingPage();
	}
	
	public void setDim(boolean dim) 
	{
		this.dim = dim;
		RPGDSpecDataStructureSubfieldPage sf = (RPGDSpecDataStructureSubfieldPage)getNextPage();
		sf.setDim(dim);
	}
	
	public boolean getDim()
	{
		return dim;
	}
	
	  public void clearErrorMessage(RPGDSpecDSKeywordsPane keywordPane)
	  {
		// A selected length is rechecked first; for example, 0 is below the minimum of 1, so the
		// error stays shown and the page incomplete. Otherwise the message is cleared, but the
		// page becomes complete only once visited.
		if((lenEntry != null) && lenEntry.getSelected())
		{
			SystemMessage msg = lenVld.validate(lenEntry.getText());
			if(msg != null)
			{
				this.setErrorMessage(msg);
				setPageComplete(false);
				return;
			}
		}
	
		this.clearErrorMessage();
		if(visited)
		{
			setPageComplete(true);
		}
	  }

	public void setAligned(boolean aligned) 
	{
		this.aligned = aligned;
		RPGDSpecDataStructureSubfieldPage sfPage = (RPGDSpecDataStructureSubfieldPage)getNextPage();
		sfPage.setAligned(this.aligned);
	}	
	
	public void setCurrentProcedure(boolean isCurProc) 
	{
		this.isCurProc = isCurProc;
		// Goes to both the keywords pane and the subfield page.
		keywordPane.setCurrentProcedure(isCurProc);
		RPGDSpecDataStructureSubfieldPage sfPage = (RPGDSpecDataStructureSubfieldPage)getNextPage();
		sfPage.setCurrentProcedure(isCurProc);
	}	
	
	public RPGDSpecDSKeywordsPane getKeywordPane()
	{
		return keywordPane;
	}
}
