// Stand-in for the EGL tools (outside code, not on any registry): EGLTextTools, only the members this program calls.
package com.ibm.etools.egl.internal.editor;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

/** The text tools of the EGL editor: document partitioning and colors. */
public class EGLTextTools {
	public static final String EGL_COMMENT = "__egl_comment"; //$NON-NLS-1$
	public static final String EGL_STRING = "__egl_string"; //$NON-NLS-1$
	private final IPreferenceStore store;
	private final EGLColorProvider colorProvider = new EGLColorProvider();

	public EGLTextTools(IPreferenceStore store) {
		this.store = store;
	}

	public IPreferenceStore getPreferenceStore() {
		return store;
	}

	public EGLColorProvider getEGLColorProvider() {
		return colorProvider;
	}

	/** Splits the document into comment, string and code partitions. */
	public void setupEGLDocumentPartitioner(IDocument document) {
		RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();
		scanner.setPredicateRules(new IPredicateRule[] {
			new EndOfLineRule("//", new Token(EGL_COMMENT)), //$NON-NLS-1$
			new MultiLineRule("/*", "*/", new Token(EGL_COMMENT)), //$NON-NLS-1$ //$NON-NLS-2$
			new SingleLineRule("\"", "\"", new Token(EGL_STRING), '\\'), //$NON-NLS-1$ //$NON-NLS-2$
		});
		IDocumentPartitioner partitioner = new FastPartitioner(scanner, new String[] { EGL_COMMENT, EGL_STRING });
		partitioner.connect(document);
		document.setDocumentPartitioner(partitioner);
	}
}
