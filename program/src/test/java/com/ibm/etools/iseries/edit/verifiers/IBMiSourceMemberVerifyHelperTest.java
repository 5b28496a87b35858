package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginPreload;
import com.ibm.etools.iseries.parsers.ISeriesEditorParser;
import com.ibm.lpex.core.LpexView;

public class IBMiSourceMemberVerifyHelperTest
{
	/** A local DDS source file. */
	private static IFile ddsFile()
	{
		return (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getContents") ? new ByteArrayInputStream("     A          R REC1\n".getBytes("UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: method.getName().equals("getCharset") ? "UTF-8" : method.getName().equals("exists") ? Boolean.TRUE : null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The verify job of the project navigator picks a DDS verifier by the member's type, in any case. */
	@Test
	public void ddsTypesGetTheDdsVerifier()
	{
		assertTrue(IBMiSourceMemberVerifyHelper.isVerifiableSourceType("dspf")); //$NON-NLS-1$
		assertTrue(IBMiSourceMemberVerifyHelper.getVerifierForSourceTypeStatic("PRTF", ddsFile()) instanceof VerifierDDS); //$NON-NLS-1$
	}

	@Test
	public void otherTypesAreNotVerified()
	{
		assertFalse(IBMiSourceMemberVerifyHelper.isVerifiableSourceType("TXT")); //$NON-NLS-1$
		assertNull(IBMiSourceMemberVerifyHelper.getVerifierForSourceTypeStatic("TXT", (IFile)null)); //$NON-NLS-1$
		// no file to verify: nothing is run
		assertNull(IBMiSourceMemberVerifyHelper.verify((com.ibm.lpex.core.LpexView)null, (IFile)null, false));
	}

	/** A file without an extension, which no editor shows, gets no verifier. */
	@Test
	public void fileWithoutExtensionIsNotVerified()
	{
		IFile file = (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getName") ? "README" : null); //$NON-NLS-1$ //$NON-NLS-2$
		assertNull(IBMiSourceMemberVerifyHelper.verify((LpexView)null, file, false));
	}

	/** The verify job of the project navigator on a member that no editor shows: its text, without the sequence numbers and dates before it. */
	@Test
	public void projectMemberIsVerifiedWithoutItsSequenceNumbers() throws Exception
	{
		String member = "000100000000     C                   IF        X > 1\n000200000000     C                   EVAL      X = 1\n"; //$NON-NLS-1$
		IFile file = (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getContents") ? new ByteArrayInputStream(member.getBytes("UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$
				: method.getName().equals("getCharset") ? "UTF-8" : method.getName().equals("exists") ? Boolean.TRUE //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: method.getName().equals("getFileExtension") ? "RPGLE" : method.getName().equals("getName") ? "PRJMBR.RPGLE" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				: method.getName().equals("getLocation") ? new Path("/tmp/PRJMBR.RPGLE") : null); //$NON-NLS-1$ //$NON-NLS-2$
		new ISeriesEditorPluginPreload().preload(); // the member types' parsers
		// the verify options are read from the plug-in's preferences, which plain tests lack
		new IBMiEditPlugin() { public IPreferenceStore getPreferenceStore() { return new PreferenceStore(); } };
		try {
			assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR, IBMiSourceMemberVerifyHelper.verify((LpexView)null, file, false));
		} finally {
			Field inst = IBMiEditPlugin.class.getDeclaredField("inst"); //$NON-NLS-1$
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}

	/** The source open in the editor is verified on the editor's view, by the program verifier of its RPG parser. */
	@Test
	public void sourceInTheEditorIsVerifiedByItsParser()
	{
		LpexView view = new LpexView(false);
		view.load(new StringReader("     C                   IF        X > 1\n     C                   EVAL      X = 1\n")); //$NON-NLS-1$
		view.doCommand("set updateProfile.parserClass.ILErpg com.ibm.etools.iseries.parsers.ISeriesEditorRPGILEParser"); //$NON-NLS-1$
		view.doCommand("set updateProfile.parser ILErpg"); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		Verifier verifier = ((ISeriesEditorParser)view.parser()).getProgramVerifier().getVerifier();
		assertTrue(verifier instanceof VerifierRPGILE);
		assertSame(view, verifier.getLpexView());
		assertTrue(((ISeriesEditorParser)view.parser()).getProgramVerifier().isAvailable());
	}

	/** A COBOL member open in the editor is verified on the editor's view, by the program verifier of the COBOL parser of its type. */
	@Test
	public void cobolMemberInTheEditorIsVerifiedByItsParser() throws Exception
	{
		new ISeriesEditorPluginPreload().preload(); // the member types' parsers
		LpexView view = new LpexView(false);
		view.load(new StringReader("       PROCEDURE DIVISION.\n           PERFORM UNTIL WS-DONE = 'Y'\n           DISPLAY 'X'.\n")); //$NON-NLS-1$
		view.doCommand("set name ORDCHK.SQLCBLLE"); //$NON-NLS-1$
		view.doCommand("updateProfile"); //$NON-NLS-1$
		IFile file = (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getLocation") ? new Path("/tmp/ORDCHK.SQLCBLLE") : null); //$NON-NLS-1$ //$NON-NLS-2$
		new IBMiEditPlugin() { public IPreferenceStore getPreferenceStore() { return new PreferenceStore(); } };
		try {
			assertEquals(IBMiEditResources.MSG_VERIFY_ILERPG_COMPILE_ERR, IBMiSourceMemberVerifyHelper.verify(view, file, false));
		} finally {
			Field inst = IBMiEditPlugin.class.getDeclaredField("inst"); //$NON-NLS-1$
			inst.setAccessible(true);
			inst.set(null, null);
		}
	}
}
