// Stand-in for the Remote System Explorer's Mnemonics (outside code, not on any registry): gives the buttons and labels of a composite distinct mnemonic characters.
package org.eclipse.rse.ui;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Mnemonics {

	private final Set<Character> used = new HashSet<Character>();
	private boolean onPreferencePage;
	private boolean onWizardPage;

	public Mnemonics setOnPreferencePage(boolean page) {
		onPreferencePage = page;
		if (page) { used.add(Character.valueOf('D')); used.add(Character.valueOf('A')); } // Restore Defaults, Apply
		return this;
	}

	public Mnemonics setOnWizardPage(boolean page) {
		onWizardPage = page;
		if (page) { used.add(Character.valueOf('B')); used.add(Character.valueOf('N')); used.add(Character.valueOf('F')); } // Back, Next, Finish
		return this;
	}

	public boolean isOnPreferencePage() { return onPreferencePage; }

	public boolean isOnWizardPage() { return onWizardPage; }

	public void add(char ch) { used.add(Character.valueOf(Character.toUpperCase(ch))); }

	public boolean contains(char ch) { return used.contains(Character.valueOf(Character.toUpperCase(ch))); }

	/** The text without its & mnemonic marker. */
	public static String removeMnemonic(String text) {
		if (text == null) return null;
		int i = text.indexOf('&');
		if (i < 0) return text;
		if (i + 1 < text.length() && text.charAt(i + 1) == '&') return text;
		return text.substring(0, i) + text.substring(i + 1);
	}

	/** The text with a mnemonic on its first letter not yet used (kept when it has one). */
	public String setUniqueMnemonic(String text) {
		if (text == null || text.length() == 0) return text;
		int amp = text.indexOf('&');
		if (amp >= 0 && amp + 1 < text.length()) {
			add(text.charAt(amp + 1));
			return text;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c) && !contains(c)) {
				add(c);
				return text.substring(0, i) + '&' + text.substring(i);
			}
		}
		return text;
	}

	public void setMnemonics(Composite parent) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button) ((Button) c).setText(setUniqueMnemonic(((Button) c).getText()));
			else if (c instanceof Label) ((Label) c).setText(setUniqueMnemonic(((Label) c).getText()));
			else if (c instanceof Composite) setMnemonics((Composite) c);
		}
	}
}
