// Stand-in for the line-level coverage library's DefaultDataCollector (outside product, not on any registry): only the members this program calls.
// The collecting agent that runs in the test JVM is not rebuilt: this keeps which test classes are being collected.
package com.ibm.rational.llc.engine.instrumentation;

import java.util.LinkedHashSet;
import java.util.Set;

/** The data collector of the test JVM: coverage is collected per test class between start and stop. */
public class DefaultDataCollector {

	private static DefaultDataCollector instance;

	private final Set<String> collecting = new LinkedHashSet<String>();

	public static synchronized Object getInstance() {
		if (instance == null)
			instance = new DefaultDataCollector();
		return instance;
	}

	/** Starts collecting the coverage of the test class. */
	public synchronized void startCollectingTatt(String testClassName) {
		collecting.add(testClassName);
	}

	/** Stops collecting the coverage of the test class. */
	public synchronized void stopCollectingTatt(String testClassName) {
		collecting.remove(testClassName);
	}

	/** Whether the coverage of the test class is being collected. */
	public synchronized boolean isCollectingTatt(String testClassName) {
		return collecting.contains(testClassName);
	}
}
