package com.ibm.etools.systems.editor;

import com.ibm.lpex.alef.LpexTextEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextHover;
import org.eclipse.jface.text.ITextViewer;

/**
 * The text hover of a system text editor: asks its hovers (getHovers) in turn, and shows the
 * information of the first one that has some for the place hovered.
 */
public class SystemTextEditorTextHoverDelegate implements ITextHover
{
	protected LpexTextEditor _editor;
	private final List<ISystemTextEditorTextHover> _hovers = new ArrayList<ISystemTextEditorTextHover>();

	public void setEditor(LpexTextEditor editor)
	{
		_editor = editor;
	}

	/** Returns the hovers asked, in order; a language adds its own to the list. */
	public List<ISystemTextEditorTextHover> getHovers()
	{
		return _hovers;
	}

	public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion)
	{
		for (ISystemTextEditorTextHover hover : _hovers)
		{
			String info = hover.getHoverInfo(textViewer, hoverRegion);
			if (info != null && info.length() > 0)
				return info;
		}
		return null;
	}

	public IRegion getHoverRegion(ITextViewer textViewer, int offset)
	{
		for (ISystemTextEditorTextHover hover : _hovers)
		{
			IRegion region = hover.getHoverRegion(textViewer, offset);
			if (region != null)
				return region;
		}
		return null;
	}
}
