// Stand-in for the IDE Meta-tooling Platform's LanguageServiceManager (outside code, not on Maven Central): makes the
// services of a language for an editor: its parse controller and the label provider of its outline.
package org.eclipse.imp.editor;

import org.eclipse.imp.language.Language;
import org.eclipse.imp.parser.IParseController;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IEditorPart;

public class LanguageServiceManager
{
	private final Language language;
	private IParseController parseController;
	private ILabelProvider labelProvider;

	public LanguageServiceManager(Language language)
	{
		this.language = language;
	}

	/** Makes the services for the editor; without a language, or one without a parse controller, there are none. */
	public void initialize(IEditorPart editor)
	{
		if (language != null && language.getParseControllerClass() != null)
		{
			try
			{
				parseController = language.getParseControllerClass().getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException("Cannot make the parse controller of " + language, e); //$NON-NLS-1$
			}
		}
		labelProvider = new LabelProvider();
	}

	public IParseController getParseController()
	{
		return parseController;
	}

	public ILabelProvider getLabelProvider()
	{
		return labelProvider;
	}
}
