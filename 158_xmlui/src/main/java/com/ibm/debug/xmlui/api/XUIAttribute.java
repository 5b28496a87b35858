package com.ibm.debug.xmlui.api;

/**
 * A name and value pair, as produced by the elements of a XUIModel and
 * read back by the reconciler. The value may be null.
 *
 */
public class XUIAttribute {
	private String fName;
	private String fValue;

	public XUIAttribute(String name, String value) {
		fName = name;
		fValue = value;
	}

	public String getName() {
		return fName;
	}

	public String getValue() {
		return fValue;
	}

	/**
	 * Writes the attribute as an attribute element, for example
	 * &lt;attribute name="class_name" value="Foo"/&gt;. A null value is left out.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('<');
		sb.append(IXUIConstants.ATTRIBUTE);
		sb.append(' ');
		sb.append(IXUIConstants.ATTR_NAME);
		sb.append("=\""); //$NON-NLS-1$
		appendEscaped(sb, fName);
		sb.append('"');
		if (fValue != null) {
			sb.append(' ');
			sb.append(IXUIConstants.ATTR_VALUE);
			sb.append("=\""); //$NON-NLS-1$
			appendEscaped(sb, fValue);
			sb.append('"');
		}
		sb.append("/>"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Appends the text with the characters that XML reserves in attribute
	 * values replaced by entities, so that names such as "&lt;init&gt;" read back
	 * unchanged.
	 */
	private static void appendEscaped(StringBuffer sb, String text) {
		if (text == null) {
			return;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;"); //$NON-NLS-1$
				break;
			case '<':
				sb.append("&lt;"); //$NON-NLS-1$
				break;
			case '>':
				sb.append("&gt;"); //$NON-NLS-1$
				break;
			case '"':
				sb.append("&quot;"); //$NON-NLS-1$
				break;
			default:
				sb.append(c);
			}
		}
	}
}
