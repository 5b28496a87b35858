package com.ibm.etools.iseries.edit.generator;

import com.ibm.etools.iseries.edit.generator.model.FieldDSpec;
import com.ibm.etools.iseries.edit.generator.model.PSDSpec;
import com.ibm.etools.iseries.edit.generator.model.RPGDSpecKeywords;
import com.ibm.etools.iseries.edit.generator.model.RPGDataStructureDSpec;
import com.ibm.etools.iseries.edit.generator.model.RPGFieldType;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Writes the fixed-form RPG IV definition specifications of the D-spec models. The columns of a
 * line: 6 'D', 7-21 name, 22 external, 23 data structure type, 24-25 definition type, 26-32 from
 * position, 33-39 to position or length, 40 internal data type, 41-42 decimal positions, 44-80
 * keywords. A name longer than 15 characters gets a line of its own ending in "...", and keywords
 * that do not fit in 44-80 go on continuation lines. Trailing blanks are left out.
 */
public class RPGDSpecGenerator
{
	public static final int COL_NAME = 7;
	public static final int COL_EXTERNAL = 22;
	public static final int COL_DSTYPE = 23;
	public static final int COL_DEFTYPE = 24;
	public static final int COL_FROM = 26;
	public static final int COL_TO = 33;
	public static final int COL_TYPE = 40;
	public static final int COL_DECIMALS = 41;
	public static final int COL_KEYWORDS = 44;
	public static final int COL_END = 80;

	private static final int NAME_WIDTH = COL_EXTERNAL - COL_NAME;
	private static final int KEYWORDS_WIDTH = COL_END - COL_KEYWORDS + 1;

	/** The standard subfields of a program status data structure: name, from, to, type, decimals. */
	private static final String[][] PSDS_SUBFIELDS = {
		{ "PROC", "*PROC", "", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "STATUS", "*STATUS", "", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "ROUTINE", "*ROUTINE", "", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "PARMS", "*PARMS", "", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "JOBNAME", "244", "253", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "USER", "254", "263", " ", "" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		{ "JOBNUM", "264", "269", "S", "0" } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	};

	/**
	 * The lines of a data structure: the DS line (with its type, length and keywords) followed by
	 * one specification for each subfield, its length in 33-39 (length notation).
	 */
	public static List<String> generate(RPGDataStructureDSpec ds)
	{
		List<String> lines = new ArrayList<String>();
		char dsType = ' ';
		if (ds.getDsType() == RPGDataStructureDSpec.DSTYPE_PSDS)
			dsType = 'S';
		else if (ds.getDsType() == RPGDataStructureDSpec.DSTYPE_DADS)
			dsType = 'U';
		String length = (ds.getDsLength() > 0) ? Integer.toString(ds.getDsLength()) : ""; //$NON-NLS-1$
		lines.addAll(format(ds.getName(), ' ', dsType, "DS", "", length, ' ', "", keywordsOf(ds.getKeywords()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Vector subfields = ds.getSubfields();
		for (int i = 0; i < subfields.size(); i++)
		{
			FieldDSpec sf = (FieldDSpec)subfields.elementAt(i);
			RPGFieldType type = sf.getField();
			char typeChar = (type == null) ? ' ' : type.getTypeChar();
			String len = (type == null) ? "" : type.getLength(); //$NON-NLS-1$
			String dec = (type == null) ? "" : type.getDecimals(); //$NON-NLS-1$
			lines.addAll(format(sf.getName(), ' ', ' ', "", "", len, typeChar, dec, keywordsOf(sf.getKeyword()))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return lines;
	}

	/**
	 * The lines of a program status data structure: the SDS line (QUALIFIED when asked) and its
	 * standard subfields, their names led by the prefix.
	 */
	public static List<String> generate(PSDSpec psds)
	{
		List<String> lines = new ArrayList<String>();
		List<String> keywords = new ArrayList<String>();
		if (psds.isQualified())
			keywords.add("QUALIFIED"); //$NON-NLS-1$
		lines.addAll(format(psds.getName(), ' ', 'S', "DS", "", "", ' ', "", keywords)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		String prefix = (psds.getPrefix() == null) ? "" : psds.getPrefix(); //$NON-NLS-1$
		for (int i = 0; i < PSDS_SUBFIELDS.length; i++)
		{
			String[] sf = PSDS_SUBFIELDS[i];
			lines.addAll(format(prefix + sf[0], ' ', ' ', "", sf[1], sf[2], sf[3].charAt(0), sf[4], new ArrayList<String>())); //$NON-NLS-1$
		}
		return lines;
	}

	/**
	 * The lines of one specification: a line of its own for a name longer than 15 characters,
	 * the specification line, and continuation lines for the keywords that do not fit on it.
	 * A from position that is a special keyword (such as *PROC) is left-adjusted, a number right-adjusted.
	 */
	public static List<String> format(String name, char external, char dsType, String defType, String from,
			String to, char dataType, String decimals, List<String> keywords)
	{
		List<String> lines = new ArrayList<String>();
		if (name == null)
			name = ""; //$NON-NLS-1$
		name = name.trim();
		if (name.length() > NAME_WIDTH)
		{
			StringBuffer nameLine = start();
			nameLine.append(name).append("..."); //$NON-NLS-1$
			lines.add(nameLine.toString());
			name = ""; //$NON-NLS-1$
		}

		StringBuffer line = start();
		put(line, COL_NAME, name);
		put(line, COL_EXTERNAL, String.valueOf(external));
		put(line, COL_DSTYPE, String.valueOf(dsType));
		put(line, COL_DEFTYPE, defType);
		from = (from == null) ? "" : from.trim(); //$NON-NLS-1$
		put(line, COL_FROM, from.startsWith("*") ? from : right(from, COL_TO - COL_FROM)); //$NON-NLS-1$
		// A special keyword of eight characters (*ROUTINE) runs on into the blank to position.
		if (!from.startsWith("*") || (to != null && to.trim().length() > 0)) //$NON-NLS-1$
			put(line, COL_TO, right(to, COL_TYPE - COL_TO));
		put(line, COL_TYPE, String.valueOf(dataType));
		put(line, COL_DECIMALS, right(decimals, COL_KEYWORDS - 1 - COL_DECIMALS));

		// As many keywords as fit, separated by a blank, on each line.
		StringBuffer kwds = new StringBuffer();
		for (int i = 0; keywords != null && i < keywords.size(); i++)
		{
			String kwd = keywords.get(i).trim();
			if (kwd.length() == 0)
				continue;
			if (kwds.length() > 0 && kwds.length() + 1 + kwd.length() > KEYWORDS_WIDTH)
			{
				put(line, COL_KEYWORDS, kwds.toString());
				lines.add(trimRight(line));
				line = start();
				kwds.setLength(0);
			}
			if (kwds.length() > 0)
				kwds.append(' ');
			kwds.append(kwd);
		}
		put(line, COL_KEYWORDS, kwds.toString());
		lines.add(trimRight(line));
		return lines;
	}

	private static List<String> keywordsOf(RPGDSpecKeywords keywords)
	{
		return (keywords == null) ? new ArrayList<String>() : keywords.getKeywords();
	}

	/** A line with the form type in column 6. */
	private static StringBuffer start()
	{
		return new StringBuffer("     D"); //$NON-NLS-1$
	}

	/** Puts the text at the (1-based) column, filling with blanks up to it. */
	private static void put(StringBuffer line, int column, String text)
	{
		while (line.length() < column - 1)
			line.append(' ');
		line.setLength(column - 1);
		line.append(text == null ? "" : text); //$NON-NLS-1$
	}

	private static String right(String text, int width)
	{
		text = (text == null) ? "" : text.trim(); //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		for (int i = text.length(); i < width; i++)
			sb.append(' ');
		return sb.append(text).toString();
	}

	private static String trimRight(StringBuffer line)
	{
		int end = line.length();
		while (end > 0 && line.charAt(end - 1) == ' ')
			end--;
		return line.substring(0, end);
	}
}
