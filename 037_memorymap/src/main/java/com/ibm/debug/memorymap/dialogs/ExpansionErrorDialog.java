package com.ibm.debug.memorymap.dialogs;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * When expanding a memory map prior to using the find dialog or the book mark
 * action, an error can occur in the thread the auto-expansion is being ran on.
 * This dialog will display that error using a scrollable text box.  From this
 * dialog a user can open the map file that caused the failure.
 *
 */
@SuppressWarnings("restriction")
public class ExpansionErrorDialog extends MessageDialog
{
	private boolean fOpenFileOnClose = false;     // set on widget selection to open the map file in which the error occurred      
	private Exception fException;
	private boolean fIsFindDialogError = false;
	
	/**
	 * @param ex     -- the error that occurred during expansion
	 * @param shell  -- shell displaying the dialog
	 * @param labels -- string names for the dialog's buttons
	 * @param showDisableButton -- whether to show the button for disabling auto-expansion
	 */
	public ExpansionErrorDialog(Exception ex, Shell shell, String[] labels, boolean showDisableButton)
	{
		// The message is the fixed label, then a platform line break, then the exception's
		// message. Index 0 makes the first label the default button.
		super(shell, MemoryMapMessages.ExpansionErrorDialog_0,  // window title
				MessageDialog.getDefaultImage(),
				new StringBuffer(MemoryMapMessages.ExpansionErrorDialog_1) // dialog label
					.append(System.getProperty("line.separator")) 
					.append(ex.getMessage()).toString(),
				MessageDialog.ERROR,
				labels,
				0);
		
		fException = ex;
		fIsFindDialogError = showDisableButton;
	}
	
	/**
	 * The dialog can contain 3 optional custom areas.  The contents depends on the type of 
	 * error that occurred.  The following conditions dictate which if any will be displayed.
	 * 
	 * Case 1: (Only field is displayed) 
	 *   If the error occurred during parsing it will contain a text box that displays the 
	 *   field that failed within the map file.  A button will be available to allow the user 
	 *   to open the map file and display the file in an editor to view the entire contents
	 *   of the file.
	 *   
	 * Case 2: (Only disable auto-expansion)  
	 *   This can occur when the find dialog encounters an exception during 'flashing' the
	 *   map.  A button will be displayed in this case to allow the user to disable the
	 *   find dialog's auto-expansion functionality.
	 *      
	 * Case 3: (Both)
	 * 	 A parsing error that occurred during 'flashing' within the find dialog shows both
	 * 	 the field and the button for disabling auto-expansion.
	 * 
	 * @param parent - dialog's composite layout
	 * @return composite containing all widgets
	 */
 	@SuppressWarnings("unused")
	protected Control createCustomArea(Composite parent)
	{
 		if (fException instanceof MemoryMapException)
 		{
		 	String field    = ((MemoryMapException) fException).getField();
		 	
		 	Text fText = null;
	 		//text area for showing the field causing the error
		 	GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		 	// Fields over 100 characters get a scrolling box 3 lines high and at most 90 average
		 	// character widths wide. For example, a 7 px average gives 630 px, which is then
		 	// capped by the minimum message width. Shorter fields keep their natural size.
		 	if (field.length() > 100)
		 	{
		 		fText = new Text(parent, SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		 		fText.setText(field);
		 		
		 		// The GC is created only to read the font metrics and is disposed straight after.
		 		GC gc = new GC(fText);
		 		gc.setFont(fText.getFont());
		 		FontMetrics fontMetrics = gc.getFontMetrics();
		 		gc.dispose();
		 		
		 		int width = Dialog.convertWidthInCharsToPixels(fontMetrics, 90);
		 		gridData.widthHint = Math.min(width, getMinimumMessageWidth());
		 		
		 		int height = Dialog.convertHeightInCharsToPixels(fontMetrics, 3);
		 		gridData.heightHint =  height;
		 		
		 	}
		 	else
		 	{
		 		fText = new Text(parent, SWT.WRAP | SWT.READ_ONLY);
		 		fText.setText(field);
		 	}
		 	
		 	fText.setLayoutData(gridData);
		 	
		 	//button for opening the mapping file associated with the failure
		 	final Button openFileButton = new Button(parent, SWT.CHECK);
		 	String file =  new Path(((MemoryMapException) fException).getMappingFile()).lastSegment();
		 	openFileButton.setText(MemoryMapMessages.bind(MemoryMapLabels.MemoryMapRendering_4, file));
		 	openFileButton.setSelection(false);
		 	openFileButton.addSelectionListener(new SelectionAdapter() 
			{
				public void widgetSelected(SelectionEvent e) 
				{
					fOpenFileOnClose = openFileButton.getSelection();
				}		
		 	});
		 	
		 	openFileButton.setFocus();
 		}
 		
 		//this flags whether exception occurred during flashing within find dialog
 		if (fIsFindDialogError) 
 		{
			//button for disabling the find dialog's auto-expansion
			Button disableAutoExpand = new Button(parent, SWT.CHECK);
			disableAutoExpand.setText(MemoryMapLabels.FindFieldAction_disable_auto_build);
			disableAutoExpand.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// This flips the stored value rather than forcing it off, so unticking the box
					// restores the setting it had before.
					boolean autoExpand = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean
						("com.ibm.debug.memormymap.autobuild");
					MemoryMapPlugin.getInstance().getPreferenceStore().setValue("com.ibm.debug.memormymap.autobuild", !autoExpand);
				}
			});
			
			Label disclaimer = new Label(parent, SWT.NONE);
			disclaimer.setText(MemoryMapMessages.AutoExpandErrorDialog_0);
 		}
		
 		// Widgets are added directly to the parent, so the parent itself is returned instead of a
 		// new composite.
 		return parent;
	}
	
	protected void buttonPressed(int buttonId) 
	{
		super.buttonPressed(buttonId);
		
		// This flag is only true after the open-file checkbox was ticked, and that checkbox exists
		// only for a MemoryMapException, so the cast below holds. Button 0 is the first label
		// passed in, and the file opens only after super has handled the press.
		if (buttonId == 0 &&  fOpenFileOnClose)
		{
		 	OpenMapFileAction action = new OpenMapFileAction(((MemoryMapException)fException).getMappingFile(), false);
		 	action.run();
		}
	}
}
