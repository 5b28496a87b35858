// Stand-in for the problem determination tools' common OpenURL (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.ui;

import org.eclipse.swt.program.Program;

/** Opens a file or address with the program the system has for it. */
public class OpenURL {
	public static boolean openURL(String url) {
		return Program.launch(url);
	}
}
