package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.internal.model.util.ISeriesUtil;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectResourceNameUtil;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFolderMainPage;

/**
 * Folder wizard page reused for a source physical file. It relabels the superclass controls and
 * requires three things. The parent must be an i project not on the old properties model. The name
 * must pass object-name validation. No matching folder may already exist in that project.
 */
public class NewSRCPFMainPage extends WizardNewFolderMainPage {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private Text srcpfParentField = null;

    private Text srcpfField = null; // For CREATE

    private AbstractISeriesProject iProject = null;

    /**
     * Recomputes page completion on every keystroke in either text field, so error messages and
     * the Finish state track the current input.
     */
    private Listener listener = new Listener() {
        public void handleEvent(Event e) {
            NewSRCPFMainPage.this.setPageComplete(validatePage());
        }
    };

    /**
     * Create the new SRC PF page using an initial selection.
     */
    public NewSRCPFMainPage(IStructuredSelection selection) {
        // The page name is empty; the title and description set below are what the user sees.
        super("", selection);
        setTitle(IPStrings.SRCWizard_FolderPage_title);
        setDescription(IPStrings.SRCWizard_FolderPage_description);
        ImageDescriptor image = ImageUtil.getImageDescriptor("create_srcpf_wiz.gif"); //$NON-NLS-1$
        setImageDescriptor(image);
    }

    /**
     * @see WizardNewFolderMainPage#createControl(Composite)
     */
    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        Control control = getControl();
        // The cast assumes the superclass builds a Composite as its top control.
        Composite parentComposite = (Composite) control;

        // Customize the controls created by the superclass.
        hackControls(parentComposite);

        // Update listeners to keep "finish" button enablement updated.
        updateListeners();

        // Must run before convertWidthInCharsToPixels, which relies on the font metrics
        // initialized here.
        initializeDialogUnits(parent);
        int infoLabelWidth = this.convertWidthInCharsToPixels(75);
        SWTUtil.addInfoLabel(parentComposite, IPStrings.SRCWizard_FolderPage_infoLabel, 1,
            infoLabelWidth, false);
        // Context-Sensitive Help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, "com.ibm.etools.iseries.projects.nsw01"); //$NON-NLS-1$
    }

    /**
     * Hacks the objects within the control. Basically, change the labels, and
     * keep references to the text fields. Should only be called when the
     * 'parentComposite' is completely populated.
     * 
     * @param parentComposite  The parent composite.
     */

    private void hackControls(Composite parentComposite) {
        // The indexing below assumes a fixed superclass layout. children[0] holds two composites.
        // The first holds label, text and tree for the parent; the second holds label and text for
        // the name. The array accesses and casts are unguarded, so a different layout throws here.
        Control[] children = parentComposite.getChildren();
        Control[] subChildren = ((Composite) children[0]).getChildren();
        Control[] containerChildren = ((Composite) subChildren[0]).getChildren();
        Control[] compositeChildren = ((Composite) subChildren[1]).getChildren();
        //  Hack for srcpfParentField.
        if (containerChildren[0] instanceof Label) {
            Label srcpfParentLabel = (Label) containerChildren[0];
            srcpfParentLabel.setText(IPStrings.SRCWizard_FolderPage_parentProjectLabel);
        }

        if (containerChildren[1] instanceof Text) {
            srcpfParentField = (Text) containerChildren[1];
            // Context-Sensitive Help
            PlatformUI.getWorkbench().getHelpSystem().setHelp(srcpfParentField, "com.ibm.etools.iseries.projects.nsw01"); //$NON-NLS-1$
        }

        //  Adjust the size of the tree.
        if (containerChildren[2] instanceof Composite) {
            if (containerChildren[2].getLayoutData() instanceof GridData) {
                GridData data = (GridData) containerChildren[2].getLayoutData();
                // Fixes the tree's preferred height at 250 pixels.
                data.heightHint = 250;
            }
        }

        // Hack SRC PF Name labels and text if used for create
        if (compositeChildren[0] instanceof Label) {
            Label srcpfLabel = (Label) compositeChildren[0];
            srcpfLabel.setText(IPStrings.SRCWizard_FolderPage_SRCPFLabel);
        }
        if (compositeChildren[1] instanceof Text) {
            srcpfField = (Text) compositeChildren[1];
            // Context-Sensitive Help
            PlatformUI.getWorkbench().getHelpSystem().setHelp(srcpfField, "com.ibm.etools.iseries.projects.nsw02"); //$NON-NLS-1$
        }
    }

    /**
     * Add listeners to all of the text fields.
     */
    private void updateListeners() {
        // Relies on hackControls having found both text fields; if either was not matched, this
        // throws. createControl therefore calls hackControls first.
        srcpfParentField.addListener(SWT.Modify, listener);
        srcpfField.addListener(SWT.Modify, listener);
    }

    /**
     * Checks the page for validity. 
     * @return True if valid, false otherwise.
     */
    protected boolean validatePage() {
        // Assigned only when the parent field exists; the duplicate check below dereferences it.
        IContainer container = null;

        //  Validate the parent project name.
        if (srcpfParentField != null) {
            String parentProjectName = srcpfParentField.getText();

            if (parentProjectName == null || parentProjectName.equals("")) { //$NON-NLS-1$
                setInvalidParentLocationErrorMessage();
                // Every failure path clears iProject, so getIProject returns null whenever the
                // last validation failed.
                iProject = null;
                return false;
            }

            // Makes the path absolute so findMember resolves it from the workspace root. For
            // example, "MYPROJ" becomes "/MYPROJ".
            IPath parentProjectPath = new Path(parentProjectName).makeAbsolute();
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            IResource parentProjectResource = workspace.getRoot().findMember(parentProjectPath);

            //  Verify that the parent resource is a Project
            if (parentProjectResource == null || !(parentProjectResource instanceof IProject)) {
                setInvalidParentLocationErrorMessage();
                iProject = null;
                return false;
            }

            container = (IContainer) parentProjectResource;
            AbstractISeriesResource iseriesResource = ISeriesModelUtil.findISeriesResource(container);
            // A project unknown to the i model is rejected, as is one still using the old
            // properties model.
            if (!(iseriesResource instanceof AbstractISeriesProject)
                || IBMiProjectUtil.isUsingOldPropertiesModel(container.getProject())) {
                setInvalidParentLocationErrorMessage();
                iProject = null;
                return false;
            }
            iProject = (AbstractISeriesProject) iseriesResource;
        }

        // Validate the SRCPF name if it is used for create
        if (srcpfField != null) {
            String srcpfName = srcpfField.getText();

            String errorMessage = null;

            // SRC PF name is valid
            errorMessage = ISeriesNativeObjectModelValidator.validateObjectName(srcpfName);
            if (errorMessage != null) {
                setErrorMessage(errorMessage);
                iProject = null;
                return false;
            }

            // Not duplicate
            boolean duplicateSRCPF = checkForDuplicate(container.getProject(), srcpfName);
            if (duplicateSRCPF) {
                // A duplicate is reported with the generic invalid-name message.
                setErrorMessage(ISeriesNativeObjectModelValidator.getInvalidNameMessage());
                iProject = null;
                return false;
            }
        }

        setErrorMessage(null);
        return true;
    }
    private void setInvalidParentLocationErrorMessage() {
        setErrorMessage(IPStrings.SRCWizard_FolderPage_invalidSRCPFLocation);
    }

    /**
     * Check if a SRC PF folder already exists in the project.
     * @param project  Handle to project
     * @param folderName  Folder name of SRC PF folder
     */
    private boolean checkForDuplicate(IProject project, String folderName) {
        // Any lookup failure also counts as a duplicate and blocks the page. The message dialog
        // can reappear on every keystroke while the failure persists.
        try {
            IFolder[] conflicting = (ISeriesUtil.findMatchingFolders(project, folderName));
            if (conflicting.length > 0) {
                return true;
            }
        }

        catch (SystemMessageException e) {
            DialogUtil.showMessage(getShell(), e.getSystemMessage());
            return true;
        }
        return false;
    }

    /**
     * This is needed to get to the extended page's protected method.
     */
    public IFolder hackCreateNewFolder() {
        String srcpfName = srcpfField.getText();
        // The name is uppercased, then escaped for the local file system, before the folder is
        // created.
        String localResourceName = IBMiProjectResourceNameUtil.escapeFileName(NlsUtil.toUpperCase(srcpfName));
        // super.createNewFolder takes the name from this field, so the converted name must be
        // written back first. This also fires the Modify listener and revalidates the page.
        srcpfField.setText(localResourceName);
        return super.createNewFolder();
    }

    /**
     * Returns the i project selected as parent, or null if the page is not valid.
     */
    public AbstractISeriesProject getIProject() {
        // Null until the page first validates successfully, and after any failed validation.
        return iProject;
    }

}
