// Stand-in for the Remote System Explorer's SystemCompileCommand (outside code, not on any registry): a named compile
// command of a compile type, supplied by the system's maker (its default string) or by the user; the current string
// is what runs, after its &X variables are replaced.
package org.eclipse.rse.internal.useractions.ui.compile;

public class SystemCompileCommand {

	public static final String NATURE_IBM = "IBM"; //$NON-NLS-1$
	public static final String NATURE_USER = "User"; //$NON-NLS-1$

	private SystemCompileType parentType;
	private String label;
	private String nature;
	private String defaultString;
	private String currentString;
	private boolean promptable = true;

	public SystemCompileCommand(SystemCompileType parentType, String label, String nature, String defaultString, String currentString) {
		this.parentType = parentType;
		this.label = label;
		this.nature = nature;
		this.defaultString = defaultString;
		this.currentString = currentString != null ? currentString : defaultString;
	}

	public SystemCompileType getParentType() { return parentType; }

	public void setParentType(SystemCompileType type) { parentType = type; }

	public String getLabel() { return label; }

	public void setLabel(String label) { this.label = label; }

	public String getNature() { return nature; }

	public boolean isIBMSupplied() { return NATURE_IBM.equals(nature); }

	public boolean isUserSupplied() { return NATURE_USER.equals(nature); }

	public String getDefaultString() { return defaultString; }

	public String getCurrentString() { return currentString; }

	public void setCurrentString(String s) { currentString = s; }

	public boolean isPromptable() { return promptable; }

	public void setPromptable(boolean promptable) { this.promptable = promptable; }

	/** @return whether the command runs without a prompt as well: every command here does, as its string stands */
	public boolean isNonPromptable() { return true; }

	/**
	 * @return the current string with each variable &amp;X (an ampersand and one letter) replaced by the
	 * substitutor's value for the object; variables without a value are left as they are
	 */
	public String doVariableSubstitution(Object remoteObject, ISystemCompileCommandSubstitutor substitutor) {
		String s = currentString;
		if (s == null || substitutor == null) return s;
		StringBuilder b = new StringBuilder(s.length() + 40);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&' && i + 1 < s.length() && Character.isLetter(s.charAt(i + 1))) {
				String var = s.substring(i, i + 2);
				String value = substitutor.getSubstitutionValue(var, remoteObject);
				b.append(value != null ? value : var);
				i++;
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	@Override
	public String toString() { return label; }
}
