package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClTypesConstants;

import java.util.Locale;

/**
 * The codes of value types (ClTypesConstants) and of relations, and the comparisons of values by
 * type and relation.
 */
final class ClTypes
{
	// relations
	static final int EQ = 200;
	static final int NE = 201;
	static final int GT = 202;
	static final int GE = 203;
	static final int LT = 204;
	static final int LE = 205;
	static final int NL = 206;
	static final int NG = 207;

	private static final String[] TYPE_NAMES = { null, "DEC", "LGL", "CHAR", "NAME", "SNAME", "CNAME", "PNAME", "GENERIC", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		"CMDSTR", "DATE", "TIME", "HEX", "X", "INT2", "INT4", "VARNAME", "CMD", "ELEM", "QUAL", "ZEROELEM", "UINT2", "UINT4", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$
		"LABEL", "COMMENT", "NSCHAR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[] REL_NAMES = { "EQ", "NE", "GT", "GE", "LT", "LE", "NL", "NG" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private ClTypes()
	{
	}

	/**
	 * The code of a type name (DEC, CHAR, NAME ..., with or without *) or of a relation (EQ, NE,
	 * GT, GE, LT, LE, NL, NG, or their symbols = ^= > >= < <=); 0 (unsupported) for anything else.
	 */
	static int getType(String name)
	{
		if (name == null)
			return ClTypesConstants.UNSUPPORTED;
		String n = name.trim().toUpperCase(Locale.ENGLISH);
		if (n.startsWith("*")) //$NON-NLS-1$
			n = n.substring(1);
		if (n.equals("ZELEM")) //$NON-NLS-1$
			return ClTypesConstants.ZELEM;
		for (int i = 1; i < TYPE_NAMES.length; i++)
			if (TYPE_NAMES[i].equals(n))
				return i;
		for (int i = 0; i < REL_NAMES.length; i++)
			if (REL_NAMES[i].equals(n))
				return EQ + i;
		if (n.equals("=")) return EQ; //$NON-NLS-1$
		if (n.equals("^=") || n.equals("<>") || n.equals("!=")) return NE; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (n.equals(">")) return GT; //$NON-NLS-1$
		if (n.equals(">=")) return GE; //$NON-NLS-1$
		if (n.equals("<")) return LT; //$NON-NLS-1$
		if (n.equals("<=")) return LE; //$NON-NLS-1$
		if (n.equals("^<")) return NL; //$NON-NLS-1$
		if (n.equals("^>")) return NG; //$NON-NLS-1$
		return ClTypesConstants.UNSUPPORTED;
	}

	static String getTypeName(int type)
	{
		return type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : null;
	}

	static boolean isNumeric(int type)
	{
		return type == ClTypesConstants.DEC || type == ClTypesConstants.INT2 || type == ClTypesConstants.INT4
			|| type == ClTypesConstants.UINT2 || type == ClTypesConstants.UINT4;
	}

	/** Whether the relation holds for the outcome of a comparison (negative, 0, positive). */
	static boolean holds(int rel, int comparison)
	{
		switch (rel)
		{
			case EQ : return comparison == 0;
			case NE : return comparison != 0;
			case GT : return comparison > 0;
			case GE :
			case NL : return comparison >= 0;
			case LT : return comparison < 0;
			case LE :
			case NG : return comparison <= 0;
			default : return false;
		}
	}

	/**
	 * Compares a value of the type with another by the relation. A value not given stands for its
	 * default. Numbers compare by value; any other value compares as text without its quotes,
	 * ignoring case unless it was quoted.
	 */
	static boolean compare(int type, int rel, String value, String cmpValue, String dft)
	{
		String v = value == null || value.trim().length() == 0 ? dft : value;
		String c = cmpValue;
		v = v == null ? "" : v.trim(); //$NON-NLS-1$
		c = c == null ? "" : c.trim(); //$NON-NLS-1$
		if (isNumeric(type))
		{
			try
			{
				return holds(rel, new java.math.BigDecimal(v).compareTo(new java.math.BigDecimal(c)));
			}
			catch (NumberFormatException e)
			{
				// a special value (such as *NOMAX) compares as text
			}
		}
		boolean quoted = ClSyntax.quoted(v) || ClSyntax.quoted(c);
		String sv = ClSyntax.stripQuotes(v, true);
		String sc = ClSyntax.stripQuotes(c, true);
		int comparison = quoted ? sv.compareTo(sc) : sv.compareToIgnoreCase(sc);
		return holds(rel, comparison);
	}

	/** Compares two whole numbers by the relation; false when either is not a number. */
	static boolean compareLong(int rel, String a, String b)
	{
		try
		{
			return holds(rel, Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim())));
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}
}
