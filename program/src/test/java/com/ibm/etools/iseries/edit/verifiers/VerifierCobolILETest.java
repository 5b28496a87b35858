package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.lpex.core.LpexView;

/**
 * Verifying ILE COBOL source: an inline PERFORM that its sentence's period ends before END-PERFORM is a compile
 * error, which the events file and the listing of the verification name at the PERFORM's line; scopes ended by
 * their END- phrase or (an IF) by a period verify without errors.
 */
public class VerifierCobolILETest
{
	private static final String HEAD = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. ORDCHK.\n       PROCEDURE DIVISION.\n       MAIN-PARA.\n"; //$NON-NLS-1$

	private static String verify(String procedure) throws Exception
	{
		LpexView view = new LpexView(false);
		view.load(new StringReader(HEAD + procedure));
		return new VerifierCobolILE(view).doVerification(0);
	}

	@Test
	public void performEndedByAPeriodIsReportedAtItsLine() throws Exception
	{
		// the verify options are read from the plug-in's preferences, which plain tests lack
		new IBMiEditPlugin() { public IPreferenceStore getPreferenceStore() { return new PreferenceStore(); } };
		try {
			assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR, verify("           PERFORM UNTIL WS-DONE = 'Y'\n               IF WS-COUNT > 10\n                   MOVE 'Y' TO WS-DONE\n               END-IF\n           DISPLAY 'END-PERFORM'.\n           STOP RUN.\n")); //$NON-NLS-1$
			String events = new String(Files.readAllBytes(new File(Verifier.getEventDirectoryPath(), "verify.evt").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
			assertTrue(events, events.contains("ERROR 0 001 1 5 5 12 5 38 CBL0001 E 30")); //$NON-NLS-1$
			String listing = new String(Files.readAllBytes(new File(Verifier.getListingDirectoryPath(), "verify.lst").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
			assertTrue(listing, listing.contains("     5             PERFORM UNTIL WS-DONE = 'Y'\n======> CBL0001")); //$NON-NLS-1$

			assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_OK, verify("           PERFORM UNTIL WS-DONE = 'Y'\n               IF WS-COUNT > 10\n                   MOVE 'Y' TO WS-DONE\n               END-IF\n           END-PERFORM\n           IF WS-DONE = 'Y' PERFORM MAIN-PARA.\n           STOP RUN.\n")); //$NON-NLS-1$
		} finally {
			Field inst = IBMiEditPlugin.class.getDeclaredField("inst"); //$NON-NLS-1$
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}

	/** A source file that cannot be read is not verified as if it were empty. */
	@Test
	public void unreadableFileIsASystemError() throws Exception
	{
		IFile file = (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class }, (proxy, method, args) -> {
			if (method.getName().equals("getContents")) //$NON-NLS-1$
				throw new CoreException(Status.error("out of sync")); //$NON-NLS-1$
			return method.getName().equals("getLocation") ? new Path("/tmp/ORDCHK.CBLLE") : null; //$NON-NLS-1$ //$NON-NLS-2$
		});
		new IBMiEditPlugin() { public IPreferenceStore getPreferenceStore() { return new PreferenceStore(); } };
		try {
			assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_SYSERR, new VerifierCobolILE(file).doVerification(0));
		} finally {
			Field inst = IBMiEditPlugin.class.getDeclaredField("inst"); //$NON-NLS-1$
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}
}
