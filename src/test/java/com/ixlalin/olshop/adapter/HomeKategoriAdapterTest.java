/*
 * Robolectric test for HomeKategoriAdapter. It builds the adapter over two categories whose
 * picture URLs name missing files. Each inflated tile must be a square half the screen width wide,
 * show the category name, and show the holder drawable in backIV.
 */
package com.ixlalin.olshop.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalin.olshop.R;
import com.ixlalin.olshop.model.HomeKategori;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeKategoriAdapterTest {

    @Test
    public void tilesAreHalfScreenSquaresWithNameAndHolder() {
        Context context = RuntimeEnvironment.getApplication();
        HomeKategoriAdapter adapter = new HomeKategoriAdapter(context, new ArrayList<>(Arrays.asList(
                new HomeKategori("Kemeja", "file:///missing/kemeja.png"),
                new HomeKategori("Celana", "file:///missing/celana.png"))));
        // Integer division rounds an odd width down, and the tile size must match this value
        // exactly.
        int half = context.getResources().getDisplayMetrics().widthPixels / 2;

        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter inflate a new tile on each call.
            View tile = adapter.getView(i, null, new LinearLayout(context));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile.findViewById(R.id.baseLL).getLayoutParams();
            assertEquals(half, params.width);
            assertEquals(half, params.height);
            assertEquals(i == 0 ? "Kemeja" : "Celana", ((TextView) tile.findViewById(R.id.namaTV)).getText().toString());
            ImageView backIV = (ImageView) tile.findViewById(R.id.backIV);
            // getCreatedFromResId tells which resource the drawable came from. The holder is
            // expected because the picture cannot be loaded.
            assertEquals(R.drawable.holder, shadowOf(backIV.getDrawable()).getCreatedFromResId());
        }
    }
}
