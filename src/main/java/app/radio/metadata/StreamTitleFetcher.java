/*
 * Fetches the current stream's station name and title in the background and hands them to a
 * listener as one string. fetchTitle starts a fresh MetadataTask, which points the shared
 * MetadataReader at streamUrl, refreshes it, and formats the result. RefreshTask lets a Timer
 * repeat this. streamUrl must be set before fetching.
 */
package app.radio.metadata;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class StreamTitleFetcher {

    public Timer timer;
    public TitleListener listener;
    public MetadataReader metadataReader;
    public String streamUrl;

    public RefreshTask timerTask;
    public MetadataTask fetchTask;

    public StreamTitleFetcher(TitleListener listener){
        this.metadataReader = new MetadataReader();
        this.listener = listener;
    }



    // Stops an earlier poll before a new timer is scheduled.
    public void reset() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
    }

    public final void fetchTitle() {

        // A new task is made for each call, since an AsyncTask instance can run only once.
        fetchTask = new MetadataTask();
        try {

            fetchTask.execute(new URL[0]);

        } catch (Exception  e) {
            e.printStackTrace();
        }
    }

    public class RefreshTask extends TimerTask {
        @Override
        public void run() {
            // Fetch and broadcast current title.
            fetchTitle();
        }
    }

    public class MetadataTask extends AsyncTask<URL, Void, MetadataReader> {

        @Override
        public MetadataReader doInBackground(URL... url) {
            try {
                // The URL array passed in is ignored. A malformed streamUrl is only logged, and
                // refresh still runs with the URL the reader held before.
                metadataReader.setUrl(new URL(streamUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Connect and fetch metadata.
            try {
                metadataReader.refresh();
                Log.e("Retrieving MetaData", "Refreshed Metadata");
            } catch (IOException e) {
                Log.e(MetadataTask.class.toString(), e.getMessage());
            } catch (Exception e) {
                // Just in case anything else goes wrong.
                e.printStackTrace();
            }
            // The reader is returned even after errors, so onPostExecute always formats whatever
            // it holds.
            return metadataReader;
        }

        @Override
        public void onPostExecute(MetadataReader metadata) {
            // This runs on the UI thread
            String currentTitle = metadata.getStationName() + "|" + metadata.getTitleString();

            // Station and title are joined by a bar, with all underscores removed: Some_Station
            // and Song_Name give SomeStation|SongName.
            currentTitle = currentTitle.replace("_", "");
            Log.e("Retrieved title_artist", currentTitle);
            if(listener!=null){
                listener.onTitleReady(currentTitle);
            }

        }
    }

    public interface TitleListener{
        public void onTitleReady(String title_artist);
    }

}
