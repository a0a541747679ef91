/*
 * Parses an XML stream into LapInfo objects, one per lapdata element under the root. Each lap's id
 * comes from the element's id attribute. Its lap and gap times come from its laptime and gaptime
 * child elements.
 */
package com.telmelio.timers4me.provider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 使用DOM方式解析xml
 */
public class DOMPersonService {

	public static List<LapInfo> readXml(InputStream inStream) throws Exception {

		List<LapInfo>lapInfos = new ArrayList<LapInfo>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); // 得到一个DOM解析器工厂
		// 禁止DOCTYPE和外部实体
		try {
			// If the parser rejects this feature, the exception is swallowed and parsing still
			// goes ahead. Entity reference expansion is turned off below either way.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// 解析器不支持此特性
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder(); // 从DOM工厂中获得DOM解析器
		Document document = builder.parse(inStream);// 得到一个xml文档
		NodeList nodes = document.getDocumentElement().getElementsByTagName("lapdata"); // 获得文档中所有的lapdata节点
		for (int i = 0; i < nodes.getLength(); i++) { 	// 循环遍历这些节点
			Element personElement = (Element) nodes.item(i); // 拿到每个lapdata元素
			LapInfo lapInfo = new LapInfo(); 		// 开始解析第i个lapdata元素
			// A missing or non-numeric id attribute makes the Integer conversion throw
			// NumberFormatException, which aborts the whole read rather than skipping one lap.
			lapInfo.setId(new Integer(personElement.getAttribute("id"))); // 获取lapdata节点下id属性的值
			NodeList childnodes = personElement.getChildNodes(); // 得到该元素下面的元素节点
			for (int j = 0; j < childnodes.getLength(); j++) {
				Node childNode = childnodes.item(j);
				// Only element children are read, so whitespace text nodes are skipped. Unknown
				// element names are ignored, and a time whose element is absent stays at 0. A
				// present time's text has to parse as a long.
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					if ("laptime".equals(childElement.getNodeName())) {
						lapInfo.setLapTime(Long.parseLong(childElement.getFirstChild().getNodeValue()));
					} else if ("gaptime".equals(childElement.getNodeName())) {
						lapInfo.setGapTime(Long.parseLong(childElement.getFirstChild().getNodeValue()));
					} 
				}
			}
			lapInfos.add(lapInfo); // 将这个解析好的lapInfo对象添加到集合之中
		}
		return lapInfos;	
	}
}
