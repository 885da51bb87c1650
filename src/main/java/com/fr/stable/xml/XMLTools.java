package com.fr.stable.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;

public class XMLTools {

    private XMLTools() {
    }

    public static void readInputStreamXML(XMLReadable readable, InputStream in) throws Exception {
        // Parses the stream with the JDK's default DOM builder and hands the root element to the
        // readable. Parse failures are thrown to the caller.
        XMLableReader.read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), readable);
    }
}
