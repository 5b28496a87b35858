package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.parsers.ISeriesEditorDDSParser;
import com.ibm.lpex.core.LpexView;

/**
 * Program verifier for DDS sources. It takes the DDS type from the editor's parser whenever one
 * was given.
 */
public class ISeriesEditorDDSProgramVerifier extends IBMiEditorProgramVerifier 
{
	public static final String copyright = "(c) Copyright IBM Corporation 2002, 2003.";
	protected ISeriesEditorDDSParser _parser = null;

	/**
	 * Constructor
	 */
	public ISeriesEditorDDSProgramVerifier()
	{
		// With no parser, isAvailable depends only on VerifierDDS.isAvailable().
		super(null);
	}
	/**
	 * Constructor
	 */
	public ISeriesEditorDDSProgramVerifier(LpexView editor, ISeriesEditorDDSParser parser, int iDdsType)
	{
		super(editor);
		_parser = parser;
		_verifier = new VerifierDDS(editor, iDdsType);
	}

	/**
	 * indicate if this editor's file requires a verifier
	 * @return true if a verifier is needed for this editor's file
	 */
	public boolean isAvailable()
	{
		// When the parser reports DDS type 2, verification is unavailable.
		if ((_parser != null) && (_parser.getDDSType() == 2))
			return false;
		return (VerifierDDS.isAvailable());
	}
	/**
	 * verify this program
	 */
	public void verifyProgram(int refreshCacheSettings)
	{
		// The type is reread from the parser on every run, replacing the iDdsType given to the
		// constructor.
		if ((_parser != null) && (_verifier instanceof VerifierDDS))
			((VerifierDDS)_verifier).setDDSType(_parser.getDDSType());
		super.verifyProgram(refreshCacheSettings);
	}
	
	/**
	 * verify the program and prompt the user for parms
	 */
	public void verifyProgramWithOptionsDialog()
	{
		if ((_parser != null) && (_verifier instanceof VerifierDDS))
			((VerifierDDS)_verifier).setDDSType(_parser.getDDSType());
		super.verifyProgramWithOptionsDialog();
	}

}
