/*
 * Shows category tiles, each a square half the screen width wide with the category name over a
 * remote image. The constructor keeps the caller's list and loads the font once. Each getView call
 * inflates a fresh model_kategori_home view, sets the name, has Picasso fetch and crop the image
 * to the tile size, and sizes the root to that same square.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.HomeKategori;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeKategoriAdapter extends BaseAdapter {
    Context context;
    ArrayList<HomeKategori> list = new ArrayList<>();
    Typeface custom_font;

    public HomeKategoriAdapter(Context c, ArrayList<HomeKategori> list) {
        context = c;
        this.list = list;
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the HomeKategori entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View gridView = inflater.inflate(R.layout.model_kategori_home, null);
        RelativeLayout baseLL = (RelativeLayout) gridView.findViewById(R.id.baseLL);
        TextView namaTV = (TextView) gridView.findViewById(R.id.namaTV);
        ImageView backIV = (ImageView) gridView.findViewById(R.id.backIV);

        namaTV.setTypeface(custom_font);

        namaTV.setText(list.get(position).getNama());

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Half the screen width in pixels, e.g. 1080 px wide gives 540 px tiles.
        int wid = (displayMetrics.widthPixels) / 2;

        // The image string is loaded by Picasso, scaled and center-cropped to wid by wid, with the
        // holder drawable shown while loading and when loading fails.
        Picasso.with(context)
                .load(list.get(position).getGambar())
                .error(R.drawable.holder)
                .placeholder(R.drawable.holder)
                .resize(wid, wid)
                .centerCrop()
                .into(backIV);

        // Sets the root to the same wid by wid square as the image so tile and picture line up.
        LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(wid, wid);
        baseLL.setLayoutParams(pars);

        return gridView;
    }

}
