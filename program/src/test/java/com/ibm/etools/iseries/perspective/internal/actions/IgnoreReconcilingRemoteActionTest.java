/*
 * Runs the ignore action on two proxied files selected together. One belongs to a project
 * registered with a recording remote project manager, and the other to a project with no manager.
 * Only the first file must reach setIsIgnoreFile with true, and the change notifier's listener
 * must hear exactly one event. The listener and the registration are both undone in finally, so
 * the shared singletons are left as they were even when the run fails.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.IRemoteProjectResourceChangeListener;
import com.ibm.etools.systems.projects.core.model.RemoteProjectManagerManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectResourceChangeNotifier;

/**
 * "Ignore remote" on files of a remote project and of a plain local project selected together.
 */
public class IgnoreReconcilingRemoteActionTest {

	@Test
	public void fileOfProjectWithoutRemoteManagerIsSkippedAndTheChangeIsAnnounced() {
		List<IFile> ignored = new ArrayList<IFile>();
		IProject remoteProject = proxy(IProject.class, null);
		// The manager proxy records each file handed to setIsIgnoreFile with true; boolean methods
		// answer false and every other call null.
		RemoteProjectManagerManager.getInstance().register(remoteProject, (IRemoteProjectManager) Proxy.newProxyInstance(
				IRemoteProjectManager.class.getClassLoader(), new Class<?>[] { IRemoteProjectManager.class }, (p, method, args) -> {
					if ("setIsIgnoreFile".equals(method.getName()) && Boolean.TRUE.equals(args[1])) ignored.add((IFile) args[0]); //$NON-NLS-1$
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
		IFile remoteFile = proxy(IFile.class, remoteProject);
		// This file's project is a fresh proxy that is never registered, so no manager is found
		// for it.
		IFile localFile = proxy(IFile.class, proxy(IProject.class, null));
		List<Object> events = new ArrayList<Object>();
		// The method reference puts every notification the notifier sends into events.
		IRemoteProjectResourceChangeListener listener = events::add;
		RemoteProjectResourceChangeNotifier.getInstance().addListener(listener);
		try {
			IgnoreReconcilingRemoteAction action = new IgnoreReconcilingRemoteAction("Ignore", null, null, null, true); //$NON-NLS-1$
			action.updateSelection(new StructuredSelection(new Object[] { remoteFile, localFile }));
			action.run();
		} finally {
			RemoteProjectResourceChangeNotifier.getInstance().removeListener(listener);
			// Registers null for the project, undoing the registration above.
			RemoteProjectManagerManager.getInstance().register(remoteProject, null);
		}
		assertEquals(Arrays.asList(remoteFile), ignored);
		// One event for the whole run, not one per selected file.
		assertEquals(1, events.size());
	}

	/**
	 * Proxy whose getProject gives the given project; equals and hashCode go by identity, so each
	 * proxy equals only itself and works as a map key. Boolean methods answer false and the rest
	 * null.
	 */
	private static <T> T proxy(Class<T> type, IProject project) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
			switch (method.getName()) {
			case "getProject": return project; //$NON-NLS-1$
			case "equals": return p == args[0]; //$NON-NLS-1$
			case "hashCode": return System.identityHashCode(p); //$NON-NLS-1$
			default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		}));
	}
}
