package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.edit.propertysheet.dds.util.DdsColorUtil;
import com.ibm.etools.tui.models.TuiColor;
import com.ibm.etools.tui.ui.TuiUiFunctions;
import com.ibm.etools.tui.ui.internal.TuiResourceManager;

import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * DDS Screen Designer color utils.<br> 
 */
public class ColorUtil {
	
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	// -------------------------------------
	// Related to predefined colors
	// -------------------------------------	
	/** ID of Jface Color registry, to see a list edit plugin.xml of a tui plugin.../org.eclipse.ui.themes/colorDefinition holds the entries */
	public static final String COLOR_LIGHT_GRAY = "ddstui_light_gray";  //$NON-NLS-1$
	/** ID of Jface Color registry, to see a list edit plugin.xml of a tui plugin.../org.eclipse.ui.themes/colorDefinition holds the entries */
	public static final String COLOR_MEDIUM_GRAY = "ddstui_medium_gray";  //$NON-NLS-1$

	// -------------------------------------
	// Members	
	// -------------------------------------
	
	/** Define these public, so they can be accessed by Properties views */
	public static final TuiColor DDS_COLOR_BLACK = new TuiColor(0, 0, 0); 
	public static final TuiColor DDS_COLOR_BLUE = new TuiColor(128, 144, 255);
	public static final TuiColor DDS_COLOR_CYAN = new TuiColor(88,255,255); 
	public static final TuiColor DDS_COLOR_GREEN =  new TuiColor(40,255,40);
	public static final TuiColor DDS_COLOR_MAGENTA = new TuiColor(255,40,255);
	public static final TuiColor DDS_COLOR_RED = new TuiColor(255,40,40);
	public static final TuiColor DDS_COLOR_WHITE = new TuiColor(255,255,255);
	public static final TuiColor DDS_COLOR_YELLOW = new TuiColor(255,255,40);
	// Not a DDS color
	public static final TuiColor DDS_COLOR_BROWN = new TuiColor(128,128,0);  

	
	// -------------------------------------	
	// Predefined Colors
	// -------------------------------------	
	
	/** light gray used in various parts of UI. RGB(245,245,245)*/
	protected static final RGB RGB_LIGHT_GRAY = new RGB(245,245,245);
	
	/** light yellow. RGB(255,255,235) */
	protected static final RGB RGB_LIGHT_YELLOW = new RGB(255,255,235);

	/** medium gray used in various parts of UI. Medium gray RGB(220,220,220) */
	protected static final RGB RGB_MEDIUM_GRAY = new RGB(220,220,220);
	

	// ---------------------------------------------------------------
	//   Methods
	// ---------------------------------------------------------------	
	
	/**
	 * Get a Color property value from the jface Color registry of predefined colors.<br>
	 * See plugin.xml colorDefinition entries.  
	 * @param strColor ID of the color in the registry
	 * @return color
	 */
	public static Color getColor( String strColor )
	{
		// Reads the current theme's registry, so the workbench must be running. An ID with no
		// definition gives null.
		ColorRegistry registry = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry();
		return registry.get(strColor);
	}

	/**
	 * Get a Color property value from a color string.  The strColor string is the value used by DDS to
	 * specify colors, or is one of the colors defined by this app.
	 * @param strColor
	 * @param bHighIntensity
	 * @param bBlackAndWhite
	 * @return
	 */
	public static Color getColorFromString( String strColor, boolean bHighIntensity, boolean bBlackAndWhite)
	{
		// Without black and white, the base DDS color is always replaced by its bright or normal
		// variant. The returned Color then comes from TuiResourceManager, not from DdsColorUtil.
		Color color = null;
		if (bBlackAndWhite)
		{
			// Display.getCurrent() is null off the UI thread, so this path must run on it.
			color = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
			color = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
		}
		else
		{
			color = DdsColorUtil.getColorFromString(strColor);
			if (bHighIntensity)
			{
				RGB brightRGB = TuiUiFunctions.getBrightRGB(color.getRGB());
				color = TuiResourceManager.getInstance().getColor(brightRGB);
			}
			else
			{
				RGB normRGB = TuiUiFunctions.getNormRGB(color.getRGB());
				color = TuiResourceManager.getInstance().getColor(normRGB);
			}	
		}
		return color;
	}	

	
	/**
	 * Get a non-DDS Color property value from the jface Color registry of predefined colors.<br>
	 * See plugin.xml colorDefinition entries.  
	 * @param strColor ID from this class color constants - COLOR_LIGHT_GRAY, etc.
	 * @return color
	 */
	public static Color getPredefinedColor( String strColor )
	{
		// Only the two gray IDs are known, and any other ID returns null. A null ID throws
		// NullPointerException.
		if (strColor.equals(COLOR_LIGHT_GRAY)) 
		{
			return getRegisteredPredefinedColor(COLOR_LIGHT_GRAY, RGB_LIGHT_GRAY);
		}
		else if (strColor.equals(COLOR_MEDIUM_GRAY)) 
		{
			return getRegisteredPredefinedColor(COLOR_MEDIUM_GRAY, RGB_MEDIUM_GRAY);
		}
		return null;
	}

	/**
	 * Get a non-DDS Color Property value from the jface Color registry of predefined colors.<br> 
	 * If ID not already defined, add the color. 
	 * @param strColor
	 * @return
	 */
	protected static Color getRegisteredPredefinedColor( String strColor, RGB rgbColor)
	{
		// The RGB argument is only a default. An entry already registered for the ID, from the
		// theme or an earlier setColor, is returned unchanged.
		ColorRegistry registry = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry();
		Color color = registry.get(strColor);
		if (color == null)
		{
			// ID not yet defined, so add it.
			registry.put(strColor, rgbColor);
			// Read back after put so the caller gets the registry's own Color instance for the ID.
			color = registry.get(strColor);
		}
		return color;
	}	

	/**
	 * Builds an RGB from a string specifying a value for red, green, and blue.
	 * Delimiters are space, comma and colon. A missing or invalid value is taken as 0.
	 * @param strRGB the string to be parsed into color values
	 * @return RGB value generated from strRGB
	 * 
	 */	
	public static RGB getRGBFromString(String strRGB)
	{
		// Only the first three tokens are read and extra ones are ignored. Integer.decode also
		// accepts hex and octal forms, so "255,0x10:010" gives (255,16,8).
		StringTokenizer tokenizer = new StringTokenizer(strRGB, " ,:"); //$NON-NLS-1$
		int iR,iG,iB;
		iR = iG = iB = 0;
		
		if ( tokenizer.hasMoreElements() )
		{
			String strR = (String) tokenizer.nextElement();
			try {
				iR = Integer.decode(strR).intValue();
			} 
			catch (NumberFormatException nfe)
			{  // don't do anything here
			}					
		}	
		if ( tokenizer.hasMoreElements() )
		{
			String strG = (String) tokenizer.nextElement();
			try {
				iG = Integer.decode(strG).intValue();
			} 
			catch (NumberFormatException nfe)
			{  // don't do anything here
			}					
		}	
		if ( tokenizer.hasMoreElements() )
		{
			String strB = (String) tokenizer.nextElement();
			try {
				iB = Integer.decode(strB).intValue();
			} 
			catch (NumberFormatException nfe)
			{  // don't do anything here
			}					
		}				
		// Values are not clamped. The SWT RGB constructor throws IllegalArgumentException for any
		// component outside 0 to 255.
		return new RGB(iR,iG,iB);
	}	
	

	/**
	 * Register color in the preference store, in Jface Color registry of predefined colors.<br> 
	 * See plugin.xml colorDefinition entries.  
	 * @param store preference store
	 * @param strPreferenceColorID ID of the preference color to be registered
	 */
	public static void registerPreferenceColor(IPreferenceStore store, String strPreferenceColorID)
	{
		// get color from the preference store
		String strColor = store.getString(strPreferenceColorID);
		// Unset or unparsable parts of the stored value become 0.
		RGB rgbColor = getRGBFromString(strColor);
		setColor( strPreferenceColorID, rgbColor);		
	}	
	
	/**
	 * Set the color in the Jface Color registry of predefined colors.<br> 
	 * See plugin.xml colorDefinitions.  If the ID is not yet registered then add
	 * and register it, else only update the rgb value. 
	 * @param strColor color id 
	 * @param rgbColor
	 */
	public static void setColor( String strColor, RGB rgbColor)
	{
		ColorRegistry registry = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getColorRegistry();
		// put adds the ID, or replaces the RGB already registered for it.
		registry.put(strColor, rgbColor);
	}	

}
