package com.ibm.debug.jython.internal.engine;

/**
 * Reads the output of the Jython debugger (pdb), whose every response ends with its prompt.
 */
public class PdbStreamMonitor {

	/** The prompt pdb writes when it waits for a command. */
	public static final String PDB_PROMPT = "(Pdb)"; //$NON-NLS-1$

	/**
	 * Returns the response without the pdb prompts at its end (several when pdb answered more than
	 * one command) and without the line breaks before them.
	 */
	public static JTString removeTrailingPrompt(JTString response) {
		String text = response.getString();
		int end = text.length();
		while (true) {
			// skip blanks and line breaks before a prompt
			while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
				end--;
			}
			if (end >= PDB_PROMPT.length() && text.startsWith(PDB_PROMPT, end - PDB_PROMPT.length())) {
				end -= PDB_PROMPT.length();
			} else {
				break;
			}
		}
		return new JTString(text.substring(0, end));
	}
}
