/*
 * Starts debug sessions for an EGL file through saved launch configurations of one fixed type.
 * launch looks for public configurations whose project and program file match the file, then runs
 * the only match, asks the user to pick when there are several, or builds and saves a new one when
 * there are none. createConfiguration fills a working copy with fixed runtime attributes and a
 * target plug-in list. That list combines a base list, the transitive Require-Bundle closure of
 * two interpreter bundles and OS-specific fragments. It also records the file's project and its
 * open referenced plug-in projects. The mode passed on is always "debug".
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.internal.core.Openable;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.ManifestElement;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class EGLRCPDebugUtil
{

	/**
	 * Exactly one matching configuration is launched directly, several are offered in a chooser,
	 * and none leads to a new saved one. A CoreException is printed and shown to the user, and
	 * the launch is dropped.
	 */
	public static void launch(IEGLFile eglFile)
	{

		// Every configuration searched for or created below is of this single type.
		ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType("com.ibm.debug.egl.interpretive.launch.EGLRCPLaunch"); //$NON-NLS-1$

		try
		{
			ILaunchConfiguration[] configs = getLaunchConfigurations(type, eglFile);

			ILaunchConfiguration selectedConfig;
			// A null array, which getLaunchConfigurations returns when an attribute or the
			// resource can't be read, falls to the final branch just like an empty one, so a new
			// configuration is created.
			if (configs != null && configs.length == 1)
				selectedConfig = configs[0];
			else if (configs != null && configs.length > 1)
			{
				// A null choice means the dialog was cancelled, and nothing is launched.
				selectedConfig = chooseConfiguration(configs, "debug"); //$NON-NLS-1$
				if (selectedConfig == null)
				{
					return;
				}
			}
			else
				selectedConfig = createConfiguration(type, eglFile);

			// The null second argument means no progress monitor is supplied.
			selectedConfig.launch("debug", null); //$NON-NLS-1$ 
		}
		catch (CoreException e)
		{
			// Failures while creating, saving or launching all end here. After the trace is
			// printed and the dialog is shown, nothing further is attempted.
			e.printStackTrace();
			ErrorDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_error_dialog_message_occurred, e.getStatus());
		}
	}

	/**
	 * Returns the public configurations of the given type whose project name and program file both
	 * equal the file's, compared ignoring case. For example, a configuration saved with project
	 * "MyProj" matches a file in project "myproj". Returns null rather than a partial list if any
	 * read throws.
	 */
	private static ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType configType, IEGLFile f)
	{
		// Holds only the matches; an empty list becomes a zero-length array, which launch treats
		// as no match.
		ArrayList result = new ArrayList();

		String newProjectName = f.getEGLProject().getElementName();
		String newFileName = "";
		try
		{
			// The cast assumes the EGL file's underlying resource is an IFile.
			newFileName = EGLLaunchUtils.getQualifiedFilename((IFile) f.getUnderlyingResource());
			ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
			ILaunchConfiguration[] configs = manager.getLaunchConfigurations(configType);
			for (int i = 0; i < configs.length; ++i)
			{
				// Private configurations are skipped, so they are never reused here. Missing
				// attributes read as an empty string.
				if (!DebugUITools.isPrivate(configs[i]))
				{
					String projectName = configs[i].getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, ""); //$NON-NLS-1$
					String fileName = configs[i].getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, ""); //$NON-NLS-1$
					if (newProjectName.equalsIgnoreCase(projectName) && newFileName.equalsIgnoreCase(fileName))
						result.add(configs[i]);
				}
			}
		}
		catch (CoreException e)
		{
			return null;
		}

		return (ILaunchConfiguration[]) result.toArray(new ILaunchConfiguration[result.size()]);
	}

	/**
	 * Shows a single-selection list of the given configurations and returns the one picked, or
	 * null if the dialog isn't closed with OK. mode only chooses the prompt: "debug" gives the
	 * debug prompt and anything else the plain run prompt. A null mode throws on equals.
	 */
	protected static ILaunchConfiguration chooseConfiguration(ILaunchConfiguration[] configs, String mode)
	{
		IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), labelProvider);
		dialog.setElements(configs);
		dialog.setTitle("Run"); //$NON-NLS-1$
		if (mode.equals("debug")) //$NON-NLS-1$
			dialog.setMessage("Select Debug Run Configuration"); //$NON-NLS-1$
		else
			dialog.setMessage("Select Run Configuration"); //$NON-NLS-1$
		dialog.setMultipleSelection(false);
		int result = dialog.open();
		// The presentation is disposed as soon as the modal open returns. The chosen element is
		// read from the dialog afterwards.
		labelProvider.dispose();
		if (result == Window.OK)
		{
			return (ILaunchConfiguration) dialog.getFirstResult();
		}
		return null;
	}

	/**
	 * Creates and saves a new configuration named from the file's dotted name, made unique by the
	 * launch manager. Any CoreException from reading the resource, referenced projects or natures,
	 * or from saving, propagates to launch.
	 */
	private static ILaunchConfiguration createConfiguration(ILaunchConfigurationType ict, IEGLFile f) throws CoreException
	{
		String fullyQualified = getFullyQualifiedName(f);
		String uniqueName = DebugPlugin.getDefault().getLaunchManager().generateUniqueLaunchConfigurationNameFrom(fullyQualified);
		String projectName = f.getEGLProject().getElementName();
		String fileName = EGLLaunchUtils.getQualifiedFilename((IFile) f.getUnderlyingResource());

		// A null container makes the working copy local to the workspace metadata instead of being
		// stored as a file in a project.
		ILaunchConfigurationWorkingCopy wc = ict.newInstance(null, uniqueName);

		wc.setAttribute("pde.version", "3.2a"); //$NON-NLS-1$ //$NON-NLS-2$

		wc.setAttribute("useDefaultConfig", true);
		wc.setAttribute("configLocation", "");
		// Each program gets its own location keyed by its dotted name; for example, a.b.Hello ends
		// in ".../EGL/a.b.Hello".
		wc.setAttribute("location", "@user.home/Application_Data/EGL/" + fullyQualified);
		wc.setAttribute("bootstrap", "");
		wc.setAttribute("useDefaultConfigArea", true);
		wc.setAttribute("includeOptional", true);
		wc.setAttribute("tracing", false);
		wc.setAttribute("org.eclipse.debug.core.appendEnvironmentVariables", true);
		wc.setAttribute("automaticValidate", false);
		wc.setAttribute("automaticAdd", false);
		wc.setAttribute("askclear", true);
		wc.setAttribute("product", "org.eclipse.platform.ide");
		wc.setAttribute("org.eclipse.jdt.launching.SOURCE_PATH_PROVIDER", "org.eclipse.pde.ui.workbenchClasspathProvider"); //$NON-NLS-1$ //$NON-NLS-2$
		wc.setAttribute("clearws", false);
		wc.setAttribute("clearConfig", false);
		wc.setAttribute("useProduct", false);
		wc.setAttribute("checked", "[NONE]");

		wc.setAttribute("usefeatures", false);
		wc.setAttribute("default", false);
		wc.setAttribute("application", "com.ibm.etools.egl.rcp.consoleui.player.ConsoleUI_Player");

		LaunchUtils.addJavaAttributes(projectName, wc);
		LaunchUtils.setInitialVMArguments(wc);

		wc.setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS, "-RCP com.ibm.etools.egl.debug.interpretive.worker.RCPDebug"); //$NON-NLS-1$

		// These two attributes are the keys getLaunchConfigurations compares, so the saved
		// configuration is found and reused on the next launch of the same file.
		wc.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
		wc.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, fileName);

		String dynamicBaseTargetPlugins = "com.ibm.cds," +
										  "com.ibm.etools.egl.java.runtime," +
										  "com.ibm.etools.egl.rcp.consoleui.player," +
										  "com.ibm.etools.webedit.xulrunner.fragment," +
										  "com.ibm.icu," +
										  "javax.servlet," +
										  "org.eclipse.core.commands," +
										  "org.eclipse.core.contenttype," +
										  "org.eclipse.core.databinding," +
										  "org.eclipse.core.databinding.observable," +
										  "org.eclipse.core.databinding.property," +
										  "org.eclipse.core.expressions," +
										  "org.eclipse.core.jobs," +
										  "org.eclipse.core.runtime," +
										  "org.eclipse.core.runtime.compatibility.auth," +
										  "org.eclipse.core.runtime.compatibility.registry," +
										  "org.eclipse.equinox.app," +
										  "org.eclipse.equinox.common," +
										  "org.eclipse.equinox.preferences," +
										  "org.eclipse.equinox.registry," +
										  "org.eclipse.help," +
										  "org.eclipse.jface," +
										  "org.eclipse.osgi," +
										  "org.eclipse.osgi.services," +
										  "org.eclipse.swt," +
										  "org.eclipse.ui," +
										  "org.eclipse.ui.workbench," +
										  "org.eclipse.update.configurator," +
										  "org.apache.commons.discovery," + 
										  "org.eclipse.equinox.ds," +
										  "org.w3c.dom.smil," +
										  "org.eclipse.equinox.util," +
										  "org.w3c.dom.events," +
										  "org.apache.commons.logging," +
										  "com.ibm.rational.rbd.lic.v80," + 
										  "com.ibm.cic.licensing.lum"; //$NON-NLS-1$

		//Collect the interpreter plugins and their prerequisites
		ArrayList dyn = new ArrayList();
		// Both roots and every bundle they require, transitively, are appended to dyn in
		// depth-first order, each name once. The two roots are always added, so dyn is never
		// empty.
		getPluginDependencyList("com.ibm.etools.egl.interpreter", dyn); //$NON-NLS-1$
		getPluginDependencyList("com.ibm.etools.egl.debug.interpretive", dyn); //$NON-NLS-1$
		// ArrayList.toString gives "[a, b]"; removing all whitespace and then the brackets leaves
		// "a,b", which continues the comma-separated base list after the added comma.
		String test = dyn.toString();
		test = test.replaceAll("\\s*", "");
		if (test.startsWith("["))
			test = test.substring(1);
		if (test.endsWith("]"))
			test = test.substring(0, test.length() - 1);

		dynamicBaseTargetPlugins += "," + test;
		// OS fragments are appended next. On win32 the arch picks x86_64, or x86 for anything
		// else. On linux, filesystem and SWT fragments are added only for x86, x86_64 and ppc. Any
		// other OS adds nothing beyond the list so far.
		StringBuffer selectedTargetPlugins = new StringBuffer(dynamicBaseTargetPlugins);

		// add OS specific fragments
		if ("win32".equalsIgnoreCase(Platform.getOS()))
		{
			//Windows specific
			String winArch = "x86_64".equalsIgnoreCase(Platform.getOSArch()) ? "x86_64" : "x86"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			selectedTargetPlugins.append(",org.eclipse.core.filesystem.win32." + winArch); //$NON-NLS-1$
			selectedTargetPlugins.append(",org.eclipse.core.resources.win32"); //$NON-NLS-1$
			selectedTargetPlugins.append(",org.eclipse.swt.win32.win32." + winArch); //$NON-NLS-1$
			selectedTargetPlugins.append(",com.ibm.cic.licensing.lum.win32"); //$NON-NLS-1$
		}
		else if ("linux".equalsIgnoreCase(Platform.getOS()))
		{
			//Linux specific
			selectedTargetPlugins.append(",org.eclipse.core.resources.linux"); //$NON-NLS-1$
			selectedTargetPlugins.append(",com.ibm.cic.licensing.lum.linux"); //$NON-NLS-1$
			if ("x86".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
			{
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86"); //$NON-NLS-1$
			}
			else if ("x86_64".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
			{
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.x86_64"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.x86_64"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.x86_64"); //$NON-NLS-1$
			}
			else if ("ppc".equalsIgnoreCase(Platform.getOSArch())) //$NON-NLS-1$
			{
				selectedTargetPlugins.append(",org.eclipse.core.filesystem.linux.ppc"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.gtk.linux.ppc"); //$NON-NLS-1$
				selectedTargetPlugins.append(",org.eclipse.swt.motif.linux.ppc"); //$NON-NLS-1$
			}
		}

		wc.setAttribute("selected_target_plugins", selectedTargetPlugins.toString());

		//Get the referenced projects.
		IProject[] refProjects = f.getEGLProject().getProject().getReferencedProjects();

		// The list always starts with the file's own project. Each open referenced project with
		// the PDE plug-in nature is then appended after a comma, for example "App,LibA".
		String workspaceName = f.getEGLProject().getProject().getName();
		StringBuffer includePlugins = new StringBuffer(workspaceName);

		for (int index = 0; refProjects != null && index < refProjects.length; index++)
		{
			// A closed referenced project is skipped, since getNature throws for it.
			if (refProjects[index].isOpen() && refProjects[index].getNature("org.eclipse.pde.PluginNature") != null) //$NON-NLS-1$
			{
				includePlugins.append(",");
				includePlugins.append(refProjects[index].getName());
			}

		}
		wc.setAttribute("selected_workspace_plugins", includePlugins.toString());

		// doSave writes the working copy and returns the saved configuration that launch then
		// runs.
		return wc.doSave();
	}

	/**
	 * Prefixes the base name with the name of each enclosing Openable, nearest first, while its
	 * element type is 4, and stops at the first parent that isn't. Example: parents named "b" then
	 * "a", both of type 4, turn Hello.egl into "a.b.Hello". A parent with an empty name adds
	 * nothing, so no stray dot appears.
	 */
	private static String getFullyQualifiedName(IEGLFile f)
	{
		StringBuffer builtUpName = new StringBuffer(getBaseName(f));
		Object o = f.getParent();
		while (o != null)
		{
			if (o instanceof Openable && ((Openable) o).getElementType() == 4)
			{
				if (((Openable) o).getElementName().length() > 0)
				{
					builtUpName.insert(0, ((Openable) o).getElementName() + "."); //$NON-NLS-1$
				}
			}
			else
				break;
			o = ((Openable) o).getParent();
		}
		return builtUpName.toString();
	}

	/**
	 * Cuts the name at the first ".egl", so "Hello.egl" gives "Hello". The match is
	 * case-sensitive, and a name without ".egl" makes indexOf return -1 and substring throw.
	 */
	private static String getBaseName(IEGLFile f)
	{
		return f.getElementName().substring(0, f.getElementName().indexOf(".egl")); //$NON-NLS-1$
	}

	/**
	 * Appends plugin and then, depth first, every bundle named in its Require-Bundle header. A
	 * name is added before its bundle is looked up, so a bundle that isn't installed is still
	 * listed but contributes no prerequisites. The contains check stops repeats and cycles.
	 */
	private static void getPluginDependencyList(String plugin, ArrayList dyn)
	{
		if (dyn.contains(plugin))
			return;

		dyn.add(plugin);

		Bundle interpreter = Platform.getBundle(plugin);
		if (interpreter == null)
			return;

		ManifestElement[] prereqs;
		try {
			// Only the bundle name from each header element is followed, via getValue. A
			// BundleException or a null result leaves zero prerequisites.
			prereqs = ManifestElement.parseHeader(Constants.REQUIRE_BUNDLE, interpreter.getHeaders().get(Constants.REQUIRE_BUNDLE));
		} catch (BundleException e) {
			prereqs = null;
		}
		int numprereqs = prereqs == null ? 0 : prereqs.length;

		for (int i = 0; i < numprereqs; i++)
		{
			getPluginDependencyList(prereqs[i].getValue(), dyn);
		}
	}
}
