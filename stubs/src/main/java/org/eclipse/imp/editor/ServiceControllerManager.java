// Stand-in for the IDE Meta-tooling Platform's ServiceControllerManager (outside code, not on Maven Central): the
// controllers of an editor's language services; here the hyperlink controller, which links a name to the
// declaration the parse controller resolves it to.
package org.eclipse.imp.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.imp.parser.IModelListener;
import org.eclipse.imp.parser.IParseController;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.ui.texteditor.ITextEditor;

public class ServiceControllerManager
{
	private final ITextEditor editor;
	private HyperlinkController hyperlinkController;

	/**
	 * This stub ignores the language service manager argument, while the platform's class keeps it
	 * and builds its controllers from its services.
	 */
	public ServiceControllerManager(ITextEditor editor, LanguageServiceManager languageServiceManager)
	{
		this.editor = editor;
	}

	public void initialize()
	{
		hyperlinkController = new HyperlinkController();
	}

	public IHyperlinkDetector getHyperLinkController()
	{
		return hyperlinkController;
	}

	private class HyperlinkController implements IHyperlinkDetector, IModelListener
	{
		private IParseController parseController;

		public void update(IParseController controller, IProgressMonitor monitor)
		{
			parseController = controller;
		}

		public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
		{
			IParseController controller = parseController;
			if (controller == null || region == null)
				return null;
			Object node = controller.findNodeFromSourceOffset(region.getOffset());
			Object target = (node == null) ? null : controller.getLinkTarget(node);
			final int[] source = (node == null) ? null : controller.getSourceRange(node);
			final int[] destination = (target == null || target == node) ? null : controller.getSourceRange(target);
			if (source == null || destination == null)
				return null;
			return new IHyperlink[] { new IHyperlink()
			{
				public IRegion getHyperlinkRegion()
				{
					return new Region(source[0], source[1]);
				}

				public String getTypeLabel()
				{
					return null;
				}

				public String getHyperlinkText()
				{
					return null;
				}

				public void open()
				{
					editor.selectAndReveal(destination[0], destination[1]);
				}
			} };
		}
	}
}
