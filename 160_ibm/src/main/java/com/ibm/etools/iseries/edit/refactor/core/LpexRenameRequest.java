package com.ibm.etools.iseries.edit.refactor.core;

import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.lpex.core.LpexView;

/**
 * A rename request for the source shown in an LPEX view: the layout of the
 * source (sequence numbers, record length, free form) and its CCSID are
 * taken from the view.
 */
public class LpexRenameRequest extends RenameRequest
{
	/** The special characters of names in CCSID 37, used when the source's CCSID is unknown. */
	static final String DEFAULT_SPECIAL_CHARS = "@#$"; //$NON-NLS-1$

	/** Record length of RPG source without the sequence numbers, used when the view sets no limit. */
	static final int DEFAULT_RECORD_LENGTH = 100;

	protected LpexView _view;

	public LpexRenameRequest(LpexView view)
	{
		_view = view;
		remoteCcsid = ccsidOf(view.query("sourceEncoding")); //$NON-NLS-1$
		setHasSequenceNumbers(ISeriesEditorUtilities.calculateSeqNbrDelta(view) > 0);
		setFullyFree(view.elements() > 0 && view.elementText(1).trim().toUpperCase().startsWith("**FREE")); //$NON-NLS-1$
		int recordLength = view.queryInt("save.textLimit"); //$NON-NLS-1$
		if (recordLength <= 0)
			recordLength = DEFAULT_RECORD_LENGTH;
		setRecordLength(recordLength);
		setLastColumnForComments(recordLength);
	}

	/**
	 * The characters that may stand in names besides letters, digits and '_' (the
	 * variant characters @, # and $ of the source's CCSID).
	 */
	public String getSpecialChars()
	{
		char[] chars = CCSIDStaticHelpers.getSpecialChars(remoteCcsid);
		if (chars == null || chars.length < 3)
			return DEFAULT_SPECIAL_CHARS;
		return new String(chars, 0, 3);
	}

	/** The CCSID in an encoding name such as "Cp037" or "IBM-273", 0 when it names none. */
	static int ccsidOf(String encoding)
	{
		if (encoding == null)
			return 0;
		String digits = encoding.replaceAll("[^0-9]", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (digits.length() == 0 || digits.length() > 5)
			return 0;
		return Integer.parseInt(digits);
	}

	/** The view of the source to rename in. */
	public LpexView getView()
	{
		return _view;
	}
}
