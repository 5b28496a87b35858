// Stand-in for the LPEX editor's LpexView (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentExtension;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.ITextViewerExtension;
import org.eclipse.jface.text.ITextViewerExtension5;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;

/**
 * A view on the document of an Eclipse text viewer, driven by LPEX-style commands and queries.
 * Elements are the lines of the viewer's document (1-based), positions the 1-based columns of an
 * element's text. The stand-in knows the commands the program sends:
 * <ul>
 * <li>"set &lt;parameter&gt; [value]": marks ("mark.&lt;name&gt; [element position|clear]", queried as
 *     "mark.&lt;name&gt;" and "markId.&lt;name&gt;", "markStyle.&lt;name&gt;",
 *     "markHighlight.&lt;name&gt; on|off"), the prefix area ("prefixArea on|off", "prefixAreaMargin"),
 *     styles ("styleAttributes.&lt;c&gt; fr fg fb br bg bb"),
 *     "font", "sequenceNumbers c1 w1 c2 w2"; any other parameter is kept for query() and
 *     "updateProfile" (updateProfile.parser, updateProfile.parserClass.&lt;name&gt;,
 *     updateProfile.parserAssociation.&lt;extension of "name"&gt;, updateProfile.userCommands,
 *     updateProfile.palette, updateProfile.paletteAttributes.&lt;element&gt;.&lt;palette&gt;,
 *     keyAction.&lt;key&gt;, includedClasses ...)</li>
 * <li>"updateProfile", "parse all", "screenShow", "block clear", "block set [stream|element]"</li>
 * </ul>
 * A highlighted mark paints its element with the background of its style.
 */
public class LpexView
{
  private static final String INSTALL_PALETTE = "white"; //$NON-NLS-1$

  private ITextViewer fViewer;
  private StyledText fText;
  /** The document of a view that has no window yet (see setWindow). */
  private IDocument fDocument;
  private final List<LpexDocumentListener> fDocumentListeners = new ArrayList<LpexDocumentListener>();
  private final IDocumentListener fDocumentListener = new IDocumentListener()
  {
    public void documentAboutToBeChanged(DocumentEvent event)
    {
      fWholeDocument = event.getOffset() == 0 && event.getLength() == event.getDocument().getLength();
      fChangeFirstLine = -1;
      try
      {
        IDocument document = event.getDocument();
        fChangeFirstLine = document.getLineOfOffset(event.getOffset());
        fChangeRemovedLines = document.getLineOfOffset(event.getOffset() + event.getLength()) - fChangeFirstLine;
      }
      catch (BadLocationException e)
      {
        fChangeFirstLine = -1;
      }
    }

    public void documentChanged(DocumentEvent event)
    {
      if (fChangeFirstLine >= 0 && !fElementClasses.isEmpty())
        moveElementClasses(fChangeFirstLine + 1, fChangeRemovedLines,
                           event.getDocument().computeNumberOfLines((event.getText() != null)? event.getText() : "")); //$NON-NLS-1$
      maintainSequenceNumbers(event);
      fireDocumentChanged(event);
    }
  };
  private int fChangeFirstLine = -1;
  private boolean fWholeDocument;
  /** Whether the view is changing sequence numbers and dates itself. */
  private boolean fMaintaining;
  private int fChangeRemovedLines;
  private final Map<String, String> fSettings = new HashMap<String, String>();
  private final List<String> fActionNames = new ArrayList<String>();
  private final Map<String, LpexAction> fActions = new HashMap<String, LpexAction>();
  private final Map<String, LpexCommand> fCommands = new HashMap<String, LpexCommand>();
  private final Map<String, Long> fClasses = new HashMap<String, Long>();
  private final Map<Integer, Long> fElementClasses = new HashMap<Integer, Long>();
  private final List<LpexViewAdapter> fListeners = new ArrayList<LpexViewAdapter>();
  private final Map<String, Integer> fMarks = new HashMap<String, Integer>();
  /** The position and the id ("markId.&lt;name&gt;") of each mark. */
  private final Map<String, Integer> fMarkPositions = new HashMap<String, Integer>();
  private final Map<String, Integer> fMarkIds = new HashMap<String, Integer>();
  private int fLastMarkId;
  private final Map<String, String> fMarkStyles = new HashMap<String, String>();
  private final Set<String> fHighlightedMarks = new LinkedHashSet<String>();
  private final Map<String, String> fStyles = new HashMap<String, String>();
  /** Sequence-number fields in the full text of an element: column, width, column, width. */
  private int[] fSequenceNumbers = { 1, 0, 1, 0 };
  private LpexParser fParser;
  private String fParserClassName;
  private String fCurrentPalette = INSTALL_PALETTE;
  private Color fInstallForeground;
  private Color fInstallBackground;
  private boolean fInstallColorsSaved;
  private LpexDocumentLocation fBlockAnchor;
  private String fBlockType;
  private LpexWindow fWindow;
  private org.eclipse.jface.util.IPropertyChangeListener fThemeListener;
  private Font fFont;

  /**
   * Creates the view on the given viewer, whose text widget must exist.
   */
  public LpexView(ITextViewer viewer)
  {
    attach(viewer);
  }

  /**
   * Creates a view with a document of its own and no window; setWindow shows it in a window.
   * @param updateProfile whether to apply the profile ("updateProfile") at once
   */
  public LpexView(boolean updateProfile)
  {
    fDocument = new Document();
    fDocument.addDocumentListener(fDocumentListener);
    if (updateProfile)
      updateProfile();
  }

  /** Shows the view in the viewer: the text widget of the viewer must exist. */
  private void attach(ITextViewer viewer)
  {
    fViewer = viewer;
    fText = viewer.getTextWidget();

    defineAction("scrollCenter", new LpexAction() { //$NON-NLS-1$
      public void doAction(LpexView lpexView)
      {
        int line = fText.getLineAtOffset(fText.getCaretOffset());
        fText.setTopIndex(Math.max(0, line - rows() / 2));
      }
      public boolean available(LpexView lpexView)
      {
        return true;
      }
    });

    fText.addLineBackgroundListener(event -> lineBackground(event));
    fText.addPaintListener(event -> paintPrefixArea(event.gc));
    if (viewer instanceof ITextViewerExtension)
      ((ITextViewerExtension) viewer).prependVerifyKeyListener(event -> keyPressed(event));
    fText.addListener(SWT.Resize, event -> shown());
    fText.addDisposeListener(event -> disposed());
    if (fDocument != null)
    {
      viewer.setDocument(fDocument);
      fText.setEditable(!queryOn("readonly")); //$NON-NLS-1$
      applyPalette(fCurrentPalette);
    }
  }

  private boolean textAlive()
  {
    return fText != null && !fText.isDisposed();
  }

  /** The document of the view: the viewer's, or the view's own before it has a window. */
  private IDocument document()
  {
    return (fViewer != null)? fViewer.getDocument() : fDocument;
  }

  //--------------------------------------------------------------------------------------------
  // Commands and queries
  //--------------------------------------------------------------------------------------------

  /**
   * Runs a command at the cursor; a command defined with defineCommand comes before the built-in
   * one of the same name. Returns false when the command is not known or not valid.
   */
  public boolean doCommand(String command)
  {
    return doCommand(null, command);
  }

  /** Runs a command at the given location instead of the cursor. */
  public boolean doCommand(LpexDocumentLocation location, String command)
  {
    if (command != null)
    {
      String cmd = command.trim();
      int space = cmd.indexOf(' ');
      LpexCommand defined = fCommands.get((space < 0)? cmd : cmd.substring(0, space));
      if (defined != null)
        return defined.doCommand(this, (space < 0)? "" : cmd.substring(space + 1)); //$NON-NLS-1$
    }
    return run(location, command);
  }

  /** Defines (or, with null, removes) a command of this view that overrides a built-in one. */
  public LpexCommand defineCommand(String name, LpexCommand command)
  {
    return (command == null)? fCommands.remove(name) : fCommands.put(name, command);
  }

  /** Runs the built-in command at the cursor, not one defined with defineCommand. */
  public boolean doDefaultCommand(String command)
  {
    return run(null, command);
  }

  /** Runs a built-in command at the given location instead of the cursor. */
  public boolean doDefaultCommand(LpexDocumentLocation location, String command)
  {
    return run(location, command);
  }

  /**
   * Returns the value of a parameter: "current.&lt;p&gt;" is the value in effect,
   * "install.&lt;p&gt;" the installed default, a plain name the value set or else the default.
   */
  public String query(String parameter)
  {
    if (parameter == null)
      return null;
    String name = parameter.trim();
    if (name.startsWith("install.")) //$NON-NLS-1$
      return installValue(name.substring(8));
    boolean current = name.startsWith("current."); //$NON-NLS-1$
    if (current)
      name = name.substring(8);
    if (name.startsWith("mark.")) //$NON-NLS-1$
    {
      Integer element = fMarks.get(name.substring(5));
      return (element == null)? null : element + " " + fMarkPositions.get(name.substring(5)); //$NON-NLS-1$
    }
    if (name.startsWith("markId.")) //$NON-NLS-1$
    {
      Integer id = fMarkIds.get(name.substring(7));
      return (id == null)? "0" : id.toString(); //$NON-NLS-1$
    }
    if (name.startsWith("styleAttributes.")) //$NON-NLS-1$
    {
      String attributes = fStyles.get(name.substring(16));
      if (attributes != null || !name.equals("styleAttributes.prefixArea")) //$NON-NLS-1$
        return attributes;
      // the prefix area shows in the text's colours
      RGB fore = textAlive()? fText.getForeground().getRGB() : new RGB(0, 0, 0);
      RGB back = textAlive()? fText.getBackground().getRGB() : new RGB(255, 255, 255);
      return fore.red + " " + fore.green + " " + fore.blue + " " + back.red + " " + back.green + " " + back.blue; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    }

    switch (name)
    {
      case "rows": //$NON-NLS-1$
        return String.valueOf(rows());
      case "lines": //$NON-NLS-1$
      case "elements": //$NON-NLS-1$
        return String.valueOf(elements());
      case "rowHeight": //$NON-NLS-1$
        return String.valueOf(rowHeight());
      case "element": //$NON-NLS-1$
        return String.valueOf(currentElement());
      case "line": //$NON-NLS-1$
        return String.valueOf(lineOfElement(currentElement()));
      case "position": //$NON-NLS-1$
        return String.valueOf(currentPosition());
      case "font": //$NON-NLS-1$
        return fontName();
      case "prefixAreaWidth": //$NON-NLS-1$
        return String.valueOf(prefixAreaWidth());
      case "sequenceNumbers": //$NON-NLS-1$
        return fSequenceNumbers[0] + " " + fSequenceNumbers[1] + " " + fSequenceNumbers[2] + " " + fSequenceNumbers[3]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      case "updateProfile.palette": //$NON-NLS-1$
        if (current)
          return fCurrentPalette;
        break;
      default:
        break;
    }
    String value = fSettings.get(name);
    return (value != null)? value : globalQuery(name);
  }

  /** Returns the value of a numeric parameter, or -1 when it has no numeric value. */
  public int queryInt(String parameter)
  {
    String value = query(parameter);
    if (value == null)
      return -1;
    try
    {
      return Integer.parseInt(value.trim());
    }
    catch (NumberFormatException e)
    {
      return -1;
    }
  }

  private static String installValue(String name)
  {
    switch (name)
    {
      case "updateProfile.palette": //$NON-NLS-1$
        return INSTALL_PALETTE;
      case "block.defaultType": //$NON-NLS-1$
        return "stream"; //$NON-NLS-1$
      case "includedClasses": //$NON-NLS-1$
        return ""; //$NON-NLS-1$
      case "readonly": //$NON-NLS-1$
        return "off"; //$NON-NLS-1$
      case "keyAction.escape": //$NON-NLS-1$
        return "escape"; //$NON-NLS-1$
      case "keyAction.s-tab": //$NON-NLS-1$
        return "backTab"; //$NON-NLS-1$
      case "prefixArea": //$NON-NLS-1$
        return "on"; //$NON-NLS-1$
      case "prefixAreaMargin": //$NON-NLS-1$
      case "expandHideAreaWidth": //$NON-NLS-1$
        return "0"; //$NON-NLS-1$
      default:
        synchronized (INSTALL_EXTENSIONS)
        {
          return INSTALL_EXTENSIONS.get(name);
        }
    }
  }

  private boolean run(LpexDocumentLocation location, String command)
  {
    if (command == null)
      return false;
    String cmd = command.trim();
    int space = cmd.indexOf(' ');
    String verb = (space < 0)? cmd : cmd.substring(0, space);
    String rest = (space < 0)? "" : cmd.substring(space + 1).trim(); //$NON-NLS-1$

    switch (verb)
    {
      case "set": //$NON-NLS-1$
        return set(location, rest);
      case "updateProfile": //$NON-NLS-1$
        return updateProfile();
      case "parse": //$NON-NLS-1$
        if (!rest.isEmpty() && !rest.equals("all")) //$NON-NLS-1$
          return false;
        if (fParser != null)
          fParser.parseAll();
        return true;
      case "screenShow": //$NON-NLS-1$
        if (textAlive())
          fText.redraw();
        shown();
        return true;
      case "block": //$NON-NLS-1$
        return block(location, rest);
      case "delete": //$NON-NLS-1$
        return delete(location, rest);
      case "insert": //$NON-NLS-1$
        return insert(location, rest);
      case "insertText": //$NON-NLS-1$
        // The text is what follows the verb and one blank, kept as given.
        return insertText(location, (space < 0)? "" : command.trim().substring(space + 1)); //$NON-NLS-1$
      default:
        return false;
    }
  }

  private boolean set(LpexDocumentLocation location, String rest)
  {
    int space = rest.indexOf(' ');
    String name = (space < 0)? rest : rest.substring(0, space);
    String value = (space < 0)? "" : rest.substring(space + 1).trim(); //$NON-NLS-1$
    if (name.isEmpty())
      return false;

    if (name.startsWith("mark.")) //$NON-NLS-1$
    {
      String mark = name.substring(5);
      if (value.isEmpty() || value.equals("clear")) //$NON-NLS-1$
      {
        fMarks.remove(mark);
        fMarkPositions.remove(mark);
        fHighlightedMarks.remove(mark);
        Integer id = fMarkIds.remove(mark);
        if (id != null)
          for (LpexMarkListener listener : markListeners(id.intValue()))
            listener.markDeleted(this, id.intValue());
      }
      else
      {
        // "element position" sets the mark there, "element" (or another word) at the location
        int[] at = ints(value);
        LpexDocumentLocation where = (at != null && at.length >= 2)? new LpexDocumentLocation(at[0], at[1]) :
                                     (location != null)? location : documentLocation();
        fMarks.put(mark, Integer.valueOf(where.element));
        fMarkPositions.put(mark, Integer.valueOf(where.position));
        Integer id = fMarkIds.get(mark);
        if (id == null)
          fMarkIds.put(mark, id = Integer.valueOf(++fLastMarkId));
        for (LpexMarkListener listener : markListeners(id.intValue()))
          listener.markChanged(this, id.intValue());
      }
      return true;
    }
    if (name.startsWith("markStyle.")) //$NON-NLS-1$
    {
      put(fMarkStyles, name.substring(10), value);
      return true;
    }
    if (name.startsWith("markHighlight.")) //$NON-NLS-1$
    {
      String mark = name.substring(14);
      if (value.equals("on")) //$NON-NLS-1$
        fHighlightedMarks.add(mark);
      else if (value.equals("off") || value.isEmpty()) //$NON-NLS-1$
        fHighlightedMarks.remove(mark);
      else
        return false;
      return true;
    }
    if (name.startsWith("styleAttributes.")) //$NON-NLS-1$
    {
      put(fStyles, name.substring(16), value);
      return true;
    }
    if (name.equals("font")) //$NON-NLS-1$
      return setFont(value);
    if (name.equals("sequenceNumbers")) //$NON-NLS-1$
    {
      int[] fields = ints(value);
      if (fields == null || fields.length != 4 || fields[0] < 1 || fields[1] < 0 ||
          fields[2] < 1 || fields[3] < 0)
        return false;
      fSequenceNumbers = fields;
      showSequenceNumbers();
      return true;
    }

    if (name.equals("readonly")) //$NON-NLS-1$
    {
      if (!value.equals("on") && !value.equals("off")) //$NON-NLS-1$ //$NON-NLS-2$
        return false;
      if (textAlive())
        fText.setEditable(value.equals("off")); //$NON-NLS-1$
    }

    put(fSettings, name, value);
    // the prefix area is the text widget's left margin
    if ((name.equals("prefixArea") || name.equals("prefixAreaMargin") || name.equals("prefixAreaText") || //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
         name.equals("sequenceNumbersFormat")) && textAlive()) //$NON-NLS-1$
      fText.setLeftMargin(prefixAreaWidth());
    return true;
  }

  /** "delete [n]": deletes n elements (1 when not given) from the location's element on. */
  private boolean delete(LpexDocumentLocation location, String rest)
  {
    int count = 1;
    if (!rest.isEmpty())
    {
      int[] n = ints(rest);
      if (n == null || n.length != 1 || n[0] < 0)
        return false;
      count = n[0];
    }
    IDocument document = document();
    int elements = elements();
    LpexDocumentLocation where = (location != null)? location : documentLocation();
    if (document == null || count == 0 || where.element < 1 || where.element > elements)
      return true;
    int last = Math.min(elements, where.element + count - 1);
    try
    {
      int start = document.getLineOffset(where.element - 1);
      int end = (last < document.getNumberOfLines())? document.getLineOffset(last) : document.getLength();
      if (last == elements && where.element > 1)
      {
        // Deleting up to the end also removes the delimiter ending the element before.
        IRegion previous = document.getLineInformation(where.element - 2);
        start = previous.getOffset() + previous.getLength();
      }
      document.replace(start, end - start, ""); //$NON-NLS-1$
      return true;
    }
    catch (BadLocationException e)
    {
      return false;
    }
  }

  /** "insert [text]": inserts an element holding the text after the location's element. */
  private boolean insert(LpexDocumentLocation location, String text)
  {
    IDocument document = document();
    if (document == null)
      return false;
    int elements = elements();
    if (elements == 0)
    {
      // An empty document: the new element is the first one.
      document.set(text);
      return true;
    }
    LpexDocumentLocation where = (location != null)? location : documentLocation();
    int element = Math.max(1, Math.min(where.element, elements));
    try
    {
      IRegion line = document.getLineInformation(element - 1);
      String delimiter = document.getLineDelimiter(element - 1);
      if (delimiter == null)
        delimiter = lineDelimiter(document);
      document.replace(line.getOffset() + line.getLength(), 0, delimiter + text);
      return true;
    }
    catch (BadLocationException e)
    {
      return false;
    }
  }

  /** "insertText text": inserts the text at the location; line ends in it start new elements. */
  private boolean insertText(LpexDocumentLocation location, String text)
  {
    IDocument document = document();
    if (document == null)
      return false;
    LpexDocumentLocation where = (location != null)? location : documentLocation();
    try
    {
      document.replace(offsetOf(where), 0, text);
      return true;
    }
    catch (BadLocationException e)
    {
      return false;
    }
  }

  private static String lineDelimiter(IDocument document)
  {
    String[] delimiters = document.getLegalLineDelimiters();
    for (String delimiter : delimiters)
    {
      if (delimiter.equals("\n")) //$NON-NLS-1$
        return delimiter;
    }
    return delimiters[0];
  }

  private static void put(Map<String, String> map, String key, String value)
  {
    if (value.isEmpty())
      map.remove(key);
    else
      map.put(key, value);
  }

  /**
   * Applies the profile: makes the selected parser (the one set in "updateProfile.parser", else the
   * one associated with the extension of the document's "name"), defines the user commands, sets the
   * colours of the selected palette and tells the listeners. The first profile runs the preloads.
   */
  private boolean updateProfile()
  {
    runPreloads();
    String parserName = query("updateProfile.parser"); //$NON-NLS-1$
    if (parserName == null && !queryOn("updateProfile.noParser")) //$NON-NLS-1$
      parserName = associatedParser(query("name")); //$NON-NLS-1$
    String className = (parserName == null)? null :
                       query("updateProfile.parserClass." + parserName); //$NON-NLS-1$
    if (className == null)
    {
      fParser = null;
      fParserClassName = null;
    }
    else if (!className.equals(fParserClassName))
    {
      fParser = newParser(className);
      fParserClassName = (fParser != null)? className : null;
    }

    defineUserCommands();

    String palette = query("updateProfile.palette"); //$NON-NLS-1$
    applyPalette(palette);
    fCurrentPalette = palette;

    for (LpexViewAdapter listener : new ArrayList<LpexViewAdapter>(fListeners))
      listener.updateProfile(this);

    if (textAlive())
      fText.redraw();
    return true;
  }

  /**
   * Returns the parser associated with the source type of a document of the given name, the
   * extension of the name ("updateProfile.parserAssociation.&lt;type&gt;", else in upper case), or null.
   */
  private String associatedParser(String name)
  {
    int dot = (name == null)? -1 : name.lastIndexOf('.');
    if (dot < 0 || dot == name.length() - 1)
      return null;
    String type = name.substring(dot + 1);
    String parserName = query("updateProfile.parserAssociation." + type); //$NON-NLS-1$
    return (parserName != null)? parserName :
           query("updateProfile.parserAssociation." + type.toUpperCase()); //$NON-NLS-1$
  }

  /**
   * Defines the commands of "updateProfile.userCommands" ("name class name class ...") that the
   * view does not have yet.
   */
  private void defineUserCommands()
  {
    String userCommands = query("updateProfile.userCommands"); //$NON-NLS-1$
    String[] words = (userCommands == null)? new String[0] : userCommands.trim().split("\\s+"); //$NON-NLS-1$
    for (int i = 0; i + 1 < words.length; i += 2)
    {
      if (fCommands.containsKey(words[i]))
        continue;
      Class<?> commandClass = loadClass(words[i + 1]);
      if (commandClass == null || !LpexCommand.class.isAssignableFrom(commandClass))
        continue;
      try
      {
        defineCommand(words[i], (LpexCommand) commandClass.getConstructor().newInstance());
      }
      catch (ReflectiveOperationException | LinkageError e)
      {
        // a command that can't be made stays undefined, as an unknown class does
      }
    }
  }

  /**
   * Loads the named class with the stand-in's class loader, else the loaders of the preloads (the bundles
   * that registered the parsers and commands), else the thread's; null when none has it.
   */
  private static Class<?> loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException | LinkageError e)
    {
      for (ClassLoader preloadLoader : PRELOAD_LOADERS)
      {
        try
        {
          return Class.forName(className, true, preloadLoader);
        }
        catch (ClassNotFoundException | LinkageError e2)
        {
          // not in this preload's bundle
        }
      }
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader != null)
      {
        try
        {
          return Class.forName(className, true, loader);
        }
        catch (ClassNotFoundException | LinkageError e2)
        {
          return null;
        }
      }
      return null;
    }
  }

  private LpexParser newParser(String className)
  {
    Class<?> parserClass = loadClass(className);
    if (parserClass == null || !LpexParser.class.isAssignableFrom(parserClass))
      return null;
    try
    {
      try
      {
        return (LpexParser) parserClass.getConstructor(LpexView.class).newInstance(this);
      }
      catch (NoSuchMethodException e)
      {
        return (LpexParser) parserClass.getConstructor().newInstance();
      }
    }
    catch (ReflectiveOperationException | LinkageError e)
    {
      return null;
    }
  }

  private void applyPalette(String palette)
  {
    if (!textAlive())
      return;
    if (!fInstallColorsSaved)
    {
      fInstallForeground = fText.getForeground();
      fInstallBackground = fText.getBackground();
      fInstallColorsSaved = true;
    }
    Color foreground = fInstallForeground;
    Color background = fInstallBackground;
    int[] attributes = ints(fSettings.get("updateProfile.paletteAttributes.default." + palette)); //$NON-NLS-1$
    if (attributes != null && attributes.length >= 6)
    {
      if (attributes[0] >= 0 && attributes[1] >= 0 && attributes[2] >= 0)
        foreground = new Color(attributes[0], attributes[1], attributes[2]);
      if (attributes[3] >= 0 && attributes[4] >= 0 && attributes[5] >= 0)
        background = new Color(attributes[3], attributes[4], attributes[5]);
    }
    fText.setForeground(foreground);
    fText.setBackground(background);
  }

  /** Background of the text as "r g b" (see LpexPaletteAttributes.background). */
  String backgroundRGB()
  {
    if (!textAlive())
      return null;
    RGB rgb = fText.getBackground().getRGB();
    return rgb.red + " " + rgb.green + " " + rgb.blue; //$NON-NLS-1$ //$NON-NLS-2$
  }

  private boolean setFont(String value)
  {
    String name = value.trim();
    if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) //$NON-NLS-1$ //$NON-NLS-2$
      name = name.substring(1, name.length() - 1);
    int idx = name.lastIndexOf('-');
    if (idx <= 0 || !textAlive())
      return false;
    int size;
    try
    {
      size = Integer.parseInt(name.substring(idx + 1).trim());
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    if (size <= 0)
      return false;
    Font font = new Font(fText.getDisplay(), name.substring(0, idx), size, SWT.NORMAL);
    fText.setFont(font);
    if (fFont != null)
      fFont.dispose();
    fFont = font;
    return true;
  }

  /** The text font as "\"name-size\"". */
  private String fontName()
  {
    if (!textAlive())
      return null;
    FontData[] data = fText.getFont().getFontData();
    if (data.length == 0)
      return null;
    return "\"" + data[0].getName() + "-" + data[0].getHeight() + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  private boolean block(LpexDocumentLocation location, String rest)
  {
    String[] words = rest.isEmpty()? new String[0] : rest.split("\\s+"); //$NON-NLS-1$
    if (words.length == 0 || fViewer == null)
      return false;
    if (words[0].equals("clear")) //$NON-NLS-1$
    {
      fBlockAnchor = null;
      int caret = caretOffset();
      fViewer.setSelectedRange(caret, 0);
      return true;
    }
    if (!words[0].equals("set")) //$NON-NLS-1$
      return false;

    LpexDocumentLocation where = (location != null)? location : documentLocation();
    if (fBlockAnchor == null)
    {
      // The first "block set" anchors the block, the next one extends it to its location.
      fBlockAnchor = new LpexDocumentLocation(where.element, where.position);
      fBlockType = (words.length > 1)? words[1] : query("block.defaultType"); //$NON-NLS-1$
      return true;
    }
    if (words.length > 1)
      fBlockType = words[1];

    int start = offsetOf(fBlockAnchor);
    int end = offsetOf(where);
    if ("element".equals(fBlockType)) //$NON-NLS-1$
    {
      IDocument document = document();
      try
      {
        IRegion first = document.getLineInformationOfOffset(Math.min(start, end));
        IRegion last = document.getLineInformationOfOffset(Math.max(start, end));
        start = first.getOffset();
        end = last.getOffset() + last.getLength();
      }
      catch (BadLocationException e)
      {
        return false;
      }
    }
    fViewer.setSelectedRange(start, end - start);
    fViewer.revealRange(Math.min(start, end), Math.abs(end - start));
    return true;
  }

  //--------------------------------------------------------------------------------------------
  // Document
  //--------------------------------------------------------------------------------------------

  /** Number of elements; the empty line after a final line delimiter is not one. */
  public int elements()
  {
    IDocument document = document();
    if (document == null || document.getLength() == 0)
      return 0;
    int lines = document.getNumberOfLines();
    try
    {
      if (lines > 1 && document.getLineLength(lines - 1) == 0)
        lines--;
    }
    catch (BadLocationException e)
    {
    }
    return lines;
  }

  /** Returns the full text of an element, or null when there is no such element. */
  public String elementFullText(int element)
  {
    if (element < 1 || element > elements())
      return null;
    IDocument document = document();
    try
    {
      IRegion line = document.getLineInformation(element - 1);
      return document.get(line.getOffset(), line.getLength());
    }
    catch (BadLocationException e)
    {
      return null;
    }
  }

  /** Returns the text of an element without its sequence numbers, or null when there is none. */
  public String elementText(int element)
  {
    String text = elementFullText(element);
    if (text == null)
      return null;
    int[][] fields = sequenceFields();
    for (int i = fields.length - 1; i >= 0; i--)
    {
      int start = fields[i][0] - 1;
      if (start < text.length())
        text = text.substring(0, start) + text.substring(Math.min(text.length(), start + fields[i][1]));
    }
    return text;
  }

  /** The document section is not split into show elements, so a line is its element. */
  public int lineOfElement(int element)
  {
    return (element >= 1 && element <= elements())? element : 0;
  }

  /** Returns the element of a line, or 0 when the line is not in the document. */
  public int elementOfLine(int line)
  {
    return (line >= 1 && line <= elements())? line : 0;
  }

  /** Element of the cursor. */
  public int currentElement()
  {
    return documentLocation().element;
  }

  /** Position of the cursor in its element's text. */
  public int currentPosition()
  {
    return documentLocation().position;
  }

  /** Location of the cursor. */
  public LpexDocumentLocation documentLocation()
  {
    return documentLocation(caretOffset());
  }

  /** Location of an offset of the viewer's document. */
  public LpexDocumentLocation documentLocation(int offset)
  {
    IDocument document = document();
    if (document == null)
      return new LpexDocumentLocation(0, 1);
    try
    {
      offset = Math.max(0, Math.min(offset, document.getLength()));
      int line = document.getLineOfOffset(offset);
      return new LpexDocumentLocation(line + 1, toPosition(offset - document.getLineOffset(line) + 1));
    }
    catch (BadLocationException e)
    {
      return new LpexDocumentLocation(0, 1);
    }
  }

  /** Moves the cursor to a position of an element and shows it. */
  public void jump(int element, int position)
  {
    jump(new LpexDocumentLocation(element, position));
  }

  /**
   * Whether an element is a show line, a line shown in the view that is not part of the
   * document (such as a message); the stand-in keeps every element in the document.
   */
  public boolean show(int element)
  {
    return false;
  }

  /** Whether an element is a show line that this view displays (see show). */
  public boolean viewShow(int element)
  {
    return show(element) && element >= 1 && element <= elements();
  }

  /**
   * Returns the bit mask of a registered element class, or 0 when no class of that name was
   * registered.
   */
  public long classMask(String name)
  {
    Long mask = fClasses.get(name);
    return (mask != null)? mask.longValue() : 0L;
  }

  /** Registers an element class (up to 64 per view) and returns its bit mask. */
  public long registerClass(String name)
  {
    Long mask = fClasses.get(name);
    if (mask == null)
    {
      if (fClasses.size() >= 64)
        return 0L;
      mask = Long.valueOf(1L << fClasses.size());
      fClasses.put(name, mask);
    }
    return mask.longValue();
  }

  /** Returns the element classes set on an element, 0 for none. */
  public long elementClasses(int element)
  {
    Long classes = fElementClasses.get(Integer.valueOf(element));
    return (classes != null)? classes.longValue() : 0L;
  }

  /**
   * Keeps the element classes with their elements when the text changes: the elements after the
   * first one changed move by the lines added less the lines removed; the removed ones lose
   * their classes.
   */
  private void moveElementClasses(int firstElement, int removedLines, int addedLines)
  {
    if (removedLines == addedLines)
      return;
    Map<Integer, Long> moved = new HashMap<Integer, Long>();
    for (Map.Entry<Integer, Long> entry : fElementClasses.entrySet())
    {
      int element = entry.getKey().intValue();
      if (element <= firstElement)
        moved.put(entry.getKey(), entry.getValue());
      else if (element > firstElement + removedLines)
        moved.put(Integer.valueOf(element - removedLines + addedLines), entry.getValue());
    }
    fElementClasses.clear();
    fElementClasses.putAll(moved);
  }

  /** Sets the element classes of an element. */
  public void setElementClasses(int element, long classes)
  {
    if (classes == 0L)
      fElementClasses.remove(Integer.valueOf(element));
    else
      fElementClasses.put(Integer.valueOf(element), Long.valueOf(classes));
  }

  /** Moves the cursor to a location and shows it. */
  public void jump(LpexDocumentLocation location)
  {
    if (location == null || fViewer == null || document() == null)
      return;
    int offset = offsetOf(location);
    fViewer.setSelectedRange(offset, 0);
    fViewer.revealRange(offset, 0);
  }

  /** Replaces the document's text with what the reader gives, and parses it again. */
  public void load(Reader reader)
  {
    IDocument document = document();
    if (document == null || reader == null)
      return;
    StringBuilder text = new StringBuilder();
    char[] buffer = new char[8192];
    try
    {
      for (int n; (n = reader.read(buffer)) > 0; )
        text.append(buffer, 0, n);
    }
    catch (IOException e)
    {
      return;
    }
    if (!text.toString().equals(document.get()))
      document.set(text.toString());
    fBlockAnchor = null;
    if (fParser != null)
      fParser.parseAll();
  }

  /** Returns the parser made by the last "updateProfile", or null. */
  public LpexParser parser()
  {
    return fParser;
  }

  private int offsetOf(LpexDocumentLocation location)
  {
    IDocument document = document();
    int count = elements();
    if (document == null || count == 0)
      return 0;
    int element = Math.max(1, Math.min(location.element, count));
    try
    {
      IRegion line = document.getLineInformation(element - 1);
      int column = toColumn(Math.max(1, location.position));
      return line.getOffset() + Math.min(column - 1, line.getLength());
    }
    catch (BadLocationException e)
    {
      return 0;
    }
  }

  private int caretOffset()
  {
    if (!textAlive())
      return 0;
    int offset = fText.getCaretOffset();
    if (fViewer instanceof ITextViewerExtension5)
      offset = ((ITextViewerExtension5) fViewer).widgetOffset2ModelOffset(offset);
    return Math.max(0, offset);
  }

  /** The sequence-number fields that have a width, in column order. */
  private int[][] sequenceFields()
  {
    List<int[]> fields = new ArrayList<int[]>();
    for (int i = 0; i < 4; i += 2)
    {
      if (fSequenceNumbers[i + 1] > 0)
        fields.add(new int[] { fSequenceNumbers[i], fSequenceNumbers[i + 1] });
    }
    fields.sort((a, b) -> Integer.compare(a[0], b[0]));
    return fields.toArray(new int[fields.size()][]);
  }

  /** Column of the full text for a position of the text (sequence numbers skipped). */
  private int toColumn(int position)
  {
    int column = position;
    for (int[] field : sequenceFields())
    {
      if (column >= field[0])
        column += field[1];
    }
    return column;
  }

  /** Position of the text for a column of the full text; a column in a field gives the next. */
  private int toPosition(int column)
  {
    int position = column;
    for (int[] field : sequenceFields())
    {
      if (column >= field[0] + field[1])
        position -= field[1];
      else if (column >= field[0])
        position -= column - field[0];
    }
    return position;
  }

  //--------------------------------------------------------------------------------------------
  // Actions, listeners, window
  //--------------------------------------------------------------------------------------------

  /** Defines (or redefines) a named action. */
  public void defineAction(String name, LpexAction action)
  {
    if (!fActionNames.contains(name))
      fActionNames.add(name);
    fActions.put(name, action);
  }

  /** Returns the id of a defined action, or 0 when there is none of that name. */
  public int actionId(String name)
  {
    return fActionNames.indexOf(name) + 1;
  }

  /** Returns the action defined under a name, or null. */
  public LpexAction action(String name)
  {
    return fActions.get(name);
  }

  /** Runs the action of the given id, whether or not it says it is available. */
  public void doAction(int actionId)
  {
    if (actionId < 1 || actionId > fActionNames.size())
      return;
    LpexAction action = fActions.get(fActionNames.get(actionId - 1));
    if (action != null)
      action.doAction(this);
  }

  /** Whether the action of the given id is defined and available. */
  public boolean actionAvailable(int actionId)
  {
    if (actionId < 1 || actionId > fActionNames.size())
      return false;
    LpexAction action = fActions.get(fActionNames.get(actionId - 1));
    return action != null && action.available(this);
  }

  /** Whether the default action of the given id is available; the stand-in keeps default and defined actions in one table. */
  public boolean defaultActionAvailable(int actionId)
  {
    return actionAvailable(actionId);
  }

  /** Runs the default action of the given id; the stand-in keeps default and defined actions in one table. */
  public void doDefaultAction(int actionId)
  {
    doAction(actionId);
  }

  /**
   * Returns the views open on this view's document; the stand-in has one view per editor
   * document, so it is this view alone.
   */
  public LpexView[] getLpexViews()
  {
    return new LpexView[] { this };
  }

  /** Runs the action of the given id when it is available. */
  public void triggerAction(int actionId)
  {
    if (actionId < 1 || actionId > fActionNames.size())
      return;
    LpexAction action = fActions.get(fActionNames.get(actionId - 1));
    if (action != null && action.available(this))
      action.doAction(this);
  }

  public void addLpexViewListener(LpexViewAdapter listener)
  {
    if (listener != null && !fListeners.contains(listener))
      fListeners.add(listener);
  }

  public void removeLpexViewListener(LpexViewAdapter listener)
  {
    fListeners.remove(listener);
  }

  public LpexWindow window()
  {
    if (fWindow == null && fText != null)
      fWindow = new LpexWindow(fText);
    return fWindow;
  }

  /** Shows a view made without a window in the given window. */
  public void setWindow(LpexWindow window)
  {
    if (fViewer != null || window == null || window.viewer() == null)
      return;
    fWindow = window;
    attach(window.viewer());
  }

  /**
   * Sets the view whose selection is the block of this view's window; the stand-in keeps the
   * block of each view in its own viewer, so only the view itself is accepted.
   */
  public void setBlockInstance(LpexView view)
  {
    if (view != this)
      throw new IllegalArgumentException();
  }

  /**
   * Keeps the view's colours up to date with the workbench theme: the palette is applied again
   * when the theme changes.
   */
  public void addThemeChangeListener()
  {
    if (fThemeListener != null || !org.eclipse.ui.PlatformUI.isWorkbenchRunning())
      return;
    fThemeListener = event -> {
      if (textAlive())
        applyPalette(fCurrentPalette);
    };
    org.eclipse.ui.PlatformUI.getWorkbench().getThemeManager().addPropertyChangeListener(fThemeListener);
  }

  /** Whether an on/off parameter is on. */
  public boolean queryOn(String parameter)
  {
    return "on".equals(query(parameter)); //$NON-NLS-1$
  }

  /** The text of the whole document. */
  public String text()
  {
    IDocument document = document();
    return (document != null)? document.get() : ""; //$NON-NLS-1$
  }

  public void addLpexDocumentListener(LpexDocumentListener listener)
  {
    if (listener == null || fDocumentListeners.contains(listener))
      return;
    if (fDocumentListeners.isEmpty() && fDocument == null && document() != null)
      document().addDocumentListener(fDocumentListener);
    fDocumentListeners.add(listener);
  }

  public void removeLpexDocumentListener(LpexDocumentListener listener)
  {
    fDocumentListeners.remove(listener);
  }

  /** Tells the document listeners the elements and positions that a change covers. */
  private void fireDocumentChanged(DocumentEvent event)
  {
    if (fDocumentListeners.isEmpty())
      return;
    int end = event.getOffset() + ((event.getText() != null)? event.getText().length() : 0);
    LpexDocumentLocation first = documentLocation(event.getOffset());
    LpexDocumentLocation last = documentLocation(end);
    for (LpexDocumentListener listener : new ArrayList<LpexDocumentListener>(fDocumentListeners))
      listener.documentChanged(this, first.element, first.position, last.element, last.position);
  }

  private int rowHeight()
  {
    return textAlive()? fText.getLineHeight() : 0;
  }

  private int rows()
  {
    if (!textAlive())
      return 0;
    int lineHeight = fText.getLineHeight();
    return (lineHeight > 0)? fText.getClientArea().height / lineHeight : 0;
  }

  private void shown()
  {
    for (LpexViewAdapter listener : new ArrayList<LpexViewAdapter>(fListeners))
      listener.shown(this);
  }

  private void disposed()
  {
    disposing();
    if (fFont != null)
    {
      fFont.dispose();
      fFont = null;
    }
  }

  private boolean fDisposedSent;

  /**
   * Tells the view's listeners, once, that the view goes; the viewer of the view calls it before it lets its
   * document go, so that the listeners still find the document and the text shown.
   */
  public void disposing()
  {
    if (fDisposedSent)
      return;
    fDisposedSent = true;
    if (fThemeListener != null && org.eclipse.ui.PlatformUI.isWorkbenchRunning())
      org.eclipse.ui.PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(fThemeListener);
    fThemeListener = null;
    for (LpexViewAdapter listener : new ArrayList<LpexViewAdapter>(fListeners))
      listener.disposed(this);
  }

  /** Paints the elements of highlighted marks with the background of the marks' styles. */
  private void lineBackground(LineBackgroundEvent event)
  {
    IDocument document = document();
    if (fHighlightedMarks.isEmpty() || document == null)
      return;
    int offset = event.lineOffset;
    if (fViewer instanceof ITextViewerExtension5)
      offset = ((ITextViewerExtension5) fViewer).widgetOffset2ModelOffset(offset);
    if (offset < 0)
      return;
    int element;
    try
    {
      element = document.getLineOfOffset(offset) + 1;
    }
    catch (BadLocationException e)
    {
      return;
    }
    for (String mark : fHighlightedMarks)
    {
      Integer markElement = fMarks.get(mark);
      String style = fMarkStyles.get(mark);
      if (markElement == null || markElement.intValue() != element || style == null)
        continue;
      int[] attributes = ints(fStyles.get(style));
      if (attributes != null && attributes.length >= 6 &&
          attributes[3] >= 0 && attributes[4] >= 0 && attributes[5] >= 0)
        event.lineBackground = new Color(attributes[3], attributes[4], attributes[5]);
    }
  }

  /** Runs the action bound with "set keyAction.&lt;key&gt; &lt;action&gt;" to the key pressed. */
  private void keyPressed(VerifyEvent event)
  {
    String key = keyName(event);
    if (key == null)
      return;
    String name = query("keyAction." + key); //$NON-NLS-1$
    LpexAction action = (name == null)? null : fActions.get(name);
    if (action != null && action.available(this))
    {
      action.doAction(this);
      event.doit = false;
    }
  }

  private static String keyName(VerifyEvent event)
  {
    int code = event.keyCode;
    boolean shift = (event.stateMask & SWT.SHIFT) != 0;
    String key;
    if (code == '+' || code == SWT.KEYPAD_ADD || (code == '=' && shift))
    {
      key = "plus"; //$NON-NLS-1$
      shift = false;
    }
    else if (code == '=' || code == SWT.KEYPAD_EQUAL)
      key = "equals"; //$NON-NLS-1$
    else if (code == '-' || code == SWT.KEYPAD_SUBTRACT)
      key = "minus"; //$NON-NLS-1$
    else if ((code >= 'a' && code <= 'z') || (code >= '0' && code <= '9'))
      key = String.valueOf((char) code);
    else if (code == SWT.ESC)
      key = "escape"; //$NON-NLS-1$
    else if (code == SWT.TAB)
      key = "tab"; //$NON-NLS-1$
    else if (code >= SWT.F1 && code <= SWT.F12)
      key = "f" + (code - SWT.F1 + 1); //$NON-NLS-1$
    else
      return null;
    return ((event.stateMask & SWT.ALT) != 0? "a-" : "") + //$NON-NLS-1$ //$NON-NLS-2$
           ((event.stateMask & SWT.CTRL) != 0? "c-" : "") + //$NON-NLS-1$ //$NON-NLS-2$
           (shift? "s-" : "") + key; //$NON-NLS-1$ //$NON-NLS-2$
  }

  private static int[] ints(String value)
  {
    if (value == null || value.trim().isEmpty())
      return null;
    String[] tokens = value.trim().split("\\s+"); //$NON-NLS-1$
    List<Integer> numbers = new ArrayList<Integer>();
    for (String token : tokens)
    {
      try
      {
        numbers.add(Integer.valueOf(token));
      }
      catch (NumberFormatException e)
      {
        break; // trailing words, e.g. "outline"
      }
    }
    int[] result = new int[numbers.size()];
    for (int i = 0; i < result.length; i++)
      result[i] = numbers.get(i).intValue();
    return result;
  }

  /**
   * Disposes of the view: its text widget, when the view has one that is not disposed yet, which
   * releases the view's resources and tells its listeners.
   */
  public void dispose()
  {
    if (fText != null && !fText.isDisposed())
      fText.dispose();
  }

  /** Settings that hold for all views: "updateProfile.parserAssociation.&lt;type&gt;" and the like. */
  private static final Map<String, String> GLOBAL_SETTINGS = new HashMap<String, String>();

  /**
   * Returns the value of a global parameter, "current." or plain: the value set with
   * doGlobalCommand("set ..."), or else the installed default; null when it has neither.
   */
  public static String globalQuery(String parameter)
  {
    if (parameter == null)
      return null;
    runPreloads();
    String name = parameter.trim();
    if (name.startsWith("install.")) //$NON-NLS-1$
      return installValue(name.substring(8));
    if (name.startsWith("current.")) //$NON-NLS-1$
      name = name.substring(8);
    synchronized (GLOBAL_SETTINGS)
    {
      String value = GLOBAL_SETTINGS.get(name);
      if (value == null && !name.startsWith("default.")) //$NON-NLS-1$
        value = GLOBAL_SETTINGS.get("default." + name); //$NON-NLS-1$
      return (value != null)? value : installValue(name);
    }
  }

  /** The extension point where plug-ins register their LpexPreload classes ("preload" elements, attribute "class"). */
  private static final String PRELOAD_EXTENSION_POINT = "com.ibm.lpex.preload"; //$NON-NLS-1$
  private static boolean sPreloaded;
  /** The class loaders of the preloads run, which see the parser and command classes of their bundles. */
  private static final List<ClassLoader> PRELOAD_LOADERS = new java.util.concurrent.CopyOnWriteArrayList<ClassLoader>();

  /**
   * Runs, once, the preload of each class registered at the preload extension point (when a
   * platform registry is running).
   */
  private static void runPreloads()
  {
    synchronized (INSTALL_EXTENSIONS)
    {
      if (sPreloaded)
        return;
      sPreloaded = true;
    }
    org.eclipse.core.runtime.IExtensionRegistry registry = org.eclipse.core.runtime.RegistryFactory.getRegistry();
    if (registry == null)
      return;
    for (org.eclipse.core.runtime.IConfigurationElement element : registry.getConfigurationElementsFor(PRELOAD_EXTENSION_POINT))
    {
      try
      {
        Object preload = element.createExecutableExtension("class"); //$NON-NLS-1$
        if (!PRELOAD_LOADERS.contains(preload.getClass().getClassLoader()))
          PRELOAD_LOADERS.add(preload.getClass().getClassLoader());
        if (preload instanceof com.ibm.lpex.alef.LpexPreload)
          ((com.ibm.lpex.alef.LpexPreload) preload).preload();
      }
      catch (org.eclipse.core.runtime.CoreException e)
      {
        org.eclipse.core.runtime.ILog.of(LpexView.class).log(e.getStatus());
      }
      catch (RuntimeException | LinkageError e)
      {
        org.eclipse.core.runtime.ILog.of(LpexView.class).error("Preload " + element.getAttribute("class") + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      }
    }
  }

  /** Runs a global command; "set &lt;parameter&gt; &lt;value&gt;" sets a global parameter (no value clears it). */
  public static boolean doGlobalCommand(String command)
  {
    String[] words = (command == null)? new String[0] : command.trim().split("\\s+", 3); //$NON-NLS-1$
    if (words.length < 2 || !"set".equals(words[0])) //$NON-NLS-1$
      return false;
    synchronized (GLOBAL_SETTINGS)
    {
      if (words.length == 2)
        GLOBAL_SETTINGS.remove(words[1]);
      else
        GLOBAL_SETTINGS.put(words[1], words[2]);
    }
    return true;
  }

  /** Install-profile values added by extendInstallProfile. */
  private static final Map<String, String> INSTALL_EXTENSIONS = new HashMap<String, String>();

  /**
   * Adds the given properties to the install profile: each becomes the installed default of the
   * parameter of its name ("install.&lt;name&gt;"); the built-in install values are kept.
   */
  public static void extendInstallProfile(java.util.Properties properties)
  {
    if (properties == null)
      return;
    synchronized (INSTALL_EXTENSIONS)
    {
      for (String name : properties.stringPropertyNames())
        INSTALL_EXTENSIONS.put(name, properties.getProperty(name));
    }
  }

  /**
   * Adds a listener of the view's events; shown, updateProfile and disposed reach it as they reach
   * the view's adapters.
   */
  public void addLpexViewListener(final LpexViewListener listener)
  {
    if (listener == null)
      return;
    addLpexViewListener(new LpexViewAdapter()
    {
      public void shown(LpexView lpexView)
      {
        listener.shown(lpexView);
      }

      public void updateProfile(LpexView lpexView)
      {
        listener.updateProfile(lpexView);
      }

      public void disposed(LpexView lpexView)
      {
        listener.disposed(lpexView);
      }
    });
  }

  /**
   * Adds a listener called each time the cursor moves to another element; a view without a text
   * widget has no cursor, and the listener is not called.
   */
  public void addLpexCursorListener(final LpexCursorListener listener)
  {
    if (listener == null || !textAlive())
      return;
    final int[] element = { currentElement() };
    fText.addCaretListener(event -> {
      int current = currentElement();
      if (current != element[0])
      {
        element[0] = current;
        listener.elementChanged(this);
      }
    });
  }

  //--------------------------------------------------------------------------------------------
  // Rows, element styles, mark listeners, the prefix area margin
  //--------------------------------------------------------------------------------------------

  private final Map<Integer, List<LpexMarkListener>> fMarkListeners = new HashMap<Integer, List<LpexMarkListener>>();
  private final Map<Integer, String> fElementStyles = new HashMap<Integer, String>();
  private boolean fOwnerDrawMargin;

  /** Returns the element shown on a 1-based row of the window, 0 when the row shows none. */
  public int elementOfRow(int row)
  {
    if (!textAlive() || row < 1 || row > rows())
      return 0;
    int element = fText.getTopIndex() + row;
    return (element <= elements())? element : 0;
  }

  /** Lines of the document before the shown section; the stand-in shows the whole document. */
  public int linesBeforeStart()
  {
    return 0;
  }

  /** Lines of the document after the shown section; the stand-in shows the whole document. */
  public int linesAfterEnd()
  {
    return 0;
  }

  /**
   * Returns the style string of an element: one style character per character of its text, as
   * a parser set it with setElementStyle, blanks where none was set; null for no element.
   */
  public String elementStyle(int element)
  {
    String text = elementText(element);
    if (text == null)
      return null;
    String style = fElementStyles.get(Integer.valueOf(element));
    StringBuilder result = new StringBuilder((style != null)? style : ""); //$NON-NLS-1$
    if (result.length() > text.length())
      result.setLength(text.length());
    while (result.length() < text.length())
      result.append(' ');
    return result.toString();
  }

  /** Sets the style string of an element (see elementStyle). */
  public void setElementStyle(int element, String style)
  {
    if (style == null)
      fElementStyles.remove(Integer.valueOf(element));
    else
      fElementStyles.put(Integer.valueOf(element), style);
  }

  /** Adds a listener of the mark with the given id ("markId.<name>"). */
  public void addLpexMarkListener(int markId, LpexMarkListener listener)
  {
    List<LpexMarkListener> listeners = fMarkListeners.get(Integer.valueOf(markId));
    if (listeners == null)
      fMarkListeners.put(Integer.valueOf(markId), listeners = new ArrayList<LpexMarkListener>());
    if (!listeners.contains(listener))
      listeners.add(listener);
  }

  private List<LpexMarkListener> markListeners(int markId)
  {
    List<LpexMarkListener> listeners = fMarkListeners.get(Integer.valueOf(markId));
    return (listeners == null)? new ArrayList<LpexMarkListener>() : new ArrayList<LpexMarkListener>(listeners);
  }

  /**
   * The width of the prefix area in pixels: the sequence numbers' text (see prefixAreaText), then the
   * margin when the area is on; the stand-in shows no expand/hide area.
   */
  private int prefixAreaWidth()
  {
    int width = 0;
    String text = prefixAreaText(0);
    if (text != null && textAlive())
    {
      GC gc = new GC(fText);
      width = gc.textExtent(text).x + 8;
      gc.dispose();
    }
    return width + ("on".equals(query("prefixArea"))? Math.max(0, queryInt("prefixAreaMargin")) : 0); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * The text of an element's prefix area: its sequence number and, when "sequenceNumbersFormat" has a date
   * part (XX/XX/XX), its date ("prefixAreaText lineNumbers" shows the element's number instead); null when
   * the sequence numbers are not shown (the prefix area is off, or "prefixAreaText none") or the element has none.
   */
  private String prefixAreaText(int element)
  {
    // element 0 gives the widest text, for the width of the area
    String text = (element == 0)? field("", 1, Math.max(fSequenceNumbers[0] - 1 + fSequenceNumbers[1], //$NON-NLS-1$
                                                        fSequenceNumbers[2] - 1 + fSequenceNumbers[3])).replace(' ', '9') :
                  elementFullText(element);
    if (fSequenceNumbers[1] == 0 || !"on".equals(query("prefixArea")) || "none".equals(query("prefixAreaText")) || text == null) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return null;
    if ("lineNumbers".equals(query("prefixAreaText"))) //$NON-NLS-1$
      return String.format("%6d", Integer.valueOf((element == 0)? 999999 : element)); //$NON-NLS-1$
    StringBuilder prefix = new StringBuilder(field(text, fSequenceNumbers[0], fSequenceNumbers[1]));
    String format = query("sequenceNumbersFormat"); //$NON-NLS-1$
    String date = field(text, fSequenceNumbers[2], fSequenceNumbers[3]);
    if (format != null && format.contains("XX") && date.length() >= 6) //$NON-NLS-1$
      prefix.append(' ').append(date, 0, 2).append('/').append(date, 2, 4).append('/').append(date, 4, 6);
    return prefix.toString();
  }

  /** The text of a field (1-based column, width) of an element's full text, blank-padded. */
  private static String field(String text, int column, int width)
  {
    StringBuilder value = new StringBuilder();
    for (int i = column - 1; i < column - 1 + width; i++)
      value.append((i < text.length())? text.charAt(i) : ' ');
    return value.toString();
  }

  /** Draws the sequence numbers of the rows shown in the prefix area, in the prefix area's colours. */
  private void paintPrefixArea(GC gc)
  {
    if (prefixAreaText(0) == null)
      return;
    int[] colors = ints(query("styleAttributes.prefixArea")); //$NON-NLS-1$
    Color foreground = (colors != null && colors.length >= 6)? new Color(colors[0], colors[1], colors[2]) : fText.getForeground();
    gc.setForeground(foreground);
    int top = fText.getTopIndex();
    for (int row = 1; row <= rows() + 1; row++)
    {
      int line = top + row - 1;
      int element = line + 1;
      if (fViewer instanceof ITextViewerExtension5)
        element = ((ITextViewerExtension5) fViewer).widgetLine2ModelLine(line) + 1;
      String text = (element >= 1)? prefixAreaText(element) : null;
      if (text != null && line < fText.getLineCount())
        gc.drawString(text, 2, fText.getLinePixel(line), true);
    }
  }

  /** Keeps the sequence-number columns out of the text shown, and shows them in the prefix area. */
  private void showSequenceNumbers()
  {
    // the view follows the document's changes to keep the sequence numbers and dates
    if (fDocument == null && document() != null)
      document().addDocumentListener(fDocumentListener);
    if (fViewer instanceof com.ibm.lpex.alef.LpexTextViewer)
      ((com.ibm.lpex.alef.LpexTextViewer) fViewer).setHiddenColumns(sequenceFields());
    if (textAlive())
    {
      fText.setLeftMargin(prefixAreaWidth());
      fText.redraw();
    }
  }

  /**
   * After a change of the text of elements that have sequence numbers, the changed element gets today's
   * date (in its sequence-number text field, when it has 6 columns) and, where the sequence numbers lead
   * the line, each new element a sequence number after the one before it, and today's date; the
   * sequence-number columns are then kept out of the text shown again. A change of the whole document, or within the sequence-number columns, keeps
   * the sequence numbers as they are.
   */
  private void maintainSequenceNumbers(DocumentEvent event)
  {
    if (fMaintaining || fWholeDocument || fSequenceNumbers[1] == 0 || !(event.getDocument() instanceof IDocumentExtension))
      return;
    IDocument document = event.getDocument();
    String inserted = (event.getText() != null)? event.getText() : ""; //$NON-NLS-1$
    int prefixEnd = Math.max(fSequenceNumbers[0] - 1 + fSequenceNumbers[1], fSequenceNumbers[2] - 1 + fSequenceNumbers[3]);
    int firstLine, lastLine;
    try
    {
      firstLine = document.getLineOfOffset(event.getOffset());
      lastLine = document.getLineOfOffset(event.getOffset() + inserted.length());
      if (firstLine == lastLine &&
          event.getOffset() + Math.max(event.getLength(), inserted.length()) <= document.getLineOffset(firstLine) + prefixEnd)
        return;
    }
    catch (BadLocationException e)
    {
      return;
    }
    int removedLines = (fChangeFirstLine >= 0)? fChangeRemovedLines : 0;
    ((IDocumentExtension) document).registerPostNotificationReplace(fDocumentListener, (doc, owner) -> {
      fMaintaining = true;
      try
      {
        String today = new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date()); //$NON-NLS-1$
        int numberColumn = fSequenceNumbers[0], numberWidth = fSequenceNumbers[1];
        int dateColumn = fSequenceNumbers[2], dateWidth = fSequenceNumbers[3];
        int joined = event.getOffset() + inserted.length();
        boolean leading = numberColumn == 1 && (dateWidth == 0 || dateColumn == numberWidth + 1);
        if (leading && removedLines > 0 && joined + prefixEnd <= doc.getLength() && doc.get(joined, prefixEnd).matches("\\d+") && //$NON-NLS-1$
            doc.getLineOffset(doc.getLineOfOffset(joined)) != joined)
          doc.replace(joined, prefixEnd, ""); // the sequence numbers of an element joined to the one before go with it //$NON-NLS-1$
        int changeStart = event.getOffset(), changeEnd = joined;
        for (int line = firstLine; line <= lastLine && line < doc.getNumberOfLines(); line++)
        {
          IRegion region = doc.getLineInformation(line);
          String text = doc.get(region.getOffset(), region.getLength());
          int lineEnd = region.getOffset() + region.getLength();
          if (leading && !text.matches("\\d{" + numberWidth + "}.*")) //$NON-NLS-1$ //$NON-NLS-2$
          {
            // a new element: a sequence number after the one before, below the next one where there is room
            long previous = number(doc, line - 1, numberColumn, numberWidth);
            long next = (line + 1 < doc.getNumberOfLines())? number(doc, line + 1, numberColumn, numberWidth) : -1;
            previous = Math.max(0, previous);
            long value = previous + 100;
            if (next > previous && value >= next)
              value = (previous + next) / 2;
            if (value <= previous)
              value = previous + 1;
            char[] prefix = field("", 1, prefixEnd).toCharArray(); //$NON-NLS-1$
            String.format("%0" + numberWidth + "d", Long.valueOf(value)).getChars(0, numberWidth, prefix, numberColumn - 1); //$NON-NLS-1$ //$NON-NLS-2$
            field((dateWidth >= 6)? today : "", 1, dateWidth).getChars(0, dateWidth, prefix, dateColumn - 1); //$NON-NLS-1$
            doc.replace(region.getOffset(), 0, new String(prefix));
            if (region.getOffset() < changeEnd)
              changeEnd += prefix.length;
            continue;
          }
          // an element is changed where the change covers its text, not its sequence numbers or its end alone
          int textStart = region.getOffset() + (leading? prefixEnd : 0);
          boolean changed = (changeEnd > changeStart)? changeStart < lineEnd && changeEnd > textStart :
                            changeStart >= textStart && changeStart <= lineEnd;
          if (changed && dateWidth >= 6 && text.length() >= dateColumn - 1 + 6 && !text.startsWith(today, dateColumn - 1))
            doc.replace(region.getOffset() + dateColumn - 1, 6, today);
        }
      }
      catch (BadLocationException e)
      {
        // the element changed again: it keeps what it has
      }
      finally
      {
        fMaintaining = false;
      }
      if (fViewer instanceof com.ibm.lpex.alef.LpexTextViewer && textAlive())
        ((com.ibm.lpex.alef.LpexTextViewer) fViewer).updateHiddenColumns();
    });
  }

  /** The sequence number of a line of the document, -1 when it has none. */
  private static long number(IDocument document, int line, int column, int width) throws BadLocationException
  {
    if (line < 0)
      return 0;
    IRegion region = document.getLineInformation(line);
    if (region.getLength() < column - 1 + width)
      return -1;
    String text = document.get(region.getOffset() + column - 1, width);
    return text.matches("\\d+")? Long.parseLong(text) : -1; //$NON-NLS-1$
  }

  public void removeLpexMarkListener(int markId, LpexMarkListener listener)
  {
    List<LpexMarkListener> listeners = fMarkListeners.get(Integer.valueOf(markId));
    if (listeners != null)
      listeners.remove(listener);
  }

  /** Whether a listener draws the prefix area margin itself. */
  public void setOwnerDrawMargin(boolean ownerDraw)
  {
    fOwnerDrawMargin = ownerDraw;
  }
}
