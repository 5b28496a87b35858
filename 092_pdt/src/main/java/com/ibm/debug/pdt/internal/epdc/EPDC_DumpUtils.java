package com.ibm.debug.pdt.internal.epdc;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Writes EPDC packets in readable form to a dump stream: one "name = value" line per field,
 * indented by the nesting of packets and structures.
 */
public class EPDC_DumpUtils
{
	/**
	 * A value and the name it is shown under, used for flag bits and constants.
	 */
	public static class NameVal
	{
		private final int fValue;
		private final String fName;

		public NameVal(int value, String name)
		{
			fValue = value;
			fName = name;
		}

		public int getValue()
		{
			return fValue;
		}

		public String getName()
		{
			return fName;
		}
	}

	private static final String INDENT = "  "; //$NON-NLS-1$
	private static final String LINE_END = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final char[] HEX = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

	/** Current nesting depth of each dump stream. */
	private static final Map<DataOutputStream, Integer> fDepths = new WeakHashMap<DataOutputStream, Integer>();

	private EPDC_DumpUtils()
	{
	}

	private static int getDepth(DataOutputStream dos)
	{
		synchronized (fDepths)
		{
			Integer depth = fDepths.get(dos);
			return depth == null ? 0 : depth.intValue();
		}
	}

	private static void changeDepth(DataOutputStream dos, int delta)
	{
		synchronized (fDepths)
		{
			int depth = Math.max(0, getDepth(dos) + delta);
			fDepths.put(dos, Integer.valueOf(depth));
		}
	}

	private static void writeLine(DataOutputStream dos, String text) throws IOException
	{
		StringBuilder line = new StringBuilder();
		for (int i = getDepth(dos); i > 0; i--)
			line.append(INDENT);
		line.append(text).append(LINE_END);
		dos.write(line.toString().getBytes("UTF-8")); //$NON-NLS-1$
	}

	public static void beginPacket(DataOutputStream dos, EPDC_Base packet) throws IOException
	{
		writeLine(dos, "==== " + packet.getPacketType() + ": " + packet.getDescription() + " ===="); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		changeDepth(dos, 1);
	}

	public static void endPacket(DataOutputStream dos) throws IOException
	{
		changeDepth(dos, -1);
		writeLine(dos, ""); //$NON-NLS-1$
	}

	public static void startHeader(DataOutputStream dos) throws IOException
	{
		beginStructure(dos, "Header"); //$NON-NLS-1$
	}

	public static void endHeader(DataOutputStream dos) throws IOException
	{
		endStructure(dos);
	}

	public static void beginStructure(DataOutputStream dos, String name) throws IOException
	{
		writeLine(dos, name + " {"); //$NON-NLS-1$
		changeDepth(dos, 1);
	}

	public static void endStructure(DataOutputStream dos) throws IOException
	{
		changeDepth(dos, -1);
		writeLine(dos, "}"); //$NON-NLS-1$
	}

	public static void writeVariable(DataOutputStream dos, String name, String value) throws IOException
	{
		writeLine(dos, name + " = " + (value == null ? "<null>" : "\"" + makePrintable(value) + "\"")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	public static void writeVariable(DataOutputStream dos, String name, int value) throws IOException
	{
		writeLine(dos, name + " = " + value + " (0x" + Integer.toHexString(value).toUpperCase() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static void writeVariable(DataOutputStream dos, String name, long value) throws IOException
	{
		writeLine(dos, name + " = " + value + " (0x" + Long.toHexString(value).toUpperCase() + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public static void writeVariable(DataOutputStream dos, String name, boolean value) throws IOException
	{
		writeLine(dos, name + " = " + value); //$NON-NLS-1$
	}

	public static void writeVariable(DataOutputStream dos, String name, EStdString value) throws IOException
	{
		writeVariable(dos, name, value == null ? null : value.toString());
	}

	/**
	 * Structures are written as a nested block of their own fields.
	 */
	public static void writeVariable(DataOutputStream dos, String name, EPDC_Base value) throws IOException
	{
		if (value == null)
		{
			writeLine(dos, name + " = <null>"); //$NON-NLS-1$
			return;
		}
		beginStructure(dos, name);
		value.writeEPDC(dos);
		endStructure(dos);
	}

	public static void writeVariable(DataOutputStream dos, String name, Object value) throws IOException
	{
		writeVariable(dos, name, value == null ? null : value.toString());
	}

	/**
	 * Writes the value of a flag field followed by the names of the bits set in it. A NameVal of
	 * value 0 names the case where no bit is set.
	 */
	public static void writeFlagDetails(DataOutputStream dos, String name, int flags, NameVal[] names) throws IOException
	{
		StringBuilder text = new StringBuilder();
		for (NameVal nv : names)
		{
			boolean set = nv.getValue() == 0 ? flags == 0 : (flags & nv.getValue()) == nv.getValue();
			if (set)
			{
				if (text.length() > 0)
					text.append(" | "); //$NON-NLS-1$
				text.append(nv.getName());
			}
		}
		writeLine(dos, name + " = 0x" + Integer.toHexString(flags).toUpperCase() + " [" + text + "]"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Writes bytes as a hex dump, 16 to a line, each line led by its offset and followed by the
	 * printable characters.
	 */
	public static void writeBytes(DataOutputStream dos, String name, byte[] bytes, int offset) throws IOException
	{
		writeLine(dos, name + ":"); //$NON-NLS-1$
		if (bytes == null)
			return;
		changeDepth(dos, 1);
		for (int start = offset; start < bytes.length; start += 16)
		{
			StringBuilder hex = new StringBuilder();
			StringBuilder chars = new StringBuilder();
			hex.append(String.format("%08X  ", start - offset)); //$NON-NLS-1$
			for (int i = start; i < start + 16; i++)
			{
				if (i < bytes.length)
				{
					int b = bytes[i] & 0xFF;
					hex.append(HEX[b >> 4]).append(HEX[b & 0xF]).append(' ');
					chars.append(b >= 0x20 && b < 0x7F ? (char) b : '.');
				}
				else
				{
					hex.append("   "); //$NON-NLS-1$
				}
			}
			writeLine(dos, hex.append(' ').append(chars).toString());
		}
		changeDepth(dos, -1);
	}

	/**
	 * Returns the name of the static int field of the given class whose name matches the pattern
	 * and whose value is the given one, followed by the value. With no such field the value alone
	 * is returned.
	 */
	public static String getAttrbuteName(Class<?> constants, String namePattern, int value)
	{
		for (Field field : constants.getFields())
		{
			if (!Modifier.isStatic(field.getModifiers()) || !field.getName().matches(namePattern))
				continue;
			Class<?> type = field.getType();
			if (type != int.class && type != short.class && type != byte.class)
				continue;
			try
			{
				if (((Number) field.get(null)).intValue() == value)
					return field.getName() + " (" + value + ")"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			catch (IllegalAccessException e)
			{
				// not readable: try the next field
			}
		}
		return String.valueOf(value);
	}

	/**
	 * Returns the name given to the value in the table, followed by the value; with no such entry
	 * the value alone.
	 */
	public static String getAttrbuteName(NameVal[] names, int value)
	{
		for (NameVal nv : names)
		{
			if (nv.getValue() == value)
				return nv.getName() + " (" + value + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return String.valueOf(value);
	}

	/**
	 * Replaces control characters by escapes so that the text fits on one dump line.
	 */
	public static String makePrintable(String text)
	{
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '\n': out.append("\\n"); break; //$NON-NLS-1$
				case '\r': out.append("\\r"); break; //$NON-NLS-1$
				case '\t': out.append("\\t"); break; //$NON-NLS-1$
				default:
					if (c < 0x20)
						out.append(String.format("\\x%02X", (int) c)); //$NON-NLS-1$
					else
						out.append(c);
			}
		}
		return out.toString();
	}
}
