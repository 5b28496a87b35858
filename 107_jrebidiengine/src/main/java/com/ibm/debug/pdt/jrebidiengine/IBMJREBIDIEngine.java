package com.ibm.debug.pdt.jrebidiengine;

import com.ibm.debug.pdt.internal.core.util.IBIDIEngine;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.ArabicOptionSet;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiFlag;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiFlagSet;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiText;
import com.ibm.etools.icerse.universal.bidiTools.bdlayout.BidiTransform;
import com.ibm.etools.icerse.universal.bidiTools.smartlogical.BidiSmartLogicalTransform;

/**
 * An implementation of the IBIDIEngine interface that uses the bidiTools layout engine
 */
public class IBMJREBIDIEngine implements IBIDIEngine {
	
	// Used by the logical to visual conversion routine
	private static BidiFlagSet logicalFlagSet = new BidiFlagSet(
		BidiFlag.ORIENTATION_LTR, BidiFlag.TYPE_IMPLICIT, BidiFlag.SWAP_YES,
		BidiFlag.TEXT_NOMINAL, BidiFlag.NUMERALS_NOMINAL
		);

	// Used by the logical to visual conversion routine
	private static BidiFlagSet visualFlagSet = new BidiFlagSet(
		BidiFlag.ORIENTATION_LTR, BidiFlag.TYPE_VISUAL, BidiFlag.SWAP_NO,
		BidiFlag.TEXT_SHAPED, BidiFlag.NUMERALS_CONTEXTUAL
	);

	/**
	 * Converts logical text to visual text. The flag sets are shared statics that are only read,
	 * while each call builds its own transform.
	 */
	public String convertLogicalToVisual(String inputString)
	{
		// Transform the logical inputString into its visual form.
		BidiText src = new BidiText(logicalFlagSet, inputString);
		BidiTransform transform = new BidiTransform();
		transform.flags = visualFlagSet;
		transform.options = new ArabicOptionSet();
		transform.roundTrip = true;
		transform.wordBreak = false;
		transform.removeMarkers = true;
		BidiText dest = src.transform(transform);
		String outputString = dest.toString();
		
		return outputString;
	}

	public String convertVisualToLogical(String inputString, boolean expandLamAlefs)
	{
	  String outputString = inputString;
	  
	  //use smartlogical transform to convert visual-to-logical
	  BidiSmartLogicalTransform smartTransform = new BidiSmartLogicalTransform();
	  // The 'V' ordering tells the smart transform that its input is in visual order.
	  smartTransform.setOrdering('V');
	  
	  outputString = smartTransform.transform(inputString);
	  
	  // Ligature expansion is optional and runs after reordering, on the logical result.
	  if(expandLamAlefs) //if specified , we need to expand lamAlefs
	  {
		  outputString = expandLamAlefsForDisplay(outputString);
	  }
	  
	  return outputString;
	}

	public String expandLamAlefsForDisplay(String value)
	{
		// Expand each lamAlef ligature into its lam and alef characters.

		value = value.replaceAll("\uFEF5", "\u0644\u0622"); //2 Chars
		value = value.replaceAll("\uFEF6", "\u0644\u0622"); //2 Chars
		value = value.replaceAll("\uFEF7", "\u0644\u0623"); //2 Chars
		value = value.replaceAll("\uFEF8", "\u0644\u0623"); //2 Chars
		value = value.replaceAll("\uFEF9", "\u0644\u0625"); //2 Chars
		value = value.replaceAll("\uFEFA", "\u0644\u0625"); //2 Chars
		value = value.replaceAll("\uFEFB", "\u0644\u0627"); //2 Chars
		value = value.replaceAll("\uFEFC", "\u0644\u0627"); //2 Chars

		return value;
	}
}
