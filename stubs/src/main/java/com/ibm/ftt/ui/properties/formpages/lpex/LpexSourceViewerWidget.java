// Stand-in for the z/OS tools' LpexSourceViewerWidget (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.ui.properties.formpages.lpex;

import java.io.StringReader;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;

/**
 * A small LPEX text area of a form page, with the parser of the given language (e.g. jcl).
 */
public class LpexSourceViewerWidget {

	/** The viewer of the widget: its LPEX view and window. */
	public static class Viewer {
		private final LpexView fView;
		private final LpexWindow fWindow;

		Viewer(LpexView view, LpexWindow window) {
			fView = view;
			fWindow = window;
		}

		public LpexView getActiveLpexView() {
			return fView;
		}

		public LpexWindow getActiveLpexWindow() {
			return fWindow;
		}
	}

	private final Viewer fViewer;

	/**
	 * @param parser the language of the text, e.g. jcl
	 * @param rows the rows shown
	 * @param columnSpan the columns of the parent's grid the widget spans
	 */
	public LpexSourceViewerWidget(Composite parent, String parser, int rows, int columnSpan) {
		LpexWindow window = new LpexWindow(parent, SWT.BORDER);
		LpexView view = new LpexView(false);
		view.doDefaultCommand("set updateProfile.parser " + parser); //$NON-NLS-1$
		view.doDefaultCommand("updateProfile"); //$NON-NLS-1$
		view.setWindow(window);
		window.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).span(columnSpan, 1)
				.hint(SWT.DEFAULT, rows * 16).create());
		fViewer = new Viewer(view, window);
	}

	public Viewer getViewer() {
		return fViewer;
	}

	/** Replaces the text of the widget. */
	public void setText(String text) {
		fViewer.getActiveLpexView().load(new StringReader(text == null ? "" : text)); //$NON-NLS-1$
	}
}
