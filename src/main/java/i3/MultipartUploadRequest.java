/*
 * A multipart/form-data POST: fields and files are written as they are added, and finish() sends
 * the closing boundary and returns the server's answer.
 */
package i3;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Calls must come in order: the constructor opens the stream, then any number of addField and
 * addFile calls write parts, then finish is called once. finish closes the stream and disconnects,
 * so the request can't be used after it.
 */
public final class MultipartUploadRequest {
    private static final String LINE_END = "\r\n";

    /**
     * A new random boundary for each request, which makes it unlikely to appear inside a value or
     * a file; each part begins with two dashes and the boundary.
     */
    private final String boundary = "----" + UUID.randomUUID();
    private final Charset charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    /** timeout is in seconds; headers are sent as they are. */
    public MultipartUploadRequest(String url, int timeout, String charset, Map<String, String> headers) throws IOException {
        this.charset = Charset.forName(charset);
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Seconds are turned into milliseconds for both the connect and the read timeout: 30 gives
        // 30000.
        connection.setConnectTimeout(timeout * 1000);
        connection.setReadTimeout(timeout * 1000);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Getting the output stream opens the connection, so the method and all headers must be
        // set before this line.
        out = connection.getOutputStream();
    }

    public void addField(String name, String value) throws IOException {
        // Each field is a boundary line, a name line and a text type with the request's charset,
        // then an empty line, then the value and a line end.
        write("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + "Content-Type: text/plain; charset=" + charset.name() + LINE_END + LINE_END
                + value + LINE_END);
    }

    public void addFile(String name, File file) throws IOException {
        write("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                + "Content-Type: application/octet-stream" + LINE_END + LINE_END);
        // The file is copied in 4096-byte chunks, not read whole into memory, and its stream is
        // closed even when the copy fails.
        try (InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        // Ends the file's bytes with a line end, so the next boundary starts on its own line.
        write(LINE_END);
    }

    /** Ends the request and returns the answer's body, also when the server answers with an error. */
    public String finish() throws IOException {
        try {
            // The boundary with two trailing dashes closes the body; closing the stream then
            // completes the upload.
            write("--" + boundary + "--" + LINE_END);
            out.close();
            // Status 400 and above is read from the error stream, which can be null, hence the
            // check; an empty body then gives "". The answer is decoded with the request's
            // charset.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
                in.close();
            }
            return body.toString(charset.name());
        } finally {
            // Disconnects even when writing or reading throws.
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        out.write(text.getBytes(charset));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        // Stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
