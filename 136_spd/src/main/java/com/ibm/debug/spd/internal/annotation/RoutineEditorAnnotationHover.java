/*
 * Supplies ruler hover text for the debug routine editor. For the hovered line it collects the
 * text of every annotation whose offset falls on that line, taken from the map the editor holds.
 * One match is shown as is, and several are joined under a header. Editors of any other kind get
 * no hover text.
 */
package com.ibm.debug.spd.internal.annotation;

import com.ibm.datatools.sqlxeditor.SQLXEditorResources;
import com.ibm.datatools.sqlxeditor.sql.SQLXAnnotationHover;
import com.ibm.debug.spd.internal.actions.DebugSQLXEditor;
import com.ibm.debug.spd.internal.core.SPDUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.IEditorPart;

public class RoutineEditorAnnotationHover extends SQLXAnnotationHover {

	public RoutineEditorAnnotationHover(IEditorPart editor) {
		super(editor);
	}

	public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {

		String hoverInfo = null;
		if (sourceViewer != null) {
			IDocument doc = sourceViewer.getDocument();
			// For any other editor type the method returns null.
			if (getEditor() instanceof DebugSQLXEditor) {
				DebugSQLXEditor editor = (DebugSQLXEditor) getEditor();

				// Retrieve the line of interest
				if (doc != null && editor != null) {
					try {

						// get the annotation map
						Map<Annotation, Position> annotationMap = editor.getAnnotationMap();
						if (annotationMap != null) {

							// Get all annotations on the current line
							Iterator iter = annotationMap.entrySet().iterator();
							List<String> hoverInfoList = new ArrayList<String>();

							while (iter.hasNext()) {
								Map.Entry mapEntry = (Map.Entry) iter.next();
								Annotation annotation = (Annotation) mapEntry.getKey();
								Position position = (Position) mapEntry.getValue();

								// Both the document line and lineNumber count from zero, so they
								// are compared directly.
								int line = doc.getLineOfOffset(position.offset);
								if (line == lineNumber) {

									// add messages to a list
									hoverInfoList.add(annotation.getText());
								}
							}

							// Add the appropriate message to display
							if (hoverInfoList.size() == 1) {
								hoverInfo = hoverInfoList.get(0);
							} else {
								// Also reached with no matches, where formatMultipleMessages
								// returns an empty string rather than null.
								hoverInfo = formatMultipleMessages(hoverInfoList);
							}
						}

						// Annotations not available..display the text from
						// editor
						if (hoverInfo == null) {
							// Reached only when the editor has no annotation map; the hover then
							// shows the raw text of the hovered line.
							IRegion lineInfo = doc.getLineInformation(lineNumber);
							int offset = lineInfo.getOffset();
							int len = lineInfo.getLength();
							hoverInfo = doc.get(offset, len);
						}
					} catch (BadLocationException x) {
						// A bad offset or line is logged, and whatever hoverInfo held so far is
						// returned, which may be null.
						SPDUtils.logError(x);
					}
				}
			}
		}
		return hoverInfo;

	}

	/**
	 * Returns string for multiple hover options.
	 * 
	 * @param hoverInfoList
	 * @return formatted string
	 */
	private String formatMultipleMessages(List<String> hoverInfoList) {

		if (hoverInfoList == null || (hoverInfoList.size() < 1)) {
			// An empty or null list yields an empty string.
			return ""; //$NON-NLS-1$
		}
		if (hoverInfoList.size() == 1) {
			return hoverInfoList.get(0);
		}

		String multiMarkerStr = SQLXEditorResources.getString("QueryEditor.multipleMarkers"); //$NON-NLS-1$

		for (String hoverInfo : hoverInfoList) {
			// For example, messages A and B give the header, then a line with a tab and "- A",
			// then a line with a tab and "- B".
			multiMarkerStr += "\n\t- " + hoverInfo; //$NON-NLS-1$
		}

		return multiMarkerStr;
	}
}
