/*
 * Supplies painters with the colors and fonts for covered and uncovered code, read from the
 * current workbench theme. Background colors and fonts come from the theme registries, falling
 * back to dark green and red system colors and the JFace text font. Foregrounds are made by
 * blending each background with white and are owned by a local resource manager. A listener on the
 * theme manager and on the theme current at construction rebuilds everything when a relevant
 * color, font or theme changes, then calls doRedraw. Callers must call dispose to free the blended
 * colors and remove the listener.
 */
package com.ibm.debug.pdt.codecoverage.ui.percentPainter;

import com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter.CoverageColorUtilities;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.ColorUtil;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

public abstract class AbstractTattColorFontItem {

	private final class ThemePropertyListener implements
			IPropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent event) {
			Assert.isNotNull(event);
			Object source = event.getSource();
			// Only events from a color or font registry or the theme manager are acted on.
			if( source instanceof ColorRegistry ||
				source instanceof FontRegistry ||
				source instanceof IThemeManager ){
				String property = event.getProperty();
				if( property.equals("com.ibm.rational.llc.color.covered") ||
						property.equals("com.ibm.rational.llc.color.uncovered") ||
						property.equals(IThemeManager.CHANGE_CURRENT_THEME) ||
						property.equals("com.ibm.rational.llc.font.covered") ||
						property.equals("com.ibm.rational.llc.font.uncovered") ){
					// Uses the theme current when the event arrives rather than fCurrentTheme, so
					// a switch of theme loads the new theme's values.
					createColors(CoverageColorUtilities.THRESHOLD_COLORS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
					createFonts(CoverageColorUtilities.RULER_FONTS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
					doRedraw();
				}
			}
		};
	}
	
	/**
	 * Called after every rebuild triggered by the listener; the constructor does not call it.
	 */
	protected abstract void doRedraw();
	
	/**
	 * Fixed at construction; the listener stays attached to this theme even after the workbench
	 * switches to another one.
	 */
	private final ITheme fCurrentTheme = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme();
	
	private final IPropertyChangeListener fPropertyListener = new ThemePropertyListener();
	
	/**
	 * Owns only the blended foreground colors, so disposing it frees them.
	 */
	private final ResourceManager fResourceManager = new LocalResourceManager(JFaceResources.getResources());
	
	private Color fColorCoveredBack = null;
	
	private Color fColorCoveredFore = null;
	
	private Color fColorUncoveredBack = null;
	
	private Color fColorUncoveredFore = null;
	
	private Font fCoveredFont = null;
	
	private Font fUnCoveredFont = null;
	
	/**
	 * Field initializers have already run at this point, so the theme, the listener and the
	 * resource manager exist before the first createColors call.
	 */
	public AbstractTattColorFontItem() {
		super();
		IThemeManager manager = PlatformUI.getWorkbench().getThemeManager();
		manager.addPropertyChangeListener(fPropertyListener);
		fCurrentTheme.addPropertyChangeListener(fPropertyListener);
		createColors(CoverageColorUtilities.THRESHOLD_COLORS, manager.getCurrentTheme());
		createFonts(CoverageColorUtilities.RULER_FONTS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
	}
	
	private void createColors(String[] ids, ITheme theme) {
		ColorRegistry registry = theme.getColorRegistry();
		// Each foreground is an equal blend of its background with this white; for example, a
		// background of (255,0,0) gives (255,127,127).
		RGB rgb = new RGB (255, 255, 255);
		fColorCoveredBack = registry.get("com.ibm.rational.llc.color.covered");
		fColorUncoveredBack = registry.get("com.ibm.rational.llc.color.uncovered");
		// Registry entries may be absent, so fixed system colors stand in; these are not owned
		// here and are never destroyed.
		if(fColorCoveredBack == null){
			fColorCoveredBack = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN);
		}
		if(fColorUncoveredBack == null){
			fColorUncoveredBack = Display.getDefault().getSystemColor(SWT.COLOR_RED);
		}
		try {
			// The new color is created before the old one is destroyed, so when both have the same
			// RGB the shared resource is not released in between.
			Color oldFore = fColorCoveredFore;
			fColorCoveredFore = fResourceManager.createColor(ColorUtil.blend(fColorCoveredBack.getRGB(), rgb));
			if(oldFore != null){
				fResourceManager.destroyColor(oldFore.getRGB());
			}
			oldFore = fColorUncoveredFore;
			fColorUncoveredFore = fResourceManager.createColor(ColorUtil.blend(fColorUncoveredBack.getRGB(), rgb));
			if(oldFore != null){
				fResourceManager.destroyColor(oldFore.getRGB());
			}
		} catch(DeviceResourceException e){
			// If createColor fails, the affected foreground keeps its previous value and its old
			// color is not destroyed.
			ResultsViewPlugin.log("Unable to blend colors");
		}
	}

	private void createFonts(String[] ids, final ITheme theme) {
		// syncExec runs the lookup on the UI thread and blocks until it finishes, so this method
		// can be reached from a listener callback on another thread.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){

			@Override
			public void run() {
				FontRegistry fontRegistry = theme.getFontRegistry();
				fCoveredFont = fontRegistry.get("com.ibm.rational.llc.font.covered");
				fUnCoveredFont = fontRegistry.get("com.ibm.rational.llc.font.uncovered");
				if(fCoveredFont == null) 
					fCoveredFont = JFaceResources.getTextFont();
				if(fUnCoveredFont == null)
					fUnCoveredFont = JFaceResources.getTextFont();
			}
			
		});
	}
	
	/**
	 * Disposes of all associated resources
	 */
	public void dispose() {
		// Frees the blended foregrounds; background colors and fonts belong to the registries or
		// the system and are left alone.
		fResourceManager.dispose();
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(fPropertyListener);
		fCurrentTheme.removePropertyChangeListener(fPropertyListener);
		fColorCoveredBack = null;
		fColorCoveredFore = null;
		fColorUncoveredBack = null;
		fColorUncoveredFore = null;
	}
	
	/**
	 * Returns the color for covered areas background.
	 * @return the color for covered areas background
	 */
	public Color getCoveredBackgroundColor() {
		return fColorCoveredBack;
	}
	
	/**
	 * Returns the color for uncovered areas background
	 * @return the color for uncovered areas background
	 */
	public Color getUncoveredBackgroundColor() {
		return fColorUncoveredBack;
	}
	/**
	 * Returns the color for covered areas foreground.
	 * @return the color for covered areas foreground
	 */
	public Color getCoveredForegroundColor() {
		return fColorCoveredFore;
	}
	
	/**
	 * Returns the color for uncovered areas foreground
	 * @return the color for uncovered areas foreground
	 */
	public Color getUncoveredForegroundColor() {
		return fColorUncoveredFore;
	}
	
	/**
	 * Returns the covered font.
	 * @return the covered font
	 */
	public Font getCoveredFont(){
		return fCoveredFont;
	}
	
	/**
	 * Returns the uncovered font
	 * @return the uncovered font
	 */
	public Font getUncoveredFont(){
		return fUnCoveredFont;
	}
}
