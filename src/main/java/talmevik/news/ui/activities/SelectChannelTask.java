/*
 * Switches the host TvPlayerActivity to a chosen channel on the UI thread. It clears the progress
 * marker on the previous channel and makes the new one both currentChannel and category. It then
 * reloads favourite state and the menu, saves a recents entry stamped with the current time, and
 * rebuilds the player through setupPlayerView.
 */
package talmevik.news.ui.activities;

import app.channels.sync.TvRepository;

import talmevik.news.model.Recents;
import talmevik.news.model.TvChannels;

public class SelectChannelTask implements Runnable
{
    public final TvPlayerActivity host;
    public final TvChannels channel;
    public final int position;

    public SelectChannelTask(TvPlayerActivity host, TvChannels channel, int position)
    {
        this.host = host;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void run()
    {
        if (host.currentChannel != null)
        {
            host.currentChannel.setProgress(-1);
            host.adapter.notifyDataSetChanged();
        }


        host.currentChannel = channel;
        // category is the same object as currentChannel from here on, so the later setProgress(-1)
        // clears the newly selected channel.
        host.category = host.currentChannel;
        host.navigatedAway = true;
        host.loadFavStatus();
        host.invalidateOptionsMenu();

        Recents recents = new Recents(host.currentChannel.getChannelId(), -35);
        recents.setTime(System.currentTimeMillis());
        new TvRepository(host).saveRecent(recents);

        host.adapter.notifyDataSetChanged();

        host.category.setProgress(-1);
        host.adapter.notifyDataSetChanged();

        host.setupPlayerView();
    }
}
