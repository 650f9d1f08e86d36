/*
 * Performs HTTP(S) requests for a native owner. Native writes a request description into the
 * direct buffer in, getData() or postData() parse it at once on the caller's thread, and the
 * transfer runs on a private worker thread. TLS uses a client certificate that native supplies as
 * PKCS12 bytes, unlocked with the request's password. A 200 or 201 body is copied into out and
 * passed to native with its length, and any other outcome sends ERROR_NOK. POST requests pass
 * through a FIFO queue of up to 256 entries that the worker sends one at a time, keeping the head
 * until it succeeds.
 */
package com.philips.bribelor.library;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayDeque;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class IPConnection {
    private final static String TAG = "IPConnection";

    private final static int ERROR_OK = 0;
    private final static int ERROR_NOK = 1;

    private final static String POST = "POST";
    private final static String GET = "GET";

    private long nativeCookie;

    /**
     * Connect and read timeout in milliseconds; the constructor converts from seconds, so 2.5
     * becomes 2500.
     */
    private int timeout;

    private HandlerThread worker;
    private Handler workerHandler;
    private static final int MAX_RESULT_BUFFER_SIZE = 2 * 1024 * 1024;
    private static final int FROM_NATIVE_BUFFER_SIZE = 1 * 1024 * 1024;
    /**
     * Filled by native before each getData or postData call: three ints for the password, URL and
     * body lengths, then those bytes in that order.
     */
    protected ByteBuffer in = ByteBuffer.allocateDirect(FROM_NATIVE_BUFFER_SIZE);
    /**
     * Holds the latest response body; native gets it with a byte count that stays below 2 MiB.
     */
    protected ByteBuffer out = ByteBuffer.allocateDirect(MAX_RESULT_BUFFER_SIZE);

    /**
     * Changed only on the worker thread, by the queue, dequeue and clear tasks.
     */
    private Queue<Request> requestsQueue = new ArrayDeque<>();

    /**
     * Status of the latest request, kept even when it failed with an IOException after a response
     * arrived.
     */
    protected int responseCode;

    private native byte[] getCertificate(long nativeCookie);

    private native void error(long nativeCookie, int what);

    private native void receivedData(long nativeCookie, ByteBuffer data, int length);

    public IPConnection(long nativeCookie, float timeout) {
        this.nativeCookie = nativeCookie;
        this.timeout = (int) (timeout * 1000.0f); // convert to ms
        this.worker = new HandlerThread("ipconnection-worker");
        this.worker.start();
        this.workerHandler = new Handler(this.worker.getLooper());
    }

    /**
     * Builds client key managers from the native PKCS12 blob; the same password unlocks the store
     * and its private key, and any failure is thrown to the caller.
     */
    public KeyManager[] getKeyManagers(String password) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        byte[] certificate = getCertificate(nativeCookie);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new ByteArrayInputStream(certificate), password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
        keyManagerFactory.init(keyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }

    private Runnable clearInterrupt = new Runnable() {
        @Override
        public void run() {
            // clears the interrupt flag set by flush()
            Thread.interrupted();
        }
    };

    private Runnable clearQueue = new Runnable() {
        @Override
        public void run() {
            requestsQueue.clear();
        }
    };

    /**
     * flush first empties pending work, then quit ends the looper and join waits until any running
     * request returns.
     */
    public void deinit() {
        try {
            flush();
            worker.quit();
            worker.join();
        } catch (InterruptedException e) {
            Log.w(TAG, "worker left in unknown state " + e);
        }
    }

    public void flush() {
        // Removes all pending work, including queued binary request dispatches and the
        // requestsQueue contents.
        workerHandler.removeCallbacksAndMessages(null);
        // Callbacks are removed before the two clean-up tasks are posted, so those tasks survive;
        // the interrupt sets the worker's flag while a request may be running, and clearInterrupt
        // resets it for later work.
        worker.interrupt();
        workerHandler.post(clearInterrupt);
        workerHandler.post(clearQueue);
    }

    public void getData() {
        // The RequestRunnable constructor reads in here, before posting, so native may reuse the
        // buffer as soon as this returns.
        workerHandler.post(new RequestRunnable(GET));
    }

    public void postData() {
        // Parsed the same way as getData, but the request is queued on the worker and sent in
        // order by DequeueBinaryRequestRunnable.
        workerHandler.post(new QueueBinaryRequestRunnable(POST));
    }

    public class RequestRunnable implements Runnable {
        protected String password;
        protected String url;
        protected byte[] data;
        protected String method;
        protected String contentType = "application/x-www-form-urlencoded";

        public RequestRunnable() {
        }

        /**
         * Example: lengths 2, 9 and 0 read the 12-byte header, 2 password bytes and 9 URL bytes,
         * and data stays null, so run sends no body.
         */
        public RequestRunnable(String requestMethod) {
            ((Buffer) in).rewind();
            int passwordLength = in.getInt();
            int urlLength = in.getInt();
            int dataLength = in.getInt();
            byte[] password = new byte[passwordLength];
            in.get(password);
            byte[] url = new byte[urlLength];
            in.get(url);
            if (dataLength != 0) {
                data = new byte[dataLength];
                in.get(data);
            }
            this.password = fromBytes(password);
            this.url = fromBytes(url);
            this.method = requestMethod;
        }

        public String fromBytes(byte[] bytes) {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public void notifyError() {
            onError(ERROR_NOK);
        }

        public void notifyReceivedData(ByteBuffer data, int length) {
            onReceivedData(data, length);
        }

        /**
         * Only 200 and 201 with a known Content-Length are delivered; a body of unknown length or
         * any other status becomes ERROR_NOK.
         */
        public void receiveData(HttpURLConnection connection, InputStream in) throws IOException {
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    || connection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                final int contentLength = connection.getContentLength();

                if (contentLength > -1) {
                    byte[] buffer = new byte[2 * 1024];
                    int bytesRead;
                    int position = 0;

                    ((Buffer) out).rewind();

                    // Reading stops at end of stream or when the next chunk would bring the total
                    // to 2 MiB; that chunk is not copied, and position is the count passed to
                    // native.
                    while ((bytesRead = in.read(buffer)) != -1
                            && position + bytesRead < MAX_RESULT_BUFFER_SIZE) {
                        out.put(buffer, 0, bytesRead);
                        position += bytesRead;
                    }

                    notifyReceivedData(out, position);
                } else {
                    notifyError();
                }
            } else {
                notifyError();
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            BufferedInputStream in = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null trust managers and random source leave server checks and randomness to the
                // platform defaults; only the client key material comes from native.
                sslContext.init(IPConnection.this.getKeyManagers(this.password), null, null);
                connection = (HttpURLConnection) new URL(this.url).openConnection();
                // The socket factory is set only for HTTPS URLs; plain HTTP connections go out
                // without the certificate.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                connection.setConnectTimeout(IPConnection.this.timeout);
                connection.setReadTimeout(IPConnection.this.timeout);
                connection.setRequestMethod(this.method);
                // Headers and a body are sent only when the request carries data; a request parsed
                // with length 0 has none.
                if (this.data != null) {
                    connection.setRequestProperty("Accept",  contentType);
                    connection.setRequestProperty("Content-Type", contentType);
                    connection.setDoOutput(true);
                    BufferedOutputStream out = new BufferedOutputStream(connection.getOutputStream());
                    out.write(this.data);
                    out.flush();
                    out.close();
                }
                in = new BufferedInputStream(connection.getInputStream());
                // For statuses of 400 and above, getInputStream throws, so those reach the
                // IOException branch rather than the status check in receiveData.
                this.receiveData(connection, in);
                IPConnection.this.responseCode = connection.getResponseCode();
            } catch (IOException e) {
                // The status is still recorded if a response came back; a failure to read it is
                // ignored, and ERROR_NOK is sent either way.
                if (connection != null) {
                    try {
                        IPConnection.this.responseCode = connection.getResponseCode();
                    } catch (Exception nop) {

                    }
                }
                this.notifyError();
            } catch (Exception e) {
                this.notifyError();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {

                    }
                }
                try {
                    connection.disconnect();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Parses in on the caller's thread like its parent, but its run only enqueues and never
     * performs the request.
     */
    public class QueueBinaryRequestRunnable extends RequestRunnable {

        public QueueBinaryRequestRunnable(String requestMethod) {
            super(requestMethod);
            this.contentType = "application/octet-stream";
        }

        @Override
        public void run() {
            // drop the oldest request when the queue is full
            if (requestsQueue.size() >= 256) {
                // At 256 entries the oldest is dropped to make room; each enqueue also posts one
                // dequeue task.
                requestsQueue.remove();
            }
            requestsQueue.add(new Request(this.password, this.url, this.data, this.method, this.contentType));
            workerHandler.post(new DequeueBinaryRequestRunnable());
        }
    }

    /**
     * Sends the head of requestsQueue without removing it; the head leaves only on success.
     */
    public class DequeueBinaryRequestRunnable extends RequestRunnable {

        private DequeueBinaryRequestRunnable() {
            super();
        }

        @Override
        public void notifyReceivedData(ByteBuffer data, int length) {
            super.notifyReceivedData(data, length);
            requestsQueue.remove();
            if (!requestsQueue.isEmpty()) {
                workerHandler.post(this);
            }
        }

        @Override
        public void run() {
            // Fields are copied from the head on each run, so re-posting the same instance picks
            // up the new head; an empty queue makes it do nothing.
            if (requestsQueue.peek() != null) {
                this.password = requestsQueue.peek().password;
                this.url = requestsQueue.peek().url;
                this.data = requestsQueue.peek().data;
                this.method = requestsQueue.peek().method;
                this.contentType = requestsQueue.peek().contentType;
                super.run();
            }
        }
    }

    /**
     * ERROR_NOK (1) is the only code this class sends.
     */
    public void onError(int code) {
        error(nativeCookie, code);
    }

    public void onReceivedData(ByteBuffer data, int length) {
        receivedData(nativeCookie, data, length);
    }

    /**
     * Copy of a parsed request held in the queue; data may be null.
     */
    public static class Request {
        public String password;
        public String url;
        public byte[] data;
        public String method;
        public String contentType;

        public Request(String _password, String _url, byte[] _data, String _method, String _contentType) {
            password = _password;
            url = _url;
            data = _data;
            method = _method;
            contentType = _contentType;
        }
    }
}
