/*
 * Checks that the Kerberos login dialog, opened while the plug-in's preferences hold a realm and
 * an empty KDC, shows the realm in one text field and leaves the KDC field empty. The test is
 * skipped where no SWT display can be made, and afterwards it resets both preferences to their
 * defaults so the values set here do not reach other tests.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNoException;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServicePlugin;

public class KerberosLoginDialogTest {

	/** A realm without a KDC, which the preferences accept: the dialog shows the realm and an empty KDC. */
	@Test
	public void realmWithoutKdcOpensWithEmptyKdc() {
		try {
			// Making a Display throws SWTError where no graphics are available; assumeNoException
			// then marks the test skipped, not failed.
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		IPreferenceStore store = ToolboxConnectorServicePlugin.getDefault().getPreferenceStore();
		store.setValue(KerberosPreferencePage.PREF_KRB_REALM, "EXAMPLE.COM"); //$NON-NLS-1$
		store.setValue(KerberosPreferencePage.PREF_KRB_KDC, ""); //$NON-NLS-1$
		Shell shell = new Shell();
		KerberosLoginDialog dialog = new KerberosLoginDialog(shell);
		try {
			dialog.create();
			// Finds the fields by position: the first child of the shell's first composite is the
			// area, and its children at indexes 1 and 3 are the realm and KDC text fields; any
			// layout change there moves these indexes.
			Control area = ((Composite) dialog.getShell().getChildren()[0]).getChildren()[0];
			Control[] children = ((Composite) area).getChildren();
			assertEquals("EXAMPLE.COM", ((Text) children[1]).getText()); //$NON-NLS-1$
			assertEquals("", ((Text) children[3]).getText()); //$NON-NLS-1$
		} finally {
			// In finally so the dialog, its parent shell and both preferences are cleaned up even
			// when an assertion fails.
			dialog.close();
			shell.dispose();
			store.setToDefault(KerberosPreferencePage.PREF_KRB_REALM);
			store.setToDefault(KerberosPreferencePage.PREF_KRB_KDC);
		}
	}
}
