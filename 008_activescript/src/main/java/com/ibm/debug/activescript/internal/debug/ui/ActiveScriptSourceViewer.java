package com.ibm.debug.activescript.internal.debug.ui;

import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Source viewer that exposes its content assistant.
 */
public class ActiveScriptSourceViewer extends SourceViewer {
	
/**
 * @param parent org.eclipse.swt.widgets.Composite
 * @param verticalRuler org.eclipse.jface.text.source.IVerticalRuler
 * @param styles int
 */
public ActiveScriptSourceViewer(Composite parent, IVerticalRuler verticalRuler, int styles) {
	super(parent, verticalRuler, styles);
}

/**
 * Exposes the inherited protected fContentAssistant field so callers outside the viewer class
 * hierarchy can use the assistant.
 */
public IContentAssistant getContentAssistant()
{
    return fContentAssistant;
}
}
