/*
 * Builds a list of LapInfo objects from SAX events. Each lapdata element starts one, and its id
 * attribute and the text of its laptime, gaptime and lapname children fill it. Elements are
 * matched by localName, which SAX fills only when the parser is namespace-aware.
 */
package com.telmelio.timers4meplus.provider;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {
	private LapInfo lapInfo;
	private ArrayList<LapInfo> lapInfos; 
	private String preTag;
	private StringBuilder text = new StringBuilder();
	
	
	/**
	 * Returns null until startDocument has run.
	 */
	public List<LapInfo> getLapInfos() {
		return lapInfos;
	}

	@Override
	public void startDocument() throws SAXException {
		lapInfos = new ArrayList<LapInfo>();
	}

	/**
	 * Text is collected per chunk and parsed when the element ends, so an element's text split
	 * across calls is kept whole.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (lapInfo != null && preTag != null) {
			text.append(ch, start, length);
		}
	}

	/**
	 * Runs at every element end. laptime and gaptime text must be a bare number, because
	 * whitespace makes Long.parseLong throw NumberFormatException.
	 */
	private void applyText() {
		if (lapInfo != null) {
			String value = text.toString();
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
			// A missing or non-numeric id makes the Integer constructor throw
			// NumberFormatException.
			lapInfo.setId(new Integer(attributes.getValue("","id")));
		}
		preTag = localName;
		// Clearing here drops whitespace collected before the first child element.
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		applyText();
		if ("lapdata".equals(localName) && lapInfo != null) {
			lapInfos.add(lapInfo);
			lapInfo = null;
		}
		preTag = null;
	}

	
}
