/*
 * Holds the server addresses. The list URLs are built from baseUrl once, when the class is
 * initialised, so a later assignment to baseUrl does not change them.
 */
package com.eltavo.audiobooks.network;

/*
 * URL常量
 */
public class UrlConstants {
	
	public static String baseUrl = "http://audiobooks.example/xml/";

	public static String goodBookUrl = baseUrl + "goodbook-";

	public static String maintagsUrl = baseUrl + "maintags.xml";

	public static String newBookUrl = baseUrl + "newbook_";

	public static String hotBookUrl = baseUrl + "hotbook_";
	
	public static String defaultUrl = "http://audiobooks.example/Default.aspx";
	
	public static String windowsConfigUrl = "http://203.0.113.10:8080/app/config/1012/windows_1012.xml";
	
	public static String adsConfigUrl = "http://203.0.113.10:8080/app/config/1012/ads2_1012.xml";

}
