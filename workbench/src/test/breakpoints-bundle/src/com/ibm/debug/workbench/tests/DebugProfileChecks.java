package com.ibm.debug.workbench.tests;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.utils.IMSHostFactory;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.ConnectionUtilities;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileDTSP;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;
import com.ibm.debug.pdt.ui.profile.internal.editor.IDebugProfileEditorConstants;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;
import com.ibm.debug.pdt.ui.profile.internal.extensions.DebugProfileRSEUtils;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEConnectionInfo;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEEventListener;
import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystemConfiguration;
import com.ibm.debug.pdt.ui.profile.internal.view.DebugProfileView;

/**
 * 129's Debug Profiles view lists a profile saved while an editor was maximized over it, and a profile editor opened
 * first lists the z/OS connections; its z/OS connection asks for the log-in again after a sign-on with an empty password,
 * and only its delete, not its log-out, makes the profile support forget it.
 */
class DebugProfileChecks {

	static String savedBehindMaximizedEditor() throws Exception {
		IFile file = LaunchChecks.file(LaunchChecks.project("profiles"), "notes.txt", "notes\n"); //$NON-NLS-1$ //$NON-NLS-2$
		IWorkbenchPage[] pages = new IWorkbenchPage[1];
		DebugProfileView[] view = new DebugProfileView[1];
		IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = pages[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				view[0] = (DebugProfileView) page.showView("com.ibm.debug.pdt.ui.profile.view.DebugProfileView"); //$NON-NLS-1$
				// past the welcome page, by its link
				Control link = SelectionCriteriaChecks.find(page.getWorkbenchWindow().getShell(),
						c -> c instanceof Link && ProfileLabels.WELCOME_LINK.equals(((Link) c).getText()));
				if (link != null)
					link.notifyListeners(SWT.Selection, new Event());
				editor[0] = IDE.openEditor(page, file);
				page.setPartState(page.getReference(editor[0]), IWorkbenchPage.STATE_MAXIMIZED);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		IWorkbenchPage page = pages[0];
		Tree tree = ((TreeViewer) view[0].getViewer()).getTree();
		// saved once the view is hidden
		CoverageJobChecks.waitUntil(() -> !onUi(() -> tree.getParent().isVisible()));
		DebugProfile profile = new DebugProfileDTSP("HIDDENIT"); //$NON-NLS-1$
		DebugProfileRoot.getInstance().addDebugProfile(profile);
		try {
			// the view's refresh for the saved profile has run (while hidden) before it shows again
			Display.getDefault().syncExec(() -> page.setPartState(page.getReference(editor[0]), IWorkbenchPage.STATE_RESTORED));
			CoverageJobChecks.waitUntil(() -> onUi(() -> Arrays.stream(tree.getItems()).anyMatch(item -> item.getData() == profile)));
			return "listed when the view shows again"; //$NON-NLS-1$
		} finally {
			DebugProfileRoot.getInstance().removeDebugProfile(profile);
			Display.getDefault().syncExec(() -> page.closeEditor(editor[0], false));
		}
	}

	/**
	 * A new profile's editor, opened before any other profile code ran (as after a restart with the view closed), lists
	 * the z/OS connections that RSE keeps (two, so that the editor signs on to neither).
	 */
	static String firstEditorListsConnections() throws Exception {
		IHost[] hosts = new IHost[2];
		for (int i = 0; i < 2; i++) {
			ZOSSystemImage.folder("ZKEPT" + i).mkdirs(); //$NON-NLS-1$
			hosts[i] = RSECorePlugin.getTheSystemRegistry().createHost("Kept" + i, //$NON-NLS-1$
					RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID), "ZKEPT" + i, "localhost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			((Host) hosts[i]).addSubSystem(new DebugSubSystemConfiguration().createSubSystem(hosts[i]));
		}
		String[] items = new String[1];
		IWorkbenchPage[] page = new IWorkbenchPage[1];
		IEditorPart[] editor = new IEditorPart[1];
		Display.getDefault().syncExec(() -> {
			try {
				page[0] = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				editor[0] = page[0].openEditor(new ProfileEditorInput(IDebugProfileEditorConstants.PROFILE_TYPE.PROFILE_NON_CICS), DebugProfileEditor.ID);
				items[0] = Arrays.toString(((CCombo) SelectionCriteriaChecks.find((Composite) ((DebugProfileEditor) editor[0]).getActivePageInstance().getPartControl(),
						c -> c instanceof CCombo)).getItems());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		Display.getDefault().syncExec(() -> {
			// closed once the updates that the editor posted as it opened have run
			while (Display.getDefault().readAndDispatch()) {
			}
			page[0].closeEditor(editor[0], false);
		});
		for (IHost host : hosts)
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		if (!"[ZKEPT0, ZKEPT1]".equals(items[0])) //$NON-NLS-1$
			throw new IllegalStateException("connections listed: " + items[0]); //$NON-NLS-1$
		return items[0];
	}

	/** A z/OS sign-on with an empty password is refused, and the next connect asks for the log-in again. */
	static String emptyPasswordAskedAgain() throws Exception {
		ZOSSystemImage.folder("ZEMPTYIT").mkdirs(); //$NON-NLS-1$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("EmptyIT", //$NON-NLS-1$
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID), "ZEMPTYIT", "localhost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		((Host) host).addSubSystem(new DebugSubSystemConfiguration().createSubSystem(host));
		RSEConnectionInfo info = new RSEConnectionInfo(host.getConnectorServices()[0]);
		String[] made = new String[2];
		try {
			for (int i = 0; i < 2; i++) {
				String password = i == 0 ? "" : "secret"; //$NON-NLS-1$ //$NON-NLS-2$
				int at = i;
				Thread connect = new Thread(() -> {
					try {
						IStatus status = info.connect();
						made[at] = (status.isOK() ? "connected" : status.getMessage()) + " " + info.isConnected(); //$NON-NLS-1$ //$NON-NLS-2$
					} catch (Exception e) {
						made[at] = e.toString();
					}
				});
				connect.start();
				// the log-in, answered as a user would
				CoverageJobChecks.waitUntil(() -> made[at] != null || onUi(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (shell.isVisible() && shell.getText().startsWith("Log In to")) { //$NON-NLS-1$
							((Text) SelectionCriteriaChecks.find(shell, c -> c instanceof Text)).setText("USER1"); //$NON-NLS-1$
							((Text) SelectionCriteriaChecks.find(shell, c -> c instanceof Text && (c.getStyle() & SWT.PASSWORD) != 0)).setText(password);
							SelectionCriteriaChecks.find(shell, c -> c instanceof Button
									&& IDialogConstants.OK_LABEL.equals(((Button) c).getText())).notifyListeners(SWT.Selection, new Event());
							return true;
						}
					return false;
				}));
				connect.join(60000);
			}
		} finally {
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
		if (made[0] == null || !made[0].endsWith(" false") || !"connected true".equals(made[1])) //$NON-NLS-1$ //$NON-NLS-2$
			throw new IllegalStateException("empty password: " + made[0] + "; asked again: " + made[1]); //$NON-NLS-1$ //$NON-NLS-2$
		return "empty password: " + made[0] + "; asked again: " + made[1]; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Logging out of a z/OS connection keeps its debug connection's IMS isolation service; deleting the connection
	 * forgets it (the profile support's listener of connection deletes).
	 */
	static String logoutKeepsDeleteForgets() throws Exception {
		// its start-up adds the profile support's listener of RSE events
		DebugProfileRoot.getInstance();
		ZOSSystemImage.folder("ZLOGOUTIT").mkdirs(); //$NON-NLS-1$
		IHost host = RSECorePlugin.getTheSystemRegistry().createHost("LogoutIT", //$NON-NLS-1$
				RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEMTYPE_ZSERIES_ID), "ZLOGOUTIT", "localhost", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		((Host) host).addSubSystem(new DebugSubSystemConfiguration().createSubSystem(host));
		IConnectorService service = host.getConnectorServices()[0];
		BlockingQueue<Integer> events = new LinkedBlockingQueue<>();
		// notified after the profile support's listener, which was added first
		RSEEventListener listener = new RSEEventListener() {
			public void handleEvent(Connection source, int eventType, String oldName) {
				if (source != null && "ZLOGOUTIT".equals(source.getConnectionName())) //$NON-NLS-1$
					events.add(eventType);
			}
		};
		DebugProfileRSEUtils.getInstance().addRSEEventListener(listener);
		try {
			((DStoreWithSSHConnectorService) service).setPassword("USER1", "secret", false, false); //$NON-NLS-1$ //$NON-NLS-2$
			new RSEConnectionInfo(service).connect();
			awaitEvent(events, RSEEventListener.CONNECTION_LOGIN);
			Connection connection = ConnectionUtilities.getConnection("ZLOGOUTIT", false); //$NON-NLS-1$
			IIMSHostConnection ims = IMSHostFactory.createIMSHostConnection(connection);
			service.disconnect(new NullProgressMonitor());
			awaitEvent(events, RSEEventListener.CONNECTION_LOGOUT);
			IIMSHostConnection afterLogout = IMSHostFactory.createIMSHostConnection(connection);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
			awaitEvent(events, RSEEventListener.CONNECTION_DELETE);
			String made = "logout kept " + (afterLogout == ims) + "; delete forgot " + (IMSHostFactory.createIMSHostConnection(connection) != afterLogout); //$NON-NLS-1$ //$NON-NLS-2$
			if (!"logout kept true; delete forgot true".equals(made)) //$NON-NLS-1$
				throw new IllegalStateException(made);
			return made;
		} finally {
			DebugProfileRSEUtils.getInstance().removeRSEEventListener(listener);
			RSECorePlugin.getTheSystemRegistry().deleteHost(host);
		}
	}

	private static void awaitEvent(BlockingQueue<Integer> events, int eventType) throws InterruptedException {
		Integer e;
		do {
			e = events.poll(60, TimeUnit.SECONDS);
			if (e == null)
				throw new IllegalStateException("no RSE event " + eventType); //$NON-NLS-1$
		} while (e != eventType);
	}

	private static boolean onUi(BooleanSupplier condition) {
		boolean[] holds = new boolean[1];
		Display.getDefault().syncExec(() -> holds[0] = condition.getAsBoolean());
		return holds[0];
	}
}
