/*
 * Base wizard page that hosts an RPGDSpecSubFieldForm and forwards data structure settings to it.
 * The form must be set through setFieldForm before createContents or any forwarding setter runs,
 * since they call it directly. createContents builds a one-column frame, lets the form add its
 * controls, and then calls setFormExternal so subclasses can adjust the form. Subfields are read
 * back from the form on each getSubfields call, replacing the stored vector.
 */
package com.ibm.etools.iseries.edit.wizards;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IIBMiEditConstants;

import java.util.Vector;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RPGDSpecDataStructureSubfieldPage extends AbstractSystemWizardPage 
  implements SelectionListener, Listener
{
 	protected DSpecCreationWizard wizard;
	
	protected RPGDSpecSubFieldForm fieldForm;
	/**
	 * Set directly by setInputObject and setSubfields, and replaced with the form's current fields
	 * by getSubfields.
	 */
	protected Vector subfields; 
	
	protected int    type;

 	/**
 	 * Local copies of flags that are also pushed to the form; only base, psds and dads have
 	 * getters here.
 	 */
 	private boolean base, psds ,dads, dim, aligned, isCurProc; 
	private Composite composite = null;  


  //-------------------------------------------------------------------------
  // CONSTRUCTOR
  //-------------------------------------------------------------------------
  
  public RPGDSpecDataStructureSubfieldPage(DSpecCreationWizard wizard, String pageID, String titleKey, String descriptionKey, String helpID)
  {
    super(wizard,pageID,titleKey,descriptionKey);
    setHelp("com.ibm.etools.iseries.edit." + helpID);
		
	this.setImageDescriptor(IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_SYSTEM_NEWDSPEC_ID));

	this.wizard = wizard;
	  
  }

  public Control createContents(Composite parent)
  {
	// CREATE MAIN FRAME		      
	composite = new Composite(parent, SWT.NULL);
	GridLayout layout = new GridLayout(); 
	composite.setLayout(layout);
	composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	layout.numColumns = 1;
	
	// Adds a spacing line above the form.
	addFillerLine(composite, 1); 

	// fieldForm must already be set. The form builds its controls into the frame before
	// setFormExternal runs, so subclass settings apply to finished controls.
	fieldForm.createContents(composite);
	// let subclasses apply their settings to the form
	setFormExternal();
	setControl(composite);
	return composite;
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
  }

  /**
    * Gives the main composite the initial focus.
    */
  protected Control getInitialFocusControl()
  {
	return composite;
  }

  public boolean performFinish()
  {
	return true;
  }

  public Object getOutputObject()
  {
  	// Subfields are obtained through getSubfields rather than this method.
  	return null;
  }

  public void setInputObject(Object inputObject)
  {
	// The cast fails with a ClassCastException for anything but a Vector or null.
	subfields = (Vector) inputObject;
  }

  /**
   * There is no page after this one.
   */
  public IWizardPage getNextPage()
  {
    return null;
  }

  public void validateInput(Object object, boolean set)
  {
  }

	  /**
	   * @return Returns the subfield form.
	   */
	public RPGDSpecSubFieldForm getFieldForm() {
		return fieldForm;
	}
	  	  
public Vector getSubfields() 
{
	// Refreshes from the form on every call, so values given to setSubfields or setInputObject are
	// replaced here.
	subfields = fieldForm.getFields();
	return subfields;
}

  /**
   * @param form The subfield form to set.
   */
  public void setFieldForm(RPGDSpecSubFieldForm form) {
	  fieldForm = form;
  }

  /**
   * @param sf The subfields to set.
   */
  public void setSubfields(Vector sf) {
	  subfields = sf;
  }

  /**
   * @return Returns the type.
   */
  public int getType() {
	  return type;
  }

  /**
   * @param newType The type to set.
   */
  public void setType(int newType) {
	  type = newType;
  }

  public boolean isBase() 
  {
	  return base;
  }

  public boolean isDads() 
  {
	  return dads;
  }

  public boolean isPsds() 
  {
	  return psds;
  }

  public void setBase(boolean base) 
  {
	// This and the following setters store the value and push it to the form, so the form must
	// already be set.
	this.base = base;
	fieldForm.setBase(this.base);
  }

  public void setDads(boolean dads) 
  {
	this.dads = dads;
	fieldForm.setDads(this.dads);
  }

  public void setPsds(boolean psds) 
  {
	this.psds = psds;
	fieldForm.setPsds(this.psds);
  }

  protected void setFormExternal()
  {
  }
  
  
  protected String getDSName() 
  {
	// The data structure name is held by the wizard's start page.
	DSpecStartPage startPage = wizard.getMainPage();
	  return startPage.getDSpecName();
  }

  	public void setDim(boolean value) 
	{
		this.dim = value;
		fieldForm.setDim(dim); 
	}
  	
  	public void setDsName(String dsname)
	{
  		// The name is passed to the form only and not kept on this page.
  		fieldForm.setDsName(dsname);
	} 	
	
	public void setAligned(boolean aligned)
	{
		this.aligned = aligned;
		fieldForm.setAligned(this.aligned); 
	}

	public void setCurrentPosition(int position)
	{
		// The position is passed to the form only and not stored here.
		fieldForm.setCurrentPosition(position);
	}
	
	public void setCurrentProcedure(boolean isCurProc)
	{
		this.isCurProc = isCurProc;
		fieldForm.setCurrentProcedure(isCurProc);
	}
}
