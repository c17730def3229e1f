/*
 * Shows AdsModel items as title, thumbnail and share button, and opens the tapped item's video
 * link or a share sheet. Each clickable view carries its action in its tag: a plain URL, or text
 * beginning with "*" that means share. Every tap goes through onClick, which counts taps in the
 * shared AmazonApp.mLastProd and may show the shared interstitial first, running the action only
 * after the ad closes or fails. The constructor starts loading that ad so it can be ready when the
 * counter allows it.
 */
package solveren.infoanoir.com.solveren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import solveren.infoanoir.com.solveren.AmazonApp;
import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.listener.VideoListener;
import solveren.infoanoir.com.solveren.model.AdsModel;

/**
 * Classe utilise pour afficher la listes de tricks*
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.TipsViewHolder> implements View.OnClickListener {

    public Context mContext;
    private ArrayList<AdsModel> mList;
    private VideoListener mTrickListener;

    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public AdsAdapter(ArrayList<AdsModel> list, VideoListener listener, Context context) {
        mList = list;
        mTrickListener = listener;
        mContext = context;
        // Each new adapter sends a fresh load request for the single shared interstitial.
        AmazonApp.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
    //</editor-fold defaultstate="collapsed" desc="Constructors">


    @Override
    public TipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
        return new TipsViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(TipsViewHolder holder, int position) {
        final AdsModel field = mList.get(position);
        holder.title.setText(field.getTrickTitre());

        // The thumbnail is fetched only for a non-null, non-empty URL, and the placeholder shows
        // while it loads.
        if (field.getTrickThumbnails() != null && !field.getTrickThumbnails().isEmpty()) {
            Picasso.with(mContext).load(field.getTrickThumbnails()).placeholder(R.drawable.ic_place_holder).into(holder.icon);
        }

        // The icon and the title carry the bare video URL, so openIntent sends it as an
        // ACTION_VIEW intent.
        holder.icon.setTag(field.getTrickVideoYoutube());
        holder.title.setTag(field.getTrickVideoYoutube());
        holder.icon.setOnClickListener(this);
        holder.title.setOnClickListener(this);

        holder.share.setOnClickListener(this);
        // The leading "*" is what openIntent checks at index 0 to choose sharing, and it is
        // stripped before sending. For example, title "Tip" and URL "u" give the tag "*Tip  u",
        // which is shared as "Tip  u".
        holder.share.setTag("*" + field.getTrickTitre() + "  " + field.getTrickVideoYoutube());

        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/janna.ttf");
        holder.title.setTypeface(font);

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(final View view) {

        // The ad shows only when it has loaded and two earlier taps have been counted. Tracing
        // from 0: tap one gives 1, tap two gives 2, and tap three shows the ad and resets the
        // counter to 0. If the ad is still loading, the counter stays at 2 and each later tap
        // checks again.
        if (AmazonApp.mInterstitialAd.isLoaded() && AmazonApp.mLastProd == 2) {
            AmazonApp.mLastProd = 0;
            AmazonApp.mInterstitialAd.show();
            // The listener captures this click's view, so closing the ad, or a failed load, still
            // opens what the user tapped. Once the ad closes the shared ad gets an empty listener,
            // so a later load can't open this view again.
            AmazonApp.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    openIntent(view);
                }

                @Override
                public void onAdClosed() {
                    AmazonApp.mInterstitialAd.setAdListener(new AdListener() {});
                    openIntent(view);
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }
            });
        } else {
            // The counter stops at 2, so the first tap after the ad finishes loading shows it.
            if (AmazonApp.mLastProd < 2)
                AmazonApp.mLastProd += 1;
            openIntent(view);
        }
    }

    private void openIntent(View view) {
        // Any tag starting with "*" becomes a text/plain share of the text after the star. Every
        // other tag is parsed as a URI and opened with ACTION_VIEW.
        if (((String) view.getTag()).indexOf("*") == 0) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ((String) view.getTag()).substring(1));
            shareIntent.setType("text/plain");

            // The activity starts only when a context was supplied; otherwise the tap does
            // nothing.
            if (mContext != null) {
                mContext.startActivity(shareIntent);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse((String) view.getTag()));
            if (mContext != null) {
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Looks up the item views once per holder and gives the title and share views the janna font.
     */
    static class TipsViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        private final ImageView icon;
        private final Typeface font;
        private final TextView share;

        public TipsViewHolder(View itemView, Context context) {
            super(itemView);
            font = Typeface.createFromAsset(context.getAssets(), "fonts/janna.ttf");
            icon = itemView.findViewById(R.id.tips_image);
            title = itemView.findViewById(R.id.tips_name);
            share = itemView.findViewById(R.id.share);
            title.setTypeface(font);
            share.setTypeface(font);
        }
    }

}
