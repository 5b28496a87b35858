package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.psmd.PSMDStackFrame;
import com.ibm.debug.spd.internal.services.ILanguageCategorizer;
import com.ibm.debug.spd.internal.services.LanguageCategorizerExtensionManager;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

/**
 * This class is used by the debugger to multiplex between the routine languages
 * contributed by the registered categorizers.
 */
public class LanguageCategorizer implements ILanguageCategorizer {

	/**
	 * There is only one instance of this class.
	 */
	private static LanguageCategorizer instance = new LanguageCategorizer();

	/**
	 * Returns the one instance of this singleton class.
	 */
	public static LanguageCategorizer getInstance() {
		return instance;
	}
	/**
	 * This abstract class is used to factor the common visiting logic. Call the
	 * constructor of the subclass to create the visitor(s) and then call the
	 * getLanguage() method on the visitor to teach the visitor to visit the
	 * extension elements.
	 */
	public abstract class CategorizerVisitor {
		/**
		 * Asks each registered categorizer in order and skips null answers. The first answer wins;
		 * a repeat of it is fine. A different answer logs a warning and stops the search, still
		 * returning the first. Null if none claims the object.
		 */
		public String getLanguage(Object obj){
			List<ILanguageCategorizer> categorizers = LanguageCategorizerExtensionManager.getInstance().getCategorizers();
			Iterator<ILanguageCategorizer> iterator = categorizers.iterator();
			String language = null;
			while (iterator.hasNext()){
				ILanguageCategorizer categorizer = iterator.next();
				String candidateLanguage = getLanguageFromCategorizer(categorizer, obj);
				if (candidateLanguage == null) continue;
				if (language == null){
					language = candidateLanguage;
				} else {
					if (language.equals(candidateLanguage)) continue;
					StoredProcedureDebugger.getDefault().getLog().log(new Status(Status.WARNING, "com.ibm.debug.spd", //$NON-NLS-1$
							      "Object of type " + obj.getClass().getName() + "  cannot be both for " + language + " and " + candidateLanguage));
				    break;
				}
			}
			return language;
		}
		public abstract String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj);
	}
	/**
	 * Private so the single instance above is the only one.
	 */
	private LanguageCategorizer() {
	}
	/**
	 * Given a PSMDStackFrame, this function will return the language in which the routine corresponding
	 * to that stack frame is written.
	 */
	
	public String getLanguage(final PSMDStackFrame stackFrame) {
		// Each overload wraps the object in a visitor whose cast selects the matching categorizer
		// overload; the cast holds because the same object is passed to getLanguage.
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((PSMDStackFrame)obj);
			}
		};
		return visitor.getLanguage(stackFrame);
	}
	public String getLanguage(final IStackFrame stackFrame) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((IStackFrame)obj);
			}
		};
		return visitor.getLanguage(stackFrame);
	}
	public String getLanguage(final IBreakpoint breakpoint) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((IBreakpoint)obj);
			}
		};
		return visitor.getLanguage(breakpoint);
	}
	public String getLanguage(final ISourceLookupDirector director) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((ISourceLookupDirector)obj);
			}
		};
		return visitor.getLanguage(director);
	}
	public String getLanguage(final SPDThread thread) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((SPDThread)obj);
			}
		};
		return visitor.getLanguage(thread);
	}
}
