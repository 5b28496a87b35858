// Stand-in for the EGL tools (outside code, not on any registry): EGLSourceViewerConfiguration, only the members this program calls.
package com.ibm.etools.egl.internal.editor;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;

/** Configures a viewer of EGL source with the EGL partitions. */
public class EGLSourceViewerConfiguration extends SourceViewerConfiguration {
	private final EGLTextTools textTools;

	public EGLSourceViewerConfiguration(EGLTextTools textTools) {
		this.textTools = textTools;
	}

	public EGLTextTools getTextTools() {
		return textTools;
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { org.eclipse.jface.text.IDocument.DEFAULT_CONTENT_TYPE, EGLTextTools.EGL_COMMENT, EGLTextTools.EGL_STRING };
	}
}
