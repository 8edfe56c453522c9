/*
 * Scans an already-positioned XmlPullParser for the sura element whose first attribute equals
 * suraNumber. It then collects the trimmed second attribute of each following aya element and
 * stops at the next sura start tag. Element 0 of the result is the given sura title. Any exception
 * ends the scan quietly and returns what was collected so far, and the parser is left wherever the
 * scan stopped.
 */
package com.prilalin.helper;

import android.content.Context;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QuranXmlParser {

    public static ArrayList<String> readSuraVerses(Context context, XmlPullParser parser, int suraNumber, String sura) {
        ArrayList<String> verseString = new ArrayList<String>();
        try {
            verseString.add(sura);
            boolean suraFound = false;
            boolean nextSuraFound = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("sura")) {
                        // Attributes are read by position, not by name; "" + suraNumber turns 112
                        // into "112" for a string compare.
                        if (parser.getAttributeValue(0).equals("" + suraNumber)) {
                            suraFound = true;
                            // nextTag moves to the first child start tag, and continue re-checks
                            // it without calling next, so the first aya is not skipped.
                            parser.nextTag();
                            continue;
                        } else if (suraFound)
                            nextSuraFound = true;
                    }
                    // Only one sura is read, because the first sura tag after the match ends the
                    // loop.
                    if (nextSuraFound)
                        break;
                    else if (parser.getName().equals("aya") && suraFound) {
                        // The verse text is the second attribute, read by index.
                        String verseText = parser.getAttributeValue(1);
                        verseText = verseText.trim();
                        verseString.add(verseText);
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
        }
        return verseString;
    }
}
