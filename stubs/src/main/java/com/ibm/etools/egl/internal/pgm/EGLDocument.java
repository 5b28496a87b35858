// Stand-in for the EGL tools (outside code, not on any registry): EGLDocument, only the members this program calls.
package com.ibm.etools.egl.internal.pgm;

import org.eclipse.jface.text.Document;

import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.egl.internal.editor.util.EGLModelUtility;

/** A document of EGL source that can give the syntax tree of its text. */
public class EGLDocument extends Document {
	public EGLDocument(String contents) {
		super(contents);
	}

	public File getNewModelEGLFile() {
		return EGLModelUtility.parse(get());
	}
}
