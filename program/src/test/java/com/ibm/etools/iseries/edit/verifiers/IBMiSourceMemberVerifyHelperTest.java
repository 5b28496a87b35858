package com.ibm.etools.iseries.edit.verifiers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.junit.Test;

import com.ibm.etools.iseries.parsers.ISeriesEditorParser;
import com.ibm.lpex.core.LpexView;

public class IBMiSourceMemberVerifyHelperTest
{
	/** A local DDS source file. */
	private static IFile ddsFile()
	{
		return (IFile)Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
			(proxy, method, args) -> method.getName().equals("getContents") ? new ByteArrayInputStream("     A          R REC1\n".getBytes("UTF-8")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: method.getName().equals("getCharset") ? "UTF-8" : null); //$NON-NLS-1$ //$NON-NLS-2$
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
}
