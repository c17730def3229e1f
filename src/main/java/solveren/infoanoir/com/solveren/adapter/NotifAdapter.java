/*
 * Lists notifications stored as maps keyed notif_url, notif_datetime and notif_text, and opens the
 * notification's URL when its row is tapped. The context and data set are static, so the static
 * nested holder reaches the context directly. Constructing another adapter replaces both for every
 * instance.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import solveren.infoanoir.com.solveren.R;

public class NotifAdapter extends RecyclerView.Adapter<NotifAdapter.ViewHolder> {
    public static Context mContext;
    public static ArrayList<HashMap<String, String>> mDataSet;

    public NotifAdapter(Context mContext, ArrayList<HashMap<String, String>> mDataSet) {
        // Although written through this, these assignments set the static fields shared by all
        // instances.
        this.mContext = mContext;
        this.mDataSet = mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's context.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notif, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Picasso.with(mContext).load(R.drawable.ic_bell).into(holder.mIcon);
        // The row's tag keeps the URL so the holder's onClick can read it back without knowing the
        // position.
        holder.mNotifs.setTag(mDataSet.get(position).get("notif_url"));
        holder.mTimeDate.setText(mDataSet.get(position).get("notif_datetime"));
        // The URL is appended after a space, so text "Hi" and URL "u" display as "Hi u".
        holder.mName.setText(mDataSet.get(position).get("notif_text") + " " + mDataSet.get(position).get("notif_url"));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mName;
        public TextView mTimeDate;
        private final ImageView mIcon;
        private Typeface mFont;
        private RelativeLayout mNotifs;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            mTimeDate = itemView.findViewById(R.id.time_date);
            mNotifs = itemView.findViewById(R.id.notifs);
            // Reads the static context, which the constructor set before RecyclerView asks for any
            // holder.
            mFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/janna.ttf");
            mTimeDate.setTypeface(mFont);
            mName.setTypeface(mFont);
            mNotifs.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            String notifUrl = (String) view.getTag();
            // An empty URL means the notification has no link, so the tap does nothing.
            if (!notifUrl.equals("")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notifUrl));
                mContext.startActivity(intent);
            }
        }
    }
}
