/*
 * Finds, creates or asks the user to pick the interpretive EGL launch configuration for a program
 * file, then runs or debugs it. launchProgram calls findLaunchConfiguration, which compares every
 * configuration of the EGL launch type by its program-file and project-name attributes. No match
 * leads to createConfiguration, which names and saves a new one, and several matches open a
 * selection dialog. createTempConfiguration builds a similar configuration without saving it, and
 * getWSAUtil loads optional WSA support once and caches it in two static fields.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.internal.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugModelPresentation;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class EGLLaunchUtils {
    public static final String PREFIX = "egl_launch_utils";

    protected static final String XALANRT_PLUGIN_ID = "com.ibm.etools.xalanrt";
    protected static final String XDI_PLUGIN_ID = "com.ibm.debug.xdi";

    protected static final String XDI_JAR = "xdi.jar";
    protected static final String XERCES_IMPL_JAR = "dependencies/xercesImpl.jar";
    protected static final String XML_APIS_JAR = "dependencies/xml-apis.jar";
    protected static final String XALAN_JAR = "dependencies/xalan.jar";
    protected static final String BSF_JAR = "dependencies/bsf.jar";
    protected static final String JS_JAR = "dependencies/js.jar";

    protected static final String[][] XSL_JARS = new String[][] {
            {XDI_PLUGIN_ID, XDI_JAR}, {XDI_PLUGIN_ID, XERCES_IMPL_JAR},
            {XDI_PLUGIN_ID, XML_APIS_JAR}, {XDI_PLUGIN_ID, XALAN_JAR},
            {XDI_PLUGIN_ID, BSF_JAR}, {XDI_PLUGIN_ID, JS_JAR}};

    private static final String IBMCopyRight = "(C) Copyright Sample Vendor 2004. All rights reserved.";

    /**
     * Launches or debugs (based on the value of the <code>mode</code> parameter) the EGL Program
     * that is associated with <code>file</code>
     * 
     * @param project
     *            project in which <code>file</code> is contained
     * @param file
     *            EGL file that contains the EGL Program
     * @param mode
     *            Launch mode -- can be ILaunchManager.RUN_MODE or ILaunchManager.DEBUG_MODE
     * @see ILaunchManager
     * @throws CoreException
     *             launch failure
     */

    public static void launchProgram(IProject project, IFile file, String mode) throws CoreException {
        // The file is checked here because findLaunchConfiguration and getQualifiedFilename
        // dereference it; a null file is reported with the missing-program message.
        if (file == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.missing_program_file"));

        ILaunchConfiguration selected = findLaunchConfiguration(project, file);
        // A null configuration comes from cancelling the chooser when several configurations
        // match, and then nothing is launched.
        if (selected != null)
            DebugUITools.launch(selected, mode);
    }

    /**
     * Finds the appropriate launch configuration to use for the specified project and EGL file
     * combination, creating one if none exists.
     * 
     * @param project
     *            project in which <code>file</code> is contained
     * @param file
     *            EGL file that contains the EGL Program
     * @return an appropriate launch configuration
     */
    public static ILaunchConfiguration findLaunchConfiguration(IProject project, IFile file)
            throws CoreException {
        ILaunchConfiguration result = null;

        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager
                .getLaunchConfigurationType(IEGLLaunchConfigurationConstants.INTERPRETIVE_EGL_LAUNCH_ID);
        if (type == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.config_type_not_found"));

        // Attributes are compared against the project-relative path, the same form
        // createConfiguration stores, so a configuration made earlier for this file is found
        // again.
        String qualified_filename = getQualifiedFilename(file);
        ILaunchConfiguration[] configs = manager.getLaunchConfigurations(type);
        List matches = new ArrayList(configs.length);
        for (int i = 0; i < configs.length; i++) {
            ILaunchConfiguration candidate = configs[i];
            // A candidate matches only when both attributes agree: the program file by path
            // equality and the project name by exact string, with a null project or project name
            // compared as the empty string, the default used when the attribute is absent.
            if (filesMatch(qualified_filename, candidate.getAttribute(
                    IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, "")))
                if ((candidate
                        .getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, "")).equals((project != null)
                        && (project.getName() != null) ? project.getName() : ""))
                    matches.add(candidate);
        }

        // Zero matches create and save a new configuration, one match is reused, and two or more
        // open a dialog; for example three configurations for src/a.egl in project P ask the user,
        // and a cancel yields null.
        int size = matches.size();
        if (size < 1)
            result = createConfiguration(project, file);
        else if (size == 1)
            result = (ILaunchConfiguration) matches.get(0);
        else {
            ILaunchConfiguration choice = chooseConfiguration(matches);
            if (choice != null)
                result = choice;
            else
                result = null;
        }

        return result;
    }

    /**
     * Two empty paths match; otherwise java.io.File equality decides, which compares pathnames as
     * the host file system does, so on Windows src/A.egl and src/a.egl are equal.
     */
    private static boolean filesMatch(String f1, String f2) {
        if ((f1.length() == 0) && (f2.length() == 0))
            return true;

        File file1 = new File(f1);
        File file2 = new File(f2);

        if (file1.equals(file2))
            return true;

        return false;
    }

    public static ILaunchConfiguration createConfiguration(IProject project, IFile file)
            throws CoreException {
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager
                .getLaunchConfigurationType(IEGLLaunchConfigurationConstants.INTERPRETIVE_EGL_LAUNCH_ID);
        if (type == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.config_type_not_found"));

        String qualified_filename = getQualifiedFilename(file);

        // The configuration is named after the fully qualified name of the first program part in
        // the file; a file with no program, or whose parts cannot be read, gives null and is
        // reported.
        String prototype_name = LaunchUtils.getFirstProgram(file);
        if (prototype_name == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.no_program_found"));

        String workingName = manager.generateUniqueLaunchConfigurationNameFrom(prototype_name);
        ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(null, workingName);
        if (workingCopy == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.create_config_failed"));

        String project_name = null;
        if (project != null)
            project_name = project.getName();

        workingCopy.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, project_name);
        workingCopy.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, qualified_filename);
        LaunchUtils.addJavaAttributes(project_name, workingCopy);
        LaunchUtils.setInitialVMArguments(workingCopy);
        // doSave persists the working copy and returns the saved configuration, so later calls to
        // findLaunchConfiguration find it among the existing ones.
        return workingCopy.doSave();
    }

    /**
     * Shows the matches in a single-selection list labelled by a debug model presentation, which
     * is disposed once the dialog closes.
     */
    protected static ILaunchConfiguration chooseConfiguration(List configList) {
        IDebugModelPresentation labelProvider = DebugUITools.newDebugModelPresentation();
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(CommonUtils.getShell(),
                labelProvider);
        dialog.setElements(configList.toArray());
        dialog.setTitle(EGLIntUtils.getResourceString("egl_launch_utils.choose_config_title"));
        dialog.setMessage(EGLIntUtils.getResourceString("egl_launch_utils.choose_config_message"));
        dialog.setMultipleSelection(false);
        int result = dialog.open();
        labelProvider.dispose();
        // 0 is the JFace OK return code; any other result, such as a cancel, returns null.
        if (result == 0)
            return (ILaunchConfiguration) dialog.getFirstResult();
        return null;
    }

    /**
     * The port is wrapped in literal double quotes inside the argument, for example port 8345
     * gives -Dcom.ibm.debug.egl.port="8345"; a null port gives port 0.
     */
    public static String[] getJVMArguments(String port) {
        if (port != null)
            return new String[] {"-Dcom.ibm.debug.egl.port=\"" + port + "\""};
        return new String[] {"-Dcom.ibm.debug.egl.port=\"0\""};
    }

    public static String getRequiredJar(String pluginID, String jar) {
        return null;
    }

    /**
     * Drops the leading project segment of the workspace path: indexOf finds the slash after the
     * project name, so /P/src/a.egl becomes src/a.egl.
     */
    public static String getQualifiedFilename(IFile file) throws CoreException {
        String name = file.getFullPath().toString();
        return name.substring(name.indexOf('/', 1) + 1);
    }

    /**
     * fWSAUtil holds the loaded WSA support or null, and fWSAUtilLooked records that the lookup
     * has run; both are used only inside the synchronized getWSAUtil.
     */
    private static IEGLWSAUtil fWSAUtil;
    private static boolean fWSAUtilLooked;

    /**
     * The WSA launch support, when the WSA debug plug-in is installed; otherwise null.
     */
    public static synchronized IEGLWSAUtil getWSAUtil() {
        if (!fWSAUtilLooked) {
            // The flag is set before the attempt, so a missing bundle or a failed load is not
            // retried on later calls and null stays cached.
            fWSAUtilLooked = true;
            if (Platform.getBundle("com.ibm.debug.wsa") != null) { //$NON-NLS-1$
                try {
                    // The implementation is loaded by name through reflection only when the WSA
                    // bundle is present; any Exception or LinkageError from loading, casting or
                    // constructing it leaves the result null.
                    fWSAUtil = (IEGLWSAUtil) Class.forName("com.ibm.debug.egl.interpretive.internal.launch.EGLWSAUtil").getDeclaredConstructor().newInstance(); //$NON-NLS-1$
                } catch (Exception e) {
                    fWSAUtil = null;
                } catch (LinkageError e) {
                    fWSAUtil = null;
                }
            }
        }
        return fWSAUtil;
    }

    /**
     * An unsaved configuration of the EGL launch type for a program a remote caller asked for,
     * named after the program file.
     */
    public static ILaunchConfiguration createTempConfiguration(String projectName, String programFile) throws CoreException {
        ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
        ILaunchConfigurationType type = manager
                .getLaunchConfigurationType(IEGLLaunchConfigurationConstants.INTERPRETIVE_EGL_LAUNCH_ID);
        if (type == null)
            EGLIntUtils.abort(EGLIntUtils.getResourceString("egl_launch_utils.config_type_not_found"));
        // The name is the last path segment without its extension, for example src/pkg/Main.egl
        // gives Main, and the launch manager derives the configuration name from that.
        String name = new org.eclipse.core.runtime.Path(programFile).removeFileExtension().lastSegment();
        ILaunchConfigurationWorkingCopy workingCopy = type.newInstance(null, manager.generateLaunchConfigurationName(name));
        workingCopy.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, projectName);
        workingCopy.setAttribute(IEGLLaunchConfigurationConstants.ATTR_PROGRAM_FILE, programFile);
        LaunchUtils.addJavaAttributes(projectName, workingCopy);
        LaunchUtils.setInitialVMArguments(workingCopy);
        // The working copy is returned unsaved, so it is not among the stored configurations that
        // findLaunchConfiguration searches.
        return workingCopy;
    }
}
