// Stand-in for the IBM i RPG language support's RPGParseController (outside code, not on any registry): parses ILE RPG
// source into an RPGModel. A plain line-based parse: fixed-form H, D, P and C specifications by their columns and
// free-form statements (CTL-OPT, DCL-x .. END-x, DCL-PROC, BEGSR, EXSR, CALLP, calculations) by their tokens. It finds
// the declarations (data structures and subfields, standalone fields, constants, prototypes, procedure interfaces
// and parameters, subprocedures, subroutines) and binds the names of the calculations and keywords to them.
// F specifications and DCL-F statements declare the files; the fields of externally described files are not read here
// (ResolveExternalFileFromHostVisitor looks them up on a system), nor are /COPY members. RpgExpLexer and RPGParser run
// the same parse in two steps: lex fills a stream's tokens, parseLexed builds the model of them.
package com.ibm.etools.iseries.rpgle.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.imp.language.Language;
import org.eclipse.imp.language.LanguageRegistry;
import org.eclipse.imp.parser.IParseController;

import com.ibm.etools.iseries.rpgle.ASTNode;
import com.ibm.etools.iseries.rpgle.DataScope;
import com.ibm.etools.iseries.rpgle.DataStructure;
import com.ibm.etools.iseries.rpgle.Declaration;
import com.ibm.etools.iseries.rpgle.EndStatement;
import com.ibm.etools.iseries.rpgle.Field;
import com.ibm.etools.iseries.rpgle.FileDeclaration;
import com.ibm.etools.iseries.rpgle.Keyword;
import com.ibm.etools.iseries.rpgle.KeywordId;
import com.ibm.etools.iseries.rpgle.Procedure;
import com.ibm.etools.iseries.rpgle.ProcedureInterface;
import com.ibm.etools.iseries.rpgle.Prototype;
import com.ibm.etools.iseries.rpgle.PrototypedCall;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.RpgleFactory;
import com.ibm.etools.iseries.rpgle.SqlDeclaration;
import com.ibm.etools.iseries.rpgle.Standalone;
import com.ibm.etools.iseries.rpgle.Statement;
import com.ibm.etools.iseries.rpgle.Subroutine;
import com.ibm.etools.iseries.rpgle.SymbolDefinition;
import com.ibm.etools.iseries.rpgle.SymbolReference;
import com.ibm.etools.iseries.rpgle.lexer.RpgTokenKeyword;

import lpg.runtime.IMessageHandler;
import lpg.runtime.IToken;

public class RPGParseController implements IParseController
{
	/** The name the ILE RPG language is registered under. */
	public static final String LANGUAGE_NAME = "rpgle"; //$NON-NLS-1$
	private static final Language LANGUAGE = new Language(LANGUAGE_NAME, RPGParseController.class);
	static
	{
		LanguageRegistry.registerLanguage(LANGUAGE);
	}

	private boolean hasSequenceNumbers;
	private IMessageHandler messageHandler;
	private String fileName;
	private volatile RPGModel currentAst;
	private volatile boolean activelyParsing;
	private Object connection;
	private String specialChars;
	private IFile sourceFile;
	private boolean isIFSFile;
	private boolean explicitParse;
	private List<SymbolReference> nodes = new ArrayList<SymbolReference>();

	public void setHasSequenceNumbers(boolean hasSequenceNumbers)
	{
		this.hasSequenceNumbers = hasSequenceNumbers;
	}

	public void setMessageHandler(IMessageHandler messageHandler)
	{
		this.messageHandler = messageHandler;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	/** Sets the connection of the system that holds the source (to resolve external descriptions). */
	public void setConnectionInfo(Object connection)
	{
		this.connection = connection;
	}

	public Object getConnection()
	{
		return connection;
	}

	public void setSpecialChars(String specialChars)
	{
		this.specialChars = specialChars;
	}

	public void setSourceFile(IFile sourceFile, boolean isIFSFile)
	{
		this.sourceFile = sourceFile;
		this.isIFSFile = isIFSFile;
	}

	/** Asks that the next parse be an explicit one, which is not cancelled. */
	public void setExplicitParse()
	{
		explicitParse = true;
	}

	public boolean isExplicitParse()
	{
		return explicitParse;
	}

	public boolean isActivelyParsing()
	{
		return activelyParsing;
	}

	public Language getLanguage()
	{
		return LANGUAGE;
	}

	public RPGModel getCurrentAst()
	{
		return currentAst;
	}

	/** Parses the source text into a new current model; the explicit parse request is used up. */
	public Object parse(String input, IProgressMonitor monitor)
	{
		activelyParsing = true;
		try
		{
			Parser parser = new Parser(input == null ? "" : input); //$NON-NLS-1$
			RPGModel model = parser.run();
			nodes = parser.nodes;
			currentAst = model;
			return model;
		}
		finally
		{
			explicitParse = false;
			activelyParsing = false;
		}
	}

	/**
	 * The first step of a parse in two steps: the text of the stream into its tokens and specifications, with this
	 * controller's settings (sequence numbers, special characters, file name). parseLexed builds the model of them.
	 */
	public void lex(RpgPrsStream stream)
	{
		Parser parser = new Parser(stream);
		parser.lex();
		stream.setLexedSource(parser);
	}

	/**
	 * The second step of a parse in two steps: the model of a stream that lex filled, which becomes the current model
	 * of the controller that lexed it.
	 * @return the model, or null when the stream was not lexed
	 */
	public static RPGModel parseLexed(RpgPrsStream stream)
	{
		Object lexed = stream.getLexedSource();
		if (!(lexed instanceof Parser))
			return null;
		stream.setLexedSource(null);
		return ((Parser) lexed).finish();
	}

	/** @return the declaration or reference whose name covers the offset, or null */
	public Object findNodeFromSourceOffset(int offset)
	{
		for (SymbolReference node : nodes)
		{
			IToken token = node.getBaseNameToken();
			if (token != null && token.getIPrsStream() != null && token.getStartOffset() <= offset && offset <= token.getEndOffset())
				return node;
		}
		return null;
	}

	public Object getLinkTarget(Object node)
	{
		return (node instanceof SymbolReference) ? ((SymbolReference) node).getDefinition() : null;
	}

	public int[] getSourceRange(Object node)
	{
		if (!(node instanceof SymbolReference))
			return null;
		IToken token = ((SymbolReference) node).getBaseNameToken();
		if (token == null || token.getIPrsStream() == null)
			return null;
		return new int[] { token.getStartOffset(), token.getEndOffset() - token.getStartOffset() + 1 };
	}

	/** Lets go of the model. */
	public void dispose()
	{
		currentAst = null;
		nodes = new ArrayList<SymbolReference>();
		messageHandler = null;
		connection = null;
	}

	@Override
	public String toString()
	{
		return "RPGParseController(" + fileName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	//----------------------------------------------------------------------------------------------
	// The parse
	//----------------------------------------------------------------------------------------------

	private static final int NAME = 0, SPECIAL = 1, STRING = 2, NUMBER = 3, PUNCT = 4;

	/** A token with its kind and text. */
	private static final class Tok
	{
		final RpgToken token;
		final int kind;
		final String text;

		Tok(RpgToken token, int kind, String text)
		{
			this.token = token;
			this.kind = kind;
			this.text = text;
		}

		boolean is(String word)
		{
			return kind == NAME && text.equalsIgnoreCase(word);
		}

		boolean isPunct(char c)
		{
			return kind == PUNCT && text.charAt(0) == c;
		}
	}

	/** A fixed-form specification or a free-form statement, in source order. */
	private static final class Item
	{
		char spec; // 'H', 'F', 'D', 'P', 'C' or 0 for a free-form statement
		int line;
		String lineText;
		Tok name; // F, D, P: the name field
		String type = ""; //$NON-NLS-1$ // F: the file format (E or F); D: DS, S, C, PR, PI or ""; P: B or E; C: the operation code
		List<Tok> toks = new ArrayList<Tok>(); // H, F, D, P: the keywords; C: the extended factor 2; free: the statement
		List<Tok> factor1 = new ArrayList<Tok>();
		List<Tok> factor2 = new ArrayList<Tok>();
		List<Tok> result = new ArrayList<Tok>();
	}

	/** A name waiting to be bound once all declarations are known. */
	private static final class Pending
	{
		Tok tok;
		ASTNode parent;
		Procedure scope;
		boolean call;
		boolean subroutine;
		Pending qualifier;
		SymbolDefinition resolved;
	}

	private static final String[] EXTENDED_FACTOR2 = { "EVAL", "EVALR", "EVAL-CORR", "IF", "ELSEIF", "DOW", "DOU", "WHEN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		"CALLP", "RETURN", "FOR", "SORTA", "ON-ERROR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final class Parser
	{
		final String text;
		final RpgPrsStream stream;
		final List<SymbolReference> nodes = new ArrayList<SymbolReference>();
		final List<Item> items = new ArrayList<Item>();
		final List<Pending> pending = new ArrayList<Pending>();
		final Map<String, Declaration> globals = new HashMap<String, Declaration>();
		final Map<Procedure, Map<String, Declaration>> locals = new HashMap<Procedure, Map<String, Declaration>>();
		final Map<String, Prototype> prototypes = new HashMap<String, Prototype>();
		final Map<String, Procedure> procedures = new HashMap<String, Procedure>();
		final Map<Procedure, Map<String, Subroutine>> subroutines = new HashMap<Procedure, Map<String, Subroutine>>();
		final Map<DataStructure, Map<String, Field>> subfields = new HashMap<DataStructure, Map<String, Field>>();
		RPGModel model;

		Parser(String text)
		{
			this(new RpgPrsStream(text));
		}

		Parser(RpgPrsStream stream)
		{
			this.text = stream.getText();
			this.stream = stream;
		}

		RPGModel run()
		{
			lex();
			return build();
		}

		/** Builds the model of a lexed stream and makes it the controller's current model. */
		RPGModel finish()
		{
			RPGModel result = build();
			RPGParseController.this.nodes = nodes;
			currentAst = result;
			return result;
		}

		/** The model of the specifications and statements that lex found. */
		RPGModel build()
		{
			IToken first = stream.getSize() > 0 ? stream.getIToken(0) : RpgleFactory.EMPTYTOKEN;
			IToken last = stream.getSize() > 0 ? stream.getIToken(stream.getSize() - 1) : RpgleFactory.EMPTYTOKEN;
			model = new RPGModel(first, last, moduleName());
			declare();
			resolve();
			return model;
		}

		private String moduleName()
		{
			if (fileName == null || fileName.isEmpty())
				return "*MODULE"; //$NON-NLS-1$
			int dot = fileName.lastIndexOf('.');
			return (dot > 0 ? fileName.substring(0, dot) : fileName).toUpperCase();
		}

		//------------------------------------------------------------------------------------------
		// Pass 1: the lines into specifications and statements, the text into tokens
		//------------------------------------------------------------------------------------------

		void lex()
		{
			int seq = hasSequenceNumbers ? 12 : 0;
			boolean fullyFree = false;
			Item free = null;
			for (int line = 1; line <= stream.getLineCount(); line++)
			{
				String lineText = stream.toRpgLineString(line);
				int start = stream.getLineOffset(line - 1) + 1;
				String source = lineText.substring(Math.min(seq, lineText.length())); // the text after the sequence numbers
				if (line == 1 && source.trim().toUpperCase().startsWith("**FREE")) //$NON-NLS-1$
				{
					fullyFree = true;
					continue;
				}
				if (!fullyFree && lineText.startsWith("**", seq)) //$NON-NLS-1$
					break; // compile-time data follows
				int from;
				int to;
				if (fullyFree)
				{
					from = Math.min(seq, lineText.length());
					to = lineText.length();
				}
				else
				{
					char spec = Character.toUpperCase(charAt(lineText, seq + 5));
					char col7 = charAt(lineText, seq + 6);
					if (col7 == '*' || col7 == '/')
						continue; // comment or directive
					if (spec == 'H' || spec == 'F' || spec == 'D' || spec == 'P' || spec == 'C')
					{
						items.add(fixed(spec, line, lineText, start, seq));
						continue;
					}
					if (spec != ' ' && spec != 0)
						continue; // I, O specifications
					from = seq + 7;
					to = Math.min(lineText.length(), seq + 80);
				}
				if (from < lineText.length() && source.trim().startsWith("/")) //$NON-NLS-1$
					continue; // /FREE, /COPY ...
				for (Tok tok : tokenize(lineText, start, from, to, true))
				{
					if (free == null)
					{
						free = new Item();
						free.line = line;
						free.lineText = lineText;
					}
					if (tok.isPunct(';'))
					{
						items.add(free);
						free = null;
					}
					else
						free.toks.add(tok);
				}
			}
			if (free != null)
				items.add(free);
		}

		private Item fixed(char spec, int line, String lineText, int start, int seq)
		{
			Item item = new Item();
			item.spec = spec;
			item.line = line;
			item.lineText = lineText;
			switch (spec)
			{
				case 'H':
					item.toks = tokenize(lineText, start, seq + 6, seq + 80, false);
					break;
				case 'F':
					List<Tok> file = tokenize(lineText, start, seq + 6, seq + 16, false);
					item.name = file.isEmpty() ? null : file.get(0);
					item.type = field(lineText, seq + 21, seq + 22).toUpperCase();
					item.toks = tokenize(lineText, start, seq + 43, seq + 80, false);
					break;
				case 'D':
				case 'P':
					List<Tok> name = tokenize(lineText, start, seq + 6, seq + 21, false);
					item.name = name.isEmpty() ? null : name.get(0);
					item.type = field(lineText, seq + 23, seq + 25).toUpperCase();
					item.toks = tokenize(lineText, start, seq + 43, seq + 80, false);
					break;
				default:
					item.factor1 = tokenize(lineText, start, seq + 11, seq + 25, false);
					String opcode = field(lineText, seq + 25, seq + 35).toUpperCase();
					int paren = opcode.indexOf('(');
					item.type = paren >= 0 ? opcode.substring(0, paren).trim() : opcode;
					if (isExtendedFactor2(item.type))
						item.toks = tokenize(lineText, start, seq + 35, seq + 80, false);
					else
					{
						item.factor2 = tokenize(lineText, start, seq + 35, seq + 49, false);
						item.result = tokenize(lineText, start, seq + 49, seq + 63, false);
					}
			}
			return item;
		}

		private boolean isExtendedFactor2(String opcode)
		{
			for (String op : EXTENDED_FACTOR2)
				if (op.equals(opcode))
					return true;
			return false;
		}

		private char charAt(String s, int index)
		{
			return index < s.length() ? s.charAt(index) : ' ';
		}

		private String field(String s, int from, int to)
		{
			return from >= s.length() ? "" : s.substring(from, Math.min(to, s.length())).trim(); //$NON-NLS-1$
		}

		/** The tokens of the characters from..to of a line that starts at the offset lineStart of the text. */
		List<Tok> tokenize(String line, int lineStart, int from, int to, boolean free)
		{
			List<Tok> toks = new ArrayList<Tok>();
			to = Math.min(to, line.length());
			int i = from;
			while (i < to)
			{
				char c = line.charAt(i);
				int begin = i;
				int kind;
				if (Character.isWhitespace(c))
				{
					i++;
					continue;
				}
				if (free && c == '/' && i + 1 < to && line.charAt(i + 1) == '/')
					break; // comment
				if (isNameStart(c))
				{
					while (i < to && isNamePart(line.charAt(i)))
						i++;
					String word = line.substring(begin, i);
					if ((word.equalsIgnoreCase("dcl") || word.equalsIgnoreCase("end") || word.equalsIgnoreCase("ctl") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| word.equalsIgnoreCase("eval") || word.equalsIgnoreCase("on")) //$NON-NLS-1$ //$NON-NLS-2$
						&& i + 1 < to && line.charAt(i) == '-' && Character.isLetter(line.charAt(i + 1)))
					{
						i++;
						while (i < to && isNamePart(line.charAt(i)))
							i++;
					}
					kind = NAME;
				}
				else if (c == '*' && i + 1 < to && Character.isLetter(line.charAt(i + 1)))
				{
					i++;
					while (i < to && isNamePart(line.charAt(i)))
						i++;
					kind = SPECIAL;
				}
				else if (c == '\'')
				{
					i++;
					while (i < to && !(line.charAt(i) == '\'' && (i + 1 >= to || line.charAt(i + 1) != '\'')))
						i += line.charAt(i) == '\'' ? 2 : 1;
					i = Math.min(i + 1, to);
					kind = STRING;
				}
				else if (Character.isDigit(c))
				{
					while (i < to && (Character.isDigit(line.charAt(i)) || line.charAt(i) == '.'))
						i++;
					kind = NUMBER;
				}
				else
				{
					i++;
					kind = PUNCT;
				}
				String word = line.substring(begin, i);
				RpgToken token;
				KeywordId id = kind == NAME ? KeywordId.forName(word) : KeywordId.OTHER;
				if (id != KeywordId.OTHER && (nextChar(line, i, to) == '(' || id == KeywordId.EXPORT || id == KeywordId.QUALIFIED
					|| id == KeywordId.TEMPLATE || id == KeywordId.NOMAIN || id == KeywordId.STATIC))
					token = new RpgTokenKeyword(stream, lineStart + begin, lineStart + i - 1, id);
				else
					token = new RpgToken(stream, lineStart + begin, lineStart + i - 1);
				stream.addToken(token);
				toks.add(new Tok(token, kind, word));
			}
			return toks;
		}

		private char nextChar(String line, int i, int to)
		{
			while (i < to && line.charAt(i) == ' ')
				i++;
			return i < to ? line.charAt(i) : ' ';
		}

		private boolean isNameStart(char c)
		{
			return Character.isLetter(c) || c == '@' || c == '#' || c == '$' || c == '_'
				|| (specialChars != null && specialChars.indexOf(c) >= 0);
		}

		private boolean isNamePart(char c)
		{
			return isNameStart(c) || Character.isDigit(c);
		}

		//------------------------------------------------------------------------------------------
		// Pass 2: the declarations, and the names to bind
		//------------------------------------------------------------------------------------------

		Procedure scope; // null: the global scope
		DataStructure block; // the data structure whose subfields follow
		Declaration parameterOwner; // the prototype or interface whose parameters follow
		boolean freeBlock; // whether the block or parameter list was opened by a free-form statement
		boolean inFree; // whether the item being declared is a free-form statement
		Declaration last; // the last declaration, for keyword continuations
		FileDeclaration lastFile; // the last file, for keyword continuations of F specifications
		String longName; // a fixed-form name continued with "..."
		Tok longNameTok;

		void declare()
		{
			for (Item item : items)
			{
				switch (item.spec)
				{
					case 'H':
						keywords(item.toks, 0, null, new Statement(first(item.toks), lastOf(item.toks)));
						break;
					case 'F':
						fileFixed(item);
						break;
					case 'D':
						inFree = false;
						declareFixed(item);
						break;
					case 'P':
						if (item.type.startsWith("B") && item.name != null) //$NON-NLS-1$
							beginProcedure(item.name, item.toks, 0);
						else if (item.type.startsWith("E")) //$NON-NLS-1$
							scope = null;
						block = null;
						parameterOwner = null;
						break;
					case 'C':
						block = null;
						parameterOwner = null;
						calculationFixed(item);
						break;
					default:
						inFree = true;
						statement(item.toks);
				}
			}
		}

		private void declareFixed(Item item)
		{
			Tok name = item.name;
			String fullName = null;
			if (name != null && name.text.length() > 0 && item.lineText.trim().length() > 0)
			{
				String field = field(item.lineText, (hasSequenceNumbers ? 12 : 0) + 6, (hasSequenceNumbers ? 12 : 0) + 21);
				if (field.endsWith("...")) //$NON-NLS-1$
				{
					longName = (longName == null ? "" : longName) + field.substring(0, field.length() - 3); //$NON-NLS-1$
					if (longNameTok == null)
						longNameTok = name;
					return;
				}
			}
			if (longName != null)
			{
				fullName = longName + (name == null ? "" : name.text); //$NON-NLS-1$
				name = longNameTok;
				longName = null;
				longNameTok = null;
			}
			String type = item.type;
			if (type.isEmpty() && name == null)
			{
				if (last != null)
					keywords(item.toks, 0, last, last.getStatement());
				return;
			}
			Declaration declaration;
			if (type.equals("DS")) //$NON-NLS-1$
				declaration = dataStructure(name, item.toks, 0);
			else if (type.equals("S")) //$NON-NLS-1$
				declaration = declare(new Standalone(token(name)), item.toks, 0);
			else if (type.equals("C")) //$NON-NLS-1$
				declaration = declare(new Declaration(token(name)), item.toks, 0);
			else if (type.equals("PR")) //$NON-NLS-1$
				declaration = prototype(name, item.toks, 0);
			else if (type.equals("PI")) //$NON-NLS-1$
				declaration = procedureInterface(name, item.toks, 0);
			else
				declaration = member(name, item.toks, 0);
			if (declaration != null && fullName != null)
				declaration.setName(fullName);
			last = declaration;
		}

		/** An F specification: a file (E in column 22: externally described), or a keyword continuation of the last one. */
		private void fileFixed(Item item)
		{
			Statement statement = new Statement(first(item.toks), lastOf(item.toks));
			if (item.name != null && item.name.kind == NAME)
				lastFile = file(item.name, item.type.equals("E"), statement); //$NON-NLS-1$
			if (lastFile != null)
				externalDescription(item.toks, 0, lastFile);
			keywords(item.toks, 0, null, statement);
		}

		private FileDeclaration file(Tok name, boolean externallyDescribed, Statement statement)
		{
			FileDeclaration file = new FileDeclaration(name.token, externallyDescribed);
			file.setStatement(statement);
			file.setDataScope(model.getGlobalData());
			model.getFiles().add(file);
			return file;
		}

		/** The file named by an EXTDESC('LIB/FILE') keyword from the index from on, as the file's description. */
		private void externalDescription(List<Tok> toks, int from, FileDeclaration file)
		{
			for (int i = from; i + 2 < toks.size(); i++)
			{
				Tok literal = toks.get(i + 2);
				if (toks.get(i).is("EXTDESC") && toks.get(i + 1).isPunct('(') && literal.kind == STRING && literal.text.length() >= 2) //$NON-NLS-1$
					file.setExternalDescription(literal.text.substring(1, literal.text.length() - 1).replace("''", "'")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		/**
		 * Whether a DCL-F statement declares an externally described file: its device keyword (DISK, PRINTER, SEQ,
		 * WORKSTN; DISK when none) has no record length, it is no SPECIAL file and not LIKEFILE another.
		 */
		private boolean externallyDescribed(List<Tok> toks)
		{
			for (int i = 2; i < toks.size(); i++)
			{
				Tok tok = toks.get(i);
				if (tok.is("SPECIAL") || tok.is("LIKEFILE")) //$NON-NLS-1$ //$NON-NLS-2$
					return false;
				if ((tok.is("DISK") || tok.is("PRINTER") || tok.is("SEQ") || tok.is("WORKSTN")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					&& i + 2 < toks.size() && toks.get(i + 1).isPunct('(') && toks.get(i + 2).kind == NUMBER)
					return false;
			}
			return true;
		}

		private IToken token(Tok name)
		{
			return name == null || name.kind == SPECIAL ? RpgleFactory.EMPTYTOKEN : name.token;
		}

		private void calculationFixed(Item item)
		{
			Statement statement = new Statement(first(item.factor1, item.factor2, item.result, item.toks), null);
			if (item.type.equals("BEGSR") && !item.factor1.isEmpty()) //$NON-NLS-1$
				subroutine(item.factor1.get(0));
			else if (item.type.equals("EXSR") && !item.factor2.isEmpty()) //$NON-NLS-1$
				subroutineCall(item.factor2.get(0), statement);
			else if (item.type.equals("CALLP")) //$NON-NLS-1$
				names(item.toks, 0, statement, true);
			else
			{
				names(item.factor1, 0, statement, false);
				names(item.factor2, 0, statement, false);
				names(item.result, 0, statement, false);
				names(item.toks, 0, statement, false);
			}
		}

		/** A free-form statement. */
		private void statement(List<Tok> toks)
		{
			if (toks.isEmpty())
				return;
			Tok op = toks.get(0);
			Tok name = toks.size() > 1 && (toks.get(1).kind == NAME || toks.get(1).kind == SPECIAL) ? toks.get(1) : null;
			String opcode = op.kind == NAME ? op.text.toUpperCase() : ""; //$NON-NLS-1$
			Statement statement = new Statement(op.token, toks.get(toks.size() - 1).token);
			switch (opcode)
			{
				case "CTL-OPT": //$NON-NLS-1$
					keywords(toks, 1, null, statement);
					return;
				case "DCL-S": //$NON-NLS-1$
					if (name != null)
						last = declare(new Standalone(token(name)), toks, 2);
					return;
				case "DCL-C": //$NON-NLS-1$
					if (name != null)
						last = declare(new Declaration(token(name)), toks, 2);
					return;
				case "DCL-DS": //$NON-NLS-1$
					if (name != null)
					{
						DataStructure ds = dataStructure(name, toks, 2);
						if (endsInline(toks, "END-DS")) //$NON-NLS-1$
							block = null;
						last = ds;
					}
					return;
				case "DCL-PR": //$NON-NLS-1$
					if (name != null)
					{
						last = prototype(name, toks, 2);
						if (endsInline(toks, "END-PR")) //$NON-NLS-1$
							parameterOwner = null;
					}
					return;
				case "DCL-PI": //$NON-NLS-1$
					if (name != null)
					{
						last = procedureInterface(name, toks, 2);
						if (endsInline(toks, "END-PI")) //$NON-NLS-1$
							parameterOwner = null;
					}
					return;
				case "DCL-SUBF": //$NON-NLS-1$
				case "DCL-PARM": //$NON-NLS-1$
					if (name != null)
						last = member(name, toks, 2);
					return;
				case "END-DS": //$NON-NLS-1$
				case "END-PR": //$NON-NLS-1$
				case "END-PI": //$NON-NLS-1$
				case "END-PROC": //$NON-NLS-1$
					Declaration ended = opcode.equals("END-DS") ? block : opcode.equals("END-PROC") ? scope : parameterOwner; //$NON-NLS-1$ //$NON-NLS-2$
					if (name != null && name.kind == NAME && ended != null)
					{
						SymbolReference reference = new SymbolReference(name.token, name.token, name.token);
						reference.setParent(new EndStatement(op.token, name.token));
						reference.setDefinition(ended);
						nodes.add(reference);
					}
					if (opcode.equals("END-PROC")) //$NON-NLS-1$
						scope = null;
					block = null;
					parameterOwner = null;
					return;
				case "DCL-PROC": //$NON-NLS-1$
					if (name != null)
						beginProcedure(name, toks, 2);
					return;
				case "DCL-F": //$NON-NLS-1$
					if (name != null && name.kind == NAME)
						externalDescription(toks, 2, file(name, externallyDescribed(toks), statement));
					keywords(toks, 2, null, statement);
					return;
				case "BEGSR": //$NON-NLS-1$
					if (name != null)
						subroutine(name);
					return;
				case "EXSR": //$NON-NLS-1$
					if (name != null)
						subroutineCall(name, statement);
					return;
				case "CALLP": //$NON-NLS-1$
					names(toks, 1, statement, true);
					return;
				case "EXEC": //$NON-NLS-1$
					if (toks.size() > 4 && toks.get(1).is("SQL") && toks.get(2).is("DECLARE") && toks.get(3).kind == NAME) //$NON-NLS-1$ //$NON-NLS-2$
						nodes.add(new SqlDeclaration(toks.get(3).token));
					names(toks, 2, statement, false);
					return;
				default:
					if ((block != null || parameterOwner != null) && freeBlock)
					{
						if (op.kind == NAME)
							last = member(op, toks, 1);
						return;
					}
					names(toks, 0, statement, false);
			}
		}

		private boolean endsInline(List<Tok> toks, String end)
		{
			for (Tok tok : toks)
				if (tok.is(end))
					return true;
			return false;
		}

		private DataStructure dataStructure(Tok name, List<Tok> toks, int from)
		{
			DataStructure ds = new DataStructure(token(name));
			declare(ds, toks, from);
			KeywordId[] noSubfields = { KeywordId.LIKEDS, KeywordId.LIKEREC };
			block = ds;
			freeBlock = inFree;
			for (KeywordId id : noSubfields)
				if (ds.getKeywordContainer().containsKeyword(id))
					block = null;
			parameterOwner = null;
			subfields.put(ds, new HashMap<String, Field>());
			return ds;
		}

		private Prototype prototype(Tok name, List<Tok> toks, int from)
		{
			Prototype prototype = new Prototype(token(name));
			declare(prototype, toks, from);
			if (name != null && name.kind == NAME)
				prototypes.put(name.text.toUpperCase(), prototype);
			block = null;
			parameterOwner = prototype;
			freeBlock = inFree;
			return prototype;
		}

		private ProcedureInterface procedureInterface(Tok name, List<Tok> toks, int from)
		{
			ProcedureInterface pi = new ProcedureInterface(token(name));
			declare(pi, toks, from);
			if (name != null && name.kind == NAME)
			{
				Pending p = new Pending();
				p.tok = name;
				p.scope = scope;
				p.parent = pi; // the interface refers to its prototype
				pending.add(p);
			}
			block = null;
			parameterOwner = pi;
			freeBlock = inFree;
			return pi;
		}

		/** A subfield of the data structure or a parameter of the prototype or interface being declared. */
		private Declaration member(Tok name, List<Tok> toks, int from)
		{
			if (block != null)
			{
				Field field = new Field(token(name));
				field.setDataScope(block.getDataScope());
				keywords(toks, from, field, statementOf(field));
				block.getSubfields().add(field);
				if (name != null && name.kind == NAME)
				{
					subfields.get(block).put(name.text.toUpperCase(), field);
					if (!block.getKeywordContainer().containsKeyword(KeywordId.QUALIFIED))
						names(scope).put(name.text.toUpperCase(), field);
				}
				nodes.add(field);
				return field;
			}
			if (parameterOwner instanceof ProcedureInterface)
				return declare(new Field(token(name)), toks, from);
			if (parameterOwner != null)
				keywords(toks, from, null, new Statement(token(name), token(name))); // a prototype's parameter declares nothing
			return null;
		}

		private Statement statementOf(Declaration declaration)
		{
			Statement statement = new Statement(declaration.getLeftIToken(), declaration.getRightIToken());
			declaration.setStatement(statement);
			return statement;
		}

		/** Adds a declaration to the scope, with its keywords from the index from on. */
		private Declaration declare(Declaration declaration, List<Tok> toks, int from)
		{
			keywords(toks, from, declaration, statementOf(declaration));
			DataScope dataScope = scope == null ? model.getGlobalData() : scope.getLocalData();
			dataScope.addDeclaration(declaration);
			String name = declaration.getName();
			if (!name.isEmpty() && !(declaration instanceof Prototype) && !(declaration instanceof ProcedureInterface))
				names(scope).put(name.toUpperCase(), declaration);
			nodes.add(declaration);
			return declaration;
		}

		private Map<String, Declaration> names(Procedure procedure)
		{
			if (procedure == null)
				return globals;
			Map<String, Declaration> map = locals.get(procedure);
			if (map == null)
				locals.put(procedure, map = new HashMap<String, Declaration>());
			return map;
		}

		private void beginProcedure(Tok name, List<Tok> toks, int from)
		{
			Procedure procedure = new Procedure(name.token);
			keywords(toks, from, procedure, statementOf(procedure));
			procedure.setBeginName(new SymbolReference(name.token, name.token, name.token));
			procedure.setDataScope(model.getGlobalData());
			model.getProcedures().add(procedure);
			procedures.put(name.text.toUpperCase(), procedure);
			nodes.add(procedure);
			scope = procedure;
			block = null;
			parameterOwner = null;
		}

		private void subroutine(Tok name)
		{
			Subroutine subroutine = new Subroutine(name.token);
			statementOf(subroutine);
			(scope == null ? model.getSubroutines() : scope.getSubroutines()).add(subroutine);
			Map<String, Subroutine> map = subroutines.get(scope);
			if (map == null)
				subroutines.put(scope, map = new HashMap<String, Subroutine>());
			map.put(name.text.toUpperCase(), subroutine);
			nodes.add(subroutine);
		}

		private void subroutineCall(Tok name, ASTNode parent)
		{
			Pending p = new Pending();
			p.tok = name;
			p.parent = parent;
			p.scope = scope;
			p.subroutine = true;
			pending.add(p);
		}

		/**
		 * The keywords from the index from on: NAME or NAME(arguments); the names in the arguments are bound with the
		 * keyword as their parent. Declarations without an owner (control options, files) keep no keywords.
		 */
		private void keywords(List<Tok> toks, int from, Declaration owner, Statement statement)
		{
			int i = from;
			while (i < toks.size())
			{
				Tok tok = toks.get(i);
				if (tok.kind != NAME || tok.text.toUpperCase().startsWith("END-")) //$NON-NLS-1$
				{
					i++;
					continue;
				}
				int close = i;
				if (i + 1 < toks.size() && toks.get(i + 1).isPunct('('))
				{
					int depth = 0;
					for (close = i + 1; close < toks.size(); close++)
					{
						if (toks.get(close).isPunct('('))
							depth++;
						else if (toks.get(close).isPunct(')') && --depth == 0)
							break;
					}
					close = Math.min(close, toks.size() - 1);
				}
				Keyword keyword = new Keyword(tok.token, toks.get(close).token, KeywordId.forName(tok.text));
				keyword.setParent(statement);
				if (owner != null)
					owner.getKeywordContainer().addKeyword(keyword);
				if (close > i)
					names(toks.subList(i + 2, close), 0, keyword, false);
				i = close + 1;
			}
		}

		/** The names of an expression or operand list, to bind to declarations. */
		private void names(List<Tok> toks, int from, ASTNode parent, boolean firstIsCall)
		{
			Pending qualifier = null;
			for (int i = from; i < toks.size(); i++)
			{
				Tok tok = toks.get(i);
				if (tok.kind != NAME)
				{
					if (!tok.isPunct('.'))
						qualifier = null;
					continue;
				}
				if (i > 0 && toks.get(i - 1).isPunct('%'))
					continue; // a built-in function
				Pending p = new Pending();
				p.tok = tok;
				p.parent = parent;
				p.scope = scope;
				p.call = (i == from && firstIsCall) || (i + 1 < toks.size() && toks.get(i + 1).isPunct('('));
				if (qualifier != null && i > 0 && toks.get(i - 1).isPunct('.'))
					p.qualifier = qualifier;
				pending.add(p);
				qualifier = p;
			}
		}

		//------------------------------------------------------------------------------------------
		// Pass 3: binding the names
		//------------------------------------------------------------------------------------------

		void resolve()
		{
			for (Prototype prototype : prototypes.values())
				prototype.setProcedure(procedures.get(prototype.getName().toUpperCase()));
			for (Procedure procedure : model.getProcedures())
			{
				Prototype prototype = prototypes.get(procedure.getName().toUpperCase());
				procedure.getBeginName().setDefinition(prototype != null ? prototype : procedure);
			}
			for (Pending p : pending)
			{
				String key = p.tok.text.toUpperCase();
				if (p.parent instanceof ProcedureInterface)
				{
					Prototype prototype = prototypes.get(key);
					if (prototype != null)
						((ProcedureInterface) p.parent).setDefinition(prototype);
					continue;
				}
				SymbolDefinition definition = null;
				if (p.subroutine)
				{
					Map<String, Subroutine> map = subroutines.get(p.scope);
					definition = map == null ? null : map.get(key);
				}
				else if (p.qualifier != null)
				{
					if (p.qualifier.resolved instanceof DataStructure)
						definition = subfields.get(p.qualifier.resolved).get(key);
				}
				else
				{
					definition = variable(p.scope, key);
					if (definition == null)
						definition = procedure(key);
				}
				if (definition == null)
					continue;
				p.resolved = definition;
				boolean call = p.call && !p.subroutine && (definition instanceof Prototype || definition instanceof Procedure);
				SymbolReference reference = call ? new PrototypedCall(p.tok.token)
					: new SymbolReference(p.tok.token, p.tok.token, p.tok.token);
				reference.setParent(p.parent);
				reference.setDefinition(definition);
				nodes.add(reference);
			}
		}

		private Declaration variable(Procedure procedure, String key)
		{
			if (procedure != null)
			{
				Map<String, Declaration> map = locals.get(procedure);
				if (map != null && map.containsKey(key))
					return map.get(key);
			}
			return globals.get(key);
		}

		/** The definition that calls of a procedure refer to: its prototype, or the procedure itself. */
		private SymbolDefinition procedure(String key)
		{
			Prototype prototype = prototypes.get(key);
			if (prototype != null)
				return prototype;
			return procedures.get(key);
		}

		private IToken first(List<Tok> toks)
		{
			return toks.isEmpty() ? RpgleFactory.EMPTYTOKEN : toks.get(0).token;
		}

		private IToken lastOf(List<Tok> toks)
		{
			return toks.isEmpty() ? RpgleFactory.EMPTYTOKEN : toks.get(toks.size() - 1).token;
		}

		@SafeVarargs
		private final IToken first(List<Tok>... lists)
		{
			for (List<Tok> toks : lists)
				if (!toks.isEmpty())
					return toks.get(0).token;
			return RpgleFactory.EMPTYTOKEN;
		}
	}
}
