package com.ibm.etools.iseries.projects.internal.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPTypeParser {


	/**
	 * Matches a final ".type" whose type starts with a letter or one of # % @ and continues with
	 * letters, digits or # $ @ _. A trailing lone dot matches with an empty type, while ".1B" does
	 * not match.
	 */
	private static final Pattern TYPE_SUFFIX_PATTERN = 
		Pattern.compile("[.](([A-Za-z#%@][A-Za-z0-9#$@_]*)?)$");

	private String root;
	
	/**
	 * @param root the name to be parsed
	 */
	public IPTypeParser(String root) {
		super();
		this.root = root;
	}


	/**
	 * @return The type suffix and the remaining prefix, or null if the root
	 *         has no type suffix.
	 */
	public IPTypeParserResult run() {
		IPTypeParserResult result = null;
		Matcher m = TYPE_SUFFIX_PATTERN.matcher(root);
		if (m.find()) {
			String type = m.group(1);
			// The prefix excludes the dot: "PGM.RPGLE" gives prefix "PGM" and type "RPGLE".
			String prefix = root.substring(0, m.start());
			
			result = new IPTypeParserResult(type, prefix);
		}
		return result;
	}
	
	
	/**
	 * @return the name to be parsed
	 */
	public String getRoot() {
		return root;
	}
}
