/*
 * Holds one shared OkHttp client whose TLS trusts only the X.509 certificates bundled as a raw
 * resource, and uses it for one-shot WebSocket exchanges. The private constructor builds the SSL
 * context from those certificates through trustManagerForCertificates and newEmptyKeyStore. It
 * then builds the client with fixed timeouts and the platform's default hostname check. proxy()
 * creates the instance lazily. sendWebSocketReq opens a socket, sends one JSON text once the
 * socket is open, reports the first reply to a WebSocketCallBack and then cancels the socket.
 */
package com.zaltaria.tourism.network.proxy;

import android.support.annotation.Nullable;
import android.util.Log;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.network.interfaces.WebSocketCallBack;
import com.zaltaria.tourism.utils.ResourcesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class BaseCertificateProxy {
    // 超时时间
    private static final long REQ_CONNECT_TIMEOUT = 20L;
    private static final long REQ_READ_TIMEOUT = 10L;
    // 成功失败标志
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 0;
    private Integer requestId = 0;

    private static volatile BaseCertificateProxy networkProxy;

    private Map<Integer, Call> dispatchTable = new HashMap<>();

    private OkHttpClient client;
    private SSLSocketFactory sslSocketFactory;


    /**
     * A GeneralSecurityException while building the SSL context is rethrown unchecked, so the
     * first call to proxy() fails with it.
     */
    private BaseCertificateProxy() {
        try {
            sslSocketFactory = trustManagerForCertificates(trustedCertificatesInputStream()).getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        client = new OkHttpClient.Builder()
                .connectTimeout(REQ_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQ_READ_TIMEOUT, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();

    }

    /**
     * Double-checked lazy creation. The volatile field makes a fully built instance visible to
     * other threads, and the lock is taken only while the field is still null.
     */
    public static BaseCertificateProxy proxy() {
        if (networkProxy == null) {
            synchronized (VVNetworkProxy.class) {
                if (networkProxy == null) {
                    networkProxy = new BaseCertificateProxy();
                }
            }
        }
        return networkProxy;
    }

    /**
     * Each call opens a new WebSocket to hostName, which must be a full URL. The exchange is
     * asynchronous, so the listener methods run later on OkHttp's threads, not on the caller's
     * thread.
     */
    void sendWebSocketReq(final String hostName, final String jsonData, final WebSocketCallBack callBack) {

        final Request request = new Request.Builder()
                .url(hostName)
                .build();

        WebSocketListener webSocketListener = new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                Log.i(hostName, "websocket Json: " + jsonData);
                // The JSON payload is sent here as a single text frame, once per socket.
                webSocket.send(jsonData);
                Log.i(hostName, "onOpen: message: " + request);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                Log.i(hostName, "onMessage: " + text);
                // The first text reply completes the exchange: it goes to the callback and the
                // socket is cancelled at once, so no further frames are read.
                callBack.onSuccess(webSocket,text);
                webSocket.cancel();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                Log.i(hostName, "onMessage: " + bytes.toString());
                // Binary replies are passed on in the ByteString's toString() form and end the
                // exchange in the same way.
                callBack.onSuccess(webSocket,bytes.toString());
                webSocket.cancel();
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                Log.i(hostName, "onClosing: code: " + code +"reason:"+reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                Log.i(hostName, "onClosed: code: " + code +"reason:"+reason);
                // Only a completed close handshake reaches callBack.onClosed; onClosing above just
                // logs.
                callBack.onClosed();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                Log.i(hostName, "onFailure: error: " + t.getMessage());
                // The callback gets the throwable's toString(), which is its class name plus
                // message, while only the message is logged.
                callBack.onFailure(t.toString());
                webSocket.cancel();
            }
        };

        client.newWebSocket(request, webSocketListener);
        client.dispatcher().executorService();

    }

    private InputStream trustedCertificatesInputStream() {
        return  ResourcesUtils.getRawResource(R.raw.ssl_certification);
    }

    /**
     * Reads every certificate from the stream and closes the stream even when parsing fails. Each
     * certificate goes into a fresh key store under the aliases 0, 1, 2 and so on. That store
     * feeds both a key manager factory and a trust manager factory, so the resulting SSLContext
     * accepts only server chains that lead to one of these certificates.
     */
    private SSLContext trustManagerForCertificates(InputStream in)
            throws GeneralSecurityException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates;
        try {
            certificates = certificateFactory.generateCertificates(in);
        } finally {
            in.close();
        }
        // An empty resource would leave nothing to trust, so it is rejected here.
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }

        // Put the certificates a key store. Any password will work.

        char[] password = ResourcesUtils.getString(R.string.ssl_entry).toCharArray();
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }

        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(
                KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);

        // Use it to build an X509 trust manager.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        // Exactly one X509TrustManager is required; any other result from the factory stops
        // construction.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:"
                    + Arrays.toString(trustManagers));
        }

        SSLContext sslContext = SSLContext.getInstance("SSL");
        // A null SecureRandom makes the context use its default source of randomness.
        sslContext.init(keyManagerFactory.getKeyManagers(), trustManagers, null);

        return sslContext;
    }

    /**
     * Builds an empty key store of the platform's default type. An IOException here becomes an
     * AssertionError.
     */
    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null; // By convention, 'null' creates an empty key store.
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
