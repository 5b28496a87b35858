/*
 * Builds the text shown when hovering over a line in the editor's annotation ruler. It collects
 * the annotations on that line and drops any with null or empty text, as well as hidden
 * compile-error annotations. It then formats what remains: one annotation gives its message alone,
 * while several give a heading followed by an indented dash line per non-empty message.
 * Compile-error marker annotations take their message from the marker's id, severity and text
 * instead of the annotation text.
 */
package com.ibm.etools.iseries.edit.language.model;

import com.ibm.etools.iseries.edit.IBMiEditResources;
import com.ibm.etools.iseries.rse.ui.view.errorlist.QSYSMarkerUtil;
import com.ibm.etools.systems.editor.SystemEditorUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.imp.editor.AnnotationHoverBase;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.texteditor.SimpleMarkerAnnotation;

/**
 * Annotation hover that skips annotations without text and hidden compile error annotations.
 */
public class ISeriesEditorAnnotationHover implements IAnnotationHover {

	public ISeriesEditorAnnotationHover() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.text.source.IAnnotationHover#getHoverInfo(org.eclipse.jface.text.source.ISourceViewer, int)
	 */
	public String getHoverInfo(ISourceViewer sourceViewer, int lineNumber) {

		StringBuffer hoverText = new StringBuffer();

		List<Annotation> annoListRaw = AnnotationHoverBase.getSourceAnnotationsForLine(sourceViewer, lineNumber);
		// Only annotations that pass both filters below reach this list, and its size alone
		// decides which output format is used.
		List<Annotation> annoList = new ArrayList<Annotation>();
		// Should not show any hidden compiler markers.
		for (Annotation element : annoListRaw) {
			if ((element.getText() != null) && (!(element.getText().isEmpty())))
			{
				if (!SystemEditorUtilities.isAHiddenComileErrorAnnotation(element))
				{
					annoList.add(element);
				}
			}
		}
		
		// With three kept annotations, the result is the heading followed by three lines, each
		// starting with a newline, a tab and "- ".
		if (annoList.size() > 1) {
			hoverText.append(IBMiEditResources.MSG_MULTIPLE_MARKERS_AT_THIS_LINE);
			for (Annotation annotation : annoList)
			{
				String message = getMessage(annotation).trim();
				if (message != null && !message.isEmpty())
				{
					hoverText.append("\n\t- "+message);
				}
			}
		} 
		else if (annoList.size() == 1) 
		{
			String message = getMessage(annoList.get(0));
			if (message != null && !message.isEmpty())
			{
				hoverText.append(message);
			}
		}

		// If no annotation survives filtering, this returns an empty string rather than null.
		return hoverText.toString();
	}

	/**
	 * Returns the hover message for the given annotation.
	 */
	private static String getMessage(Annotation annotation)
	{
		// For compile error markers, build the message from the marker's id, severity and message text
		if (SystemEditorUtilities.isACompileErrorAnnotation(annotation) && annotation instanceof SimpleMarkerAnnotation)
		{
			IMarker marker = ((SimpleMarkerAnnotation)annotation).getMarker();
			
			String id = QSYSMarkerUtil.getDefault().getID(marker);
			String sev = QSYSMarkerUtil.getDefault().getSeverity(marker);
			String msg = QSYSMarkerUtil.getDefault().getMessage(marker);
			// The result has the form id, severity in parentheses, then the message text.
			return id +" ("+sev+") "+ msg;
		}
		else
		{
			return ( annotation.getText());
		}
	}

}
