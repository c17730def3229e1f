/*
 * Binds Items to news cards showing title, date, category and thumbnail, and passes taps to a
 * ClickListener. The card stores its adapter position as its tag, and onClick turns that into a
 * String. The listener therefore receives the position as text, not the item.
 */
package solveren.infoanoir.com.solveren.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import solveren.infoanoir.com.solveren.R;
import solveren.infoanoir.com.solveren.app.Constant;
import solveren.infoanoir.com.solveren.listener.ClickListener;
import solveren.infoanoir.com.solveren.model.Items;

/**
 * Classe utilise pour afficher la listes de news*
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.viewHolder> implements View.OnClickListener {

    public Context mContext;
    public ClickListener mClickListener;
    private ArrayList<Items> mList;


    //<editor-fold defaultstate="collapsed" desc="Constructors">
    public NewsAdapter(ArrayList<Items> list, Context context, ClickListener listener) {
        mList = list;
        mContext = context;
        mClickListener = listener;
    }
    //</editor-fold defaultstate="collapsed" desc="Constructors">


    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new viewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        final Items field = mList.get(position);
        holder.name.setText(field.getTitre());
        holder.date.setText(field.getDate());
        holder.category.setText(field.getCat());
        // The logo is shown while the image loads and stays if the load fails.
        Picasso.with(mContext).load(field.getThumbnails()).error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.image);
        holder.news.setOnClickListener(this);
        // The tag is set again on every bind because holders are reused; it holds the position
        // that was current when this row was bound.
        holder.news.setTag(position);

        // The title's typeface is set again on every bind from Constant.FONT_JANNA, replacing the
        // one the holder set.
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), Constant.FONT_JANNA);
        holder.name.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // The Integer tag becomes text, so the card at position 3 sends "3".
        mClickListener.onClick(String.valueOf(view.getTag()));
    }

    static class viewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView category;
        public TextView date;
        public RelativeLayout news;
        private final Typeface font;
        private ImageView image;

        public viewHolder(View v, Context context) {
            super(v);
            // Loads the font once per holder and applies it to each text view, including the
            // comment count, which the adapter never fills.
            font = Typeface.createFromAsset(context.getAssets(), "fonts/janna.ttf");
            image = v.findViewById(R.id.iv_image);
            name = v.findViewById(R.id.tv_title);
            date = v.findViewById(R.id.tv_time);
            category = v.findViewById(R.id.tv_category);
            news = v.findViewById(R.id.news);
            name.setTypeface(font);
            date.setTypeface(font);
            category.setTypeface(font);
            TextView comments = v.findViewById(R.id.tv_comment_count);
            comments.setTypeface(font);
        }

    }
}
