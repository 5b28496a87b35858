// Stand-in for the z/OS COBOL editor's CobolEditor (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.jface.editor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.editors.text.TextEditor;

import com.ibm.systemz.cobol.editor.core.parser.Ast.CallStatement;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgram;
import com.ibm.systemz.cobol.editor.core.parser.Ast.CobolSourceProgramList;
import com.ibm.systemz.cobol.editor.core.symbolTable.SymbolTable;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.systemz.common.editor.parse.IParseController;

/**
 * The COBOL text editor: an Eclipse text editor whose parser settings may be overridden per editor.
 * It is its own editor adapter, and its parse controller parses the document into the programs
 * (PROGRAM-ID ... END PROGRAM, nested ones inside their parents) and their CALL statements; a
 * program's names count as resolved once it is parsed.
 */
public class CobolEditor extends TextEditor implements IEditorAdapter
{
  private static final Pattern PROGRAM_ID = Pattern.compile("(?i)\\bPROGRAM-ID\\s*\\.?\\s*('[^']*'|\"[^\"]*\"|[\\w-]+)"); //$NON-NLS-1$
  private static final Pattern END_PROGRAM = Pattern.compile("(?i)\\bEND\\s+PROGRAM\\b"); //$NON-NLS-1$
  private static final Pattern CALL = Pattern.compile("(?i)\\bCALL\\s+('([^']*)'|\"([^\"]*)\"|([\\w-]+))"); //$NON-NLS-1$

  protected ISharedTextColors colorManager = EditorsUI.getSharedTextColors();

  private final Map<String, String> fParserSettings = new HashMap<String, String>();

  public CobolEditor()
  {
    super();
  }

  /** Overrides the parser preference of the given name for this editor only. */
  public void overrideCobolParserSettingPreference(String name, String value)
  {
    fParserSettings.put(name, value);
  }

  @Override
  public <T> T getAdapter(Class<T> required)
  {
    if (required == IEditorAdapter.class)
      return required.cast(this);
    if (required == IParseController.class)
      return required.cast((IParseController) () -> {
        IDocument document = getDocumentProvider() == null ? null : getDocumentProvider().getDocument(getEditorInput());
        return document == null ? null : parse(document.get());
      });
    return super.getAdapter(required);
  }

  /** Parses COBOL source text (fixed or free form; a '*' in column 7 marks a comment line). */
  public static CobolSourceProgramList parse(String text)
  {
    CobolSourceProgramList list = new CobolSourceProgramList();
    Deque<CobolSourceProgram> open = new ArrayDeque<CobolSourceProgram>();
    String[] lines = text.split("\r\n|\r|\n", -1); //$NON-NLS-1$
    for (int i = 0; i < lines.length; i++)
    {
      String line = lines[i];
      if (line.length() > 6 && (line.charAt(6) == '*' || line.charAt(6) == '/') || line.trim().startsWith("*>")) //$NON-NLS-1$
        continue;
      Matcher m = PROGRAM_ID.matcher(line);
      if (m.find())
      {
        CobolSourceProgram program = new CobolSourceProgram(m.group(1), i + 1);
        program.setSymbolTable(new SymbolTable());
        if (open.isEmpty())
          list.add(program);
        else
          open.peek().addNestedProgram(program);
        open.push(program);
        continue;
      }
      if (END_PROGRAM.matcher(line).find())
      {
        if (!open.isEmpty())
          open.pop();
        continue;
      }
      if (open.isEmpty())
        continue;
      for (Matcher c = CALL.matcher(line); c.find();)
      {
        boolean literal = c.group(4) == null;
        open.peek().addCallStatement(new CallStatement(literal ? (c.group(2) != null ? c.group(2) : c.group(3)) : c.group(4), literal, i + 1));
      }
    }
    return list;
  }
}
