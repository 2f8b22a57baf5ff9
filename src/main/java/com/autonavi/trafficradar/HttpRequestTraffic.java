/*
 * Runs one HTTP exchange on its own thread and reports the outcome to TrafficRadar under
 * m_connectId. run picks GET or POST. On success the response bytes go to receiveNetData, followed
 * by setNetRequestState with 1. Any exception skips the data call and reports state 2 instead.
 */
package com.autonavi.trafficradar;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public class HttpRequestTraffic extends Thread
{
	private int m_connectId;
	private int m_type;
	private String m_url;
	private String m_head;
	private byte[] m_data;
	private int m_dataLength;
	TrafficRadar m_trafficRadar;
	
	public HttpRequestTraffic(TrafficRadar trafficRadar, int connectId, int type, String url, String head, byte[] data, int dataLength){
		m_trafficRadar=trafficRadar;
		m_connectId = connectId;
		m_type = type;
		m_url = url;
		m_head = head;
		m_data = data;
		m_dataLength = dataLength;
	}

	private void httpGet(){
		try{
			HttpURLConnection connection = (HttpURLConnection)(new URL(m_url).openConnection());
			connection.setRequestMethod("GET");
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(8000);
			
			// Every status except 404 reads the body. A 404 sends the 9 bytes of "Not Found" and
			// still reports state 1.
			if(connection.getResponseCode() != 404){
				InputStream in = null; 
				in = connection.getInputStream();
				
				
				BufferedInputStream bis = new BufferedInputStream(in);
				// The size from available() is only a starting capacity, and append grows the
				// buffer as bytes arrive.
				org.apache.http.util.ByteArrayBuffer baf=new org.apache.http.util.ByteArrayBuffer(bis.available());
				int current=0;
				while((current=bis.read())!=-1){
					baf.append((byte)current);
				}
				
				// buffer() may be longer than the bytes written, so length() gives the receiver
				// the valid count.
				m_trafficRadar.receiveNetData(m_connectId, baf.buffer(), baf.length());
			}else{
				m_trafficRadar.receiveNetData(m_connectId, "Not Found".getBytes(), "Not Found".length());
			}
			m_trafficRadar.setNetRequestState(m_connectId, 1);
		}catch(Exception e){
			e.printStackTrace();
			m_trafficRadar.setNetRequestState(m_connectId, 2);
		}
	}
	
	private void httpPost(){
		try {
			HttpURLConnection connection = (HttpURLConnection)(new URL(m_url).openConnection());
			connection.setRequestMethod("POST");
			
			connection.setRequestProperty("userid", "YOUR_USER_ID");
			connection.setRequestProperty("userpwd", "YOUR_USER_PASSWORD");
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			
			InputStream is = null; 
			
			// With no request body, the response is read directly without writing anything first.
			if (m_dataLength == 0) {
				connection.setRequestProperty("nContent-Length","0");
				connection.setConnectTimeout(8000);
				is = connection.getInputStream();
				
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(bis.available());
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				
				Log.d("网络请求", "m_dataLength=0"+baf.buffer()+ "<--->" + baf.length());
				m_trafficRadar.receiveNetData(m_connectId, baf.buffer(), baf.length());
			} else {
				String strSend="";
				for(int nPos=0;nPos<m_dataLength;nPos++){
					int nVal=m_data[nPos];
					strSend+=nVal+" ";
				}
				
				connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				connection.connect();
				
				OutputStream os1 = connection.getOutputStream();
				DataOutputStream os = new DataOutputStream(os1);
				// The body is sent as raw bytes under a form-urlencoded content type, and the
				// stream is closed before the response is read.
				os.write(m_data);
				os.flush();
				os.close();
				
				ByteArrayOutputStream _bos = new ByteArrayOutputStream();
				is = connection.getInputStream();
				int code = connection.getResponseCode();
				byte[] b = new byte[1024];
				int numRead = 0;
				// The response is copied in chunks of up to 1024 bytes until read returns -1.
				while ((numRead = is.read(b)) >= 0) {
					_bos.write(b, 0, numRead);
				}
				
				Log.d("网络请求", "m_dataLength!=0"+_bos.toByteArray()+ "<--->" + _bos.size());
				m_trafficRadar.receiveNetData(m_connectId, _bos.toByteArray(), _bos.size());
			}
			m_trafficRadar.setNetRequestState(m_connectId, 1);
		} catch (Exception e) {
			e.printStackTrace();
			m_trafficRadar.setNetRequestState(m_connectId, 2);
		}
	}
	

	public void run() {
		// Only type 1 means GET; any other value, such as 0 or 2, sends a POST.
		if (m_type == 1) {
			httpGet();
		} else {
			httpPost();
		}
	}
}
