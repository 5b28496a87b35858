// Stand-in for the Remote System Explorer's SystemNewConnectionAction (outside code, not on any registry): asks for a system type, a host name, a connection name (the host name when left empty) and a default user ID (none when left empty) and adds that connection in the first active profile; without a host name it says so and stays open.
package org.eclipse.rse.ui.actions;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemModelChangeEvents;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SystemNewConnectionAction extends SystemBaseAction {

	private IHost newConnection;

	public SystemNewConnectionAction(Shell shell, boolean fromPopupMenu, ISelectionProvider selectionProvider) {
		super("New Connection...", shell); //$NON-NLS-1$
	}

	/**
	 * The system types a connection can be made for: those with a file subsystem over this machine's files (Linux, UNIX,
	 * Windows) and those that subsystem configurations are registered for.
	 */
	public static IRSESystemType[] getSystemTypes() {
		List<IRSESystemType> result = new ArrayList<IRSESystemType>();
		for (IRSESystemType type : RSECorePlugin.getTheCoreRegistry().getSystemTypes()) {
			String id = type.getId();
			if (id.equals(IRSESystemType.SYSTEMTYPE_LINUX_ID) || id.equals(IRSESystemType.SYSTEMTYPE_UNIX_ID) || id.equals(IRSESystemType.SYSTEMTYPE_WINDOWS_ID)
					|| RSECorePlugin.getTheSystemRegistry().getSubSystemConfigurationsBySystemType(type, true).length > 0)
				result.add(type);
		}
		return result.toArray(new IRSESystemType[result.size()]);
	}

	@Override
	public void run() {
		final IRSESystemType[] types = getSystemTypes();
		final Object[] answer = new Object[4];
		Dialog dialog = new Dialog(getShell()) {
			private Combo typeCombo;
			private Text hostText;
			private Text nameText;
			private Text userText;

			@Override
			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText("New Connection"); //$NON-NLS-1$
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				area.setLayout(new GridLayout(2, false));
				new Label(area, SWT.NONE).setText("System type:"); //$NON-NLS-1$
				typeCombo = new Combo(area, SWT.READ_ONLY);
				for (IRSESystemType type : types) {
					typeCombo.add(type.getLabel());
					if (type.getId().equals(IRSESystemType.SYSTEMTYPE_LINUX_ID)) typeCombo.select(typeCombo.getItemCount() - 1);
				}
				new Label(area, SWT.NONE).setText("Host name:"); //$NON-NLS-1$
				hostText = new Text(area, SWT.BORDER);
				hostText.setLayoutData(new GridData(250, SWT.DEFAULT));
				new Label(area, SWT.NONE).setText("Connection name:"); //$NON-NLS-1$
				nameText = new Text(area, SWT.BORDER);
				nameText.setLayoutData(new GridData(250, SWT.DEFAULT));
				new Label(area, SWT.NONE).setText("User ID:"); //$NON-NLS-1$
				userText = new Text(area, SWT.BORDER);
				userText.setLayoutData(new GridData(250, SWT.DEFAULT));
				return area;
			}

			@Override
			protected void okPressed() {
				if (hostText.getText().trim().isEmpty()) {
					// the dialog stays open for the host name
					MessageDialog.openError(getShell(), "New Connection", "Enter the host name of the system to connect to."); //$NON-NLS-1$ //$NON-NLS-2$
					hostText.setFocus();
					return;
				}
				answer[0] = types[typeCombo.getSelectionIndex()];
				answer[1] = hostText.getText().trim();
				answer[2] = nameText.getText().trim().isEmpty() ? answer[1] : nameText.getText().trim();
				answer[3] = userText.getText().trim();
				super.okPressed();
			}
		};
		if (dialog.open() != Window.OK || ((String) answer[1]).isEmpty()) return;
		String hostName = (String) answer[1];
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		ISystemProfile[] profiles = registry.getActiveSystemProfiles();
		ISystemProfile profile = profiles.length > 0 ? profiles[0] : registry.createSystemProfile("Default", true); //$NON-NLS-1$
		try {
			newConnection = registry.createHost(profile.getName(), (IRSESystemType) answer[0], (String) answer[2], hostName, ""); //$NON-NLS-1$
			if (!((String) answer[3]).isEmpty()) {
				newConnection.setDefaultUserId((String) answer[3]);
				registry.fireModelChangeEvent(ISystemModelChangeEvents.SYSTEM_RESOURCE_CHANGED, ISystemModelChangeEvents.SYSTEM_RESOURCETYPE_CONNECTION, newConnection, null);
			}
		} catch (Exception e) {
			newConnection = null;
			MessageDialog.openError(getShell(), "New Connection", e.getMessage()); //$NON-NLS-1$
		}
	}

	/** The connection made by the last run, or null. */
	public Object getValue() {
		return newConnection;
	}
}
