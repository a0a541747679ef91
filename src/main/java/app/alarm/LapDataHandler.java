package app.alarm;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects lapdata elements into laps; startDocument must run first or laps stays
 * null.
 */
public final class LapDataHandler extends DefaultHandler {
    public Lap currentLap;
    public String currentTag;
    public ArrayList laps;

    /**
     * Text can come in more than one chunk, and each chunk is parsed on its own; a chunk that is
     * not a number throws NumberFormatException.
     */
    @Override
    public final void characters(char[] cArr, int i, int i2) {
        if (this.currentLap != null) {
            String str = new String(cArr, i, i2);
            if ("laptime".equals(this.currentTag)) {
                this.currentLap.lapTime = Long.parseLong(str);
                return;
            }
            if ("gaptime".equals(this.currentTag)) {
                Lap lap = this.currentLap;
                long parseLong = Long.parseLong(str);
                lap.getClass();
                lap.gapTime = parseLong;
                return;
            }
            if ("lapname".equals(this.currentTag)) {
                this.currentLap.lapName = str;
            }
        }
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        if ("lapdata".equals(str2)) {
            Lap lap = this.currentLap;
            if (lap != null) {
                this.laps.add(lap);
                this.currentLap = null;
            }
        }
        // Clearing the tag stops whitespace between elements from reaching the parsers.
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
            // A missing or non-numeric id attribute throws here.
            this.currentLap.id = new Integer(attributes.getValue("", "id"));
        }
        this.currentTag = str2;
    }
}
