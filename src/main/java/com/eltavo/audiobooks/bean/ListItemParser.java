/*
 * Turns an XML list into ListItem objects, creating one at each item start tag and appending it to
 * the inherited items list at the matching end tag.
 */
package com.eltavo.audiobooks.bean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.eltavo.audiobooks.base.XmlParser;

public class ListItemParser extends XmlParser {
	
	@Override
	public void parse(String xmlResponse) throws IOException, XmlPullParserException {
		super.parse(xmlResponse);
		ListItem item = null;
		   while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType){

			case XmlPullParser.START_TAG:
				if (parser.getName().equals("item")) {
					item = new ListItem();
					// Attributes are read by position, so each item element must list the id,
					// download URL, icon URL, intro and name in that order.
					item.setId(parser.getAttributeValue(0));
					item.setDownloadUrl(parser.getAttributeValue(1));
					item.setIconUrl(parser.getAttributeValue(2));
					item.setIntro(parser.getAttributeValue(3));
					item.setAppName(parser.getAttributeValue(4));
				}
				break;
				
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("item")) {
					items.add(item);
					item = null;
				}
				break;
			default:
				break;
			}
			eventType = parser.next();
		}
	}

}
