/*
 * Compiles debugger snippets in the context of an EGL logic part by inserting them as text into
 * working copies of source files, running the working-copy compiler, and turning the bound AST of
 * the selected part into IR. Expressions and statements go through compileSnippet, which inserts
 * one snippet at whereToInject; the resulting IR is then searched for the element whose
 * eglLocation offset equals whereToInject. Global conditions go through injectSnippetAtEveryLine,
 * which compiles the unmodified master file to find statement offsets, then inserts a line
 * assignment plus the snippet before statements and function ends, including in top-level
 * functions. Both paths end in compileASTAndCreateIR, which gathers errors through
 * ErrorProblemRequestor and builds IR with PartGenerator. Every working copy created is destroyed
 * in a finally block.
 */
package com.ibm.debug.egl.common.internal.eval;

import com.ibm.debug.egl.common.internal.core.EGLCommonMessages;
import com.ibm.etools.edt.binding.IBinding;
import com.ibm.etools.edt.binding.IPartBinding;
import com.ibm.etools.edt.core.ast.AbstractASTStatementVisitor;
import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.edt.core.ast.ISyntaxErrorRequestor;
import com.ibm.etools.edt.core.ast.Name;
import com.ibm.etools.edt.core.ast.NestedFunction;
import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.ReturnStatement;
import com.ibm.etools.edt.core.ast.TopLevelFunction;
import com.ibm.etools.edt.core.ir.api.Annotation;
import com.ibm.etools.edt.core.ir.api.AssignmentStatement;
import com.ibm.etools.edt.core.ir.api.Element;
import com.ibm.etools.edt.core.ir.api.ElementFactory;
import com.ibm.etools.edt.core.ir.api.Expression;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.Statement;
import com.ibm.etools.edt.core.ir.internal.impl.ElementFactoryImpl;
import com.ibm.etools.edt.core.ir.internal.impl.gen.Context;
import com.ibm.etools.edt.core.ir.internal.impl.gen.PartGenerator;
import com.ibm.etools.edt.core.ir.internal.impl.gen.TopLevelFunctionInfo;
import com.ibm.etools.edt.internal.core.builder.DefaultProblemRequestor;
import com.ibm.etools.edt.internal.core.builder.IProblemRequestor;
import com.ibm.etools.edt.internal.core.builder.NullProblemRequestor;
import com.ibm.etools.edt.internal.core.builder.Problem;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.IProblemRequestorFactory;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.IWorkingCopyCompileRequestor;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.WorkingCopyCompilationResult;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.WorkingCopyCompiler;
import com.ibm.etools.edt.internal.core.ide.generation.IDEContext;
import com.ibm.etools.edt.internal.core.utils.InternUtil;
import com.ibm.etools.egl.internal.pgm.EGLDocument;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IWorkingCopy;
import com.ibm.etools.egl.model.internal.core.EGLFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * An IEGLResolutionContext that provides source expressions and statements to the interpreter
 * by compiling and analyzing EGL source.
 */
public class SourceResolutionContext implements IEGLResolutionContext {
	/**
	 * The file declaring the logic part. May be null or inaccessible, in which
	 * case the frame file is compiled instead.
	 */
	private final IFile logicPartFile;
	
	/**
	 * The file of the frame into which snippets are injected.
	 */
	private final IFile frameFile;
	/**
	 * The offset within the frame file where the snippet must be injected and compiled.
	 */
	private int whereToInject;
	/**
	 * Whether the snippet should be injected in its own function.
	 */
	private final boolean forInitFunc;
	/**
	 * Whether void results from functions are allowed.
	 */
	private final boolean allowVoidResults;
	
	/**
	 * Name of the variable to which the snippet should be written.
	 */
	public static final String EXPR_INJECTION_VAR = "ezeDebugTemp"; //$NON-NLS-1$
	
	/**
	 * Name of the variable to which the snippet's line should be written.
	 */
	public static final String EXPR_INJECTION_LINE_VAR = "ezeDebugLine"; //$NON-NLS-1$
	
	/**
	 * Name of the function to which the snippet should be written.
	 */
	public static final String INIT_FUNC_INJECTION_NAME = "ezeDebugInit"; //$NON-NLS-1$
	
	/**
	 * whereToInject is the only non-final field, because compileSnippet advances it in
	 * init-function mode; the other settings stay fixed for the life of the context.
	 */
	public SourceResolutionContext(IFile logicPartFile, IFile frameFile, int whereToInject, boolean forInitFunc, boolean allowVoidResults) {
		this.logicPartFile = logicPartFile;
		this.frameFile = frameFile;
		this.whereToInject = whereToInject;
		this.forInitFunc = forInitFunc;
		this.allowVoidResults = allowVoidResults;
	}
	
	/**
	 * @see com.ibm.debug.egl.common.internal.eval.IEGLResolutionContext#resolveExpression(java.lang.String)
	 */
	public Expression resolveExpression(String expr) throws Exception {
		// Wrapping the expression as a typed declaration lets it compile as a right-hand side; for
		// example "a + 1" becomes "ezeDebugTemp any = a + 1;".
		Part ir = compileSnippet(EXPR_INJECTION_VAR + " any = " + expr + ";"); //$NON-NLS-1$ //$NON-NLS-2$
		if (ir == null) return null;
		
		final Expression[] snippetIR = new Expression[1];
		// The first assignment whose eglLocation offset equals whereToInject is the injected
		// declaration, so its right-hand side is the compiled expression; clearing shouldContinue
		// keeps any later match from overwriting it.
		ir.accept(new ContextualIRVisitor(whereToInject) {
			public boolean visit(AssignmentStatement stmt) {
				if (shouldContinue) {
					Annotation annot = stmt.getAnnotation("eglLocation"); //$NON-NLS-1$
					if (annot != null) {
						Integer val = (Integer)annot.getValue("offset"); //$NON-NLS-1$
						if (val != null && val.intValue() == SourceResolutionContext.this.whereToInject) {
							snippetIR[0] = stmt.getAssignment().getRHS();
							shouldContinue = false;
						}
					}
				}
				return false;
			}
		});
		
		// Stays null when no assignment carried the injected offset.
		return snippetIR[0];
	}
	
	/**
	 * @see com.ibm.debug.egl.common.internal.eval.IEGLResolutionContext#resolveStatement(java.lang.String)
	 */
	public Statement resolveStatement(String stmt) throws Exception {
		// The statement is inserted exactly as given, with no wrapping declaration.
		Part ir = compileSnippet(stmt);
		if (ir == null) return null;
		
		final Statement[] snippetIR = new Statement[1];
		ir.accept(new ContextualIRVisitor(whereToInject) {
			// Overriding visitElement rather than one statement type lets any kind of Statement
			// match; the first Statement carrying the injected offset wins.
			public void visitElement(Element elem) {
				if (shouldContinue && elem instanceof Statement) {
					Annotation annot = elem.getAnnotation("eglLocation"); //$NON-NLS-1$
					if (annot != null) {
						Integer val = (Integer)annot.getValue("offset"); //$NON-NLS-1$
						if (val != null && val.intValue() == SourceResolutionContext.this.whereToInject) {
							snippetIR[0] = (Statement)elem;
							shouldContinue = false;
						}
					}
				}
			}
		});
		
		return snippetIR[0];
	}
	
	/**
	 * @see com.ibm.debug.egl.common.internal.eval.IEGLResolutionContext#resolveGlobalCondition(java.lang.String)
	 */
	public Part resolveGlobalCondition(String snippet) throws Exception {
		// No type is given here, so the snippet becomes a plain assignment to ezeDebugTemp; for
		// example "x > 3" becomes "ezeDebugTemp = x > 3;".
		return injectSnippetAtEveryLine(EXPR_INJECTION_VAR + " = " + snippet + ";"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Injects a snippet of expression into a part and compiles it.
	 * 
	 * @param snippet   The expression snippet.
	 * @return          The intermediate representation of the part.
	 * @throws Exception  if any compile errors.
	 */
	private Part compileSnippet(String snippet) throws Exception {
		// Inject the snippet into the frame file's working copy
		EGLFile frameEGLFile = (EGLFile)EGLCore.create(frameFile);
		// All edits go to a working copy of the frame file, which the finally block below
		// destroys.
		EGLFile copy = (EGLFile)frameEGLFile.getWorkingCopy();
		// The insertion is made in this document, and its text is then written back into the
		// copy's buffer.
		EGLDocument tempDocument = new EGLDocument(copy.getBuffer().getContents());
		String newline = tempDocument.getDefaultLineDelimiter();
		// Falls back to the platform separator when the document reports no line delimiter.
		if (newline == null) newline = System.getProperty("line.separator"); //$NON-NLS-1$
		
		// We might have to modify the injection offset
		int injectionOffset = whereToInject;
		
		// In init mode the snippet is wrapped in its own function, and whereToInject moves past
		// the 24-character header so that offset matching finds the snippet itself. For example,
		// offset 500 inserts at 500 but later matches 524. Because the field is changed, each call
		// in this mode adds another 24.
		if (forInitFunc) {
			StringBuilder buf = new StringBuilder();
			buf.append("function "); //$NON-NLS-1$
			buf.append(INIT_FUNC_INJECTION_NAME);
			buf.append("() "); //$NON-NLS-1$
			whereToInject += buf.length();
			buf.append(snippet);
			buf.append(newline);
			buf.append("end "); //$NON-NLS-1$
			snippet = buf.toString();
		} else {
			// The trailing newline keeps the snippet from running into the text that follows the
			// injection point.
			snippet += newline;
		}
		
		TextEdit edit = new InsertEdit(injectionOffset, snippet);
		edit.apply(tempDocument);
		// The compiler reads the working copy, so the edited text must be written back into its
		// buffer.
		copy.getBuffer().setContents(tempDocument.get());
		
		// Determine the file we're going to compile so we can insert errors in it.
		// This is the source part if we can, otherwise the .frm
		IFile fileToCompile;
		EGLFile eglFileToCompile;
		// The logic part file is preferred when accessible; in either case the edited frame copy
		// is what gets passed to the compiler.
		if (logicPartFile != null && logicPartFile.isAccessible()) {
			fileToCompile = logicPartFile;
			eglFileToCompile = (EGLFile)EGLCore.create(fileToCompile);
		} else {
			fileToCompile = frameFile;
			eglFileToCompile = frameEGLFile;
		}

		try {
			// Passing false means any compile error is raised as an exception; the finally block
			// still destroys the copy.
			return compileASTAndCreateIR(fileToCompile, eglFileToCompile, tempDocument, new IWorkingCopy[] {copy}, false);
		} finally {
			copy.destroy();
		}
	}
	
	/**
	 * Uses two compile passes. The first covers the unmodified master file and only records insert
	 * edits; the second compiles the edited working copies with errors ignored.
	 */
	private Part injectSnippetAtEveryLine(String snippet) throws Exception {
		// Determine the file we're going to compile so we can insert errors in it.
		// This is the source part if we can, otherwise the .frm
		IFile masterFile = logicPartFile != null && logicPartFile.isAccessible() ? logicPartFile : frameFile;
		EGLFile masterEGLFile = (EGLFile)EGLCore.create(masterFile);
		// The master document is read from the file's own buffer, so the offsets found in the
		// first pass refer to this text.
		EGLDocument masterDocument = new EGLDocument(masterEGLFile.getBuffer().getContents());
		String newline = masterDocument.getDefaultLineDelimiter();
		if (newline == null) newline = System.getProperty("line.separator"); //$NON-NLS-1$
		
		// A single injector is reused; its doc and edit are swapped before each accept so that
		// insertions land in the right document.
		final GlobalInjector injector = new GlobalInjector(snippet + newline);
		// Caching documents by file and edits by document lets several lookups of the same file
		// share one document and one MultiTextEdit.
		final Map<EGLDocument, MultiTextEdit> editMap = new HashMap<EGLDocument, MultiTextEdit>();
		final Map<EGLFile, EGLDocument> docMap = new HashMap<EGLFile, EGLDocument>();
		
		// The first pass is given no working copies, and its results are used only to locate
		// statements.
		WorkingCopyCompiler.getInstance().compileAllParts(
			masterFile.getProject(),
			masterEGLFile.getPackageName(), masterFile, new IWorkingCopy[0],
			new IWorkingCopyCompileRequestor() {
				public void acceptResult(WorkingCopyCompilationResult result) {
					Node boundPart = result.getBoundPart();
					if (!(boundPart instanceof com.ibm.etools.edt.core.ast.Part)) return;
					com.ibm.etools.edt.core.ast.Part part = (com.ibm.etools.edt.core.ast.Part)boundPart;
					// Only part type codes 0, 8, 9 and 10 proceed, plus type 1 when its subtype is
					// VGUIRecord; otherwise case 1 falls through to default and the part is
					// skipped.
					switch (part.getPartType()) {
						case 0:
						case 8:
						case 9:
						case 10:
							break;
						
						case 1:
							if (part.hasSubType() && part.getSubType().getIdentifier() == InternUtil.intern("VGUIRecord")) break; //$NON-NLS-1$
						
						default:
							return;
					}
					
					// Inject the snippet before every statement
					injector.doc = masterDocument;
					injector.edit = new MultiTextEdit();
					editMap.put(masterDocument, injector.edit);
					docMap.put(masterEGLFile, masterDocument);
					part.accept(injector);
					
					// Inject into any TLFs whose bindings exist, since their source
					// must be updated as well.
					TopLevelFunctionInfo[] infos = result.getTopLevelFunctionInfos();
					// Only top-level functions whose names resolve to a part binding and whose
					// workspace file exists are injected, the same filter the second pass applies.
					if (infos != null && infos.length > 0) {
						IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
						for (int i=0; i<infos.length; i++) {
							IBinding binding = infos[i].getBoundAst().getName().resolveBinding();
							if (binding instanceof IPartBinding) {
								IFile file = root.getFile(new Path(infos[i].getFileName()));
								if (file != null && file.exists()) {
									EGLFile eglFile = (EGLFile)EGLCore.create(file);
									EGLDocument tlfDoc = docMap.get(eglFile);
									// Each top-level function file gets its document created once
									// and cached in docMap.
									if (tlfDoc == null) {
										try {
											tlfDoc = new EGLDocument(eglFile.getBuffer().getContents());
											docMap.put(eglFile, tlfDoc);
										} catch (EGLModelException e) {}
									}
									MultiTextEdit tlfEdit = editMap.get(tlfDoc);
									if (tlfEdit == null) {
										tlfEdit = new MultiTextEdit();
										editMap.put(tlfDoc, tlfEdit);
									}
									// Pointing the injector at the function's own document makes
									// its line numbers and offsets relative to that file.
									injector.doc = tlfDoc;
									injector.edit = tlfEdit;
									infos[i].getBoundAst().accept(injector);
								}
							}
						}
					}
				}
			}
		);
		
		// Apply all of the edits
		Iterator<Map.Entry<EGLDocument, MultiTextEdit>> it = editMap.entrySet().iterator();
		// Each MultiTextEdit is applied to its own document; a BadLocationException is swallowed
		// and the loop continues with the next document.
		while (it.hasNext()) {
			Map.Entry<EGLDocument, MultiTextEdit> next = it.next();
			try {
				next.getValue().apply(next.getKey());
			} catch (BadLocationException e) {}
		}
		
		List<IWorkingCopy> workingCopies = new ArrayList<IWorkingCopy>();
		Iterator<Map.Entry<EGLFile, EGLDocument>> docIt = docMap.entrySet().iterator();
		// Every edited document becomes the contents of a working copy of its file, and these
		// copies are what the second pass compiles.
		while (docIt.hasNext()) {
			Map.Entry<EGLFile, EGLDocument> next = docIt.next();
			EGLFile copy = (EGLFile)next.getKey().getWorkingCopy();
			copy.getBuffer().setContents(next.getValue().get());
			workingCopies.add(copy);
		}
		
		try {
			// With ignoreErrors true, compile errors neither block part selection nor raise an
			// exception; all copies are destroyed afterwards.
			return compileASTAndCreateIR(masterFile, masterEGLFile, masterDocument, workingCopies.toArray(new IWorkingCopy[workingCopies.size()]), true);
		} finally {
			for (IWorkingCopy workingCopy : workingCopies) workingCopy.destroy();
		}
	}
	
	/**
	 * Compiles the file together with the given working copies. It records the last accepted logic
	 * part and the qualifying top-level function infos, then either throws the collected error
	 * text or builds IR for that part.
	 */
	private Part compileASTAndCreateIR(IFile file, EGLFile eglFile, final EGLDocument document, IWorkingCopy[] workingCopies, final boolean ignoreErrors) throws Exception {
		// Tell the compiler to compile the specified working copy
		final ErrorProblemRequestor requestor = new ErrorProblemRequestor();
		
		// Part-level and container-context problems go to the shared requestor. File-level,
		// generic top-level function and syntax problems go to null requestors and never appear in
		// the error text.
		IProblemRequestorFactory requestorFactory = new IProblemRequestorFactory() {
			public IProblemRequestor getContainerContextTopLevelProblemRequestor(IFile file, String partName, String containerContextName, IPath containerContextPath, boolean deferRequestedEvents) {
				return requestor;
			}

			public IProblemRequestor getGenericTopLevelFunctionProblemRequestor(IFile file, String partName, boolean deferRequestedEvents) {
				return NullProblemRequestor.getInstance();
			}
		
			public IProblemRequestor getProblemRequestor(IFile file, String partName) {
				return requestor;
			}
			
			public IProblemRequestor getFileProblemRequestor(IFile file) {
				return NullProblemRequestor.getInstance();
			}
		
			public ISyntaxErrorRequestor getSyntaxErrorRequestor(IFile file) {
				return new com.ibm.etools.edt.core.ast.NullProblemRequestor();
			}
		};

		final com.ibm.etools.edt.core.ast.Part[] containingLogicPart = new com.ibm.etools.edt.core.ast.Part[1];
		final List<TopLevelFunctionInfo> infos = new ArrayList<TopLevelFunctionInfo>();
		WorkingCopyCompiler.getInstance().compileAllParts(
			file.getProject(),
			eglFile.getPackageName(),
			file,
			workingCopies,
			new IWorkingCopyCompileRequestor() {
				public void acceptResult(WorkingCopyCompilationResult result) {
					Node boundPart = result.getBoundPart();
					if (!(boundPart instanceof com.ibm.etools.edt.core.ast.Part)) return;
					com.ibm.etools.edt.core.ast.Part part = (com.ibm.etools.edt.core.ast.Part)boundPart;
					switch (part.getPartType()) {
						case 0:
						case 8:
						case 9:
						case 10:
							break;
						
						case 1:
							if (part.hasSubType() && part.getSubType().getIdentifier() == InternUtil.intern("VGUIRecord")) break; //$NON-NLS-1$
						
						default:
							return;
					}
					
					// Resolve the containing logic part
					if (!ignoreErrors && requestor.hasError()) return;
					// A later accepted part overwrites an earlier one.
					containingLogicPart[0] = part;
					
					// Any top-level functions we need to compile?
					TopLevelFunctionInfo[] funcs = result.getTopLevelFunctionInfos();
					if (funcs != null && funcs.length > 0) {
						// If any of the bindings for these TLFs actually exist, then we need to compile
						// them
						IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
						for (int i=0; i<funcs.length; i++) {
							Name name = funcs[i].getBoundAst().getName();
							IBinding binding = name.resolveBinding();
							if (binding instanceof IPartBinding) {
								IFile file = root.getFile(new Path(funcs[i].getFileName()));
								if (file != null && file.exists()) infos.add(funcs[i]);
							}
						}
					}
				}
			},
			requestorFactory);
		
		// Now that we've compiled, we must create IR for our temp source
		if (!ignoreErrors && requestor.hasError()) {
			// Convert the error messages to text
			String filePath = frameFile.getFullPath().toString();
			// A single line number, the 1-based line of whereToInject, is used for every message,
			// falling back to 1; for example, an offset on the third line yields "3".
			String line;
			try {
				line = Integer.toString(document.getLineOfOffset(whereToInject) + 1);
			} catch (BadLocationException e) { line = Integer.toString(1); }
			
			StringBuilder buf = new StringBuilder(100);
			Iterator it = requestor.getErrors().iterator();
			while (it.hasNext()) {
				if (buf.length() > 0) buf.append('\n');
				
				Problem next = (Problem)it.next();
				
				int problemKind = next.getProblemKind();
				String[] inserts = next.getInserts();
				// Problem kind -1 carries its finished text in inserts[0].
				if (problemKind == -1) {
					buf.append(inserts[0]);
					continue;
				}
	
				// For messages that take line inserts, the last two inserts are overwritten with
				// the snippet line and the frame file path.
				if (DefaultProblemRequestor.messagesWithLineNumberInserts.contains(problemKind)) {
					inserts[inserts.length - 2] = line;
					inserts[inserts.length - 1] = filePath;
				}
	
				String msg = DefaultProblemRequestor.getMessageFromBundle(problemKind, inserts);
				// When the message starts with " - ", its first three characters are dropped.
				if (msg.startsWith(" - ")) //$NON-NLS-1$
					buf.append(msg.substring(3));
				else
					buf.append(msg);
			}
			
			// All messages, joined by newlines, become a single exception.
			throw new Exception(buf.toString());
		}
		
		// Reached when no result had an accepted part type.
		if (containingLogicPart[0] == null) {
			throw new Exception(EGLCommonMessages.contextual_ir_could_not_create);
		}
		
		
		// Imports come from the enclosing File node when there is one; otherwise they come from
		// the document's own model file.
		Node parent = containingLogicPart[0].getParent();
		List imports;
		if (parent instanceof File) {
			imports = ((File)parent).getImportDeclarations();
		} else {
			imports = document.getNewModelEGLFile().getImportDeclarations();
		}
		
		Part ir = createIRFromBoundAST(containingLogicPart[0], file, infos.toArray(new TopLevelFunctionInfo[infos.size()]), imports, requestor);
		// When errors are ignored, IR that has compile errors is still returned.
		if (ir == null || (!ignoreErrors && ir.hasCompileErrors())) {
			throw new Exception(EGLCommonMessages.contextual_ir_compile_error);
		}
		return ir;
	}
	
	/**
	 * PartGenerator walks the bound AST using an IDE context for the declaring file, the
	 * qualifying top-level function infos and the imports, and the part it builds is returned.
	 */
	private Part createIRFromBoundAST(com.ibm.etools.edt.core.ast.Part partAST, IFile declaringFile, TopLevelFunctionInfo[] functionInfos, List imports, IProblemRequestor problemRequestor) {		
		ElementFactory factory = new ElementFactoryImpl();
		Context context = new IDEContext(declaringFile);
		PartGenerator generator = new PartGenerator(factory, context, problemRequestor);
		generator.setTopLevelFunctionInfos(functionInfos);
		generator.setImportDeclarations(imports);
		
		partAST.accept(generator);
		return generator.getPart();
	}
	
	/**
	 * Records only ERROR-severity problems; any other severity is dropped without setting the
	 * error flag.
	 */
	private class ErrorProblemRequestor extends DefaultProblemRequestor {
		private List errors = new ArrayList();
		public ErrorProblemRequestor() {}
		public List getErrors() { return errors; }
		public void acceptProblem(int startOffset, int endOffset, int severity, int problemKind, String[] inserts) {
			if (severity == IProblemRequestor.ERROR) {
				// Ignore some errors that are caused only by the injected variable or function.
				switch (problemKind) {
					// Kind 3003 is ignored only when its first insert is one of the injected
					// names.
					case 3003:
						// Error naming our temp variable or injected function
						if (inserts.length > 0 && (EXPR_INJECTION_VAR.equals(inserts[0]) || INIT_FUNC_INJECTION_NAME.equals(inserts[0]))) return;
						break;
						
					// Kind 6654 is ignored only when the context was built with allowVoidResults.
					case 6654:
						// Void function result... only allowed when requested
						if (allowVoidResults) return;
						break;
				}
				
				setHasError(true);
				// The inserts pass through the inherited shiftInsertsIfNeccesary before being
				// stored.
				errors.add(new Problem(startOffset, endOffset, severity, problemKind, shiftInsertsIfNeccesary(problemKind, inserts)));
			}
		}
	}
	
	/**
	 * Adds insert edits to the current edit for each statement and function end it visits; doc and
	 * edit must be set before every accept.
	 */
	private class GlobalInjector extends AbstractASTStatementVisitor {
		private EGLDocument doc;
		private MultiTextEdit edit;
		private final String snippet;
		
		public GlobalInjector(String snippet) {
			this.snippet = snippet;
		}
		
		public void visitStatement(com.ibm.etools.edt.core.ast.Statement stmt) {
			try {
				int offset = stmt.getOffset();
				int line = doc.getLineOfOffset(offset) + 1;
				edit.addChild(new InsertEdit(offset, EXPR_INJECTION_LINE_VAR + " = " + line + "; " + snippet)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (BadLocationException e) {}
		}
		
		public void endVisit(NestedFunction func) {
			endVisitFunction(func, func.getStmts());
		}
		
		public void endVisit(TopLevelFunction func) {
			endVisitFunction(func, func.getStmts());
		}
		
		/**
		 * Inserts only when the function has at least one statement and the last one is not a
		 * return. The line recorded is the function's first line, and the insertion goes before
		 * the last three characters of its text; for example, offset 100 with length 60 inserts at
		 * 157.
		 */
		private void endVisitFunction(Node func, List stmts) {
			// Insert just before the end of the function, if there's not
			// already a return statement there
			if (stmts != null && stmts.size() > 0 && !(stmts.get(stmts.size() - 1) instanceof ReturnStatement)) {
				try {
					int offset = func.getOffset();
					int line = doc.getLineOfOffset(offset) + 1;
					offset += func.getLength() - 3;
					edit.addChild(new InsertEdit(offset, EXPR_INJECTION_LINE_VAR + " = " + line + "; " + snippet)); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (BadLocationException e) {}
			}
		}
	}
}
