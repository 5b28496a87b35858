/*
 * Drives the Change Password dialog for a system named "PWDSYS" with host storage pointed by a
 * system property at a fresh temp folder; a successful change shows up as a file named for the
 * upper-cased user under "PWDSYS.users". The tests fill the dialog's text fields by position and
 * call processOK directly. An empty user ID is refused with a message and nothing written, and a
 * user ID handed to the dialog makes its field read-only.
 */
package com.ibm.etools.iseries.connectorservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.etools.iseries.connectorservice.ToolboxConnectorServiceMessages;

/**
 * The Change Password dialog of a connection (the Remote Systems view's Change Password): a connection without a
 * user ID yet lets the user enter it, and the change goes to that user's profile on the host kept in a folder.
 */
public class QSYSChangePasswordDialogTest {

	/**
	 * A temp folder of the test's own, so files left by other tests are never seen.
	 */
	private File root;
	private QSYSChangePasswordDialog dialog;

	@Before
	public void setUp() throws Exception {
		try {
			// Skips the test when no display can be made, before the folder or the property are
			// touched.
			if (Display.getCurrent() == null) new Display();
		} catch (SWTError e) {
			assumeNoException(e);
		}
		root = Files.createTempDirectory("chgpwd").toFile(); //$NON-NLS-1$
		System.setProperty("com.ibm.etools.iseries.host.root", root.getPath()); //$NON-NLS-1$
	}

	@After
	public void close() {
		// The dialog stays null when setUp skipped the test, so only an opened dialog is closed.
		if (dialog != null) dialog.close();
	}

	/** The text fields of the dialog: system, user ID, current, new and verified password. */
	private List<Text> fields() {
		List<Text> result = new ArrayList<Text>();
		collect(dialog.getShell(), result);
		return result;
	}

	/**
	 * Depth first, parent before children, so Text fields come in widget tree order, which the
	 * indexes in open rely on.
	 */
	private static void collect(Control control, List<Text> result) {
		if (control instanceof Text) result.add((Text) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) collect(child, result);
	}

	/**
	 * Field 0, the system, is left alone; field 1 is the user ID, typed only when user is
	 * non-null; field 2 is the current password; fields 3 and 4 both get the new one so the
	 * verification matches.
	 */
	private List<Text> open(String userId, String user, String oldPwd, String newPwd) {
		dialog = new QSYSChangePasswordDialog(null, "PWDSYS", userId); //$NON-NLS-1$
		dialog.create();
		List<Text> fields = fields();
		if (user != null) fields.get(1).setText(user);
		fields.get(2).setText(oldPwd);
		fields.get(3).setText(newPwd);
		fields.get(4).setText(newPwd);
		return fields;
	}

	@Test
	public void connectionWithoutUserIdChangesThePasswordOfTheUserEntered() {
		List<Text> fields = open(null, "newuser", "any", "secret9"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertTrue(fields.get(1).getEditable());

		// processOK is true when the change went through; getUserId keeps "newuser" as typed while
		// the file is named "NEWUSER".
		assertTrue(dialog.processOK());
		assertEquals("secret9", dialog.getNewPassword()); //$NON-NLS-1$
		assertEquals("newuser", dialog.getUserId()); //$NON-NLS-1$
		assertTrue(new File(root, "PWDSYS.users/NEWUSER").isFile()); //$NON-NLS-1$
	}

	@Test
	public void anEmptyUserIdIsRefusedBeforeTheHostIsAsked() {
		open(null, null, "any", "secret9"); //$NON-NLS-1$ //$NON-NLS-2$

		assertFalse(dialog.processOK());
		// A refused change reports no new password.
		assertNull(dialog.getNewPassword());
		// Not even the users folder exists, so the refusal came before any host storage was
		// touched.
		assertFalse(new File(root, "PWDSYS.users").exists()); //$NON-NLS-1$
		assertTrue(texts(dialog.getShell()).contains(ToolboxConnectorServiceMessages.MSG_PASSWORD_USERID_MISSING));
	}

	@Test
	public void theConnectionsUserIdCannotBeChangedInTheDialog() {
		List<Text> fields = open("devuser", null, "any", "secret9"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertFalse(fields.get(1).getEditable());

		assertTrue(dialog.processOK());
		assertTrue(new File(root, "PWDSYS.users/DEVUSER").isFile()); //$NON-NLS-1$
	}

	/**
	 * Gathers the text of every Label in the tree, so the check finds the error message wherever
	 * the dialog shows it.
	 */
	private static List<String> texts(Control control) {
		List<String> result = new ArrayList<String>();
		if (control instanceof org.eclipse.swt.widgets.Label) result.add(((org.eclipse.swt.widgets.Label) control).getText());
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) result.addAll(texts(child));
		return result;
	}
}
