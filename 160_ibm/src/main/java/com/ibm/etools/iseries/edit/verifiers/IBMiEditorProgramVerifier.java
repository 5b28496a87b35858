/*
 * Lets an editor's LPEX view use a language Verifier. Subclasses assign _verifier and decide
 * availability, while connection, file and local settings pass straight through to the verifier.
 * Verification results are shown on the view's message line. Until a verifier is assigned, each
 * call does nothing or answers null or false.
 */
package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.resources.IFile;

/**
 * The program verifier of an editor: runs its language's Verifier on the editor's source and
 * shows the verifier's answer on the editor's message line.
 */
public abstract class IBMiEditorProgramVerifier implements IISeriesEditorProgramVerifier
{
	protected LpexView _editor;
	/**
	 * Stays null until a subclass assigns it, so every method checks it first.
	 */
	protected Verifier _verifier = null;

	protected IBMiEditorProgramVerifier(LpexView editor)
	{
		_editor = editor;
	}

	public abstract boolean isAvailable();

	public Verifier getVerifier()
	{
		return _verifier;
	}

	public boolean isLocal()
	{
		return _verifier != null && _verifier.isLocal();
	}

	public void setLocal(boolean local)
	{
		if (_verifier != null)
			_verifier.setLocal(local);
	}

	public IQSYSMember getISeriesMember()
	{
		return (_verifier == null) ? null : _verifier.getQSYSMember();
	}

	public void setISeriesConnection(IBMiConnection iSeriesConnection)
	{
		if (_verifier != null)
			_verifier.setIBMiConnection(iSeriesConnection);
	}

	public void setIFile(IFile iFile)
	{
		if (_verifier != null)
			_verifier.setIFile(iFile);
	}

	public void verifyProgram(int refreshCacheSettings)
	{
		if (_verifier != null)
			showMessage(_verifier.doVerification(refreshCacheSettings));
	}

	public void verifyProgramWithOptionsDialog()
	{
		if (_verifier != null)
			showMessage(_verifier.doVerificationWithOptionsDialog());
	}

	protected void showMessage(String message)
	{
		// Nothing is shown for null or empty text, such as null from a cancelled options dialog or
		// "" from a non-zero mode, so the message line keeps its current text.
		if (_editor != null && message != null && message.length() > 0)
			_editor.doCommand("set messageText " + message); //$NON-NLS-1$
	}
}
