/*
 * Displays one pinned news item from the "news" argument as a title and a thumbnail loaded by
 * Glide. A tap while online opens the item in NewsViewActivity, with the category from the "cat"
 * argument. A tap while offline posts NetworkErrorRunnable to show the network-failure dialog
 * instead.
 */
package app.news.ui;

import app.OnItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.news.world.ml.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import common.utils.net.helper.NetworkUtils;

import talmevik.news.MyApplication;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.ui.activities.NewsViewActivity;

public class StickyNewsFragment extends Fragment implements OnItemClickListener, View.OnClickListener {

    public News news;
    public NewsCategory category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticky_news_vp, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView thumbImageView = getView().findViewById(R.id.iv_thumb);
        TextView titleTextView = view.findViewById(R.id.tv_title);
        // If "news" is missing, the title is set empty and no image request is made.
        news = getArguments().getParcelable("news");
        category = getArguments().getParcelable("cat");

        if (news != null) {
            titleTextView.setText(news.getTitle());
            String imageURL = news.image;

            // An empty image field falls back to the image of the first link when links exist;
            // otherwise imageURL stays empty.
            if (TextUtils.isEmpty(imageURL)) {
                if (news.links != null && news.links.size() > 0) {
                    imageURL = news.links.get(0).image;
                }
            }

            // Glide loads the image with the application context and no fade animation. It shows
            // the loader drawable until the image arrives and caches both source and result on
            // disk.
            DrawableTypeRequest<String> imageRequest = Glide.with(MyApplication.context).load(imageURL);
            imageRequest.dontAnimate();
            imageRequest.placeholder(R.drawable.ic_loader_500);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.into(thumbImageView);
        }
        else {
            titleTextView.setText("");
        }

        // The whole page view takes taps, which go to onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position, Object... data) {
        if (NetworkUtils.isConnected(getActivity())) {
            if(data[0] instanceof News) {
                // Nothing
            }
        }
    }

    @Override
    public void onClick(View view) {
        boolean isConnected = NetworkUtils.isConnected(getActivity());

        // While offline a dialog is shown instead of opening the item, and only when getActivity()
        // is non-null and isAdded() is true.
        if (!isConnected) {
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new NetworkErrorRunnable(this));
            }

        } else {

            // Online, the item and category are passed as "data" and "cat", the same extras
            // NewsListFragment uses for a list tap.
            Intent intent = new Intent(getActivity(), NewsViewActivity.class);
            intent.putExtra("data", news);
            intent.putExtra("cat", category);
            startActivity(intent, null);
        }
    }
}
