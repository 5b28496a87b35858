/*
 * Turns the expression under an editor hover into the chain of variable names and type codes that
 * a debugger needs to look it up in a stack frame. The public resolve compiles the hovered file,
 * keeps the parts that cover the hover offset and finds the node at that offset. For a top-level
 * function it may first compile the frame's program file to borrow that program's bound copy of
 * the function. Names, field accesses and bindings then push entries onto the front of two
 * parallel lists, so qualifiers resolved after a name land before it. The skipStructuredFields
 * flag and functionContainer are instance state shared across these recursive calls.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.core.IEGLStackFrame;
import com.ibm.etools.edt.binding.Binding;
import com.ibm.etools.edt.binding.DataBinding;
import com.ibm.etools.edt.binding.DataTableBinding;
import com.ibm.etools.edt.binding.DataTableDataBinding;
import com.ibm.etools.edt.binding.DynamicDataBinding;
import com.ibm.etools.edt.binding.FixedRecordBinding;
import com.ibm.etools.edt.binding.FlexibleRecordFieldBinding;
import com.ibm.etools.edt.binding.FormBinding;
import com.ibm.etools.edt.binding.FormDataBinding;
import com.ibm.etools.edt.binding.FormGroupBinding;
import com.ibm.etools.edt.binding.FunctionBinding;
import com.ibm.etools.edt.binding.FunctionContainerBinding;
import com.ibm.etools.edt.binding.HandlerBinding;
import com.ibm.etools.edt.binding.IAnnotationBinding;
import com.ibm.etools.edt.binding.IBinding;
import com.ibm.etools.edt.binding.IDataBinding;
import com.ibm.etools.edt.binding.IPartBinding;
import com.ibm.etools.edt.binding.ITypeBinding;
import com.ibm.etools.edt.binding.LibraryBinding;
import com.ibm.etools.edt.binding.LibraryDataBinding;
import com.ibm.etools.edt.binding.StructureItemBinding;
import com.ibm.etools.edt.binding.TopLevelFunctionBinding;
import com.ibm.etools.edt.binding.UsedTypeBinding;
import com.ibm.etools.edt.binding.annotationType.EGLIsSystemPartAnnotationTypeBinding;
import com.ibm.etools.edt.core.ast.AbstractASTExpressionVisitor;
import com.ibm.etools.edt.core.ast.ClassDataDeclaration;
import com.ibm.etools.edt.core.ast.Expression;
import com.ibm.etools.edt.core.ast.FieldAccess;
import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.edt.core.ast.FunctionDataDeclaration;
import com.ibm.etools.edt.core.ast.Name;
import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.Part;
import com.ibm.etools.edt.core.ast.QualifiedName;
import com.ibm.etools.edt.core.ast.SetValuesExpression;
import com.ibm.etools.edt.core.ast.Statement;
import com.ibm.etools.edt.core.ast.ThisExpression;
import com.ibm.etools.edt.core.ast.TopLevelFunction;
import com.ibm.etools.edt.core.ast.UseStatement;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.IWorkingCopyCompileRequestor;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.WorkingCopyCompilationResult;
import com.ibm.etools.edt.internal.core.ide.compiler.workingcopy.WorkingCopyCompiler;
import com.ibm.etools.edt.internal.core.utils.InternUtil;
import com.ibm.etools.egl.internal.editor.util.IBoundNodeRequestor;
import com.ibm.etools.egl.internal.pgm.edt.GetNodeAtOffsetVisitor;
import com.ibm.etools.egl.internal.ui.EGLUI;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.internal.core.EGLFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;

public class VariableResolver {
	
	/**
	 * Type codes reported by getResolvedVariableTypes, one per resolved name.
	 */
	public static final int VARIABLE_TYPE_OTHER = 0;
    public static final int VARIABLE_TYPE_LOCAL = 1;
    public static final int VARIABLE_TYPE_FUNCTION = 2;
    public static final int VARIABLE_TYPE_FUNCTION_CONTAINER = 3;
    public static final int VARIABLE_TYPE_SYSTEM = 4;
    public static final int VARIABLE_TYPE_TABLE = 5;
    public static final int VARIABLE_TYPE_FORM = 6;

    /**
     * Boxed copies of the codes, as the types list stores objects.
     */
    private static final Integer VARIABLE_TYPE_OTHER_OBJ = Integer.valueOf(VARIABLE_TYPE_OTHER);
    private static final Integer VARIABLE_TYPE_LOCAL_OBJ = Integer.valueOf(VARIABLE_TYPE_LOCAL);
    private static final Integer VARIABLE_TYPE_FUNCTION_OBJ = Integer.valueOf(VARIABLE_TYPE_FUNCTION);
    private static final Integer VARIABLE_TYPE_FUNCTION_CONTAINER_OBJ = Integer.valueOf(VARIABLE_TYPE_FUNCTION_CONTAINER);
    private static final Integer VARIABLE_TYPE_SYSTEM_OBJ = Integer.valueOf(VARIABLE_TYPE_SYSTEM);
    private static final Integer VARIABLE_TYPE_TABLE_OBJ = Integer.valueOf(VARIABLE_TYPE_TABLE);
    private static final Integer VARIABLE_TYPE_FORM_OBJ = Integer.valueOf(VARIABLE_TYPE_FORM);

    /**
     * Both lists grow only at index 0 and always in pairs, so index i of each describes the same
     * entry, ordered outermost qualifier first.
     */
    private List variableNames = new LinkedList();
    private List variableTypes = new LinkedList();
    /**
     * Set only while a qualifier is being resolved, so a structure item seen as a qualifier adds
     * no entry of its own but still has its own qualifiers looked up.
     */
    private boolean skipStructuredFields;
    /**
     * The part searched for a used form group when a form has no enclosing group; set while the
     * parts at the hover offset are processed.
     */
    private Part functionContainer;
    
    /**
     * True once at least one name has been collected by the last resolve.
     */
    public boolean isResolved(){
    	if(variableNames.size() != 0)
    		return true;
    	return false;
    }
    
    public String[] getResolvedVariableNames() {
        return (String[]) variableNames.toArray(new String[variableNames.size()]);
    }
    
    /**
     * Unboxes the type list; element i pairs with element i of getResolvedVariableNames.
     */
    public int[] getResolvedVariableTypes() {
        int size = variableTypes.size();
        int[] types = new int[size];
        for (int i = 0; i < size; i++)
            types[i] = ((Integer) variableTypes.get(i)).intValue();
        return types;
    }
    
    /**
     * Clears earlier results first, so a failed lookup leaves both lists empty; nothing is
     * resolved when the editor is null or its input is not a workspace file.
     */
    public void resolve(IEGLStackFrame frame, IEditorPart editor, IRegion hoverRegion) {
    	variableNames.clear();
        variableTypes.clear();
        
        IFile logicPartFile = null;
        // The frame's program file is read as a workspace-relative path; when it is null no logic
        // part file is available and top-level functions are resolved only in the hovered file.
        String programFile = frame.getProgramFile();
        if (programFile != null)
        	logicPartFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(programFile));

        if (editor != null) {
            IEditorInput input = editor.getEditorInput();
            if (input instanceof IFileEditorInput)
                resolve(logicPartFile, ((IFileEditorInput)input).getFile(), hoverRegion.getOffset());
        }
    }
    
    /**
     * Compiles the hovered file, keeps the parts that cover hoverPosition and resolves the node
     * found at that offset in each of them.
     */
    private void resolve(final IFile logicPartFile, IFile hoverFile, final int hoverPosition)
    {
        WorkingCopyCompiler compiler = WorkingCopyCompiler.getInstance();
        
        IBoundNodeRequestor requestor = new IBoundNodeRequestor() {
            // Selections that are a part, a statement or a file produce no entries.
            public void acceptNode(Node boundPart, Node selectedNode) {
                if (!(selectedNode instanceof Part) &&
                	!(selectedNode instanceof Statement) &&
                	!(selectedNode instanceof File))
                	selectedNode.accept(new AbstractASTExpressionVisitor() {
                		// Returning false stops the visitor descending, so only the outermost name
                		// or field access of the selection is resolved; qualifiers come from the
                		// binding logic instead.
                		public boolean visitName(Name name) {
                			resolve(name.resolveBinding(), name);
                			return false;
                		}
                		
                		public boolean visit(FieldAccess fieldAccess) {
                			resolve(fieldAccess.resolveDataBinding(), fieldAccess);
                			return false;
                		}
                		
                		public boolean visit(ThisExpression thisExpression) {
                        	// A this expression counts as the function container itself and is
                        	// pushed under its canonical text.
                        	variableTypes.add(0, VARIABLE_TYPE_FUNCTION_CONTAINER_OBJ);
                        	variableNames.add(0, thisExpression.getCanonicalString());
                        	return false;
                        }
                		
                		public boolean visit(TopLevelFunction tlf){
                			// Returning true lets the visitor descend into a top-level function's
                			// children.
                			return true;
                		}
                	});
            }
        };
        
    	//get all parts intersecting with hoverPosition. 
    	final List boundPartsWithinRange = new ArrayList();
    	// Shared working copies are passed so unsaved editor contents are compiled; both ends of
    	// the range are inclusive, so a part at offset 100 with length 50 matches hovers from 100
    	// through 150.
    	compiler.compileAllParts(hoverFile.getProject(), ((EGLFile)EGLCore.create(hoverFile)).getPackageName(), hoverFile, EGLCore.getSharedWorkingCopies(EGLUI.getBufferFactory()), new IWorkingCopyCompileRequestor(){
    		public void acceptResult(WorkingCopyCompilationResult result) {
    			Node boundPart = result.getBoundPart();
    			if(boundPart.getOffset() <= hoverPosition && boundPart.getOffset() + boundPart.getLength() >= hoverPosition){
    				boundPartsWithinRange.add(boundPart);
    			}
    		}
    	});
    	
    	// A one-element array lets the anonymous requestor store the bound functions; null means
    	// no container's functions have been recorded yet, which is what allows the logic file to
    	// be compiled.
    	final TopLevelFunction[][] topLevelFuncs = new TopLevelFunction[1][];
    	for(Iterator it = boundPartsWithinRange.iterator(); it.hasNext();){
    		Node boundPart = (Node) it.next();
    		//check for top level functions within the part and resolve
    		boolean foundTLF = false;
    		// A hovered top-level function is looked up among the functions bound with the logic
    		// part's container, so its names are resolved in that container's context.
    		if(boundPart instanceof TopLevelFunction){
    			TopLevelFunction tlf = (TopLevelFunction) boundPart;
    			if(topLevelFuncs[0] == null && logicPartFile != null && logicPartFile.isAccessible())
    				compiler.compileAllParts(logicPartFile.getProject(), ((EGLFile)EGLCore.create(logicPartFile)).getPackageName(), logicPartFile, EGLCore.getSharedWorkingCopies(EGLUI.getBufferFactory()), new IWorkingCopyCompileRequestor(){
                		public void acceptResult(WorkingCopyCompilationResult result) {
                			Node boundPart = result.getBoundPart();
                            if (boundPart instanceof Part) {
                                Part part = (Part)boundPart;
                                // Only the listed part type codes are taken as a container; code 1
                                // falls through to them only for a VGUIRecord subtype, tested by
                                // identity against the interned name.
                                switch (part.getPartType()) {
                                    case 1:
                                        // this part type only counts as a container when it is a VGUIRecord
                                        if (! (part.hasSubType() && part.getSubType().getIdentifier() == InternUtil.intern("VGUIRecord")))
                                            return;
                                    case 0:
                                    case 8:
                                    case 9:
                                    case 10:
            	                    	functionContainer = part;
            	                    	topLevelFuncs[0] = result.getBoundFunctions();
            	                    	// An empty array still marks the logic file as handled, so
            	                    	// the compile is not repeated for a later part.
            	                    	if(topLevelFuncs[0] == null)
            	                    		topLevelFuncs[0] = new TopLevelFunction[0];
            	                        break;
                                }
                            }
                		}
                	});
    			
    			Name tlfName = tlf.getName();
    			IBinding tlfBinding = tlfName.resolveBinding();
    			// With no container found, size is 0, foundTLF stays false and the hovered part is
    			// used directly below.
    			int size = topLevelFuncs[0] == null? 0 : topLevelFuncs[0].length;
    			for(int i = 0; i < size; i++){
    				Name nextName = topLevelFuncs[0][i].getName();
    				// Identifiers and package names are compared by reference, as elsewhere in
    				// this class.
    				if(tlfName.getIdentifier() == nextName.getIdentifier()){
    					
    					IBinding nextBinding = nextName.resolveBinding();
    					if(tlfBinding != null && nextBinding != null && ((TopLevelFunctionBinding)tlfBinding).getPackageName() == ((TopLevelFunctionBinding)nextBinding).getPackageName()){
    						
    						// The same hover offset is used to find the node inside the matched
    						// function.
    						GetNodeAtOffsetVisitor visitor = new GetNodeAtOffsetVisitor(hoverPosition);
    						topLevelFuncs[0][i].accept(visitor);
    						requestor.acceptNode(topLevelFuncs[0][i], visitor.getNode());
    						foundTLF = true;
    						break;
    					}
    				}
    			}	
    		}
    		// Fallback for any part that was not matched as a top-level function; the hovered part
    		// becomes the container used for form group lookup.
    		if(foundTLF == false){
    			if (boundPart instanceof Part) {
                	functionContainer = (Part)boundPart;
                }
            	GetNodeAtOffsetVisitor visitor = new GetNodeAtOffsetVisitor(hoverPosition);
            	boundPart.accept(visitor);
            	requestor.acceptNode(boundPart, visitor.getNode());
    		}
    	}
    }
    
    /**
     * Invalid bindings add nothing, and binding kinds not handled by any branch below add nothing
     * either.
     */
    private void resolve(IBinding binding, Expression expr) {
        if (!Binding.isValidBinding(binding))
            return;
        
        // Library, form and table data bindings are replaced by their type, so they are named by
        // the part they refer to rather than by the variable.
        if (binding instanceof LibraryDataBinding || binding instanceof FormDataBinding || binding instanceof DataTableDataBinding)
            binding = ((IDataBinding)binding).getType();
        
        if (binding.isDataBinding())
            resolveDataBinding((IDataBinding)binding, expr);
        else if (binding instanceof FunctionBinding) {
            variableTypes.add(0, VARIABLE_TYPE_FUNCTION_OBJ);
            variableNames.add(0, expr.getCanonicalString());
        }
        else if (binding instanceof LibraryBinding) {
            // A library marked as a system part is reported as system, any other as a function
            // container; either way it is named by its package-qualified name.
            variableTypes.add(0, binding.getAnnotation(EGLIsSystemPartAnnotationTypeBinding.getInstance()) == null ?
                                 VARIABLE_TYPE_FUNCTION_CONTAINER_OBJ :
                                 VARIABLE_TYPE_SYSTEM_OBJ);
            variableNames.add(0, ((LibraryBinding)binding).getPackageQualifiedName());
        }
        else if (binding instanceof FunctionContainerBinding) {
        	variableTypes.add(0, VARIABLE_TYPE_FUNCTION_CONTAINER_OBJ);
        	variableNames.add(0, binding.getName());
        }
        else if (binding instanceof FormBinding) {
            variableTypes.add(0, VARIABLE_TYPE_FORM_OBJ);
            // Builds the package parts, then the form group, then the form; for package a.b, group
            // G and form F the name is "a.b.G.F".
            StringBuffer buf = new StringBuffer();
            String[] pkg = ((FormBinding)binding).getPackageName();
            if (pkg != null) {
                for (int i = 0; i < pkg.length; i++) {
                    buf.append(pkg[i]);
                    buf.append('.');
                }
            }
            FormGroupBinding fg = ((FormBinding)binding).getEnclosingFormGroup();
            // With no enclosing group, the first use statement in the container that names a form
            // group supplies it; if none does, the group is left out of the name.
            if (fg == null && functionContainer != null) {
                Iterator it = functionContainer.getContents().iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    if (next instanceof UseStatement) {
                        UsedTypeBinding useBinding = ((UseStatement)next).getUsedTypeBinding();
                        if (useBinding != null) {
                            ITypeBinding useTypeBinding = useBinding.getType();
                            if (useTypeBinding instanceof FormGroupBinding) {
                                fg = (FormGroupBinding)useTypeBinding;
                                break;
                            }
                        }
                    }
                }
            }
            if (fg != null) {
            	buf.append(fg.getName());
            	buf.append('.');
            }
            buf.append(binding.getName());
        	variableNames.add(0, buf.toString());
        }
        else if (binding instanceof DataTableBinding) {
            variableTypes.add(0, VARIABLE_TYPE_TABLE_OBJ);
            variableNames.add(0, ((DataTableBinding)binding).getPackageQualifiedName());
        }
    }
	
    /**
     * Pushes the binding's own entry, then, for kinds that need it, the qualifiers that precede
     * it.
     */
    private void resolveDataBinding(IDataBinding binding, Expression expr) {
        boolean lookForQualifiers = false;
        
        switch (binding.getKind()) {
        	// local data kinds
        	case 0:
        	case 2:
            	variableTypes.add(0, VARIABLE_TYPE_LOCAL_OBJ);
            	variableNames.add(0, binding.getName());
            break;
            case 1:
                variableTypes.add(0, VARIABLE_TYPE_OTHER_OBJ);
                variableNames.add(0, binding.getName());
                break;
            // kinds that may need their qualifiers resolved as well
            case 3:
            case 4:
            case 6:
            case 7:
            case 14:
            case 19:
            case 26:
            	lookForQualifiers = true;
            	variableTypes.add(0, VARIABLE_TYPE_OTHER_OBJ);
            	variableNames.add(0, binding.getName());
            	break;
            // structure items
            case 5:
            	if (!skipStructuredFields) {
	            	variableTypes.add(0, VARIABLE_TYPE_OTHER_OBJ);
	                String alias = null;
	                if (isVGUIRecordField((StructureItemBinding)binding)) {
	                	IAnnotationBinding annot = binding.getAnnotation(new String[] { "egl", "core" }, "alias");
	                	if (annot != null) {
	                		Object val = annot.getValue();
	                		if (val instanceof String)
	                			alias = (String)val;
	                	}
	                }
	                variableNames.add(0, alias == null ? binding.getName() : alias);
	                StructureItemBinding parent = ((StructureItemBinding)binding).getParentItem();
	                if (parent != null)
	                	resolveDataBinding(parent, expr);
	                else
	                	lookForQualifiers = true;
            	}
            	else
            		lookForQualifiers = true;
                break;
            // functions
            case 20:
            case 21:
            	variableTypes.add(0, VARIABLE_TYPE_FUNCTION_OBJ);
                variableNames.add(0, binding.getName());
                break;
        }
        
        // Qualifier lookup needs the expression; implicit qualifiers are resolved with a null
        // expression, which stops the search from going further.
        if (lookForQualifiers && expr != null) {
            if (expr.isName())
                resolveQualifier((Name)expr, binding);
            else if (expr instanceof FieldAccess)
                resolveQualifier((FieldAccess)expr);
        }
    }
    
    /**
     * Pushes the qualifier; if that adds nothing for a record field, dynamic data or a handler
     * member, it falls back to the enclosing declaration or set-values block.
     */
    private void resolveQualifier(Name name, IDataBinding binding) {
        int sizeBefore = variableNames.size();
        resolveQualifier(name);
        
        // Comparing sizes tells whether resolveQualifier(name) pushed anything.
        if (sizeBefore == variableNames.size() &&
            (
                binding instanceof StructureItemBinding ||
                binding instanceof FlexibleRecordFieldBinding ||
                binding instanceof DynamicDataBinding ||
                binding.getDeclaringPart() instanceof HandlerBinding)
            ) {
            //look for the variable that actually declared this variable if there's no qualifier
            Node parent = name.getParent();
            while (parent != null) {
                // Inside a declaration without an initializer, the first other declared name with
                // a valid binding is pushed and the walk ends.
                if ((parent instanceof ClassDataDeclaration && !((ClassDataDeclaration)parent).hasInitializer()) ||
                    (parent instanceof FunctionDataDeclaration && !((FunctionDataDeclaration)parent).hasInitializer())) {
                    
                    List names = parent instanceof ClassDataDeclaration ?
                                      ((ClassDataDeclaration)parent).getNames() :
                                      ((FunctionDataDeclaration)parent).getNames();                                             
                    int size = names == null ? 0 : names.size();
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            Node next = (Node)names.get(i);
                            IDataBinding nextBinding;
                            // Skipping the hovered name itself prevents a declared variable from
                            // being pushed as its own qualifier.
                            if (next != name &&
                                next instanceof Name &&
                                DataBinding.isValidBinding(nextBinding = ((Name)next).resolveDataBinding())) {
                                
                                variableTypes.add(0, isLocal(nextBinding) ? VARIABLE_TYPE_LOCAL_OBJ : VARIABLE_TYPE_OTHER_OBJ);
                                variableNames.add(0, ((Name)next).getIdentifier());
                                parent = null;
                                break;
                            }
                        }
                    }
                }
                else if (parent instanceof SetValuesExpression) {
                    // In a set-values block such as rec { fld = 3 }, hovering fld pushes rec when
                    // rec's type is the part that declares fld; the walk then continues outward,
                    // so outer blocks can push further qualifiers.
                    Expression e = ((SetValuesExpression)parent).getExpression();
                    if (e instanceof Name) {
                        IDataBinding sveBinding = e.resolveDataBinding();
                        if (sveBinding != null && sveBinding.getType() == binding.getDeclaringPart()) {
                            variableTypes.add(0, isLocal(sveBinding) ? VARIABLE_TYPE_LOCAL_OBJ : VARIABLE_TYPE_OTHER_OBJ);
                            variableNames.add(0, ((Name)e).getIdentifier());
                        }
                    }
                }
                if (parent != null)
                    parent = parent.getParent();
            }
        }
    }
	
    /**
     * Walks the chain of primaries outward and pushes only the first one whose binding is of kind
     * 3; other primaries add nothing.
     */
    private void resolveQualifier(FieldAccess access) {
    	Expression primary = access.getPrimary();
    	if (primary != null) {
		    IDataBinding b = primary.resolveDataBinding();
		    if (b != null && b.getKind() == 3) {
		        variableTypes.add(0, VARIABLE_TYPE_OTHER_OBJ);
		        variableNames.add(0, b.getName());
		    }
		    else if (primary instanceof FieldAccess)
	            resolveQualifier((FieldAccess)primary);
    	}
    }
    
    /**
     * A simple name uses its implicit qualifier binding, while a qualified name resolves its
     * explicit qualifier; either way structure items are skipped and the previous flag is restored
     * afterwards, so nested calls leave it unchanged.
     */
    private void resolveQualifier(Name name) {
        if (name.isSimpleName()) {
            boolean origSkip = skipStructuredFields;
            skipStructuredFields = true;
            resolve((IDataBinding)name.getAttribute(Name.IMPLICIT_QUALIFIER_DATA_BINDING), null);
            skipStructuredFields = origSkip;
        }
        else if (name.isQualifiedName()) {
            Name qualifier = ((QualifiedName)name).getQualifier();
            if (qualifier != null) {
                boolean origSkip = skipStructuredFields;
                skipStructuredFields = true;
                resolve(qualifier.resolveBinding(), qualifier);
                skipStructuredFields = origSkip;
            }
        }
    }
	
    /**
     * Kinds 0 and 2 count as local, matching resolveDataBinding.
     */
    private boolean isLocal(IDataBinding binding) {
    	switch (binding.getKind()) {
			case 0:
			case 2:
				return true;
    	}
		
		return false;
    }
    
    /**
     * True only when the item is declared in a fixed record whose subtype annotation is named
     * VGUIRecord, compared by identity against the interned name.
     */
    private boolean isVGUIRecordField(StructureItemBinding binding) {
        IPartBinding declarer = binding.getDeclaringPart();
        if (declarer instanceof FixedRecordBinding) {
            IAnnotationBinding subtype = ((FixedRecordBinding)declarer).getSubTypeAnnotationBinding();
            if (subtype != null) {
            	if (subtype.getName() == InternUtil.intern("VGUIRecord")) {
            		return true;
            	}
            	else {
            		return false;
            	}
            }
        } 
        return false;
    }
}
