/*
 * Offers a debug action for a single selected PL/SQL procedure or function and starts a debug
 * launch for it. run resolves the routine and its connection profile and, only for an Oracle
 * database, hands off to debugOracle. debugOracle and debug each look up a saved launch
 * configuration by its launch-name attribute and reuse a working copy of it or create one. Each
 * then writes the routine, schema and connection attributes, saves the configuration, registers
 * the routine with the client session manager and launches it in debug mode. Because the launch
 * name depends only on the profile, all routines debugged over one profile share one configuration
 * per launch type, rewritten each time.
 */
package com.ibm.debug.spd.oracle.internal.actions;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.project.dev.plsql.oracle.nodes.PLSQLFunctionNode;
import com.ibm.datatools.project.dev.plsql.oracle.nodes.PLSQLProcedureNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.ui.actions.Actions;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.db.models.db2.DB2Function;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.oracle.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.oracle.internal.core.StoredProcedureDebugger;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.datatools.connectivity.IConnectionProfile;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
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

public class OracleRoutineDebugAction extends Actions {
	
public OracleRoutineDebugAction(String text) {
		super(text);
	}

	@Override
	public void runWithEvent(Event event) {
		super.runWithEvent(event);
	}

	/**
	 * Enables the action only for exactly one element: a procedure or function node when its
	 * routine is debuggable, or a bare Routine; anything else, including an empty selection whose
	 * first element is null, disables it.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		Object obj = selection.getFirstElement();
		if (selection.size() > 1 )
			return false;
		
		if (obj instanceof PLSQLProcedureNode ){
			Routine r = ((PLSQLProcedureNode)obj).getRoutine();
			return Utility.isDebuggable(r,null);
		}
		if (obj instanceof PLSQLFunctionNode){
			Routine r = ((PLSQLFunctionNode)obj).getRoutine();
			return Utility.isDebuggable(r,null);
		}
		if (obj instanceof Routine)
			return true;
		return false;
	}

	public void run() {
		
		// Only the first selected element is used.
		Iterator<SPNode> iterSel = getSelection().iterator();
		Object obj = null;
		if (iterSel.hasNext()) {
			obj = iterSel.next();
		}

		Routine routine = null;
		if (obj instanceof SPNode){
			SPNode item = (SPNode) obj;
			routine = item.getRoutine();
		}
		else if (obj instanceof PLSQLProcedureNode){
			routine = ((PLSQLProcedureNode)obj).getRoutine();
		}
		else if (obj instanceof PLSQLFunctionNode){
			routine = ((PLSQLFunctionNode)obj).getRoutine();
		}
		else {
			 // Any element that is not one of the three node types is cast to Routine.
			 routine = (Routine) obj;
		}
		
		// The profile comes from the routine's resolved connection when there is one, otherwise
		// from the project holding the routine.
		ConnectionInfo dbCon = DatabaseResolver.determineConnectionInfo(routine);
		IConnectionProfile profile = null;
		if (dbCon != null)
			profile = dbCon.getConnectionProfile();
		else{
			IProject project = ProjectHelper.getProject(routine); 
			profile = ProjectHelper.getConnectionProfile(project);
		}
		// Only databases reported as Oracle are debugged here, with an empty package name; for
		// others the action does nothing.
		DB2Version dbVersion = DB2Version.getSharedInstance(profile);
		if(dbVersion.isOracle())
			debugOracle(routine, "", profile);
	}
	
	/**
	 * Re-establishes the profile's connection, fills an Oracle-specific launch configuration from
	 * the profile and routine, saves it and launches it. If the connection cannot be
	 * re-established only an info entry is logged and nothing launches; a CoreException is logged
	 * as an error.
	 */
	public static void debugOracle(Routine routine, String packageName, IConnectionProfile profile) {
		
		IProject project = ProjectHelper.getProject(routine);
		boolean ok = ConnectionProfileUIUtility.reestablishConnection(profile,true,false);
		
		if (ok) {
			try {
				String url = ConnectionProfileUtility.getURL(profile);
				String driverClass = ConnectionProfileUtility.getDriverClass(profile);
				String driverFile = ConnectionProfileUtility.getDriverPath(profile);
				String[] uidpwd = ConnectionProfileUtility.getUidPwd(profile);
				boolean useCurrentID = ConnectionProfileUtility.useClientAuthentication(profile);
				
				ILaunchConfiguration launchConfig = null;
				ILaunchConfigurationType launchType = null;
				ILaunchConfigurationWorkingCopy workingConfig = null;
				
				String schema = "";
				String spName;
				// The schema falls back to the user id: a blank schema name gives the upper-cased
				// user id (user dev gives DEV), while any exception, such as a routine with no
				// schema, gives the user id unchanged.
				try {
					schema = routine.getSchema().getName().trim();
					if (schema.trim().length()==0){
						schema = uidpwd[0].toUpperCase();
					}
				} catch (Exception e) {
					schema = uidpwd[0];
				}

				spName = routine.getName().trim();
				
				EList parameters = routine.getParameters();
				int argCount = parameters.size();
				
				String projectName = ".RoutineDebugger";
				SPDUtils.logText("projectName: '" + projectName + "'");
				String profileName = profile.getName();
				// Example: profile Ora1 gives the launch name .RoutineDebugger.Ora1; the lookup
				// below ignores case, so a configuration named .routinedebugger.ORA1 would be
				// reused.
				String launchName = projectName + "." + profileName;

				ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
				launchType = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration");
				ILaunchConfiguration[] myLaunchConfigs;
				myLaunchConfigs = launchManager.getLaunchConfigurations(launchType);
				for (int i=0; i < myLaunchConfigs.length; i++)    {
					String tmpLaunchName = myLaunchConfigs[i].getAttribute( "com.ibm.debug.spd.launch.attrib.LAUNCHNAME", "");	
					if (launchName.equalsIgnoreCase(tmpLaunchName)) {
						launchConfig = myLaunchConfigs[i];
						break;
					}
				}
				
				// A working copy exists only when a configuration matched; otherwise a new one is
				// created and stamped with the launch name so the next lookup finds it.
				if (launchConfig != null) {
					workingConfig = launchConfig.getWorkingCopy();
				}
				// else create a new config
				if (workingConfig == null) {
					workingConfig = launchType.newInstance(null, launchName);
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME",launchName);	
				}
			
				// The external name written below as the local file name is replaced by the source
				// name later in this method.
				String persistenceFilename = routine.getExternalName();
				if  (project != null) {
					// Only do this if the sp is known to be part of a project
					workingConfig.setMappedResources(new IResource[]{project});
				}

				// Attributes written only under a condition (mapped project, URL, user name,
				// driver jar and class) keep their earlier values in a reused configuration when
				// the condition fails.
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profile.getName());

				if (url != null)
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", url);
				
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USECURRENT", useCurrentID);
				
				// The user name is written only when non-empty, so a reused config keeps any earlier
				// value. The password stays out of the saved config (the launch connects through the
				// profile) and one left in a reused config is removed.
				if (uidpwd[0] != null && uidpwd[0].length() > 0)
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USERNAME", uidpwd[0]);
				
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PASSWORD", (String)null);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName);
				// Writing null removes the attribute, so a reused configuration drops any earlier
				// argument list.
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List)null);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", persistenceFilename);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA",schema);
				// The count covers all declared parameters, not only inputs.
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", argCount);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
				
				String tempRtName = DB2ToolingUtils.getFileName(routine);
				
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.TEMPROUTINENAME", tempRtName );
				// The package name is always written, so a launch started from run stores an empty
				// package name even in a reused configuration.
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", packageName);
				if (driverFile != null && driverFile.length() > 0)
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBJARFILE", driverFile);
				if (driverClass != null && driverClass.length() > 0)
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBCLASS", driverClass);			
				
				// The source's name overwrites the local file name set from the external name; any
				// exception, such as a routine with no source, leaves it empty.
				try {
					String srcName = routine.getSource().getName();	
					workingConfig.setAttribute ("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", srcName);
				} catch (Exception e) {
					workingConfig.setAttribute ("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", "");
				}
				// The saved configuration returned here, not the working copy, is what gets
				// launched.
				launchConfig = workingConfig.doSave(); 
		
				// register the routine with the client session manager, then launch
				ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
				csmCtrl.addInitRoutine(routine);
				
				DebugUITools.launch(launchConfig, "debug");
				
			} catch (CoreException x) {
				StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, 0,x.getMessage(),x);
			}
		}
		else {
			StoredProcedureDebugger.getDefault().writeLog(IStatus.INFO, 0, "SP Debug Action: selection not a Stored Procedure " , null);
		}			
	} 
	
	
	
	/**
	 * Builds and launches a configuration of the general SPD launch type rather than the Oracle
	 * one, writing fewer attributes: no URL, credentials, driver or file names. The schema is
	 * converted as user input with double quotes before storing, and the routine type is 1 for a
	 * DB2Function and 0 otherwise. It reconnects only when the profile state is 0 and goes on to
	 * launch either way; the routine must have a schema, since its name is read without a null
	 * check.
	 */
	public static void debug(Routine routine, String packageName, IConnectionProfile profile) {
		
		String schema = routine.getSchema().getName();		
		String pkgName = packageName;
		String spName = routine.getName();		
		
		EList<Parameter> parmList = routine.getParameters();
		int argCount = parmList.size();
		
		int rtnType = 0;
		if (routine instanceof DB2Function)
			rtnType = 1;
		
		String projectName = ".RoutineDebugger";
		SPDUtils.logText("090202 - projectName: '" + projectName + "'");
		
		String profileName = profile.getName();
		SPDUtils.logText("090202 - profileName: '" + profileName + "'");

		// 0: not connected
		if (profile.getConnectionState() == 0) {
			ConnectionProfileUIUtility.reestablishConnection(profile,true,false);
		}
				
		try {
			ILaunchConfiguration launchConfig = null;
			ILaunchConfigurationType launchType = null;
			ILaunchConfigurationWorkingCopy workingConfig = null;
			
			String launchSchema = SQLIdentifier.convertUserInput(schema, '"');
			// Same naming as debugOracle, but looked up among configurations of the general SPD
			// type, so the two methods keep separate configurations for one profile.
			String launchName = projectName + "." + profileName;
			SPDUtils.logText("090207 - launchName: " + launchName);
			
			ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
			launchType = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration");
			ILaunchConfiguration[] myLaunchConfigs;
			myLaunchConfigs = launchManager.getLaunchConfigurations(launchType);
			for (int i=0; i < myLaunchConfigs.length; i++)    
			{
				String tmpLaunchName = myLaunchConfigs[i].getAttribute( "com.ibm.debug.spd.launch.attrib.LAUNCHNAME", "");	
				if (launchName.equalsIgnoreCase(tmpLaunchName))
				{
					launchConfig = myLaunchConfigs[i];
					break;
				}
			}
			
			if (launchConfig != null)
			{
				workingConfig = launchConfig.getWorkingCopy();
			}
			
			// else create a new config
			if (workingConfig == null)
			{
				workingConfig = launchType.newInstance(null, launchName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME",launchName);	
			}
			
			// Attributes not written here keep whatever a reused configuration already holds.
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);				
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profileName);				
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA",launchSchema);
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", pkgName);
			
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName);		
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", argCount);
			workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINETYPE", rtnType);
			
			launchConfig = workingConfig.doSave(); 

			// register the routine with the client session manager, then launch
			ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
			csmCtrl.addInitRoutine(routine);
					
			DebugUITools.launch(launchConfig, "debug");
	
		} catch (CoreException e) {
			SPDUtils.logError(e);
		}
	
	}
	
}
