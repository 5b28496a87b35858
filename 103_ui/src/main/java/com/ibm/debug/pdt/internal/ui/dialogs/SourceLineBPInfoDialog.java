/*
 * Builds a resizable dialog that shows a breakpoint marker's source file and line read-only and
 * asks for an executable and object name, or for a search instead of both. The check box, when
 * selected, clears and disables the two name fields; otherwise OK is enabled only while both names
 * are non-empty. updateDialog recomputes that state after each edit or toggle, and once after the
 * buttons exist. On OK the target receives an empty array for a search, or the two names, which
 * are also written to the marker inside a workspace run.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Prompts for the executable and object names required to register a source line breakpoint.
 */

public class SourceLineBPInfoDialog extends TrayDialog {

	public static final int FOLLOW_CHILD       = 1;
	public static final int ALWAYS_FOLLOW_PARENT = 3;
	public static final int ALWAYS_FOLLOW_CHILD = 4;
 
    private PICLDebugTarget fDbgTgt; // target

    private IMarker         fMarker;    
    
    private Text            fExecutableField;
    private Text            fObjectField;
    private Text            fFileField;
    private Text            fLineField;    
    private Button          fSearchButton;    

    public SourceLineBPInfoDialog(Shell parent, PICLDebugTarget target, IMarker marker) {
        super(parent);
        // Adding SWT.RESIZE lets the user widen the dialog, and the text fields below grab the
        // extra horizontal space.
        setShellStyle(getShellStyle() | SWT.RESIZE);

        fDbgTgt = target;
        fMarker = marker;
    }
    
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(PICLLabels.LineBPWizard_page1_title);
    }    
    
    protected Control createDialogArea(Composite parent)
    {
    //create parent composite
        Composite composite = new Composite(parent, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_BOTH);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        composite.setLayoutData(gd);

    //create message area 
    //(explanatory text)
    Label msgLabel1 = new Label(composite, SWT.NONE);
    msgLabel1.setText(PICLMessages.DebugFileContextsDialog_error1);
    Label msgLabel2 = new Label(composite, SWT.NONE);
    msgLabel2.setText(DebugDialogMessages.SourceLineBPInfoDialog_description);
           
    //create executable name field and its tag
        Label exeLabel = new Label(composite, SWT.LEFT);
        exeLabel.setText(DebugDialogMessages.SourceLineBPInfoDialog_execLabel);
        
        fExecutableField = new Text(composite, SWT.BORDER);
            
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        fExecutableField.setLayoutData(gd);
        
        // The default is returned when the marker has no moduleName attribute, so a missing
        // attribute leaves the field empty; a stored value equal to that default also leaves it
        // empty.
        String exeText = fMarker.getAttribute("moduleName", "not_defined"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!"not_defined".equals(exeText)) { //$NON-NLS-1$
            // The text is set before the modify listener is added, so no updateDialog runs here,
            // before the OK button exists.
            fExecutableField.setText(exeText);
        }
        // Each keystroke re-evaluates whether OK may be enabled.
        fExecutableField.addModifyListener(new ModifyListener() {
            
            public void modifyText(ModifyEvent e) {
                updateDialog();
                }
        });
 
    //create object name field and its tag
        Label objLabel = new Label(composite, SWT.LEFT);
        objLabel.setText(DebugDialogMessages.SourceLineBPInfoDialog_objectLabel);
        
        fObjectField = new Text(composite, SWT.BORDER);
            
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        fObjectField.setLayoutData(gd);
        
        String objText = fMarker.getAttribute("objectName", "not_defined"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!"not_defined".equals(objText)) { //$NON-NLS-1$
            fObjectField.setText(objText);
        }
        fObjectField.addModifyListener(new ModifyListener() {
            
            public void modifyText(ModifyEvent e) {
                updateDialog();
                }
        });
         
    //create source file field and its tag
        Label fileLabel = new Label(composite, SWT.LEFT);
        fileLabel.setText(Action.removeMnemonics(PICLLabels.LineBPWizard_page1_sourceLabel));
          
        fFileField = new Text(composite, SWT.BORDER);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        fFileField.setLayoutData(gd);
        // File and line come from the marker and are display-only; okPressed never reads them
        // back.
        fFileField.setEditable(false);
        
        String fileName = fMarker.getResource().getName();
        fFileField.setText(fileName);                 
        
    //create source line field and its tag
        Label lineLabel = new Label(composite, SWT.LEFT);
        lineLabel.setText(Action.removeMnemonics(PICLLabels.LineBPWizard_page1_lineLabel));
          
        fLineField = new Text(composite, SWT.BORDER);
        
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        fLineField.setLayoutData(gd);
        fLineField.setEditable(false);
        
        // A marker without a line number shows "0".
        int lineNumber = fMarker.getAttribute(IMarker.LINE_NUMBER, 0);
        fLineField.setText(Integer.toString(lineNumber));
                 
    //create Search button 
    fSearchButton = new Button(composite, SWT.CHECK);
    fSearchButton.setText(DebugDialogMessages.SourceLineBPInfoDialog_search);
    fSearchButton.addSelectionListener(new SelectionListener() {

                // Only a real toggle (widgetSelected) updates the dialog; default selection does
                // nothing.
                public void widgetDefaultSelected(SelectionEvent e) {        
                }

                public void widgetSelected(SelectionEvent e) {       
                updateDialog();
                }
        });

    //apply help to the dialog
    PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("source_line_bp_info_dialog")); //$NON-NLS-1$      
    
    return composite;
    }
    
    /* Create contents and update dialog state */
    protected Control createContents(Composite parent) {
        
    	// The OK button is created inside super.createContents, after createDialogArea, so the
    	// first updateDialog must come after this call; getButton would find no OK button before
    	// it.
    	Control ctrl = super.createContents(parent);
        
        updateDialog();
        
        return ctrl;        
    }
    
    /** Update the dialog state */
    private void updateDialog() {
        
        // Example: search unchecked, executable "a.out", object empty gives OK disabled; checking
        // search clears "a.out", disables both fields and enables OK.
        boolean doSearch = fSearchButton.getSelection();
        
        //initially we consider searching for a matching debug source entry for the bp
        fExecutableField.setEnabled(!doSearch);
        fObjectField.setEnabled(!doSearch);
        if(doSearch) { 
            // setText fires the modify listener, which calls updateDialog again; the emptiness
            // check means the nested call sets no text on a field already cleared, so the calls
            // end once both fields are empty.
            if(!"".equals(fExecutableField.getText())) fExecutableField.setText(""); //$NON-NLS-1$ //$NON-NLS-2$
            if(!"".equals(fObjectField.getText())) fObjectField.setText(""); //$NON-NLS-1$ //$NON-NLS-2$
            // In search mode OK is enabled even though both names are empty, since none are
            // needed.
            getButton(IDialogConstants.OK_ID).setEnabled(true);      //default = ok button   
        }
        else {
            if((!"".equals(fExecutableField.getText()))&&(!"".equals(fObjectField.getText()))) //$NON-NLS-1$ //$NON-NLS-2$
               getButton(IDialogConstants.OK_ID).setEnabled(true);      //default = ok button
            else
               getButton(IDialogConstants.OK_ID).setEnabled(false);//default = ok button 
        }
    }
    
    // Cancel sets no answer: the target keeps no null answer (see
    // PICLDebugTarget.setSourceLineBPInfoDialogAnswer), so it returns the last one it has.

    /* Okay pressed: set dialog controls values */
    protected void okPressed() {
    	 // An empty array tells the target to search; otherwise it gets exactly two entries,
    	 // executable then object.
    	 if (fSearchButton.getSelection()) {                              
             fDbgTgt.setSourceLineBPInfoDialogAnswer(new String[0]);
         } else {
        //get field values and set markers
             final String exe = fExecutableField.getText();
             final String obj = fObjectField.getText();
             
             // The answer is given to the target before the marker is written, so a failure while
             // writing the marker does not change what the target received.
             fDbgTgt.setSourceLineBPInfoDialogAnswer(new String[] {exe, obj});
             
    //set marker data
    	     try {
    	     	 IWorkspace workspace = ResourcesPlugin.getWorkspace();
        	     // Running inside one workspace runnable batches the two attribute changes and the
        	     // resource update, so resource change listeners are notified once, after all
        	     // three.
        	     IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
        		    	     
        	     	public void run(IProgressMonitor monitor) throws CoreException {
        	         	fMarker.setAttribute("moduleName", new String(exe)); //$NON-NLS-1$
        	         	fMarker.setAttribute("objectName", new String(obj)); //$NON-NLS-1$
        	         	PICLUtils.updateResourceSourceLineBPInfoMarker(fMarker.getResource(), exe, obj);
        	        	}
        	     };
        	     // A null progress monitor is passed; a CoreException from the runnable is
        	     // dropped, and the dialog still closes below.
        	     workspace.run(runnable, null);
    	         } catch(CoreException e) {
    	         }
        }

        // Sets the OK return code and closes the dialog, on both branches and whether or not the
        // marker update succeeded.
        super.okPressed();    	
    }
}
