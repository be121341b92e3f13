/*
 * Shows a list of order histories as rows, one per Histories entry. The constructor keeps the
 * caller's list and loads the font once. Each getView call inflates a fresh model_history row,
 * applies that font to six text fields and fills them from the entry at that position. getItem and
 * getItemId both return the position, not the order itself.
 */
package com.ixlalin.olshop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.Histories;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<Histories> list = new ArrayList<>();
    Typeface custom_font;

    public HistoryAdapter(Context c, ArrayList<Histories> list) {
        context = c;
        this.list = list;
        // Loaded once here so every row shares one Typeface instead of reading the asset per row.
        custom_font = Typeface.createFromAsset(context.getAssets(), "fonts.ttf");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so a caller wanting the order must index the list directly.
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

        // Inflated anew for every row because convertView is never reused; with no root given, the
        // layout's own layout_ attributes on its root are not applied.
        View gridView = inflater.inflate(R.layout.model_history, null);
        TextView codeTV = (TextView) gridView.findViewById(R.id.codeTV);
        TextView typeTV = (TextView) gridView.findViewById(R.id.typeTV);
        TextView loadTV = (TextView) gridView.findViewById(R.id.loadTV);
        TextView bedCoverTV = (TextView) gridView.findViewById(R.id.bedCoverTV);
        TextView dateTimeTV = (TextView) gridView.findViewById(R.id.dateTimeTV);
        TextView statusTV = (TextView) gridView.findViewById(R.id.statusTV);

        codeTV.setTypeface(custom_font);
        typeTV.setTypeface(custom_font);
        loadTV.setTypeface(custom_font);
        bedCoverTV.setTypeface(custom_font);
        dateTimeTV.setTypeface(custom_font);
        statusTV.setTypeface(custom_font);

        // The order code is upper-cased and prefixed, e.g. "ab12" shows as "#AB12".
        codeTV.setText("#"+list.get(position).getOrderCode().toUpperCase());

        // Only the exact string "0" maps to Cuci Lipat; every other value, "1" included, shows
        // Cuci Setrika, and a null type throws here.
        if (list.get(position).getType().equals("0")) {
            typeTV.setText("Cuci Lipat");
        } else {
            typeTV.setText("Cuci Setrika");
        }


        // Values are shown as stored text, e.g. load "3" gives "3 load" and bed cover "0" gives "0
        // bed cover".
        loadTV.setText(list.get(position).getLoad()+" load");
        bedCoverTV.setText(list.get(position).getBedCover()+" bed cover");
        dateTimeTV.setText(list.get(position).getOrderDate()+", "+list.get(position).getOrderTime());
        statusTV.setText(list.get(position).getStatus());


        return gridView;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // Scales by the screen's physical horizontal dpi over 160, e.g. xdpi 320 and dp 10 give 20
        // px.
        int px = Math.round((dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)));
        return px;
    }
}
