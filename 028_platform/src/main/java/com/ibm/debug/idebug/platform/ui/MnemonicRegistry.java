package com.ibm.debug.idebug.platform.ui;

import java.util.HashSet;

/**
 * Keeps the mnemonic characters already used in one menu, so that the menus and actions added
 * later get mnemonics that do not clash. A mnemonic is the character after a single '&amp;' in a
 * menu text; "&amp;&amp;" stands for a plain ampersand. Characters are compared ignoring case.
 */
public class MnemonicRegistry
{
	protected static final char MNEMONIC_MARKER = '&';

	protected HashSet used = new HashSet();

	/**
	 * Marks the mnemonic of the text, if it has one, as used.
	 */
	public void prime(String text)
	{
		Character ch = getMnemonic(text);
		if (ch != null)
		{
			used.add(ch);
		}
	}

	/**
	 * Returns the text with a mnemonic. A text that already has one keeps it; otherwise the
	 * first letter or digit not used yet gets the marker. If every character is in use, the text
	 * is returned without a mnemonic. The chosen mnemonic is marked as used.
	 */
	public String assignMnemonic(String text)
	{
		if (text == null)
		{
			return null;
		}
		Character existing = getMnemonic(text);
		if (existing != null)
		{
			used.add(existing);
			return text;
		}
		// Only the label is considered, not an accelerator after a tab.
		int end = text.indexOf('\t');
		if (end == -1)
		{
			end = text.length();
		}
		for (int i = 0; i < end; i++)
		{
			char c = text.charAt(i);
			if (c == MNEMONIC_MARKER)
			{
				// Skip the escaped ampersand "&&".
				i++;
				continue;
			}
			if (!Character.isLetterOrDigit(c))
			{
				continue;
			}
			Character ch = Character.valueOf(Character.toLowerCase(c));
			if (!used.contains(ch))
			{
				used.add(ch);
				return new StringBuffer(text).insert(i, MNEMONIC_MARKER).toString();
			}
		}
		return text;
	}

	/**
	 * Returns the mnemonic character of the text in lower case, or null if it has none.
	 */
	public static Character getMnemonic(String text)
	{
		if (text == null)
		{
			return null;
		}
		for (int i = 0; i < text.length() - 1; i++)
		{
			if (text.charAt(i) == MNEMONIC_MARKER)
			{
				char next = text.charAt(i + 1);
				if (next == MNEMONIC_MARKER)
				{
					i++;
					continue;
				}
				return Character.valueOf(Character.toLowerCase(next));
			}
		}
		return null;
	}

	/**
	 * Returns the text without its mnemonic marker; "&amp;&amp;" is kept. Null gives null.
	 */
	public static String removeMnemonicCharacter(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == MNEMONIC_MARKER)
			{
				if (i + 1 < text.length() && text.charAt(i + 1) == MNEMONIC_MARKER)
				{
					result.append(MNEMONIC_MARKER).append(MNEMONIC_MARKER);
					i++;
				}
				continue;
			}
			result.append(c);
		}
		return result.toString();
	}
}
