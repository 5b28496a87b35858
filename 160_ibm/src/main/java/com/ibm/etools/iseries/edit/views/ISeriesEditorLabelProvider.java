package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.edit.language.model.LanguageModelElement;
import com.ibm.etools.iseries.parsers.IISeriesEditorParser;

import java.util.Hashtable;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Each element's image name is looked up through the parser at most until an image is found, then
 * served from the table.
 */
public class ISeriesEditorLabelProvider extends LabelProvider 
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved.";

	protected Hashtable _hashImages = new Hashtable();
	protected IISeriesEditorParser _parser = null;

	public ISeriesEditorLabelProvider(IISeriesEditorParser parser)
	{
		_parser = parser;
	}

	public Image getImage(Object element)
	{
		if (element instanceof LanguageModelElement)
		{
			String strImageName = ((LanguageModelElement)element).getImageName();

			if (strImageName != null)
			{
				// The parser is asked only for names not yet cached. A null image is not stored,
				// so that name is asked for again on every later call.
				if (!_hashImages.containsKey(strImageName) && _parser != null)
				{
					// Try to get the image
					Image image = _parser.getImage(strImageName);
					if (image != null)
					{
						_hashImages.put(strImageName, image);
					}
				}

				// Elements that are not LanguageModelElement, or that have no image name or image,
				// fall through to null.
				if (_hashImages.containsKey(strImageName))
				{
					return (Image)_hashImages.get(strImageName);
				}
			}
		}

		// No image found
		return null;
	}
}
