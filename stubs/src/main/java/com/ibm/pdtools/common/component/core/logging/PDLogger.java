// Stand-in for the problem determination tools' common PDLogger (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.component.core.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A logger named after a class, writing through java.util.logging. */
public class PDLogger {

	private final Logger logger;

	private PDLogger(Logger logger) {
		this.logger = logger;
	}

	public static PDLogger get(Class<?> clazz) {
		return new PDLogger(Logger.getLogger(clazz.getName()));
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}
}
