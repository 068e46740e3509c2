/*
 * Sends HTTP GET or POST requests on a background thread and hands either the decoded response
 * body or an error code and message to an HttpListener. request calls openUrl, which builds a
 * fresh client and stores the response, or errorCode and errorMsg, in instance fields.
 * getHttpResponse then reads that stored response, decrypts and URL-decodes it, and shuts the
 * client down. Because these fields are shared per instance, getHttpResponse must follow a
 * successful openUrl on the same object. The constructor can replace the login and pay host
 * strings from a JSON file in app storage.
 */
package com.mellario.sdkproxy.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpUtil {

	public static final int HTTP_METHOD_GET = 1;
	public static final int HTTP_METHOD_POST = 2;
	public static final int ERROR_CODE_TIME_OUT = 233;
	public static final int ERROR_CODE_UNKNOW = 235;
	/**
	 * Both limits are in milliseconds: 15000 ms to connect, and 25000 ms of socket silence while
	 * waiting for data.
	 */
	public static final int HTTP_REQ_LIMIT_TIME = 15000;
	public static final int HTTP_RES_LIMIT_TIME = 25000;
	public static final int RES_CODE_ERROR = 1;
	public static final int RES_CODE_SUCCESS = 200;
	public static final int RES_CODE_FAIL = 2;
	public static int NETWORK_PROTOCOL_VER = 1000;

	/**
	 * These defaults stay in effect unless the constructor finds overrides in the URLManager file.
	 */
	public String REQUEST_HOST_LOGIN = "http://login.sdkproxy.example/";
	public String REQUEST_HOST_PAY = "http://pay.sdkproxy.example/";

	private Context context;
	private HttpClient client;
	private HttpResponse response;
	private int errorCode;
	private String errorMsg;

	public HttpUtil(Context context) {
		this.context = context;
		// 判断是否有 SD 卡
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			String files_path = context.getFilesDir().toString();
			File url_file = new File(files_path + "/freesky/URLManager");
			// Each key is applied only when it is present and not JSON null. A missing file leaves
			// both defaults, and any exception while reading or parsing is caught and printed, so
			// a bad file never stops construction.
			if (url_file.exists()) {
				try {
				    String content = readUrlManager(url_file);
					JSONObject url_js = new JSONObject(content);
					if(!url_js.isNull("SDK_PROXY_HOST_LOGIN")){
						REQUEST_HOST_LOGIN = url_js.getString("SDK_PROXY_HOST_LOGIN");
						Log.d("HttpUtil", "the host changed as "+REQUEST_HOST_LOGIN);
					}
					if(!url_js.isNull("SDK_PROXY_HOST_PAY")){
						REQUEST_HOST_PAY = url_js.getString("SDK_PROXY_HOST_PAY");
						Log.d("HttpUtil", "the host changed as "+REQUEST_HOST_PAY);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks and converts it with the platform default charset.
	 * It returns null if opening or reading fails, and the finally block closes both streams on
	 * every path.
	 */
	public static String readUrlManager(File file){
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try{
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while( (len = fis.read(buffer))!=-1){
				baos.write(buffer, 0, len);
			}
			return baos.toString();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(baos != null){
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, HTTP_REQ_LIMIT_TIME);
		HttpConnectionParams.setSoTimeout(params, HTTP_RES_LIMIT_TIME);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

		if (getProxy(context) != null) {
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return new DefaultHttpClient(params);
	}

	/**
	 * Any method value other than HTTP_METHOD_GET, including an unknown number, produces a POST.
	 */
	public HttpUriRequest createHttpRequest(String url, int method) {
		HttpUriRequest request = null;
		if (method == HTTP_METHOD_GET) {
			request = new HttpGet(url);
		} else {
			request = new HttpPost(url);
		}

		// Turning off Expect: 100-continue makes a POST send its body at once instead of waiting
		// for an interim server reply.
		request.getParams()
				.setBooleanParameter(
						CoreProtocolPNames.USE_EXPECT_CONTINUE,
						false);
		return request;
	}

	/**
	 * On success the client is left open, so getHttpResponse can still read the entity. On failure
	 * the error fields are set, the client is shut down here, and false is returned.
	 */
	public boolean openUrl(HttpUriRequest request) {
		client = createHttpClient();
		try {
			response = client.execute(request);
			return true;
		} catch (org.apache.http.conn.ConnectTimeoutException ex) {
			errorCode = ERROR_CODE_TIME_OUT;
			errorMsg = "connect timeout";
		} catch (java.net.SocketTimeoutException ex) {
			errorCode = ERROR_CODE_TIME_OUT;
			errorMsg = "socket timeout";
		} catch (Exception ex) {
			ex.printStackTrace();
			errorCode = ERROR_CODE_UNKNOW;
			errorMsg = "request data error " + ex.getMessage();
		}
		client.getConnectionManager().shutdown();
		return false;
	}

	/**
	 * Returns null when no response is stored. Otherwise the body is read in 512-byte chunks,
	 * turned into a String with the default charset, passed through SecTool.decrypt with two fixed
	 * arguments, and then URL-decoded as UTF-8. The finally block always shuts the client down, so
	 * each client serves a single openUrl and getHttpResponse pair.
	 */
	public String getHttpResponse() {
		InputStream inputStream = null;
		String result = null;
		try {
			if (response == null) {
				return null;
			}
                
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			// Read response into a buffered stream
			int readBytes = 0;
			byte[] sBuffer = new byte[512];
			while ((readBytes = inputStream.read(sBuffer)) != -1) {
				content.write(sBuffer, 0, readBytes);
			}
			// Return result from buffered stream
			result = new String(content.toByteArray());
			result = SecTool.decrypt(result, 8389, 84322);
			result = URLDecoder.decode(result, "UTF-8");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		// on a failed step, the value reached so far is returned
		return result;
	}

	/**
	 * The url argument is not used, because the request already carries its target. The listener
	 * runs on the new thread, not the caller's, and exactly one of onError or onComplete fires.
	 * onComplete may receive null if reading or decoding fails.
	 */
	public void request(String url, final HttpUriRequest request,
			final HttpListener listener) {
		new Thread() {
			@Override
			public void run() {
				boolean ret = openUrl(request);
				if (!ret) {
					listener.onError(errorCode, errorMsg);
				} else {
					listener.onComplete(getHttpResponse());
				}
			}
		}.start();
	}

	/**
	 * Returns a proxy only when all of these hold: the active network is available and mobile, the
	 * IMSI is empty or starts with 46001, the network's extra info contains "wap" in any case, and
	 * a default proxy host exists. In every other case, Wi-Fi included, it returns null and the
	 * client connects directly.
	 */
	public Proxy getProxy(Context mContext) {
		Proxy proxy = null;
		ConnectivityManager mConnectionManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = mConnectionManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isAvailable()) {
			if (android.net.ConnectivityManager.TYPE_MOBILE == activeNetwork.getType()) {
				String imsi = getImsi(mContext);
				// getImsi never returns null, so the null test never matches, and an empty IMSI
				// takes the same path as the 46001 prefix.
				if (imsi == null
						|| (imsi.equals("") || imsi.startsWith("46001"))) {
					if (activeNetwork.getExtraInfo() != null
							&& activeNetwork.getExtraInfo().toLowerCase().contains("wap")) {
						String proxyHost = android.net.Proxy.getDefaultHost();
						int port = android.net.Proxy.getDefaultPort();

						if (proxyHost != null) {
							InetSocketAddress sa = new InetSocketAddress(
									proxyHost, port);
							proxy = new Proxy(Proxy.Type.HTTP, sa);
						}
					}
				}
			}
		}
		return proxy;
	}

	/**
	 * Returns the subscriber ID, or "" when there is no telephony service or no ID is available,
	 * so the result is never null.
	 */
	public String getImsi(Context mContext) {
		TelephonyManager phoneManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = null;
		if (phoneManager != null) {
			imsi = phoneManager.getSubscriberId();
		}
		imsi = imsi == null ? "" : imsi;
		return imsi;
	}

}
