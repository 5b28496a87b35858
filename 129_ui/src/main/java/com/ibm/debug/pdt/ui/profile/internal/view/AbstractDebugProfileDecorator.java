package com.ibm.debug.pdt.ui.profile.internal.view;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A decorator of a column of the profile view: an overlay in the lower left corner of the
 * column's image, or the overlay image itself for a column without image; the text stays as it
 * is. The decorated images are kept until disposal.
 */
abstract class AbstractDebugProfileDecorator extends LabelProvider implements ILabelDecorator
{
	private final Map<String, Image> fImages = new HashMap<String, Image>();

	/**
	 * @return the overlay of the profile, or null for none
	 */
	protected abstract ImageDescriptor getOverlay(DebugProfile profile);

	protected static ImageDescriptor getRegistryDescriptor(String key)
	{
		return Activator.getDefault() == null ? null : Activator.getDefault().getImageRegistry().getDescriptor(key);
	}

	@Override
	public Image decorateImage(Image image, Object element)
	{
		if (!(element instanceof DebugProfile))
			return null;
		ImageDescriptor overlay = getOverlay((DebugProfile) element);
		if (overlay == null)
			return null;
		String key = (image == null ? "" : String.valueOf(System.identityHashCode(image))) + "/" + System.identityHashCode(overlay); //$NON-NLS-1$ //$NON-NLS-2$
		Image decorated = fImages.get(key);
		if (decorated == null)
		{
			decorated = image == null ? overlay.createImage() : new DecorationOverlayIcon(image, overlay, IDecoration.BOTTOM_LEFT).createImage();
			fImages.put(key, decorated);
		}
		return decorated;
	}

	@Override
	public String decorateText(String text, Object element)
	{
		return null;
	}

	@Override
	public void dispose()
	{
		for (Image i : fImages.values())
			i.dispose();
		fImages.clear();
		super.dispose();
	}
}
