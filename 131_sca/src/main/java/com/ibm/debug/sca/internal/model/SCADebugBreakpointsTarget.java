/*
 * Holds a run-to target for one thread: composite and component names that identify the SCA
 * project, and the Java class, method name and signature to stop in. Callers fill these through
 * the setters before the two protected operations. findSCAProject searches the SCA projects of the
 * thread's launch for the component. runToTargetLocation finds the class in a Java project and
 * runs the thread to a temporary method entry breakpoint.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.parser.SCAComponent;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.ui.actions.RunToLineHandler;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jdt.debug.core.IJavaMethodEntryBreakpoint;
import org.eclipse.jdt.debug.core.JDIDebugModel;

public class SCADebugBreakpointsTarget {

	private WSAThread fThread;
	
	private String fDeployedCompositeName;
	private String fComponentName;
	private String fTargetClassName;
	private String fTargetMethodName;
	private String fTargetMethodSignature;
	
	public SCADebugBreakpointsTarget(WSAThread thread) {
		fThread = thread;
	}

	public void setDeployedCompositeName(String name) {
		fDeployedCompositeName = name;
	}
	
	public String getDeployedCompositeName() {
		return fDeployedCompositeName;
	}
	
	public void setComponentName(String name) {
		fComponentName = name;
	}
	
	public String getComponentName() {
		return fComponentName;
	}
	
	public void setTargetClassName(String className) {
		fTargetClassName = className;
	}
	
	public String getTargetClassName() {
		return fTargetClassName;
	}
	
	public void setTargetMethodName(String name) {
		fTargetMethodName = name;
	}
	
	public String getTargetMethodName() {
		return fTargetMethodName;
	}
	
	public void setTargetMethodSignature(String signature) {
		fTargetMethodSignature = signature;
	}
	
	public String getTargetMethodSignature() {
		return fTargetMethodSignature;
	}
	
	protected SCAProject findSCAProject() {
		String nameToSearch;
		// A non-empty composite name is joined with a colon, so "Store" and "Cart" give
		// "Store:Cart"; otherwise the bare component name is used.
		if (fDeployedCompositeName != null) {
			if (fDeployedCompositeName.length() > 0) {
				nameToSearch = fDeployedCompositeName + ":" + fComponentName; //$NON-NLS-1$
			}
			else {
				nameToSearch = fComponentName;
			}
		}
		else {
			nameToSearch = fComponentName;
		}
		
		if (nameToSearch != null) {
			if (nameToSearch.length() > 0) {
				ILaunch launch = fThread.getDebugTarget().getLaunch();
				ArrayList<IProject> projects = SCAUtils.getAllSCAProjects(launch);
				// Returns the first project, in the launch's order, holding the component; null if
				// none does or the name is null or empty.
				for (int i = 0; i < projects.size(); i++) {
					IProject project = projects.get(i);
					SCAProject scaProject = SCAUtils.findSCAProject(project);
					if (scaProject != null) {
						SCAComponent sc = scaProject.findComponentByName(nameToSearch);
						if (sc != null) {
							return scaProject;
						}
					}
				}
			}
		}
		return null;
	}

	protected void runToTargetLocation() throws CoreException {
		// Searches all of the debug manager's SCA projects, not only this launch's, stopping at
		// the first Java project where the type resolves; if none does, nothing runs.
		Iterator<SCAProject> iter = SCADebugPlugin.getDefault().getDebugManager().getAllSCAProjects().iterator();
		IType type = null;
		while (iter.hasNext()) {
			SCAProject scaProject = iter.next();
			String projectName = scaProject.getUnderlyingProject().getName();
			IJavaProject javaProject = SCAUtils.getJavaProject(projectName);
			if (javaProject != null) {
				type = javaProject.findType(fTargetClassName);
				if (type != null) {
					break;
				}
			}
		}
		
		if (type != null) {
			IResource res = type.getUnderlyingResource();

			// The three -1 values give no line or character range, 0 means no hit count, false
			// leaves the breakpoint unregistered with the breakpoint manager, and null adds no
			// attributes.
			IJavaMethodEntryBreakpoint breakpoint = JDIDebugModel.createMethodEntryBreakpoint(
					res,
					fTargetClassName,
					fTargetMethodName, 
					fTargetMethodSignature, 
					-1, 
					-1, 
					-1, 
					0, 
					false,
					null);
			// Kept out of saved workspace state, and suspends only this thread rather than the
			// whole VM.
			breakpoint.setPersisted(false);
			breakpoint.setSuspendPolicy(IJavaBreakpoint.SUSPEND_THREAD);
			RunToLineHandler handler = new RunToLineHandler(fThread.getDebugTarget(), fThread, breakpoint);
			handler.run(new NullProgressMonitor());
		}
	}
}
