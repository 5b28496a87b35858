package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.language.model.ILiveModelParseListener;
import com.ibm.etools.iseries.edit.language.model.LiveModelSupport;
import com.ibm.etools.iseries.edit.language.model.RpgleModelLpexAdaptor;
import com.ibm.etools.iseries.edit.language.model.RpgleUnusedVarAnnotationManager;
import com.ibm.etools.iseries.edit.ui.actions.ISeriesVerifyLocalSourceAction;
import com.ibm.etools.iseries.edit.utils.IFileUtil;
import com.ibm.etools.iseries.edit.verifiers.IBMiEditorProgramVerifier;
import com.ibm.etools.iseries.edit.verifiers.IBMiSourceMemberVerifyHelper;
import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.etools.iseries.edit.verifiers.VerifierRPGILE;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.parser.RPGParseController;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.edit.refactor.ui.Messages;
import com.ibm.etools.iseries.edit.refactor.ui.RenameAction;
import com.ibm.etools.systems.editor.ISystemTextEditorAdapterContributor;
import com.ibm.etools.systems.editor.ISystemTextEditorContextContributor;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * The editor's parser of ILE RPG source. It reads the document's lines (fixed form, free form
 * and fully free) for the operations that begin and end blocks (IF..ENDIF, DOW/DOU/DO/FOR..ENDDO/
 * ENDFOR, SELECT..ENDSL, MONITOR..ENDMON, BEGSR..ENDSR, procedures, DCL-DS/PR/PI..END-x, and a
 * fixed-form END of any of them), matches a begin with its end, and gives the nested blocks of a
 * range of lines.
 */
public class ISeriesEditorRPGILEParser extends ISeriesEditorParser implements ISystemTextEditorAdapterContributor, ISystemTextEditorContextContributor, IISeriesConnectionAccess
{
	/** The spec type of a fixed-form P or D line that holds only a name continued on the next line ("..."). */
	public static final int SPEC_TYPE_NAME_CONTINUATION = 10;
	public static final int SPEC_TYPE_OTHER = 0;

	public ISeriesEditorRPGILESyntaxChecker _syntaxChecker = new ISeriesEditorRPGILESyntaxChecker();
	private LiveModelSupport _liveModelSupport;
	private LpexTextEditor _editor;
	private ISeriesEditorRPGILEPromptAdapter _promptAdapter;
	private boolean _searchingForward;

	private static final String[] BEGIN_OPS = { "IF", "DOW", "DOU", "DO", "FOR", "SELECT", "MONITOR", "BEGSR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		"DCL-PROC", "DCL-DS", "DCL-PR", "DCL-PI", "FOR-EACH" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final String[] END_OPS = { "ENDIF", "ENDDO", "ENDDO", "ENDDO", "ENDFOR", "ENDSL", "ENDMON", "ENDSR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		"END-PROC", "END-DS", "END-PR", "END-PI", "ENDFOR" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	public ISeriesEditorRPGILEParser(LpexView view)
	{
		super(view);
	}

	public void parseAll()
	{
	}

	public Image getImage(String imageName)
	{
		return null;
	}

	public LiveModelSupport getLiveModelSupport()
	{
		return _liveModelSupport;
	}

	public void setLiveModelSupport(LiveModelSupport liveModelSupport)
	{
		_liveModelSupport = liveModelSupport;
	}

	/**
	 * The editor's adapters of the RPG source. On the first request (the editor's updateProfile)
	 * the editor gets the RPG language adapters (annotation types, unused-variable annotations) and
	 * this parser starts the live model of the source, whose parses are scanned for unused
	 * variables; the outline page shows the live model, and the prompt view prompts the lines.
	 */
	public Object getAdapter(LpexTextEditor editor, Class classRequired)
	{
		if (_liveModelSupport == null && editor instanceof SystemTextEditor && ((SystemTextEditor)editor).getLanguageAdapterFactory() == null)
		{
			final SystemTextEditor systemEditor = (SystemTextEditor)editor;
			_editor = editor;
			systemEditor.setLanguageAdapterFactory(new RpgleModelLpexAdaptor());
			_liveModelSupport = new LiveModelSupport(RPGParseController.LANGUAGE_NAME, editor, ISeriesEditorUtilities.calculateSeqNbrDelta(view()) > 0, true, this);
			_liveModelSupport.addLiveModelParseListener(new ILiveModelParseListener() {
				public void parseCompleted(RPGModel liveSourceModel)
				{
					((RpgleUnusedVarAnnotationManager)systemEditor.getAdapter(RpgleUnusedVarAnnotationManager.class)).scheduleScanJob(liveSourceModel);
				}
			});
			checkSyntaxWhileEditing();
		}
		if (classRequired == IISeriesEditorPromptAdapter.class)
		{
			if (_promptAdapter == null)
				_promptAdapter = new ISeriesEditorRPGILEPromptAdapter(editor, view(), _syntaxChecker);
			return _promptAdapter;
		}
		if (classRequired == IContentOutlinePage.class && _liveModelSupport != null)
			return _liveModelSupport.createOutlinePage(view());
		return null;
	}

	/** The syntax checker's message for a fixed-form element; fully free source is not checked. */
	protected String getSyntaxError(int element)
	{
		LpexView view = view();
		if (_syntaxChecker == null || view.elements() == 0 || view.elementText(1).trim().toUpperCase().startsWith("**FREE")) //$NON-NLS-1$
			return null;
		return _syntaxChecker.checkSyntax(view.elementText(element));
	}

	/** The program verifier of the source: the ILE RPG verifier on this parser's view. */
	public IISeriesEditorProgramVerifier getProgramVerifier()
	{
		if (_programVerifier == null)
			_programVerifier = new IBMiEditorProgramVerifier(view()) {
				{
					_verifier = new VerifierRPGILE(view());
				}

				public boolean isAvailable()
				{
					return VerifierRPGILE.isAvailable();
				}
			};
		return _programVerifier;
	}

	/** The connection of the edited file's system, or null when the source is no workspace file. */
	/**
	 * The editor's pop-up menu offers the rename of the declared name under the cursor, and the verification of
	 * the source (its problems show in the Error List and in the editor).
	 */
	public void contributeToPopupMenu(ITextEditor editor, IMenuManager menuManager)
	{
		if (editor instanceof LpexTextEditor)
		{
			RenameAction rename = new RenameAction((LpexTextEditor)editor, Messages.RenameProcessor_NAME);
			rename.update();
			menuManager.add(rename);
			final IFile file = (((LpexTextEditor)editor).getInputResource() instanceof IFile) ? (IFile)((LpexTextEditor)editor).getInputResource() : null;
			ISeriesVerifyLocalSourceAction verify = new ISeriesVerifyLocalSourceAction(editor.getSite().getShell(), false) {
				public void run()
				{
					String message = IBMiSourceMemberVerifyHelper.verify(view(), file, _bprompt);
					if (message != null && message.length() > 0)
						view().doCommand("set messageText " + message); //$NON-NLS-1$
				}
			};
			verify.setEnabled(file != null && getProgramVerifier().isAvailable());
			menuManager.add(verify);
		}
	}

	public void contributeToMenu(ITextEditor editor, IMenuManager menuManager)
	{
	}

	public void contributeToToolBar(ITextEditor editor, IToolBarManager toolBarManager)
	{
	}

	public void cleanupMenu(ITextEditor editor, IMenuManager menuManager)
	{
	}

	public void cleanupPopupMenu(ITextEditor editor, IMenuManager menuManager)
	{
	}

	public void cleanupToolBar(ITextEditor editor, IToolBarManager toolBarManager)
	{
	}

	public void saving(ITextEditor editor)
	{
	}

	public void finishedSaving(ITextEditor editor)
	{
	}

	public IBMiConnection getISeriesConnection(boolean prompt)
	{
		IFile file = getIFile();
		return (file == null) ? null : IFileUtil.getIBMiConnectionEvenIfLocal(file, prompt);
	}

	public String getSpecialChars()
	{
		IFile file = getIFile();
		return CCSIDStaticHelpers.getSpecialCharsString((file == null) ? 0 : IFileUtil.getRemoteCcsid(file));
	}

	public IFile getIFile()
	{
		return (_editor != null && _editor.getInputResource() instanceof IFile) ? (IFile)_editor.getInputResource() : null;
	}

	/** Whether the last match searched forward, from the begin of a block to its end. */
	public boolean isSearchingForward()
	{
		return _searchingForward;
	}

	/** An element that begins or ends a block: its operation and where it stands. */
	private static class Line
	{
		int classes;
		int specType = SPEC_TYPE_OTHER;
		String begin; // the block operation it begins, or null
		boolean end; // whether it ends a block
		String endOp; // the end operation, "END" for a fixed-form END of any block
		int position = 1;
	}

	/** The lines of the document, indexed by element (index 0 unused). */
	private Line[] scan()
	{
		LpexView view = view();
		int elements = (view == null) ? 0 : view.elements();
		Line[] lines = new Line[elements + 1];
		boolean fullyFree = false;
		for (int e = 1; e <= elements; e++)
		{
			Line line = new Line();
			lines[e] = line;
			String text = view.elementText(e);
			if (text == null)
				continue;
			if (e == 1 && text.trim().toUpperCase().startsWith("**FREE")) //$NON-NLS-1$
			{
				fullyFree = true;
				continue;
			}
			String code;
			int codeStart;
			if (fullyFree)
			{
				line.classes |= ISeriesEditorRPGILEElementClasses.FULLY_FREE;
				codeStart = 0;
				code = text;
			}
			else
			{
				char spec = text.length() > 5 ? Character.toUpperCase(text.charAt(5)) : ' ';
				char col7 = text.length() > 6 ? text.charAt(6) : ' ';
				if (col7 == '*' || col7 == '/')
					continue;
				if (spec == 'C')
				{
					String opcode = field(text, 25, 35).toUpperCase();
					int paren = opcode.indexOf('(');
					if (paren >= 0)
						opcode = opcode.substring(0, paren).trim();
					operation(line, fixedOperation(opcode), 26);
					continue;
				}
				if (spec == 'P' || spec == 'D')
				{
					String name = field(text, 6, 21);
					if (name.endsWith("...") && field(text, 21, 80).isEmpty()) //$NON-NLS-1$
						line.specType = SPEC_TYPE_NAME_CONTINUATION;
					if (spec == 'P')
					{
						char be = text.length() > 23 ? Character.toUpperCase(text.charAt(23)) : ' ';
						if (be == 'B')
							line.begin = "P"; //$NON-NLS-1$
						else if (be == 'E')
						{
							line.end = true;
							line.endOp = "P"; //$NON-NLS-1$
						}
						if (be == 'B' || be == 'E')
						{
							line.classes |= ISeriesEditorRPGILEElementClasses.PROCEDURE_BEGIN_END;
							line.position = 24;
						}
					}
					continue;
				}
				if (spec != ' ')
					continue;
				codeStart = 7;
				code = text.length() > 7 ? text.substring(7, Math.min(text.length(), 80)) : ""; //$NON-NLS-1$
				if (!code.trim().isEmpty())
					line.classes |= ISeriesEditorRPGILEElementClasses.FREE_FORM;
			}
			String trimmed = code.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("//") || trimmed.startsWith("/")) //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			int wordEnd = 0;
			while (wordEnd < trimmed.length() && (Character.isLetterOrDigit(trimmed.charAt(wordEnd)) || trimmed.charAt(wordEnd) == '-'))
				wordEnd++;
			String word = trimmed.substring(0, wordEnd).toUpperCase();
			String upper = trimmed.toUpperCase();
			if ((word.equals("DCL-DS") && (upper.contains("LIKEDS") || upper.contains("LIKEREC") || upper.contains("END-DS"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				|| (word.equals("DCL-PR") && upper.contains("END-PR")) || (word.equals("DCL-PI") && upper.contains("END-PI"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				continue; // declared on one line
			operation(line, word, codeStart + code.indexOf(trimmed) + 1);
		}
		return lines;
	}

	/** The free-form name of a fixed-form operation (IFEQ, DOWLT ... begin blocks like IF, DOW). */
	private static String fixedOperation(String opcode)
	{
		if (opcode.length() == 4 && opcode.startsWith("IF")) //$NON-NLS-1$
			return "IF"; //$NON-NLS-1$
		if (opcode.length() == 5 && (opcode.startsWith("DOW") || opcode.startsWith("DOU"))) //$NON-NLS-1$ //$NON-NLS-2$
			return opcode.substring(0, 3);
		return opcode;
	}

	private static void operation(Line line, String op, int position)
	{
		for (int i = 0; i < BEGIN_OPS.length; i++)
		{
			if (BEGIN_OPS[i].equals(op))
			{
				line.begin = op;
				line.position = position;
			}
			else if (END_OPS[i].equals(op))
			{
				line.end = true;
				line.endOp = op;
				line.position = position;
			}
		}
		if (op.equals("END")) //$NON-NLS-1$
		{
			line.end = true;
			line.endOp = op;
			line.position = position;
		}
		if (op.equals("BEGSR") || op.equals("ENDSR")) //$NON-NLS-1$ //$NON-NLS-2$
			line.classes |= ISeriesEditorRPGILEElementClasses.SUBROUTINE_BEGIN_END;
		if (op.equals("DCL-PROC") || op.equals("END-PROC")) //$NON-NLS-1$ //$NON-NLS-2$
			line.classes |= ISeriesEditorRPGILEElementClasses.PROCEDURE_BEGIN_END;
	}

	private static boolean ends(Line end, String begin)
	{
		if (end.endOp.equals("END")) //$NON-NLS-1$
			return !begin.startsWith("DCL-") && !begin.equals("P") && !begin.equals("BEGSR"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (begin.equals("P")) //$NON-NLS-1$
			return end.endOp.equals("P"); //$NON-NLS-1$
		for (int i = 0; i < BEGIN_OPS.length; i++)
			if (BEGIN_OPS[i].equals(begin) && END_OPS[i].equals(end.endOp))
				return true;
		return false;
	}

	private static String field(String text, int from, int to)
	{
		return from >= text.length() ? "" : text.substring(from, Math.min(to, text.length())).trim(); //$NON-NLS-1$
	}

	/** The blocks of the document: begin and end element of each (end 0 where it is missing, begin 0 for an end without begin). */
	private List<RPGBlock> blocks(Line[] lines)
	{
		List<RPGBlock> blocks = new ArrayList<RPGBlock>();
		List<RPGBlock> open = new ArrayList<RPGBlock>();
		List<String> openOps = new ArrayList<String>();
		for (int e = 1; e < lines.length; e++)
		{
			Line line = lines[e];
			if (line.end)
			{
				int match = openOps.size() - 1;
				while (match >= 0 && !ends(line, openOps.get(match)))
					match--;
				if (match < 0)
				{
					RPGBlock orphan = new RPGBlock(e, e, open.size());
					orphan.bad = true;
					blocks.add(orphan);
				}
				else
				{
					// blocks opened inside the matched one and not ended are missing their end
					while (open.size() > match + 1)
					{
						RPGBlock unended = open.remove(open.size() - 1);
						openOps.remove(openOps.size() - 1);
						unended.endElem = 0;
						unended.bad = true;
					}
					open.remove(match).endElem = e;
					openOps.remove(match);
				}
			}
			if (line.begin != null)
			{
				RPGBlock block = new RPGBlock(e, 0, open.size());
				blocks.add(block);
				open.add(block);
				openOps.add(line.begin);
			}
		}
		for (RPGBlock unended : open)
		{
			unended.endElem = 0;
			unended.bad = true;
		}
		return blocks;
	}

	/**
	 * @return the location of the end of the block that begins at the location's element, or of
	 * the begin of the block that ends there; null when the element begins or ends no block
	 */
	@Override
	public LpexDocumentLocation match(LpexDocumentLocation location)
	{
		if (location == null)
			return null;
		Line[] lines = scan();
		int e = location.element;
		if (e < 1 || e >= lines.length)
			return null;
		for (RPGBlock block : blocks(lines))
		{
			if (block.startElem == e && block.endElem > 0 && lines[e].begin != null)
			{
				_searchingForward = true;
				return new LpexDocumentLocation(block.endElem, lines[block.endElem].position);
			}
			if (block.endElem == e && block.startElem != e && block.endElem > 0)
			{
				_searchingForward = false;
				return new LpexDocumentLocation(block.startElem, lines[block.startElem].position);
			}
		}
		return null;
	}

	/**
	 * Adds to the list the blocks that lie within the elements startElement..endElement, with
	 * their nesting levels counted from the given level for the outermost ones.
	 */
	public void getNestedBlockExtents(ArrayList<RPGBlock> extents, int startElement, int endElement, int level)
	{
		Line[] lines = scan();
		List<RPGBlock> blocks = blocks(lines);
		int base = Integer.MAX_VALUE;
		for (RPGBlock block : blocks)
			if (block.startElem >= startElement && block.startElem <= endElement)
				base = Math.min(base, block.nestLevel);
		for (RPGBlock block : blocks)
		{
			if (block.startElem >= startElement && block.startElem <= endElement)
			{
				block.nestLevel = block.nestLevel - base + level;
				extents.add(block);
			}
		}
	}

	public ISeriesEditorRPGILEElementClasses getElementLineClasses()
	{
		Line[] lines = scan();
		int[] classes = new int[lines.length];
		for (int e = 1; e < lines.length; e++)
			classes[e] = lines[e].classes;
		return new ISeriesEditorRPGILEElementClasses(classes);
	}

	/** @return SPEC_TYPE_NAME_CONTINUATION for a P or D line that only continues a name, else SPEC_TYPE_OTHER */
	public int getElementSpecType(int element)
	{
		Line[] lines = scan();
		return (element >= 1 && element < lines.length) ? lines[element].specType : SPEC_TYPE_OTHER;
	}
}
