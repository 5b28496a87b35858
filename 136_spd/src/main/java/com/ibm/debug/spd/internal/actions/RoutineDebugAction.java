/*
 * Starts a debug session for a database routine chosen in the workbench. updateSelection decides
 * whether the action is enabled. run hands the first selected element to runRoutine, which finds
 * the routine (wrapping an explorer DB2Trigger as a routine) and its connection profile. It then
 * rejects inline UDFs, checks the debug role, may compile the routine for debug after asking the
 * user, and loads valid breakpoint lines. Finally it dispatches to debugOracle, debugSybase,
 * debugTrigger or debug. Each launch path finds or creates a launch configuration, fills in
 * connection and routine attributes, registers the routine with the shared
 * ClientSessionManagerController and launches in "debug" mode.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.common.ui.util.ConnectionProfileUIUtility;
import com.ibm.datatools.common.util.ConnectionProfileUtility;
import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.common.util.SQLIdentifier;
import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.core.internal.ui.util.SQLObjectUtilities;
import com.ibm.datatools.project.dev.routines.inodes.IRoutineNode;
import com.ibm.datatools.project.dev.routines.nodes.SPNode;
import com.ibm.datatools.project.dev.routines.nodes.UDFNode;
import com.ibm.datatools.project.dev.routines.util.DatabaseResolver;
import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.datatools.routines.core.ui.RoutinesCoreUIMessages;
import com.ibm.datatools.routines.core.ui.actions.Actions;
import com.ibm.datatools.routines.core.util.Utility;
import com.ibm.datatools.routines.dbservices.util.APIUtil;
import com.ibm.db.models.db2.DB2ExtendedOptions;
import com.ibm.db.models.db2.DB2Function;
import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Procedure;
import com.ibm.db.models.db2.DB2Routine;
import com.ibm.db.models.db2.impl.DB2UserDefinedFunctionImpl;
import com.ibm.db.models.db2.luw.LUWModuleObject;
import com.ibm.debug.spd.common.syn.SPDSynBreakpointsManager;
import com.ibm.debug.spd.internal.core.ClientSessionManagerController;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.RoutineRunner;
import com.ibm.debug.spd.internal.core.SPDMessages;
import com.ibm.debug.spd.internal.core.SPDDebugTarget;
import com.ibm.debug.spd.internal.core.SPDThread;
import com.ibm.debug.spd.internal.core.SPDUtils;
import com.ibm.debug.spd.internal.core.StoredProcedureDebugger;

import java.util.ArrayList;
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
import org.eclipse.datatools.modelbase.sql.routines.SQLRoutinesFactory;
import org.eclipse.datatools.modelbase.sql.schema.Database;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAnnotation;
import com.ibm.datatools.routines.core.ui.dialogs.run.Runner;
import com.ibm.db.models.db2.DB2Trigger;
import com.ibm.debug.spd.trigger.service.internal.SqlTriggerUNOBuilder;
import com.ibm.debug.spd.trigger.service.internal.TriggerCall;
import com.ibm.debug.spd.trigger.util.LUWCatalogTriggerToRoutineWrapper;
import java.sql.Connection;
import java.sql.Statement;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

public class RoutineDebugAction extends Actions {

	/**
	 * Set only by the two-argument constructor and null otherwise. runRoutine passes it to its
	 * first reestablishConnection call, then uses a local shell from the active workbench window
	 * for dialogs and for the second reconnection.
	 */
	protected Shell shell;
	
	/**
	 * CTOR.
	 */
	public RoutineDebugAction() {
		// Uses the DEBUG_MENU label and leaves shell null.
		super(SPDMessages.DEBUG_MENU);
	}

	public RoutineDebugAction(String label, Shell shell){
		super(label);
		this.shell = shell;

	}

	public RoutineDebugAction(String label) {
		super(label);
	}

	/**
	 *  Action invoked by UI interaction.
	 */
	public void runWithEvent(Event event) {
		super.runWithEvent(event);
	}

	/**
	 * Controls when the action is enabled.
	 */
	public boolean updateSelection(IStructuredSelection selection) {
		// The first element is read before the size check, but any selection with more than one
		// element disables the action whatever its type.
		Object obj = selection.getFirstElement();
		if (obj instanceof DB2Trigger) // a trigger of the explorer is debugged as the routine that wraps it
			obj = new LUWCatalogTriggerToRoutineWrapper((DB2Trigger) obj);
		if (selection.size() > 1) {
			return false;
		}

		if (obj instanceof IRoutineNode) {
			Routine routine = ((IRoutineNode)obj).getRoutine();
			Boolean isdebuggable = false;
			// Only the first extended-options entry is consulted, so a null or empty list leaves
			// isdebuggable false and the action disabled.
			EList extOptList = ((DB2Routine)routine).getExtendedOptions();
			if (extOptList != null && extOptList.size() > 0) {
				DB2ExtendedOptions extOpts = (DB2ExtendedOptions)extOptList.get(0);
				isdebuggable = extOpts.isBuilt() && extOpts.isForDebug();
				if (!isdebuggable && extOpts.isBuilt()) {
					if (routine != null) {
						IConnectionProfile profile = ProjectHelper.getConnectionProfile(ProjectHelper.getProject(routine));
						if (profile != null) {
							DB2Version version = DB2Version.getSharedInstance(profile);
							// The language is trimmed and compared ignoring case, so a stored
							// value of "Sql " still matches "SQL".
							String language = routine.getLanguage().trim();
							if (version.isUNO() && version.isAtLeast(10, 1, 2) && (language.equalsIgnoreCase("SQL") || language.equalsIgnoreCase("PL/SQL"))) {
								isdebuggable = true;
							}
						}
					}
				}
			}
			
			// For routine nodes, the action is enabled only when the first extended-options entry
			// reports the routine as built for debug, or as a built SQL or PL/SQL routine on UNO
			// 10.1.2 or later, which runRoutine compiles for debug first.
			return isdebuggable;
		}
		else if (obj instanceof Routine) {
			// A Routine that is not an IRoutineNode is enabled whenever its database definition is
			// DB2, with no check of build or debug options; a routine without a database is
			// disabled.
			Database db= SQLObjectUtilities.getDatabase((Routine)obj);
			if (db != null) {
				if (DB2Version.isDB2(DataToolsPlugin.getDefault().getDatabaseDefinitionRegistry().getDefinition(db))) {
					return true;
				} 
				else {
					return false;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Action invoked by UI interaction.
	 */
	public void run() {
	    // Only the first selected element is used; the iterator's element type is nominal, because
	    // the element is handled as a plain Object.
	    Iterator<SPNode> iterSel = getSelection().iterator();
		Object obj = null;
		if (iterSel.hasNext()) {
			  obj = (Object)iterSel.next();
		}
		if (obj instanceof SPNode) {
			Routine routine = ((SPNode)obj).getRoutine();
		} else if (obj instanceof UDFNode) {
			Routine routine = ((UDFNode)obj).getRoutine();
		} else if (obj instanceof Routine) { // a trigger is wrapped as a routine in runRoutine
			Routine routine = (Routine)obj;
		}

		// runRoutine does all of the work, so subclasses and other callers can start a debug
		// session for an object without going through the selection.
		runRoutine(obj);

	}
	
	/**
	 * The steps run in a fixed order: resolve the connection, reject inline UDFs, check the debug
	 * role, offer a compile for debug, reconnect, load breakpoint lines, then dispatch. Each check
	 * can end the action before anything is launched.
	 */
	protected void runRoutine(Object obj){
		Routine routine = null;
		if (obj instanceof DB2Trigger) // a trigger of the explorer is debugged as the routine that wraps it
			obj = new LUWCatalogTriggerToRoutineWrapper((DB2Trigger) obj);

		if (obj instanceof SPNode) {
			routine = ((SPNode)obj).getRoutine();
		} else if (obj instanceof UDFNode) {
			routine = ((UDFNode)obj).getRoutine();
		} else {
			// Anything that is not a node, including the trigger wrapper built just above, is cast
			// straight to Routine.
			routine = (Routine)obj;
		}
		IConnectionProfile profile = null;
		IProject project = ProjectHelper.getProject(routine);
		ConnectionInfo dbCon = null;
		// A routine in a project takes its profile from the project and reconnects before the
		// connection info is read. Otherwise the connection info is resolved from the routine
		// itself, and the profile stays null when none is found.
		if (project != null) {
			profile =  ProjectHelper.getConnectionProfile(project);
			ConnectionProfileUIUtility.reestablishConnection(profile,true, false, shell);
			dbCon = ProjectHelper.getConnectionInfo(project);
		} else {
			dbCon = DatabaseResolver.determineConnectionInfo(routine);
			if (dbCon != null) {
				profile = dbCon.getConnectionProfile();
			}
		}
		// This local shell hides the field for the rest of the method, so the compile prompt, the
		// second reconnection and the trigger dialog all use the active workbench window.
		Shell shell = StoredProcedureDebugger.getActiveWorkbenchWindow().getShell();
		
		String language = routine.getLanguage();
		DB2Version version  = DB2Version.getSharedInstance(profile);	
		// On UNO servers an inline user-defined function is reported as not debuggable, and the
		// method stops before any compile or launch.
		if (version != null
				&&version.isUNO() 
				&& routine instanceof DB2UserDefinedFunctionImpl
				&& APIUtil.isInlineUDF(routine.getSpecificName(), (DB2UserDefinedFunctionImpl)routine, dbCon)) {
			StoredProcedureDebugger.reportError(SPDMessages.ErrorDialog_inlineUDFNotDebugged);
			return;
		}
		// For SQL and PL/SQL routines, when APIUtil.isDB2FP2 holds for the version, the debug role
		// is checked with a message and title bound to the routine name. A false result ends the
		// action.
		if ((language.equalsIgnoreCase("SQL") || language.equalsIgnoreCase("PL/SQL")) && APIUtil.isDB2FP2(version))
		{
			String msg = NLS.bind(RoutinesCoreUIMessages.DEBUG_ROLE_NOT_GRANTED, routine.getName());
			String title = NLS.bind(RoutinesCoreUIMessages.DEBUG_ROLE_CHECK_TITLE, routine.getName());
			boolean isDebugEnabled = APIUtil.checkDebugRole(routine, dbCon, msg, title);
			if (!isDebugEnabled) {
				return;
			}
		}
		// On UNO 10.1.2 or later, an SQL or PL/SQL routine whose first extended-options entry is
		// not marked for debug is offered a compile for debug, the case updateSelection enables.
		if ((language.equalsIgnoreCase("SQL") || language.equalsIgnoreCase("PL/SQL"))&&version != null
				&& version.isUNO() && version.isAtLeast(10, 1, 2)){
			EList extOptList = ((DB2Routine)routine).getExtendedOptions();
			if (extOptList != null && extOptList.size() > 0) {
				DB2ExtendedOptions extOpts = (DB2ExtendedOptions)extOptList.get(0);
				if (!extOpts.isForDebug()) {
					MessageDialog  resDeleteDialog = new MessageDialog( shell, 
							SPDMessages.Auto_cimpile_dialog_title, null, 
							SPDMessages.Auto_cimpile_dialog_content,   
							MessageDialog.QUESTION, new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
					// open returns the index of the pressed button: 0 for Yes, which is also the
					// default, 1 for No, and -1 when the dialog is closed without a button. Only 0
					// goes on to compile.
					int rtn = resDeleteDialog.open();
					if (rtn == 1) {
						return;
					} else if (rtn == -1) {
						//do nothing for 'Esc'
						return;
					}
					
					// If compiling fails, no session is started.
					if(!compileForDebug(routine, dbCon)){
						return;
					}
				}
			}
			
		}
		
		// Reconnecting is attempted again before launching. A false result ends the action with no
		// message, and the version is read again after the reconnection.
		if (ConnectionProfileUIUtility.reestablishConnection(profile,true, false, shell)) {
			DB2Version dbVersion  = DB2Version.getSharedInstance(profile);

			// Valid breakpoint lines are loaded and breakpoints synchronized before the launch, so
			// the session starts with the breakpoints it can stop at.
			if (dbVersion.isUNO() && dbVersion.isAtLeast(10, 1, 2)) {
				getValidBreakpointLineInfo(routine, profile, dbCon);
			}
		
			// The server type is checked before the trigger case, so a trigger wrapper on a server
			// that reports isOracle or isSybase goes down that path. The package name is always
			// empty from here.
			if (dbVersion.isOracle()) {
				debugOracle(routine, "", profile);
			} else if (dbVersion.isSybase()) {
				debugSybase(routine, "", profile);
			} else if (routine instanceof LUWCatalogTriggerToRoutineWrapper) {
				debugTrigger((LUWCatalogTriggerToRoutineWrapper) routine, profile, shell);
			} else {
				debug(routine, "", profile);
			}

		}
		
	}

	/**
	 * Loads the valid breakpoint lines of the routine and synchronizes its breakpoints.
	 */
	private void getValidBreakpointLineInfo(Routine routine, IConnectionProfile profile, ConnectionInfo dbCon) {

		// Two type strings are used: the module-less one feeds the routine key, and the PFT form
		// is passed to the valid-lines query.
		String noModuleType = SPDUtils.getRoutineType(routine);
		String type  = SPDUtils.getRoutineTypePFT(routine);
		String validLines = "";
		try {
			String key = SPDUtils.generateIdentityForRoutine(routine, dbCon, noModuleType);
			// The module annotation is added to the routine before the valid-lines query receives
			// it.
			setModuleAnnotation(routine);
			validLines = APIUtil.getValidBreakpointLinesStrForRoutine(routine, dbCon, type, null);

			// A limit of 0 drops trailing empty strings, and the loop drops empty inner ones. For
			// example, "3,5,,9," splits to "3","5","","9" and keeps 3, 5 and 9.
			String[] lines = validLines.split(",", 0);
			List<String> newList = new ArrayList<String>();
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null && lines[i].length() > 0 ) {
					newList.add(lines[i]);
				}
			}
			SPDSynBreakpointsManager fManager = SPDSynBreakpointsManager.getInstance();
			// The valid lines are stored under the key even when no workspace resource is found.
			// The resource mapping, version mapping, breakpoint synchronization and editor refresh
			// happen only for a resource.
			fManager.setValidLines(key, newList);
			IResource res = SPDUtils.getIResourceFromRoutine(routine);
			DB2Version ver = DB2Version.getSharedInstance(dbCon);
			if (res != null) {
				fManager.putResourceRoutinekeyMapping(res, key);
				fManager.putRoutineKeyDB2VersionMapping(key, ver);
				fManager.synchronizeBreakpointList(key, res, 1);
				SPDUtils.refreshEditorForValidAnnotation(true, res, routine, "","");
			}
		} catch (Exception e) {
			// Any failure is only logged. runRoutine goes on to launch the debug session without
			// the valid-line information.
			SPDUtils.logError(e);
		} 
	}
	
	/**
	 * Only module objects are changed: a "moduleOptions" annotation with a "modulename" detail is
	 * added. Any Throwable, such as a module lookup that fails, is swallowed and the annotation
	 * may be missing.
	 */
	private void setModuleAnnotation(Routine sp){
		if (sp instanceof LUWModuleObject) {
			try {
				String moduleName = ((LUWModuleObject)sp).getModule().getName();
				EAnnotation moduleAnnotation = sp.addEAnnotation("moduleOptions");
				sp.addEAnnotationDetail(moduleAnnotation, "modulename", moduleName);
				
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Builds the same launch configuration as debug, but a routine that is not a DB2Procedure is
	 * registered as a DB2Procedure copy, and no runner is set.
	 */
	public static void debugSybase(Routine routine, String packageName, IConnectionProfile profile) {
				
		/* debug Sybase */
			String schema = "";
			if (routine.getSchema() != null) {
				schema = routine.getSchema().getName();
			}
			String pkgName = packageName;
			String spName = routine.getName();
			EList<Parameter> parmList = routine.getParameters();
			
			int argCount = parmList.size();
			
			// The routine type is 0 for a procedure and 1 when the routine is a DB2Function.
			int rtnType = 0;
			if (routine instanceof DB2Function) {
				rtnType = 1;
			}
			
			String projectName = ".RoutineDebugger";
				
			String profileName = profile.getName();
			SPDUtils.logText("RoutineDebugAction - profileName: '" + profileName + "'");
			try
			{
				ILaunchConfiguration launchConfig = null;
				ILaunchConfigurationType launchType   = null;
				ILaunchConfigurationWorkingCopy workingConfig = null;
				
				String url = ConnectionProfileUtility.getURL(profile);
				// The schema is empty when the routine has none, and it is stored after
				// convertUserInput with a double-quote delimiter.
				String launchSchema = SQLIdentifier.convertUserInput(schema, '"');
				String launchName = "IBM.Routine.Debugger";
				SPDUtils.logText("RoutineDebugAction - launchName: " + launchName);

				ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
				launchType = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration");	
				// One configuration with the fixed launch name is shared: it is matched by its
				// LAUNCHNAME attribute ignoring case, and its attributes are overwritten on each
				// launch.
				ILaunchConfiguration myLaunchConfigs[] = launchManager.getLaunchConfigurations(launchType);
				for (int i = 0; i < myLaunchConfigs.length; i++)
				{			
					String tmpLaunchName = myLaunchConfigs[i].getAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME", "");
					if (launchName.equalsIgnoreCase(tmpLaunchName))
					{
						launchConfig = myLaunchConfigs[i];
						break;
					}
				}
				
				if ( launchConfig != null ) 
				{
					workingConfig = launchConfig.getWorkingCopy();
				}
				
				if ( workingConfig == null )
				{
					// A null container keeps the new configuration in workspace metadata rather
					// than in a project.
					workingConfig = launchType.newInstance ( null, launchName ) ;	
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME", launchName);
				}
				
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profileName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", url);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", launchSchema);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", pkgName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", argCount);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINETYPE", rtnType);
				
				// doSave returns the saved configuration, and that is what gets launched.
				launchConfig = workingConfig.doSave();
				ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
				
				// The copy receives new Parameter objects with name, mode, data type and contained
				// and referenced types, plus the routine's name, schema, language, specific name
				// and source. No other features are copied.
				if (!(routine instanceof DB2Procedure)){
					// Build a DB2Procedure copy of the routine to hand to the client session manager.
					DB2Procedure procedure = DB2ModelFactory.eINSTANCE.createDB2Procedure();
					procedure.setParameterStyle(routine.getParameterStyle());
					EList <Parameter> parmListNew = procedure.getParameters();
					
					for ( Parameter parameter : parmList){
						   Parameter para = SQLRoutinesFactory.eINSTANCE.createParameter();
						   para.setName(parameter.getName());
						   para.setMode(parameter.getMode());
						   para.setDataType(parameter.getDataType());
						   para.setRoutine(procedure);
						   para.setContainedType(parameter.getContainedType());
						   para.setReferencedType(parameter.getReferencedType());
						   parmListNew.add(para);
					}
					procedure.setName(routine.getName());
					procedure.setSchema(routine.getSchema());
					procedure.setLanguage(routine.getLanguage());
					procedure.setSpecificName(routine.getSpecificName());
					procedure.setSource(routine.getSource());
					csmCtrl.addInitRoutine(procedure);
				}
				else{
					csmCtrl.addInitRoutine(routine);
				}
				
				// The configuration and the registered routine are handed to the Eclipse debug UI
				// to launch in debug mode.
				DebugUITools.launch(launchConfig, "debug");
			}
			catch (CoreException e)
			{
				SPDUtils.logError(e);	
			}
	}


	/**
	 * Uses its own launch configuration type and LAUNCHNAME key, with one configuration per
	 * profile: a profile named "dev" gives ".RoutineDebugger.dev". If reconnection fails, only an
	 * error is logged.
	 */
	public static void debugOracle(Routine routine, String packageName, IConnectionProfile profile ) {

		IProject project = ProjectHelper.getProject(routine);
		boolean ok = ConnectionProfileUIUtility.reestablishConnection(profile,true, false );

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

				/************************************************************
				 * SCHEMA
				 ************************************************************/
				try {
					// A blank schema falls back to the user id in upper case, so user app1 gives
					// APP1. If reading the schema throws, for instance when there is none, the
					// user id is used as it is.
					schema = routine.getSchema().getName().trim();;

					if (schema.trim().length() == 0) {
						schema = uidpwd[0].toUpperCase();
					}
				} catch (Exception e) {
					SPDUtils.logError(e);
					schema = uidpwd[0];
				}

				String spName = routine.getName().trim();
				EList parameters = routine.getParameters();

				int argCount = parameters.size();
				/************************************************************
				 * PROJECT NAME
				 ************************************************************/

				String projectName = ".RoutineDebugger";

				SPDUtils.logText("projectName: '" + projectName + "'");

				String profileName = profile.getName();
				String launchName = projectName + "." + profileName;

				ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
				launchType = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.oracle.SPDLaunchConfiguration");

				ILaunchConfiguration myLaunchConfigs[] = launchManager.getLaunchConfigurations(launchType);


				for (int i = 0; i < myLaunchConfigs.length; i++) {
					String tmpLaunchName = myLaunchConfigs[i].getAttribute("com.ibm.debug.spd.plsql.launch.attrib.LAUNCHNAME", "");
					if (launchName.equalsIgnoreCase(tmpLaunchName)) {
						launchConfig = myLaunchConfigs[i];
						break;
					}
				}

				if ( launchConfig != null )
				{				
					workingConfig = launchConfig.getWorkingCopy();					
				}

				if (workingConfig == null) {
					workingConfig = launchType.newInstance(null, launchName);
					workingConfig.setAttribute("com.ibm.debug.spd.plsql.launch.attrib.LAUNCHNAME", launchName);
				}

				// This external name is replaced below by the source name, or by an empty string
				// when that lookup throws.
				String persistenceFilename = routine.getExternalName();

				/************************************************************
				 * PROJECT 
				 ************************************************************/
				if (project != null) {
					// Mapped resources are set only when the routine belongs to a project.
					workingConfig.setMappedResources(new IResource[]{project});
				}
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profile.getName());

				/************************************************************
				 * URL 
				 ************************************************************/
				if (url != null) {
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", url );
				}

				/************************************************************
				 * USERID/PASSWORD 
				 ************************************************************/
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USECURRENT", useCurrentID);				

				// An empty user name is not written, so a reused configuration keeps the
				// previously stored one. The password stays out of the saved configuration (the
				// launch connects through the profile) and one left in a reused configuration is removed.
				if (uidpwd[0] != null && uidpwd[0].length() > 0) {
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.USERNAME", uidpwd[0]);
				}

				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PASSWORD", (String) null);

				/************************************************************
				 * ROUTINENAME, ARGLIST
				 ************************************************************/
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName);

				// Setting null removes any argument list kept in a reused configuration; ARGCOUNT
				// carries the number of parameters.
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGLIST", (List) null);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", persistenceFilename);

				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", schema);

				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", argCount);

				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
				// TEMPROUTINENAME comes from DB2ToolingUtils.getFileName for the routine.
				String tempRtName = DB2ToolingUtils.getFileName(routine);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.TEMPROUTINENAME", tempRtName );

				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", packageName);

				// The driver jar and class are written only when non-empty, so a reused
				// configuration keeps values stored earlier when they are blank.
				if (driverFile != null && driverFile.length() > 0) {
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBJARFILE", driverFile);
				}

				if (driverClass != null && driverClass.length() > 0) {
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBCLASS", driverClass);
				}

				try
				{
					String srcName = routine.getSource().getName();
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", srcName);
				}
				catch(Exception e)
				{
					SPDUtils.logError(e);			
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LOCALFILENAME", "");
				}

				launchConfig = workingConfig.doSave();				

					// This path registers the routine but sets no runner.
					ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
					csmCtrl.addInitRoutine(routine);
					DebugUITools.launch(launchConfig, "debug");

			} catch (CoreException e) {
				SPDUtils.logError(e);
				StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
			}
			
		} 
		else {
			// Reached only when reconnection failed.
			StoredProcedureDebugger.getDefault().writeLog(IStatus.ERROR, 0, "SP Debug Action: selection not a Stored Procedure ", null);
		}
	}
	
	/**
	 * Compiles the routine for debugging; a trigger is deployed again through the trigger builder.
	 */
	private static boolean compileForDebug(Routine routine, ConnectionInfo dbCon) {
		// A routine that is not a trigger wrapper is compiled by APIUtil.compileRoutine. A trigger
		// is rebuilt with the drop flag set, and its success is read from isBuilt. Any exception
		// is logged and gives false, which stops runRoutine.
		if (!(routine instanceof LUWCatalogTriggerToRoutineWrapper))
			return APIUtil.compileRoutine(routine, dbCon);
		try {
			SqlTriggerUNOBuilder builder = new SqlTriggerUNOBuilder(dbCon, routine);
			builder.setDropFlag(true);
			builder.run();
			return builder.isBuilt();
		} catch (Exception e) {
			SPDUtils.logError(e);
			return false;
		}
	}

	/**
	 * Debugs a trigger: the statement that fires it, which the user gives, runs through a trigger
	 * call (its SQL is not checked as a CALL) on the connection that carries the debug settings.
	 */
	private static void debugTrigger(final LUWCatalogTriggerToRoutineWrapper trigger, IConnectionProfile profile, Shell shell) {
		// The dialog is filled with the wrapper's current invoke SQL and has no validator.
		// Cancelling or entering only blanks ends the action.
		InputDialog dialog = new InputDialog(shell, SPDMessages.TriggerDebug_title,
				NLS.bind(SPDMessages.TriggerDebug_statement, trigger.getName()), trigger.getInvokeSQL(), null);
		if (dialog.open() != Window.OK || dialog.getValue().trim().length() == 0)
			return;
		// The trimmed statement is stored back on the wrapper, so the runner reads it and the
		// dialog shows it next time.
		trigger.setInvokeSQL(dialog.getValue().trim());
		// The runner is installed through debug, and the session calls it with the debuggee
		// connection.
		debug(trigger, "", profile, new RoutineRunner() { //$NON-NLS-1$
			public void run(ConnectionInfo conInfo, final Connection debuggeeRunner) {
				// The statement runs on a separate thread via Runner.runInThread, and
				// try-with-resources closes it.
				Runner.runInThread(new Runnable() {
					public void run() {
						try {
							TriggerCall call = new TriggerCall();
							call.setCommand(trigger.getInvokeSQL());
							try (Statement statement = debuggeeRunner.createStatement()) {
								statement.execute(call.getStatement().getCommand());
							}
						} catch (Exception e) {
							SPDUtils.logError(e);
							StoredProcedureDebugger.reportError(e.getMessage());
						}
						// the statement has returned: the debug threads on its connection end, as after a routine's run
						for (ILaunch launch : DebugPlugin.getDefault().getLaunchManager().getLaunches()) {
							for (IDebugTarget target : launch.getDebugTargets()) {
								if (target instanceof SPDDebugTarget && ((SPDDebugTarget) target).getDebuggeeRunner() == debuggeeRunner) {
									for (IThread thread : ((SPDDebugTarget) target).getThreads())
										((SPDThread) thread).doCleanup();
								}
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Passes a null runner; debug hands it to setRoutineRunnre on every launch.
	 */
	public static void debug(Routine routine, String packageName, IConnectionProfile profile) {
		debug(routine, packageName, profile, null);
	}

	/**
	 * Shares the launch name and attributes of debugSybase. The routine is registered as it is,
	 * and the runner is set on the shared controller before the launch call.
	 */
	public static void debug(Routine routine, String packageName, IConnectionProfile profile, RoutineRunner runner) {				
		/* debug DB2 */
			String schema = "";
			if (routine.getSchema() != null) {
				schema = routine.getSchema().getName();
			}
			String pkgName = packageName;
			String spName = routine.getName();
			EList<Parameter> parmList = routine.getParameters();
			int argCount = parmList.size();
			
			int rtnType = 0;
			if (routine instanceof DB2Function) {
				rtnType = 1;
			}
			
			String projectName = ".RoutineDebugger";
				
			String profileName = profile.getName();
			SPDUtils.logText("RoutineDebugAction - profileName: '" + profileName + "'");
			try
			{
				ILaunchConfiguration launchConfig = null;
				ILaunchConfigurationType launchType   = null;
				ILaunchConfigurationWorkingCopy workingConfig = null;
				
				String url = ConnectionProfileUtility.getURL(profile);
				// The schema is stored as debugSybase stores it.
				String launchSchema = SQLIdentifier.convertUserInput(schema, '"');
				String launchName = "IBM.Routine.Debugger";
				SPDUtils.logText("RoutineDebugAction - launchName: " + launchName);

				ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
				launchType   = launchManager.getLaunchConfigurationType("com.ibm.debug.spd.SPDLaunchConfiguration");	
				ILaunchConfiguration myLaunchConfigs[] = launchManager.getLaunchConfigurations(launchType);
				for (int i = 0; i < myLaunchConfigs.length; i++)
				{			
					String tmpLaunchName = myLaunchConfigs[i].getAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME", "");
					if (launchName.equalsIgnoreCase(tmpLaunchName))
					{
						launchConfig = myLaunchConfigs[i];
						break;
					}
				}
				
				if ( launchConfig != null ) 
				{				
					workingConfig = launchConfig.getWorkingCopy();	
				}
				
				if ( workingConfig == null )
				{
					workingConfig = launchType.newInstance ( null, launchName ) ;	
					workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.LAUNCHNAME", launchName);
				}
				
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PROJECT", projectName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.CONINFO", profileName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.DBURL", url);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.SCHEMA", launchSchema);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.PACKAGENAME", pkgName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINENAME", spName);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ARGCOUNT", argCount);
				workingConfig.setAttribute("com.ibm.debug.spd.launch.attrib.ROUTINETYPE", rtnType);
				
				launchConfig = workingConfig.doSave();			
				ClientSessionManagerController csmCtrl = ClientSessionManagerController.getInstance();
				// The routine and the runner are both set on the controller before
				// DebugUITools.launch is called.
				csmCtrl.addInitRoutine(routine);

				csmCtrl.setRoutineRunnre(runner);
				
				DebugUITools.launch(launchConfig, "debug");			
			}
			catch (CoreException e)
			{
				SPDUtils.logError(e);	
			}
	}

	/**
	 * A static check driven by language and server version. A routine with no resolvable profile
	 * is never debuggable. Languages are compared ignoring case but, unlike updateSelection,
	 * without trimming, so an unlisted language returns false.
	 */
	public static boolean isDebuggable(Routine routine) {

		ConnectionInfo conInfo = DatabaseResolver.determineConnectionInfo(routine);
		IConnectionProfile profile = conInfo != null ? conInfo.getConnectionProfile() : null;
		if (profile == null) {
			return false;
		}
		DB2Version version  = DB2Version.getSharedInstance(profile);	

		String language = routine.getLanguage();

		if (language.equalsIgnoreCase("SQL")) {

			// SQL needs UNO 9 or later, DB400 5.4 or later, DB390 9 or later, or a V8 server with
			// unified debugger support. Then any extended-options entry is enough, and its debug
			// flag is not read.
			if ((version.isUNO() && version.isAtLeast(9)) 
					|| (version.isDB400() && version.isAtLeast(5, 4))
					|| (version.isDB390() && version.isAtLeast(9))
					|| (conInfo != null && Utility.isV8WithUnifiedDebuggerSupport(conInfo))) {

				EList extOptList = ((DB2Routine)routine).getExtendedOptions();

				if (extOptList != null && extOptList.size() > 0) {
					DB2ExtendedOptions options = (DB2ExtendedOptions)extOptList.get(0);
					return true;
				}

			}
		} else if (language.equalsIgnoreCase("Java")) {

			EList extOptList = ((DB2Routine)routine).getExtendedOptions();
			// Java on Derby needs only an extended-options entry. Elsewhere it also needs the UNO,
			// DB400 or DB390 version floors used for SQL.
			if (version.isDerby()) {
				if (extOptList != null && extOptList.size() > 0) {
					DB2ExtendedOptions options = (DB2ExtendedOptions)extOptList.get(0);
					return true;
				}
			} else {
				if (((version.isUNO() && version.isAtLeast(9)) 
						|| (version.isDB400() && version.isAtLeast(5, 4))
						|| (version.isDB390() && version.isAtLeast(9))) 
						&& (extOptList != null && extOptList.size() > 0)) {
					
					DB2ExtendedOptions options = (DB2ExtendedOptions)extOptList.get(0);
					return true;	
					
				}
			}

		} else if (language.equalsIgnoreCase("PL/SQL")) {

			// PL/SQL needs UNO 9.7.0 or later, or isOracle at 10 or later, and a first entry
			// marked for debug on a routine with a schema. A routine without any entry falls
			// through to false.
			if ((version.isUNO() && version.isAtLeast(9, 7, 0)) || (version.isOracle() && version.isAtLeast(10))) {
				EList extOptList = ((DB2Routine)routine).getExtendedOptions();
				if (extOptList != null && extOptList.size() > 0) {
					DB2ExtendedOptions extOpts = (DB2ExtendedOptions)extOptList.get(0);
					if (extOpts.isForDebug() && routine.getSchema() != null) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		else if (language.equalsIgnoreCase("SPL")){
			// SPL needs isIDS at 11.7 or later, and the result is the first entry's debug flag.
			if (version.isIDS() && version.isAtLeast(11, 7)){
				EList extOptList = ((DB2Routine)routine).getExtendedOptions();
				if (extOptList != null && extOptList.size() > 0) {
					DB2ExtendedOptions extOpts = (DB2ExtendedOptions)extOptList.get(0);
					return extOpts.isForDebug();
				}
			}
			
		}
		return false;
	}
}
