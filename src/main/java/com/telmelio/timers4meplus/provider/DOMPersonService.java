/*
 * Builds a list of LapInfo objects from an XML stream with the DOM parser, reading each lapdata
 * element's id attribute and its laptime and gaptime child elements in document order. The stream
 * is left open for the caller to close.
 */
package com.telmelio.timers4meplus.provider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DOMPersonService {
	public static List<LapInfo> readXml(InputStream inStream) throws Exception {
		List<LapInfo> infos = new ArrayList<LapInfo>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.
				newInstance();  
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document dom = builder.parse(inStream);
		Element root = dom.getDocumentElement();  
		// getElementsByTagName searches all descendants, so lapdata elements at any depth are
		// collected, not only direct children of the root.
		NodeList items = root.getElementsByTagName("lapdata");
		for (int i = 0; i < items.getLength(); i++) {
			Element personNode = (Element) items.item(i); 
			LapInfo lapinfo = new LapInfo();
			// A missing or non-numeric id attribute makes this throw NumberFormatException, which
			// escapes the method.
			lapinfo.setId(new Integer(personNode.getAttribute("id")));  
			NodeList childsNodes = personNode.getChildNodes();
			for (int j = 0; j < childsNodes.getLength(); j++) {
				Node node = (Node) childsNodes.item(j);
				// Skipping non-element children ignores the whitespace text between tags. Unknown
				// element names are ignored, and a missing laptime or gaptime leaves that field at
				// 0.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element childNode = (Element) node;
					if ("laptime".equals(childNode.getNodeName())) {
						// Only the first child node is read, so the element must hold its number
						// as plain text; an empty element throws NullPointerException.
						lapinfo.setLapTime(Long.parseLong(childNode.getFirstChild().getNodeValue()));
					} else if ("gaptime".equals(childNode.getNodeName())) {
						lapinfo.setGapTime(Long.parseLong(childNode.getFirstChild().getNodeValue()));
					}
				}
			}
			infos.add(lapinfo);  
		}
		return infos;
	}

}
