package TheGame;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the direct children and attributes of DOM elements.
 */
public class XMLUtils {
	/**
	 * The first direct child with the tag, or null.
	 */
	public static Element getNamedChild(Element parent, String tag) {
		Element[] children = getNamedChildren(parent, tag);
		return children.length > 0 ? children[0] : null;
	}

	/**
	 * The direct children with the tag, in document order; empty, never null, for a null parent.
	 */
	public static Element[] getNamedChildren(Element parent, String tag) {
		Vector children = new Vector();
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node instanceof Element && ((Element)node).getTagName().equals(tag)) {
					children.add(node);
				}
			}
		}
		return (Element[])children.toArray(new Element[children.size()]);
	}

	public static int getIntFromAttribute(Element element, String name) {
		return Integer.parseInt(element.getAttribute(name));
	}
}
