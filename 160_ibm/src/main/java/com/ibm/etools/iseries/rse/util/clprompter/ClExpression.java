package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.subsystems.qsys.prompter.ClParseException;

import java.util.Locale;
import java.util.Vector;

/**
 * A CL expression: operands (literals, variables, built-in functions, expressions in
 * parentheses) joined by operators (*CAT || *BCAT |&gt; *TCAT |&lt; + - * / *EQ = *NE ... *AND &amp;
 * *OR | and the prefix *NOT ¬). Parsing the text gives the expression, or the single operand when
 * the text has no operator.
 */
class ClExpression
{
	private static final String[] WORD_OPERATORS = { "*CAT", "*BCAT", "*TCAT", "*EQ", "*NE", "*GT", "*LT", "*GE", "*LE", "*NG", "*NL", "*AND", "*OR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
	private static final String[] SYMBOL_OPERATORS = { "||", "|>", "|<", "\u00AC=", ">=", "<=", "\u00AC>", "\u00AC<", "=", ">", "<", "+", "-", "*", "/", "&", "|" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$

	private final String m_text;
	private final String m_kwd;
	private final Vector m_operands = new Vector();
	private final Vector m_operators = new Vector();
	private Object m_parsed;

	// parsing state
	private String m_src;
	private int m_pos;

	/**
	 * @param type the type the value is for (0: any)
	 * @param report whether faults are reported (thrown as syntax faults); otherwise they only
	 *            make the text no expression
	 */
	ClExpression(String text, String kwd, int type, boolean report) throws ClParseException, ClSyntaxException
	{
		m_text = text;
		m_kwd = kwd;
		m_src = text;
		m_pos = 0;
		try
		{
			Object result = parseExpression(this);
			skipBlanks();
			if (m_pos < m_src.length())
				throw fault("unexpected " + m_src.substring(m_pos)); //$NON-NLS-1$
			m_parsed = result;
		}
		catch (ClSyntaxException e)
		{
			if (report)
				throw e;
			throw new ClParseException(e.getMessage());
		}
	}

	private ClExpression(String text, String kwd)
	{
		m_text = text;
		m_kwd = kwd;
	}

	/** The expression, or its only operand (ClVariable, ClBuiltInFunction, Long or String) when it has no operator. */
	Object getParsedObject()
	{
		return m_parsed;
	}

	Vector getOperands()
	{
		return m_operands;
	}

	Vector getOperators()
	{
		return m_operators;
	}

	public String toString()
	{
		return m_text;
	}

	private ClSyntaxException fault(String reason)
	{
		return new ClSyntaxException(ClPanel.getMessage(CLPrompterResources.CLPROMPTER_MESSAGE_EXPRESSION,
				CLPrompterResources.CLPROMPTER_MESSAGE_EXPRESSION_DETAILS, "EVFCL0040", 4, m_text, (m_kwd == null ? "" : m_kwd + ": ") + reason)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void skipBlanks()
	{
		while (m_pos < m_src.length() && Character.isWhitespace(m_src.charAt(m_pos)))
			m_pos++;
	}

	/** The operator at the position, or null. */
	private String peekOperator()
	{
		skipBlanks();
		String rest = m_src.substring(m_pos);
		String upper = rest.toUpperCase(Locale.ENGLISH);
		for (int i = 0; i < WORD_OPERATORS.length; i++)
		{
			String op = WORD_OPERATORS[i];
			if (upper.startsWith(op) && (upper.length() == op.length() || !Character.isLetterOrDigit(upper.charAt(op.length()))))
				return op;
		}
		for (int i = 0; i < SYMBOL_OPERATORS.length; i++)
		{
			String op = SYMBOL_OPERATORS[i];
			// & followed by a name is a variable, * followed by a name a special value
			if (rest.startsWith(op) && !((op.equals("&") || op.equals("*")) && rest.length() > 1 && Character.isLetter(rest.charAt(1)))) //$NON-NLS-1$ //$NON-NLS-2$
				return op;
		}
		return null;
	}

	/** operand (operator operand)* ; the operands and operators go into the target. */
	private Object parseExpression(ClExpression target) throws ClSyntaxException
	{
		Object first = parseUnary();
		String op = peekOperator();
		if (op == null || m_src.substring(m_pos).startsWith(")")) //$NON-NLS-1$
			return first;
		target.m_operands.addElement(first);
		while (op != null)
		{
			m_pos += op.length();
			target.m_operators.addElement(op);
			target.m_operands.addElement(parseUnary());
			op = peekOperator();
		}
		return target;
	}

	private Object parseUnary() throws ClSyntaxException
	{
		skipBlanks();
		String rest = m_src.substring(m_pos).toUpperCase(Locale.ENGLISH);
		if (rest.startsWith("*NOT") || rest.startsWith("\u00AC")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			m_pos += rest.startsWith("*NOT") ? 4 : 1; //$NON-NLS-1$
			ClExpression not = new ClExpression(m_text, m_kwd);
			not.m_operators.addElement("*NOT"); //$NON-NLS-1$
			not.m_operands.addElement(parseUnary());
			return not;
		}
		return parsePrimary();
	}

	private Object parsePrimary() throws ClSyntaxException
	{
		skipBlanks();
		if (m_pos >= m_src.length())
			throw fault("operand missing"); //$NON-NLS-1$
		char c = m_src.charAt(m_pos);
		if (c == '(')
		{
			m_pos++;
			ClExpression inner = new ClExpression(m_text, m_kwd);
			Object result = parseExpression(inner);
			skipBlanks();
			if (m_pos >= m_src.length() || m_src.charAt(m_pos) != ')')
				throw fault("closing parenthesis missing"); //$NON-NLS-1$
			m_pos++;
			return result;
		}
		if (c == '\'')
		{
			int end = m_pos + 1;
			while (true)
			{
				end = m_src.indexOf('\'', end);
				if (end < 0)
					throw fault("closing apostrophe missing"); //$NON-NLS-1$
				if (end + 1 < m_src.length() && m_src.charAt(end + 1) == '\'')
					end += 2;
				else
					break;
			}
			String literal = m_src.substring(m_pos, end + 1);
			m_pos = end + 1;
			return literal;
		}
		int start = m_pos;
		while (m_pos < m_src.length())
		{
			char d = m_src.charAt(m_pos);
			if (Character.isWhitespace(d) || d == '(' || d == ')' || (m_pos > start && peekAt(m_pos)))
				break;
			m_pos++;
		}
		String word = m_src.substring(start, m_pos);
		if (word.length() == 0)
			throw fault("operand missing at " + m_src.substring(start)); //$NON-NLS-1$
		if (word.startsWith("&")) //$NON-NLS-1$
		{
			if (!ClSyntax.isName(word.substring(1), false))
				throw fault("variable name " + word + " not valid"); //$NON-NLS-1$ //$NON-NLS-2$
			return new ClVariable(word.toUpperCase(Locale.ENGLISH));
		}
		if (word.startsWith("%")) //$NON-NLS-1$
		{
			ClBuiltInFunctionConstant f = ClBuiltInFunction.find(word);
			if (f == null)
				throw fault("built-in function " + word + " not known"); //$NON-NLS-1$ //$NON-NLS-2$
			Vector args = new Vector();
			skipBlanks();
			if (m_pos < m_src.length() && m_src.charAt(m_pos) == '(')
			{
				m_pos++;
				skipBlanks();
				while (m_pos < m_src.length() && m_src.charAt(m_pos) != ')')
				{
					args.addElement(parseUnary());
					skipBlanks();
				}
				if (m_pos >= m_src.length())
					throw fault("closing parenthesis of " + word + " missing"); //$NON-NLS-1$ //$NON-NLS-2$
				m_pos++;
			}
			if (args.size() < f.minParm || args.size() > f.maxParm)
				throw fault(word + " takes " + f.minParm + " to " + f.maxParm + " arguments"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return new ClBuiltInFunction(f, args);
		}
		return ClLiteral.getObject(word);
	}

	/** Whether a symbol operator (other than a sign or * of a word) starts at the position. */
	private boolean peekAt(int pos)
	{
		String rest = m_src.substring(pos);
		return rest.startsWith("||") || rest.startsWith("|>") || rest.startsWith("|<") || rest.startsWith("=") || rest.startsWith(">") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			|| rest.startsWith("<") || rest.startsWith("\u00AC"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
