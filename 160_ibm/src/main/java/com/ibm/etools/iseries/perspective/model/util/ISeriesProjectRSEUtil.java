package com.ibm.etools.iseries.perspective.model.util;

import com.ibm.etools.iseries.perspective.internal.ui.AssociateNewConnectioDialog;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.perspective.model.IISeriesPropertiesModel;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IProject;

public class ISeriesProjectRSEUtil {
    
    public static final String copyright = 
        "© Copyright 2002, 2007 Acme Systems. All rights reserved."; //$NON-NLS-1$
 
    /**
     * Get the RSE connection, if any, that is matched by this project's
     *  connection properties. 
     * @param iSeriesProject the {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesProject AbstractISeriesProject}
     *  object.
     * @param displayErrorMessage true, if the user should be asked to associate a connection
     *  when no connection is matched to this project.
     * @return the {@link com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection IBMiConnection}
     *  that is associated with this project. <i>Null</i> is returned if no connection is matched to this project.
     */
    public static IBMiConnection getAssociatedConnection(AbstractISeriesProject iSeriesProject, boolean displayErrorMessage) {        
        IISeriesPropertiesModel model = iSeriesProject.getPropertiesModel();
        String connectionName = model.getProperty("com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$
        // An empty stored value counts as unset, so a blank name never reaches the connection
        // lookup.
        if ((connectionName != null) && (connectionName.length() < 1))
            connectionName = null;
        String profileName = model.getProperty("com.ibm.etools.iseries.perspective.profile-name"); //$NON-NLS-1$
        if ((profileName != null) && (profileName.length() < 1))
            profileName = null;
        IBMiConnection iConn = null;
        // Lookup needs both names; if either is missing, iConn stays null and the code falls
        // through to the prompt.
        if ((connectionName != null) && (profileName != null))
            iConn = IBMiConnection.getConnection(profileName, connectionName);
        if (iConn != null) {
            String hostName = model.getProperty("com.ibm.etools.iseries.perspective.host-name"); //$NON-NLS-1$
            // A connection with the right profile and name is accepted only if it still points at
            // the stored host. A null host-name property never matches.
            if (iConn.getHostName().equals(hostName))
                return iConn;
        }
        if (displayErrorMessage) {
            final IProject iproject = iSeriesProject.getBaseIProject();
            // The property is read again only after this returns, so a connection chosen in the
            // dialog is picked up below.
            DialogUtil.syncExec(new Runnable() {
                public void run() {
                    AssociateNewConnectioDialog diag = new AssociateNewConnectioDialog(DialogUtil.getActiveShell(),iproject);
                    diag.open();
                }});
            connectionName = model.getProperty("com.ibm.etools.iseries.perspective.connection-name"); //$NON-NLS-1$
            profileName = model.getProperty("com.ibm.etools.iseries.perspective.profile-name"); //$NON-NLS-1$
            if ((profileName != null) && (profileName.length() < 1))
                profileName = null;
            if (connectionName != null) {
                // This path uses the profile name read after the dialog and
                // does not check the host name again.
                iConn = IBMiConnection.getConnection(profileName, connectionName);
                return iConn;
            }
        }
        // Reached when nothing matched and no prompt was wanted, or when the dialog left no
        // connection name in the model.
        return null;
    }
    

    /**
     * Get the RSE connection, if any,  that is associated to this project.
     * @param iSeriesProject the {@link com.ibm.etools.iseries.perspective.model.AbstractISeriesProject AbstractISeriesProject}
     *  object.
     *  @return the {@link com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection IBMiConnection}
     *  that is associated with this project or null if no connection is matched to this project.
     */
    public static IBMiConnection getAssociatedConnection(AbstractISeriesProject iSeriesProject) {        
        // This overload always prompts the user when no connection matches.
        return getAssociatedConnection(iSeriesProject, true);
    }

}
