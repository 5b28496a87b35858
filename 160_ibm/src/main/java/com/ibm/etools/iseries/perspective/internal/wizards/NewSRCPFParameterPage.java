/*
 * Wizard page that collects the source physical file's CCSID, record length, DBCS flag and
 * description through a SRCPFPropertiesComposite. A shared listener revalidates the page on every
 * edit, and only a fully valid state caches the four values as properties. The description check
 * needs a numeric CCSID. For "*JOB" it asks the parent project chosen on the main page, so
 * setMainPage must be called before "*JOB" is validated.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.as400.access.AS400;
import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeObjectModelValidator;
import com.ibm.etools.iseries.perspective.internal.ui.SRCPFPropertiesComposite;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.ui.AbstractISVWizardPage;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSCCSIDValue;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSRecordLengthValue;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.io.UnsupportedEncodingException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class NewSRCPFParameterPage extends AbstractISVWizardPage {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

    private SRCPFPropertiesComposite propertiesComposite;

    private ValidatorQSYSCCSIDValue ccsidValidator = new ValidatorQSYSCCSIDValue(false);

    private ValidatorQSYSRecordLengthValue rlValidator = new ValidatorQSYSRecordLengthValue(false);

    /**
     * Read only to resolve "*JOB" to the CCSID of the selected project's connection.
     */
    private NewSRCPFMainPage itsMainPage = null;

    /**
     * A single listener serves all four widgets, so any change recomputes page completeness and
     * the error message.
     */
    private Listener listener = new Listener() {
        public void handleEvent(Event e) {
            NewSRCPFParameterPage.this.setPageComplete(validatePage());
        }
    };

    /**
     * Create the new SRC PF parameter page.
     */
    public NewSRCPFParameterPage() {
        setTitle(IPStrings.SRCWizard_ParameterPage_title);
        setDescription(IPStrings.SRCWizard_ParameterPage_description);

        ImageDescriptor image = ImageUtil.getImageDescriptor("create_srcpf_wiz.gif"); //$NON-NLS-1$
        setImageDescriptor(image);
    }

    public void setMainPage(NewSRCPFMainPage mainPage) {
        itsMainPage = mainPage;
    }
    /**
     * Create the control for this page
     */
    public void createControl(Composite parent) {
        // The composite must exist before updateListeners, which reads its widgets.
        propertiesComposite = new SRCPFPropertiesComposite(parent);

        // Update listeners to keep "finish" button enablement updated.
        updateListeners();
        // Validates once up front, so the page starts with correct completeness and an error for
        // any invalid initial values.
        setPageComplete(validatePage());
        setControl(propertiesComposite);

        initializeDialogUnits(parent);
        int infoLabelWidth = this.convertWidthInCharsToPixels(75);
        // Spans two columns of the composite's grid.
        SWTUtil.addInfoLabel(propertiesComposite, IPStrings.SRCWizard_ParameterPage_infoLabel, 2,
            infoLabelWidth, false);
        // Context-Sensitive Help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(propertiesComposite, "com.ibm.etools.iseries.projects.nsw03"); //$NON-NLS-1$
    }

    /** 
     * Add listeners to all of the widgets.
     */
    private void updateListeners() {
        // Combos and the text field fire Modify, while the DBCS checkbox fires Selection.
        propertiesComposite.getCCSIDCombo().addListener(SWT.Modify, listener);
        propertiesComposite.getRLCombo().addListener(SWT.Modify, listener);
        propertiesComposite.getDBCSButton().addListener(SWT.Selection, listener);
        propertiesComposite.getDescriptionTextField().addListener(SWT.Modify, listener);
    }

    /**
     * Checks the page for validity. 
     * @return True if valid, false otherwise.
     */
    private boolean validatePage() {
        String errorMessage = null;

        // Validate CCSID
        String ccsidValue = propertiesComposite.getCCSIDComboSelection();
        // Syntax is checked first so the encoding check only sees values that passed the CCSID
        // validator. "*JOB", the job's CCSID, is a choice of its own, resolved below.
        boolean jobCcsid = ccsidValue.equals("*JOB"); //$NON-NLS-1$
        errorMessage = jobCcsid ? null : ccsidValidator.isValid(ccsidValue);
        if (errorMessage != null) {
            setErrorMessage(errorMessage);
            return false;
        }
        // Check Java support of the CCSID encoding.
        try {
            // "*JOB" has no fixed encoding to test here. checkCcsidEncoding throws when Java
            // cannot map the CCSID to a supported charset.
            if (!jobCcsid)
                ISeriesNativeObjectModelValidator.checkCcsidEncoding(ccsidValue);
        } catch (UnsupportedEncodingException e) {
            String msg = NLS
                .bind(IPSmessages.E_UNSUPPORTED_ENCODING, new Object[] { ccsidValue });
            SimpleSystemMessage m = new SimpleSystemMessage(
                    "com.ibm.etools.iseries.projects", IStatus.ERROR, msg, IPSmessages.E_UNSUPPORTED_ENCODING_DETAILS);//$NON-NLS-1$
            // Only the level-one text of the built message is shown in the page header. The
            // details text is not displayed.
            errorMessage = m.getLevelOneText();
            setErrorMessage(errorMessage);
            return false;
        }

        // Validate record length
        String rlValue = propertiesComposite.getRLComboSelection();
        errorMessage = rlValidator.isValid(rlValue);
        if (errorMessage != null) {
            setErrorMessage(errorMessage);
            return false;
        }

        //Validate description
        int ccsid = -1;
        // Numeric values are parsed directly. For example, "37" gives 37, and the description is
        // then checked against it.
        Integer intValue = Util.getIntegerValue(ccsidValue);
        if (intValue != null) {
            ccsid = intValue.intValue();
        } else {
            // "*JOB" is resolved only when a project is selected and its connection is online.
            // Otherwise, or if the toolbox call fails, ccsid stays -1 and the description check is
            // skipped.
            if (ccsidValue.equals("*JOB")) { //$NON-NLS-1$
                AbstractISeriesProject itsProject = itsMainPage.getIProject();
                if (itsProject != null) {
                    IBMiConnection itsConnection = itsProject.getConnection();
                    if (itsConnection != null && !itsConnection.isOffline()) {
                        // Get the AS400 object from the connection                    
                        try {
                            AS400 as400 = itsConnection.getAS400ToolboxObject();
                            ccsid = as400.getCcsid();
                        } catch (SystemMessageException e) {
                            ccsid = -1;
                        }
                    }
                }
            }
        }
        // Values of zero or below, which includes unresolved ones, skip the description check, and
        // so does 65535.
        if (ccsid > 0 && ccsid != 65535) {
            String srcFileDescription = propertiesComposite.getDescriptionTextField().getText();
            errorMessage = ISeriesNativeObjectModelValidator.validateObjectDescriptionText(
                srcFileDescription, ccsid);
            if (errorMessage != null) {
                setErrorMessage(errorMessage);
                return false;
            }

        }

        // Cache properties locally
        cacheProperty("com.ibm.etools.iseries.perspective.srcpf-ccsid", ccsidValue); //$NON-NLS-1$
        // Reached only after every check passes, so the cached values always come from the last
        // valid state. DBCS is stored as the string "true" or "false".
        cacheProperty("com.ibm.etools.iseries.perspective.srcpf-record-length", rlValue); //$NON-NLS-1$
        cacheProperty("com.ibm.etools.iseries.perspective.srcpf-dbcs", new Boolean(propertiesComposite //$NON-NLS-1$
            .getDBCSButton().getSelection()).toString());
        cacheProperty("com.ibm.etools.iseries.perspective.srcpf-description", propertiesComposite //$NON-NLS-1$
            .getDescriptionTextField().getText());

        // If we've reached this point, we are error-message-free 
        setErrorMessage(null);
        return true;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {

            propertiesComposite.getDescriptionTextField().setFocus();

        }
    }

}
