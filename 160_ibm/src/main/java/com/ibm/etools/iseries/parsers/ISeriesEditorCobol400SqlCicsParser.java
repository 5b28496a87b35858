package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

import org.eclipse.swt.graphics.Image;

/**
 * The editor's parser of OPM COBOL (COBOL/400) source with embedded SQL and CICS statements. It keeps the
 * program verifier of its document.
 */
public class ISeriesEditorCobol400SqlCicsParser extends LpexCommonParser implements IISeriesEditorParser
{
	protected IISeriesEditorProgramVerifier _programVerifier = null;

	public ISeriesEditorCobol400SqlCicsParser(LpexView view)
	{
		super(view);
	}

	public void parseAll()
	{
	}

	public Image getImage(String imageName)
	{
		return null;
	}

	/**
	 * @return the program verifier of this parser's document: the ILE COBOL verifier on this parser's view
	 */
	public IISeriesEditorProgramVerifier getProgramVerifier()
	{
		if (_programVerifier == null)
			_programVerifier = ISeriesEditorCobolILESqlCicsParser.cobolVerifier(view());
		return _programVerifier;
	}
}
