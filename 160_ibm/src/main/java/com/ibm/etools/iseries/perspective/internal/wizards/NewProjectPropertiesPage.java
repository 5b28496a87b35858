/*
 * Lets the user pick a connection and a library name for the new project and writes them into the
 * wizard's cached properties. The controls are built once in createControl and pre-filled from the
 * properties the wizard already holds. After that, every combo selection or text change reruns
 * validatePage. Validation either shows an error and marks the page incomplete, or it caches the
 * profile, connection, host, user and library. The cached properties therefore follow the last
 * valid input.
 */
package com.ibm.etools.iseries.perspective.internal.wizards;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.ISeriesModelConstants;
import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesNativeLibraryModelValidator;
import com.ibm.etools.iseries.perspective.internal.util.ImageUtil;
import com.ibm.etools.iseries.perspective.internal.util.SWTUtil;
import com.ibm.etools.iseries.perspective.model.ui.AbstractISVWizardPage;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.util.NlsUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Second page of the new iSeries project wizard: the connection to the system
 * and the library the project mirrors.  Both may be left empty and associated
 * later.
 */
public class NewProjectPropertiesPage extends AbstractISVWizardPage {

    public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    private Combo connectionCombo;
    private Text libraryText;
    /**
     * Holds the connections in the order they are listed; combo index i+1 shows connections[i],
     * because index 0 is the empty choice.
     */
    private IBMiConnection[] connections = new IBMiConnection[0];

    /**
     * Shared by the combo and the text field, so any change both revalidates and, when the input
     * is valid, re-caches the properties.
     */
    private Listener listener = new Listener() {
        public void handleEvent(Event e) {
            NewProjectPropertiesPage.this.setPageComplete(validatePage());
        }
    };

    public NewProjectPropertiesPage() {
        setTitle(IPStrings.ProjectWizard_PropertiesPage_title);
        setDescription(IPStrings.ProjectWizard_PropertiesPage_description);
        ImageDescriptor image = ImageUtil.getImageDescriptor("create_prj_wiz.gif"); //$NON-NLS-1$
        setImageDescriptor(image);
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label connectionLabel = new Label(composite, SWT.NONE);
        connectionLabel.setText(IPStrings.Project_PropertyPage_connectionLabel);
        connectionCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        connectionCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        connections = IBMiConnection.getConnections();
        connectionCombo.add(IPStrings.Project_PropertyPage_emptyConnection);
        for (int i = 0; i < connections.length; i++) {
            connectionCombo.add(connections[i].getProfileName() + "." + connections[i].getConnectionName()); //$NON-NLS-1$
        }
        // With at least one connection the first one is chosen by default; otherwise the empty
        // choice is selected.
        connectionCombo.select(connections.length > 0 ? 1 : 0);

        Label libraryLabel = new Label(composite, SWT.NONE);
        libraryLabel.setText(IPStrings.ConnectionAndLibrarySelectComposite_libraryName_label);
        libraryText = SWTUtil.createTextField(composite);
        // Caps the library name at ten characters.
        libraryText.setTextLimit(10);

        // a wizard started for a library begins with its connection and library
        java.util.Properties given = ((AbstractISeriesPerspectiveWizard) getWizard()).getCachedProperties();
        // A connection whose name matches the cached one replaces the default. Only the connection
        // name is compared, not the profile; if several match, the last one wins, and when the
        // property is absent nothing matches.
        for (int i = 0; i < connections.length; i++) {
            if (connections[i].getConnectionName().equals(given.getProperty(ISeriesModelConstants.CONNECTION_NAME)))
                connectionCombo.select(i + 1);
        }
        libraryText.setText(given.getProperty(ISeriesModelConstants.ASSOCIATED_LIBRARY_NAME, "")); //$NON-NLS-1$

        // The listeners are added after the fields are pre-filled, so filling them does not run
        // validation; the call at the end of this method covers the initial state.
        connectionCombo.addListener(SWT.Selection, listener);
        libraryText.addListener(SWT.Modify, listener);

        initializeDialogUnits(parent);
        SWTUtil.addInfoLabel(composite, IPStrings.ProjectWizard_PropertiesPage_infoLabel, 2,
            convertWidthInCharsToPixels(75), false);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.etools.iseries.projects.npw02"); //$NON-NLS-1$
        setControl(composite);
        // Sets completion for the pre-filled values and caches them when they are valid.
        setPageComplete(validatePage());
    }

    /**
     * @return the connection chosen, or null for none
     */
    public IBMiConnection getSelectedConnection() {
        int index = connectionCombo.getSelectionIndex();
        // getSelectionIndex gives -1 when nothing is selected, so both -1 and 0 mean no
        // connection.
        return index > 0 ? connections[index - 1] : null;
    }

    /**
     * Check the library name and cache the connection and library properties.
     */
    private boolean validatePage() {
        // Example: " mylib " becomes "MYLIB" before it is checked and cached.
        String library = NlsUtil.toUpperCase(libraryText.getText().trim());
        // An empty name skips the check and is cached as empty, so the library can be associated
        // later.
        if (library.length() > 0) {
            String errorMessage = ISeriesNativeLibraryModelValidator.validateLibraryName(library);
            if (errorMessage != null) {
                setErrorMessage(errorMessage);
                // On error nothing is cached, so the last valid values stay in the properties.
                return false;
            }
        }
        IBMiConnection connection = getSelectedConnection();
        cacheProperty(ISeriesModelConstants.PROFILE_NAME, connection == null ? "" : connection.getProfileName()); //$NON-NLS-1$
        cacheProperty(ISeriesModelConstants.CONNECTION_NAME, connection == null ? "" : connection.getConnectionName()); //$NON-NLS-1$
        cacheProperty(ISeriesModelConstants.HOST_NAME, connection == null ? "" : connection.getHostName()); //$NON-NLS-1$
        // A missing user id is cached as the empty string, as every field is when no connection is
        // chosen.
        cacheProperty(ISeriesModelConstants.USER_NAME, connection == null || connection.getUserId() == null ? "" : connection.getUserId()); //$NON-NLS-1$
        cacheProperty(ISeriesModelConstants.ASSOCIATED_LIBRARY_NAME, library);
        setErrorMessage(null);
        return true;
    }
}
