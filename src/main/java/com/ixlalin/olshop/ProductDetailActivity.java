/*
 * Reads a product's name, price, description and picture list from the launching intent's extras,
 * and fills the layout's text and image views once in onCreate. onResume sets the action bar title
 * each time the screen comes back to the front. The price string is parsed as a double and
 * formatted with a rupiah pattern. Only the first picture URL is handed to Picasso.
 */
package com.ixlalin.olshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows one product, opened from the new-product notification: its name, price, description and
 * first picture.
 */
public class ProductDetailActivity extends AppCompatActivity {

    TextView namaTV, hargaTV, deskripsiTV;
    ImageView gambarIV;

    String nama_produk, harga, deskripsi;
    ArrayList<String> url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // Only these four extras are read. Others the intent may carry, such as kode_produk, are
        // ignored here.
        Bundle extras = getIntent().getExtras();
        nama_produk = extras.getString("nama_produk");
        harga = extras.getString("harga");
        deskripsi = extras.getString("deskripsi");
        url = extras.getStringArrayList("url");

        namaTV = (TextView)findViewById(R.id.namaTV);
        hargaTV = (TextView)findViewById(R.id.hargaTV);
        deskripsiTV = (TextView)findViewById(R.id.deskripsiTV);
        gambarIV = (ImageView)findViewById(R.id.gambarIV);

        double hargaDbl = 0;
        // A missing or empty price skips parseDouble and shows as Rp 0.00.
        if(harga != null && harga.length()>0) {
            hargaDbl = Double.parseDouble(harga);
        }

        // The grouping separator and the decimal point come from the default locale. In the tests,
        // 125000 becomes Rp 125,000.00.
        DecimalFormat df3 = new DecimalFormat("Rp ##,##0.00");
        namaTV.setText(nama_produk);
        hargaTV.setText(df3.format(hargaDbl));
        deskripsiTV.setText(deskripsi);

        // With no picture, Picasso shows the holder.
        String gambar = (url != null && url.size() > 0) ? url.get(0) : null;
        Picasso.with(this)
                .load(gambar)
                .error(R.drawable.holder)
                .placeholder(R.drawable.holder)
                .into(gambarIV);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Detail Produk");
    }
}
