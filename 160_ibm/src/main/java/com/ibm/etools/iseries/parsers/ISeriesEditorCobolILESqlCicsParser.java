package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.verifiers.IBMiEditorProgramVerifier;
import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.etools.iseries.edit.verifiers.VerifierCobolILE;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

import org.eclipse.swt.graphics.Image;

/**
 * The editor's parser of ILE COBOL source with embedded SQL and CICS statements. It keeps the
 * program verifier of its document.
 */
public class ISeriesEditorCobolILESqlCicsParser extends LpexCommonParser implements IISeriesEditorParser
{
	protected IISeriesEditorProgramVerifier _programVerifier = null;

	public ISeriesEditorCobolILESqlCicsParser(LpexView view)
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
			_programVerifier = cobolVerifier(view());
		return _programVerifier;
	}

	/**
	 * @return the ILE COBOL verifier on the given view, as program verifier (the OPM COBOL parser's too)
	 */
	static IISeriesEditorProgramVerifier cobolVerifier(LpexView view)
	{
		return new IBMiEditorProgramVerifier(view) {
			{
				_verifier = new VerifierCobolILE(view);
			}

			public boolean isAvailable()
			{
				return VerifierCobolILE.isAvailable();
			}
		};
	}
}
