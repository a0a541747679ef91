package com.telmelio.timers4meplus.provider;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SAXLapInfoService {
	
	/**
	 * Parse xml file called by target InputStream
	 * @param inStream is the Input of target xml.
	 * @return lapInfo's List is return, it was parsed by inStream.
	 * @throws Exception
	 */
	public static List<LapInfo> readXml(InputStream inStream) throws Exception {
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLContentHandler handler = new XMLContentHandler();
		parser.parse(inStream, handler);
		inStream.close();
		return handler.getLapInfos();
	}

}
