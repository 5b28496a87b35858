/*
 * Builds a small form with context root and port fields, a secure check box and a read-only URL
 * field, and keeps the URL field in step with the other three. Every edit of either text field and
 * every toggle of the check box calls constructURL. That method reads all three widgets plus the
 * host name of the RSEConnectionInfo given to the constructor, and rebuilds the whole URL string
 * each time.
 */
package com.ibm.debug.pdt.ui.profile.internal.dialogs;

import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.extensions.RSEConnectionInfo;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/************************************************
 * Dialog which lets the user manually configure the connection details
 * (context root, port and security) of an API server.
 *
 */
public class ConfigureAPIServerConnectionDialog extends StatusDialog {
	
	/**
	 * Prefix forced onto the context root, because the URI constructor used in constructURL
	 * rejects a path that does not begin with a slash once a host is given.
	 */
	private final static String SLASH = "/"; //$NON-NLS-1$
	
	/** Configuration details for this connection. */
	protected RSEConnectionInfo connection;

	/** Text field for the context root value. */
	protected Text contextRootText;
	/** Text field for the port number. */
	protected Text portText;
	/** Toggle button to indicate the URL should be secured. */
	protected Button securedButton;
	/** Text field containing the constructed URL given the port and context root. */
	protected Text urlText;

	public ConfigureAPIServerConnectionDialog(Shell parent, RSEConnectionInfo connection) {
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setTitle(ProfileLabels.api_server_manual_config_dialog_title);
		// Read in constructURL for its host name, so it must be set before the dialog area is
		// built.
		this.connection = connection;
	}
	
	/*
	 * Method to create the dialog contents. Called when the underlying window is being created.
	 */
	@Override protected Control createDialogArea(Composite ancestor) {
		Composite parent = new Composite(ancestor, SWT.NONE);
		// Three columns: a label followed by a field spanning two columns; the check box, spacer
		// label and URL field each span all three.
		parent.setLayout(new GridLayout(3, false));
		GridData parentSpec = new GridData();
		parentSpec.grabExcessVerticalSpace = false;
		parentSpec.grabExcessHorizontalSpace = true;
		parentSpec.horizontalAlignment = GridData.FILL;
		parentSpec.verticalAlignment = GridData.CENTER;
		parent.setLayoutData(parentSpec);
		GridData spec1 = new GridData();
		spec1.grabExcessVerticalSpace = false;
		spec1.grabExcessHorizontalSpace = true;
		spec1.horizontalAlignment = GridData.FILL;
		spec1.verticalAlignment = GridData.BEGINNING;
		spec1.horizontalSpan = 2;
		// Shared by both text fields; no text is set on either field before urlText is created, so
		// urlText exists whenever this runs.
		ModifyListener listener = new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				urlText.setText(constructURL());
			}
		};
		Label contextRootLabel = new Label(parent, SWT.NONE);
		contextRootLabel.setText(ProfileLabels.api_server_manual_config_dialog_contextroot);
		contextRootText = new Text(parent, SWT.BORDER);
		contextRootText.setLayoutData(spec1);
		contextRootText.addModifyListener(listener);
		Label portLabel = new Label(parent, SWT.NONE);
		portLabel.setText(ProfileLabels.api_server_manual_config_dialog_port);
		portText = new Text(parent, SWT.BORDER);
		portText.setLayoutData(spec1);
		portText.addModifyListener(listener);
		GridData spec2 = new GridData();
		spec2.grabExcessVerticalSpace = false;
		spec2.grabExcessHorizontalSpace = true;
		spec2.horizontalAlignment = GridData.FILL;
		spec2.verticalAlignment = GridData.BEGINNING;
		spec2.horizontalSpan = 3;
		securedButton = new Button(parent, SWT.CHECK);
		securedButton.setText(ProfileLabels.api_server_manual_config_dialog_secure);
		securedButton.setLayoutData(spec2);
		securedButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {}
			public void widgetSelected(SelectionEvent event) {
				urlText.setText(constructURL());
			}
		});
        // Empty label spanning the whole row, giving a gap before the URL field.
        Label label = new Label(parent, SWT.NONE);
        label.setLayoutData(spec2);
        urlText = new Text(parent, SWT.READ_ONLY | SWT.BORDER);
        urlText.setLayoutData(spec2);
        // Initial URL for empty fields: no port and a path of just the slash.
        urlText.setText(constructURL());
		applyDialogFont(parent);
		return parent;
	}
	
	/*
	 * Construct the URL from the context root, port value and secure status.
	 */
	private String constructURL() {
		try {
			// -1 tells the URI constructor to leave the port out, so an empty or non-numeric port
			// such as "80a" yields a URL without a port instead of an error.
			int port = -1;
		    try {
		    	port = Integer.parseInt(portText.getText());
		    }
		    catch (NumberFormatException e) {}
			String scheme = "http"; //$NON-NLS-1$
			if (securedButton.getSelection()) {
				scheme = "https"; //$NON-NLS-1$
			}
			String http_context_root = contextRootText.getText();
			if (!http_context_root.startsWith(SLASH)) {
				http_context_root = SLASH + http_context_root;
			}
			// A URISyntaxException from here leaves the URL field blank through the empty return
			// below.
			URI uri = new URI(scheme, null, connection.getHostName(), port, http_context_root, null, null);
			return uri.toASCIIString();
		}
		catch (URISyntaxException e) {}
		return "";
	}

	@Override protected void okPressed() {
		super.okPressed();
	}
}
