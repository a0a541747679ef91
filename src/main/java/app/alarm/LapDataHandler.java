/*
 * SAX handler that turns lapdata elements into Lap objects. startElement opens a lap and records
 * its id attribute, and characters buffers text only inside a lap after a start tag. endElement
 * stores that text in the field named by the last tag and appends the lap when lapdata closes.
 */
package app.alarm;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class LapDataHandler extends DefaultHandler {
    public Lap currentLap;
    public String currentTag;
    public ArrayList laps;

    public final StringBuilder text = new StringBuilder();

    /**
     * Text can come in more than one chunk, so the chunks are collected and parsed when the
     * element ends.
     */
    @Override
    public final void characters(char[] cArr, int i, int i2) {
        if (this.currentLap != null && this.currentTag != null) {
            this.text.append(cArr, i, i2);
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        // laptime and gaptime must be whole numbers; empty or other text makes Long.parseLong
        // throw NumberFormatException and stops the parse.
        if (this.currentLap != null) {
            String text = this.text.toString();
            if ("laptime".equals(this.currentTag)) {
                this.currentLap.lapTime = Long.parseLong(text);
            } else if ("gaptime".equals(this.currentTag)) {
                this.currentLap.gapTime = Long.parseLong(text);
            } else if ("lapname".equals(this.currentTag)) {
                this.currentLap.lapName = text;
            }
        }
        this.text.setLength(0);
        if ("lapdata".equals(str2)) {
            Lap lap = this.currentLap;
            if (lap != null) {
                this.laps.add(lap);
                this.currentLap = null;
            }
        }
        // Clearing the tag makes characters ignore the whitespace between child elements.
        this.currentTag = null;
    }

    @Override
    public final void startDocument() {
        this.laps = new ArrayList();
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {
        if ("lapdata".equals(str2)) {
            this.currentLap = new Lap();
            // The id attribute must be present and numeric, or the Integer constructor throws.
            this.currentLap.id = new Integer(attributes.getValue("", "id"));
        }
        this.currentTag = str2;
        this.text.setLength(0);
    }
}
