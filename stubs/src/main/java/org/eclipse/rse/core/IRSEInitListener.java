// Stand-in for the Remote System Explorer's IRSEInitListener (outside code, not on any registry): told when an initialization phase of the explorer is complete.
package org.eclipse.rse.core;

public interface IRSEInitListener {

	void phaseComplete(int phase);
}
