// Stand-in for the EGL tools (outside code, not on any registry): EGLSourceViewer, only the members this program calls.
package com.ibm.etools.egl.internal.editor;

import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

/** A source viewer for EGL text. */
public class EGLSourceViewer extends SourceViewer {
	public EGLSourceViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler, boolean showAnnotationsOverview, int styles) {
		super(parent, verticalRuler, overviewRuler, showAnnotationsOverview, styles);
	}
}
