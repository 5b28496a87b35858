package com.ibm.debug.pdt.codecoverage.internal.ui.percentPainter;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageUtils;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.DeviceResourceException;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.ColorUtil;
import org.eclipse.ui.themes.ITheme;
import org.eclipse.ui.themes.IThemeManager;

/**
 * Base class holding the covered and uncovered colours and fonts taken from the workbench theme.
 * It re-reads them when the theme or those entries change, then calls doRedraw. Call dispose to
 * release the blended colours and remove the theme listeners.
 */
public abstract class AbstractTattColorFontItem
{
	/**
	 * Listener for theme changes.
	 */
	private final class ThemePropertyListener implements
													 IPropertyChangeListener
	{
		/*
		 * @see IPropertyChangeListener #propertyChange(
		 * org.eclipse.jface.util.PropertyChangeEvent
		 * )
		 */
		public void propertyChange(PropertyChangeEvent event)
		{
			Assert.isNotNull(event);
			// Executed via Workbench. Not testable.
			Object source = event.getSource();
			// Only registry and theme manager events are considered; events from other sources are ignored.
			if (source instanceof ColorRegistry || source instanceof FontRegistry || source instanceof IThemeManager)
			{
				String property = event.getProperty();
				// Listen for the change current theme event or colour/font values changing
				if (property.equals(CoverageColorUtilities.COLOR_COVERED_ELEMENT) || property.equals(CoverageColorUtilities.COLOR_UNCOVERED_ELEMENT) || property.equals(IThemeManager.CHANGE_CURRENT_THEME) || property.equals(CoverageColorUtilities.FONT_COVERED_ELEMENT) || property.equals(CoverageColorUtilities.FONT_UNCOVERED_ELEMENT))
				{
					// Values are re-read from the theme current at event time, not from
					// fCurrentTheme, so a theme switch takes effect.
					createColors(CoverageColorUtilities.THRESHOLD_COLORS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
					createFonts(CoverageColorUtilities.RULER_FONTS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
					// The redraw comes after both colours and fonts are refreshed so the repaint
					// uses the new values.
					doRedraw();
				}
			}
		}
	}
	//Stores the initial theme when this item is created.
	private final ITheme fCurrentTheme = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme();
	//Listener for theme changes.
	private final IPropertyChangeListener fPropertyListener = new ThemePropertyListener();
	//Resource manager for the resources created by this item.
	private final ResourceManager fResourceManager = new LocalResourceManager(JFaceResources.getResources());
	//SWT colors referenced as class instance variable.
	private Color fColorCoveredBack = null;
	private Color fColorCoveredFore = null;
	private Color fColorUncoveredBack = null;
	private Color fColorUncoveredFore = null;
	private Font fCoveredFont	= null;
	private Font fUnCoveredFont	= null;
	
	/**
	 * Constructor.
	 */
	public AbstractTattColorFontItem()
	{
		// Populate colours and font resources
		// Add property change listener to theme manager and current theme
		IThemeManager manager = PlatformUI.getWorkbench().getThemeManager();
		// The manager reports theme switches; the initial theme reports value changes inside it.
		// dispose removes the listener from the same two.
		manager.addPropertyChangeListener(fPropertyListener);
		fCurrentTheme.addPropertyChangeListener(fPropertyListener);
		createColors(CoverageColorUtilities.THRESHOLD_COLORS, manager.getCurrentTheme());
		// Font must be on UI thread, can't assume this constructor is called on UI thread.
		createFonts(CoverageColorUtilities.RULER_FONTS, PlatformUI.getWorkbench().getThemeManager().getCurrentTheme());
	}

	/**
	 * Creates colour resources used for ruler annotations and non-standard text shading.
	 * 
	 * @param colorIds
	 *            the SWT colour IDs in an array of
	 *            strings
	 *            
	 * @param theme
	 *            the custom theme which the colors are
	 *            retrieved from {@link #fCurrentTheme
	 *            }
	 */
	private void createColors(final String[] colorIds, ITheme theme)
	{
		
		ColorRegistry registry = theme.getColorRegistry();
		
		// Blending with white gives a lighter shade for the gradient start. Blend is about
		// halfway: a background of (0,128,0) gives roughly (127,191,127).
		RGB WHITE = new RGB(0xFF, 0xFF, 0xFF);
		// Background colours belong to the theme registry and are not disposed here; only the
		// blended foregrounds come from fResourceManager.
		fColorCoveredBack = registry.get(CoverageColorUtilities.COLOR_COVERED_ELEMENT);
		fColorUncoveredBack = registry.get(CoverageColorUtilities.COLOR_UNCOVERED_ELEMENT);
		// If blending fails, the foreground fields keep their previous values, null on the first
		// call.
		try 
		{
			// Each refresh allocates in the same manager; earlier colours stay allocated until
			// dispose.
			fColorCoveredFore = fResourceManager.createColor(ColorUtil.blend(fColorCoveredBack.getRGB(), WHITE));
			fColorUncoveredFore = fResourceManager.createColor(ColorUtil.blend(fColorUncoveredBack.getRGB(), WHITE));
		} 
		catch (DeviceResourceException e)
		{
			// Unlikely to occur
			CLCoverageUtils.logText("Unable to blend colors"); //TODO Un-Nls
		}
	}
	
	/**
	 * Reads the covered and uncovered fonts from the theme on the UI thread.
	 * 
	 * @param colorIds
	 *            the SWT font IDs in an array of
	 *            strings
	 * @param theme
	 *            theme the custom theme which the fonts are
	 *            retrieved from {@link #fCurrentTheme}
	 */
	private void createFonts(String[] colorIds, final ITheme theme)
	{
		// syncExec runs on the UI thread and blocks until done, so the fonts are set when this
		// method returns. The font ids array is not read.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){
			public void run()
			{
				FontRegistry registry = theme.getFontRegistry();
				fCoveredFont = registry.get(CoverageColorUtilities.FONT_COVERED_ELEMENT);
				fUnCoveredFont = registry.get(CoverageColorUtilities.FONT_UNCOVERED_ELEMENT);
			}

		});

	}

	/**
	 * Dispose of all custom font and colour resources which have been allocated,
	 * plus resources acquired via getters.
	 */
	public void dispose()
	{
		// Custom colours and fonts
		fResourceManager.dispose();
		// Theme listeners
		PlatformUI.getWorkbench().getThemeManager().removePropertyChangeListener(fPropertyListener);
		// Removed from the initial theme, matching where the constructor registered it.
		fCurrentTheme.removePropertyChangeListener(fPropertyListener);
		// Acquired fonts and colours
		fColorCoveredBack = null;
		// After dispose the colour getters return null.
		fColorCoveredFore = null;
		fColorUncoveredBack = null;
		fColorUncoveredFore = null;
	}
	
	/**
	 * Sub-classes need to implement this to do their redraw.
	 */
	abstract protected void doRedraw();
	
	/**
	 * Get color to use when drawing a covered background.
	 * 
	 * @return the color
	 */
	public Color getCoveredBackgroundColor()
	{
		return fColorCoveredBack;
	}

	/**
	 * Get color to use when drawing an uncovered background.
	 * @return the color
	 */
	public Color getUncoveredBackgroundColor()
	{
		return fColorUncoveredBack;
	}
	
	/**
	 * Get the color to use when drawing a covered foreground.
	 * 
	 * @return the color
	 */
	public Color getCoveredForegroundColor()
	{
		// Null if blending failed or after dispose.
		return fColorCoveredFore;
	}

	/**
	 * Get the color to use when drawing an uncovered foreground.
	 * @return the color
	 */
	public Color getUncoveredForegroundColor()
	{
		return fColorUncoveredFore;
	}
	
	/**
	 * Get the font to use for a covered ruler entry
	 * 
	 * @return the font
	 */
	public Font getCoveredFont()
	{
		return fCoveredFont;
	}
	
	/**
	 * Get the font to use for a uncovered ruler entry
	 * 
	 * @return the font
	 */
	public Font getUncoveredFont()
	{
		return fUnCoveredFont;
	}
}
