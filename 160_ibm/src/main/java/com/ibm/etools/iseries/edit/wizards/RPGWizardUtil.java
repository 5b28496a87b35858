package com.ibm.etools.iseries.edit.wizards;

import org.eclipse.swt.widgets.Composite;

/**
 * Helpers of the RPG wizards.
 */
public class RPGWizardUtil
{
	/**
	 * The free-form data type keyword of a scalar RPG type: for example CHAR(10) or VARCHAR(10)
	 * for 'A', INT(10) for 'I', IND for 'N'; "" for a type that has none.
	 *
	 * @param rpgType   the RPG data type character
	 * @param isVarying whether the character type has a varying length
	 * @param length    the length (digits for numeric types, bytes for float)
	 */
	public static String genJavaPrimitiveToRpgSpec(char rpgType, boolean isVarying, int length)
	{
		switch (Character.toUpperCase(rpgType))
		{
			case 'A': return (isVarying ? "VARCHAR(" : "CHAR(") + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case 'C': return (isVarying ? "VARUCS2(" : "UCS2(") + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case 'G': return (isVarying ? "VARGRAPH(" : "GRAPH(") + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			case 'I': return "INT(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'U': return "UNS(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'F': return "FLOAT(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'P': return "PACKED(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'S': return "ZONED(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'B': return "BINDEC(" + length + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			case 'N': return "IND"; //$NON-NLS-1$
			case 'D': return "DATE"; //$NON-NLS-1$
			case 'T': return "TIME"; //$NON-NLS-1$
			case 'Z': return "TIMESTAMP"; //$NON-NLS-1$
			default:  return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Makes a keyword entry with a value in two columns of the parent: the keyword's check box
	 * with the label, and the entry of its value.
	 */
	public static RPGKeywordTextEntry createKeywordEntry(Composite parent, String label)
	{
		return new RPGKeywordTextEntry(parent, label);
	}
}
