// Stand-in for the Remote System Explorer (org.eclipse.rse.core.model): told the end of an operation
// that runs in the background, with its status and result.
package org.eclipse.rse.core.model;

import org.eclipse.core.runtime.IStatus;

public interface IRSECallback {

	void done(IStatus status, Object result);
}
