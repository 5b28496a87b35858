package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.lpex.core.LpexView;

/**
 * Verifying ILE RPG source: a calculation block that is not ended is a compile error, which the events file and
 * the listing of the verification name at the block's line; balanced blocks verify without errors.
 */
public class VerifierRPGILETest
{
	private static String verify(String source) throws Exception
	{
		LpexView view = new LpexView(false);
		view.load(new StringReader(source));
		// the verify options are read from the workbench's preferences, which plain tests lack
		return new VerifierRPGILE(view) { public boolean getCacheRefresh() { return false; } }.doVerification(0);
	}

	@Test
	public void unendedIfIsReportedAtItsLine() throws Exception
	{
		assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR, verify("**FREE\ndcl-s total int(10);\ntotal = 1;\nif total > 0;\n  dsply total;\nreturn;\n")); //$NON-NLS-1$
		String events = new String(Files.readAllBytes(new File(Verifier.getEventDirectoryPath(), "verify.evt").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertTrue(events, events.contains("ERROR 0 001 1 4 4 1 4 13 RPG0001 E 30")); //$NON-NLS-1$
		String listing = new String(Files.readAllBytes(new File(Verifier.getListingDirectoryPath(), "verify.lst").toPath()), StandardCharsets.UTF_8); //$NON-NLS-1$
		assertTrue(listing, listing.contains("     4  if total > 0;\n======> RPG0001")); //$NON-NLS-1$

		assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_OK, verify("     C                   IF        X > 1\n     C                   EVAL      X = 1\n     C                   ENDIF\n")); //$NON-NLS-1$
	}

	/** An embedded SQL statement split over lines opens no block, whatever word its lines start with. */
	@Test
	public void embeddedSqlOverLinesVerifies() throws Exception
	{
		assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_OK, verify("**FREE\ndcl-s total int(10);\nexec sql\n  select count(*) into :total\n  from orders;\nreturn;\n")); //$NON-NLS-1$
	}

	/** A fixed-form CASxx group ends with END (or ENDCS) inside an IF block, which ENDIF then ends. */
	@Test
	public void caseGroupEndedByEndVerifies() throws Exception
	{
		assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_OK, verify("     C                   IF        X > 1\n     C     X             CASEQ     1             SUB1\n" //$NON-NLS-1$
				+ "     C     X             CASEQ     2             SUB2\n     C                   END\n     C                   ENDIF\n")); //$NON-NLS-1$
	}

	/** Verify (prompt)... opens the options dialog, whose tree names its page; Cancel verifies nothing. */
	@Test
	public void optionsDialogNamesItsPage() throws Exception
	{
		Display display;
		try {
			display = Display.getCurrent() == null ? new Display() : Display.getCurrent();
		} catch (SWTError e) {
			assumeNoException(e);
			return;
		}
		// the page's options are kept in the plug-in's preferences, which plain tests lack
		new IBMiEditPlugin() { public IPreferenceStore getPreferenceStore() { return new PreferenceStore(); } };
		List<String> pages = new ArrayList<String>();
		display.asyncExec(() -> {
			for (Shell dialog : display.getShells()) if (dialog.isVisible()) {
				for (TreeItem item : tree(dialog).getItems())
					pages.add(item.getText());
				dialog.close();
			}
		});
		try {
			assertNull(new VerifierRPGILE(new LpexView(false)).verifyWithOptionsDialog());
			assertEquals(List.of("Program Verifier"), pages); //$NON-NLS-1$
		} finally {
			Field inst = IBMiEditPlugin.class.getDeclaredField("inst"); //$NON-NLS-1$
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}

	private static Tree tree(Control control)
	{
		if (control instanceof Tree) return (Tree) control;
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren()) {
				Tree tree = tree(child);
				if (tree != null) return tree;
			}
		return null;
	}
}
