/*
 * Sends an HTTPS POST whose server certificate chain is checked against a certificate loaded from
 * the app's assets, and returns the response body or null. request calls sendPost, which loads the
 * asset certificate into serverCertificate, builds a TLS context around pinnedTrustManagers and
 * ApprovingHostnameVerifier, opens the connection into the connection field and writes the body.
 * request then reads and disconnects that connection. The trust manager reads serverCertificate
 * during the handshake, so the certificate has to be loaded before connect(); sendPost keeps that
 * order.
 */
package com.zentezo.strangecallssdk.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zentezo.strangecallssdk.config.SdkInfo;
import com.zentezo.strangecallssdk.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

@SuppressLint("TrulyRandom")
public class SecureHttpClient {
	private static final int CONNECT_TIMEOUT = 30 * 1000;
	private static final int READ_TIMEOUT = 40 * 1000;
	private static final int BUFFER_SIZE = 4096;
	private String responseData = "";
	/**
	 * Replaced on every sendPost and read during the handshake; while it is null,
	 * checkServerTrusted throws a CertificateException.
	 */
	private X509Certificate serverCertificate;

	/**
	 * Shared between sendPost, which opens it, and request, which reads and disconnects it.
	 */
	private HttpsURLConnection connection = null;
	
	TrustManager[] trustAllManagers = new TrustManager[] { new X509TrustManager() {
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	} };

	// Checks the validity of each server certificate and verifies it against the bundled certificate's key
	TrustManager[] pinnedTrustManagers = new TrustManager[] { new X509TrustManager() {
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			if (Logger.enabled)
				Logger.info("aspire", "checkServerTrusted ");
			if (null == chain)
				throw new IllegalArgumentException("check server X509Certificate is null");
			if (null != chain && chain.length < 0)
				throw new IllegalArgumentException("check server X509Certificate is empty");

			X509Certificate pinned = serverCertificate;
			if (null == pinned)
				throw new CertificateException("bundled certificate is not loaded");
			if (Logger.enabled)
				Logger.info("aspire", "cert : " + pinned.getPublicKey().getAlgorithm());

			// Walks the chain from leaf upward, calling checkValidity on each certificate, which
			// throws when it is outside its validity period. A certificate is accepted when it
			// equals the bundled one or is signed by it; otherwise the walk continues only if the
			// certificate is signed by the next one. Example: for [leaf, intermediate] with the
			// bundled root signing the intermediate, i=0 fails both tests, the leaf is signed by
			// the intermediate, and at i=1 the intermediate verifies against the root, so the
			// method returns.
			for (int i = 0; i < chain.length; i++) {
				X509Certificate cert = chain[i];
				cert.checkValidity();
				if (cert.equals(pinned) || isSignedBy(cert, pinned))
					return;
				if (i + 1 >= chain.length || !isSignedBy(cert, chain[i + 1]))
					break;
			}
			// Reached when the walk breaks without a match or the chain is empty.
			throw new CertificateException("server certificate chain is not issued by the bundled certificate");
		}

		// Any exception from verify, such as a wrong key type or a bad signature, counts as not
		// signed instead of propagating.
		private boolean isSignedBy(X509Certificate cert, X509Certificate issuer) {
			try {
				cert.verify(issuer.getPublicKey());
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	} };

	private class ApprovingHostnameVerifier implements HostnameVerifier {
		/**
		 * Delegates to the platform default verifier using the session and logs the hostname
		 * together with the result.
		 */
		public boolean verify(String hostname, SSLSession session) {
			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			boolean valid = hv.verify("", session) || hv.verify("", session);
			if (Logger.enabled)
				Log.i("aspire", "Approving Hostname \uff1a" + hostname + ", result : " + valid);
			return valid;
		}
	}

	private class AcceptAllHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			if (Logger.enabled)
				Log.i("aspire", "Approving Hostname \uff1a" + hostname);
			return true;
		}
	}

	private void sendPost(Context context, String path, String datastring, boolean isJson) {
		try {
				// The asset certificate is reloaded on every call, so the pin follows the current
				// contents of the asset file.
				InputStream cerInput = new BufferedInputStream(context.getAssets().open("aspire.cer"));
				CertificateFactory cf = CertificateFactory.getInstance("");
				serverCertificate = (X509Certificate) cf.generateCertificate(cerInput);
				cerInput.close();

				SSLContext sslcontext = SSLContext.getInstance("TLS");
				// Null key managers means no client certificate is offered; the pinned trust
				// manager decides which server chains are accepted.
				sslcontext.init(null, pinnedTrustManagers, new SecureRandom());
				URL url = new URL(path);
				
				connection = (HttpsURLConnection) url.openConnection();
				// Set before connect() so that the handshake uses the pinned trust manager and
				// this hostname check.
				connection.setSSLSocketFactory(sslcontext.getSocketFactory());
				connection.setHostnameVerifier(new ApprovingHostnameVerifier());

				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setConnectTimeout(CONNECT_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				if (!isJson) {
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
				} else {
					connection.setRequestProperty("content-Type",
							"application/json;charset=utf-8");
				}

				connection.connect();

			OutputStreamWriter out = new OutputStreamWriter(
					connection.getOutputStream(), "UTF-8");
			if(Logger.enabled)Log.i("aspire", "post request jason:" + datastring);
			if (null != datastring)
				out.write(datastring);
			out.flush();
			out.close();
		} catch (Exception e) {
			if(Logger.enabled)Log.i("", "post request error:" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Takes a Context because sendPost needs it to open the certificate asset; returns the body or
	 * null.
	 */
	public String request(Context context, String path, String json, boolean isJson) {
		try {
			sendPost(context,
					SdkInfo.offlineMode ? path.replace("",
							"") : path, json, isJson);
			
			
			InputStream inStream = connection.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			outStream.close();
			inStream.close();
			// Decodes with the platform default charset.
			responseData = new String(data);
		} catch (Exception e) {
			Logger.info("", "data+error"+e.getMessage());
			if(Logger.enabled)Log.i("aspire", "response error:" + e);
			e.printStackTrace();
			responseData = null;
		} finally {
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs after disconnect and logs null too when the request failed.
		Logger.info("", "resultData"+responseData);
		return responseData;
	}
	
}
