/*
 * Dialog that switches an engine-supplied source view to a different text file. The user can type
 * a name, pick one from the recent-name history, or browse for one. The combo starts with the
 * saved history and the view file's current name. Pressing OK asks the editor input to switch
 * files; only on success is the chosen name moved to the front of the history, the settings saved
 * and the dialog closed. On failure the dialog stays open and focus returns to the combo.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.EngineSuppliedViewEditorInput;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.rsecommon.IBrowseDialogDelegate;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChangeTextFileDialog extends StatusDialog implements ISettingsWriter{

	protected static final String SECTION = "ChangeTextFileDialog" ; //$NON-NLS-1$

	protected String fSettingsSection ;				

	
	/**
	 * Settings key for the string array of recent file names, newest first.
	 */
	protected static final String NEW_TEXT_FILE_NAME = "new_text_file_name"; //$NON-NLS-1$

	protected static final int MAX_HISTORY_ENTRIES = 5;
	
	protected Combo fNewTextFileCombo;
	
	private Button fBrowseButton;

	private Label fMsgLabel;

	protected EngineSuppliedViewEditorInput fESV ;

 	private IBrowseDialogDelegate fRemoteBrowseDialog=null;	
	
	public ChangeTextFileDialog ( Shell parent, EngineSuppliedViewEditorInput esv )
	{
		super( parent );
		fSettingsSection = new StringBuilder(String.valueOf(PICLDebugPlugin.getPluginID())).append(".changeTextFileDialog").toString() ; //$NON-NLS-1$
		fESV = esv;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setStatusLineAboveButtons(false);			
	}
	 
	protected void okPressed()
	{
		boolean success = false;

		String fileNamePathText = fNewTextFileCombo.getText().trim();
		
		//Load up the new text file
		if ( fESV != null && fileNamePathText != null )
		{
			// When the editor input cannot switch files, success stays false and the dialog
			// remains open.
			if ( fESV.supportsFileSwitch() )
			{
				success = fESV.switchFile( fileNamePathText );				
			}
		}
		// writeSettings reads the combo, so it must run before super.okPressed closes the dialog
		// and disposes the widgets.
		if ( success )
		{
			writeSettings(); 
		}
		if ( !success) 
		{
			fNewTextFileCombo.setFocus();
		}
		else
		{		
			super.okPressed();
		}			
	}
	
	protected Control createDialogArea(Composite parent) 
	{

		Composite comp = new Composite(parent,SWT.NONE);
		comp.setLayout(new GridLayout(3,false));
		comp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));

		if ( fESV != null ){

			PICLDebugTarget ldt = fESV.getPICLDebugTarget();
			// When is390 is true, the name of the part behind the view is shown above the prompt.
			// An exception while reaching the part stops adding these labels but does not stop the
			// dialog.
			if (ldt.is390() == true){
				// See if there is a part name to display retrieved from the ViewFile
				try {
					Part parentPart = fESV.getViewFile().getView().getPart();
					String partName = parentPart.getName();
					
					Label  additionalMsgLabel = new Label(comp, SWT.NONE);
					additionalMsgLabel.setText(PICLMessages.ChangeTextFileDialog_msgobj390);
					additionalMsgLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 3, 1));

					Label  additionalMsgText = new Label(comp, SWT.RIGHT);
					if (partName!=null){
						additionalMsgText.setText(partName);
					}
					additionalMsgText.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false, 3, 1));
				} catch (Exception e1) {
					// the part name is optional
				}
			}
		}

		fMsgLabel = new Label(comp,SWT.NONE);
		fMsgLabel.setText(PICLMessages.ChangeTextFileDialog_msg);
		fMsgLabel.setLayoutData(new GridData(SWT.BEGINNING,SWT.NONE,true,false,3,1));
		
		fNewTextFileCombo = new Combo(comp,SWT.FILL);
		fNewTextFileCombo.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false,2,1));
		
		// Saved names fill the drop-down in stored order, newest first. A null section simply
		// means nothing has been saved yet.
		IDialogSettings settings = getSettings();
		
		if ( settings != null )
		{		
			String[] history = settings.getArray(NEW_TEXT_FILE_NAME);
			if ( history != null )
			{
				for (int i=0; i<history.length; i++ )
				{
					fNewTextFileCombo.add(history[i]);
				}					
			}		
		}

		// Prefers the view file's name and falls back to its base file name. If neither exists,
		// the combo text stays empty.
		if ( fESV != null && fESV.getViewFile() != null && fESV.getViewFile().getName() != null )
		{
			fNewTextFileCombo.setText( fESV.getViewFile().getName() );			
		}
		else if ( fESV != null && fESV.getViewFile() != null && fESV.getViewFile().getBaseFileName() != null )
		{
			fNewTextFileCombo.setText( fESV.getViewFile().getBaseFileName() );
		}
							
		// OK stays enabled only while the text is not blank. getButton can return null before the
		// button bar exists, and the resulting NullPointerException is ignored.
		fNewTextFileCombo.addModifyListener(
			new ModifyListener() 
			{
				public void modifyText(ModifyEvent e )
				{					
					try {
						if ( fNewTextFileCombo.getText() != null &&				
							  !( fNewTextFileCombo.getText().trim().equals("") ) ) //$NON-NLS-1$
						{
							getButton(IDialogConstants.OK_ID).setEnabled(true);			
						}
						else
						{
							getButton(IDialogConstants.OK_ID).setEnabled(false);				
						}
					} catch ( NullPointerException notCare )
					{
						// ignore a missing OK button
					}	
				}				
			}		
		);

		fNewTextFileCombo.addSelectionListener(
			new SelectionListener()
			{
				public void widgetDefaultSelected(SelectionEvent e) {}
				
				// Picking a history entry whose name is not blank enables OK. A selection index
				// below zero, or a blank name, disables it.
				public void widgetSelected(SelectionEvent e)
				{
					if ( fNewTextFileCombo.getSelectionIndex() >= 0 &&
						 fNewTextFileCombo.getText() != null &&				
						 !( fNewTextFileCombo.getText().trim().equals("") ) ) //$NON-NLS-1$
					{
						getButton(IDialogConstants.OK_ID).setEnabled(true);			
					}
					else
					{
						getButton(IDialogConstants.OK_ID).setEnabled(false);				
					}					
				}
			}
		);

	
    	fBrowseButton = new Button(comp, SWT.PUSH);
    	fBrowseButton.setText(PICLMessages.browse);
    	fBrowseButton.setLayoutData(new GridData( SWT.END,SWT.BEGINNING,false,false));
    	fBrowseButton.addSelectionListener(new SelectionListener()
    	{
    		public void widgetDefaultSelected(SelectionEvent e)
    		{
    			widgetSelected(e);
    		}

    		public void widgetSelected(SelectionEvent e)
    		{				
				String fullPath;
				int retVal;
				// The remote browse delegate is looked up once and then reused. When none is
				// available, a local file dialog prefilled with the view file's base name is used
				// instead. Cancelling either dialog leaves the combo text unchanged.
				if(fRemoteBrowseDialog==null){
					fRemoteBrowseDialog = RSECommonPlugin.getRemoteBrowseDialog();										
				}
				if(fRemoteBrowseDialog!=null)
				{ 
					retVal=fRemoteBrowseDialog.open(false,null);
					// a return code of 1 means no selection was made
					if(retVal!=1){
						fullPath= fRemoteBrowseDialog.getTempFileForSelection();
						if(fullPath !=null) fNewTextFileCombo.setText(fullPath);
					}
				}
				else 
				{
					FileDialog fd = new FileDialog(CommonUtils.getShell());					
					if (fESV != null && fESV.getViewFile() != null){				
						fd.setFileName(fESV.getViewFile().getBaseFileName());
					}		
				
					fullPath = fd.open();
					if (fullPath != null) fNewTextFileCombo.setText(fullPath);
				}					
				
    		}
    	});
		
		setTitle(PICLMessages.ChangeTextFileDialog_label_title);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("change_text_file_dialog")); //$NON-NLS-1$
					
		return comp;			
	}

	/**
	 * Rebuilds the history with the current combo text at the front, then saves it. For example,
	 * items [a,b,c] with text d give [d,a,b,c], and five items [a,b,c,d,e] with text f give
	 * [f,a,b,c,d], dropping e. Items [a,b,c,d] with text c give [c,a,b,d].
	 */
	public void writeSettings()
	{
		IDialogSettings settings = getSettings();
		// Creates the section on the first save so the later put has somewhere to store the array.
		if( settings == null )
		{
			PICLDebugPlugin.getInstance().getDialogSettings().addNewSection(SECTION);		
		}
		settings = getSettings();
		String[] newArray = null;		

		// indexOf needs an exact, case-sensitive match, so a name differing only in case counts as
		// new.
		int index = fNewTextFileCombo.indexOf( fNewTextFileCombo.getText() );

		if ( index == -1 )
		{
			//The current file name is NOT in the list
			if ( fNewTextFileCombo.getItemCount() == MAX_HISTORY_ENTRIES )
			{
				// List is full, so the last entry will go away.
				// Copy each item, and make space for the new current file name.
				newArray = new String[fNewTextFileCombo.getItemCount()];
				newArray[0] = fNewTextFileCombo.getText();
				for ( int i = 0; i < fNewTextFileCombo.getItemCount()-1; i++ )
				{
					newArray[i+1] = fNewTextFileCombo.getItem(i);
				}
			}
			else
			{
				//Add list item.
				//Copy each item, and make space for the new current file name.
				newArray = new String[fNewTextFileCombo.getItemCount()+1];	
				newArray[0] = fNewTextFileCombo.getText();
				for ( int i = 0; i < fNewTextFileCombo.getItemCount(); i++ )
				{
					newArray[i+1] = fNewTextFileCombo.getItem(i);
				}
			}
		}
		else
		{
			//The selected file name is already in the list, so move to top.
			//Copy each item (from combo) into new array, inc for new top item.
			newArray = new String[fNewTextFileCombo.getItemCount()];
			newArray[0] = fNewTextFileCombo.getItem(index);

			// Items before index shift down one slot to make room at the front. Items after index
			// keep their slot, and the item at index is skipped because it already sits at
			// position zero.
			for ( int i = 0; i < fNewTextFileCombo.getItemCount(); i++ )
			{
				if ( i < index )
				{
					newArray[i+1] = fNewTextFileCombo.getItem(i);
				}
				else if ( i > index )
				{
					newArray[i] = fNewTextFileCombo.getItem(i);
				}
			}						
		}
		
		//save to settings
		settings.put(NEW_TEXT_FILE_NAME,newArray);   

		
		// Persists the updated history straight away.
		PICLDebugPlugin.getInstance().saveDialogSettings();
	}

	/**
	 * Returns the history section, or null when the plug-in has no dialog settings or the section
	 * has not been created yet.
	 */
	private IDialogSettings getSettings()
	{
		IDialogSettings ds = PICLDebugPlugin.getInstance().getDialogSettings();
		if ( ds == null )
		{
			return null;
		}
		
		return( ds.getSection(SECTION) );			
	}	
}
