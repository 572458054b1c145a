/*
 * Copies a stream from a URL byte by byte into RadioRecorderService.recordingFile on whatever
 * thread runs it. The copy continues while the service's static isRecording flag stays true and
 * the stream has data. Errors are only printed, so the caller gets no failure signal.
 */
package app.recording;

import app.util.Logger;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import talmevik.news.ui.media.RadioRecorderService;

public class StreamRecordingTask implements Runnable {

    public final RadioRecorderService service;

    public final String url;

    public StreamRecordingTask(RadioRecorderService service, String url){
        this.service = service;
        this.url = url;
    }

    @Override
    public void run() {
        // Both streams close when run ends, whether the loop finishes or an IOException is thrown;
        // opening the file replaces its earlier contents.
        try (InputStream inputStream = new URL(url).openStream();
             FileOutputStream outputStream = new FileOutputStream(RadioRecorderService.recordingFile)) {

            Log.d(service.tag, "FileOutputStream: " + outputStream);

            Logger.debug(service.tag, "File Path: " + RadioRecorderService.recordingFile.getAbsolutePath());
            int bytesRead = 0;
            int data;
            // The byte is read before isRecording is tested, so after recording stops one more
            // byte is read and dropped. There is no buffer: each byte costs one read, one log call
            // and one write.
            while ((data = inputStream.read()) != -1 && RadioRecorderService.isRecording) {

                if (!RadioRecorderService.isRecording) {
                    service.closeOutputStream();
                }
                Logger.debug(service.tag, "bytesRead=" + bytesRead + ":" + RadioRecorderService.isRecording);

                outputStream.write(data);
                bytesRead++;
            }
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
