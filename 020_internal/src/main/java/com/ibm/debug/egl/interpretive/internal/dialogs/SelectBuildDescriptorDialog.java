/*
 * Asks the user to pick a build descriptor for a named program, with an option to make the choice
 * the default. The descriptor can only be chosen through the Browse button, which opens a
 * selection dialog that lists only descriptors with a Java or COBOL target system. A valid pick
 * stores the descriptor, its name and its normalised file path, shows them in a read-only field
 * and enables OK, which starts out disabled. okPressed records the set-as-default checkbox, and
 * the caller reads getBD and getSetAsDefault once the dialog has closed.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.IEGLIntHelpIDConstants;
import com.ibm.etools.edt.common.internal.buildParts.BuildDescriptor;
import com.ibm.etools.edt.common.internal.buildParts.Part;
import com.ibm.etools.edt.common.internal.targetSystems.CobolTargetSystem;
import com.ibm.etools.edt.common.internal.targetSystems.JavaTargetSystem;
import com.ibm.etools.egl.internal.ui.EGLUINlsStrings;
import com.ibm.etools.egl.internal.ui.dialogs.BuildDescriptorSelectionDialog;
import com.ibm.etools.egl.internal.ui.dialogs.IBuildDescriptorSelectionDialogFilter;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
 * Dialog that captures the build descriptor
 */
public class SelectBuildDescriptorDialog extends Dialog
{
    private Text				fBdText;
    private Button				fBrowseBtn;
    private Button				fOkButton;
    private Button				fSetAsDefaultButton;
    private String				fProgramName;
    /**
     * Name and file of the last pick; both stay null until Browse returns a build descriptor, and
     * they are used to reopen the selection dialog on that entry.
     */
    private String				fCurrentBDName;
    private String				fCurrentBDFile;
    private boolean				fSetAsDefault;
    private BuildDescriptor		fCurrentBD;
    
    public SelectBuildDescriptorDialog(Shell parentShell, String programName)
    {
        super(parentShell);

        fProgramName = programName;
    }

    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(EGLIntMessages.egl_select_build_descriptor_dialog_title);
    }
        
    protected void createButtonsForButtonBar(Composite parent) 
    {
    	fOkButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    	// OK stays disabled until clickBrowseButton accepts a build descriptor, so OK cannot be
    	// pressed with getBD still null.
    	fOkButton.setEnabled(false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
	
    protected Control createDialogArea(Composite parent)
    {
    	Composite composite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout();
        
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        
        composite.setLayout(layout);		
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        composite.setFont(parent.getFont());
        
        Label l = new Label(composite, SWT.NONE);
        
        l.setText(NLS.bind(EGLIntMessages.egl_select_build_descriptor_dialog_message1, fProgramName));

        l = new Label(composite, SWT.NONE);
        
        l.setText(EGLIntMessages.egl_select_build_descriptor_dialog_message2);
        
        // A label with no text acts as a blank spacer row between the messages and the field
        // caption.
        l = new Label(composite, SWT.NONE);
        
        l = new Label(composite, SWT.NONE);
        
        l.setText(EGLIntMessages.egl_select_build_descriptor_dialog_label_dropdown);
        
        Composite bdComposite = new Composite(composite, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;

        bdComposite.setLayout(layout);		
        bdComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        bdComposite.setFont(parent.getFont());
        
        // The field is read-only, so its text can only come from the Browse result.
        fBdText = new Text(bdComposite, SWT.READ_ONLY | SWT.BORDER);
        GridData data = new GridData();
        data.horizontalAlignment=SWT.FILL;
        data.grabExcessHorizontalSpace = true;
        fBdText.setLayoutData(data);
        
        fBrowseBtn = new Button(bdComposite, SWT.PUSH);
        fBrowseBtn.setText(EGLUINlsStrings.DefaultBDPropertiesPageBrowseButtonLabel);
        fBrowseBtn.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event)
            {
                clickBrowseButton();
            }
        });

        // Another empty label, used as spacing above the checkbox.
        l = new Label(composite, SWT.NONE);
        
        fSetAsDefaultButton = new Button(composite, SWT.CHECK);
        fSetAsDefaultButton.setText(EGLIntMessages.egl_select_build_descriptor_dialog_label_set_as_default);
        fSetAsDefaultButton.setEnabled(true);
        
        Dialog.applyDialogFont(composite);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), IEGLIntHelpIDConstants.BuildDescriptorDialog);
		
        return composite;
    }
    
    /**
     * Opens the selection dialog and, on OK, takes its first result; the stored selection changes
     * only when that result is a tree item whose part is a BuildDescriptor.
     */
    private void clickBrowseButton()
    {
    	String[][] expandedBD;
    	// The current pick is passed as one name/file pair to expand only when both are non-null
    	// and non-empty; before the first pick, null is passed instead.
    	if(fCurrentBDName != null && fCurrentBDFile != null && fCurrentBDName.length() != 0 && fCurrentBDFile.length() != 0)
    	{
    		expandedBD = new String[][]{{fCurrentBDName, fCurrentBDFile}};
    	}
    	else
    	{
    		expandedBD = null;
    	}
    	
    	BuildDescriptorSelectionDialog dialog = new BuildDescriptorSelectionDialog(getShell(), EGLUINlsStrings.DefaultBDPropertiesPageBrowseDialogTitle, EGLUINlsStrings.DefaultBDPropertiesPageBrowseDialogDebugInterpretiveDesc, new IBuildDescriptorSelectionDialogFilter() {

			// Accepts a descriptor when its target system's class is JavaTargetSystem,
			// CobolTargetSystem or a subclass of either; any other target system hides it.
			public boolean shouldDisplayBuildDescriptor(BuildDescriptor buildDescriptor) {
				boolean result = false;
				Class[] filters = {JavaTargetSystem.class, CobolTargetSystem.class};
				if (filters != null) {
					for (int j = 0; j < filters.length; j++) {
						Class nextFilter = filters[j];
						if (nextFilter.isAssignableFrom(buildDescriptor.getTargetSystem().getClass())) {
							result = true;
							break;
						}
					}
				}
				else {
					result = true;
				}
				
				return result;
			}
    		
    	}, expandedBD);
    	
    	if(dialog.open() == Window.OK)
    	{
    		Object result = dialog.getFirstResult();
    		if (result instanceof BuildDescriptorSelectionDialog.BDTreeItem) {
    			BuildDescriptorSelectionDialog.BDTreeItem item = (BuildDescriptorSelectionDialog.BDTreeItem)result;
    			Part bd = item.bd;
    			if(bd instanceof BuildDescriptor){
    				// The regex replaces each backslash with a slash, and one leading slash is
    				// removed: "\proj\a.eglbld" becomes "/proj/a.eglbld", then "proj/a.eglbld",
    				// shown as "name <proj/a.eglbld>".
    				String file = bd.getResourceName().replaceAll("\\\\","/");
    				if(file.startsWith("/"))
    				{
    					file = file.substring(1);
    				}
    				fCurrentBD = (BuildDescriptor) bd;
    				fCurrentBDFile = file;
    				fCurrentBDName = bd.getName();
    				String value = fCurrentBDName + " <" + fCurrentBDFile + ">";
		            fBdText.setText(value);
		            fBdText.setToolTipText(value);
		            fOkButton.setEnabled(true);
    			}
    		}
    	}
    }

    /**
     * Empty so the window close box does nothing; only OK or Cancel end the dialog.
     */
    protected void handleShellCloseEvent()
    {
    }
    
    protected void okPressed()
    {
    	// The checkbox is read here, before super.okPressed disposes it; after Cancel
    	// getSetAsDefault stays false.
    	fSetAsDefault = fSetAsDefaultButton.getSelection();	
    	super.okPressed();
    }
    
    public boolean getSetAsDefault()
    {
    	return fSetAsDefault;
    }
    
    /**
     * Returns the last descriptor accepted from Browse, even if the dialog was then cancelled, so
     * callers should check the dialog's return code first.
     */
    public BuildDescriptor getBD() {
    	return fCurrentBD;
    }
}
