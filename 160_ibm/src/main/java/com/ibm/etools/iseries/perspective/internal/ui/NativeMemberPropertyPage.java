package com.ibm.etools.iseries.perspective.internal.ui;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.IWorkspaceModifyOperationInstance;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeMember;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.IISeriesProjectPropertiesFactory;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * This class implements the Source or Text desCription page of the member property page.
 * It shows up th description of the Source Physical File's member and through the
 * physical file's meta file.  It also allows for the type to be changed.
 *
 */
public class NativeMemberPropertyPage extends PropertyPage
{
	
	public static final String Copyright =
		"(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
	
	private NativeMemberPropertiesComposite propertiesComposite;
	private Combo sourceTypeCombo;
	
	private AbstractISeriesNativeMember iSeriesNativeMember = null;
	private IFile baseIFile = null;
    private int remoteCCSID = -1;
	
	/**
	 * Constructor for NativeMemberPropertyPage.
	 */
	public NativeMemberPropertyPage() {
		super();
	}

	/*
	 * @see PreferencePage#createContents(Composite)
	 */
	protected Control createContents(Composite parent) {

		// Determine if the resource is supported
		IFile file = getElement().getAdapter(IFile.class);
		AbstractISeriesResource iseriesResource = ISeriesModelUtil.findISeriesResource(file);
		if (!(iseriesResource instanceof AbstractISeriesNativeMember))
		{
			return createErrorLabel(parent, file);
		}

		// cast the objects
		iSeriesNativeMember = (AbstractISeriesNativeMember)iseriesResource;

		propertiesComposite = new NativeMemberPropertiesComposite(parent);

		// The current extension is upper-cased and passed as a guaranteed entry, so the combo list
		// always contains it.
		String sourceType = file.getFileExtension() == null ? "*BLANK" : file.getFileExtension().toUpperCase(); //$NON-NLS-1$
		createSourceTypeArea(propertiesComposite, sourceType);

		// Listeners are attached before performDefaults, so loading the saved values already
		// triggers validation.
		updateListeners();

		// Runs after every control exists, so all labels get mnemonics.
		new Mnemonics().setOnPreferencePage(true).setMnemonics(parent);

		// Validation is repeated explicitly so the page state reflects the values just loaded.
		performDefaults();
		setValid(validatePage());

		return propertiesComposite;
	}

	private Control createErrorLabel(Composite parent, IFile file)
	{
		Label errorLabel = new Label(parent, SWT.NONE);
		String errorText = MessageFormat.format(IPStrings.NativeMember_PropertyPage_errorMessage, new Object[]{file.getName()});
		errorLabel.setText(errorText);
		return errorLabel;
	}

	private void createSourceTypeArea(Composite parent, String sourceType)
	{
		NativeMemberSourceTypeUI sourceTypeUI = new NativeMemberSourceTypeUI(new String[]{sourceType});
		sourceTypeUI.createGUIArea(parent);
		sourceTypeCombo = sourceTypeUI.getSourceTypeCombo();
	}

	private void initializeDefaults()
	{
		// get the properties model
		IISeriesPropertiesModel propertyModel = iSeriesNativeMember.getPropertiesModel();

		// get the value from the property model
		String s = propertyModel.getProperty("com.ibm.etools.iseries.perspective.member-description", ""); //$NON-NLS-1$ //$NON-NLS-2$
		propertiesComposite.getDescriptionTextField().setText(s);
		
		// initialize the Source Type or extension
		String sourceType = iSeriesNativeMember.getBaseIFile().getFileExtension();
		// A file with no extension is shown as "*BLANK". handleSourceTypeRename maps "*BLANK" back
		// to no extension.
		if (sourceType == null) { sourceType = "*BLANK"; } //$NON-NLS-1$
		sourceTypeCombo.setText(sourceType);
	}

	/**
	 * Revalidates the page after every edit of the description or the source type.
	 */
	private Listener modifyListener = new Listener()
	{
		public void handleEvent(Event e)
		{
			NativeMemberPropertyPage.this.setValid(validatePage());
		}
	};

	private void updateListeners()
	{
		sourceTypeCombo.addListener(SWT.Modify, modifyListener);
		propertiesComposite.addModifyListener(modifyListener);
	}

	/**
	 * Page validation
	 */
	private boolean validatePage()
	{	
		String errorMessage = null;
		
		// make sure entry into the type field  is valid
		String extension = sourceTypeCombo.getText();
		// The description is checked only after the type is valid.
		errorMessage = ISeriesNativeMemberModelValidator.validateMemberExtension(extension);
		
		if (errorMessage == null)
		{
            // attempt #1, get the CCSID from the file
            if (remoteCCSID <= 0) {
                // The file found here is kept in baseIFile and reused by the rename.
                baseIFile = iSeriesNativeMember.getBaseIFile();
                SystemIFileProperties props = new SystemIFileProperties(baseIFile);
                remoteCCSID = props.getRemoteCCSID();
            }
            
            // attempt #2, get the ccsid from the parent
            if (remoteCCSID <= 0) {
                AbstractISeriesNativeObject parent = iSeriesNativeMember.getParentObject();
                remoteCCSID = ISeriesUtil.getCCSID(parent);
            }
            
            // only validate the description when a usable CCSID is known
            if (remoteCCSID > 0 && remoteCCSID != 65535) {
    			String memberDescription = propertiesComposite.getDescriptionTextField().getText();
    			errorMessage = ISeriesNativeMemberModelValidator.validateMemberDescriptionText(memberDescription, remoteCCSID);
            }
		}
		
		// check to see if we have an error message
		if (errorMessage != null)
		{
			setErrorMessage(errorMessage);
			return false;
		}
		else
		{
			setErrorMessage(null);
			return true;
		}

	}

	/*
	 * @see PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		super.performDefaults();
		initializeDefaults();
	}

	/*
	 * @see PreferencePage#performOk()
	 */
	public boolean performOk() {
		// store the value in the model
		storeValues();
		// isValid() is read after the store. A CoreException during the rename marks the page
		// invalid, which makes this return false.
		return isValid();
	}

	/**
	 * Saves the values from the UI into the appropriate model.
	 */
	private void storeValues()
	{	
		// The store runs as a workspace modify operation with a progress dialog. Failures are
		// reported under message ID IPSP3001.
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
		{
			public void executeOperation(IProgressMonitor theMonitor)
			throws SystemMessageException
			{
				doStoreValues(theMonitor);
			}
		};
		
		// create a progress monitor
		ProgressMonitorDialog monitor = new ProgressMonitorDialog(getShell());	


		// run the store as a workspace operation with progress reporting
		Util.performWorkspaceModifyOperationWithUI(
			monitor, operation, "IPSP3001", IPSmessages.E_INTERNAL_ERROR,  //$NON-NLS-1$
			IPSmessages.E_INTERNAL_ERROR_DETAILS, 4, getShell());
		
	}
	
	private void doStoreValues(IProgressMonitor theMonitor)
	throws SystemMessageException
	{	
		//Get the properties model
		IISeriesPropertiesModel propertyModel = iSeriesNativeMember.getPropertiesModel();
		
		// Save the member description value into the model	
		String newDescription = propertiesComposite.getDescriptionTextField().getText();
		newDescription = UIUtil.massageDescriptionString(newDescription);
		propertyModel.setProperty("com.ibm.etools.iseries.perspective.member-description", newDescription); //$NON-NLS-1$

		// The properties are written only when the model reports a change.
		if (propertyModel.isDirty())
		{
			propertyModel.save(theMonitor);
		}
		
		// get Source Type Combo Box and see if the extension has been changed and
		// if so rename the file
		handleSourceTypeRename(theMonitor);
			
	}
		
	/**
	 * Handle Source Type Renaming and any necessary Property Model Renaming.
	 * @param theMonitor Progress Monitor for threaded operation
	 */
	private void handleSourceTypeRename(IProgressMonitor theMonitor)
	{
		try
		{
			// Check to see if we have an IFile or if not make sure it exists via the
			// API method
			if (baseIFile == null) {baseIFile = iSeriesNativeMember.getBaseIFile();} 

			// Get the current file extension, assume null is blank
			String oldSourceType = baseIFile.getFileExtension();
			if (oldSourceType == null) { oldSourceType = ""; } //$NON-NLS-1$

			// Get the value from the combo box
			String newSourceType = sourceTypeCombo.getText();
			// "*BLANK" in any case, or an all-blank entry, means no extension.
			if (newSourceType.equalsIgnoreCase("*BLANK") || newSourceType.trim().equals("")) { newSourceType = ""; } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// go ahead and set all to be upper case
			newSourceType = newSourceType.toUpperCase();
			
			// Compare to see if we have to do anything
			if (oldSourceType.equalsIgnoreCase(newSourceType))
			{
				return;
			}

			// Now rename the file
			IProject project = baseIFile.getProject();
			IWorkspace workspace = baseIFile.getWorkspace();
			IISeriesProjectPropertiesFactory propFactory = PropertiesFactoryFactory.getPropertiesFactory(project);
			// The meta file is located before the move, because its path is derived from the
			// current file name.
			IFile metaFile = propFactory.getPropertiesFilePath(baseIFile, 256);
			// get the full path and remove the file extension to the path
			IPath pathToIFile = baseIFile.getFullPath();
			// For example, /P/SRC/MBR.RPGLE becomes /P/SRC/MBR, and then /P/SRC/MBR.CLLE when the
			// new type is "CLLE".
			pathToIFile = pathToIFile.removeFileExtension();
			// if the new type is blank then don't add it as an extension
			if (!newSourceType.trim().equals("")) //$NON-NLS-1$
			{
				pathToIFile = pathToIFile.addFileExtension(newSourceType);
			}

			// perform the move
			baseIFile.move(pathToIFile, false, true, theMonitor);

			// findMember returns null if the moved file cannot be found; the meta file move is
			// then skipped.
			baseIFile = (IFile)workspace.getRoot().findMember(pathToIFile);

            // Perform the meta file move in much the same way but to the same place
            // in the right directory
            if(baseIFile != null && metaFile != null && metaFile.exists()){              
            	// rename the meta-data file and put it in the correct directory
            	IFile newMetaFile = propFactory.getPropertiesFilePath(baseIFile, 256);
            	// The target path is derived from the renamed file, so the meta file follows the
            	// new name.
            	metaFile.move(newMetaFile.getFullPath(), false, true, theMonitor);
            }
		}
		catch(CoreException e)
		{
			// The saved description is not rolled back; only the rename is abandoned.
			DialogUtil.showInternalError(getShell(), e);
			setValid(false);
		}
	}

}
