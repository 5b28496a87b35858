package com.ibm.etools.iseries.dds.tui.palette;

import com.ibm.etools.iseries.dds.tui.editor.SdEditor;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.jface.resource.ImageDescriptor;

import com.ibm.etools.tui.ui.TuiUiFunctions;

/**
 * The palette of the report designer: the selection and marquee tools, then a drawer with an
 * entry for each element the palette extension of the designer names. The extension's
 * CreationFactory element makes the models the entries create.
 */
public class RdPaletteRoot extends PaletteRoot
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected SdEditor _editor = null;
	protected String _strExtensionID = null;

	public RdPaletteRoot(SdEditor editor, String strExtensionID)
	{
		_editor = editor;
		_strExtensionID = strExtensionID;

		PaletteGroup toolbar = new PaletteGroup("Tools"); //$NON-NLS-1$
		ToolEntry toolSelection = new SelectionToolEntry();
		toolbar.add(toolSelection);
		toolbar.add(new MarqueeToolEntry());
		add(toolbar);
		setDefaultEntry(toolSelection);

		IExtension extension = findExtension(strExtensionID);
		if (extension != null) {
			addEntries(extension);
		}
	}

	/**
	 * Add a drawer with a creation entry for each "entry" element of the extension; the entry's
	 * "template" names the model the extension's creation factory makes.
	 */
	protected void addEntries(IExtension extension)
	{
		IConfigurationElement[] elements = extension.getConfigurationElements();
		IConfigurationElement factoryElement = null;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals("CreationFactory")) { //$NON-NLS-1$
				factoryElement = elements[i];
			}
		}
		if (factoryElement == null) {
			return;
		}

		PaletteDrawer drawer = new PaletteDrawer(extension.getLabel());
		for (int i = 0; i < elements.length; i++) {
			if (!elements[i].getName().equals("entry")) { //$NON-NLS-1$
				continue;
			}
			String strTemplate = elements[i].getAttribute("template"); //$NON-NLS-1$
			if (strTemplate == null) {
				continue;
			}
			CreationFactory factory = TuiUiFunctions.createPaletteCreationFactory(factoryElement, strTemplate);
			if (factory == null) {
				continue;
			}
			String strLabel = elements[i].getAttribute("label"); //$NON-NLS-1$
			ImageDescriptor image = null;
			String strIcon = elements[i].getAttribute("icon"); //$NON-NLS-1$
			if (strIcon != null && _editor != null) {
				image = _editor.getTuiPlugin().getImageDescriptor(strIcon);
			}
			drawer.add(new CombinedTemplateCreationEntry(strLabel == null ? strTemplate : strLabel,
				elements[i].getAttribute("description"), strTemplate, factory, image, image)); //$NON-NLS-1$
		}
		if (!drawer.getChildren().isEmpty()) {
			add(drawer);
		}
	}

	/**
	 * @return the extension of the palette extension point with the identifier; null if none
	 */
	protected static IExtension findExtension(String strExtensionID)
	{
		if (Platform.getExtensionRegistry() == null) {
			return null;
		}
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.etools.tui.ui.palette"); //$NON-NLS-1$
		if (point == null) {
			return null;
		}
		IExtension[] extensions = point.getExtensions();
		for (int i = 0; i < extensions.length; i++) {
			if (strExtensionID.equals(extensions[i].getUniqueIdentifier())) {
				return extensions[i];
			}
		}
		return null;
	}

	public String getExtensionID()
	{
		return _strExtensionID;
	}
}
