/*
 * Builds a TLS SSLSocketFactory whose trust decisions go to the platform's default X509 trust
 * manager, and offers a hostname verifier that delegates to the HttpsURLConnection default.
 * Neither adds its own certificate or hostname rules, so the checks match the platform's standard
 * ones.
 */
package com.telnozo.base.util.httputil;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Utils for Ssl socket factory
 */
public class SslUtil {

	/**
	 * Create Ssl socket factory
	 */
	@SuppressLint("TrulyRandom")
	public static SSLSocketFactory createSslSocketFactory() {
		// Stays null if context creation fails, since the exception is caught; callers must check
		// for null before installing the factory.
		SSLSocketFactory sslFactory = null;
		try {
			TrustManager[] trustManagers = {new PlatformTrustManager()};
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered; the SecureRandom supplies
			// randomness for the handshake.
			context.init(null, trustManagers, new SecureRandom());
			sslFactory = context.getSocketFactory();
		} catch (Exception e) {
		}
		return sslFactory;
	}
	
	/**
	 * Validate certifications with the platform's default trust store.
	 *
	 */
	public static class PlatformTrustManager implements X509TrustManager {
		/**
		 * Resolved once per instance at construction, so a failure surfaces as
		 * IllegalStateException from the constructor, which createSslSocketFactory then catches.
		 */
		private final X509TrustManager defaultTrustManager = loadDefaultTrustManager();

		private static X509TrustManager loadDefaultTrustManager() {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// Initializing with a null KeyStore makes the factory use the system's default
				// trusted CA store.
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("No default X509TrustManager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}
	
	/**
	 *
	 * <p>
	 * verify host names with the platform's default hostname verifier.
	 */
	public static class PlatformHostnameVerifier implements HostnameVerifier {
		/**
		 * Fetched once at class load, so later calls to
		 * HttpsURLConnection.setDefaultHostnameVerifier do not affect this verifier.
		 */
		private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return DEFAULT_VERIFIER.verify(hostname, session);
		}
	}
	
	
	
}
