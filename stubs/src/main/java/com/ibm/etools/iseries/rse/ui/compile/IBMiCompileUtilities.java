// Stand-in for the IBM i RSE compile support's IBMiCompileUtilities (outside code, not on any registry): orders
// source types the way dependent objects must be built: files first (physical before logical, then display and
// printer files), then commands, modules' sources (ILE languages), then the other types in their given order.
package com.ibm.etools.iseries.rse.ui.compile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class IBMiCompileUtilities {

	private static final List<String> ORDER = Arrays.asList("PF", "LF", "DSPF", "PRTF", "CMD", "PNLGRP", "MENU", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"C", "CPP", "RPGLE", "SQLRPGLE", "CBLLE", "SQLCBLLE", "CLLE", "RPG", "CBL", "CLP"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$

	private static IBMiCompileUtilities instance;

	public static synchronized IBMiCompileUtilities getDefault() {
		if (instance == null) instance = new IBMiCompileUtilities();
		return instance;
	}

	/** @return the types in build order; types not in the known order keep their order, after the known ones */
	public String[] putTypesInOrder(String[] types) {
		List<String> known = new ArrayList<String>();
		List<String> other = new ArrayList<String>();
		for (String t : types) {
			if (ORDER.contains(t.toUpperCase(Locale.ROOT))) known.add(t);
			else other.add(t);
		}
		known.sort((a, b) -> ORDER.indexOf(a.toUpperCase(Locale.ROOT)) - ORDER.indexOf(b.toUpperCase(Locale.ROOT)));
		known.addAll(other);
		return known.toArray(new String[known.size()]);
	}
}
