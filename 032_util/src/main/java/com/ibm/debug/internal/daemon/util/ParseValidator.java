package com.ibm.debug.internal.daemon.util;

/**
 * Accepts comma-separated ports and ascending ranges, each number at most five digits: "80-90,100"
 * passes, while "90-80", "-5" and "5-" fail.
 */
public class ParseValidator {
	private static final char HYPHEN = '-';
	private static final char COMMA = ',';
	private static final char NINE = '9';
	private static final char ZERO = '0';
	private String errorMessage;

	public boolean validate(String inputString) {
		boolean result = false;
		errorMessage = null;

		// Blank spaces are not considered as valid characters => remove all
		// blank spaces.
		inputString = inputString.replaceAll("[ ]", "");

		if (inputString.length() > 0) {
			char ch = inputString.charAt(0);
			
			// The first character must be a digit!
			if (ch < ZERO || ch > NINE)
				return false;
			
			boolean isIntegerSegment = false;
			int integerCounter = 0;
			StringBuffer buffer = new StringBuffer();
			int startIntegerSegment = 0;
			int endIntegerSegment = 0;
			
			// Stops before the last character so charAt(i + 1) stays in range; the last character
			// is handled after the loop.
			for (int i = 0; i < inputString.length() - 1; i++) {
				ch = inputString.charAt(i);
				
				// find a valid integer of at most 5 digits!
				if (ch >= ZERO && ch <= NINE) {
					integerCounter++;
					buffer.append(ch);
					// At most five digits per number, which keeps parsed values within int range.
					if (integerCounter > 5) {
						return false;
					}
				} else { // not part of a multi-digit integer
					// not a comma or a hyphen => invalid character
					if (ch != COMMA && ch != HYPHEN) {
						return false;
					}
					
					// Invalid ports: e.g. -5, 5-78--, ,8, 9,-1
					integerCounter = 0;
					
					if (ch == HYPHEN) {
						if (isIntegerSegment == true) {
							return false;
						}
						isIntegerSegment = true;
						startIntegerSegment = Integer.parseInt(buffer
								.toString());
						buffer.delete(0, buffer.length());
					}

					// Index 0 is always a digit by this point, so i - 1 is never negative.
					int charBefore = inputString.charAt(i - 1);
					int charAfter = inputString.charAt(i + 1);
					
					// make sure the comma-hyphen is part of a valid port range
					if (charBefore < ZERO || charBefore > NINE || charAfter < ZERO || charAfter > NINE) {
						return false;
					}

					if (ch == COMMA) {
						// a comma closes the current range => its end must not be below its start
						if (isIntegerSegment == true) {
							endIntegerSegment = Integer.parseInt(buffer
									.toString());
							if (endIntegerSegment < startIntegerSegment) {
								return false;
							}
						}
						buffer.delete(0, buffer.length());
						isIntegerSegment = false;
					}
				}
			}

			// A trailing comma is accepted, but a trailing hyphen is not.
			ch = inputString.charAt(inputString.length() - 1);
			if ((ch >= ZERO && ch <= NINE) || ch == COMMA) {
				if (isIntegerSegment == true) {
					if (ch != COMMA) {
						buffer.append(ch);
						integerCounter++;
					}

					if (integerCounter > 5) {
						return false;
					}

					if (buffer.length() > 0) {
						endIntegerSegment = Integer.parseInt(buffer.toString());
						if (endIntegerSegment < startIntegerSegment) {
							return false;
						}
					}
				} else {
					if (ch != COMMA) {
						integerCounter++;
					}
					if (integerCounter > 5) {
						return false;
					}
				}

				result = true;
			}
		}
		return result;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
