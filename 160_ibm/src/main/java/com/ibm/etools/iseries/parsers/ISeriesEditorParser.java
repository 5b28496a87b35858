package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

/**
 * Base of the editor's parsers of IBM i sources. A language parser that can be verified keeps the
 * program verifier of its document here.
 */
public abstract class ISeriesEditorParser extends LpexCommonParser implements IISeriesEditorParser
{
	protected IISeriesEditorProgramVerifier _programVerifier = null;

	protected ISeriesEditorParser(LpexView view)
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

	/**
	 * @return the location of the statement that matches the one at the location (the end of the
	 * block it begins, or the begin of the block it ends), or null when it matches none; a
	 * language parser that knows blocks answers this
	 */
	public com.ibm.lpex.core.LpexDocumentLocation match(com.ibm.lpex.core.LpexDocumentLocation location)
	{
		return null;
	}
}
