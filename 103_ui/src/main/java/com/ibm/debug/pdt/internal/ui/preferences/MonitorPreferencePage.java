/*
 * Shows a single integer preference, the monitor view's expand depth, which is stored under
 * EXPAND_DEPTH_DEFAULT_PREF in PreferenceUI's store. The field editor's checkState is overridden
 * so that every validation goes through checkExpandField. Values above zero are accepted, and
 * values above ten are accepted with a page-level warning. Anything else, including text that is
 * not a number, shows an error and marks the editor invalid.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Monitor preference page. 
 */
public class MonitorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage 
{
	/**
	 * Specifies the preference ID for this preference page.
	 */
	public static final String ID = "com.ibm.debug.pdt.internal.ui.preferences.MonitorPreferencePage"; //$NON-NLS-1$
	/**
	 * The store key that the expand-depth field editor reads and writes.
	 */
	public static final String EXPAND_DEPTH_DEFAULT_PREF = "monitor_view_expand_depth";

	private IntegerFieldEditor fExpandDepthSpinner;

	/**
	 * Depths above this still pass validation but raise a warning.
	 */
	private static final int expansionDepthThreshold = 10;
	
	/**
	 * Constructor
	 */
	public MonitorPreferencePage() 
	{
		setTitle(PICLLabels.MonitorView_label);
	}  
	
	@Override
	protected Control createContents(Composite parent) 
	{
		// super builds the field editors first, then the composite's layout is replaced with a
		// single-column grid that fills the page.
		Composite composite = (Composite) super.createContents(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		composite.setLayoutData(gridData);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("monitor_preference_page")); //$NON-NLS-1$

		return composite;
	}  
	
	@Override
	protected void createFieldEditors() 
	{		
		Composite parent = getFieldEditorParent();		
		
		// -------------------
		// Expand depth preference		
		
		fExpandDepthSpinner = new IntegerFieldEditor(EXPAND_DEPTH_DEFAULT_PREF, PICLLabels.MonitorView_expand_depth, parent)
		{ 
			
			
			// Called whenever the editor revalidates. Returning false marks the field invalid,
			// which keeps the page from being accepted.
			protected boolean checkState()
			{
				Text expandText =  getTextControl();
				
				if(!checkExpandField(expandText))
				{
					// The warning or cleared message set in checkExpandField is replaced here by
					// the error text.
					setErrorMessage(PICLMessages.CRRDG3260);
					this.showErrorMessage();
					return false;
				} 
				else
				{
					// Removes any error left by an earlier invalid entry once the value passes.
					this.clearErrorMessage();
				}
				return true;
			}
			
		};
		
		addField(fExpandDepthSpinner);	
	}
	

	 @Override
	public void propertyChange(PropertyChangeEvent event) 
	{
		super.propertyChange(event);
	}
	
	private boolean checkExpandField(Text text)
	{  
	  if(text == null)
	  		return false;
	  		
	  String numberString = text.getText();

	  try 
	  {
	  	// For example, "12" passes with a warning, "3" passes and clears the message, and "0",
	  	// "-1" and "abc" all fail.
	  	int number = Integer.parseInt(numberString);
	  	
	  	if (number > expansionDepthThreshold)
	  	{
	  		// The warning is set on the page rather than on the field, and the value is still
	  		// accepted.
	  		setMessage(PICLMessages.CRRDG3261, WARNING);
	  		return true;
	  	} 
	  	else if(number > 0)
	  	{
	  		setMessage(null);
	  		return true;
	  	} 
	  	else
		  	return false;
	  } 
	  catch (NumberFormatException e) 
	  {
	  	return false;
	  } 
	}
	 
	@Override
	protected IPreferenceStore doGetPreferenceStore() 
	{
		return PreferenceUI.getPreferenceStore();
	}

	@Override
	public void init(IWorkbench workbench) 
	{	
	}
}
