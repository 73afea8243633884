/*
 * Reads an XML book listing into ClassItem objects, using the pull-parser state inherited from
 * XmlParser. A book element sets the page totals, and each item element fills a new ClassItem from
 * its attributes. The item is appended to the inherited items list only at its closing tag. The
 * constructor parses at once and only prints any failure, so a broken document keeps the items
 * collected before the error.
 */
package com.eltavo.audiobooks.bean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.eltavo.audiobooks.base.XmlParser;

public class BookListParser extends XmlParser {
	
	/**
	 * Category tag of the item element opened most recently.
	 */
	private String currentTag;

	public BookListParser(String xmlResponse) {
		try {
			parse(xmlResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(String xmlResponse) throws IOException,
			XmlPullParserException {
		// The loop reads the inherited parser and eventType, so the base setup must run before it.
		super.parse(xmlResponse);
		ClassItem item = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("book")) {
					// Attributes are read by position, not by name: the first must be the page
					// total and the second the page count, both integers, or parseInt throws.
					totalPages = Integer.parseInt(parser.getAttributeValue(0));
					
				    pageCount =Integer.parseInt(parser.getAttributeValue(1));
				}

				else if (parser.getName().equals("item")) {
					item = new ClassItem();
					currentTag  = parser.getAttributeValue("", "tag");
					item.setInfo4(currentTag);
					// Eighteen known tags get codes 100001 to 100018, with the last branch taking
					// 100014 out of order; any other tag leaves info13 unset. An item with no tag
					// attribute makes this call throw, which ends the parse.
					if (currentTag.equals("玄幻")) {
						item.setInfo13("100001");
					}else if (currentTag.equals("惊悚")) {
						item.setInfo13("100002");
					}else if (currentTag.equals("武侠")) {
						item.setInfo13("100003");
					}else if (currentTag.equals("都市")) {
						item.setInfo13("100004");
					}else if (currentTag.equals("言情")) {
						item.setInfo13("100005");
					}else if (currentTag.equals("女生")) {
						item.setInfo13("100006");
					}else if (currentTag.equals("科幻")) {
						item.setInfo13("100007");
					}else if (currentTag.equals("推理")) {
						item.setInfo13("100008");
					}else if (currentTag.equals("恐怖")) {
						item.setInfo13("100009");
					}else if (currentTag.equals("历史")) {
						item.setInfo13("100010");
					}else if (currentTag.equals("军事")) {
						item.setInfo13("100011");
					}else if (currentTag.equals("网游")) {
						item.setInfo13("100012");
					}else if (currentTag.equals("通俗")) {
						item.setInfo13("100013");
					}else if (currentTag.equals("儿童")) {
						item.setInfo13("100015");
					}else if (currentTag.equals("粤语")) {
						item.setInfo13("100016");
					}else if (currentTag.equals("相声")) {
						item.setInfo13("100017");
					}else if (currentTag.equals("评书")) {
						item.setInfo13("100018");
					}else if (currentTag.equals("百家讲坛")) {
						item.setInfo13("100014");
					}
					item.setInfo1(parser.getAttributeValue("", "id"));
					item.setInfo2(parser.getAttributeValue("", "chaptercount"));
					
					item.setInfo3(parser.getAttributeValue("", "title"));
					item.setInfo5(parser.getAttributeValue("", "source"));
					item.setInfo6(parser.getAttributeValue("", "author"));
					item.setInfo7(parser.getAttributeValue("", "updatetime"));
					item.setInfo8(parser.getAttributeValue("", "summary"));
					item.setInfo9(parser.getAttributeValue("", "clicks"));
					item.setInfo10(parser.getAttributeValue("", "baoyin"));
					item.setInfo11(parser.getAttributeValue("", "logo"));
					item.setInfo12(parser.getAttributeValue("", "wanjie"));
				}
				break;

			case XmlPullParser.END_TAG:
				 if (parser.getName().equals("item")) {
					// Items are appended in document order, each when its end tag is seen.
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
