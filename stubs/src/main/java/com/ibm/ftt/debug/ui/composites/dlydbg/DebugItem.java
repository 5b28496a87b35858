// Stand-in for the z/OS tools' DebugItem (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites.dlydbg;

/**
 * A row of the {@link DelayDebugComposite} table: a load module and a program. The last row of the
 * table is the default add item, which only offers a place to type a new pair.
 */
public class DebugItem implements ILoadModulePair {

	static final String ADD_TEXT = "<add>"; //$NON-NLS-1$

	private String fModule;
	private String fProgram;
	private final boolean fAddItem;

	public DebugItem(String module, String program) {
		this(module, program, false);
	}

	DebugItem(String module, String program, boolean addItem) {
		fModule = module == null ? "" : module; //$NON-NLS-1$
		fProgram = program == null ? "" : program; //$NON-NLS-1$
		fAddItem = addItem;
	}

	static DebugItem createAddItem() {
		return new DebugItem(ADD_TEXT, "", true); //$NON-NLS-1$
	}

	/** @return whether the item is the table's placeholder row for adding a pair */
	public static boolean isDefaultAddItem(DebugItem item) {
		return item != null && item.fAddItem;
	}

	public String getModule() {
		return fModule;
	}

	public String getProgram() {
		return fProgram;
	}

	public void setModule(String module) {
		fModule = module == null ? "" : module; //$NON-NLS-1$
	}

	public void setProgram(String program) {
		fProgram = program == null ? "" : program; //$NON-NLS-1$
	}

	@Override
	public String getLoadModule() {
		return fModule;
	}

	@Override
	public String getCompilationUnit() {
		return fProgram;
	}
}
