package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.SCADebugPlugin;
import com.ibm.debug.sca.internal.ui.dialogs.SCARepublishDialog;
import com.ibm.debug.sca.internal.ui.preferences.ISCAPreferenceConstants;
import com.ibm.debug.wsa.internal.core.IWSAStackFrame;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.wst.server.core.IServer;

/**
 * Keeps the state of an SCA debug session: the parsed SCA projects, the SCA frames computed for
 * each thread, and the servers for which the republish dialog is open. It groups the SCA runtime
 * frames of each outbound reference call under one SCARuntimeStackFrame. As a resource change
 * listener it drops the parsed projects whose SCA files changed and tells the user to republish
 * them to a server being debugged; as a debug event listener it forgets terminated threads.
 */
public class SCADebugManager implements IDebugEventSetListener, IResourceChangeListener, ISCADebugConstants {

	private final Map<IProject, SCAProject> fSCAProjects = new HashMap<IProject, SCAProject>();
	private final Map<String, IProject> fJavaTypeProjects = new HashMap<String, IProject>();
	private final Set<String> fNonSCAJavaTypes = new HashSet<String>();
	private final Map<WSAThread, List<IWSAStackFrame>> fOldStackFrames = new HashMap<WSAThread, List<IWSAStackFrame>>();
	private final Map<WSAThread, Map<SCAReferenceWrapperStackFrame, SCARuntimeStackFrame>> fRuntimeFrames =
		new HashMap<WSAThread, Map<SCAReferenceWrapperStackFrame, SCARuntimeStackFrame>>();
	private final Set<IServer> fHCRDialogsOpened = new HashSet<IServer>();

	/**
	 * @return The parsed SCA project of the workspace project, or null if none was registered
	 */
	public synchronized SCAProject getSCAProject(IProject project) {
		return fSCAProjects.get(project);
	}

	public synchronized void registerSCAProject(IProject project, SCAProject scaProject) {
		fSCAProjects.put(project, scaProject);
	}

	/**
	 * @return A copy of the SCA projects registered so far
	 */
	public synchronized List<SCAProject> getAllSCAProjects() {
		return new ArrayList<SCAProject>(fSCAProjects.values());
	}

	/**
	 * Returns the SCA project of the workspace that has a component implemented by the given
	 * class, or null. Answers are kept until an SCA file changes.
	 */
	public IProject getProjectForSCAJavaType(String javaTypeName) {
		synchronized (this) {
			if (fJavaTypeProjects.containsKey(javaTypeName)) {
				return fJavaTypeProjects.get(javaTypeName);
			}
			if (fNonSCAJavaTypes.contains(javaTypeName)) {
				return null;
			}
		}
		IProject found = null;
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length && found == null; i++) {
			if (!projects[i].isAccessible()) {
				continue;
			}
			SCAProject scaProject = SCAUtils.findSCAProject(projects[i]);
			if (scaProject != null && scaProject.findComponentByJavaClassName(javaTypeName, false) != null) {
				found = projects[i];
			}
		}
		synchronized (this) {
			if (found != null) {
				fJavaTypeProjects.put(javaTypeName, found);
			} else {
				fNonSCAJavaTypes.add(javaTypeName);
			}
		}
		return found;
	}

	/**
	 * Tells which debug hook the server's SCA runtime offers: the class holding the hook is
	 * looked for among the classes loaded in the frame's debug target.
	 * @return OASIS_DEBUG_HOOK, OSOA_DEBUG_HOOK or NO_DEBUG_HOOK
	 */
	public int getDebugHook(IStackFrame frame) throws DebugException {
		IDebugTarget target = frame.getDebugTarget();
		IJavaDebugTarget javaTarget = target != null ? target.getAdapter(IJavaDebugTarget.class) : null;
		if (javaTarget == null) {
			return NO_DEBUG_HOOK;
		}
		if (isLoaded(javaTarget, NEW_DEBUG_BREAKPOINTS_CLASS)) {
			return OASIS_DEBUG_HOOK;
		}
		if (isLoaded(javaTarget, OLD_DEBUG_BREAKPOINTS_CLASS)) {
			return OSOA_DEBUG_HOOK;
		}
		return NO_DEBUG_HOOK;
	}

	private static boolean isLoaded(IJavaDebugTarget target, String className) throws DebugException {
		IJavaType[] types = target.getJavaTypes(className);
		return types != null && types.length > 0;
	}

	public synchronized List<IWSAStackFrame> getOldStackFrames(WSAThread thread) {
		return fOldStackFrames.get(thread);
	}

	public synchronized void setOldStackFrames(WSAThread thread, List<IWSAStackFrame> stackFrames) {
		fOldStackFrames.put(thread, stackFrames);
	}

	/**
	 * @return True if the frame runs code of an SCA web service binding
	 */
	public boolean isSCAWebServiceBindingFrame(IJavaStackFrame javaFrame) {
		String typeName = getDeclaringTypeName(javaFrame);
		return typeName != null && (typeName.startsWith(OSOA_WEB_SERVICE_BINDING_PACKAGE + ".") //$NON-NLS-1$
				|| typeName.startsWith(OASIS_WEB_SERVICE_BINDING_PACKAGE + ".")); //$NON-NLS-1$
	}

	/**
	 * @return True if the frame runs code of the SCA JMS binding
	 */
	public boolean isSCAJMSBindingFrame(IJavaStackFrame javaFrame) {
		String typeName = getDeclaringTypeName(javaFrame);
		return typeName != null && typeName.startsWith(OSOA_JMS_BINDING_PACKAGE + "."); //$NON-NLS-1$
	}

	private static String getDeclaringTypeName(IJavaStackFrame javaFrame) {
		try {
			return javaFrame.getDeclaringTypeName();
		} catch (DebugException e) {
			return null;
		}
	}

	/**
	 * Groups the frames of each outbound SCA call: a reference wrapper frame and the runtime
	 * frames above it (up to the next SCA component frame) become the children of one
	 * SCARuntimeStackFrame, which takes the wrapper's place. The frame below the wrapper is the
	 * source of the call. When the runtime frames are not filtered (preference), they stay in
	 * the list instead and only the wrapper frame is a child.
	 * @param frames The frames with SCA frames already converted, top frame first
	 * @return The frames to show, top frame first
	 */
	public List<IWSAStackFrame> getLogicalStackFrames(WSAThread thread, List<IWSAStackFrame> frames) {
		boolean filter = isFilteringRuntimeFrames();
		Map<SCAReferenceWrapperStackFrame, SCARuntimeStackFrame> oldContainers;
		synchronized (this) {
			oldContainers = fRuntimeFrames.get(thread);
		}
		Map<SCAReferenceWrapperStackFrame, SCARuntimeStackFrame> containers =
			new HashMap<SCAReferenceWrapperStackFrame, SCARuntimeStackFrame>();

		List<IWSAStackFrame> result = new ArrayList<IWSAStackFrame>(frames.size());
		List<IWSAStackFrame> pending = new ArrayList<IWSAStackFrame>();
		for (int i = 0; i < frames.size(); i++) {
			IWSAStackFrame frame = frames.get(i);
			if (frame instanceof SCAReferenceWrapperStackFrame) {
				SCAReferenceWrapperStackFrame wrapper = (SCAReferenceWrapperStackFrame) frame;
				SCARuntimeStackFrame container = oldContainers != null ? oldContainers.get(wrapper) : null;
				if (container == null) {
					container = new SCARuntimeStackFrame(thread);
				}
				container.reset();
				container.setWrapperFrame(wrapper);
				container.setWSAStackFrame(wrapper.getWSAStackFrame());
				container.setSourceFrame(i + 1 < frames.size() ? frames.get(i + 1) : null);
				int binding = wrapper.getBindingType() == SCAReferenceWrapperStackFrame.WEB_SERVICE_BINDING ? 1 : 0;
				for (int j = 0; j < pending.size(); j++) {
					if (filter) {
						container.addChildFrame(pending.get(j));
					}
					if (binding == 0 && isJMSBindingFrame(pending.get(j))) {
						binding = 2;
					}
				}
				if (!filter) {
					result.addAll(pending);
				}
				container.addChildFrame(wrapper);
				container.setBinding(binding);
				pending.clear();
				containers.put(wrapper, container);
				result.add(container);
			} else if (frame instanceof SCAStackFrame) {
				// an SCA component frame ends the runtime frames of the call above it
				result.addAll(pending);
				pending.clear();
				result.add(frame);
			} else {
				pending.add(frame);
			}
		}
		result.addAll(pending);
		synchronized (this) {
			fRuntimeFrames.put(thread, containers);
		}
		return result;
	}

	private boolean isJMSBindingFrame(IWSAStackFrame frame) {
		IJavaStackFrame javaFrame = frame.getAdapter(IJavaStackFrame.class);
		return javaFrame != null && isSCAJMSBindingFrame(javaFrame);
	}

	private static boolean isFilteringRuntimeFrames() {
		SCADebugPlugin plugin = SCADebugPlugin.getDefault();
		return plugin != null && plugin.getPreferenceStore().getBoolean(ISCAPreferenceConstants.FILTER_SCA_RUNTIME_FRAMES);
	}

	/**
	 * Called when the republish dialog for the server has been answered, so that a later change
	 * opens it again.
	 */
	public synchronized void removeHCRDialogOpened(IServer server) {
		fHCRDialogsOpened.remove(server);
	}

	private synchronized boolean addHCRDialogOpened(IServer server) {
		return fHCRDialogsOpened.add(server);
	}

	/**
	 * Forgets the frames of terminated threads and of the threads of terminated targets.
	 */
	public void handleDebugEvents(DebugEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			DebugEvent event = events[i];
			if (event.getKind() != DebugEvent.TERMINATE) {
				continue;
			}
			Object source = event.getSource();
			synchronized (this) {
				if (source instanceof IThread) {
					fOldStackFrames.remove(source);
					fRuntimeFrames.remove(source);
				} else if (source instanceof IDebugTarget) {
					removeThreadsOf((IDebugTarget) source, fOldStackFrames.keySet().iterator());
					removeThreadsOf((IDebugTarget) source, fRuntimeFrames.keySet().iterator());
				}
			}
		}
	}

	private static void removeThreadsOf(IDebugTarget target, Iterator<WSAThread> threads) {
		while (threads.hasNext()) {
			if (threads.next().getDebugTarget() == target) {
				threads.remove();
			}
		}
	}

	/**
	 * When a composite or contribution file changes, the parsed SCA projects and the answers
	 * about component classes are dropped, so they are read again; the servers being debugged
	 * that run one of the changed projects get the republish dialog.
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta();
		if (delta == null) {
			return;
		}
		final Set<IProject> changed = new HashSet<IProject>();
		try {
			delta.accept(new IResourceDeltaVisitor() {
				public boolean visit(IResourceDelta d) {
					IResource resource = d.getResource();
					if (resource instanceof IFile) {
						String name = resource.getName();
						if (name.endsWith(".composite") || SCAConfigFile.CONTRIBUTION_FILE_NAME.equals(name)) { //$NON-NLS-1$
							changed.add(resource.getProject());
						}
					} else if (resource instanceof IProject
							&& (d.getKind() == IResourceDelta.REMOVED || (d.getFlags() & IResourceDelta.OPEN) != 0)) {
						changed.add((IProject) resource);
					}
					return true;
				}
			});
		} catch (CoreException e) {
			SCAUtils.logError(e);
			return;
		}
		if (changed.isEmpty()) {
			return;
		}
		synchronized (this) {
			for (IProject project : changed) {
				fSCAProjects.remove(project);
			}
			fJavaTypeProjects.clear();
			fNonSCAJavaTypes.clear();
		}
		notifyServersToRepublish(changed);
	}

	private void notifyServersToRepublish(Set<IProject> changed) {
		ILaunch[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunches();
		for (int i = 0; i < launches.length; i++) {
			final ILaunch launch = launches[i];
			final IDebugTarget debugTarget = launch.getDebugTarget();
			if (launch.isTerminated() || debugTarget == null) {
				continue;
			}
			final IServer server = SCAUtils.getServer(launch);
			if (server == null) {
				continue;
			}
			boolean deployed = false;
			List<IProject> projects = SCAUtils.getServerSCAProjects(launch);
			for (int j = 0; j < projects.size() && !deployed; j++) {
				deployed = changed.contains(projects.get(j));
			}
			if (!deployed || !addHCRDialogOpened(server)) {
				continue;
			}
			SCAUtils.getDisplay().asyncExec(new Runnable() {
				public void run() {
					IStatus status = new Status(IStatus.WARNING, SCADebugPlugin.getPluginID(),
						SCAMessages.bind(SCAMessages.sca_republish_dialog_reason_text, server.getId()));
					SCARepublishDialog dialog = new SCARepublishDialog(debugTarget, server, SCAUtils.getActiveWorkbenchShell(),
						SCAMessages.sca_republish_dialog_title, SCAMessages.sca_republish_dialog_action_text, status,
						IStatus.WARNING | IStatus.ERROR | IStatus.INFO);
					dialog.open();
					removeHCRDialogOpened(server);
				}
			});
		}
	}
}
