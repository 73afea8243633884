/*
 * UrlBuilder leaves the base alone when there are no params, skips empty values and URL-encodes
 * the rest as UTF-8.
 */
package com.eltavo.audiobooks.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlBuilderTest {
	@Test
	public void buildsEncodedQueryAndSkipsEmptyValues() {
		UrlBuilder request = new UrlBuilder("http://h/Default.aspx");
		assertEquals("http://h/Default.aspx", request.build());
		request.addParam("type", 2);
		request.addParam("page", "");
		request.addParam("keyword", "三国 演义&x");
		// A space becomes + and & becomes %26, so the value cannot break the query.
		assertEquals("http://h/Default.aspx?type=2&keyword=%E4%B8%89%E5%9B%BD+%E6%BC%94%E4%B9%89%26x", request.build());
	}
}
