/*
 * Answers which language an object belongs to by asking every categorizer registered with
 * LanguageCategorizerExtensionManager. Each public getLanguage overload wraps its typed argument
 * in a one-off CategorizerVisitor. The visitor's callback casts the argument back and calls the
 * same-typed overload on one registered categorizer, and the shared visitor loop merges the
 * answers. The class is a singleton reached through getInstance.
 */
package com.ibm.debug.spd.plsql.internal.core;

import com.ibm.debug.spd.plsql.internal.psmd.PSMDStackFrame;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;

public class LanguageCategorizer implements ILanguageCategorizer {

	public abstract class CategorizerVisitor {
		/**
		 * Starts from null, skips null answers and keeps the first non-null one. A later,
		 * different answer logs a warning and stops the scan, so the first answer still wins. For
		 * example, answers null, X, Y give X plus a warning, while X, X gives X silently. With no
		 * categorizers, or only null answers, the result is null.
		 */
		public String getLanguage(Object obj) {
			String lang = null;
			List<ILanguageCategorizer> categorizers = LanguageCategorizerExtensionManager.getInstance().getCategorizers();
			for (Iterator<ILanguageCategorizer> iterator = categorizers.iterator(); iterator.hasNext();) {
				ILanguageCategorizer categorizer = iterator.next();
				String lang2 = getLanguageFromCategorizer(categorizer, obj);
				if (lang2 != null) {
					if (lang != null && !lang.equals(lang2)) {
						StoredProcedureDebugger.getDefault().getLog().log(
								new Status(IStatus.WARNING, "com.ibm.debug.spd.plsql", "Object of type "
										+ obj.getClass().getName() + "  cannot be both for " + lang + " and " + lang2));
						break;
					}
					lang = lang2;
				}
			}
			return lang;
		}

		/**
		 * Implementations cast obj to the type their creating overload received and call that
		 * overload, so obj must be the argument handed to getLanguage.
		 */
		public abstract String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj);
	}

	private static LanguageCategorizer instance = new LanguageCategorizer();
	
	public static LanguageCategorizer getInstance() {
		return instance;
	}

	private LanguageCategorizer() {
	}

	public String getLanguage(PSMDStackFrame frame) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((PSMDStackFrame)obj);
			}
		};
		return visitor.getLanguage(frame);
	}

	public String getLanguage(IStackFrame stackFrame) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((IStackFrame)obj);
			}
		};
		return visitor.getLanguage(stackFrame);
	}

	@Override
	public String getLanguage(IBreakpoint object) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((IBreakpoint)obj);
			}
		};
		return visitor.getLanguage(object);
	}

	@Override
	public String getLanguage(ISourceLookupDirector object) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((ISourceLookupDirector)obj);
			}
		};
		return visitor.getLanguage(object);
		}

	@Override
	public String getLanguage(SPDThread object) {
		CategorizerVisitor visitor = new CategorizerVisitor() {
			public String getLanguageFromCategorizer(ILanguageCategorizer categorizer, Object obj) {
				return categorizer.getLanguage((SPDThread)obj);
			}
		};
		return visitor.getLanguage(object);
	}

	
}
