// Stand-in for the Remote System Explorer (org.eclipse.rse.ui.widgets): a combo box that remembers what
// was entered in it, under a history key, with a button beside it. The histories are kept for the
// session, newest first, up to the number of entries given.
package org.eclipse.rse.ui.widgets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SystemHistoryCombo extends Composite {

	private static final Map<String, List<String>> HISTORIES = new HashMap<String, List<String>>();

	private final Combo combo;
	private final Button historyButton;
	private final String historyKey;
	private final int maxComboEntries;
	private boolean autoUpperCase;

	public SystemHistoryCombo(Composite parent, int style, String key, int maxComboEntries, boolean readOnly) {
		super(parent, style);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		setLayout(layout);
		combo = new Combo(this, readOnly ? SWT.DROP_DOWN | SWT.READ_ONLY : SWT.DROP_DOWN);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		historyButton = new Button(this, SWT.ARROW | SWT.DOWN);
		historyKey = key;
		this.maxComboEntries = maxComboEntries;
		combo.addVerifyListener(e -> {
			if (autoUpperCase) e.text = e.text.toUpperCase();
		});
		List<String> history = HISTORIES.get(key);
		if (history != null) combo.setItems(history.toArray(new String[0]));
	}

	public Combo getCombo() {
		return combo;
	}

	public Button getHistoryButton() {
		return historyButton;
	}

	public void setAutoUpperCase(boolean upperCase) {
		autoUpperCase = upperCase;
	}

	/**
	 * The entries offered while nothing has been entered under the history key.
	 */
	public void setDefaultHistory(String[] entries) {
		List<String> history = HISTORIES.get(historyKey);
		if (history == null || history.isEmpty()) {
			String text = combo.getText();
			combo.setItems(entries);
			combo.setText(text);
		}
	}

	/**
	 * Puts the text of the combo first in the history; with refresh, the combo offers the new history.
	 */
	public void updateHistory(boolean refresh) {
		String text = combo.getText().trim();
		if (text.isEmpty()) return;
		List<String> history = HISTORIES.computeIfAbsent(historyKey, k -> new ArrayList<String>());
		history.remove(text);
		history.add(0, text);
		while (maxComboEntries > 0 && history.size() > maxComboEntries)
			history.remove(history.size() - 1);
		if (refresh) {
			combo.setItems(history.toArray(new String[0]));
			combo.setText(text);
		}
	}

	@Override
	public void setToolTipText(String tip) {
		combo.setToolTipText(tip);
	}
}
