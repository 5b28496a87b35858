// Stand-in for the remote-system tools' ConnectionSettingsComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The connection settings of a remote debug launch: the z/OS connection the job runs on and the
 * debugger connection string the job calls back to.
 */
public class ConnectionSettingsComposite extends RseConnectionsComposite {

	private final Text fConnectionString;
	private boolean fIntegratedDebugger;

	public ConnectionSettingsComposite(Composite parent, IConnectionSettingsCompositeListener listener) {
		this(parent, listener, false);
	}

	/** @param showConnect whether a button connects to the z/OS system chosen */
	public ConnectionSettingsComposite(Composite parent, IConnectionSettingsCompositeListener listener, boolean showConnect) {
		super(parent, listener, SWT.NONE, showConnect);
		new Label(this, SWT.NONE).setText("Debugger connection:"); //$NON-NLS-1$
		fConnectionString = new Text(this, SWT.BORDER);
		fConnectionString.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		if (listener != null)
			fConnectionString.addModifyListener(listener);
	}

	/**
	 * @param isIntegratedDebugger whether the integrated debugger is used
	 * @param systemName the z/OS connection
	 * @param connectionString the debugger connection string
	 */
	public void setInitialValues(boolean isIntegratedDebugger, String systemName, String connectionString) {
		fIntegratedDebugger = isIntegratedDebugger;
		setConnection(systemName == null ? "" : systemName, false); //$NON-NLS-1$
		fConnectionString.setText(connectionString == null || connectionString.isEmpty() ? getDefaultConnectionString() : connectionString);
	}

	/** @return this workstation's debug daemon (the port of its preference page), which the job calls back to by default */
	private static String getDefaultConnectionString() {
		String port = Platform.getPreferencesService().getString("com.ibm.debug.daemon", "DaemonPort", "8001", null).split("[^0-9]")[0]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		try {
			return "TCPIP&" + InetAddress.getLocalHost().getHostAddress() + '%' + port + ':'; //$NON-NLS-1$
		} catch (UnknownHostException e) {
			return ""; //$NON-NLS-1$
		}
	}

	/** @return the z/OS connection chosen by name, empty when none */
	public String getConnectionName() {
		return getConnection() == null ? "" : getConnection().getName(); //$NON-NLS-1$
	}

	/** @return the debugger connection string, trimmed */
	public String getConnectionString() {
		return fConnectionString.getText().trim();
	}

	/** @return the control of the connection settings, where their error is shown */
	public org.eclipse.swt.widgets.Control getErrorControl() {
		return this;
	}

	public boolean isIntegratedDebugger() {
		return fIntegratedDebugger;
	}

	public void setIntegratedDebugger(boolean integratedDebugger) {
		fIntegratedDebugger = integratedDebugger;
	}
}
