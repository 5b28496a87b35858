/*
 * Presents the untrusted certificates on one read-only page. On finish it passes that same list
 * and host to CCSSecurityUtils.importCertificates, whose result decides whether the wizard closes.
 * The list is kept as given, not copied, and is read both when the page is built and when
 * finishing.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ccaas.security;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the certificates of a coverage server that the keystore does not trust yet; finishing the
 * wizard imports them into the keystore for that host.
 */
public class CCSCertificateWizard extends Wizard {

	private final String fHost;
	private final List<Certificate> fCertificates;

	public CCSCertificateWizard(String host, List<Certificate> certificates) {
		fHost = host;
		fCertificates = certificates;
		setWindowTitle(Labels.IMPORT_CERTIFICATES_TITLE);
	}

	@Override
	public void addPages() {
		addPage(new CertificatePage());
	}

	@Override
	public boolean performFinish() {
		// Returning false keeps the wizard open, so a failed import leaves the certificates on
		// screen.
		return CCSSecurityUtils.importCertificates(fCertificates, fHost);
	}

	private class CertificatePage extends WizardPage {

		CertificatePage() {
			super("certificates"); //$NON-NLS-1$
			setTitle(Labels.UNTRUSTED_CERTIFICATE);
			setMessage(Labels.CERTIFICATE_INFO);
		}

		@Override
		public void createControl(Composite parent) {
			Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			new Label(composite, SWT.NONE).setText(Labels.CERTIFICATE_DETAILS);
			// Read-only with both scroll bars, since several certificates can make the text long
			// and wide.
			Text details = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			// The hints give a starting size of about 450 by 200 pixels; FILL with grab lets the
			// text grow with the dialog.
			data.heightHint = 200;
			data.widthHint = 450;
			details.setLayoutData(data);
			StringBuilder text = new StringBuilder();
			for (Certificate certificate : fCertificates) {
				// An X.509 certificate takes three lines: subject, then indented issuer, then
				// indented validity range as not-before - not-after.
				if (certificate instanceof X509Certificate) {
					X509Certificate x509 = (X509Certificate) certificate;
					text.append(x509.getSubjectX500Principal().getName()).append('\n');
					text.append("  ").append(x509.getIssuerX500Principal().getName()).append('\n'); //$NON-NLS-1$
					text.append("  ").append(x509.getNotBefore()).append(" - ").append(x509.getNotAfter()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					// Any other certificate type shows only its type name on one line.
					text.append(certificate.getType()).append('\n');
				}
			}
			details.setText(text.toString());
			// The page must set its control, or the wizard has nothing to show for it.
			setControl(composite);
		}
	}
}
