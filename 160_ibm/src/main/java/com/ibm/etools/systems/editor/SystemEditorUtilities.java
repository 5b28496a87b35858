/*
 * Static helpers used by the system editor and its contributor when working with Lpex text
 * editors. Action lookups are lazy: getBaseEditorAction creates an action once and registers it on
 * the editor under its id, so later lookups return that same instance. Message removal starts from
 * an editor, visits each of its Lpex views and deletes show lines from the bottom up. setDateArea
 * and updateEditors apply the date-area preference to views, and the remaining predicates classify
 * annotations by their type string.
 */
package com.ibm.etools.systems.editor;

import com.ibm.etools.systems.editor.actions.DefaultCompileMenuAction;
import com.ibm.etools.systems.editor.actions.DefaultSourceMenuAction;
import com.ibm.etools.systems.editor.actions.FindDateAction;
import com.ibm.etools.systems.editor.actions.RefreshAction;
import com.ibm.etools.systems.editor.actions.RemoveMessagesAction;
import com.ibm.etools.systems.editor.actions.ResequenceAction;
import com.ibm.etools.systems.editor.actions.ShowDateAreaInEditorAction;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.EditorMenuManager;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

public class SystemEditorUtilities {
	public static final String Copyright = "(C) Copyright Example Corp. 2003, 2018  All Rights Reserved.";
	
	/** This method returns an array of the Lpex views associated with the given Lpex editor.
	 *
	 *@param editor The Lpex text editor.
	 *
	 *@return The array of Lpex views.
	 */
	static public LpexView[] getAllLpexViews(LpexTextEditor editor)
	{
		// The first view supplies the list of all views; with no first view the result is null,
		// which the loops below treat as no views.
		LpexView view = editor.getFirstLpexView();
		if (view != null)
			return view.getLpexViews();
		else
			return null;
	}

	/**
	 * Returns the editor's action registered under actionId, creating and registering it on the
	 * first request so every later call gets the same object; an id not handled here returns null.
	 */
	static public TextEditorAction getBaseEditorAction(ITextEditor editor, String actionId)
	{
		if (actionId.equals("action.compile"))
		{
			TextEditorAction actionCompile = (TextEditorAction)editor.getAction("action.compile");
			if (actionCompile == null)
			{
				// The new compile action is registered before its text is edited, so the edit
				// below sticks to the shared instance and happens only once.
				actionCompile = new DefaultCompileMenuAction(editor);
				editor.setAction("action.compile", actionCompile);

                // strip the accelerator marker out of the compile menu text
                if (actionCompile.getText().indexOf("&C")>=0||actionCompile.getText().indexOf("&K")>=0)
                {
                  // Removes the first ampersand in the text; for "&Compile", idx is 0, no prefix
                  // is copied and the text becomes "Compile". The test above lets only texts
                  // containing "&C" or "&K" in.
                  int idx    = actionCompile.getText().indexOf("&");
                  String newMenuText = "";
                  if (idx>0)
                      newMenuText += actionCompile.getText().substring(0,idx);
                  newMenuText += actionCompile.getText().substring(idx+1);
                  actionCompile.setText(newMenuText);
                }
             			}
			return actionCompile;
		}
		else if (actionId.equals("action.source"))
		{
			TextEditorAction actionSource = (TextEditorAction)editor.getAction("action.source");
			if (actionSource == null)
			{
				actionSource = new DefaultSourceMenuAction(editor);

				editor.setAction("action.source", actionSource);
			}
			return actionSource;
		}
		else if (actionId.equals("action.refresh"))
		{
			RefreshAction actionRefresh = (RefreshAction)editor.getAction("action.refresh");
			if (actionRefresh == null)
			{
				actionRefresh = new RefreshAction(editor);

				editor.setAction("action.refresh", actionRefresh);
			}
			return actionRefresh;
		}
		else if (actionId.equals("action.resequence"))
		{
			ResequenceAction actionResequence = (ResequenceAction)editor.getAction("action.resequence");
			if (actionResequence == null)
			{
				actionResequence = new ResequenceAction(editor);
				editor.setAction("action.resequence", actionResequence);
			}
			return actionResequence;
		}
		else if (actionId.equals("action.removeMessages"))
		{
			RemoveMessagesAction actionRemoveMessages = (RemoveMessagesAction)editor.getAction("action.removeMessages");
			if (actionRemoveMessages == null)
			{
				actionRemoveMessages = new RemoveMessagesAction(editor);

				editor.setAction("action.removeMessages", actionRemoveMessages);
			}
			return actionRemoveMessages;
		}
		else if (actionId.equals("FindDateAction_"))
		{
			FindDateAction findDate = (FindDateAction)editor.getAction("FindDateAction_");
			if (findDate == null)
			{
				findDate = new FindDateAction(editor, false);
				editor.setAction("FindDateAction_", findDate);
			}
			return findDate;
		}

		return null;
	}

	public static void removeAllShowLines(LpexTextEditor editor)
	{
		removeAllShowLines(editor, false);
	}
	/**
		Deletes all show lines in the editor's views
	*/
	public static void removeAllShowLines(LpexTextEditor editor, boolean ignoreCompileErrors)
	{
		// Covers element 1 through the last element of the editor's current view; each view then
		// clamps this range to its own element count in the five-argument overload.
		removeMessages(editor,
			1,
			editor.getLpexView().elements(),
			ignoreCompileErrors);
	}
	public static void removeMessages(LpexTextEditor editor, int iElementStart, int iElementEnd) {
		removeMessages(editor, iElementStart, iElementEnd, false);
	}
	public static void removeMessages(LpexTextEditor editor, int iElementStart, int iElementEnd, boolean ignoreCompileErrors)
	{
		LpexView[] lpexViews = getAllLpexViews(editor);
		// The null check covers getAllLpexViews returning null when the editor has no view.
		for (int i = 0; lpexViews != null && i < lpexViews.length; ++i)
			removeMessages(lpexViews[i], iElementStart, iElementEnd, ignoreCompileErrors,editor);
	}

   	public static void removeMessages(LpexView view, int iElementStart, int iElementEnd, boolean ignoreCompileErrors, LpexTextEditor editor)
	{
	  // limit the search to valid lines
	  iElementStart = Math.max(iElementStart, 1);
	  // Clamping example: start 0 and end 50 in a 40-element view become 1 and 40, and the
	  // extension step below is then skipped.
	  iElementEnd = Math.min(iElementEnd, view.elements());
	  // extend the end to the last associated show line
	  int iElementLast = iElementEnd;
	  // Extension example: with end 10, elements 11 and 12 show lines and element 13 a normal
	  // line, iElementLast becomes 12, so messages sitting under the last requested line are
	  // removed too.
	  if (iElementEnd < view.elements())
	  {
		  for (int i = iElementEnd + 1; i <= view.elements() && view.show(i); i++)
			  iElementLast = i;
	  }

	  // One location object is reused; only its element field changes for each deletion.
	  LpexDocumentLocation location = new LpexDocumentLocation(1, 1);
	  // compile message lines are kept when ignoreCompileErrors is set
	  long compileMessageClass = view.classMask("CompileMessage");
	  // When the view defines no compile-message class (mask 0), the mask from the editor profile
	  // is used instead, the same fallback getCompileMessagesClass applies.
	  if (editor != null && 0 == compileMessageClass && editor instanceof SystemTextEditor){
		  compileMessageClass = ((SystemTextEditor)editor).getEditorProfile().getCompileMessageClassBitMask();
	  }
	  // Walking from the highest element down means each deletion shifts only elements already
	  // visited, so no line is skipped. Only show lines visible in this view are removed; with
	  // ignoreCompileErrors a line is kept only when its class bits equal the compile-message mask
	  // exactly.
	  for (int i = iElementLast; i >= iElementStart; i--)
	  {
		  if ((view.show(i) && view.viewShow(i)))
		  {
			  if (!ignoreCompileErrors || view.elementClasses(i) != compileMessageClass)
			  {
				  location.element = i;
				  view.doCommand(location, "delete 1");
			  }
		  }
	  }
	}

	/**
	 * Returns the view's compile-message class mask, falling back to the editor profile's mask for
	 * a SystemTextEditor; the result is 0 when neither supplies one.
	 */
	public static long getCompileMessagesClass(LpexView view, LpexTextEditor editor) {
		long compileMessageClass = view.classMask("CompileMessage");
		if (0 != compileMessageClass) {
			return compileMessageClass;
		}
		if (editor != null && editor instanceof SystemTextEditor) {
			compileMessageClass = ((SystemTextEditor)editor).getEditorProfile().getCompileMessageClassBitMask();
		}
		return compileMessageClass;
	}

	public static IFile getIFile(ITextEditor editor)
	{
		// Returns null for a null editor or for editor input that is not file-based.
		if (editor != null)
		{
			IEditorInput editorInput = editor.getEditorInput();
			if (!(editorInput instanceof IFileEditorInput))
				return null;
			IFileEditorInput fileEditorInput = (IFileEditorInput)editorInput;
			return fileEditorInput.getFile();
		}
		return null;
	}

	public static IMenuManager getSourceMenu(IMenuManager menuManager)
	{
		IMenuManager sourceMenu = menuManager.findMenuUsingPath("action.source.menu");
		// the editor wraps the contributed menu, use the wrapped one
		if (sourceMenu instanceof EditorMenuManager)
			sourceMenu = (IMenuManager)((EditorMenuManager)sourceMenu).getParent();
		return sourceMenu;
	}

	/**
	 * The date area is set here only while the view's date-area action is absent or unused. The
	 * sequence-number format then includes the date columns or not, following the stored
	 * preference, and screenShow redraws the view.
	 */
	public static void setDateArea(LpexView view)
	{
		ShowDateAreaInEditorAction showDateAreaAction = (ShowDateAreaInEditorAction)view.action("datearea");
		// only apply the preference when the user hasn't toggled the date area in this view
		if (showDateAreaAction == null || !showDateAreaAction.isUsed())
		{
			IPreferenceStore store = SystemEditorPlugin.getDefault().getPreferenceStore();
			if (store.getBoolean("com.ibm.etools.systems.editor.showDate"))
				view.doDefaultCommand("set sequenceNumbersFormat 999999 XX/XX/XX");
			else
				view.doDefaultCommand("set sequenceNumbersFormat 999999");
			view.doDefaultCommand("screenShow view");
		}
	}

	public static void updateEditors()
	{
		// Only editors on the active page of the active window are visited; getPart(false) does
		// not restore editors that have not been created yet, and the null it then returns fails
		// the instanceof test.
		IEditorReference[] references = SystemEditorPlugin.getActiveWorkbenchWindow().getActivePage().getEditorReferences();
		for (int i = 0; i < references.length; i++)
		{
			IWorkbenchPart part = references[i].getPart(false);
			if (part instanceof SystemTextEditor)
			{
				LpexView[] views = getAllLpexViews((SystemTextEditor)part);
				for (int j = 0; views != null && j < views.length; j++)
					setDateArea(views[j]);
			}
		}
	}

	public static boolean isSyntaxErrorAnnotation(Annotation anno)
	{
		// Case-insensitive test for the syntax-error type; isASyntaxCheckAnnotation tests the same
		// type.
		return anno.getType().equalsIgnoreCase("com.ibm.etools.iseries.syntax.error");
	}

	public static boolean isACompileErrorAnnotation(Annotation anno)
	{
		// True for the syntax-error type and the five compile error-list severities, compared
		// ignoring case.
		String annoType = anno.getType();
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.syntax.error"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.compile.error.list.terminating"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.compile.error.list.severe"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.compile.error.list.error"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.compile.error.list.warning"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.compile.error.list.info"))
			return true;
		return false;
	}

	public static boolean isAHiddenComileErrorAnnotation(Annotation a)
	{
		// Unlike the other predicates, this one and isAQuickDiffAnnotation compare
		// case-sensitively.
		return a.getType().equals("com.ibm.etools.iseries.compile.error.list.hidden");
	}

	public static boolean isAParserErrorAnnotation(Annotation anno)
	{
		// Matches the parser fatal and parser error types, ignoring case.
		String annoType = anno.getType();
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.rpgle.parser.fatal"))
			return true;
		if (annoType.equalsIgnoreCase("com.ibm.etools.iseries.rpgle.parser.error"))
			return true;
		return false;
	}

	public static boolean isASyntaxCheckAnnotation(Annotation anno)
	{
		return anno.getType().equalsIgnoreCase("com.ibm.etools.iseries.syntax.error");
	}

	public static boolean isAQuickDiffAnnotation(Annotation anno)
	{
		// True for the four quick-diff types: unchanged, change, addition and deletion.
		String type = anno.getType();
		if (type.equals("org.eclipse.ui.workbench.texteditor.quickdiffUnchanged"))
			return true;
		if (type.equals("org.eclipse.ui.workbench.texteditor.quickdiffChange"))
			return true;
		if (type.equals("org.eclipse.ui.workbench.texteditor.quickdiffAddition"))
			return true;
		if (type.equals("org.eclipse.ui.workbench.texteditor.quickdiffDeletion"))
			return true;
		return false;
	}
}
