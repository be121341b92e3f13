/*
 * Robolectric test for ProductDetailActivity. assertShows builds the activity from a given intent
 * through create, start and resume, then compares its three text views. showsTheProduct feeds it a
 * full set of product extras and also checks the title set in onResume.
 */
package com.ixlalin.olshop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    /** Checks what ProductDetailActivity shows for a product; NotificationServicesTest uses it too. */
    static ProductDetailActivity assertShows(Intent intent, String nama, String harga, String deskripsi) {
        // setup() runs the activity through resume, so the title from onResume is in place when a
        // caller checks it.
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals(nama, text(activity, R.id.namaTV));
        assertEquals(harga, text(activity, R.id.hargaTV));
        assertEquals(deskripsi, text(activity, R.id.deskripsiTV));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProduct() {
        // The activity reads only name, price, description and url. The other extras are ignored.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("kode_produk", "P01").putExtra("nama_produk", "Sepatu Kanvas")
                .putExtra("harga", "125000").putExtra("deskripsi", "Sepatu kanvas putih")
                .putStringArrayListExtra("url", new ArrayList<>(Arrays.asList("file:///missing/sepatu.png")))
                .putExtra("jenis", "1").putExtra("status", "1").putExtra("kelipatan", "1").putExtra("kind", "2");
        // The price string 125000 is parsed and formatted as Rp 125,000.00.
        ProductDetailActivity activity = assertShows(intent, "Sepatu Kanvas", "Rp 125,000.00", "Sepatu kanvas putih");
        assertEquals("Detail Produk", activity.getSupportActionBar().getTitle());
    }
}
