package com.ibm.debug.spd.internal.core;

/**
 * Formatter used by the SPDDetailsPane when showing the value of the selected variable to format the text.
 */
public class SPDVariablesViewDetailsPaneFormatter {
		
	private boolean fDecorations = false;
	/**
	 * result and offset persist across calls, so one instance formats exactly one text.
	 */
	private StringBuffer result = new StringBuffer();
	private int offset = 0;
	
	private static String fLeftMarginString = "............";
	private int fLeftMarginWidth = fLeftMarginString.length();
	
	private static String fRulerText = "----+----";
	private int fFoldSize = 72;

	
	/**
	 * Constructor for SPDDetailsPaneFormatter.
	 */
	public SPDVariablesViewDetailsPaneFormatter() {
		super();
	}
	
	/**
	 * Computes the output to be displayed to the user.  Wraps text at the fold size.  
	 * @param text			Text of SPDValue
	 * @return String		Wrapped text
	 */
	public String computeOutput(String text){
		
		if (text == null) {
			return "";
		}		

		if (fDecorations) {
			// generate the ruler text
			StringBuffer ruler = new StringBuffer(fFoldSize);
			
			ruler.append(fLeftMarginString);
			// With the defaults, each step adds 9 ruler characters plus a digit. For a fold of 72
			// the loop runs for i = 10..70, giving 70 characters with digits 1..7. The tail then
			// adds substring(0, 72 % 10 = 2), making a 72-character ruler after the 12-character
			// margin.
			for (int i=fRulerText.length()+1; i<=fFoldSize; i += fRulerText.length()+1) {
				ruler.append(fRulerText).append((i/10) % 10);
			}
			ruler.append(fRulerText.substring(0, fFoldSize % (fRulerText.length()+1)));
			
			result.append(ruler.toString());
			result.append("\n");
		}
		
		while( offset < text.length() ){
			// space for decorations displayed
			if (fDecorations){
				String lineNum = (new Integer(offset+1)).toString();
				// This gives 11 minus the digit count in dots, then the number, then one dot:
				// always 12 characters. The number is the 1-based character offset, so the second
				// line at fold 72 shows 73.
				result.append(fLeftMarginString.substring(1, fLeftMarginWidth - lineNum.length()));
				result.append(lineNum);
				result.append(fLeftMarginString.substring(fLeftMarginWidth-1, fLeftMarginWidth));
			}

			//compute number of character to be displayed
			int lineLength = text.length() - offset;
			// Fold size must be positive. With 0, offset never advances and the loop does not end.
			if (lineLength > fFoldSize){
				lineLength = fFoldSize;
			}

			//display character from SPDValue
			result.append(text.substring(offset, offset + lineLength));
			result.append('\n');
			offset += lineLength;
		}
		return result.toString();
	}
	
		
	public String getRulerText() {
		return fRulerText;
	}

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

	public void setDecorations(boolean value) {
		fDecorations = value;
	}

}
