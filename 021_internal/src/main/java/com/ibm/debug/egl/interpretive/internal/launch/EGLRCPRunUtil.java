/*
 * Runs an EGL file as a rich client program through a PDE runtime workbench launch configuration.
 * It looks for public configurations of that type whose GUIRCP attribute names the file's project
 * and qualified name. One match is used directly, several are offered to the user, and none leads
 * to a new saved configuration. The target plug-in list for a new configuration depends on the
 * host OS and architecture and on the project's BIRT feature flag. Launch failures are shown to
 * the user in an error dialog.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.edt.core.ide.utils.ResourceValueStoreUtility;
import com.ibm.etools.egl.internal.EGLBasePlugin;
import com.ibm.etools.egl.internal.ui.util.RCPPluginUtil;
import com.ibm.etools.egl.model.core.IEGLFile;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class EGLRCPRunUtil{	
	/**
	 * Comma-separated plug-in ids with no trailing comma, so every entry appended in
	 * createConfiguration starts with its own comma.
	 */
	private static final String baseTargetPlugins				    =   // required for run-time
			"com.ibm.etools.egl.rcp.consoleui.player," + 
			"com.ibm.etools.egl.java.runtime," + 
			"com.ibm.etools.egl.resources," +
			"com.ibm.icu," +
            "javax.xml," +
            "org.apache.xml.resolver," +
            "org.apache.xml.serializer," +
            "org.eclipse.core.databinding," +
            "org.eclipse.core.databinding.observable," +
            "org.eclipse.core.databinding.property," +
            "org.eclipse.jface.databinding," +
            "org.apache.xerces," +
            "org.eclipse.ant.core," +
            "org.eclipse.core.commands," +
            "org.eclipse.core.contenttype," +
            "org.eclipse.core.expressions," +
            "org.eclipse.core.filesystem," +
            "org.eclipse.core.jobs," +
            "org.eclipse.core.resources," +
            "org.eclipse.core.resources.compatibility," +
            "org.eclipse.core.runtime," +
            "org.eclipse.core.runtime.compatibility," +
            "org.eclipse.core.runtime.compatibility.auth," +
            "org.eclipse.core.runtime.compatibility.registry," +
            "org.eclipse.core.variables," +
            "org.eclipse.equinox.common," +
            "org.eclipse.equinox.preferences," +
            "org.eclipse.equinox.registry," +
            "org.eclipse.help," +
            "org.eclipse.jface," +
            "org.eclipse.osgi," +
            "org.eclipse.swt," +
            "org.eclipse.ui," +
            "org.eclipse.ui.workbench," +
            "org.eclipse.update.configurator";

	/**
	 * Picks or builds the configuration, then launches it in run mode, so the same file reuses its
	 * configuration on later runs.
	 */
	public static void launch(IEGLFile eglFile){
		ILaunchConfigurationType ict = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("org.eclipse.pde.ui.RuntimeWorkbench");
		try{
			ILaunchConfiguration launchConfig = null;
			ILaunchConfiguration[] configs = null;
			// A null result means the lookup failed; it falls through to the final branch, which
			// creates a new configuration, just as an empty array does.
			configs = getLaunchConfigurations(ict, eglFile);
			if( configs != null && configs.length == 1){
				launchConfig = configs[0];
			}
			else if( configs != null && configs.length > 1){
				// The user may cancel the choice, in which case nothing is launched.
				launchConfig = chooseConfiguration( configs, "run" );
				if( launchConfig == null)
					return;
			}
			else
				launchConfig = createConfiguration( ict, eglFile );
			// Launches with no progress monitor.
			launchConfig.launch( "run", null );				
		}
		catch( CoreException e ){
			e.printStackTrace();
			// The CoreException's status supplies the details shown below the generic title and
			// message.
			ErrorDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_error_dialog_message_occurred, e.getStatus());
		}
	}

	/**
	 * Builds and saves a configuration that getLaunchConfigurations will find again for the same
	 * file, because the GUIRCP value written below matches its comparison exactly.
	 */
	private static ILaunchConfiguration createConfiguration(ILaunchConfigurationType ict, IEGLFile f) throws CoreException {
		String fullyQualified = RCPPluginUtil.getFullyQualifiedName(f);
		// The name is made unique among public configurations of every type (a configuration of
		// another type, such as the Debug EGL Rich Client Program one, is kept in a file of the same
		// name), but it is not what later lookups match on; GUIRCP is.
		ILaunchConfigurationWorkingCopy wc = ict.newInstance(null, getUniqueName(fullyQualified,ict));
		wc.setAttribute(    "pde.version",                        "3.2a"              );
		wc.setAttribute(    "useDefaultConfig",                   true                );
		wc.setAttribute(    "configLocation",                     ""                  );
		// Each program gets its own workspace location, keyed by its fully qualified name.
		wc.setAttribute(    "location",                           "@user.home/Application Data/EGL/" + fullyQualified);
		wc.setAttribute(    "bootstrap",                          ""                  );
		wc.setAttribute(    "useDefaultConfigArea",               true                );
		wc.setAttribute(    "includeOptional",                    true                );
		wc.setAttribute(    "tracing",                            false               );

		wc.setAttribute(    "org.eclipse.debug.core.appendEnvironmentVariables", true  );
		wc.setAttribute(    "automaticValidate",                  false               );
		wc.setAttribute(    "automaticAdd",                       false               );
		wc.setAttribute(    "askclear",                           true		        );
		wc.setAttribute(    "product",  "com.ibm.etools.egl.rcp.consoleui.player.player");
		wc.setAttribute(    "org.eclipse.jdt.launching.SOURCE_PATH_PROVIDER",  "org.eclipse.pde.ui.workbenchClasspathProvider");
		wc.setAttribute(    "clearws",                            false               );
		wc.setAttribute(    "clearConfig",                        false               );

		wc.setAttribute(    "useProduct",           true );
		wc.setAttribute(    "checked",                 "[NONE]");
		wc.setAttribute(    "usefeatures",             false  );
		wc.setAttribute(    "default",                 false );
		// plug-ins that the platform has since split off the listed ones (org.osgi.service.prefs, which
		// org.eclipse.equinox.preferences requires) come in as the listed ones require them
		wc.setAttribute(    "automaticIncludeRequirements", true );

		// A config.ini at the project root replaces the default configuration area with that file
		// as the template, which overrides the useDefaultConfig value set above.
		IResource r = f.getEGLProject().getProject().findMember("config.ini");
		if( r != null){
			wc.setAttribute(    "useDefaultConfig",                      false);
			wc.setAttribute(    "templateConfig",                      r.getRawLocation().toOSString());
		}
		// The quoted name lets the value pass as one program argument even if it has spaces, and
		// it matches the GUIRCP value on the next line.
		wc.setAttribute("progargs", "-RCP \"" + RCPPluginUtil.getProjectName( f ) + "." + fullyQualified + "\"");
		wc.setAttribute("GUIRCP", RCPPluginUtil.getProjectName( f ) + "." + fullyQualified);

		// Base list plus OS-specific fragments plus optional BIRT plug-ins, joined into a single
		// comma-separated string.
		StringBuffer selectedTargetPlugins = new StringBuffer(baseTargetPlugins);	
		if("win32".equalsIgnoreCase(Platform.getOS())){	
			// On Windows any architecture other than x86_64 is treated as x86, so for example a
			// reported "x86" yields org.eclipse.swt.win32.win32.x86.
			String winArch = "x86_64".equalsIgnoreCase(Platform.getOSArch()) ? "x86_64" : "x86";
			selectedTargetPlugins.append(",org.eclipse.core.filesystem.win32." + winArch);
			selectedTargetPlugins.append(",org.eclipse.core.resources.win32");
			selectedTargetPlugins.append(",org.eclipse.swt.win32.win32." + winArch);
		}
		else if("linux".equalsIgnoreCase(Platform.getOS())){
			// On Linux an architecture other than x86, x86_64 or ppc adds only this plug-in; on
			// any other OS nothing is added to the base list.
			selectedTargetPlugins.append(",org.eclipse.core.resources.linux");
			if("x86".equalsIgnoreCase(Platform.getOSArch())){
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86");
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86");
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86");
			}
			else if("x86_64".equalsIgnoreCase(Platform.getOSArch())){
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86_64");
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86_64");
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86_64");
			}
			else if("ppc".equalsIgnoreCase(Platform.getOSArch())){
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.ppc");
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.ppc");
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.ppc");
			}
		}
		
		// The BIRT and EMF plug-ins are added only when the project's feature flag enables them.
		if( isBirtEnabled( f ) ){
			selectedTargetPlugins.append(",com.lowagie.itext");
			selectedTargetPlugins.append(",org.mozilla.rhino");
			selectedTargetPlugins.append(",org.apache.commons.codec");
			selectedTargetPlugins.append(",org.w3c.sac");
			selectedTargetPlugins.append(",org.apache.batik");
			selectedTargetPlugins.append(",org.apache.batik.pdf");
			selectedTargetPlugins.append(",org.eclipse.datatools.connectivity.oda");
			selectedTargetPlugins.append(",org.eclipse.datatools.connectivity.oda.consumer");
			selectedTargetPlugins.append(",org.eclipse.datatools.connectivity.oda.flatfile");
			selectedTargetPlugins.append(",org.eclipse.birt.core");
			selectedTargetPlugins.append(",org.eclipse.birt.data");
			selectedTargetPlugins.append(",org.eclipse.birt.data.oda");
			selectedTargetPlugins.append(",org.eclipse.birt.report.engine");
			selectedTargetPlugins.append(",org.eclipse.birt.report.model");
			selectedTargetPlugins.append(",org.eclipse.birt.report.engine.emitter.html");
			selectedTargetPlugins.append(",org.eclipse.birt.report.engine.emitter.pdf");
			selectedTargetPlugins.append(",org.eclipse.birt.report.engine.fonts");
			selectedTargetPlugins.append(",org.eclipse.birt.report.data.oda.jdbc");
			selectedTargetPlugins.append(",org.eclipse.birt.report.data.oda.xml");
			selectedTargetPlugins.append(",org.eclipse.birt.chart.engine");
			selectedTargetPlugins.append(",org.eclipse.emf");
			selectedTargetPlugins.append(",org.eclipse.emf.common");
			selectedTargetPlugins.append(",org.eclipse.emf.ecore");
			selectedTargetPlugins.append(",org.eclipse.emf.ecore.xmi");
			selectedTargetPlugins.append(",org.eclipse.birt.chart.device.extension");
			selectedTargetPlugins.append(",org.eclipse.birt.chart.device.svg");
			selectedTargetPlugins.append(",org.eclipse.birt.chart.engine.extension");
			selectedTargetPlugins.append(",org.eclipse.birt.chart.reportitem");
		}
		
		wc.setAttribute("selected_target_plugins", selectedTargetPlugins.toString());
		IProject[] refProjects = f.getEGLProject().getProject().getReferencedProjects();
		String workspaceName = f.getEGLProject().getProject().getName();
		// The file's own project always comes first. Referenced projects are added only if they
		// are open and have the PDE plug-in nature.
		StringBuffer includePlugins = new StringBuffer(workspaceName);
		// The null check in the loop condition leaves only the file's own project in the list when
		// there are no references.
		for(int index = 0; refProjects != null && index < refProjects.length; index ++){
			if(refProjects[index].isOpen() && refProjects[index].getNature("org.eclipse.pde.PluginNature") != null){ 
				includePlugins.append(",");
				includePlugins.append(refProjects[index].getName());
			}
		}
		wc.setAttribute("selected_workspace_plugins", includePlugins.toString());
		// Saving turns the working copy into a stored configuration and returns it, ready to be
		// launched by the caller.
		return wc.doSave();
	}

	/**
	 * Reads the project's stored EGL feature value as a decimal bit mask and tests bit 8.
	 */
	private static boolean isBirtEnabled( IEGLFile f ){
		IProject project = f.getEGLProject().getProject();
		try{
			String eglfeature = ResourceValueStoreUtility.getInstance().getValue(project, EGLBasePlugin.VALUESTOREKEY_EGLFEATURE );
      // A missing stored value leaves the mask at 0, which reports BIRT as disabled.
      int eglFeatureMask = 0;
      if ( eglfeature != null )
              eglFeatureMask = Integer.parseInt( eglfeature );        
      // For example, "12" gives 12 & 8 = 8, so the result is true, while "4" gives 4 & 8 = 0, so
      // the result is false.
      if ( ( eglFeatureMask & 8 ) != 0 ) 
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch( org.eclipse.core.runtime.CoreException e ){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns the public configurations of the given type whose GUIRCP value equals projectName +
	 * "." + the fully qualified name, an empty array if none match, or null if the launch manager
	 * fails.
	 */
	private static ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType configType, IEGLFile f)
	{
		ArrayList result = new ArrayList();
		String fullyQualified = RCPPluginUtil.getFullyQualifiedName(f);
		String projectName = RCPPluginUtil.getProjectName(f);
		try
		{
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();			
			ILaunchConfiguration[] configs = manager.getLaunchConfigurations(configType);
			for ( int i = 0; i < configs.length; i++ )
			{
				// Private configurations are never offered or reused.
				if(!DebugUITools.isPrivate(configs[i]))
				{
					String configApp = configs[i].getAttribute("GUIRCP", "");
					// If either name part is null, no configuration can match, so the result is
					// empty.
					if(configApp != null && projectName != null && fullyQualified != null)
						if(configApp.equals(projectName + "." + fullyQualified))
							result.add(configs[i]);	
				}				
			}
		}
		catch( CoreException e )
		{
			e.printStackTrace();
			// Null, not an empty array, signals failure, and launch handles both by creating a
			// configuration.
			return null;
		}
		return (ILaunchConfiguration[])result.toArray( new ILaunchConfiguration[result.size()] );
	}
	
	/**
	 * Scans public configurations, moving to the next suffix on each name match and rescanning from
	 * the start. For example, with "a.B" taken, the result is "a.B [1]"; if that is also taken, it
	 * becomes "a.B [2]". Returns null on failure.
	 */
	private static String getUniqueName(String currentName, ILaunchConfigurationType configType)
	{
		String uniqueName = currentName;
		int index = 1;
		try
		{
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();			
			ILaunchConfiguration[] configs = manager.getLaunchConfigurations();
			for ( int i = 0; i < configs.length; i++ )
			{
				if(!DebugUITools.isPrivate(configs[i]))
				{
					String configApp = configs[i].getName();
					if(configApp.equals(uniqueName))
					{
						uniqueName = currentName + " [" + index + "]";
						index++;
						// Setting i to -1 makes the loop's increment restart the scan at index 0,
						// so the new candidate is checked against every configuration, including
						// ones already passed.
						i = -1;
					}	
				}				
			}
			return uniqueName;
		}
		catch( CoreException e )
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Presents a list of configurations to the user for selection.
	 * 
	 * @return the selected configuration or <code>null</code> if none.
	 */
	protected static ILaunchConfiguration chooseConfiguration( ILaunchConfiguration[] configList, String mode ) {
		// The debug model presentation supplies the labels for the listed configurations and must
		// be disposed once the dialog is done.
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();	
		ElementListSelectionDialog dialog = new ElementListSelectionDialog( PlatformUI.getWorkbench().getDisplay().getActiveShell(), labelProvider );
		dialog.setElements( configList );
		// The title stays "Run" in every mode; only the message changes when the mode is "debug".
		dialog.setTitle( "Run" );
		if (mode.equals("debug")) {
			dialog.setMessage( "Select Debug Run Configuration" );
		} else {
			dialog.setMessage( "Select Run Configuration" );
		}
		dialog.setMultipleSelection( false );
		int result = dialog.open();
		// The presentation is disposed only after open has returned, once the dialog no longer
		// needs it for labels.
		labelProvider.dispose();
		if( result == Window.OK ){
			// With multiple selection off, the first result is the single chosen configuration.
			return (ILaunchConfiguration) dialog.getFirstResult();
		}
		return null;
	}
}
