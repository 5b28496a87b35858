// Stand-in for the Remote System Explorer's MassagerAddQuotes (outside code, not on any registry): puts text in apostrophes, doubling the apostrophes inside it.
package org.eclipse.rse.ui;

public class MassagerAddQuotes implements ISystemMassager {

	private final char quote;

	public MassagerAddQuotes() {
		this('\'');
	}

	public MassagerAddQuotes(char quote) {
		this.quote = quote;
	}

	public String massage(String text) {
		if (text == null) return null;
		String q = String.valueOf(quote);
		return q + text.replace(q, q + q) + q;
	}
}
