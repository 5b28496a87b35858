/*
 * Folds a string into lines of fFoldSize characters, 72 by default, for the variables view details
 * pane. With decorations on, a numbered ruler line comes first and each line gets a 12-character
 * margin of dots holding its 1-based start offset. Output is built in the result buffer, advancing
 * the offset field.
 */
package com.ibm.debug.spd.plsql.internal.core;

public class SPDVariablesViewDetailsPaneFormatter {

	private boolean fDecorations = false;
	
	private StringBuffer result = new StringBuffer();
	
	private int offset = 0;
	
	
	private static String fLeftMarginString = "............";
	private int fLeftMarginWidth = fLeftMarginString.length();
	
	private static String fRulerText = "----+----";
	
	private int fFoldSize = 72;

    /*
     * -----------------------------------------------------------------
	 * 
	 * Converts input string to output using the formatter configuration. 
	 * 
	 * -----------------------------------------------------------------
	 */

	public String computeOutput(String input) {
		
		if (input == null)
			return ""; //$NON-NLS-1$
	
		//  -----------   write ruler
		
		if (fDecorations) {
		
			StringBuffer ruler = new StringBuffer(fFoldSize);
			ruler.append(fLeftMarginString);
			// Each step covers the ruler text plus one digit: with 72 and "----+----" the loop
			// adds segments ending in 1 to 7 for 70 characters, then 72 % 10 = 2 dashes finish it.
			for (int i = fRulerText.length() + 1; i <= fFoldSize; i+= (fRulerText.length() + 1)) {
				ruler.append(fRulerText).append((i/10) % 10); 
			}
			ruler.append (fRulerText.substring(0, fFoldSize % (fRulerText.length() + 1)));
		     
			result.append(ruler.toString());
		    result.append("\n"); //$NON-NLS-1$
		} 
		
		while (offset < input.length()) {
			
		    if (fDecorations) {
		        String offsetString = new Integer (offset + 1).toString();
	            // Pads the margin: for offset 73 this gives 9 dots, "73" and a final dot, 12
	            // characters in all.
	            result.append(fLeftMarginString.substring(1, fLeftMarginWidth - offsetString.length()));
	            result.append(offsetString);
	            result.append(fLeftMarginString.substring(fLeftMarginWidth-1, fLeftMarginWidth));
	        }
			int remainingChars = input.length() - offset;
			int nextPiece = remainingChars > fFoldSize ? fFoldSize : remainingChars;
			 		
            result.append(input.substring(offset, offset + nextPiece));
            result.append('\n');
            
            offset += nextPiece;
		}
		

		return result.toString();
	}
	public String getRulerText() {
		return fRulerText;
	}
	/**
	 * The ruler text is a static field, so this changes it for every formatter.
	 */
	public void setRulerText(String rulerText) {
		fRulerText = rulerText;
	}
	public int getFoldSize() {
		return fFoldSize;
	}
	public void setFoldSize(int foldSize) {
		fFoldSize = foldSize;
	}
	public boolean getDecorations() {
		return fDecorations;
	}
	public void setDecorations(boolean decorations) {
		fDecorations = decorations;
	}
}
