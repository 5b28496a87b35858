/*
 * Builds the child elements of one memory map element by walking the child nodes of its XML node
 * in document order. FIELD nodes become MemoryMap children, ErrorMapElement children or nested
 * MemoryMapLayout objects. ORG_GROUP nodes become ORGParent overlays placed by a field expression,
 * and GROUP nodes register group names with the rendering. One running offset carried through the
 * loop positions each child, and each child's group set comes from its Groups attribute, a
 * matching element in another layout loaded from the same mapping file, or the rendering's cached
 * properties. Every group gathered this way goes into addedGroups, which getAddedGroups returns
 * after buildChildren has run.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.CachedMapElement;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Each builder serves one element; the constructor only stores its arguments and all work happens
 * in buildChildren.
 */
public class MemoryMapBuilder {

	private MemoryMap fParent; 		// the element whose children are being built
	private Node fNode; 			// the element's node
	private BigInteger fAddress;	// the element's address
	/**
	 * Stays null until buildChildren runs, and each call replaces it with a new set.
	 */
	private Set<String> addedGroups;// groups explicitly added from the mapping file
	/**
	 * Inside a bitmask parent this offset counts bits, not bytes, because child addresses are
	 * derived from it divided by 8.
	 */
	private int fStartOffset;		// offset of the first child

	public MemoryMapBuilder(MemoryMap parent, Node node, BigInteger address, int startOffset) {
		fParent = parent;
		fNode = node;
		fAddress = address;
		fStartOffset = startOffset;
	}
	
	/**
	 * Builds the children for this element.
	 * @throws MemoryMapException 
	 */
	public void buildChildren() throws MemoryMapException{
		
		
		Node childNode = fNode.getFirstChild();
		int currentOffset = fStartOffset; // the cumulative offset for children
		// On the general FIELD path, children of a union never advance the offset, so they all
		// start at the same position.
		boolean incrementOffset = !fParent.isUnion();

		// When another layout from the same mapping file is already loaded, child groups are taken
		// from its matching elements instead of from the Groups attribute.
		MemoryMapLayout existingLayout = checkForExistingLayout();
		MemoryMapLayout parentLayout = fParent.getLayout();
		AbstractMemoryMapRendering rendering = parentLayout.getRendering();
		BigInteger rootLayoutAddress = parentLayout.getAddress();
		int parentOffset = fParent.getOffset();
		addedGroups = new HashSet<String>();
		// Counts BIT fields found outside a bitmask; every eighth one moves the offset forward by
		// one byte.
		int numOrphanBits = 0;
		boolean parentIsBitmask = fParent.isBitmask();
		MapElement parent;

		// For nested structures, reset rootLayoutAddress to the address of the enclosing map's layout;
		// otherwise the structure address would be added to the child addresses.
		if (fParent.isStructure()){
			// Walks up the ancestors until it reaches the first element of type "MAP" and uses
			// that map's layout address as the base.
			for (parent = fParent.getParent(); !parent.getType().equals("MAP"); parent = parent.getParent());
			rootLayoutAddress = parent.getLayout().getAddress();
		}
		
		// Only element nodes are handled; text and comment nodes fall through the type check.
		for (; childNode != null; childNode = childNode.getNextSibling()) {
			int nodeType = childNode.getNodeType();
			if (nodeType == Node.ELEMENT_NODE) {
				String childNodeName = childNode.getNodeName();

				if (childNodeName.equals("FIELD")) {
					NamedNodeMap attributes = childNode.getAttributes();
					String childName = getAttribute(attributes, "Header");
					String childType = getAttribute(attributes, "Type");
					String childLayout = getAttribute(attributes, "layout");
					String childFileName = getAttribute(attributes, "filename");
					String length = getAttribute(attributes, "length");
					// Stays 0 when the length attribute is missing or cannot be parsed, and
					// attributeSanityCheck then rejects the field as an insufficient allocation.
					int childLength = 0;
					if (length != null){
						try {
							childLength = parseInt(length);
						} catch (NumberFormatException nfe) {
							// do nothing here as this is handled later
						}
					}
					BigInteger childAddress;
					if (childName == null) {
						childName = "";
					}
					String offset_mode = getAttribute(attributes, "offset_mode");
					String offset = getAttribute(attributes, "offset");
					childAddress = null;
					String childTag = MemoryMapUtils.reconstructTag(childNode);
					String mappingFile = parentLayout.getMappingFile();

					// Offsets are absolute unless offset_mode says otherwise, and only absolute
					// ones must be non-negative. Examples: an external structure parent at offset
					// 100 with offset 4 gives 104; a plain absolute offset 4 gives 4; relative
					// mode with a current offset of 10 and offset 4 gives 14.
					if (offset != null) {
						int offsetValue = -1;
						try {
							offsetValue = parseInt(offset);
						} catch (NumberFormatException nfe) {
							throw new MemoryMapException(childTag, MemoryMapMessages.MalformedOffsetErr,
									mappingFile, Status.WARNING);
						}
						boolean offsetIsAbsolute = offset_mode == null
								|| offset_mode.equals("absolute");
						if (offsetIsAbsolute && offsetValue < 0) {
							throw new MemoryMapException(childTag, MemoryMapMessages.MalformedAbsOffsetErr,
									mappingFile, Status.WARNING);
						} else if (offsetIsAbsolute && fParent.isStructure() && fParent.isExternalMapOrStructure()) {
							currentOffset = parentOffset + offsetValue;
						} else if (offsetIsAbsolute) {
							currentOffset = offsetValue;
						} else {
							currentOffset += offsetValue;
						}
					}

					// For a bitmask parent the offset is in bits, so offset 12 lands one byte past
					// fAddress; for other parents it is a byte count added to the root layout
					// address.
					if (parentIsBitmask) {
						childAddress = fAddress.add(BigInteger.valueOf(currentOffset / 8));
					} else {
						childAddress = rootLayoutAddress.add(BigInteger.valueOf(currentOffset));
					}
					
					String groupAttr = getAttribute(attributes, "Groups");

					// A null result means the Groups attribute named an unknown group, and the
					// sanity check below reports that.
					Set<String> childGroups = getGroupsForChild(existingLayout, groupAttr);
					
					// Runs before the memory segment lookup, so a zero length, a missing type or
					// bad groups are reported before any out-of-range error.
					attributeSanityCheck(childGroups, childName, childType, childLength, childNode, mappingFile);
					
					HashSet<MemoryBlockSegment> childSegments = null;
					// Only data fields need backing memory here; an address range with no matching
					// segment is reported as out of range.
					if (!"STRUCTURE".equals(childType)
							&& !"UNION".equals(childType)
							&& !"PADDING".equals(childType)
							&& !"BIT".equals(childType)) {
						childSegments = parentLayout.findMatchingSegments(childAddress, childLength);
						if (childSegments.size() == 0) {
							throwOutOfRangeError(childNode, parentLayout);
						}
					}
					
					//set group information from cache or old memory map on new memory map
					if (childType != null){
						// Groups from an existing layout or from the cache replace the ones parsed
						// from the attribute.
						if (childLength > 0) {
							childGroups = setChildGroups(childGroups, existingLayout, childName,
									childType, childLength, parentOffset, currentOffset);
						}
					}

					// The groups are recorded before the child element is created, so a field that
					// later throws has still contributed its groups.
					addedGroups.addAll(childGroups);

					if (parentIsBitmask) {
						// bitmask children cannot exceed the bitmask's size (length)
						int parentLength = fParent.getLength();
						BigInteger endChildAddress = childAddress.add(BigInteger.valueOf(childLength / 8));
						BigInteger endParentAddress = fAddress.add(BigInteger.valueOf(parentLength));
						
						// Child lengths here are in bits and the parent length is in bytes. With a
						// 2-byte parent, offset 12 and length 8 end at bit 20, past bit 16, which
						// is rejected.
						if (currentOffset + childLength > parentLength * 8
								|| endChildAddress.compareTo(endParentAddress) > 0) {
							throwOutOfRangeError(childNode, parentLayout);
						}
						// Inside a bitmask only BIT and PADDING children are created; any other
						// type adds nothing and leaves the offset where it was.
						MemoryMap childMemoryMap = null;
						if (childType.equals("BIT")) {
							childMemoryMap = new MemoryMap(parentLayout, fParent, childName, childAddress,
									currentOffset, childLength, childType, childGroups, childNode);
							fParent.addChild(childMemoryMap);
						} else if (childType.equals("PADDING")) {
							childMemoryMap = new MemoryMap(parentLayout, fParent, childName, childAddress,
									currentOffset, childLength, childType, childGroups, childNode);
							fParent.addChild(childMemoryMap);
						}
						if (childMemoryMap != null){
							// Advances by the child's length in bits, so the next bit field starts
							// right after this one.
							currentOffset += childLength;
							checkForCachedDescription(childNode, childMemoryMap, rendering);
						}	
					} else if (childType.equals("BIT")) {
						String errorMsg = NLS.bind(MemoryMapMessages.memory_map_error_error_missing_bit_mask, childName);
						MapElement childMemoryMap = new ErrorMapElement(parentLayout, fParent, childName, errorMsg, childAddress,
								currentOffset, childLength, childType, childGroups, null);

						MemoryMapException mme = new MemoryMapException(childTag, errorMsg, mappingFile,
								Status.WARNING);
						Status status = new Status(Status.ERROR, "com.ibm.debug.memorymap", 0, mme.getMessage(), mme);
						rendering.registerDebugException(new DebugException(status));

						fParent.addChild(childMemoryMap);
						numOrphanBits++;
						// Eight orphan bits count as one byte, so three orphan bits in a row leave
						// the offset unchanged while the eighth adds 1.
						if (numOrphanBits == 8) {
							numOrphanBits = 0;
							currentOffset += 1;
						}
						checkForCachedDescription(childNode, childMemoryMap, rendering);
					} else {
						
						boolean childIsMap = false;
						// The assignment inside the condition records whether the child is a MAP,
						// which the structure branch below reuses.
						if (!(childIsMap = childType.equals("MAP")) && !childType.equals("STRUCTURE")){
							MemoryMap childMemoryMap = new MemoryMap(parentLayout, fParent, childName, childAddress, currentOffset, childLength,
									childType, childGroups, childNode);
							fParent.addChild(childMemoryMap);
							checkForCachedDescription(childMemoryMap.getNode(), childMemoryMap, rendering);
							
							if ((childType.equals("BITMASK")) && (childType.equals("PADDING") || fParent.isMap())) {
								// a bitmask directly in a map doesn't add its groups
							} else {
								// The new child's explicit groups join the set reported by
								// getAddedGroups.
								addedGroups.addAll(childMemoryMap.fExplicitGroups);
							}
							if (childSegments != null) { // null for unions and padding
								childMemoryMap.setMemoryBlockSegments(childSegments);
							}
						} else {
							MemoryMap childMemoryMap = null;
							// The layout attribute takes precedence over filename; when both are
							// missing, getLayoutFileName falls back to the current mapping file.
							String layoutFileName = getLayoutFileName((childLayout == null) ? childFileName : childLayout);
							File file = new File(layoutFileName);
							
							// MAP fields and STRUCTURE fields that name a file get their own
							// layout; a STRUCTURE without a filename becomes an ordinary MemoryMap
							// child of this element.
							if (childIsMap || childFileName != null){
								if (!(file.exists() && file.isFile() && file.canRead())) { // the layout file must be readable
									String errorMsg = NLS.bind(MemoryMapMessages.memory_map_utils_error_could_not_parse, layoutFileName);
									throw new MemoryMapException(childTag, errorMsg, mappingFile, Status.WARNING);
								}
								
								if (childIsMap){
									// For a MAP the field's bytes are read from memory and used as
									// the address of the nested layout. Null means they could not
									// be used, and an error element has already been added in its
									// place.
									childAddress = getAddressForMap(childNode, layoutFileName, childLength, currentOffset, childGroups, childName, childAddress);
								}
								
								if (childAddress != null){
									// The nested layout is registered with the parent layout and
									// linked back to the referring node, and its root element
									// stands in as the child for the description lookup.
									MemoryMapLayout layout = new MemoryMapLayout(rendering, childType, childLength, currentOffset, fParent,
											childAddress, parentLayout.getMemoryBlock(), layoutFileName, childGroups);
									parentLayout.addChildLayout(layout);
									layout.setMapReference(parentLayout, childName, currentOffset, childLength);
									layout.setReferenceNode(childNode);
									childMemoryMap = (MemoryMap) layout.getRootElement();
								}
							} else {
								childMemoryMap = new MemoryMap(parentLayout, fParent, childName, childAddress, currentOffset, childLength,
										childType, childGroups, childNode);
								fParent.addChild(childMemoryMap);
								
								// An inline structure inside a non-map parent contributes its
								// explicit groups.
								if (!fParent.isMap() && !childMemoryMap.fExplicitGroups.isEmpty()) {
									addedGroups.addAll(childMemoryMap.fExplicitGroups);
								}
							}

							// can be null if the map's address could not be determined
							if (childMemoryMap != null){
								checkForCachedDescription(childMemoryMap.getNode(), childMemoryMap, rendering);
							}
						}
						// Applies to MAP children even when no address was found, so later fields
						// keep their positions.
						if (incrementOffset){
							currentOffset += childLength;
						}
					}
				} else if (childNodeName.equals("ORG_GROUP")) {
					// Fields that follow an ORG_GROUP continue from the last offset the group
					// used.
					currentOffset = handleORGNode(childNode, currentOffset, existingLayout, parentLayout, rootLayoutAddress);
				} else if (rendering.shouldRetrieveGroups()) {
					// GROUP nodes are only read when the rendering retrieves groups.
					if (childNodeName.equals("GROUP"))
						addGroupToRendering(childNode, rendering);
				}
			}
		}
		
	}


	/**
	 * Places an ORG_GROUP overlay and returns the offset that following fields should use. A field
	 * value that starts with *NONE or is a lone "*" uses the current offset, "*+expr" or "*-expr"
	 * moves relative to it, a name of an existing field overlays that field, and any other value
	 * is evaluated as an absolute offset expression.
	 */
	private int handleORGNode(Node childNode, int currentOffset, MemoryMapLayout existingLayout,
			MemoryMapLayout parentLayout, BigInteger rootLayoutAddress)
			throws MemoryMapException {
		
		AbstractMemoryMapRendering rendering = parentLayout.getRendering();
		String field = getAttribute(childNode.getAttributes(), "FIELD");
		String header = getAttribute(childNode.getAttributes(), "Header");
		String groups = getAttribute(childNode.getAttributes(), "Groups");
		// Stays empty when there is no Groups attribute or the rendering does not retrieve groups.
		Set<String> groupSet = new TreeSet<String>();

		String childTag = null;

		if (field == null) {
			childTag = MemoryMapUtils.reconstructTag(childNode);
			throw new MemoryMapException(childTag, MemoryMapMessages.MalformedOrgOffsetErr,
					parentLayout.getMappingFile(), 5);
		}

		if (header == null) {
			header = "";
		}

		// getGroupsForChild returns null when a listed group is unknown, and that is reported at
		// INFO level.
		if (groups != null && rendering.shouldRetrieveGroups()) {
			groupSet = getGroupsForChild(existingLayout, groups);
			if (groupSet == null) {
				childTag = MemoryMapUtils.reconstructTag(childNode);
				String errorMsg = NLS.bind(MemoryMapMessages.MemoryMap_1, 
						childNode.getAttributes().getNamedItem("Groups").getNodeValue());
				StringBuffer message = new StringBuffer(errorMsg);
				throw new MemoryMapException(childTag, message.toString(), parentLayout.getMappingFile(),
						Status.INFO);
			}
		}

		// a field starting with *NONE, or a lone "*", places the ORG_GROUP at the current offset
		if (field.toUpperCase().startsWith("*NONE") || field.equals("*")) {
			ORGParent orgParent = new ORGParent(parentLayout, fParent, header, rootLayoutAddress.add(BigInteger
					.valueOf(currentOffset)), currentOffset, childNode, groupSet);
			fParent.addChild(orgParent);
			orgParent.build();
			currentOffset = orgParent.getLastOffset();
		} else {
			MapElement rootElement;
			// Climbs from this layout's root element until its parent is a MemoryMapParent, so
			// field names used in expressions resolve from the outermost element.
			for (rootElement = parentLayout.getRootElement(); !(rootElement.getParent() instanceof MemoryMapParent); rootElement = rootElement
					.getParent()) {
			}

			if (field.startsWith("*")) {
				int index = field.indexOf("*") + 1;

				// Offset relative to the current offset, in the format *+expr or *-expr,
				// where expr is numbers and/or field names joined by '+' or '-'
				// e.g. *+4, *-BufOffset, *+BaseOffset+7
				boolean isValid = true;
				// Needs at least two characters after the asterisk; a value such as "*+" creates
				// no ORGParent and leaves the offset unchanged.
				if (index + 1 < field.length()) {
					String remainder = field.substring(index).trim();
					// With a current offset of 20, "*-8" gives 12, while "*-30" gives -10 and is
					// rejected below.
					if ((remainder.length() > 1 && remainder.charAt(0) == '+') || (remainder.charAt(0) == '-')) {
						String expression = remainder.substring(1); // we chop off the '+' and '-' sign here
						int offset = evaluate(expression, rootElement);						
						// evaluate returns -1 for a malformed expression, so a -1 result is
						// treated as invalid.
						if (offset < 0) {
							isValid = false;
						}
						if (remainder.charAt(0) == '+') {
							currentOffset = currentOffset + offset;
						} else {
							currentOffset = currentOffset - offset;
						}

						if (currentOffset < 0) {
							isValid = false; // subtracted too much so offset
												// is now invalid
						}
					} else {
						isValid = false;
					}
					if (!isValid) {
						childTag = MemoryMapUtils.reconstructTag(childNode);
						throw new MemoryMapException(childTag, MemoryMapMessages.MalformedOrgOffsetErr,
								parentLayout.getMappingFile(), 5);
					}

					ORGParent orgParent = new ORGParent(parentLayout, fParent, header, rootLayoutAddress
							.add(BigInteger.valueOf(currentOffset)), currentOffset, childNode, groupSet);
					fParent.addChild(orgParent);
					orgParent.build();
					currentOffset = orgParent.getLastOffset();
				}
			} else {
				ORGParent orgParent = null;
				// Looks the value up as a field name, starting from the outermost element.
				MapElement orgElement = MemoryMapUtils.findMapField(rootElement, field);

				if (orgElement != null) {
					int offsetToUse = orgElement.getOffset();
					BigInteger addressToUse = orgElement.getAddress();

					// When the target is the header of an ORG group (same name as its ORGParent),
					// or the first child of a *NONE group, the new overlay goes into the
					// grandparent. It is placed after that ORGParent and after any following
					// ORGParents at the same address, so stacked overlays keep document order.
					if (orgElement.getParent().isORGParent()
							&& (orgElement.getName().equals(orgElement.getParent().getName()) || ((ORGParent) orgElement
									.getParent()).getORGField().equalsIgnoreCase("*NONE")
									&& orgElement == orgElement.getParent().fChildren.get(0))) {
						MapElement grandparent = orgElement.getParent().getParent();
						orgParent = new ORGParent(orgElement.fMapLayout, grandparent, header, addressToUse,
								offsetToUse, childNode, groupSet);
						List<Object> grandParentChildren = grandparent.fChildren;
						int startIndex = grandParentChildren.indexOf(orgElement.getParent());
						// This value is replaced inside the loop before it is checked.
						MapElement mapElement = (MapElement) grandParentChildren.get(startIndex);
						startIndex++; // move to the next element

						while (startIndex < grandParentChildren.size()
								&& (mapElement = (MapElement) grandParentChildren.get(startIndex)).isORGParent()
								&& mapElement.getAddress().equals(addressToUse)) {
							startIndex++;
						}
						grandParentChildren.add(startIndex, orgParent);
					} else { // otherwise insert the ORG parent right after the org element
						List<Object> parentChildren = orgElement.getParent().fChildren;

						orgParent = new ORGParent(orgElement.getLayout(), orgElement.getParent(), header, addressToUse,
								offsetToUse, childNode, groupSet);
						// Otherwise the overlay is inserted directly after the target element in
						// that element's parent's child list.
						parentChildren.add(parentChildren.indexOf(orgElement) + 1, orgParent);
					}
					orgParent.build();
					currentOffset = orgParent.getLastOffset();
					// The overlay is recorded on this element as well as linked to the element it
					// overlays.
					fParent.addORGChild(orgParent);
					orgParent.setORGedElement(orgElement); // store which element
															// this ORG_GROUP
															// is ORGing
				} else {
					// Not a field name, so the value is read as an expression. For example,
					// "Base+8" with Base at offset 16 gives an absolute offset of 24 from the root
					// layout address.
					int offset = evaluate(field, rootElement);
					
					if (offset < 0) {
						childTag = MemoryMapUtils.reconstructTag(childNode);
						String errorMsg = NLS.bind(MemoryMapMessages.NegativeOffset, field);
						throw new MemoryMapException(childTag, errorMsg, parentLayout.getMappingFile(),
								Status.WARNING);
					}

					orgParent = new ORGParent(parentLayout, fParent, header, rootLayoutAddress.add(BigInteger
							.valueOf(offset)), offset, childNode, groupSet);
					fParent.addChild(orgParent);
					orgParent.build();
					currentOffset = orgParent.getLastOffset();
				}
			}
		}
		return currentOffset;
	}


	/**
	 * Reports the parent's tag; the offending child's tag is appended only when the parent sits
	 * directly under a MemoryMapParent.
	 */
	private void throwOutOfRangeError(Node childNode, MemoryMapLayout parentLayout) throws MemoryMapException {
		StringBuffer message = new StringBuffer(MemoryMapMessages.memory_map_error_insufficient_memory_allocation);
		String parentNodeAsString = MemoryMapUtils.reconstructTag(fNode);

		if (fParent.getParent() instanceof MemoryMapParent){
			message.append("\n").append(MemoryMapMessages.memory_map_error_element_out_of_range).append("\n").append(
					MemoryMapUtils.reconstructTag(childNode));
		}
		throw new MemoryMapException(parentNodeAsString,
				message.toString(), parentLayout.getMappingFile(), Status.WARNING);
	}


	/**
	 * Checks in order that the length is positive, the type is present and the groups were
	 * resolved, and throws at the first failure. The Groups attribute read in the last check is
	 * present there, because a null group set only comes from a non-null attribute.
	 */
	private void attributeSanityCheck(Set<String> childGroups, String childName, String childType, int childLength,
			Node node, String mappingFile) throws MemoryMapException {

		if (childLength <= 0) {
			StringBuffer message = new StringBuffer(MemoryMapMessages.memory_map_error_insufficient_memory_allocation);
			throw new MemoryMapException(MemoryMapUtils
					.reconstructTag(node), message.toString(), mappingFile, Status.WARNING);
		}

		if (childType == null) {
			StringBuffer message = new StringBuffer(NLS.bind(
					MemoryMapMessages.memory_map_error_malformed_file_parse2, mappingFile));
			throw new MemoryMapException(MemoryMapUtils
					.reconstructTag(node), message.toString(), mappingFile, Status.WARNING);
		}

		if (childGroups == null) {
			StringBuffer message = new StringBuffer(NLS.bind(
					MemoryMapMessages.MemoryMap_1, 
					node.getAttributes().getNamedItem("Groups").getNodeValue()));
			throw new MemoryMapException(MemoryMapUtils.reconstructTag(node),
					message.toString(), mappingFile, Status.INFO);
		}
	}

	
	/**
	 * Returns the trimmed value, or null when the attribute is absent or holds only whitespace.
	 */
	public static String getAttribute(NamedNodeMap attributes, String attributeName) {
		String attrValue = null;
		Node attr = attributes.getNamedItem(attributeName);
		if (attr != null) {
			attrValue = attr.getNodeValue().trim();
			if (attrValue.length() <= 0) {
				attrValue = null;
			}
		}
		return attrValue;
	}

	/**
	 * Only a lowercase "0x" prefix selects hex, so "0x1F" gives 31 while "0X1F" throws
	 * NumberFormatException; a leading minus sign is accepted in decimal.
	 */
	public static int parseInt(String value) {
		int radix = 10;
		if (value.startsWith("0x")){
			radix = 16;
			value = value.substring(2);
		}
		return Integer.parseInt(value, radix);
	}
	
	/** 
	 * Evaluates an expression of numbers and/or field names joined by '+' or '-'.
	 * Field names are resolved to their offsets.
	 *
	 * @param exp - the expression, e.g. [element]+[element]-14+34
	 * @return the resulting offset, or -1 if the expression is malformed or the result is negative
	 */
	public static int evaluate(String exp, MapElement parent) {
		exp = exp.trim();
		ArrayList<String> fields = new ArrayList<String>();
		ArrayList<String> ops = new ArrayList<String>();

		int lastIndex = 0;
		// Every '+' or '-' ends a term, so "Base+8-2" splits into Base, 8 and 2 with the operators
		// + and -.
		for (int i = 0; i < exp.length(); i++){
			char nextChar = exp.charAt(i);
			
			if (nextChar == '+' || nextChar == '-'){
				fields.add(exp.substring(lastIndex, i).trim());
				ops.add(nextChar == '+' ? "+" : "-");
				
				lastIndex = i + 1;
			}
		}
		
		String lastString = "";
		// A trailing operator leaves no last term: "4+" gives one term and one operator, which
		// fails the count check below and returns -1.
		if (lastIndex < exp.length() && (lastString = exp.substring(lastIndex).trim()).length() > 0){
			fields.add(lastString);
		}
		
		// there must be exactly one more field than operators
		if (ops.size() == fields.size() - 1 ){

			int totalOffset = -1;
			int opIndex = 0;
		
			for (int i = 0; i < fields.size(); i++){
				int offsetToadd = 0;
				String field = fields.get(i);

				// parse the string as a number, else look up a MapElement by that name and use its offset
				try {
					offsetToadd = parseInt(field);
				} catch (NumberFormatException e1) {
					// A name that matches no element adds 0; numbers may be decimal or 0x hex.
					MapElement map = MemoryMapUtils.findMapField(parent, field);
					if (map != null){
						offsetToadd = map.getOffset();
					}
				}

				if (i != 0) {
					if (ops.get(opIndex).toString().equals("+")){
						totalOffset = totalOffset + offsetToadd;
					} else {
						totalOffset = totalOffset - offsetToadd;
					}

					opIndex++;
				} else if (i == 0){
					totalOffset = offsetToadd;
				}
			}
			
			// With Base at offset 16, "Base+8-2" gives 22; any negative total collapses to -1.
			return totalOffset < 0 ? -1 : totalOffset;

		}

		return -1;
	}
	
	/**
	 * Reads childLength bytes at childAddress and turns them into the address of a nested map. A
	 * DebugException, any unreadable byte or mixed endianness among the bytes adds an error
	 * element under this element and returns null. Otherwise the bytes are converted using the
	 * first byte's endianness.
	 */
	private BigInteger getAddressForMap(Node childNode, String layoutFileName, int childLength, int currentOffset, Set<String> groups, String childName, BigInteger childAddress){
		// get value for contents of the memory, and find "softErrors"
		MemoryByte[] childBytes = null;
		MemoryMapLayout parentLayout = fParent.getLayout();
		try {
			parentLayout.findMatchingSegments(childAddress, childLength);
			parentLayout.refreshBytes();
			childBytes = parentLayout.copyBytes(childLength, childAddress); // gets value and soft-error for each byte
		} catch (DebugException e) {
			addErrorChild(childLength, currentOffset, groups, childName, childAddress,
					parentLayout, childNode);
			return null;
		}

		byte[] bytes = new byte[childBytes.length];
		boolean allReadable = true; // soft-error checking
		for (int byteIndex = 0; byteIndex < childBytes.length; byteIndex++) {
			bytes[byteIndex] = childBytes[byteIndex].getValue();
			if (!childBytes[byteIndex].isReadable()) {
				allReadable = false;
			}
		}
		
		// Don't try to find a layout if the element is not readable
		BigInteger address = null;
		String mapType = "MAP";
		
		if (!allReadable) {
			StringBuffer addressBuffer = new StringBuffer();
			// The padded string from the debug UI preferences is repeated once per byte to fill
			// the address part of the error label.
			String paddedStr = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.memory.paddedStr");
			for (int charIndex = 0; charIndex < bytes.length; charIndex++) {
				addressBuffer.append(paddedStr);
			}

			String label = NLS.bind(MemoryMapLabels.memory_map_label_layout, new String[] { mapType, "",
						addressBuffer.toString(), 
						layoutFileName });
			final ErrorMapElement errorElm = new ErrorMapElement(parentLayout, fParent, childName,
					label, childAddress, currentOffset, childLength, mapType, groups, childNode);
			// The inner child carries the address exception message beneath the labelled error
			// element.
			ErrorMapElement errorChild = new ErrorMapElement(parentLayout, errorElm, childName,
					MemoryMapMessages.memory_map_error_address_exception, childAddress, currentOffset,
					childLength, mapType, groups, null);
			errorElm.addChild(errorChild);
			fParent.addChild(errorElm);
			
		} else if (MemoryMapUtils.isMixedEndianness(childBytes)) {
			String mappingFile = NLS.bind(
					MemoryMapMessages.MemoryMapConstants_10, new File(layoutFileName).getName());
			ErrorMapElement errorMapElement = new ErrorMapElement(parentLayout, fParent,
					childName, mappingFile, childAddress, currentOffset, childLength, mapType, groups,
					childNode);
			fParent.addChild(errorMapElement);
		} else {
			address = parentLayout.convertMemoryToAddress(bytes, childBytes[0].isBigEndian()); 
		}
		return address;
		
	}
	
	private void addErrorChild(int childLength, int currentOffset, Set<String> groups, String childName,
			BigInteger childAddress, MemoryMapLayout parentLayout, Node childNode) {
		// Stands in for a MAP whose bytes could not be read, so the tree still shows the field.
		fParent.addChild(new ErrorMapElement(parentLayout, fParent, childName,
				NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_build_memory_map, 
						MemoryMapMessages.memory_map_error_insufficient_memory_allocation),
						childAddress, currentOffset, childLength, "MAP", groups, childNode));
	}


	/**
	 * Finds a layout loaded from the same mapping file path that is not this element's own layout;
	 * a DebugException while listing layouts gives null.
	 */
	private MemoryMapLayout checkForExistingLayout(){
		MemoryMapLayout existingLayout = null;
		try{
			MemoryMapLayout[] layouts = fParent.getLayout().getRendering().getAllLayouts(false, true);
			for (int i = 0; i < layouts.length; i++) {
				Path layoutPath = new Path(fParent.getLayout().getMappingFile());
				Path existingLayoutPath = new Path(layouts[i].getMappingFile());
				if (layoutPath.equals(existingLayoutPath)) {
					if (layouts[i] != fParent.getLayout()) {
						existingLayout = layouts[i];
						break;
					}
				}
			}
			
		}catch(DebugException e){
			// do nothing
		}
		return existingLayout;
	}
	
	
	/**
	 * The group name ALL is reserved (any case) and reported at INFO level; names the rendering
	 * lists as removed are not added again.
	 */
	private void addGroupToRendering(Node childNode, AbstractMemoryMapRendering rendering) throws 
	MemoryMapException{
		NamedNodeMap cAttributes = childNode.getAttributes();
		StringBuffer group = new StringBuffer("<");
		group.append("GROUP").append(" ");
		group.append("Name").append(" = \"");
		
		String groupName = getAttribute(cAttributes, "Name");
		if (groupName != null && groupName.equalsIgnoreCase("ALL")){
			group.append(groupName).append("\">");
			StringBuffer message = new StringBuffer(NLS.bind(MemoryMapMessages.MemoryMapConstants_9,"ALL"));
			throw new MemoryMapException(group.toString(), message.toString(), fParent.getLayout()
					.getMappingFile(), Status.INFO);
		} 
		if (groupName != null && !rendering.isRemovedGroup(groupName)){
			rendering.addGroup(groupName);
		}
	}
	
	
	/**
	 * Returns an empty set when there is no attribute, groups are not retrieved or an existing
	 * layout is present, since setChildGroups then fills in groups. It returns null when
	 * parseGroups rejects the list.
	 */
	private Set<String> getGroupsForChild(MemoryMapLayout existingLayout, String groupAttr){
		Set<String> childGroups = new HashSet<String>();
		if (groupAttr != null && fParent.getLayout().getRendering().shouldRetrieveGroups()){
			
			if (existingLayout == null){
				/* Split the groups from the comma delimited list */
				String[] childGroupsArray = parseGroups(groupAttr);
				if (childGroupsArray != null) {
					for (int k = 0; k < childGroupsArray.length; k++) {
						childGroups.add(childGroupsArray[k]);
					}
				} else {
					childGroups = null;
				}
			}
		}
		return childGroups;
	}
	
	
	/**
	 * A cached description takes precedence over the node's description attribute.
	 */
	private void checkForCachedDescription(Node node, MapElement element, AbstractMemoryMapRendering rendering){
		Object description = rendering.getCachedProperty(element.getId(), "description");
		if (description == null){
			description = getAttribute(node.getAttributes(), "description");
		}
		if (description != null){
			element.fDescription = description.toString();
		}
	}
	
	
	/**
	 * Leading or trailing commas reject the list, and an ALL entry returns just that entry. Known
	 * groups are kept and removed groups are dropped, while any other name rejects the whole list;
	 * for example, "A, B" with both known gives A and B.
	 */
	private String[] parseGroups(String nodeValue) {
		if (nodeValue.equals("")) {
			return new String[] { nodeValue };
		} else {
			if (nodeValue.startsWith(",") || nodeValue.endsWith(",")) {
				return null;
			} else {
				String[] groups = nodeValue.split(",");
				ArrayList<String> groupList = new ArrayList<String>();
				AbstractMemoryMapRendering rendering = fParent
						.getLayout().getRendering();
				for (int i = 0; i < groups.length; i++) {
					groups[i] = groups[i].trim();
					if (groups[i].equalsIgnoreCase("ALL")) {
						String[] retString = new String[1];
						retString[0] = groups[i];
						return retString;
					}
					if (rendering.containsGroup(groups[i])) {
						groupList.add(groups[i]);
					} else if (rendering.isRemovedGroup(groups[i])) {
						continue;
					} else if (!rendering.containsGroup(groups[i])) {
						return null;
					}
				}
				return groupList.toArray(new String[0]);
			}
		}
	}
	
	/**
	 * Turns the child's offset into the one used for matching: for a bitmask parent it is the
	 * parent offset plus the bit offset divided by 8, so parent offset 40 and bit offset 12 give
	 * 41.
	 */
	private Set<String> setChildGroups(Set<String> childGroups, MemoryMapLayout existingLayout, String childName,
			String childType, int childLength, int parentOffset, int currentOffset){
		
		/*
		 * Change current offset to absolute offset for bitmasks
		 */
		int childOffset;
		if (fParent.isMap()) {
			childOffset = currentOffset;
		} else if (fParent.getType().equals("BITMASK")) {
			childOffset = parentOffset + currentOffset / 8;
		} else {
			childOffset = currentOffset;
		}
		/*
		 * Set childGroup in all cached layouts for the element
		 */
		if (existingLayout != null) {
			// Combines the explicit groups of every matching element in the existing layout, which
			// gives an empty set when nothing matches.
			MapElement[] children = existingLayout.findElementsByAttributes(childName, childType, childLength, childOffset);
			childGroups = new HashSet<String>();
			for (int j = 0; j < children.length; j++) {
				childGroups.addAll(children[j].getExplicitGroups());
			}
		} else {
			Set<String> groups = findOldGroups(childName, childType, childLength, childOffset);
			// Without cached groups, the groups passed in are kept.
			if (groups != null) {
				childGroups = groups;
			}
		}
		
		return childGroups;
		
	}
	
	/**
	 * An absolute path is used as given, and a relative one is appended to the mapping file's
	 * directory. For example, mapping file /maps/a.xml with "b.xml" gives /maps/b.xml, written
	 * with OS separators.
	 */
	private String getLayoutFileName(String childLayout){
		String layoutFileName;
		if (childLayout == null || childLayout.trim().equals("")) {
			layoutFileName = fParent.getLayout().getMappingFile();
		} else {
			IPath childPath = new Path(childLayout);
			if (childPath.isAbsolute()) {
				layoutFileName = childLayout; 
			} else {
				IPath pathToLayout = new Path(fParent.getLayout().getMappingFile());
				pathToLayout = pathToLayout.removeLastSegments(1);
				pathToLayout = pathToLayout.addTrailingSeparator();
				layoutFileName = pathToLayout.toOSString();
				layoutFileName = (layoutFileName + childLayout); // append the relative path to the mapping file's directory
			}
		}
		return layoutFileName;
	}
	
	

	/**
	 * Looks up the cached groups for the element
	 * 
	 * @param childName
	 *            the name of the field
	 * @param childType
	 *            the type of field
	 * @param childLength
	 *            the length of the field
	 * @param childOffset
	 *            the absolute offset of the field's parent and the relative
	 *            offset within the parent
	 * @return the cached groups, or null if none are cached
	 */
	private Set<String> findOldGroups(String childName, String childType, int childLength, int childOffset) {
		// The cache lookup is keyed by name, type, length, offset and mapping file path.
		CachedMapElement id = new CachedMapElement(childName, childType, childLength, childOffset, new Path(fParent
				.getLayout().getMappingFile()));
		return castToStringSet(fParent.getLayout().getRendering().getCachedProperty(id,
				"Groups"));
	}

	/**
	 * Casts the object to a set
	 * 
	 * @param handle
	 *            object to cast
	 * @return A set of strings or null if the object passed in is not a set
	 */
	private Set<String> castToStringSet(Object handle) {
		// Only checks that the object is a Set; its elements are not checked.
		return (handle != null && handle instanceof Set) ? (Set<String>) handle : null;
	}
	
	/**
	 * Null until buildChildren has run.
	 */
	public Set<String> getAddedGroups(){
		return addedGroups;
	}


}
