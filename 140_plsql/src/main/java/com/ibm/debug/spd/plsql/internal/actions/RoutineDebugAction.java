/*
 * Launches a PL/SQL routine in the debugger from a project explorer selection. updateSelection
 * decides enablement from the first selected element, and run() takes the first selected routine
 * node. run(Routine) turns that routine and its project's connection profile into a saved launch
 * configuration of the plugin's launch type, then launches it in debug mode. Configurations are
 * keyed by a project.profile name, so each project and profile pair reuses one configuration, and
 * each launch overwrites its attributes. Connection data is read from the profile after it is
 * reconnected if it was disconnected.
 */
package com.ibm.debug.spd.plsql.internal.actions;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.ui.actions.Actions;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.db.models.db2.DB2Function;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.modelbase.sql.routines.Parameter;
import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Event;

/**
 * Handles the PL/SQL behavior of the "debug" extension
 */
public class RoutineDebugAction extends Actions
{


    /**
     * Constructor
     * @param text
     */
    public RoutineDebugAction(String text) 
    {
        super(text);   
    }

    
    /**
     * Override selected function
     * @param event
     */
    public void runWithEvent(Event event) 
    {
        super.runWithEvent(event);
    }
    
    /**
     * Check whether this action should be enabled
     * @param selection - the selected item
     * @return boolean
     * 
     */
    public boolean updateSelection(IStructuredSelection selection) {

        // Only the first element counts, so a multi-selection whose first element is a debuggable
        // routine node enables the action.
        Object obj = selection.getFirstElement();
        
        if (obj != null && obj instanceof IRoutineNode) {
            Routine r = ((IRoutineNode)obj).getRoutine();
            return Utility.isDebuggable(r, null);
        }
        return false;
    }

    @Override
    public void run() 
    {
        // The first selected element is cast to SPNode; any further selected routines are ignored.
        Iterator<SPNode> iterator = getSelection().iterator();
        SPNode obj = null; 
 
        if (iterator.hasNext())
        {
            obj = iterator.next();
        }
 
        Routine routine = obj.getRoutine();
        run(routine);
    }   

    /**
     * Run the RoutineDebug action
     * Build the launch configuration for the routine and launch it in debug mode.
     * @param routine - the selected routine
     */
    public void run(Routine routine) {
        // useCurrentID is replaced below by the profile's client-authentication setting; the
        // package name stays empty for every routine.
        boolean useCurrentID = false;
        String schema = routine.getSchema().getName();
        String pkgName = ""; //$NON-NLS-1$
        String spName = routine.getName();
        EList<Parameter> parmList = routine.getParameters();
        int argCount = parmList.size();
        // Routine type 1 marks a DB2Function model object and 0 marks anything else; the value is
        // stored in the ROUTINETYPE attribute.
        int rtnType = 0;
        if (routine instanceof DB2Function)
            rtnType = 1;
        
        // get connection information to put in launch config
        IProject project = ProjectHelper.getProject(routine);
        IConnectionProfile profile = ProjectHelper.getConnectionProfile(project);
        
        String projectName = project.getName();
        SPDUtils.logText("090202 - projectName: '" + projectName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        
        String profileName = profile.getName();
        SPDUtils.logText("090202 - profileName: '" + profileName + "'"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // The profile is reconnected before its URL, driver and user data are read from it below.
        if( profile.getConnectionState() == IConnectionProfile.DISCONNECTED_STATE )
        {
            ConnectionProfileUIUtility.reestablishConnection( profile, true, false );
        }
        
        String url = ConnectionProfileUtility.getURL(profile);
        String driverClass = ConnectionProfileUtility.getDriverClass(profile);
        String driverFile = ConnectionProfileUtility.getDriverPath(profile);
        String uidpwd[] = ConnectionProfileUtility.getUidPwd(profile);
        useCurrentID = ConnectionProfileUtility.useClientAuthentication(profile);
        
        try
        {
            ILaunchConfiguration launchConfig = null;
            ILaunchConfigurationType launchType = null;
            ILaunchConfigurationWorkingCopy workingConfig = null;
            
            // The schema name goes through the SQL identifier converter with a double-quote
            // delimiter, so SCHEMA holds the converted form, not the raw model name.
            String launchSchema = SQLIdentifier.convertUserInput(schema, '\"');
            // Example: project "Proj" and profile "DB" give "Proj.DB"; this name identifies the
            // configuration both when searching for one and when creating one.
            String launchName = projectName + "." + profileName; //$NON-NLS-1$ 
            
            SPDUtils.logText("090207 - launchName: " + launchName); //$NON-NLS-1$
            
            ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
            launchType =  launchManager.getLaunchConfigurationType( "com.ibm.debug.spd.plsql.SPDLaunchConfiguration" ); //$NON-NLS-1$
            
            // Existing configurations of this type are matched on their stored LAUNCHNAME
            // attribute, ignoring case, so a stored "proj.db" also matches "Proj.DB". The first
            // match wins, and a configuration without the attribute reads as empty and never
            // matches.
            ILaunchConfiguration[] myLaunchConfigs = launchManager.getLaunchConfigurations( launchType );
            for( int i = 0; i < myLaunchConfigs.length; i++ )
            {
                String tmpLaunchName = myLaunchConfigs[i].getAttribute( "com.ibm.debug.spd.plsql.launch.attrib.LAUNCHNAME", "" );  //$NON-NLS-1$ //$NON-NLS-2$
                if( launchName.equalsIgnoreCase( tmpLaunchName ) )
                {
                    launchConfig = myLaunchConfigs[i];
                    break;
                }
            }
            
            if (launchConfig != null)
                workingConfig = launchConfig.getWorkingCopy();
            
            // With no match, a new configuration named after launchName is created, and its
            // LAUNCHNAME attribute is set so that later launches find it.
            if( workingConfig == null )
            {
                workingConfig = launchType.newInstance( null, launchName );
                workingConfig.setAttribute( "com.ibm.debug.spd.plsql.launch.attrib.LAUNCHNAME", launchName ); //$NON-NLS-1$
            }
            
            // The attributes below are set on reused and new configurations alike, so each launch
            // overwrites what the previous launch for the same project and profile stored.
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName); //$NON-NLS-1$
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profileName); //$NON-NLS-1$
            // URL, user name, driver jar and class are written only when present, so a value
            // saved by an earlier launch stays in a reused configuration.
            if (url != null)
                workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", url); //$NON-NLS-1$
            
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USECURRENT", useCurrentID); //$NON-NLS-1$
            if (uidpwd[0] != null && uidpwd[0].length() > 0)
                workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USERNAME", uidpwd[0]); //$NON-NLS-1$
            // the password stays out of it (the launch connects through the profile); an earlier one is removed
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PASSWORD", (String) null); //$NON-NLS-1$
            
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA",  launchSchema); //$NON-NLS-1$
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", pkgName); //$NON-NLS-1$
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName); //$NON-NLS-1$
            // ARGCOUNT is the routine's parameter count. ARGLIST is set to null, which removes any
            // argument list kept from a previous launch.
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT",  argCount); //$NON-NLS-1$
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINETYPE", rtnType); //$NON-NLS-1$
            workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List<String>)null); //$NON-NLS-1$
            if (driverFile != null && driverFile.length() > 0)
                workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBJARFILE",  driverFile); //$NON-NLS-1$
            if (driverClass != null && driverClass.length() > 0)
                workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBCLASS",  driverClass); //$NON-NLS-1$
                    
            // doSave writes the working copy and returns the saved configuration, and that saved
            // configuration is what gets launched.
            launchConfig = workingConfig.doSave();
            
            DebugUITools.launch(launchConfig, ILaunchManager.DEBUG_MODE );            
        }
        catch (CoreException e)
        {
            // A failure in the lookup, save or launch is only logged; nothing is launched and this
            // method shows no dialog.
            SPDUtils.logError( e );
        }
        
    }  

}
