/*
 * Shows a fixed four-line embedded SQL statement in a read-only text, re-cased word by word with
 * the settings passed to setUpperCasing. Filling into the grid, loading and loading defaults all
 * redraw the sample. Storing writes nothing, so the editor only mirrors casing choices held
 * elsewhere.
 */
package com.ibm.etools.iseries.edit.preferences.sql;

import com.ibm.etools.iseries.edit.sql.SQLUpperCaseSettings;
import com.ibm.etools.iseries.edit.sql.SQLStatements.SQLBuiltInFunctions;
import com.ibm.etools.iseries.edit.sql.SQLStatements.SQLPredicates;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Read-only preview of a sample SQL statement, shown as the SQL preference field editors'
 * settings would case it. It stores no preference of its own.
 */
public class LpexPreviewFieldEditor extends FieldEditor {

	/** The statement keywords of the sample. */
	private static final Set<String> SAMPLE_KEYWORDS = new HashSet<String>(Arrays.asList(
		"EXEC", "SQL", "SELECT", "FROM", "WHERE", "AND", "OR", "ORDER", "BY", "INTO", "AS")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	private static final String[] SAMPLE = {
		"exec sql select custName, max(orderTotal) as biggest", //$NON-NLS-1$
		"  into :hostName, :hostTotal from Orders", //$NON-NLS-1$
		"  where custNo = :hostCustNo and orderDate between :fromDate and :toDate", //$NON-NLS-1$
		"  order by custName;" //$NON-NLS-1$
	};

	private Text _text;
	/**
	 * Until setUpperCasing is called, settings built with IGNORE are used.
	 */
	private SQLUpperCaseSettings _upperCasing = new SQLUpperCaseSettings(SQLUpperCaseSettings.IGNORE);

	public LpexPreviewFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
	}

	public void setUpperCasing(SQLUpperCaseSettings upperCasing) {
		_upperCasing = upperCasing;
	}

	/**
	 * Shows the sample again, cased by the current settings.
	 */
	public void updatePreviewForFormatting() {
		// The text exists only after doFillIntoGrid, so earlier calls draw nothing.
		if (_text != null && !_text.isDisposed())
			_text.setText(getPreviewText(_upperCasing));
	}

	/**
	 * The sample, each word cased as the settings case a keyword, built-in function or identifier.
	 */
	public static String getPreviewText(SQLUpperCaseSettings upperCasing) {
		StringBuilder preview = new StringBuilder();
		for (int i = 0; i < SAMPLE.length; i++) {
			if (i > 0)
				preview.append('\n');
			String line = SAMPLE[i];
			int pos = 0;
			// Runs of letters and digits form words; any other character, such as a blank, comma,
			// colon or parenthesis, is copied unchanged.
			while (pos < line.length()) {
				char c = line.charAt(pos);
				if (!Character.isLetterOrDigit(c)) {
					preview.append(c);
					pos++;
					continue;
				}
				int end = pos;
				while (end < line.length() && Character.isLetterOrDigit(line.charAt(end)))
					end++;
				String word = line.substring(pos, end);
				String upper = word.toUpperCase();
				// A word right after a colon is a host variable and is always cased as an
				// identifier. For example, in "into :hostName", INTO is a keyword and hostName an
				// identifier.
				boolean hostVariable = pos > 0 && line.charAt(pos - 1) == ':';
				// Words are matched in upper case, so "select" hits SELECT in the sample keywords;
				// a word that no list knows, such as custName, is cased as an identifier.
				if (!hostVariable && (SAMPLE_KEYWORDS.contains(upper) || SQLBuiltInFunctions.isBIF(upper) || SQLPredicates.isSQLPredicateKwd(upper)))
					preview.append(upperCasing.uppercaseKeywordOrBif(word));
				else
					preview.append(upperCasing.uppercaseIndentifier(word));
				pos = end;
			}
		}
		return preview.toString();
	}

	/**
	 * The layout data is the GridData set in doFillIntoGrid, so the cast holds once the text
	 * exists.
	 */
	protected void adjustForNumColumns(int numColumns) {
		if (_text != null)
			((GridData) _text.getLayoutData()).horizontalSpan = numColumns;
	}

	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Label label = getLabelControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns;
		label.setLayoutData(gd);

		// Without the WRAP style, the longest sample line scrolls sideways rather than folding.
		_text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.READ_ONLY | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = numColumns;
		_text.setLayoutData(gd);
		updatePreviewForFormatting();
	}

	protected void doLoad() {
		updatePreviewForFormatting();
	}

	protected void doLoadDefault() {
		updatePreviewForFormatting();
	}

	/**
	 * The preview holds no value, so nothing goes to the preference store.
	 */
	protected void doStore() {
	}

	/**
	 * Label and text each take a row of their own spanning every column, so one column is enough.
	 */
	public int getNumberOfControls() {
		return 1;
	}
}
