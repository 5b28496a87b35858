package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.CCResultViewMessages;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewContentProviders;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util.ResultViewImportExportUtils;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that names a new result location and chooses its connection and location. Errors show in
 * a status line and disable OK. Dialog settings are saved only after the location is actually
 * added.
 */
public class AddResultLocationDialog extends TrayDialog implements IResultViewConstants
{
    /**
     * Loaded once when the class is loaded and shared by all instances of the dialog.
     */
    private static final Image fErrorImage = ResultsViewPlugin.getDefault().getImageRegistry().get("icons/obj16/error_obj.png"); //$NON-NLS-1$

    private CLabel fStatusText;
    private Text fNameText;
    
    /**
     * Grid column count for the form. The name text and the status line each span ncol - 1
     * columns, so with 3 they take 2 columns.
     */
    private static final int ncol = 3;
    
    private static final String ADD_LOCATION_SETTINGS_KEY = "AddResultLocationDialog"; //$NON-NLS-1$

    private ConnectLocationFields fConnectLocationObject;
    private IDialogSettings fDialogSettings;
    
    /**
     * Initializes an Add Result Location dialog with the given shell
     * 
     * @param shell The shell for this dialog
     * @param resultsView The Results view
     */
    public AddResultLocationDialog(Shell shell, ICCResultsView resultsView)
    {
        super(shell);
        // Resizable because the content sits in a scrolled composite that can shrink below its
        // preferred size.
        setShellStyle(getShellStyle() | SWT.RESIZE);
     }

    /**
     * Initializes an Add Result Location dialog with the given shell
     * 
     * @param shell The shell for this dialog
     */
    public AddResultLocationDialog(Shell shell)
    {
        this(shell, null);
     }
    
    /**
     * Returns the dialog setting
     * 
     * @return {@link IDialogSettings} dialog setting
     */
    private IDialogSettings getDialogSetting()
    {
        IDialogSettings ds = ResultsViewPlugin.getDefault().getDialogSettings();
        // Reuses the stored section if present and creates it on first use. The result is kept in
        // the field because okPressed saves to it.
        this.fDialogSettings = ds.getSection(ADD_LOCATION_SETTINGS_KEY);
        if (this.fDialogSettings == null)
            this.fDialogSettings = ds.addNewSection(ADD_LOCATION_SETTINGS_KEY);
        return this.fDialogSettings;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Labels.ADD_RESULT_LOCATION_TITLE);
    }    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        //wrap the content in a scrollable area
        ScrolledComposite sc = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
        GridLayoutFactory.fillDefaults().applyTo(sc);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(sc);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        //create a composite with standard margins and spacing
        Composite container = new Composite(sc, SWT.NONE);
        GridLayoutFactory.swtDefaults().numColumns(ncol).applyTo(container);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(container);

        //create a name text box
        createNameArea(container);
        //create connect and destination location fields.
        fConnectLocationObject = 
                new ConnectLocationFields(container, 
                        getShell(), 
                        getDialogSetting(), 
                        Labels.ExportCCZipWizardPage_Connection, 
                        Labels.COVERAGEIMPORTWIZARDPAGE_LOCATION_LABEL, 
                        false, 
                        false);
        // Revalidate on every edit of the connection or location fields so the message and OK
        // state follow the input.
        fConnectLocationObject.addConnectLocationListener(new ConnectLocationFields.IConnectLocationListener()
        {
            @Override
            public void modifyText()
            {
                validateFields();
            }}); 

        //create an area for status message
        createMessageArea(container);

        applyDialogFont(composite);

        sc.setContent(container);
        // Computed after all controls exist and the dialog font is applied, so the minimum matches
        // the real content. Below this size the scroll bars appear.
        sc.setMinSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        // Runs before the button bar is created, so the OK button does not exist yet. That is why
        // the error and clear methods check it for null.
        validateFields();
        
        // Uses a different help context when no remote dialog content providers are registered.
        if(ResultsViewContentProviders.getRemoteDialogContentProviders().length == 0)
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.pdt.codecoverage.ui.view.add_result_location_dialog_no_rse"); //$NON-NLS-1$
        }
        else
        {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), "com.ibm.debug.pdt.codecoverage.ui.view.add_result_location_dialog"); //$NON-NLS-1$
        }

        // The scrolled composite is returned as the dialog area, not the inner container.
        return sc;
    }    

    /**
     * Creates the name label, text box
     * 
     * @param parent The container that will host the UI controls
     */
    private void createNameArea(Composite parent)
    {
        Label label = new Label(parent, SWT.NONE);
        label.setText(Labels.NAME);
       
        fNameText = new Text(parent, SWT.BORDER);
       
        GridDataFactory.fillDefaults().hint(SWT.DEFAULT, SWT.DEFAULT).grab(true, false).span(ncol - 1, 0).applyTo(fNameText);
    }
    
    /**
     * Creates the message area
     * 
     * @param parent The container that will host the UI controls
     */
    private void createMessageArea(Composite parent)
    {
        fStatusText = new CLabel(parent, SWT.NONE);
        GridDataFactory.fillDefaults().hint(SWT.DEFAULT, SWT.DEFAULT).grab(true, false).span(ncol - 1, 0).applyTo(fStatusText);
        fStatusText.setImage(null);        
    }
    
    /**
     * Calls for the addition of the new location, if it is successful then closes this dialog.
     * Else it retains the dialog.
     */
    @Override
    protected void okPressed()
    {
        // Make sure all the fields are valid
        if (!validateFields())
            return;
        // Fields are checked again here because OK can be pressed before any edit has triggered
        // validation. If adding fails, the dialog stays open and nothing is saved.
        if(ResultViewImportExportUtils.addNewLocation(this.fConnectLocationObject, this.getShell(), fNameText.getText()))
        {
            // fDialogSettings was set by getDialogSetting while the dialog area was built.
            this.fConnectLocationObject.saveDialogSettings(this.fDialogSettings);
            super.okPressed();
        }
    }
    
    /**
     * Updates the error message on this dialog appropriately
     * 
     * @param msg - the error message text
     */
    private void setErrorMessage(String msg)
    {
        fStatusText.setImage(fErrorImage);
        fStatusText.setText(msg);
        
        // Null while the button bar has not been created yet.
        final Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null)
        {
            okButton.setEnabled(false);
        }
    }
    
    /**
     * Clears out the error message on this dialog
     */
    private void clearErrorMessage()
    {
        fStatusText.setImage(null);
        fStatusText.setText(""); //$NON-NLS-1$
        final Button okButton = getButton(IDialogConstants.OK_ID);
        if (okButton != null)
        {
            okButton.setEnabled(true);
        }
    }
    
    /**
     * Validates the connection and location fields and shows the matching error message
     * 
     * @return True if the fields are valid
     */
    private boolean validateFields()
    {
        // Each known failure shows its message and disables OK. Any other result, including
        // success, clears the message and enables OK.
        switch(this.fConnectLocationObject.validate())
        {
        case INVALID_LOCATION:
            setErrorMessage(CCResultViewMessages.CRRDG9303); 
            return false;
        case HOST_NOT_CONNECTED:
            setErrorMessage(CCResultViewMessages.CRRDG9300); 
            return false;
        case EXISTS_LOCATION:
            // The message is bound with the location currently entered.
            setErrorMessage(NLS.bind(CCResultViewMessages.CRRDG9304, this.fConnectLocationObject.getLocation())); 
            return false;
        case INVALID_CCAAS_URL:
            setErrorMessage(CCResultViewMessages.CRRDG9301); 
            return false;
        case INVALID_CCAAS_HOST_PORT:
            setErrorMessage(CCResultViewMessages.CRRDG9302);
            return false;
        default:
            clearErrorMessage();
            return true;
        }
    }   
}
