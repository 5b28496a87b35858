// Stand-in for the host connection manager's UI of the problem determination tools' common component (outside product, not on any registry): where a user connects a host.
package com.ibm.pdtools.common.component.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

import com.ibm.pdtools.common.component.core.comms.ConnectionUtilities;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.ConnectionUtilitiesJhost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;

/**
 * The host connection: host name, common server port, code page, user id and password. On OK after
 * a change on the page the host's server is asked which services it offers, and the host is
 * connected with them, which tells the tools that listen for host connections (their connection
 * details and sockets). The password is kept for this session only.
 */
public class HostConnectionPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	private static final String HOST = "host"; //$NON-NLS-1$
	private static final String PORT = "port"; //$NON-NLS-1$
	private static final String CODE_PAGE = "codePage"; //$NON-NLS-1$
	private static final String USER = "user"; //$NON-NLS-1$

	private StringFieldEditor password;
	private boolean changed;

	public HostConnectionPreferencePage() {
		super(GRID);
		ScopedPreferenceStore store = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.ibm.pdtools.common.component.ui"); //$NON-NLS-1$
		store.setDefault(HOST, "127.0.0.1"); //$NON-NLS-1$
		store.setDefault(PORT, 4680);
		store.setDefault(CODE_PAGE, "cp037"); //$NON-NLS-1$
		setPreferenceStore(store);
		setDescription("The z/OS host whose common server and FTP server the tools use."); //$NON-NLS-1$
	}

	public void init(IWorkbench workbench) {
	}

	@Override
	protected void createFieldEditors() {
		addField(new StringFieldEditor(HOST, "Host name:", getFieldEditorParent())); //$NON-NLS-1$
		IntegerFieldEditor port = new IntegerFieldEditor(PORT, "Common server port:", getFieldEditorParent()); //$NON-NLS-1$
		port.setValidRange(1, 65535);
		addField(port);
		addField(new StringFieldEditor(CODE_PAGE, "Host code page:", getFieldEditorParent())); //$NON-NLS-1$
		addField(new StringFieldEditor(USER, "User ID:", getFieldEditorParent())); //$NON-NLS-1$
		password = new StringFieldEditor("", "Password:", getFieldEditorParent()); //$NON-NLS-1$ //$NON-NLS-2$
		password.getTextControl(getFieldEditorParent()).setEchoChar('*');
		password.setPropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);
		changed |= FieldEditor.VALUE.equals(event.getProperty());
	}

	@Override
	public boolean performOk() {
		if (!super.performOk()) {
			return false;
		}
		if (!changed) {
			return true;
		}
		String host = getPreferenceStore().getString(HOST);
		HostDetails details = new HostDetails(host, host, getPreferenceStore().getInt(PORT), host,
				getPreferenceStore().getString(CODE_PAGE), HostType.ZOS);
		AuthDetails login = new AuthDetails(host, getPreferenceStore().getString(USER), password.getStringValue());
		StringBuilder messages = new StringBuilder();
		List<String> services = new ArrayList<String>();
		try {
			NewConnectionProviderJhost.checkConnection(details, login, messages, services, new ConnectionUtilitiesJhost(), null);
		} catch (InterruptedException e) {
			return false;
		}
		if (messages.length() > 0) {
			setErrorMessage(messages.toString());
			return false;
		}
		changed = false;
		ConnectionUtilities.hostConnected(details, login, services);
		return true;
	}
}
