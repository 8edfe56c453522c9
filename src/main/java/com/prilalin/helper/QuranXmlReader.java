/*
 * Runs the same sura scan as QuranXmlParser, but over the bundled R.xml.quran_uthmani resource and
 * without trimming the verse text. The resource parser is opened inside the method and closed on
 * every exit path. Any exception stops the scan and returns the verses gathered up to that point.
 */
package com.prilalin.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;

import com.prilalin.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class QuranXmlReader {

    /**
     * The parser argument is replaced by a fresh parser over R.xml.quran_uthmani, which is closed
     * before returning. Element 0 of the result is the sura title, followed by the verse texts.
     */
    public static ArrayList<String> readSuraVerses(Context context, XmlPullParser parser, int suraNumber, String sura) {
        ArrayList<String> verseString = new ArrayList<String>();
        XmlResourceParser resourceParser = null;
        try {
            // Both variables point to the same parser; resourceParser is kept so the finally block
            // can close it even after an exception.
            parser = resourceParser = context.getResources().getXml(R.xml.quran_uthmani);
            verseString.add(sura);
            boolean suraFound = false;
            boolean nextSuraFound = false;
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("sura")) {
                        if (parser.getAttributeValue(0).equals("" + suraNumber)) {
                            suraFound = true;
                            parser.nextTag();
                            continue;
                        } else if (suraFound)
                            nextSuraFound = true;
                    }
                    if (nextSuraFound)
                        break;
                    else if (parser.getName().equals("aya") && suraFound) {
                        String verseText = "";
                        // Every branch reads the second attribute; only API 15 also passes it
                        // through replaceAll.
                        if (Build.VERSION.SDK_INT <= 16) {
                            verseText = parser.getAttributeValue(1);
                            if (Build.VERSION.SDK_INT == 15)
                                verseText = verseText.replaceAll(" ", " ");
                        } else verseText = parser.getAttributeValue(1);
                        verseString.add(verseText);
                    }
                }
                parser.next();
            }
        } catch (Exception e) {
        } finally {
            // Null only if getXml itself threw.
            if (resourceParser != null)
                resourceParser.close();
        }
        return verseString;
    }
}
