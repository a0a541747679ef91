package com.telmelio.timers4meplus.provider;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects one LapInfo for each lapdata element, with its integer id attribute
 * and child laptime, gaptime and lapname texts.
 */
public class XMLContentHandler extends DefaultHandler {
	private LapInfo lapInfo;
	private ArrayList<LapInfo> lapInfos; 
	private String preTag;
	
	
	public List<LapInfo> getLapInfos() {
		return lapInfos;
	}

	@Override
	public void startDocument() throws SAXException {
		lapInfos = new ArrayList<LapInfo>();
	}

	/**
	 * Text is parsed per chunk. If the parser splits one element's text across calls, only the
	 * last chunk is kept, and a partial number could fail to parse.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (lapInfo != null) {
			String value = new String(ch, start, length);
			if ("laptime".equals(preTag)) {
				lapInfo.setLapTime(Long.parseLong(value));
	        } else if ("gaptime".equals(preTag)) {
	        	lapInfo.setGapTime(Long.parseLong(value));
	        } else if("lapname".equals(preTag)){
	        	lapInfo.setLapName(value);
	        }
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("lapdata".equals(localName)) {
			lapInfo = new LapInfo();
			lapInfo.setId(new Integer(attributes.getValue("","id")));
		}
		// Reset in endElement, so whitespace between elements is not assigned to the previous tag.
		preTag = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("lapdata".equals(localName) && lapInfo != null) {
			lapInfos.add(lapInfo);
			lapInfo = null;
		}
		preTag = null;
	}

	
}
