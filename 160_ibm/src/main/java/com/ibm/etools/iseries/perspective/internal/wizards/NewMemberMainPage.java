package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.AS400Util;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeMemberModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObject;
import com.ibm.etools.iseries.perspective.internal.ui.NativeMemberSourceTypeUI;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesNativeObject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;
import com.ibm.etools.iseries.util.NlsUtil;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * This physical file member wizard main page.
 */
public class NewMemberMainPage extends WizardNewFileCreationPage {
	public static final String Copyright = "(C) Copyright Example Corp. 2002, 2010.  All Rights Reserved.";


	private Text memberParentField = null;
	private Text memberField = null;
	private Combo sourceTypeCombo;
	private Composite 	sourceTypeComposite;

	private AbstractISeriesNativeObject parentSourceFileObject = null;

	private boolean skipValidation = false;

	/**
	 * Revalidates the page on every modification of the parent, member name or source type field.
	 */
	private Listener listener = new Listener() {
		/**
		 * Listener method
		 */
		public void handleEvent(Event e) {
		    setPageComplete(validatePage());
		}
	};

	/**
	 * Constructor for NewMemberMainPage.
	 */
	public NewMemberMainPage(IStructuredSelection selection) { 
		super("", selection);
		setTitle(IPStrings.MemberWizard_MemberPage_title);
		setDescription(IPStrings.MemberWizard_MemberPage_description);
		ImageDescriptor imageDesc =
			ImageUtil.getImageDescriptor("create_mbr_wiz.gif"); //$NON-NLS-1$
		setImageDescriptor(imageDesc);
	}

	/**
	 * Overide the method in the base class
	 * @see org.eclipse.ui.dialogs.WizardNewFileCreationPage#createControl
	 */
	public void createControl(Composite parent) {
		// hackControls depends on the control tree that the superclass has just built.
		super.createControl(parent);
		Control ctrl = getControl();
		Composite c = (Composite) ctrl;

		// *** The following lines of code are a hack ***
		hackControls(c);
		
		// Must follow hackControls, which assigns sourceTypeComposite; updateListeners then needs
		// all three fields set, or it throws.
		createSourceTypeArea(sourceTypeComposite);
		updateListeners();

		initializeDialogUnits(parent);
		int width = convertWidthInCharsToPixels(75);
		SWTUtil.addInfoLabel(c, IPStrings.MemberWizard_MemberPage_infoLabel, 1, width, false);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(ctrl, "com.ibm.etools.iseries.projects.nmw01");	
	}
	
	/**
	 * *** HACK ***
	 * Sets some internal ivars, resets the parent label and resizes the container area
	 * of the standard page.
	 */
	private void hackControls(Composite c){
		// Relies on the fixed child layout of the standard page. The first group holds the parent
		// label, text and tree; the second holds the file name. Any other layout makes these index
		// casts throw.
		Control[] cc = c.getChildren();
		
		Control[] ccc = ((Composite)cc[0]).getChildren();
		
		  // the first child contains the parent label, the parent text field and the container composite;
		  // the second child contains the file name label and text field
		Control[] subControls = ((Composite)ccc[0]).getChildren();
		Control[] remainderControls = ((Composite)ccc[1]).getChildren();
		// The source type area goes into the file name group, so the combo sits with the member
		// name.
		sourceTypeComposite  = ((Composite)ccc[1]);
		
		if (subControls[0] instanceof Label){
			Label parentLabel = (Label)subControls[0];
			parentLabel.setText(IPStrings.MemberWizard_MemberPage_parentSRCPFLabel);
		}
		if (subControls[1] instanceof org.eclipse.swt.widgets.Text)	{
			memberParentField = (Text)subControls[1];
			PlatformUI.getWorkbench().getHelpSystem().setHelp(memberParentField, "com.ibm.etools.iseries.projects.nmw01");
		}
		if(subControls[2] instanceof org.eclipse.swt.widgets.Composite)		{
			if (subControls[2].getLayoutData() instanceof GridData){
				GridData g = (GridData)subControls[2].getLayoutData();
				// The container tree is given a height hint of 250.
				g.heightHint=250;
			}
		}
		
		boolean isLabel = remainderControls[0] instanceof Label;
		if (remainderControls[1] instanceof org.eclipse.swt.widgets.Text)	{
			memberField = (Text)remainderControls[1];
			PlatformUI.getWorkbench().getHelpSystem().setHelp(memberField, "com.ibm.etools.iseries.projects.nmw02");
		}
	}
	
	private void updateListeners() {
		memberParentField.addListener(SWT.Modify, listener);
		memberField.addListener(SWT.Modify, listener);
		sourceTypeCombo.addListener(SWT.Modify, listener);
	}	

	private void createSourceTypeArea(Composite c){
		
		NativeMemberSourceTypeUI ui = new NativeMemberSourceTypeUI(new String[0]);
		ui.createGUIArea(c); 
		sourceTypeCombo = ui.getSourceTypeCombo();
	}

	/**
	 * Method declared on WizardNewFileCreationPage
	 */
	protected String getNewFileLabel() {
		return IPStrings.MemberWizard_MemberPage_memberFieldLabel; 
	}

	/**
	 * Method declared on WizardNewFileCreationPage
	 */
	protected void createAdvancedControls(Composite parent) {
	// The content of this method is blank, nothing is added here
	}

	/**
	 * No link target is created for members.
	 */
	protected void createLinkTarget() {
	}

	protected boolean validatePage() {
		// Lets validation pass while hackCreateNewFile rewrites fields and creates the file.
		if (skipValidation) return true;
		
		/**
		 * 1) you have to have a parent source file
		 * 2) name is valid
		 * 3) extension is valid
		 * 4) name (with extension) is not already in use
		 */
		
		AbstractISeriesNativeObject parentSrcPf = null;
		
		// 1) if you don't have a parent, you can't do anything, return false
		if (memberParentField != null) {
			String value = memberParentField.getText();
			if (value != null && !value.equals("")) { //$NON-NLS-1$
				
				// Workspace root lookups need an absolute path.
				IPath path = new Path(value);
				
				if (!path.isAbsolute())
					path = path.makeAbsolute();
				
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				IResource x = workspace.getRoot().findMember(path);
				// Check to see if the path has the wrong case
				if (x == null) {
					// Retries with the last segment upper-cased, e.g. "/proj/qrpglesrc" becomes
					// "/proj/QRPGLESRC".
					String dfltName = NlsUtil.toUpperCase(path.lastSegment());
					path = path.removeLastSegments(1);
					path = path.append(dfltName);
					x = workspace.getRoot().findMember(path);
				}

				if (x == null || !(x instanceof IContainer)) {
					setInvalidParentLocationErrorMessage();
					parentSourceFileObject = null;
					return false;
				}
				
				AbstractISeriesResource parentElement = ISeriesModelUtil.findISeriesResource(x);
				// A parent is accepted only if it is a native object in a project not using the
				// old properties model.
				if (parentElement instanceof AbstractISeriesNativeObject && !IBMiProjectUtil.isUsingOldPropertiesModel(x.getProject())){
					if (parentElement instanceof AbstractISeriesNativeObject){
						parentSrcPf = (AbstractISeriesNativeObject)parentElement;
						// parentSourceFileObject is cleared on rejection so the parameter page
						// does not validate against an earlier parent.
						if (!parentSrcPf.isSourceFile()) {
							setInvalidParentLocationErrorMessage();
							parentSourceFileObject = null;
							return false;										
						}
						parentSourceFileObject = parentSrcPf;
					}					
				}
				else {
					setInvalidParentLocationErrorMessage();
					parentSourceFileObject = null;
					return false;					
				}				
			}
			else {
				setInvalidParentLocationErrorMessage();
				parentSourceFileObject = null;
				return false;
			}
		}
		else {
			// With no parent field the page is incomplete, and no error message is set.
			parentSourceFileObject = null;
			return false;
		}
		
		// If the member field is absent, a valid parent alone completes the page.
		if (memberField != null) {
			// 2) check if the name is valid
			String normalValue = memberField.getText(); 
			String invalid = ISeriesNativeMemberModelValidator.validateMemberName(normalValue);
			if (invalid != null){
				setErrorMessage(invalid);
				return false;
			}			
			
			// 3) check if the extension is valid
			String extension = sourceTypeCombo.getText();
			invalid = ISeriesNativeMemberModelValidator.validateMemberExtension(extension);
			if (invalid != null){
				setErrorMessage(invalid);
				return false;				
			}
						
			// A blank extension adds no dot; "MYPGM" with "RPGLE" becomes "MYPGM.RPGLE".
			if (!extension.trim().equals("")){ //$NON-NLS-1$
				normalValue = normalValue + "." + sourceTypeCombo.getText(); //$NON-NLS-1$
			}
			
			// 4) check if this name is already in use.
			boolean fileAlreadyExists = checkForDuplicateMember(normalValue, parentSrcPf);
			if (fileAlreadyExists)
			{
				String message = IPStrings.MemberWizard_MemberPage_duplicateMemberName;
				
				// convert to upper case if it isn't a quoted name.
				if (!normalValue.startsWith("\"")) normalValue = normalValue.toUpperCase(); //$NON-NLS-1$
					
				message = MessageFormat.format(message, new Object[] { normalValue });
				
				setErrorMessage(message);
				return false;
			}
		}

		setErrorMessage(null);
		return true;
	}
	
	private void setInvalidParentLocationErrorMessage(){
		setErrorMessage(IPStrings.MemberWizard_MemberPage_invalidMbrLocation); 
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.WizardNewFileCreationPage#validateLinkedResource()
	 */
	protected IStatus validateLinkedResource() {
		// Always returns OK, so no linked-resource check can block this page.
		return new Status(Status.OK, "com.ibm.etools.iseries.projects", IStatus.OK, "", null); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Synchronizes first so that members created since the last refresh are found.
	 */
	private boolean checkForDuplicateMember(String newFileName,AbstractISeriesNativeObject parentSrcPf){
		// "fresh"-check if the member currently exists
		parentSrcPf.synchronize();
		return ((ISeriesNativeObject)parentSrcPf).findMatchingMember(newFileName, false, false, null);
	}
	
	/**
	 * Precondition: the page is valid. Rewrites the member field to the escaped, capitalized name
	 * with its extension and upper-cases the parent's last segment, then creates the file. The
	 * rewritten text stays in the fields, and the listeners are not added back.
	 */
	public IFile hackCreateNewFile(){
		// Assumes the page has already been validated.
		skipValidation = true;
		
		// Modify the value of the mbr name and parent field.
		String newMbrName = memberField.getText();
		
		// if it's *BLANK, clear it
		if (sourceTypeCombo.getText().trim().equalsIgnoreCase("*BLANK")) //$NON-NLS-1$
		{
			// "*BLANK" in any case, after trimming, means no extension.
			sourceTypeCombo.setText(""); //$NON-NLS-1$
		}
		// Existence of non-blank extension - concat it to the filename.
		if (!sourceTypeCombo.getText().trim().equals("")){ //$NON-NLS-1$
			newMbrName = newMbrName + "." + sourceTypeCombo.getText(); //$NON-NLS-1$
		}
				
		// Remove the listeners so the field updates below do not trigger validation again.
		memberField.removeListener(SWT.Modify, listener);
		memberParentField.removeListener(SWT.Modify, listener);
		sourceTypeCombo.removeListener(SWT.Modify, listener);
				
		// Escape the capitalized member name for use as the local file name.
		String fileNameToPass = IBMiProjectResourceNameUtil.escapeFileName(AS400Util.getCapitalizedMemberName(newMbrName));
		
		memberField.setText(fileNameToPass);
							
		IPath path = new Path(memberParentField.getText());
		// This is the same upper-casing as the lookup fallback in validatePage, applied
		// unconditionally here.
		String dfltName = NlsUtil.toUpperCase(path.lastSegment());
		path = path.removeLastSegments(1);
		path = path.append(dfltName);
		
		memberParentField.setText(path.toString()); 
		
		
		IFile theFile = createNewFile();
		skipValidation = false;
		return theFile;
	}
	
	/**
	 * Returns the parent set by the last validatePage run, or null after a rejected parent.
	 */
	public AbstractISeriesNativeObject getParentSourceFile(){return parentSourceFileObject;}
}
