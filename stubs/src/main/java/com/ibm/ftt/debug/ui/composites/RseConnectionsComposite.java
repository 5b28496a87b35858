// Stand-in for the remote-system tools' RseConnectionsComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;

/**
 * Picks a z/OS connection among the known ones and connects it. Edits and selections are passed
 * on to the listeners; connecting is left to the extended connection provider when there is one.
 */
public class RseConnectionsComposite extends Composite {

	private final Combo fConnections;
	private final Button fConnect;
	private final Set<IConnectionSettingsCompositeListener> fListeners = new LinkedHashSet<IConnectionSettingsCompositeListener>();
	private IExtendedConnectionProvider fExtendedProvider;
	private String fErrorText;

	/**
	 * @param showConnect whether a Connect button is shown
	 */
	public RseConnectionsComposite(Composite parent, IConnectionSettingsCompositeListener listener, int style, boolean showConnect) {
		super(parent, style);
		setLayout(new GridLayout(3, false));
		setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 4, 1));
		if (listener != null)
			fListeners.add(listener);
		new Label(this, SWT.NONE).setText("Connection:"); //$NON-NLS-1$
		fConnections = new Combo(this, SWT.READ_ONLY);
		fConnections.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		fConnections.setItems(ZOSSystemImage.getNames());
		fConnect = new Button(this, SWT.PUSH);
		fConnect.setText("Connect"); //$NON-NLS-1$
		fConnect.setVisible(showConnect);
		fConnections.addModifyListener(e -> {
			validateConnection();
			for (IConnectionSettingsCompositeListener l : fListeners)
				l.modifyText(e);
		});
		fConnections.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				validateConnection();
				refresh();
				for (IConnectionSettingsCompositeListener l : fListeners)
					l.widgetSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		fConnect.addListener(SWT.Selection, e -> connect(new SelectionEvent(e)));
		validateConnection();
		refresh();
	}

	private void connect(SelectionEvent event) {
		IZOSSystemImage system = getConnection();
		if (system == null)
			return;
		if (fExtendedProvider != null) {
			fExtendedProvider.notifyConnectionAttempt();
			fExtendedProvider.handleConnect(event);
		} else {
			try {
				system.connect();
			} catch (Exception e) {
				fErrorText = e.getMessage();
			}
		}
		refresh();
		for (IConnectionSettingsCompositeListener l : fListeners)
			l.widgetSelected(event);
	}

	public void setExtendedConnectionProvider(IExtendedConnectionProvider provider) {
		fExtendedProvider = provider;
		refresh();
	}

	public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener) {
		fListeners.add(listener);
	}

	/** @return the connection chosen, or null */
	public IZOSSystemImage getConnection() {
		return ZOSSystemImage.find(fConnections.getText());
	}

	/**
	 * Chooses the connection of the name; an unknown name is shown as the only entry besides the
	 * known connections.
	 */
	public void setConnection(String name, boolean notify) {
		if (name == null)
			return;
		if (fConnections.indexOf(name) < 0 && !name.isEmpty())
			fConnections.add(name);
		fConnections.setText(name);
		validateConnection();
		refresh();
	}

	/** Checks the choice; @return the error, or null */
	public String validateConnection() {
		String text = fConnections.getText();
		if (text.isEmpty())
			fErrorText = "Select a connection."; //$NON-NLS-1$
		else if (getConnection() == null)
			fErrorText = "The connection " + text + " does not exist."; //$NON-NLS-1$ //$NON-NLS-2$
		else
			fErrorText = fExtendedProvider != null ? fExtendedProvider.validateConnection() : null;
		return fErrorText;
	}

	/** @return the error of the choice, or null */
	public String getErrorText() {
		return fErrorText;
	}

	/** Enables the Connect button as the state of the connection asks. */
	public void refresh() {
		if (fConnect.isDisposed())
			return;
		IZOSSystemImage system = getConnection();
		boolean enabled = system != null && (fExtendedProvider != null ? fExtendedProvider.isConnectEnabled() : !system.isConnected());
		fConnect.setEnabled(enabled);
	}
}
