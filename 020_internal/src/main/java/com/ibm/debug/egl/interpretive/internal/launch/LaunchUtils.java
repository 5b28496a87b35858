/*
 * Locates EGL program files and programs in the workspace and fills in or adjusts the Java
 * attributes of interpretive EGL launch configurations. getContext, getProgramFileList,
 * getProgramList and getFirstProgram read the workbench selection, project tree and EGL model;
 * addJavaAttributes and setInitialVMArguments seed a new working copy, as EGLLaunchUtils does.
 * setBinDirectory, propagateVMArgs and checkLocale each return either the given configuration
 * unchanged or an unsaved working copy with one attribute changed, so callers must keep the
 * returned value.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.interpretive.EGLInterpretiveDebugPlugin;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.IPart;
import com.ibm.etools.egl.model.internal.core.SourcePart;

import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPage;

public class LaunchUtils {

    private static final String IBMCopyRight = "(C) Copyright Sample Vendor 2000, 2004. All rights reserved.";

    /**
     * Takes the first element of a non-empty structured selection, or the selection itself
     * otherwise, and adapts it to a resource; no active page, an empty selection or a
     * non-adaptable element gives null.
     */
    public static IResource getContext() {
        IResource resource = null;
        IWorkbenchPage page = EGLInterpretiveDebugPlugin.getActivePage();
        if (page != null) {
            ISelection selection = page.getSelection();
            Object element = null;
            if (selection instanceof IStructuredSelection) {
                IStructuredSelection ss = (IStructuredSelection) selection;
                if (!ss.isEmpty())
                    element = ss.getFirstElement();
            } else
                element = selection;
            if ((element != null) && (element instanceof IAdaptable)) {
                resource = ((IAdaptable) element).getAdapter(IResource.class);
            }
        }
        return resource;
    }

    public static Object[] getProgramFileList(String project) {
        Vector files = new Vector();
        try {
            // The project handle is taken by name and its members listed; a nonexistent or closed
            // project raises CoreException, which is logged and leaves the list empty.
            IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(project);
            findEGLProgramFiles(((IContainer) resource).members(), files);
        } catch (CoreException e) {
            EGLIntUtils.logError(e);
        }
        return files.toArray();
    }

    /**
     * Walks folders depth-first and adds the project-relative path of each EGL file, so
     * /P/src/a.egl is added as src/a.egl; a folder whose members cannot be read is logged and
     * skipped while the walk goes on.
     */
    public static void findEGLProgramFiles(IResource[] files, Vector results) {
        IResource file = null;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getType() == IResource.FILE) {
                String full_name = files[i].getFullPath().toString();
                if (EGLIntUtils.isEGLFileName(full_name)) {
                    results.add(full_name.substring(full_name.indexOf('/', 1) + 1));
                }
            } else if (files[i].getType() == IResource.FOLDER) {
                try {
                    findEGLProgramFiles(((IContainer) files[i]).members(), results);
                } catch (CoreException e) {
                    EGLIntUtils.logError(e);
                }
            }
        }
    }

    public static Object[] getProgramList(String project, String file) {
        return getProgramList(ResourcesPlugin.getWorkspace().getRoot().getProject(project).getFile(file));
    }

    public static Object[] getProgramList(IFile efile) {
        Vector results = new Vector();
        try {
            // Only source parts marked as programs count, collected by fully qualified name in the
            // file's part order; a CoreException is logged instead of thrown.
            IPart[] parts = EGLCore.createEGLFileFrom(efile).getParts();
            IPart part = null;
            for (int i = 0; i < parts.length; i++) {
                part = parts[i];
                if (part instanceof SourcePart) {
                    SourcePart sourcePart = (SourcePart) part;
                    if (sourcePart.isProgram())
                        results.add(sourcePart.getFullyQualifiedName());
                }
            }
        } catch (CoreException e) {
            EGLIntUtils.logError(e);
        }
        return results.toArray();
    }

    /**
     * Same search as getProgramList but stops at the first program part; returns null when the
     * file has none or a CoreException is logged, which createConfiguration reports as no program
     * found.
     */
    public static String getFirstProgram(IFile efile) {
        String result = null;
        try {
            IPart[] parts = EGLCore.createEGLFileFrom(efile).getParts();
            IPart part = null;
            for (int i = 0; i < parts.length; i++) {
                part = parts[i];
                if (part instanceof SourcePart) {
                    SourcePart ePart = (SourcePart) part;
                    if (ePart.isProgram()) {
                        result = ePart.getFullyQualifiedName();
                        break;
                    }
                }
            }
        } catch (CoreException e) {
            EGLIntUtils.logError(e);
        }
        return result;
    }

    public static void addJavaAttributes(String project, ILaunchConfigurationWorkingCopy config) {
        addJavaAttributes(EGLIntUtils.getProjectResource(project), config);
    }

    /**
     * The Java project attribute is set only for a project with the Java nature, and a failing
     * nature check leaves it unset; the main type and stop-in-main false are set in every case.
     */
    public static void addJavaAttributes(IProject project, ILaunchConfigurationWorkingCopy config) {
        String main_type = "com.ibm.etools.egl.debug.interpretive.worker.Main";
        try {
            if ((project != null) && project.hasNature("org.eclipse.jdt.core.javanature"))
                config
                        .setAttribute(IJavaLaunchConfigurationConstants.ATTR_PROJECT_NAME,
                                project.getName());
        } catch (CoreException e) {
            // NOP
        }
        config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_MAIN_TYPE_NAME, main_type);
        config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_STOP_IN_MAIN, false);
    }

    public static void setInitialVMArguments(ILaunchConfigurationWorkingCopy config) {
        // Replaces any existing VM arguments with just the heap limit; propagateVMArgs and
        // checkLocale later append to this.
        config.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, "-Xmx512m");
    }

    /**
     * Runs the interpreter in the project's folder: a configuration without a working directory
     * gets the location of its project. Returns a working copy when something was set.
     */
    public static ILaunchConfiguration setBinDirectory(ILaunchConfiguration config) throws CoreException {
        if (config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, (String) null) != null)
            return config;
        IProject project = EGLIntUtils.getProjectResource(config.getAttribute(IEGLLaunchConfigurationConstants.ATTR_PROJECT_NAME, (String) null));
        // A missing or nonexistent project, or one without a file-system location, leaves the
        // configuration unchanged.
        if (project == null || !project.exists() || project.getLocation() == null)
            return config;
        // The copy is not saved here, so the change lives only in the returned object.
        ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY, project.getLocation().toOSString());
        return copy;
    }

    /**
     * Passes the system properties (-D arguments) the workbench JVM was started with on to the
     * interpreter's JVM, except the framework's own and those the configuration already sets.
     */
    public static ILaunchConfiguration propagateVMArgs(ILaunchConfiguration config) throws CoreException {
        String vmArgs = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, ""); //$NON-NLS-1$
        StringBuffer added = new StringBuffer();
        for (Iterator it = ManagementFactory.getRuntimeMXBean().getInputArguments().iterator(); it.hasNext();) {
            String arg = (String) it.next();
            // Only -D arguments pass, and the OSGi and Eclipse framework prefixes are dropped; for
            // example -Xmx1g and -Dosgi.instance.area=x are skipped while -Dfoo=bar is considered.
            if (!arg.startsWith("-D") || arg.startsWith("-Dosgi.") || arg.startsWith("-Declipse.") || arg.startsWith("-Dorg.eclipse.")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                continue;
            int eq = arg.indexOf('=');
            // The key keeps its -D prefix and ends before the first '=', so -Dfoo=bar gives -Dfoo
            // and a bare -Dflag is its own key.
            String key = eq < 0 ? arg : arg.substring(0, eq);
            // Properties the configuration already sets are left to it, and arguments containing a
            // space are skipped; with vmArgs -Xmx512m -Dfoo=baz, -Dfoo=bar is skipped while
            // -Dbar=1 is appended.
            if (!setsProperty(vmArgs, key) && arg.indexOf(' ') < 0)
                added.append(' ').append(arg);
        }
        // With nothing to add, the original configuration is returned and no working copy is made.
        if (added.length() == 0)
            return config;
        ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, (vmArgs + added).trim());
        return copy;
    }

    /**
     * Tells whether one of the whitespace-separated VM arguments sets exactly the given property.
     */
    private static boolean setsProperty(String vmArgs, String key) {
        String[] tokens = vmArgs.trim().split("\\s+"); //$NON-NLS-1$
        for (int i = 0; i < tokens.length; i++) {
            // A leading double quote is ignored, so a quoted -Dfoo=bar still counts; the token
            // must be the key or start with key and '=', so -Dfoo does not match -Dfoobar=1.
            String t = tokens[i].startsWith("\"") ? tokens[i].substring(1) : tokens[i]; //$NON-NLS-1$
            if (t.equals(key) || t.startsWith(key + "=")) //$NON-NLS-1$
                return true;
        }
        return false;
    }

    /**
     * Makes the interpreter run in the workbench's locale unless the configuration names a
     * language itself.
     */
    public static ILaunchConfiguration checkLocale(ILaunchConfiguration config) throws CoreException {
        String vmArgs = config.getAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, ""); //$NON-NLS-1$
        // An existing language setting wins, and the country is then left alone too.
        if (vmArgs.indexOf("-Duser.language=") >= 0) //$NON-NLS-1$
            return config;
        Locale locale = Locale.getDefault();
        StringBuffer buf = new StringBuffer(vmArgs);
        buf.append(" -Duser.language=").append(locale.getLanguage()); //$NON-NLS-1$
        // The country is added only when the default locale has one and no country is set; for
        // example fr_CA with vmArgs -Xmx512m gives -Xmx512m -Duser.language=fr -Duser.country=CA.
        if (locale.getCountry().length() > 0 && vmArgs.indexOf("-Duser.country=") < 0) //$NON-NLS-1$
            buf.append(" -Duser.country=").append(locale.getCountry()); //$NON-NLS-1$
        ILaunchConfigurationWorkingCopy copy = config.getWorkingCopy();
        copy.setAttribute(IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS, buf.toString().trim());
        return copy;
    }
}
