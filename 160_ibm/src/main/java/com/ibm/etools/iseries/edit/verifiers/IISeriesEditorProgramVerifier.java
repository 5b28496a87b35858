package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.resources.IFile;

/**
 * Editor-side wrapper that owns a Verifier for one editor's file. It reports whether verifying
 * applies, holds the connection, file and member, and can force verifying against the local copy
 * even when the member is also remote.
 */
public interface IISeriesEditorProgramVerifier 
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	/**
	 * indicate if this editor's file requires a verifier
	 * @return true if a verifier is needed for this editor's file
	 */
	public abstract boolean isAvailable();

	/**
	 * get the verifier this program verifier uses
	 * @return the verifier used 
	 */
	public abstract Verifier getVerifier();

	/**
	 * See if we are verifying against the local file
	 * @return
	 */
	public boolean isLocal();
	
	/**
	 * Setting this indicates we always want to verify against the local, 
	 * even if the member is also remote.
	 */
	public void setLocal(boolean local);

	/**
	 * get the member for this document
	 * @return this editor's member 
	 */
	public abstract IQSYSMember getISeriesMember();

	/**
	 * set the IBMi Connection for this verifier
	 * @param iSeriesConnection the connection to set
	 */
	public abstract void setISeriesConnection(IBMiConnection iSeriesConnection);

	/**
	 * set the file for this verifier
	 * @param iFile the file to set
	 */
	public abstract void setIFile(IFile iFile);

	/**
	 * verify this program
	 */
	public abstract void verifyProgram(int refreshCacheSettings);

	/**
	 * verify the program and prompt the user for parms
	 */
	public abstract void verifyProgramWithOptionsDialog();

}
