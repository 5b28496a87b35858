/*
 * Extends the SQL editor for routine debugging: per file it loads the 1-based lines that can take
 * a breakpoint, marks them with valid-breakpoint annotations, and passes that list, the DB2
 * version and the routine type to the breakpoint ruler actions. The list is reloaded on init and
 * on every selection change. Ruler clicks and the ruler menu are checked through
 * isValidForBreakPoint. Run SQL stays disabled unless text is selected.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.datatools.common.util.DB2Version;
import com.ibm.datatools.routines.dbservices.util.APIUtil;
import com.ibm.datatools.sqlxeditor.SQLXEditor;
import com.ibm.debug.spd.internal.annotation.RoutineAnnotation;
import com.ibm.debug.spd.internal.annotation.RoutineAnnotationHandler;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * SQL editor with debug ruler actions and breakpoint annotations.
 */
public class DebugSQLXEditor extends SQLXEditor {

	/**
	 * Group id of the separator under which the ruler context menu collects the breakpoint and
	 * run-to-line actions.
	 */
	private static final String DEBUG_GROUP = "com.ibm.etools.subuilder.editor.RoutineEditorDebugGroup"; //$NON-NLS-1$

	/**
	 * Id of the inherited Run SQL action, which this editor enables only while text is selected.
	 */
	private static final String ACTION_SQLEDITOR_RUNSQL = "SQLEditor.runAction"; //$NON-NLS-1$
	protected static final String ADDLINEBP = "AddLineBreakpoint"; //$NON-NLS-1$
	protected static final String RUNTOLINE = "RunToLine"; //$NON-NLS-1$
	protected static final String HOTKEYBP = "AddLineBreakpointbyHotKey"; //$NON-NLS-1$

	/**
	 * Breakpoint-capable line numbers as strings, 1-based; null or empty entries are skipped.
	 * Stays null until a file whose version passes APIUtil.isDB2FP2 is loaded.
	 */
	protected List<String> validBreakpointLines;
	private DB2Version version;

	/**
	 * addAnnotationmap replaces entries in this map by annotation type.
	 */
	protected Map<Annotation, Position> fAnnotationMap = new HashMap<Annotation, Position>();

	private int routineType;

	public DebugSQLXEditor() {
		super();
	}

	public DebugSQLXEditor(boolean bAddResourceListener) {
		super();
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// Runs after super.init so that getEditorInput returns this input when the annotation pass
		// reads the document.
		initValidBreakpointsLines(input);
	}

	/**
	 * Reloads the list for a file input, pushes it to the ADDLINEBP action, then deletes old
	 * valid-breakpoint markers and adds annotations for the listed lines. It returns early and
	 * keeps the earlier state when the version fails isDB2FP2 or no list is loaded. For a non-file
	 * input only the annotation pass runs, on the earlier version and list.
	 */
	protected void initValidBreakpointsLines(IEditorInput input) {
		if (input instanceof FileEditorInput) {
			FileEditorInput fileInput = (FileEditorInput) input;
			IFile file = fileInput.getFile();
			version = SPDUtils.getVersionInfo4DebugEditor(file);
			// For such versions no list is loaded, and isValidForBreakPoint allows every line.
			if (!APIUtil.isDB2FP2(version)) {
				return;
			}
			List<String> lines = SPDUtils.getValidLines4DebugEditor(file);
			this.validBreakpointLines = lines;
			routineType = SPDUtils.getTypeInfo4DebugEditor(file);
			IAction action = getAction(ADDLINEBP);
			if (action != null && action instanceof BreakpointRulerAction) {
				((BreakpointRulerAction) action).setValidLineNums(validBreakpointLines);
				((BreakpointRulerAction) action).setVersion(getDB2Version());
				((BreakpointRulerAction) action).setDebugEnabled(true);
				// need to check type when set breakpoint
				((BreakpointRulerAction) action).setRoutineType(routineType);
			}
		}

		if (!APIUtil.isDB2FP2(version)) {
			return;
		}

		// add annotation ROUTINE_BREAKPOINT_VALID
		// get all lines from validBreakpointLines
		if (validBreakpointLines == null) {
			return;
		}
		List<IRegion> linePositionList = new ArrayList<IRegion>();
		IDocument doc = getDocumentProvider().getDocument(getEditorInput());
		for (int index = 0; index < this.validBreakpointLines.size(); index++) {
			try {
				String value = validBreakpointLines.get(index);
				if (value != null && value.length() > 0) { // may have empty line
					int lineNum = Integer.valueOf(validBreakpointLines.get(index));
					if (lineNum > 0) {
						lineNum = lineNum - 1;
					}
					// A number past the document end throws BadLocationException, which skips only
					// that entry.
					linePositionList.add(doc.getLineInformation(lineNum));
				}
			} catch (BadLocationException e) {
			}
		}
		
		// remove valid bp
		String [] markerTypes = new String [] { RoutineAnnotation.ROUTINE_BREAKPOINT_VALID };
		// Old markers of this type are deleted before the handler adds annotations for the current
		// list.
		this.removeMarkers(markerTypes);
		
		RoutineAnnotationHandler.updateBreakpointValidAnnotation(this, linePositionList);
	}

	@Override
	protected void createRunSqlAction() {
		super.createRunSqlAction();

		// switch off run sql
		IAction selectedAction = getAction(ACTION_SQLEDITOR_RUNSQL);
		selectedAction.setEnabled(false);
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		super.selectionChanged(event);

		// switch off run sql
		ISelection selection = event.getSelection();
		if (selection instanceof TextSelection) {
			IAction runAction = getAction(ACTION_SQLEDITOR_RUNSQL);
			// Both a non-zero length and a non-negative offset are needed, so a selection starting
			// at offset 0 enables Run SQL.
			if (((TextSelection) selection).getLength() > 0 && ((TextSelection) selection).getOffset() >= 0) {
				runAction.setEnabled(true);
			} else {
				runAction.setEnabled(false);
			}
		}

		// init validBreakpointsLines
		initValidBreakpointsLines(getEditorInput());
	}

	/**
	 * Registers the debug actions before the inherited ones. One instance serves both ADDLINEBP
	 * and ruler double-clicks. A second, flagged as the in-editor hot-key version, is bound to the
	 * Toggle Breakpoint command. Both get the current list, version and routine type, which are
	 * still at their initial values if no file has been loaded.
	 */
	protected void createActions() {
		// create breakpoints actions
		BreakpointRulerAction action = new BreakpointRulerAction(this);
		action.setValidLineNums(validBreakpointLines);
		action.setDebugEnabled(true);
		action.setVersion(getDB2Version());
		action.setRoutineType(routineType);
		setAction(ADDLINEBP, action);
		setAction("RulerDoubleClick", action); //$NON-NLS-1$
		// hot key version bound to the debug ui toggle breakpoint command (restricted to editor)
		action = new BreakpointRulerAction(this);
		action.setValidLineNums(validBreakpointLines);
		action.setDebugEnabled(true);
		action.setVersion(getDB2Version());
		action.setHotKeyinEditor(true);
		action.setRoutineType(routineType);
		action.setActionDefinitionId("org.eclipse.debug.ui.commands.ToggleBreakpoint"); //$NON-NLS-1$
		setAction(HOTKEYBP, action);

		// Run to line action for stored procedures
		IAction action2 = new RunToLineRulerAction(this);
		setAction(RUNTOLINE, action2);

		super.createActions();
	}

	protected void initializeKeyBindingScopes() {
		setKeyBindingScopes(new String[] { "com.ibm.datatools.routine.debugeditor.editorScope" }); //$NON-NLS-1$
	}

	/**
	 * Prefers the version read from the file, then the shared instance for the inherited
	 * connection profile, else null.
	 */
	protected DB2Version getDB2Version() {
		if (version != null) {
			return version;
		}

		if (fConnectionProfile != null) {
			DB2Version ver = DB2Version.getSharedInstance(fConnectionProfile);
			if (ver != null) {
				return ver;
			}
		}

		return null;
	}

	/**
	 * Adds the debug group to the ruler menu and re-syncs ADDLINEBP with the current state. It
	 * disables that action when the clicked line cannot take a breakpoint. It never enables the
	 * action here.
	 */
	protected void rulerContextMenuAboutToShow(IMenuManager menu) {
		super.rulerContextMenuAboutToShow(menu);
		// 0-based line of the last ruler click.
		int line = getVerticalRuler().getLineOfLastMouseButtonActivity();

		// New stuff appended
		menu.add(new Separator(DEBUG_GROUP));
		addAction(menu, DEBUG_GROUP, ADDLINEBP);
		addAction(menu, DEBUG_GROUP, RUNTOLINE);
		IAction action = getAction(ADDLINEBP);

		((BreakpointRulerAction) action).setValidLineNums(validBreakpointLines);
		((BreakpointRulerAction) action).setVersion(getDB2Version());
		((BreakpointRulerAction) action).setDebugEnabled(true);
		((BreakpointRulerAction) action).setRoutineType(routineType);

		if (!this.isValidForBreakPoint(line)) {
			action.setEnabled(false);
		}
	}

	protected boolean isValidForBreakPoint(int lineNum) {
		DB2Version version = getDB2Version();
		if (!APIUtil.isDB2FP2(version)) {
			return true;
		}

		// breakpoints are allowed on any line for this routine type
		if (routineType == 4) {
			return true;
		}

		boolean result = false;
		if (lineNum >= 0) {
			lineNum++;
		}

		if (validBreakpointLines == null) {
			return result;
		}

		for (int i = 0; i < validBreakpointLines.size(); i++) {
			String value = validBreakpointLines.get(i);
			if (value == null || value.length() == 0) { // may have empty line
				continue;
			}
			if (lineNum != (Integer.valueOf(value).intValue())) {
				continue;
			}
			result = true;
			break;
		}

		return result;
	}

	public IAnnotationModel getAnnotationModel() {
		IDocumentProvider documentProvider = getDocumentProvider();
		if (documentProvider == null) {
			return null;
		}
		return documentProvider.getAnnotationModel(getEditorInput());
	}

	/**
	 * Deletes markers in array order. A CoreException is logged and stops deletion of the
	 * remaining markers.
	 */
	protected void removeMarkers(String[] markerTypes) {
		IMarker[] markers = getMarkers(markerTypes);
		if (markers != null) {
			try {
				for (int i = 0; i < markers.length; i++) {
					markers[i].delete();
				}
			} catch (CoreException corex) {
				SPDUtils.logError(corex);
			}
		}
	}

	/**
	 * Never returns null: a null or inaccessible file, or a lookup failure, yields the markers
	 * gathered so far, possibly none. Subtypes and markers on child resources are included.
	 */
	protected IMarker[] getMarkers(String[] markerTypes) {
		List<IMarker> markerList = new ArrayList<IMarker>();

		IEditorInput editorInput = this.getEditorInput();
		IFile inputFile = getFileFromEditorInput(editorInput);

		if (inputFile != null && inputFile.isAccessible()) {
			// collect the markers of the given types
			try {
				for (String markerType : markerTypes) {
					IMarker[] markers = inputFile.findMarkers(markerType, true, IResource.DEPTH_INFINITE);
					if (markers != null && markers.length > 0) {
						for (IMarker marker : markers) {
							markerList.add(marker);
						}
					}
				}
			} catch (CoreException ex) {
				SPDUtils.logError(ex);
			}
		}

		return markerList.toArray(new IMarker[markerList.size()]);
	}

	/**
	 * Drops every existing entry whose annotation type equals one of removedTypes, then adds all
	 * of annotationMap. An annotation already present gets its position replaced.
	 */
	public void addAnnotationmap(Map<Annotation, Position> annotationMap, String[] removedTypes) {
		Set keys = fAnnotationMap.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Annotation anno = (Annotation) iter.next();
			for (int i = 0; i < removedTypes.length; i++) {
				if (anno.getType().equals(removedTypes[i])) {
					iter.remove();
				}
			}
		}
		fAnnotationMap.putAll(annotationMap);
	}

	/**
	 * Returns the field itself, so callers' changes affect this editor's map.
	 */
	public Map<Annotation, Position> getAnnotationMap() {
		return fAnnotationMap;
	}

}
