// Stand-in for the line-level coverage library's location field with history (outside product, not on any registry).
package com.ibm.rational.llc.internal.ui.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/** A combo of locations; the history is kept in dialog settings under a key, newest first. */
public class CoverageLocationControl {

	private static final int MAX_HISTORY = 10;

	private final Combo fCombo;
	private final IDialogSettings fSettings;
	private String fKey;

	public CoverageLocationControl(Composite parent, int style, IDialogSettings settings, String key) {
		fCombo = new Combo(parent, style);
		fSettings = settings;
		fKey = key;
	}

	public Combo getCombo() {
		return fCombo;
	}

	public void setKey(String key) {
		fKey = key;
	}

	public String getText() {
		return fCombo.getText().trim();
	}

	public void loadHistory() {
		String[] history = fSettings == null ? null : fSettings.getArray(fKey);
		fCombo.setItems(history == null ? new String[0] : history);
		if (history != null && history.length > 0)
			fCombo.setText(history[0]);
	}

	/** Puts the current text first in the history. */
	public void saveHistory() {
		if (fSettings == null || getText().isEmpty())
			return;
		String[] old = fSettings.getArray(fKey);
		List<String> history = new ArrayList<String>(old == null ? List.of() : Arrays.asList(old));
		history.remove(getText());
		history.add(0, getText());
		while (history.size() > MAX_HISTORY)
			history.remove(history.size() - 1);
		fSettings.put(fKey, history.toArray(new String[0]));
	}
}
