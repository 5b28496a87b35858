/*
 * Computes the 16-bit attribute-and-color value used to draw a display-file field, either for the
 * design view, where indicators are not evaluated, or for the preview, where indicator expressions
 * are tested against a BitSet taken from the write context. The low byte holds one color bit, and
 * the high byte holds enhancement bits: high intensity 0x0100, reverse image 0x0200, column
 * separator 0x0400, underline 0x0800, blink 0x1000, non-display 0x2000, position cursor 0x4000 and
 * input 0x8000. getAttributes and getColor build the raw value, and one of the two convert methods
 * then reduces it to what the screen would show. The preview reduction goes through three lookup
 * tables that are built on first use, and those tables and the lock guarding their creation are
 * the only shared state.
 */
package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.Usage;
import com.ibm.etools.iseries.dds.dom.dev.BitsetDeviceWriteContext;
import com.ibm.etools.iseries.dds.dom.dev.DisplayAttributes;
import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.IAttributeByteBits;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IDspfField;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.AttributeByte;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.IndicatorUtil;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import java.util.BitSet;
import java.util.Hashtable;

/**
 * Displays Utility class
 * 
 *
 */
public class DisplayUtil implements IAttributeByteBits
{
	public static final String copyright = "(c) Copyright IBM Corporation 2005, 2011."; //$NON-NLS-1$
	
    ////////////////////////////////////////////////////////////////////////////
    // Protected/Private Variables
    ////////////////////////////////////////////////////////////////////////////
	
    public static final short [] _sMap = new short[ 2 ];
    
    /**
     * Prefixes that getNonDisplay checks when no indicator set is supplied: an expression starting
     * with PFND counts as displayed, and one starting with PFMND counts as non-display.
     */
    private static final String PFIELD_NO_ND_KEYWORD   = "PFND";  //$NON-NLS-1$
    private static final String PFIELD_WITH_ND_KEYWORD = "PFMND"; //$NON-NLS-1$

    
    /**
     * Lookup tables for convertToDisplayedAttributesForPreview, one for each color case (no color,
     * red, any other color). Each is filled on its first lookup and only read afterwards.
     */
    private static Hashtable<Short, Short> _displayAttributesNoColorMap     = null;
    private static Hashtable<Short, Short> _displayAttributesRedMap         = null;
    private static Hashtable<Short, Short> _displayAttributesOtherColorMap  = null;
    
    /**
     * A single lock shared by the first-time filling of all three tables.
     */
    private final static Object _lock = new Object();
    
	/**
	 * Reduces a raw value to what the design view shows. It drops enhancements that the chosen
	 * color hides, or, when there is no usable color, picks the color that the enhancement
	 * combination implies. bHasColour tells whether a COLOR keyword exists, and without one the
	 * color byte is ignored.
	 */
	public static short convertToDisplayedAttributesForDesign(short sAttributes, boolean bHasColour) {
		
        // Now massage the attributes and color to see which of the settings is overidden by others
		
        short sColor = (short) (sAttributes & 0x00FF);
        // The high byte, including input bit 0x8000, which stays in sAttributes through every
        // branch below.
        short sAttr = (short) (sAttributes & (short) (~ 0x00FF));
		
		// With no visible color and no enhancement the result is 0, so a default color that is
		// passed in without a COLOR keyword is discarded here.
		if( (sColor == 0 || !bHasColour) && (sAttr == 0) ) { // Nothing displays
			return 0;
		}
		
		// Getting here means there is a nonzero color from a COLOR keyword and no enhancement, so
		// the color alone is the answer.
		if( sAttr == 0 ) {   // Color
			return sColor;
		}
		
		// Each rule clears a bit in sAttributes, while the booleans below keep the bits as they
		// arrived, so later rules test the original state.
		if( sColor != 0 && bHasColour ) { // Attributes and color
			
			boolean bBL = ( sAttributes & 0x1000 ) > 0;
			boolean bCS = ( sAttributes & 0x0400 ) > 0;
			boolean bND = ( sAttributes & 0x2000 ) > 0;
			boolean bRI = ( sAttributes & 0x0200 ) > 0;
			boolean bUL = ( sAttributes & 0x0800 ) > 0;
			
			// Blink - user cannot see blink unless red
			if( bBL && ( sColor & 0x0002 ) <= 0 ) {
				sAttributes &= ~0x1000;
			}
			
			// Column separator is dropped for green, white, pink, blue and red
			if( bCS && ( (sColor & 0x0008) > 0 || 
					     (sColor & 0x0080) > 0 ||
					     (sColor & 0x0020) > 0 ||
					     (sColor & 0x0004) > 0 ||
					     (sColor & 0x0002) > 0 ) ) {
			
				sAttributes &= ~0x0400;
			}
			
			// Color overrides Non Display
			if( bND ) {
				sAttributes &= ~0x2000;
			}
		
			// Reverse Image with underline is dropped for white, yellow and blue
			if( bRI && bUL && ( (sColor & 0x0080) > 0 || 
					            (sColor & 0x0010) > 0 || 
					            (sColor & 0x0004) > 0 ) ) {
				
				sAttributes &= ~0x0200;
			}
			
			// If its input, then underlined overrides color
			// If its output/both, then underlined and blink and red overrides color 
			if( bUL ) {
				// sAttr widens to int with sign extension, so masking with ~0x7FFF is nonzero only
				// when input bit 0x8000 is set. Input fields with a color therefore always lose
				// underline.
				if( ( sAttr & ~0x7FFF) != 0 ) { // if it is an input (its non-zero bits off the attributes)
					sAttributes &= ~0x0800;
				}
				else if( bRI && bBL && ( sColor & 0x0002 ) > 0 )	{
					sAttributes &= ~0x0800;					
				}
			}
			
			// The result still carries the color in its low byte.
			return sAttributes;
		}
		
		// Reached only when there are enhancements but the color byte is zero or there is no COLOR
		// keyword.
		boolean bCS = (sAttributes & 0x0400) > 0;
		boolean bHI = (sAttributes & 0x0100) > 0;
		boolean bBL = (sAttributes & 0x1000) > 0;
		
		// Without a color keyword, the enhancement combination picks the effective color
		
		sAttributes &= (short) ~ 0x00FF;
		
		// Any color byte has been cleared, and the first matching combination sets one color. The
		// tests run from more bits to fewer, so CS+HI+BL is not caught by HI+BL. Blink is never
		// cleared here. Example: 0x0500 (CS, HI) gives 0x0510 (yellow), and 0x1100 (HI, BL) gives
		// 0x1102.
		if( bCS && bHI && bBL ) {
			return (short) (sAttributes | 0x0004);
			
		} else if( bHI && bBL ){
			return (short) (sAttributes | 0x0002 | 0x1000);
			
		} else if( bCS && bHI ) {
			return (short) (sAttributes | 0x0010);
			
		} else if( bCS && bBL ) {
			return (short) (sAttributes | 0x0020);
			
		} else if( bCS ) {
			return (short) (sAttributes | 0x0040);
			
		} else if( bHI ) {
			return (short) (sAttributes | 0x0080);
			
		} else if( bBL ) {
			return (short) (sAttributes | 0x0002);
			
		} else {
			// No CS, HI or BL, for example underline alone at 0x0800, gives green: 0x0808.
			return (short) (sAttributes |  0x0008);
		}
		
	}
    
	/**
	 * Preview reduction. First, underline plus reverse plus high intensity is folded into
	 * non-display. Then bits 13 to 15 (non-display, 0x4000, input) are removed before the table
	 * lookup and ORed back at the end, so the tables only ever see keys from 0x0000 to 0x1F00 plus
	 * a color.
	 */
	public static short convertToDisplayedAttributesForPreview( short sAttributesAndColor )
	{
		short color = ( short ) ( sAttributesAndColor & 0x00FF);
		short attribute = ( short ) ( sAttributesAndColor & ( short ) ( ~ 0x00FF ) );
		
		// -2 << 12 is 0xFFFFE000 as an int, and the cast keeps 0xE000.
		short bSpecial = ( short ) ( -2 << 12 );  // 1110 0000 0000 0000
		
		// 0x0B00, the combination that is treated as non-display.
		short bNonDisplayEquivalent = ( short ) ( ( 1 << 11 ) | ( 1 << 9 ) | ( 1 << 8 ) ); // ul ri hi
		
		// Example: attribute 0x0B00 becomes 0x2000.
		if ( ( attribute & bNonDisplayEquivalent ) == bNonDisplayEquivalent )
		{
			attribute = ( short ) ( ( attribute & ( short ) ( ~ ( bNonDisplayEquivalent ) ) ) | ( 1 << 13 ) );
		}
		
		// The fold above removes UL and RI whenever HI is also set, so this branch is taken only
		// for yellow, blue or white with underline and reverse but without high intensity. Yellow
		// 0x0A10 uses key 0x0200, which maps to 0x0200. Adding the color gives 0x0210, and adding
		// CS gives 0x0610.
		if ( ( ( color == 0x0010 ) || ( color == 0x0004 ) || ( color == 0x0080 ) ) && ( ( attribute & ( ( 1 << 11 ) | ( 1 << 9 ) ) ) == ( ( 1 << 11 ) | ( 1 << 9 ) ) ) )
		{
			// Remove the bits for underlining for special case
			sAttributesAndColor = getDisplayAttributesOtherColorMap( ( short ) ( ( attribute & ( short ) ( ~ ( bSpecial ) ) & ( short ) ( ~ ( 1 << 11 ) ) ) ) );
			sAttributesAndColor = ( short ) ( sAttributesAndColor | color );
			
			if ( color == 0x0010 )
			{
				// Yellow also gets the column separator bit
				sAttributesAndColor = ( short ) ( sAttributesAndColor | ( 1 << 10 ) );
			}
		}
		else if ( ( ( color == 0x0040 ) || ( color == 0x0010 ) ) )
		{
			// Turquoise or yellow in every other case always gains the column separator. Example:
			// turquoise with HI, 0x0140, uses key 0x0100, which maps to 0x0000, so the result is
			// 0x0440.
			sAttributesAndColor = getDisplayAttributesOtherColorMap( ( short ) ( ( attribute & ( short ) ( ~ ( bSpecial ) ) ) ) );
			
			sAttributesAndColor = ( short ) ( sAttributesAndColor | ( 1 << 10 ) | color );  // add CS
		}
		else
		{
			if ( color == 0x0000 )
			{
				// With no color, the key comes from the original value rather than from attribute.
				// A UL+RI+HI field therefore still looks up 0x0B00, which maps to 0x0001, and the
				// fold shows only as the 0x2000 added at the end, giving 0x2001.
				sAttributesAndColor = getDisplayAttributesNoColorMap( ( short ) ( sAttributesAndColor & ( short ) ( ~ ( bSpecial ) ) ) );
			}
			else if ( color == 0x0002 )
			{
				// The red key keeps the red bit 0x0002 to match the red table's keys, and the
				// result already contains red. Example: 0x1102 gives 0x1002.
				sAttributesAndColor = getDisplayAttributesRedMap ( ( short ) ( sAttributesAndColor & ( short ) ( ~ ( bSpecial ) ) ) );
			}
			else
			{
				// Other colors use a key with the color stripped, and the color is ORed back. A
				// key that is absent from the table yields 0, so only the color remains.
				sAttributesAndColor = getDisplayAttributesOtherColorMap( ( short ) ( attribute & ( short ) ( ~ ( bSpecial ) ) ) );
					
				sAttributesAndColor = ( short ) ( sAttributesAndColor | color );
			}
		}
		
		// Add back the special attributes that are filtered for color make-up
		
		sAttributesAndColor = ( short ) ( sAttributesAndColor | ( attribute & bSpecial ) );
		
		return sAttributesAndColor;
	}
    
	/**
	 * Builds the raw enhancement bits from the statement's display attributes, with no color. The
	 * result is 0 for statements that are not device fields, for printer fields, and for fields
	 * without DisplayAttributes. The input bit is set before the null check, so a DspfField with
	 * INPUT or BOTH usage and no display attributes yields 0x8000.
	 */
	public static short getAttributes(
		DdsStatement statement, 
		BitsetDeviceWriteContext context,
		boolean bPreview ) { 

		short sAttributes = 0;
		
		if( !(statement instanceof IDeviceField) ) {
			return sAttributes;
		}
		
		// The design path passes a null context, which leaves the bitset null. setDisplayAttribute
		// and getNonDisplay then apply their no-indicator rules.
		BitSet indicatorBitset = null;
		if (context!=null) {
			indicatorBitset = context.getIndicatorBitSet();
		}
		
	    Usage usage = null;
	    if(statement instanceof DspfField)
	    {
			usage = ((DspfField )statement).getUsage();
	    	if ( (usage == Usage.INPUT_LITERAL) || (usage == Usage.BOTH_LITERAL) )
			{
	    		// 0x8000 is the sign bit of a short, so an input field's value is negative.
	    		sAttributes |= (short) 0x8000;
			}
	    } 
	    else if ( statement instanceof IPrtfField ) 
	    {
	    	return sAttributes;
	    }
		
		// A device field that is neither a DspfField nor an IPrtfField is cast directly to
		// IDspfField here.
		DisplayAttributes attributes = ((IDspfField)statement).getDisplayAttributes();
		if( attributes == null )
		{
			return sAttributes;
		}
		
		// Each call ORs in one distinct bit, so the order of the six calls does not change the
		// result. Non-display goes through getNonDisplay inside setDisplayAttribute.
		String strIndicator = attributes.getBLIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x1000, bPreview );
        
		strIndicator = attributes.getCSIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x0400, bPreview );
        
		strIndicator = attributes.getHIIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x0100, bPreview );
        
		strIndicator = attributes.getNDIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x2000, bPreview );
        
		strIndicator = attributes.getRIIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x0200, bPreview );
		
		strIndicator = attributes.getULIndExpr();
		sAttributes = setDisplayAttribute( sAttributes, indicatorBitset, strIndicator, (short) 0x0800, bPreview );

		return sAttributes;
	}
	 
	/**
	 * Returns the single color bit of the first COLOR keyword that applies. In design mode every
	 * keyword is considered in order, and in preview only those whose indicator expression is
	 * active. A value that is not listed is skipped and the loop moves on, and if nothing matches,
	 * byteDefaultColor is returned.
	 */
	public static short getColor(DdsStatement statement, 
			BitsetDeviceWriteContext context, 
			short byteDefaultColor,
			boolean bPreview) {
		
		Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.COLOR_LITERAL);
		if (keywords.length == 0) {
			return byteDefaultColor;
		}
		
		BitSet indicatorBitset = null;
		if (context!=null) {
			indicatorBitset = context.getIndicatorBitSet();
		}
		
		for (int i=0; i < keywords.length; i++) {
			String strIndicators = keywords[i].getIndicatorExpression();
			if (!bPreview || IndicatorUtil.isConditionActive(strIndicators, indicatorBitset)) {
				String strColor = keywords[i].getDecoratedValue();
				if (strColor.equals("GRN")) { //$NON-NLS-1$
					return 0x0008;
				}
				if (strColor.equals("BLU")) { //$NON-NLS-1$
					return 0x0004;
				}
				if (strColor.equals("RED")) { //$NON-NLS-1$
					return 0x0002;
				}
				if (strColor.equals("YLW")) { //$NON-NLS-1$
					return 0x0010;
				}
				if (strColor.equals("TRQ")) { //$NON-NLS-1$
					return 0x0040;
				}
				if (strColor.equals("PNK")) { //$NON-NLS-1$
					return 0x0020;
				}
				if (strColor.equals("WHT")) { //$NON-NLS-1$
					return 0x0080;
				}
				// BRN yields the same bit as WHT, so the two cannot be told apart afterwards.
				if (strColor.equals("BRN")) { //$NON-NLS-1$
					return 0x0080;
				}
				if (strColor.equals("BLK")) { //$NON-NLS-1$
					return 0x0001;
				}
			}
		}
		return byteDefaultColor;
	}
    
	/**
	 * @param statement
	 * @return true if color keyword is present, and false otherwise
	 */
	public static boolean hasColor(DdsStatement statement) {
		// Any COLOR keyword counts, whatever its indicators.
		Keyword[] keywords = KeywordUtil.findKeywords(statement, KeywordId.COLOR_LITERAL);
		if (keywords.length == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Computes the design-view value: attributes only for fields with a parent, color from the
	 * first recognized COLOR keyword or the default, and then the design reduction. Exceptions in
	 * either step are swallowed, keeping whatever value was reached before the failure. A null
	 * context means no indicator is evaluated.
	 */
	public static short getDisplayedAttributesAndColorForDesign(IDeviceField statement, short byteDefaultColor) {
		
		short sAttributes = 0;
		boolean bHasColour = false;
		
		try {
			
			if( statement.getParent() != null ) {
				
				// Attributes are only calculated for parented fields
				
				sAttributes = getAttributes(statement, null, false);
			}
		} catch( Exception e ) {}
		
		// If hasColor throws, bHasColour stays false, and any color is then ignored by the
		// reduction.
		try {
			bHasColour = hasColor(statement);
			sAttributes |= getColor( statement, null, byteDefaultColor, false );
		} catch( Exception e ) {}
		
		// A default color without a COLOR keyword never survives this step. It is replaced when
		// enhancements exist and discarded when none do.
		sAttributes = convertToDisplayedAttributesForDesign(sAttributes, bHasColour);

		return sAttributes;
	}
	
	/**
	 * The preview counterpart has no parent check and evaluates indicators against the context's
	 * bitset. Failures are swallowed in the same way.
	 */
	public static short getDisplayedAttributesAndColorForPreview(IDspfField statement, short byteDefaultColor, BitsetDeviceWriteContext context) {
		
		short sAttributes = 0;
		
		try {
			sAttributes = getAttributes(statement, context, true);
		} catch( Exception e ) {}
		
		try {
			sAttributes |= getColor( statement, context, byteDefaultColor, true );
		} catch( Exception e ) {}
		
		return convertToDisplayedAttributesForPreview( sAttributes );
	}
	
	public static short getWindowAttributesAndColorForPreview(AttributeByte properties)
	{
		// A window's attribute byte goes straight through the preview reduction.
		return convertToDisplayedAttributesForPreview(properties.getAttributeBits());
	}

	/**
	 * Decides whether non-display is in effect. null gives false and an empty string gives true.
	 * With a bitset the expression is evaluated, and without one the prefix rules apply: "PFND…"
	 * gives false, "PFMND…" gives true, and any other text gives true.
	 */
	public static boolean getNonDisplay(String strNonDisplay, BitSet bsIndicators) {
		
		if (strNonDisplay==null) {
			return false;
		}
		
		if (strNonDisplay.length() > 0)
		{
			if (bsIndicators!=null) {
				return IndicatorUtil.isConditionActive(strNonDisplay, bsIndicators);
			}
			
			// Without indicators, a PFND prefix means displayed; anything else is non-display
			
			if (strNonDisplay.startsWith(PFIELD_NO_ND_KEYWORD)) {
				return false;
			} else if (strNonDisplay.startsWith(PFIELD_WITH_ND_KEYWORD)) {
				return true;
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Sets the given bit when its indicator condition applies
	 * @return the updated attributes
	 */
	protected static short setDisplayAttribute(
		short sAttributes, 
		BitSet bsIndicators, 
		String strIndicator, 
		short sBitToSet,
		boolean bPreview ) {
		
		// A null expression never sets the bit. Non-display is always decided by getNonDisplay.
		// Other bits are set in design mode for any non-null expression, and in preview only for
		// an empty expression or an active condition.
		if (strIndicator != null) {
			if ( (sBitToSet & 0x2000) > 0 ) {
				if (getNonDisplay(strIndicator, bsIndicators)) {
					sAttributes |= sBitToSet;
				}
			} else {
				if (bPreview) {
					// An empty expression sets the bit without consulting the indicators.
					if (strIndicator.length()==0) {
						sAttributes |= sBitToSet;
					}
					else {
						// With no bitset, an enhancement that has a condition is left off in
						// preview.
						if (bsIndicators!=null) {
							if (IndicatorUtil.isConditionActive(strIndicator, bsIndicators)) {
								sAttributes |= sBitToSet;
							}
						}
					}
				}
				else {
					sAttributes |= sBitToSet;
				}
			}
		}
		return sAttributes;
	}
	
	/**
	 * Builds debug text: "0x" and the hex value, then the names of the bits that are set.
	 * toHexString takes an int, so a value with 0x8000 set is sign-extended. For example, 0x8008
	 * prints "0xffff8008, Green, Input field".
	 */
	public static String toString(short sAttributes) {
		StringBuffer strb = new StringBuffer();
		strb.append("0x"); //$NON-NLS-1$
		strb.append(Integer.toHexString(sAttributes));

		// Colour
		if( (sAttributes & 0x0004) > 0 ) {
			strb.append(", Blue"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0008) > 0 ) {
			strb.append(", Green"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0020) > 0 ) {
			strb.append(", Pink"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0002) > 0 ) {
			strb.append(", Red"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0040) > 0 ) {
			strb.append(", Turqoise"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0080) > 0 ) {
			strb.append(", White"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0010) > 0 ) {
			strb.append(", Yellow"); //$NON-NLS-1$
		}
		
		// Enhancements
		if( (sAttributes & 0x1000) > 0 ) {
			strb.append(", Blinking"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0400) > 0 ) {
			strb.append(", Column separator"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0100) > 0 ) {
			strb.append(", High intensity"); //$NON-NLS-1$
		}
		// Tests the sign bit, that is input bit 0x8000, the same way as the design reduction does.
		if( (sAttributes & ~0x7FFF) != 0 ) {
			strb.append(", Input field"); //$NON-NLS-1$
		}
		
		if( (sAttributes & 0x2000) > 0 ) {
			strb.append(", Non display"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x4000) > 0 ) {
			strb.append(", Position cursor"); //$NON-NLS-1$
		}
		if( (sAttributes & 0x0200) > 0 ) {
			strb.append(", Reverse image"); //$NON-NLS-1$
		}
		
		return strb.toString();
	}
	
	/**
	 * The no-color table. Keys are attribute bits 0x0100 to 0x1F00 with a zero color byte, plus
	 * color-only keys that map to themselves. Every listed result carries an implied color: 0x0000
	 * gives green 0x0008, 0x0100 (HI) gives white 0x0080, 0x0400 (CS) gives 0x0440, and 0x0B00
	 * gives 0x0001.
	 */
	public static short getDisplayAttributesNoColorMap( short color ) {
		
		// The null check is repeated inside the lock so that a thread that waited does not rebuild
		// the table.
		if (_displayAttributesNoColorMap == null) {
			synchronized (_lock) {
				if (_displayAttributesNoColorMap == null) {
					_displayAttributesNoColorMap = new Hashtable<Short, Short>();
					
					_displayAttributesNoColorMap.put((short) 0x0008, (short)0x0008);
					_displayAttributesNoColorMap.put((short) 0x0004, (short)0x0004);
					_displayAttributesNoColorMap.put((short) 0x0010, (short)0x0010);
					_displayAttributesNoColorMap.put((short) 0x0080, (short)0x0080);
					_displayAttributesNoColorMap.put((short) 0x0002, (short)0x0002);
					_displayAttributesNoColorMap.put((short) 0x0020, (short)0x0020);
					_displayAttributesNoColorMap.put((short) 0x0040, (short)0x0040);
					_displayAttributesNoColorMap.put((short) 0x0000, (short)0x0008);
					
					_displayAttributesNoColorMap.put((short) 0x0100, (short)0x0080);
					_displayAttributesNoColorMap.put((short) 0x0200, (short)0x0208);
					_displayAttributesNoColorMap.put((short) 0x0300, (short)0x0280);
					_displayAttributesNoColorMap.put((short) 0x0400, (short)0x0440);
					_displayAttributesNoColorMap.put((short) 0x0500, (short)0x0410);
					_displayAttributesNoColorMap.put((short) 0x0600, (short)0x0640);
					_displayAttributesNoColorMap.put((short) 0x0700, (short)0x0610);
					_displayAttributesNoColorMap.put((short) 0x0800, (short)0x0808);
					_displayAttributesNoColorMap.put((short) 0x0900, (short)0x0880);
					_displayAttributesNoColorMap.put((short) 0x0A00, (short)0x0A08);
					_displayAttributesNoColorMap.put((short) 0x0B00, (short)0x0001);
					_displayAttributesNoColorMap.put((short) 0x0C00, (short)0x0C40);
					_displayAttributesNoColorMap.put((short) 0x0D00, (short)0x0C10);
					_displayAttributesNoColorMap.put((short) 0x0E00, (short)0x0E40);
					_displayAttributesNoColorMap.put((short) 0x0F00, (short)0x0401);
					
					_displayAttributesNoColorMap.put((short) 0x1000, (short)0x0002);
					_displayAttributesNoColorMap.put((short) 0x1100, (short)0x1002);
					_displayAttributesNoColorMap.put((short) 0x1200, (short)0x0202);
					_displayAttributesNoColorMap.put((short) 0x1300, (short)0x1202);
					_displayAttributesNoColorMap.put((short) 0x1400, (short)0x0020);
					_displayAttributesNoColorMap.put((short) 0x1500, (short)0x0004);
					_displayAttributesNoColorMap.put((short) 0x1600, (short)0x0220);
					_displayAttributesNoColorMap.put((short) 0x1700, (short)0x0204);
					_displayAttributesNoColorMap.put((short) 0x1800, (short)0x0802);
					_displayAttributesNoColorMap.put((short) 0x1900, (short)0x1802);
					_displayAttributesNoColorMap.put((short) 0x1A00, (short)0x0A02);
					_displayAttributesNoColorMap.put((short) 0x1B00, (short)0x0001);
					_displayAttributesNoColorMap.put((short) 0x1C00, (short)0x0820);
					_displayAttributesNoColorMap.put((short) 0x1D00, (short)0x0804);
					_displayAttributesNoColorMap.put((short) 0x1E00, (short)0x0A20);
					_displayAttributesNoColorMap.put((short) 0x1F00, (short)0x0401);
				}
			}
		}
		
		// The short argument is autoboxed to Short, which matches the table's key type.
		if (_displayAttributesNoColorMap.containsKey( color)) {
			return _displayAttributesNoColorMap.get( color) ;
		}	
		
		// Any key not listed, for example one that mixes a color with enhancements, yields 0.
		return 0x0000;
	}
	
	/**
	 * The red table. Keys are attribute bits plus the red bit 0x0002. High intensity and column
	 * separator are dropped, so 0x0702 gives 0x0202 and 0x1C02 gives 0x1802. Underline is also
	 * dropped when it comes with blink and reverse: 0x1A02 gives 0x1202.
	 */
	public static short getDisplayAttributesRedMap( short color ) {
		
		if (_displayAttributesRedMap == null) {
			synchronized (_lock) {
				if (_displayAttributesRedMap == null) {
					_displayAttributesRedMap = new Hashtable<Short, Short>();
					
					_displayAttributesRedMap.put((short) 0x0008, (short)0x0008);
					_displayAttributesRedMap.put((short) 0x0004, (short)0x0004);
					_displayAttributesRedMap.put((short) 0x0010, (short)0x0010);
					_displayAttributesRedMap.put((short) 0x0080, (short)0x0080);
					_displayAttributesRedMap.put((short) 0x0002, (short)0x0002);
					_displayAttributesRedMap.put((short) 0x0020, (short)0x0020);
					_displayAttributesRedMap.put((short) 0x0040, (short)0x0040);
					_displayAttributesRedMap.put((short) 0x0002, (short)0x0002);
					_displayAttributesRedMap.put((short) 0x0102, (short)0x0002);
					_displayAttributesRedMap.put((short) 0x0202, (short)0x0202);
					_displayAttributesRedMap.put((short) 0x0302, (short)0x0202);
					_displayAttributesRedMap.put((short) 0x0402, (short)0x0002);
					_displayAttributesRedMap.put((short) 0x0502, (short)0x0002);
					_displayAttributesRedMap.put((short) 0x0602, (short)0x0202);
					_displayAttributesRedMap.put((short) 0x0702, (short)0x0202);
					_displayAttributesRedMap.put((short) 0x0802, (short)0x0802);
					_displayAttributesRedMap.put((short) 0x0902, (short)0x0802);
					_displayAttributesRedMap.put((short) 0x0A02, (short)0x0A02);
					_displayAttributesRedMap.put((short) 0x0B02, (short)0x0A02);
					_displayAttributesRedMap.put((short) 0x0C02, (short)0x0802);
					_displayAttributesRedMap.put((short) 0x0D02, (short)0x0802);
					_displayAttributesRedMap.put((short) 0x0E02, (short)0x0A02);
					_displayAttributesRedMap.put((short) 0x0F02, (short)0x0A02);
					_displayAttributesRedMap.put((short) 0x1002, (short)0x1002);
					_displayAttributesRedMap.put((short) 0x1102, (short)0x1002);
					_displayAttributesRedMap.put((short) 0x1202, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1302, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1402, (short)0x1002);
					_displayAttributesRedMap.put((short) 0x1502, (short)0x1002);
					_displayAttributesRedMap.put((short) 0x1602, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1702, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1802, (short)0x1802);
					_displayAttributesRedMap.put((short) 0x1902, (short)0x1802);
					_displayAttributesRedMap.put((short) 0x1A02, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1B02, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1C02, (short)0x1802);
					_displayAttributesRedMap.put((short) 0x1D02, (short)0x1802);
					_displayAttributesRedMap.put((short) 0x1E02, (short)0x1202);
					_displayAttributesRedMap.put((short) 0x1F02, (short)0x1202);
				}
			}
		}
		
		if (_displayAttributesRedMap.containsKey( color)) {
			return _displayAttributesRedMap.get( color) ;
		}	
		
		return 0x0000;
	}
	
	/**
	 * The other-color table. Keys are attribute bits with the color already stripped by the
	 * caller. Only reverse image and underline are kept, and high intensity, column separator and
	 * blink are dropped: 0x1B00 gives 0x0A00 and 0x0500 gives 0x0000.
	 */
	public static short getDisplayAttributesOtherColorMap( short attribute ) 
	{
		if (_displayAttributesOtherColorMap== null) 
		{
			synchronized (_lock) 
			{
				if (_displayAttributesOtherColorMap== null) 
				{
					_displayAttributesOtherColorMap= new Hashtable<Short, Short>();
					
					_displayAttributesOtherColorMap.put((short) 0x0008, (short)0x0008);
					_displayAttributesOtherColorMap.put((short) 0x0004, (short)0x0004);
					_displayAttributesOtherColorMap.put((short) 0x0010, (short)0x0010);
					_displayAttributesOtherColorMap.put((short) 0x0080, (short)0x0080);
					_displayAttributesOtherColorMap.put((short) 0x0002, (short)0x0002);
					_displayAttributesOtherColorMap.put((short) 0x0020, (short)0x0020);
					_displayAttributesOtherColorMap.put((short) 0x0040, (short)0x0040);
					
					_displayAttributesOtherColorMap.put((short) 0x0000, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x0100, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x0200, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x0300, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x0400, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x0500, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x0600, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x0700, (short)0x0200);
					
					_displayAttributesOtherColorMap.put((short) 0x0800, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x0900, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x0a00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x0b00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x0c00, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x0d00, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x0e00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x0f00, (short)0x0a00);
					
					_displayAttributesOtherColorMap.put((short) 0x1000, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x1100, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x1200, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x1300, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x1400, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x1500, (short)0x0000);
					_displayAttributesOtherColorMap.put((short) 0x1600, (short)0x0200);
					_displayAttributesOtherColorMap.put((short) 0x1700, (short)0x0200);
					
					_displayAttributesOtherColorMap.put((short) 0x1800, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x1900, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x1a00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x1b00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x1c00, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x1d00, (short)0x0800);
					_displayAttributesOtherColorMap.put((short) 0x1e00, (short)0x0a00);
					_displayAttributesOtherColorMap.put((short) 0x1f00, (short)0x0a00);
				}
			}
		}
		
		// A zero result leaves only the color, which the caller ORs back in.
		if (_displayAttributesOtherColorMap.containsKey( attribute)) {
			return _displayAttributesOtherColorMap.get( attribute) ;
		}	
		
		return 0x0000;
	}
}
