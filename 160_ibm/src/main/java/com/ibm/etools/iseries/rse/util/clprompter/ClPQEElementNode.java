package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClTypesConstants;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * What a parameter (Parm), element (Elem) and qualifier (Qual) of a command have in common: the
 * attributes of its value (Type, Len, Min, Max, Dft, Rstd, Expr, Prompt), its values (Values,
 * SngVal, SpcVal, ChoicePgmValues), its elements or qualifiers, the value entered, the CL form of
 * that value, its checks, and its controls on the prompt panel.
 */
abstract class ClPQEElementNode extends ClDocNode implements ClCommonLayout
{
	protected final int m_type;
	protected final boolean m_showError;

	private String m_value = ""; //$NON-NLS-1$
	private String m_startingValue;
	private boolean m_settingStartingValue;
	private Object m_expression;
	private ClSyntaxException m_expressionException;
	private String m_choice;

	// controls, made by layout
	private Label m_label;
	private Control m_control;
	private boolean m_visible = true;

	ClPQEElementNode(ClAttributeList attrs, boolean showError)
	{
		super(attrs);
		m_showError = showError;
		m_type = ClTypes.getType(getAttributeValue("Type")); //$NON-NLS-1$
	}

	int getType()
	{
		return m_type;
	}

	String getPrompt()
	{
		String p = getAttributeValue("Prompt"); //$NON-NLS-1$
		return p == null ? "" : p; //$NON-NLS-1$
	}

	/** The default value, or null when there is none. */
	String getDft()
	{
		String d = getAttributeValue("Dft"); //$NON-NLS-1$
		return d == null || d.length() == 0 ? null : d;
	}

	int getMin()
	{
		return intAttribute("Min", 0); //$NON-NLS-1$
	}

	int getMax()
	{
		return intAttribute("Max", 1); //$NON-NLS-1$
	}

	/** The length of the value (for a decimal number, its digits), 0 when not given. */
	int getLen()
	{
		String len = getAttributeValue("Len"); //$NON-NLS-1$
		if (len == null)
			return 0;
		try
		{
			return Integer.parseInt(len.trim().split("[ .,]")[0]); //$NON-NLS-1$
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private int intAttribute(String name, int dft)
	{
		String v = getAttributeValue(name);
		try
		{
			return v == null ? dft : Integer.parseInt(v.trim());
		}
		catch (NumberFormatException e)
		{
			return dft;
		}
	}

	boolean isRestricted()
	{
		return "YES".equalsIgnoreCase(getAttributeValue("Rstd")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	boolean allowsExpression()
	{
		return "YES".equalsIgnoreCase(getAttributeValue("Expr")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	void setChoice(String choice)
	{
		m_choice = choice;
	}

	String getChoice()
	{
		return m_choice != null ? m_choice : getAttributeValue("Choice"); //$NON-NLS-1$
	}

	/** The elements or qualifiers of this value, in order. */
	Vector getParts()
	{
		Vector parts = new Vector();
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClElem || o instanceof ClQual)
				parts.addElement(o);
		}
		return parts;
	}

	/** Whether the parts are qualifiers (a qualified name) rather than elements. */
	boolean isQualified()
	{
		Vector parts = getParts();
		return !parts.isEmpty() && parts.firstElement() instanceof ClQual;
	}

	/** The group of values of the node type (7 values, 8 single, 9 special, 10 choice program), or null. */
	ClValues getValues(int nodeType)
	{
		Enumeration e = getChildren();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			if (o instanceof ClValues && ((ClValues) o).getNodeType() == nodeType)
				return (ClValues) o;
		}
		return null;
	}

	/** Whether the value is one of the single values. */
	boolean isSingleValue(String value)
	{
		ClValues v = getValues(8);
		return v != null && v.find(value) != null;
	}

	/** Whether the value is one of the single or special values, here or of the first part. */
	boolean isSpecialValue(String value)
	{
		ClValues spc = getValues(9);
		if (isSingleValue(value) || (spc != null && spc.find(value) != null))
			return true;
		Vector parts = getParts();
		return !parts.isEmpty() && ((ClPQEElementNode) parts.firstElement()).isSpecialValue(value);
	}

	/** All the values offered for choosing: single, special, allowed and choice program values. */
	Vector getChoices()
	{
		Vector result = new Vector();
		int[] kinds = { 8, 9, 7, 10 };
		for (int i = 0; i < kinds.length; i++)
		{
			ClValues v = getValues(kinds[i]);
			if (v != null)
			{
				Vector values = v.getValues();
				for (int j = 0; j < values.size(); j++)
					if (!result.contains(values.elementAt(j)))
						result.addElement(values.elementAt(j));
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- values

	/**
	 * Sets the value from its CL form: a qualified name LIB/OBJ goes to the qualifiers (the object
	 * first), a list of elements (A B C) to the elements, anything else (and a single value of a
	 * node with parts) is kept as it is.
	 */
	void setValue(String text)
	{
		String t = text == null ? "" : text.trim(); //$NON-NLS-1$
		Vector parts = getParts();
		m_value = ""; //$NON-NLS-1$
		for (int i = 0; i < parts.size(); i++)
			((ClPQEElementNode) parts.elementAt(i)).setValue(""); //$NON-NLS-1$
		if (parts.isEmpty() || t.length() == 0 || isSingleValue(t) || t.startsWith("&")) //$NON-NLS-1$
		{
			m_value = t;
		}
		else if (isQualified())
		{
			Vector pieces = split(t, '/');
			for (int i = 0; i < pieces.size() && i < parts.size(); i++)
				((ClPQEElementNode) parts.elementAt(i)).setValue((String) pieces.elementAt(pieces.size() - 1 - i));
		}
		else
		{
			if (t.startsWith("(") && t.endsWith(")") && closingParen(t, 0) == t.length() - 1) //$NON-NLS-1$ //$NON-NLS-2$
				t = t.substring(1, t.length() - 1).trim();
			Vector pieces = split(t, ' ');
			for (int i = 0; i < pieces.size() && i < parts.size(); i++)
			{
				String piece = (String) pieces.elementAt(i);
				((ClPQEElementNode) parts.elementAt(i)).setValue(piece.equalsIgnoreCase("*N") ? "" : piece); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		updateControl();
	}

	/** The value as entered (for a node with parts, only a single value entered for all of them). */
	String getEnteredValue()
	{
		return m_value;
	}

	/** Whether nothing is entered, here or in any part. */
	boolean isEmpty()
	{
		return getValue().length() == 0;
	}

	/** Whether any of the parts has a value entered. */
	private static boolean partsEntered(Vector parts)
	{
		for (int i = 0; i < parts.size(); i++)
			if (!((ClPQEElementNode) parts.elementAt(i)).isEmpty())
				return true;
		return false;
	}

	/**
	 * The value in its CL form: qualifiers joined by / (library first, left out when not given),
	 * elements in parentheses (*N for one not given ahead of given ones), a simple value quoted
	 * when its type needs it; "" when nothing is entered.
	 */
	String getValue()
	{
		Vector parts = getParts();
		String entered = m_value.trim();
		if (parts.isEmpty())
			return format(entered);
		if (entered.length() > 0 && !partsEntered(parts))
			return entered;
		if (isQualified())
		{
			String object = ((ClPQEElementNode) parts.elementAt(0)).getValue();
			if (object.length() == 0)
				return ""; //$NON-NLS-1$
			StringBuilder result = new StringBuilder(object);
			for (int i = 1; i < parts.size(); i++)
			{
				String q = ((ClPQEElementNode) parts.elementAt(i)).getValue();
				if (q.length() == 0)
					break;
				result.insert(0, q + "/"); //$NON-NLS-1$
			}
			return result.toString();
		}
		Vector values = new Vector();
		for (int i = 0; i < parts.size(); i++)
			values.addElement(((ClPQEElementNode) parts.elementAt(i)).getValue());
		while (!values.isEmpty() && ((String) values.lastElement()).length() == 0)
			values.removeElementAt(values.size() - 1);
		if (values.isEmpty())
			return ""; //$NON-NLS-1$
		StringBuilder result = new StringBuilder("("); //$NON-NLS-1$
		for (int i = 0; i < values.size(); i++)
		{
			String v = (String) values.elementAt(i);
			if (i > 0)
				result.append(' ');
			result.append(v.length() == 0 ? "*N" : v); //$NON-NLS-1$
		}
		return result.append(')').toString();
	}

	/**
	 * A simple value in its CL form: variables, special values, expressions in parentheses and
	 * quoted strings as they are; text of the character types quoted as CL needs; several values
	 * (Max above 1) each on its own.
	 */
	private String format(String value)
	{
		if (value.length() == 0)
			return value;
		if (getMax() > 1)
		{
			Vector pieces = split(value, ' ');
			if (pieces.size() > 1)
			{
				StringBuilder result = new StringBuilder();
				for (int i = 0; i < pieces.size(); i++)
				{
					if (i > 0)
						result.append(' ');
					result.append(formatOne((String) pieces.elementAt(i)));
				}
				return result.toString();
			}
		}
		return formatOne(value);
	}

	private String formatOne(String value)
	{
		if (value.startsWith("&") || value.startsWith("(") || ClSyntax.quoted(value) || isSpecialValue(value)) //$NON-NLS-1$ //$NON-NLS-2$
			return value;
		switch (m_type)
		{
			case ClTypesConstants.CHAR :
			case ClTypesConstants.NSCHAR :
			case ClTypesConstants.COMMENT :
				try
				{
					return ClSyntax.quote(m_type, value);
				}
				catch (SystemMessageException e)
				{
					return value;
				}
			default :
				return value;
		}
	}

	/** The index of the parenthesis closing the one at start (outside quotes), or -1. */
	static int closingParen(String text, int start)
	{
		int depth = 0;
		boolean inQuotes = false;
		for (int i = start; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c == '\'')
				inQuotes = !inQuotes;
			else if (!inQuotes && c == '(')
				depth++;
			else if (!inQuotes && c == ')' && --depth == 0)
				return i;
		}
		return -1;
	}

	/**
	 * Splits the text at the separator (blank: any run of white space) outside quoted strings and
	 * parentheses.
	 */
	static Vector split(String text, char separator)
	{
		Vector result = new Vector();
		StringBuilder current = new StringBuilder();
		boolean inQuotes = false;
		int depth = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			boolean sep = separator == ' ' ? Character.isWhitespace(c) : c == separator;
			if (c == '\'')
				inQuotes = !inQuotes;
			else if (!inQuotes && c == '(')
				depth++;
			else if (!inQuotes && c == ')')
				depth--;
			if (sep && !inQuotes && depth == 0)
			{
				if (separator != ' ' || current.length() > 0)
					result.addElement(current.toString().trim());
				current.setLength(0);
			}
			else
				current.append(c);
		}
		if (separator != ' ' || current.length() > 0)
			result.addElement(current.toString().trim());
		return result;
	}

	// ---------------------------------------------------------------- checks

	/**
	 * Checks the value entered against its definition: required, restricted to its values, of its
	 * type and length; then each part.
	 */
	void verify(String kwd) throws ClSyntaxException
	{
		String value = getValue();
		if (value.length() == 0)
		{
			if (getMin() > 0 && getDft() == null)
				throw error(CLPrompterResources.CLPROMPTER_MESSAGE_REQUIRED, CLPrompterResources.CLPROMPTER_MESSAGE_REQUIRED_DETAILS, "EVFCL0020", kwd, getPrompt()); //$NON-NLS-1$
			return;
		}
		String entered = m_value.trim();
		Vector parts = getParts();
		if (!parts.isEmpty() && (entered.length() == 0 || partsEntered(parts)))
		{
			for (int i = 0; i < parts.size(); i++)
				((ClPQEElementNode) parts.elementAt(i)).verify(kwd);
			return;
		}
		Vector pieces = getMax() > 1 && parts.isEmpty() ? split(entered, ' ') : single(entered);
		if (pieces.size() > Math.max(getMax(), 1))
			throw error(CLPrompterResources.CLPROMPTER_MESSAGE_TOO_MANY_VALUES, CLPrompterResources.CLPROMPTER_MESSAGE_TOO_MANY_VALUES_DETAILS, "EVFCL0021", kwd, entered); //$NON-NLS-1$
		for (int i = 0; i < pieces.size(); i++)
			verifyOne((String) pieces.elementAt(i), kwd);
	}

	private static Vector single(String value)
	{
		Vector v = new Vector();
		v.addElement(value);
		return v;
	}

	private void verifyOne(String value, String kwd) throws ClSyntaxException
	{
		if (value.startsWith("&") || (value.startsWith("(") && allowsExpression())) //$NON-NLS-1$ //$NON-NLS-2$
			return;
		if (m_expressionException != null)
			throw m_expressionException;
		ClSyntax.checkDelimiter(value, kwd, m_type, false);
		if (isSpecialValue(value))
			return;
		if (isRestricted())
		{
			Vector choices = getChoices();
			for (int i = 0; i < choices.size(); i++)
				if (((String) choices.elementAt(i)).equalsIgnoreCase(value))
					return;
			throw error(CLPrompterResources.CLPROMPTER_MESSAGE_NOT_ALLOWED_VALUE, CLPrompterResources.CLPROMPTER_MESSAGE_NOT_ALLOWED_VALUE_DETAILS, "EVFCL0022", kwd, value); //$NON-NLS-1$
		}
		boolean valid = true;
		int length = value.length();
		switch (m_type)
		{
			case ClTypesConstants.DEC :
				try
				{
					new BigDecimal(value);
				}
				catch (NumberFormatException e)
				{
					valid = false;
				}
				length = 0;
				break;
			case ClTypesConstants.INT2 :
			case ClTypesConstants.INT4 :
			case ClTypesConstants.UINT2 :
			case ClTypesConstants.UINT4 :
				try
				{
					long n = Long.parseLong(value);
					long min = m_type == ClTypesConstants.INT2 ? Short.MIN_VALUE : m_type == ClTypesConstants.INT4 ? Integer.MIN_VALUE : 0;
					long max = m_type == ClTypesConstants.INT2 ? Short.MAX_VALUE : m_type == ClTypesConstants.INT4 ? Integer.MAX_VALUE
						: m_type == ClTypesConstants.UINT2 ? 65535L : 4294967295L;
					valid = n >= min && n <= max;
				}
				catch (NumberFormatException e)
				{
					valid = false;
				}
				length = 0;
				break;
			case ClTypesConstants.LGL :
				String l = ClSyntax.stripQuotes(value, true);
				valid = l.equals("0") || l.equals("1"); //$NON-NLS-1$ //$NON-NLS-2$
				length = 0;
				break;
			case ClTypesConstants.NAME :
			case ClTypesConstants.SNAME :
			case ClTypesConstants.CNAME :
				valid = ClSyntax.quoted(value) || ClSyntax.isName(value, m_type == ClTypesConstants.NAME);
				break;
			case ClTypesConstants.GENERIC :
				String g = value.endsWith("*") ? value.substring(0, value.length() - 1) : value; //$NON-NLS-1$
				valid = ClSyntax.isName(g, true);
				break;
			case ClTypesConstants.CHAR :
			case ClTypesConstants.NSCHAR :
				length = ClSyntax.stripQuotes(value, true).length();
				break;
			default :
				length = 0;
				break;
		}
		if (!valid)
			throw error(CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_TYPE, CLPrompterResources.CLPROMPTER_MESSAGE_INVALID_TYPE_DETAILS, "EVFCL0023", kwd, value, //$NON-NLS-1$
					ClTypes.getTypeName(m_type));
		if (getLen() > 0 && length > getLen())
			throw error(CLPrompterResources.CLPROMPTER_MESSAGE_TOO_LONG, CLPrompterResources.CLPROMPTER_MESSAGE_TOO_LONG_DETAILS, "EVFCL0024", kwd, value, //$NON-NLS-1$
					String.valueOf(getLen()));
	}

	private ClSyntaxException error(String text, String details, String id, Object... subs)
	{
		return new ClSyntaxException(ClPanel.getMessage(text, details, id, 4, subs));
	}

	// ---------------------------------------------------------------- ClCommonLayout

	public boolean getSettingStartingValue()
	{
		return m_settingStartingValue;
	}

	public String getStartingValue()
	{
		return m_startingValue;
	}

	public Object getExpression()
	{
		return m_expression;
	}

	public ClSyntaxException getExpressionException()
	{
		return m_expressionException;
	}

	public void setExpression(Object expression, ClSyntaxException exception)
	{
		m_expression = expression;
		m_expressionException = exception;
	}

	/** Sets the value the node starts with (from the command given). */
	void setStartingValue(String value)
	{
		m_startingValue = value;
		m_settingStartingValue = true;
		try
		{
			setValue(value);
		}
		finally
		{
			m_settingStartingValue = false;
		}
	}

	// ---------------------------------------------------------------- controls

	/**
	 * Puts the node's controls on the panel's two-column composite: a label with its prompt and an
	 * entry field (a list to choose from when it has values), or one row per qualifier, or a
	 * heading with a row per element.
	 *
	 * @param caption the label text of the first row (the parameter's prompt)
	 */
	void layout(Composite parent, ClPanel panel, final ClCmd cmd, String kwd, String caption, int indent)
	{
		Vector parts = getParts();
		String prompt = caption != null ? caption : getPrompt();
		if (!parts.isEmpty() && isQualified())
		{
			for (int i = 0; i < parts.size(); i++)
				((ClPQEElementNode) parts.elementAt(i)).layout(parent, panel, cmd, kwd, i == 0 ? prompt : null, indent + (i == 0 ? 0 : 2));
			return;
		}
		if (!parts.isEmpty())
		{
			m_label = new Label(parent, SWT.NONE);
			m_label.setText(prompt);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			gd.horizontalIndent = indent * 8;
			m_label.setLayoutData(gd);
			for (int i = 0; i < parts.size(); i++)
				((ClPQEElementNode) parts.elementAt(i)).layout(parent, panel, cmd, kwd, null, indent + 2);
			return;
		}
		m_label = new Label(parent, SWT.NONE);
		m_label.setText(prompt);
		GridData lgd = new GridData();
		lgd.horizontalIndent = indent * 8;
		m_label.setLayoutData(lgd);
		Vector choices = getChoices();
		if (!choices.isEmpty())
		{
			Combo combo = new Combo(parent, SWT.DROP_DOWN | (isRestricted() && !allowsExpression() ? SWT.READ_ONLY : 0));
			for (int i = 0; i < choices.size(); i++)
				combo.add((String) choices.elementAt(i));
			m_control = combo;
		}
		else
		{
			boolean hidden = "NO".equalsIgnoreCase(getAttributeValue("DspInput")); //$NON-NLS-1$ //$NON-NLS-2$
			m_control = new Text(parent, SWT.BORDER | (hidden ? SWT.PASSWORD : 0));
		}
		GridData cgd = new GridData(GridData.FILL_HORIZONTAL);
		m_control.setLayoutData(cgd);
		m_control.setToolTipText(kwd);
		m_settingStartingValue = true;
		updateControl();
		ModifyListener listener = new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				if (m_settingStartingValue)
					return;
				m_value = getControlText();
				if (cmd != null)
					cmd.refresh();
			}
		};
		if (m_control instanceof Text)
		{
			((Text) m_control).addModifyListener(listener);
			if (allowsExpression())
				((Text) m_control).addModifyListener(new ClExpressionListener(this, kwd));
			if (m_type == ClTypesConstants.CMD)
				m_control.addKeyListener(new ClPromptKeyListener(panel, this));
		}
		else
		{
			((Combo) m_control).addModifyListener(listener);
			if (allowsExpression())
				((Combo) m_control).addModifyListener(new ClExpressionListener(this, kwd));
		}
		m_settingStartingValue = false;
	}

	private String getControlText()
	{
		if (m_control instanceof Text)
			return ((Text) m_control).getText();
		if (m_control instanceof Combo)
			return ((Combo) m_control).getText();
		return m_value;
	}

	private void updateControl()
	{
		if (m_control == null || m_control.isDisposed())
			return;
		boolean setting = m_settingStartingValue;
		m_settingStartingValue = true;
		if (m_control instanceof Text)
			((Text) m_control).setText(m_value);
		else
			((Combo) m_control).setText(m_value);
		m_settingStartingValue = setting;
	}

	/** The first entry field of the node (or of its parts), or null before layout. */
	Control getControl()
	{
		if (m_control != null)
			return m_control;
		Vector parts = getParts();
		return parts.isEmpty() ? null : ((ClPQEElementNode) parts.firstElement()).getControl();
	}

	/** Shows the prompt with or without the keyword after it. */
	void showName(boolean show, String kwd)
	{
		if (m_label != null && !m_label.isDisposed())
			m_label.setText(getPrompt() + (show && kwd != null ? " (" + kwd + ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		else
		{
			Vector parts = getParts();
			if (!parts.isEmpty() && isQualified())
			{
				ClPQEElementNode first = (ClPQEElementNode) parts.firstElement();
				if (first.m_label != null && !first.m_label.isDisposed())
					first.m_label.setText(getPrompt() + (show && kwd != null ? " (" + kwd + ")" : "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
	}

	boolean isVisible()
	{
		return m_visible;
	}

	/** Shows or hides the node's rows on the panel. */
	void setVisible(boolean visible)
	{
		m_visible = visible;
		show(m_label, visible);
		show(m_control, visible);
		Vector parts = getParts();
		for (int i = 0; i < parts.size(); i++)
			((ClPQEElementNode) parts.elementAt(i)).setVisible(visible);
	}

	private static void show(Control c, boolean visible)
	{
		if (c == null || c.isDisposed())
			return;
		c.setVisible(visible);
		Object data = c.getLayoutData();
		if (data instanceof GridData)
			((GridData) data).exclude = !visible;
	}
}
