/*
 * Sets the default values of the designer's preferences in the designer plugin's preference store.
 * initializeDefaultPreferences fetches the store once and sets defaults for the font, display
 * toggles, zoom, grid and highlight colors, palette layout, report colors and the perspective
 * switch setting. Finally it hands the three report color keys to ColorUtil. setDefault only
 * supplies the value used when no other value has been stored for a key.
 */
package com.ibm.etools.iseries.dds.tui.preferences;

import com.ibm.etools.iseries.dds.tui.editor.DesignerPlugin;
import com.ibm.etools.iseries.dds.tui.util.ColorUtil;
import com.ibm.etools.tui.ui.editors.preferences.TuiEditorPreferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;

/**
 * This class sets the default values of the designer plug-in preferences.
 */
public class DesignerPreferencesInitializer extends AbstractPreferenceInitializer {

	public static final String copyright = "(c) Copyright Acme Works 2005, 2011."; //$NON-NLS-1$
	
	/**
	 * Initialize default preference values.
	 */
	public void initializeDefaultPreferences() {
		// All defaults go into this one store, including those under the
		// com.ibm.etools.tui.ui.preferences prefix, so code reading them must use the designer
		// plugin's store.
		IPreferenceStore store = DesignerPlugin.getInstance().getPreferenceStore();

		// The first FontData entry of the JFace text font supplies the default font name and
		// height, so the designer starts with the workbench's text font. getHeight gives the size
		// in points as an int.
		FontData fd = JFaceResources.getTextFont().getFontData()[0];
		store.setDefault("com.ibm.etools.tui.ui.preferences.fontName", fd.getName());
		store.setDefault("com.ibm.etools.tui.ui.preferences.fontSize", fd.getHeight());
		
		store.setDefault("com.ibm.etools.iseries.dds.tui.ShowTransparentRecords", true);
		store.setDefault("com.ibm.etools.tui.ui.preferences.showGrid", true);
		store.setDefault("com.ibm.etools.tui.ui.preferences.showSampleData", true);
		store.setDefault("com.ibm.etools.tui.ui.preferences.zoomLevel", 1.0);
		store.setDefault("com.ibm.etools.tui.ui.preferences.blinkFields", false);
		// Colors are stored as strings made by TuiEditorPreferences.convertRGBToString, so readers
		// must convert them back the same way. RGB(50, 50, 50) is a dark gray.
		store.setDefault("com.ibm.etools.tui.ui.preferences.gridColor", TuiEditorPreferences.convertRGBToString(new RGB(50,50,50)));
		store.setDefault("com.ibm.etools.tui.ui.preferences.bwView", false);
		store.setDefault("com.ibm.etools.tui.ui.preferences.bgColor", TuiEditorPreferences.convertRGBToString(new RGB(0, 0, 0)));
		store.setDefault("com.ibm.etools.tui.ui.preferences.show1Ruler", true);
		
		store.setDefault("com.ibm.etools.tui.ui.preferences.showFieldHighlighting", true);
		store.setDefault("com.ibm.etools.tui.ui.preferences.fieldHighlightingColor", TuiEditorPreferences.convertRGBToString(new RGB(75, 75, 75)));
		
		store.setDefault("com.ibm.etools.tui.ui.preferences.paletteDockLocation", 16);
		store.setDefault("com.ibm.etools.tui.ui.preferences.paletteState", 4);
		store.setDefault("com.ibm.etools.tui.ui.preferences.paletteSize", 125);
		
		// The report defaults are a white background, a pale yellow (255, 255, 235) fill for the
		// selected record and a pure blue (0, 0, 255) outline.
		store.setDefault("com.ibm.etools.iseries.dds.tui.ReportBackgroundColor", TuiEditorPreferences.convertRGBToString(new RGB(0xff, 0xff, 0xff)));
		store.setDefault("com.ibm.etools.iseries.dds.tui.SelectedRecordColor", TuiEditorPreferences.convertRGBToString(new RGB(0xff, 0xff, 0xeb)));
		store.setDefault("com.ibm.etools.iseries.dds.tui.SelectedRecordOutlineColor", TuiEditorPreferences.convertRGBToString(new RGB(0x00, 0x00, 0xff)));
		
		store.setDefault("com.ibm.etools.iseries.dds.tui.SwitchPerspective", "prompt");
		
		// Registration runs after the setDefault calls above, so each of these three keys already
		// has a default in the store when ColorUtil receives it.
		ColorUtil.registerPreferenceColor(store, "com.ibm.etools.iseries.dds.tui.ReportBackgroundColor");
		ColorUtil.registerPreferenceColor(store, "com.ibm.etools.iseries.dds.tui.SelectedRecordColor");
		ColorUtil.registerPreferenceColor(store, "com.ibm.etools.iseries.dds.tui.SelectedRecordOutlineColor");
	}
}
