/*
 * Turns one fixed-format COBOL source line into its indicator character, an Area A flag and
 * cleaned content that can be split into tokens. getLine reads one line from the reader and can
 * cut it to a column window first. Too-short, blank and end-of-stream lines all come back as null,
 * and their exceptions go to CCCommonUtilities.log.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;

public class CobolLineUtils {
	
	public static class CobolLineException extends Exception {
		private static final long serialVersionUID = 20200316L;
		public CobolLineException(String msg) {
			super(msg);
		}
	}
	
	public static class CobolLine {
		
		// zero-based indices into a fixed-format COBOL line
		private static final int INDICATOR_INDEX = 6;
		private static final int AREA_A_INDEX = 7;
		/**
		 * Eight characters guarantee that the indicator and the first Area A column exist.
		 */
		private static final int MIN_LENGTH = 8;
		private static final int AREA_B_INDEX = 11;
		private static final int LINE_END_INDEX = 72;
		
		
		private char fIndicator;
		private boolean fIsAreaA;
		private String fContent;
		private String fRawContent;
		private String[] fTokens;
		
		public CobolLine(String line) throws CobolLineException {
			if (line == null || line.isEmpty() ||
				line.length() < MIN_LENGTH) {
				throw new CobolLineException("No content");
			}
			fRawContent = line;
			fIndicator = line.charAt(INDICATOR_INDEX);
			
			// The line starts in Area A if any of columns 8-11 is not blank.
			int scanEnd = Math.min(line.length(), AREA_B_INDEX) - 1;
			for (int posn = AREA_A_INDEX; posn <= scanEnd; posn++) {
				if (line.charAt(posn) != ' ') {
					fIsAreaA = true;
					break;
				}
			}
			
			// only contemplate content up to column 72 
			String workingLine = line.substring(AREA_A_INDEX, Math.min(LINE_END_INDEX, line.length()));
			
			// replace " . and ' chars with whitespace so can be used in tokenized statements.
			fContent = workingLine.replaceAll("(\\\"|\\.|\\')", " ").trim(); //$NON-NLS-1$
			
			// lines with no content past the indicator column are skipped.
			if (fContent.isEmpty()) {
				throw new CobolLineException("Blank line");
			}
		}
		
		public char getIndicator() {
			return fIndicator;
		}
		
		public boolean isAreaA() {
			return fIsAreaA;
		}
		
		public String getContent() {
			return fContent;
		}
		
		public String getRawContent() {
			return fRawContent;
		}
		
		public boolean isComment() {
			return fIndicator == '*';
		}
		
		public boolean isContinuation() {
			return fIndicator == '-';
		}
		
		public boolean isIndicatorBlank() {
			return fIndicator == ' ';
		}
		
		public String[] getTokens() {
			// The tokens are split once and cached, and each call gets a copy so the cache cannot
			// be changed from outside.
			if (fTokens == null) {
				fTokens = fContent.split("\\s+"); //$NON-NLS-1$
			}
			return Arrays.copyOf(fTokens, fTokens.length);
		}
	}
	
	public static CobolLine getLine(BufferedReader reader, int startIndex, int endIndex) throws IOException {
		return getLine(reader, false, startIndex, endIndex);
	}
	
    public static CobolLine getLine(BufferedReader reader, boolean logging, int startIndex, int endIndex) throws IOException {
		try {
	        String line = reader.readLine();
	        // With startIndex 2 and endIndex 74, an 80-character line keeps indices 2 to 73. A
	        // line shorter than startIndex becomes empty and is then rejected.
	        if(line != null && startIndex > 0) {
	        	if(line.length() < startIndex) {
	        		// line ends before startIndex, so it has no content
	        		line = "";
	        	}else if(endIndex == -1) {
	        		line = line.substring(startIndex);
	        	}else {
	        		line = line.substring(startIndex, Math.min(endIndex, line.length()));
	        	}
	        }else if(line != null && endIndex > -1){
	        	line = line.substring(0, Math.min(endIndex, line.length()));
	        } 	        	
			// At end of stream the line is null, and the constructor rejects it as "No content".
			return new CobolLine(line);
		} catch (CobolLineException e) {
			// The logging flag forces the log; without it the exception is logged only when
			// CCResult logging or tracing is on.
			CCCommonUtilities.log(CobolLineUtils.class, e, logging);
		}
		return null;
	}

}
