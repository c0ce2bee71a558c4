/*
 * Wraps JSON payloads for a sync server and sends them over HTTP. buildQuery turns a request into
 * Base64 text, either plain or AES-encrypted first, and handleResponse reverses the same steps on
 * the reply. excutePost sends form-encoded POST bodies through HttpsURLConnection or
 * HttpURLConnection, depending on the URL scheme. The post, sync, push and register methods chain
 * these steps: encode, URL-encode into form fields (c, d, q, apiVersion), post to a path under
 * cState.getBaseURL(), then decode and, for sync and push replies, parse the JSON with Gson. Every
 * overload without an API argument reads the shared static API_VERSION, so changing it changes the
 * encoding of all those calls.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormevel.flexlibrary.content.model.utilities.ConnectionState;
import com.tormevel.flexlibrary.content.model.utilities.SyncPull;
import com.tormevel.flexlibrary.content.model.utilities.SyncPush;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;

public class util_Network {
	public static String TAG = util_Network.class.getSimpleName();
	
	/**
	 * Both timeouts are in milliseconds, so 600000 allows ten minutes for the connect and ten
	 * minutes for each read.
	 */
	public static final int CONNECTION_TIMEOUT = 600000;
	public static final int READ_TIMEOUT = 600000;

	/**
	 * Starts at 3, the value of API_ENCRYPTED, which matches no case in buildQuery or
	 * handleResponse, so default calls take their AES branch.
	 */
	public static int API_VERSION = 3;
	public static String MONITOR_URL = "https://control.vendor.example/api/flexmonitor.php";
	public static final int API_ENCRYPTED = 3;
	/**
	 * Values 4 and 5 share one case in buildQuery and handleResponse: Base64 only, with no key
	 * involved.
	 */
	public static final int API_UNENCRYPTED = 4;
	public static final int API_IOS = 5;
	
	/**
	 * Quick check if there is a network connection
	 * @param context
	 * @return
	 */
	public static boolean isNetworkOnline(Context context) {		
	    boolean status=false;
	    try{
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        // The two network types are checked in turn, and either one being CONNECTED gives
	        // true; any exception, including a missing service, leaves status false.
	        NetworkInfo netInfo = cm.getNetworkInfo(0);
	        if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	            status= true;
	        } else {
	            netInfo = cm.getNetworkInfo(1);
	            if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	                status= true;
	            }
	        }
	        return status;
	        
	    } catch(Exception ex){
	        ex.printStackTrace();    
	    }
	    return status;   
	}
	
	//  utility method to read http response content
	public static String getResponse(HttpResponse resp) throws IOException {
			InputStream is =  resp.getEntity().getContent();
			try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			String line;
			while( (line = reader.readLine() )!= null) {
		  		builder.append(line+"\n");
			}
			return builder.toString();
			} finally {
				is.close();
			}
	}
	
	/**
	 * Must be called with the same customer flag and API value that the server used when encoding
	 * the reply, because AES decryption only restores the text with the matching first key
	 * argument.
	 */
	public static String handleResponse( ConnectionState cState, String response,  Boolean customer, int API) throws Exception{
		L.i("NET", "Parse Response: "+API);
		String serverReturn;
		switch (API) {
			case API_UNENCRYPTED:
			case API_IOS:
				L.i("HTTP Pre-Decrypt", "API_UNENCRYPTED");
				L.i("HTTP Pre-Decrypt", response);
				// new String(byte[]) decodes with the platform default charset, as does
				// buildQuery's getBytes, so both ends of one device agree.
				serverReturn = new String(util_Base64.decode(response.getBytes()));
				L.i("HTTP Decrypted", serverReturn);
				break;
			default:
				L.i("NET", "Decrypt Type Customer: "+customer);
				L.i("HTTP Pre-Decrypt", response); 
				// customer is a boxed Boolean, so unboxing a null here throws
				// NullPointerException. true uses the connection's own encryption key as the first
				// argument, and false uses util_AES256.ivString; both use util_AES256.PrivateKey
				// as the second argument.
				if (customer) {
					L.i("HTTP Pre-Decrypt", "customer"); 
					serverReturn = new String(
							util_AES256.decrypt(cState.getEncryptionKey().getBytes(),
											util_AES256.PrivateKey.getBytes(),
											util_Base64.decode(response.getBytes()))); 
				} else {
					L.i("HTTP Pre-Decrypt", "else"); 
					serverReturn = new String(
							util_AES256.decrypt(util_AES256.ivString.getBytes(),
											util_AES256.PrivateKey.getBytes(),
											util_Base64.decode(response.getBytes()))); 
				}

				L.i("HTTP Decrypted", serverReturn); 
			}
		
		return serverReturn;
	}
	
	public static String handleResponse( ConnectionState cState, String response,  Boolean customer) throws Exception{
		return handleResponse(cState, response, customer, API_VERSION);
	}
	
	/**
	 * Inverse of handleResponse, with the same API switch and the same key choice. It encrypts
	 * first and then Base64-encodes, so the result is ASCII text that the callers still URL-encode
	 * before posting.
	 */
	public static String buildQuery( ConnectionState cState, String request, Boolean customer, int API) throws Exception{
		String serverQuery = null;
		switch (API) {
		case API_UNENCRYPTED:
		case API_IOS:
			serverQuery = util_Base64.encodeBytes(request.getBytes());
			L.i("BuldQuery", "serverQuery API_UNENCRYPTED"+serverQuery); 
			break;
		default:
			if (customer) {
				// serverQuery is still null at this point, so the message always ends in "null".
				L.i("BuldQuery", "serverQuery customer"+serverQuery); 
				serverQuery = 
						util_Base64.encodeBytes(
							util_AES256.encrypt(cState.getEncryptionKey().getBytes(), 
											util_AES256.PrivateKey.getBytes(), 
											request.getBytes()));
			} else{
				L.i("BuldQuery", "serverQuery else"+serverQuery); 
				serverQuery = 
						util_Base64.encodeBytes(
							util_AES256.encrypt(util_AES256.ivString.getBytes(), 
										util_AES256.PrivateKey.getBytes(), request.getBytes()));
				}
		}
		
		return serverQuery;
	}
	
	public static String buildQuery( ConnectionState cState, String request, Boolean customer) throws Exception{
		return buildQuery(cState, request, customer, API_VERSION);
	}
	
	/**
	 * Handles HTTP POST requests
	 * 
	 * @param targetURL
	 *            url
	 * @param urlParameters
	 *            string should be URL-encoded
	 * @return response body, or null if the request failed
	 */
	public static String excutePost(String targetURL, String urlParameters) {
		
		L.i("HTTP URL", targetURL);
		L.i("HTTP PARAMS", urlParameters);

		// The scheme is chosen from the first five characters, compared case-insensitively. A URL
		// shorter than five characters throws StringIndexOutOfBoundsException before any try
		// block.
		if (targetURL.substring(0, 5).equalsIgnoreCase("https") ) {
			
			SSLContext sslctx = null;
			// TLS context backed by the platform's default trust store
			try {
				sslctx = SSLContext.getInstance("TLS");
				// Passing nulls makes the context use the default key managers, the default trust
				// managers and the default random source.
				sslctx.init(null, null, null);

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			L.i("HTTPS", "Secure Server");
			HttpsURLConnection connection = null;
			// setDefaultSSLSocketFactory replaces the process-wide default, so every
			// HttpsURLConnection opened later in the app gets this factory, not only this one.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslctx.getSocketFactory());
			
			try {
				URL url = new URL(targetURL);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
	
				// The length comes from getBytes() while writeBytes sends the low byte of each
				// char; the two agree only because urlParameters is URL-encoded ASCII.
				connection.setRequestProperty("Content-Length", ""
						+ Integer.toString(urlParameters.getBytes().length));
				connection.setRequestProperty("Content-Language", "en-US");
	
				connection.setRequestProperty("Cache-Control", "no-cache");
	
				connection.setUseCaches(false);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
	
				connection.setDoInput(true);
				connection.setDoOutput(true);
	
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
	
				InputStream is;
				is = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line;
				StringBuffer response = new StringBuffer();
				// readLine strips terminators and '\r' is appended after each line, so a two-line
				// body "a\nb" comes back as "a\rb\r".
				while ((line = rd.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				rd.close();
				
				L.i("HTTP RAW Response", response.toString());
				
				return response.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
	
				if (connection != null) {
					connection.disconnect();
				}
			}
		} else {
			
			
			// This branch repeats the HTTPS steps without the socket factory, so any change to
			// headers, timeouts or body reading must be made in both branches.
			L.i("HTTP", "IN- Secure Server");
			HttpURLConnection connection = null;
			
			try {
				URL url = new URL(targetURL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
	
				connection.setRequestProperty("Content-Length", ""
						+ Integer.toString(urlParameters.getBytes().length));
				connection.setRequestProperty("Content-Language", "en-US");
	
				connection.setRequestProperty("Cache-Control", "no-cache");
	
				connection.setUseCaches(false);
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
	
				connection.setDoInput(true);
				connection.setDoOutput(true);
	
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
	
				InputStream is;
				is = connection.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(is));
				String line;
				StringBuffer response = new StringBuffer();
				while ((line = rd.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				rd.close();
				
				L.i("HTTP RAW Response", response.toString());
				
				return response.toString();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
	
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}
	
	public static String postData(ConnectionState cState, String suffixURL, String jsonData, int API) throws Exception {
		
		// Encodes with customer=false, so the ivString key is used, and sends only d and
		// apiVersion. For API 4 the body is "d=" followed by the URL-encoded Base64 text, then
		// "&apiVersion=4".
		String params = "d="+ URLEncoder.encode(buildQuery(cState, jsonData,false, API), "UTF-8")+
				"&apiVersion=" + API;
		L.i("NET", params);
		L.i("NET", "API V" + API);
		// A null from excutePost is passed straight to handleResponse, where response.getBytes()
		// throws NullPointerException.
		String response = excutePost(cState.getBaseURL()+suffixURL, params);
		
		return handleResponse(cState, response,false, API);
	}
	
	public static String postControl( ConnectionState cState, String jsonData) throws Exception {
		return postControl(cState, jsonData, API_VERSION);
	}
	
	public static String postControl( ConnectionState cState, String jsonData, int API) throws Exception{
		
		// customer=true on both encode and decode, so the per-connection key is used both ways,
		// and c tells the server which connection sent the request.
		String s = buildQuery(cState, jsonData, true, API);
		
		String params = "c="+ URLEncoder.encode(cState.getConnectionCode(), "UTF-8") +
				"&d="+ URLEncoder.encode(s, "UTF-8") +
				"&apiVersion=" + API;
		
		String response = excutePost(cState.getBaseURL() + "api/sync.php", params);
		
		return handleResponse(cState, response, true, API); 
		
	}
	
	/**
	 * A Boolean third argument selects this overload over the int one. With API_UNENCRYPTED the
	 * customer flags have no effect, so the payload is only Base64-encoded, and it goes to
	 * MONITOR_URL rather than the base URL.
	 */
	public static String postControl( ConnectionState cState, String jsonData, Boolean noDevice) throws Exception{

		String params = "d="+ URLEncoder.encode(buildQuery(cState, jsonData, true, API_UNENCRYPTED), "UTF-8") ;
				
		String response = excutePost(MONITOR_URL, params);
		
		return handleResponse(cState, response, false, API_UNENCRYPTED); 

	}

	public static SyncPull.SyncResponse postSync(ConnectionState cState, String jsonData, String quid) throws Exception{
		return	postSync(cState, jsonData, quid, API_VERSION);
	}
	
	public static SyncPull.SyncResponse postSync(ConnectionState cState, String jsonData, String quid, int API) throws Exception{
		
		// Adds q=quid to the sync request; the request itself is always encrypted with the
		// connection key.
		String s = buildQuery(cState, jsonData, true, API);
		
		String params = "c="+ URLEncoder.encode(cState.getConnectionCode(), "UTF-8") +
						"&d="+ URLEncoder.encode(s, "UTF-8") +
						"&q="+ URLEncoder.encode(quid, "UTF-8") +
						"&apiVersion=" + API;
		
		String response = excutePost(cState.getBaseURL() + "api/sync.php", params);
		
		SyncPull.SyncResponse syncReponse;
		// The reply is decoded with the connection key first. If decrypting or Gson parsing
		// throws, it is decoded again with the ivString key, and a second failure propagates to
		// the caller.
		try {
			syncReponse = new Gson().fromJson(handleResponse(cState, response, true, API), SyncPull.SyncResponse.class);
			L.i("RESPONSE", "SyncPull.SyncResponse"+syncReponse.toString());
		} catch (Exception e) {
			L.i("RESPONSE", "SyncPull.SyncResponse Exception"+e);
			syncReponse = new Gson().fromJson(handleResponse(cState, response,false, API), SyncPull.SyncResponse.class);
			L.i("RESPONSE", "SyncPull.SyncResponse Exception"+syncReponse.toString());
		}
		
		return syncReponse;
	}
	
	public static SyncPull.SyncResponse postSync_PACKED(ConnectionState cState, String jsonData, String quid) throws Exception{
		// Sends apiVersion=4, so both the request and the reply are Base64 only.
		return postSync(cState, jsonData, quid, API_UNENCRYPTED);
	}
	
	public static SyncPush.Response pushSync(ConnectionState cState, String jsonData) throws Exception{
		return pushSync(cState, jsonData, API_VERSION);
	}
	
	public static SyncPush.Response pushSync(ConnectionState cState, String jsonData, int API) throws Exception{
		
		// The connection code is URL-encoded here because syncPost inserts id into the body as
		// given. A null from syncPost yields a null Response rather than an exception.
		String s = buildQuery(cState, jsonData, true, API);
		
		String response = syncPost(cState.getBaseURL() + "api/push.php", URLEncoder.encode(cState.getConnectionCode(), "UTF-8"), s, API);
		SyncPush.Response pr;
		if (response!=null) {
			try {
				pr = new Gson().fromJson(handleResponse(cState, response, true, API), SyncPush.Response.class);
				L.i("RESPONSE", "SyncPush.Response "+pr.toString());
			} catch (Exception e) {
				pr = new Gson().fromJson(handleResponse(cState, response, false, API), SyncPush.Response.class);
				L.i("RESPONSE", "SyncPush.Response exception"+pr.toString());
			}
				
		}else {
			L.i("HTTP POST", "FAILED");
			pr=null;
		}
		return pr;
	} 

	public static String registerSync(ConnectionState cState, String jsonData) throws Exception{
		return registerSync(cState, jsonData, API_VERSION);
	}
	
	public static String registerSync(ConnectionState cState, String jsonData, int API) throws Exception{
		
		// Unlike the other sync calls, no apiVersion field is sent, though API still decides how s
		// and the reply are encoded.
		String s = buildQuery(cState, jsonData, true, API);
		
		String params = "c="+ URLEncoder.encode(cState.getConnectionCode(), "UTF-8") +
						"&d="+ URLEncoder.encode(s, "UTF-8");
		
		String response = excutePost(cState.getBaseURL()+"api/sync.php", params);
		
		return handleResponse(cState, response, true, API);
	}
	
	public static SyncPush.Response	pushRegister( ConnectionState cState, String jsonData) throws Exception{
		return pushRegister(cState, jsonData, API_VERSION);
	}
	
	/**
	 * Same two-key fallback as pushSync, but the request is sent in a single post to
	 * remoteRegister.php, with no chunking.
	 */
	public static SyncPush.Response	pushRegister( ConnectionState cState, String jsonData, int API) throws Exception{
		String s = buildQuery(cState, jsonData, true, API);
		
		String params = "c="+ URLEncoder.encode(cState.getConnectionCode(), "UTF-8") +
				"&d="+ URLEncoder.encode(s, "UTF-8") +
				"&apiVersion=" + API;
		
		String response = excutePost(cState.getBaseURL() + "api/remoteRegister.php", params);
		SyncPush.Response pr;
		if (response!=null) {
			try {
				pr = new Gson().fromJson(handleResponse(cState, response, true, API), SyncPush.Response.class);
			} catch (Exception e) {
				pr = new Gson().fromJson(handleResponse(cState, response, false, API), SyncPush.Response.class);
			}
			
		}else {
			L.i("HTTP POST", "Reg FAILED");
			pr=null;
		}
		return pr;
	}
	
	public static String syncPost(String targetURL, String id, String data, int API) throws UnsupportedEncodingException{
		
		// The quid wraps the current time in asterisks and ties all chunks of one upload and its
		// final request together.
		String quid = "*"+Long.toString(System.currentTimeMillis())+"*"; 
		
		// The limit is in characters of the already-encoded text, and URL-encoding happens
		// afterwards, so each posted body can be larger. 524288 is 512 × 1024.
		int postMax = 	524288;		// 512k max per post
		// Worked example: 1,200,000 characters gives ceil(2.29) = 3 blocks, covering [0, 524288),
		// [524288, 1048576) and [1048576, 1200000). Empty data gives 0 blocks, so only the final
		// request is sent.
		int blocks = (int) Math.ceil((double)data.length()/postMax);		

		for (int i = 0; i < blocks; i++) {
			
			int chunkStart = i*postMax;
			int chunkEnd = chunkStart+postMax;
			
			// Clamp the last chunk to the end of the data.
			if (chunkEnd > data.length()) {
				chunkEnd = data.length();
			}
			
			String chunk = data.substring(chunkStart, chunkEnd);
			
			String params = "c="+ id +
							"&q="+ URLEncoder.encode(quid, "UTF-8") +
							"&o="+ (i+1) +
							"&d="+ URLEncoder.encode(chunk, "UTF-8")+
							"&apiVersion=" + API;
			
			String r = excutePost(targetURL, params);
			// The first failed chunk aborts the upload, and the final request is never sent.
			if (r == null) {
				return null;
			}
			
			L.i("HTTP", r);
		}
		
		// The final request carries no d. f repeats id, and q is not URL-encoded here, but
		// URLEncoder leaves '*' and digits unchanged, so it matches the chunks' q value.
		String params = "c="+ id +
		"&q="+ quid +
		"&f="+ id +
		"&apiVersion=" + API;

		String repsonse = excutePost(targetURL, params);		

		return repsonse;
	}
	
}
