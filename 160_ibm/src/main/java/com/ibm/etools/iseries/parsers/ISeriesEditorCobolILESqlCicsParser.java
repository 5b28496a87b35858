package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

/**
 * The editor's parser of ILE COBOL source with embedded SQL and CICS statements. It keeps the
 * program verifier of its document.
 */
public abstract class ISeriesEditorCobolILESqlCicsParser extends LpexCommonParser implements IISeriesEditorParser
{
	protected IISeriesEditorProgramVerifier _programVerifier = null;

	protected ISeriesEditorCobolILESqlCicsParser(LpexView view)
	{
		super(view);
	}

	/**
	 * @return the program verifier of this parser's document
	 */
	public IISeriesEditorProgramVerifier getProgramVerifier()
	{
		return _programVerifier;
	}
}
