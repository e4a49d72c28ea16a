/*
 * Sends HTTP requests and returns the response body as a string, or null on a non-200 status or a
 * caught I/O error. Most public methods build a POST or GET and hand it to excuteUrl or
 * excuteUrl_Login. Those route the URI through NetWorkConfig.server, build a fresh client from
 * createHttpClient and read the body only on status 200. getBuyVipResult runs its own form POST
 * along the same lines. Each call stores its new client in the static defaultClient, where the
 * next call replaces it.
 */
package com.telnolor.conn.util;

import com.telnolor.conn.config.NetWorkConfig;
import com.telnolor.conn.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpGetData {	
	/**
	 * Shared static fields. Every call replaces the client; each request is built in a local
	 * variable.
	 */
	public static DefaultHttpClient defaultClient;
	public static HttpPost httpPost;
	public static HttpGet httpGet;

	
	/**
	 * 获取图片上传接口的返回数据
	 * @return
	 */
	public String getUploadPicReply(String Intefaceaddress,String postBody){
		
		// The request is built before the empty-body check.
		HttpPost httpPost = new HttpPost(Intefaceaddress);
		// A null or empty body returns null before any network call.
		if(postBody==null||postBody.equals("")) return null;
		StringEntity postEntity;
		try {
			postEntity = new StringEntity(postBody, "text/plain", "utf-8");
			// The request's own Content-type header reads application/xml, while the entity
			// declares text/plain.
			httpPost.setHeader("Content-type", "application/xml");
			httpPost.setEntity(postEntity);
			return excuteUrl(httpPost,"utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}

	}
	/**
	 * 获取房间列表
	 * @param Intefaceaddress
	 * @param postBody
	 * @return
	 */
	public String getRoomData(String Intefaceaddress,String postBody){
		// Same flow as getUploadPicReply: a non-empty body is posted through excuteUrl and the
		// reply is decoded as UTF-8.
		HttpPost httpPost = new HttpPost(Intefaceaddress);
		if(postBody==null||postBody.equals("")) return null;
		StringEntity postEntity;
		try {
			postEntity = new StringEntity(postBody, "text/plain", "utf-8");
			httpPost.setHeader("Content-type", "application/xml");
			httpPost.setEntity(postEntity);
			return excuteUrl(httpPost,"utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
		
		
	};
	/**
	 * 购买vip
	 * 
	 * @param url
	 * @param uin
	 * @return
	 */
	public String getBuyVipResult(String url, int dinnerId,int uin,int vip,String deviceId) {
		// Wrapped in NetWorkConfig.server here because this method executes the request itself
		// rather than going through excuteUrl.
		HttpPost httpPost = new HttpPost(NetWorkConfig.server(url));
	
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("dinnerId", dinnerId+""));
			params.add(new BasicNameValuePair("vip", vip+""));
			params.add(new BasicNameValuePair("deviceId", deviceId));
			params.add(new BasicNameValuePair("terminal", "android"));
			
			
			URLCodec codec = new URLCodec();
			// The string given to authcode is uin, deviceId and "android" joined directly; e.g.
			// uin 123 and deviceId "abc" give "123abcandroid".
			String validParams = uin+deviceId+"android";
			String authCode = new DES().authcode(validParams, "DECODE", "PAYCODE_KEY_PLACEHOLDER");
			// The authcode result is percent-encoded here and then encoded again by
			// UrlEncodedFormEntity when the form is built.
			String payCode = codec.encode(authCode);
			
			params.add(new BasicNameValuePair("payCode", payCode));
			params.add(new BasicNameValuePair("uin", uin+""));
			
			httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
			defaultClient = createHttpClient();
			// Any status other than 200 falls through to the null return, as do the caught
			// exceptions.
			HttpResponse httpResponse =	defaultClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				return	EntityUtils.toString(httpResponse.getEntity(),"utf-8");
				}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (EncoderException e) {
			e.printStackTrace();
		}

		return null;

	}

	public String getLoginReplyData(String Intefaceaddress, String postBody) {
		HttpPost httpPost = new HttpPost(Intefaceaddress);
		if (null == postBody || postBody.equals(""))
			return null;
		StringEntity postEntity;
		try {
			postEntity = new StringEntity(postBody, "text/plain", "utf-8");
			httpPost.setHeader("Content-type", "application/xml");
			httpPost.setEntity(postEntity);
			// Posts like getRoomData, but through excuteUrl_Login, which differs only in not
			// logging the status code.
			return excuteUrl_Login(httpPost, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;

		}

	}
	/**
	 * 根据Url获取string
	 */
	public String getHttpStr_Get(String Intefaceaddress, String postBody) {
		
		String download_url = null;
			
			// postBody is passed to excuteUrl as the response encoding, not sent; a null postBody
			// with a non-null address throws NullPointerException.
			if(Intefaceaddress==null||postBody.equals("")) {
				download_url = null;
			}else
			{
				HttpGet httpGet = new HttpGet(Intefaceaddress);
				httpGet.setHeader("Content-type", "application/xml");
				download_url = excuteUrl(httpGet, postBody);	
			}
		
		return download_url;
		

	}
	/**
	 * 根据url获取string
	 * 
	 * @param Intefaceaddress
	 *            访问的url
	 * @return
	 */
	public String getHttpStr(String Intefaceaddress) {

		return getHttpStr(Intefaceaddress, "utf-8");
	}

	/**
	 * 根据url获取string
	 * 
	 * @param Intefaceaddress
	 * @param postBody
	 *            编码 eg:"utf-8"
	 * @return
	 */
	public String getHttpStr(String Intefaceaddress, String postBody) {
		// Sends a POST with no entity; postBody is only the charset used to decode the reply, e.g.
		// "utf-8".
		if(Intefaceaddress==null||Intefaceaddress.equals("")) return null;
		HttpPost httpPost = new HttpPost(Intefaceaddress);
		try {
			httpPost.setHeader("Content-type", "application/xml");
			return excuteUrl(httpPost, postBody);
		} catch (Exception e) {

			e.printStackTrace();
			// Catching Exception also turns runtime exceptions thrown inside excuteUrl, such as
			// from URI.create, into a null result.
			return null;

		}

	}

	/**
	 * 执行url
	 * 
	 * @param httpRequest
	 * @param encode
	 * @return
	 */
	public String excuteUrl(HttpRequestBase httpRequest, String encode) {
		HttpResponse httpResponse = null;
		// The request's URI string is passed through NetWorkConfig.server, and the result replaces
		// the original before sending.
		httpRequest.setURI(URI.create(NetWorkConfig.server(httpRequest.getURI().toString())));
		// A new client and connection manager are built for each call, and the previous client in
		// defaultClient is replaced.
		defaultClient = createHttpClient();
		String download_url = null;
		try {
			
			httpResponse = defaultClient.execute(httpRequest);
			int state = httpResponse.getStatusLine().getStatusCode();
			
			Logger.v("111", "返回值："+state );
			// Only a 200 reads the entity, decoded with encode; other codes return null without
			// consuming it.
			if (state == 200) {
				download_url = EntityUtils.toString(
						httpResponse.getEntity(), encode);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e("Logger", "http返回联网io异常");
			return null;
		}

		return download_url;

	}

	/**
	 * 登录时执行url
	 * 
	 * @param httpRequest
	 * @param encode
	 * @return
	 */
	public String excuteUrl_Login(HttpRequestBase httpRequest, String encode) {
		HttpResponse httpResponse = null;
		// Same URI rewrite and fresh client as excuteUrl.
		httpRequest.setURI(URI.create(NetWorkConfig.server(httpRequest.getURI().toString())));
		defaultClient = createHttpClient();
		String download_url = null;
		try {
		
			httpResponse = defaultClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				download_url = EntityUtils.toString(
						httpResponse.getEntity(), encode);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return download_url;
	}
	


	// 支持https和http
	public final DefaultHttpClient createHttpClient() {
		// 定义并初始化SchemeRegistry对象schemeRegistry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// 将HTTP ("http")方案和SSL(https)套接字工厂关联到SchemeRegistry
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// Registers plain sockets on port 80 and the default SSL socket factory on port 443.
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		// 获取httpparams配置
		HttpParams params = createHttpParams();
		// httpclient 不重定向操作 true为重定向
		HttpClientParams.setRedirecting(params, false);
		// 使用线程安全的连接管理器
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);
		// Redirects are off, so a 3xx reply reaches excuteUrl as a non-200 status and yields null.
		return new DefaultHttpClient(manager, params);
	}

	// 设置连接超时和 Socket 缓存大小
	private final HttpParams createHttpParams() {
		// Connect timeout 8 s, read timeout 20 s, 8 KiB socket buffer, and no stale-connection
		// check before a connection is reused.
		final HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		// 是否进行过时连接检查
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// 连接建立时间, 三次握手完成时间,milliseconds
		HttpConnectionParams.setConnectionTimeout(params, 8 * 1000);
		// 数据接收时间,milliseconds
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		// 缓存
		HttpConnectionParams.setSocketBufferSize(params, 8 * 1024);
		return params;
	}
}
