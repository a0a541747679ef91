/*
 * A SAX handler that turns an XML lap list into LapInfo objects. Each lapdata element with an id
 * attribute starts a LapInfo, and its laptime, gaptime and lapname children fill it. Text is
 * buffered between tags and parsed at the end tag, and the finished LapInfo is added at the
 * closing lapdata tag. getLapInfos returns null until a parse has started.
 */
package com.telmelio.timers4me.provider;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLContentHandler extends DefaultHandler {

    public List<LapInfo> getLapInfos() {
        return lapInfos;
    }

    private ArrayList<LapInfo> lapInfos;
    private LapInfo lapInfo;
    private String preTag;
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() throws SAXException {
        lapInfos = new ArrayList<LapInfo>();
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {

        // preTag is cleared at every end tag, so whitespace between sibling elements is not
        // collected.
        if (lapInfo != null && preTag != null) {
            // SAX can split one text node across several calls, so the pieces are collected
            // here and parsed when the element ends.
            text.append(ch, start, length);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        // Compares localName, which the parser fills only when it is namespace-aware. id must be
        // numeric, or new Integer throws NumberFormatException out of the parse.
        if ("lapdata".equals(localName)) {
            lapInfo = new LapInfo();
            lapInfo.setId(new Integer(attributes.getValue("", "id")));
        }

        preTag = localName;
        text.setLength(0);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        if (lapInfo != null) {
            String data = text.toString();
            // Inside a lapdata, <laptime>1500</laptime> leaves "1500" in the buffer and sets
            // lapTime to 1500; a non-numeric value throws NumberFormatException.
            if ("laptime".equals(preTag)) {
                lapInfo.setLapTime(Long.parseLong(data));
            } else if ("gaptime".equals(preTag)) {
                lapInfo.setGapTime(Long.parseLong(data));
            }else if ("lapname".equals(preTag)){
                lapInfo.setLapName(data);
            }
        }
        text.setLength(0);

        if ("lapdata".equals(localName)) {
            if (lapInfo != null) {
                lapInfos.add(lapInfo);
                lapInfo = null;
            }
        }

        preTag = null;
    }
}
