/*
 * Sends the SDK's HTTP traffic with Apache DefaultHttpClient. Each method creates its own client
 * and a request with a 10-second connect timeout and a Connection: close header, and all but
 * getStreamPlain set the SDK User-Agent. The two POST methods pass the body through compress, send
 * it with azip encoding headers, decompress the response, and copy the client's cookies into the
 * WebView CookieManager via syncCookies. postTrack also parses the response JSON into a
 * TrackResult. The GET helpers return a body stream only for status 200, sendRequest judges
 * success against failureStatusCodes, and ping ignores the response.
 */
package com.ixrilix.android.ads.f;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixrilix.android.ads.AdSdkSettings;
import com.ixrilix.android.ads.b.StreamResponse;
import com.ixrilix.android.ads.b.TrackResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    
    // 响应失败的错误代码表
    private static List<Integer> failureStatusCodes = Arrays.asList(400, 401, 402, 403, 404, 405, 406, 408, 409, 500, 501, 502);
    
    /**
     * GET 方式获取内容流及重定向后的最终地址
     * @param url
     * @param cookie
     * @return
     */
    public static StreamResponse fetchResponse(String url, String cookie) throws IOException {
        DefaultHttpClient httpclient = new DefaultHttpClient();

        // The context is filled in during execute with the last request and target host after
        // redirects are followed, and it is read back below to find the final address.
        HttpContext httpContext = new BasicHttpContext();
        HttpGet httpGet = new HttpGet(url);
        
        HttpConnectionParams.setConnectionTimeout(httpGet.getParams(), 10000);
        httpGet.setHeader("Connection", "close");
        httpGet.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());

        HttpResponse httpResponse = httpclient.execute(httpGet, httpContext);
        // http.request and http.target_host are the context attribute names the Apache client
        // sets; after redirects they describe the final hop.
        HttpUriRequest cReq = (HttpUriRequest)httpContext.getAttribute("http.request");
        HttpHost cHost      = (HttpHost)httpContext.getAttribute("http.target_host");
        String cRedirectURL = null;
        
        if(cReq.getURI().isAbsolute()){
            cRedirectURL = cReq.getURI().toString();
        } else {
            cRedirectURL = cHost.toURI()  + cReq.getURI();
        }

        InputStream is = null;
        
        // Only a 200 response yields a stream. Any other status leaves is null, so the method
        // shuts the client down and returns null.
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                is = entity.getContent();
            }
        }
    
        // Both branches above assign a non-null string, so url always becomes the final address
        // here.
        if (cRedirectURL != null) 
            url = cRedirectURL;
        
        // 有内容流和地址时才返回结果
        if ((is != null) && (url != null)) {
            return new StreamResponse(is, url);
        } else {
            // Shutdown happens only on the null path. On success, the stream inside StreamResponse
            // still reads from the open connection.
            httpclient.getConnectionManager().shutdown();
            return null;
        }
    }

    /**
     * 获取响应的字节流, 有压缩
     * @param requestUrl
     * @param requestData
     * @return
     */
    public static InputStream postCompressed(Context mContext, String requestUrl, String requestData,String networkType) throws IOException {
        AdLog.logVerbose("request url = "+requestUrl);
        AdLog.logVerbose("request aAdspaceId = "+networkType);
        
        InputStream inputStream = null;
        // The body is UTF-8 text, GZIP-compressed and passed through StreamUtils.encodeWithRandomKey before it
        // is sent with the azip headers.
        byte[] zippedData = compress(requestData);
        
        // The entity carries the encoded bytes as they are, and no content type is set.
        ByteArrayEntity byteArrayEntity = new ByteArrayEntity(zippedData);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(requestUrl);
    
        // 设置
        HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
        httpPost.setHeader("Connection", "close");
        // Both headers carry the value azip, pairing the body built by compress with the response
        // read by decompress.
        httpPost.setHeader("Accept-Encoding", "azip");
        httpPost.setHeader("Custom-Encoding", "azip");
        httpPost.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());
    
        httpPost.setEntity(byteArrayEntity);
        
        // Blocks until the response arrives and throws IOException if the request fails.
        HttpResponse httpResp = httpclient.execute(httpPost);
        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // 获取响应实体
            HttpEntity httpEntity = httpResp.getEntity();
            if (httpEntity != null) {
                // The body is read fully and gunzipped into memory before cookies are synced, so
                // the returned stream does not depend on the connection.
                inputStream = decompress(httpEntity.getContent());
                //保存 Cookie
                syncCookies(mContext, requestUrl, httpclient);
            }
        }
        
        // Null for any non-200 status or a missing entity, and also whenever decompress returns
        // null.
        return inputStream;
    }
    
    /**
     * 把输入流中的数据解压
     * @param in 读取流中的数据
     * @return 解压缩后的数据, 以DataInputStream返回
     */
    public static InputStream decompress(InputStream in) throws IOException {
        // The whole input is buffered before inflating; if readAllBytes gives null, this returns null
        // instead of throwing.
        byte[] gzipData = StreamUtils.readAllBytes(in);
        if (gzipData != null) {
            // Wrapping the buffered bytes lets GZIPInputStream check the GZIP header at
            // construction. Input that is not GZIP makes this constructor throw IOException.
            GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(gzipData));
            // 解压数据
            byte[] buf = new byte[1024];
            int num;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Inflates in chunks of up to 1024 bytes until -1. For example, data that expands to
            // 2500 bytes takes reads of 1024, 1024 and 452.
            while ((num = gzipInputStream.read(buf)) != -1) {
                baos.write(buf, 0, num);
            }
            byte[] b = baos.toByteArray();
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(b);
            baos.flush();
            baos.close();
            gzipInputStream.close();
            // The DataInputStream wraps an in-memory array, so callers can read it after the
            // connection is gone.
            return new DataInputStream(byteArrayInputStream);
        } else {
            return null;
        }
    }
    
    /**
     * GET的方式获取响应字节流, 无压缩
     * @param url
     * @return
     */
    public static InputStream getStream(String url) throws IOException {
        InputStream inputStream = null;

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        
        HttpConnectionParams.setConnectionTimeout(httpGet.getParams(), 10000);
        httpGet.setHeader("Connection", "close");
        httpGet.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());
        // The body is returned unbuffered, straight from the connection, and only for status 200.
        // Any other status gives null, and no final address is reported.
        HttpResponse httpResp = httpclient.execute(httpGet);
        
        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {     // 成功
            // 获取响应实体
            HttpEntity httpEntity = httpResp.getEntity();
            if (httpEntity != null) {
                inputStream = httpEntity.getContent();
            }
        }

        return inputStream;
    }
    
    /**
     * @param root 根对象
     * @param aElement 可能存在于root的JSON的属性
     * @return
     */
    private static String getJsonString(JSONObject root, String aElement) {
        // A missing key makes getString throw JSONException, which is turned into "". The result
        // is therefore never null.
        String result = "";
        try {
            result = root.getString(aElement);
        } catch (JSONException e) {
            result = "";
        }
        
        return result;
    }
    
    private static void syncCookies(Context context, String url, DefaultHttpClient client) {
        // createInstance has to run before the CookieSyncManager.getInstance() call at the end,
        // which otherwise throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        
        cookieManager.setAcceptCookie(true);
        
        // Only cookies held by this one request's client store are copied.
        List<Cookie> cookies = client.getCookieStore().getCookies();
        if(cookies!=null&&cookies.size()>0){
            for(int i=0,len=cookies.size();i<len;i++){
                Cookie c = cookies.get(i);
                Date d = c.getExpiryDate();
                
                String key = c.getName();
                String value = c.getValue();
                // Cookies with no expiry, or expiring after now, are copied. Each is written as
                // name=value under the request URL, so domain, path and expiry attributes are not
                // passed to the WebView.
                if(d==null||(d!=null&&d.after(new Date()))){    // 无过期时间或未过期的cookie写入WebView
                    cookieManager.setCookie(url, key+"="+value);
                }
            }
        }
        
        // Pushes the CookieManager changes out to persistent storage.
        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * 上报信息, 返回的结果为JSON
     * @param url
     * @param data
     * @return
     */
    public static TrackResult postTrack(Context mContext, String url, String data,String networkType) throws IOException {
        JSONObject jsonObj = null;
        byte[] compressed = compress(data);
        
        ByteArrayEntity bae = new ByteArrayEntity(compressed);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
    
        // 设置
        HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
        httpPost.setHeader("Connection", "close");
        httpPost.setHeader("Accept-Encoding", "azip");
        httpPost.setHeader("Custom-Encoding", "azip");
        httpPost.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());
    
        httpPost.setEntity(bae);
        
        HttpResponse httpResp = httpclient.execute(httpPost);
        // Stays null for a non-200 status, a missing entity, or any exception thrown before the
        // JSON is parsed.
        TrackResult trackResult = null;
        
        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {     // 成功
            HttpEntity entity = httpResp.getEntity();
            // Cookies are synced for every 200 response, even one without an entity.
            syncCookies(mContext, url, httpclient);
            if (entity != null) {
                InputStream is;
                try {
                    is = decompress(entity.getContent());
                    
                    String responseStr = StreamUtils.readStreamAsString(is); 
                    
                    jsonObj = new JSONObject(responseStr);
                    trackResult = new TrackResult();
                    // Absent keys read as "". For example, {"status":"success"} gives errcode and
                    // reset of "" and logs a success.
                    String status = getJsonString(jsonObj, "status");
                    String errcode = getJsonString(jsonObj, "errcode");
                    String reset = getJsonString(jsonObj, "reset"); 

                        trackResult.setStatus(status);
                        trackResult.setErrcode(errcode);
                        trackResult.setReset(reset);

                    // A status other than failure or success (case-insensitive) is stored in the
                    // result without being logged.
                    if(status!=null&&errcode!=null&&status.equalsIgnoreCase("failure")){
                        AdLog.logError("failed requestTrackPost, err ="+errcode);
                    }
        
                    if(status!=null&&status.equalsIgnoreCase("success")){
                        AdLog.logVerbose("success requestTrackPost");
                    }
                } catch (Exception e) {
                    // The exception is logged and swallowed, so decode and parse failures reach
                    // the caller only as a null result. Only the request itself throws
                    // IOException.
                    AdLog.logError("failed requestTrackPost, err ="+e.getMessage());
                }
            }
        }
        
        return trackResult;
    }
    
    public static TrackResult sendRequest(String url, String requestMethod) throws IOException {   
        TrackResult trackResult = null;
        boolean isSuccess = true;
        
        // An empty url sends nothing and returns null. A null url throws NullPointerException
        // here.
        if (url.length() > 0) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url);
            HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 10000);
            httpget.setHeader("Connection", "close");
            httpget.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());
            HttpResponse response = httpclient.execute(httpget);
            int errcode =response.getStatusLine().getStatusCode();
            // Success means the status is not one of the listed codes. Redirects, 410, 503 and any
            // other unlisted code therefore count as success and yield an empty TrackResult.
            if (failureStatusCodes.contains(errcode)) {      // error
                isSuccess =false;
            }
            if(isSuccess){
                trackResult = new TrackResult();
            }else{
                AdLog.logError("requestSend failed in errcode = "+errcode);
            }
            httpclient.getConnectionManager().shutdown();
        } 
        return trackResult;
    }
    
    public static void ping(String url) throws IOException {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        HttpConnectionParams.setConnectionTimeout(httpget.getParams(), 10000);
        httpget.setHeader("Connection", "close");
        httpget.setHeader("User-Agent", AdSdkSettings.getUserAgent().toString());
        // The response is neither checked nor read. The connection manager is shut down right
        // afterwards, and failures surface only as IOException.
        httpclient.execute(httpget);
        httpclient.getConnectionManager().shutdown();
    }
    
    /**
     * GET的方式获取响应字节流, 不设置User-Agent
     * @param url
     * @return
     */
    public static InputStream getStreamPlain(String url) throws IOException {
        InputStream inputStream = null;

        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        
        HttpConnectionParams.setConnectionTimeout(httpGet.getParams(), 10000);
        httpGet.setHeader("Connection", "close");
        // Same flow as getStream, but without a User-Agent header, so the client library's default
        // applies.
        HttpResponse httpResp = httpclient.execute(httpGet);
        
        if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {     // 成功
            // 获取响应实体
            HttpEntity httpEntity = httpResp.getEntity();
            if (httpEntity != null) {
                inputStream = httpEntity.getContent();
            }
        }

        return inputStream;
    }
    
    /**
     * 压缩输入的UTF-8型的字符串，压缩之前需要以UTF-8编码
     * @param data 压缩前的内容
     * @return byte 数组压缩后的内容
     */
    private static byte[] compress(String data) throws IOException {
        // Step 1.把字符串转换为字节流
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.getBytes("utf-8"));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        
        // Step 2.调用GZIP包取压缩数据
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        // Feeds the UTF-8 bytes through in chunks. For example, a 3000-byte body goes in as 1024,
        // 1024 and 952.
        byte[] buf = new byte[1024];
        int num = -1;
        while ((num = byteArrayInputStream.read(buf)) != -1) {
            gzipOutputStream.write(buf, 0, num);
        }
        
        // finish writes the GZIP trailer into byteArrayOutputStream before toByteArray reads it.
        // Without it, the compressed output would be incomplete.
        gzipOutputStream.finish();
        gzipOutputStream.close();
        byteArrayInputStream.close();
        // Returns StreamUtils.encodeWithRandomKey of the GZIP bytes, not the raw GZIP output.
        return StreamUtils.encodeWithRandomKey(byteArrayOutputStream.toByteArray());
    }
}
