/*
 * Drives the additional JCL tab's path validation on a real SWT Shell, with a dialog and a
 * connection provider that answer null to every call. With no connection chosen, neither a data
 * set member nor a file system path can be found. Each failed validate must leave an error message
 * on the tab, and the Shell is disposed in finally so a failed assertion does not leak it.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Proxy;

import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.ftt.debug.ui.composites.IConnectionProvider;

/**
 * The source lookup paths of the additional JCL tab are checked on the chosen connection.
 */
public class MVSBatchAdditionalJCLOptionsTabTest {

	@Test
	public void pathsWithoutAChosenConnectionAreReportedAsNotFound() {
		Shell shell = new Shell(Display.getDefault());
		try {
			MVSBatchAdditionalJCLOptionsTab tab = new MVSBatchAdditionalJCLOptionsTab(null);
			// Dynamic proxies stand in for the dialog and the connection provider, and every
			// method they get returns null.
			tab.setLaunchConfigurationDialog((ILaunchConfigurationDialog) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { ILaunchConfigurationDialog.class }, (proxy, method, args) -> null));
			tab.setConnectionProvider((IConnectionProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { IConnectionProvider.class }, (proxy, method, args) -> null));
			Text path = new Text(shell, SWT.BORDER);
			path.setText("USER.COBOL(PROG)");
			// The member path is validated with false and the file system path with true. Both
			// must come back false.
			assertFalse(tab.validate(path, false));
			assertNotNull(tab.getErrorMessage());
			path.setText("/u/user/prog.cbl");
			assertFalse(tab.validate(path, true));
			assertNotNull(tab.getErrorMessage());
		} finally {
			shell.dispose();
		}
	}
}
