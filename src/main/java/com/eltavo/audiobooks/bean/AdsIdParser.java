/*
 * Pulls the ad id out of XML. The AdsId attribute of every item start tag overwrites adsId, so the
 * last item in the document wins. getAdsId turns a missing or empty value into null.
 */
package com.eltavo.audiobooks.bean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.eltavo.audiobooks.base.XmlParser;

public class AdsIdParser extends XmlParser {
  private String adsId;
  
  @Override
  public void parse(String xmlString) throws IOException, XmlPullParserException {
    super.parse(xmlString);
    
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          if (!parser.getName().equals("plist")){
          if (parser.getName().equals("item")) {
            adsId=parser.getAttributeValue("", "AdsId");
          }
          }
          break;
      }
      
      eventType = parser.next();
    }
  }
  
  public String getAdsId() {
    return (adsId != null && adsId.length() > 0) ? adsId : null;
  }
}
