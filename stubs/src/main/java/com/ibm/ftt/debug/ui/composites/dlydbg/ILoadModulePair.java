// Stand-in for the z/OS tools' delay debug pairs (outside product, not on any registry): the view of a load module / program
// pair that DelayDebugComposite.init reads.
package com.ibm.ftt.debug.ui.composites.dlydbg;

/**
 * A load module and a program (compilation unit) to debug.
 */
public interface ILoadModulePair {

	String getLoadModule();

	String getCompilationUnit();
}
