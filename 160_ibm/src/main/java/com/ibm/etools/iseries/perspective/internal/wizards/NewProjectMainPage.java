/*
 * Sets up the first wizard page from the standard project creation page, adding a title,
 * description and image, an information label and a help context.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * First page of the new iSeries project wizard: the project's name and location.
 */
public class NewProjectMainPage extends WizardNewProjectCreationPage {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    public NewProjectMainPage() {
        // The page is given an empty name.
        super(""); //$NON-NLS-1$
        setTitle(IPStrings.ProjectWizard_ProjectPage_title);
        setDescription(IPStrings.ProjectWizard_ProjectPage_description);
        ImageDescriptor image = ImageUtil.getImageDescriptor("create_prj_wiz.gif"); //$NON-NLS-1$
        setImageDescriptor(image);
    }

    public void createControl(Composite parent) {
        // The superclass builds the name and location controls first; its control is then the
        // composite that the information label is appended to.
        super.createControl(parent);
        Composite composite = (Composite) getControl();
        // Dialog units must be set up from the parent's font before the 75-character width below
        // is converted to pixels.
        initializeDialogUnits(parent);
        SWTUtil.addInfoLabel(composite, IPStrings.ProjectWizard_ProjectPage_infoLabel, 1,
            convertWidthInCharsToPixels(75), false);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.etools.iseries.projects.npw01"); //$NON-NLS-1$
    }
}
