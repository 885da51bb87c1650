/*
 * Drives an XMLReadable over a DOM element with one reader per element. The readable is called
 * first with no child set, then once for each child element with that child current. A nested
 * readable gets a fresh reader of its own through readXMLObject.
 */
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.HashMap;
import java.util.Map;

/**
 * Walks one element for an XMLReadable: first on the element itself, then on each child element.
 */
public class XMLableReader {

    private final Element element;
    /**
     * Null while the element itself is read, and set to the current child element during each
     * child call.
     */
    private Element child;

    private XMLableReader(Element element) {
        this.element = element;
    }

    static void read(Element element, XMLReadable readable) {
        XMLableReader reader = new XMLableReader(element);
        readable.readXML(reader);
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element nodes count, so text, comments and other nodes between children are
            // skipped.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                reader.child = (Element) nodes.item(i);
                readable.readXML(reader);
            }
        }
    }

    /**
     * True on the element's start, where its tag and attributes are read.
     */
    public boolean isAttr() {
        return child == null;
    }

    public boolean isChildNode() {
        return child != null;
    }

    public String getTagName() {
        // Which element answers depends on the phase: the element itself at its start, and the
        // current child during child calls.
        return (isAttr() ? element : child).getTagName();
    }

    public Map<String, String> getAttrs() {
        Map<String, String> attrs = new HashMap<String, String>();
        NamedNodeMap map = (isAttr() ? element : child).getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return attrs;
    }

    public void readXMLObject(XMLReadable readable) {
        // Reads the current child as an element of its own with a new reader. The nested readable
        // gets its start call and then a call for each of that child's children.
        read(child, readable);
    }
}
