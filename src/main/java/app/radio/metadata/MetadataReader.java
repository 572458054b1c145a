/*
 * Each refresh opens a new HTTP connection to the stream, requests ICY metadata and reads only as
 * far as the first metadata block. The results stay in the two fields until the next refresh, and
 * setUrl must be called before refresh.
 */
package app.radio.metadata;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the station name (icy-name) and the current StreamTitle of an ICY stream.
 */
public class MetadataReader {
    public URL streamUrl;
    public String stationName, titleString;

    public void setUrl(URL url) {
        streamUrl = url;
    }

    public void refresh() throws IOException {
        HttpURLConnection con = (HttpURLConnection) streamUrl.openConnection();
        // Without this request header the server sends neither metadata blocks nor icy-metaint.
        con.setRequestProperty("Icy-MetaData", "1");
        try {
            DataInputStream in = new DataInputStream(con.getInputStream());
            stationName = con.getHeaderField("icy-name");
            // icy-metaint is the number of audio bytes before each metadata block. If the header
            // is missing, parseInt receives null and throws NumberFormatException.
            int metaInt = Integer.parseInt(con.getHeaderField("icy-metaint"));
            in.readFully(new byte[metaInt]);
            // The length byte counts 16-byte units, so 3 means 48 bytes. A value of 0 gives an
            // empty block, and then no title is found.
            byte[] meta = new byte[in.readUnsignedByte() * 16];
            in.readFully(meta);
            String text = new String(meta, StandardCharsets.UTF_8);
            int start = text.indexOf("StreamTitle='");
            if (start >= 0) {
                // 13 is the length of StreamTitle=' so start lands on the title's first character.
                start += 13;
                // If no StreamTitle is present, the previous title is kept. A title with no
                // closing '; makes indexOf return -1, and substring then throws.
                titleString = text.substring(start, text.indexOf("';", start));
            }
        } finally {
            // This runs on failure as well and closes the connection, so the stream stops
            // downloading after one block.
            con.disconnect();
        }
    }

    public String getStationName() {
        return stationName;
    }

    public String getTitleString() {
        return titleString;
    }
}
