package com.fr.stable.xml;

/**
 * Reads one XML element: readXML is called once on the element's start (reader.isAttr()) and once
 * for each child element (reader.isChildNode()).
 */
public interface XMLReadable {

    void readXML(XMLableReader reader);
}
