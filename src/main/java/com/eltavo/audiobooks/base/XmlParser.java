/*
 * Base for the app's pull parsers. parse encodes the text as UTF-8, creates a fresh XmlPullParser
 * over it and stores its first event in eventType. Subclasses then walk the events with
 * parser.next() and append results to the shared items list.
 */
package com.eltavo.audiobooks.base;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser {
  protected List items = new ArrayList();
  public XmlPullParser parser;
  public int eventType;
  /**
   * Read by BaseListAdapter.getTotalPages but not set in this class.
   */
  public int totalPages;
  public int pageCount;

  public XmlParser() {
    items.clear();
  }

  public List getItems() {
    return items;
  }

  public void parse(String xmlString) throws IOException, XmlPullParserException {
    ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
    parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setInput(inputStream, "UTF-8");
    eventType = parser.getEventType();
  }
}
