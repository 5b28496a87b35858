// Stand-in for the TPF toolkit's model utilities (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.model.TPFProjectRoot;

public class TPFModelUtil
{
	private static final TPFProjectRoot ROOT = new TPFProjectRoot();

	public static TPFProjectRoot getTPFProjectRoot()
	{
		return ROOT;
	}
}
