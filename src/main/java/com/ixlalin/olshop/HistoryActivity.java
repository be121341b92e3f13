/*
 * Turns the "order" intent extra, a JSON array string, into Histories objects and shows them in a
 * list through HistoryAdapter. Each element must carry eight string fields, which are read and
 * passed to the Histories constructor in a fixed order.
 */
package com.ixlalin.olshop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.ixlalin.olshop.adapter.HistoryAdapter;
import com.ixlalin.olshop.model.Histories;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryActivity extends AppCompatActivity {

    ListView listview;
    String history;

    /**
     * Filled once in onCreate, and the adapter is built over it after the loop.
     */
    ArrayList<Histories> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Bundle extras = getIntent().getExtras();
        history = extras.getString("order");

        listview = (ListView)findViewById(R.id.lvlvl);

        // Any element missing one of the keys throws JSONException. That ends the loop and skips
        // setAdapter, so the list stays empty.
        try {
            JSONArray array = new JSONArray(history);
            for(int i=0; i<array.length(); i++){
                String order_code = array.getJSONObject(i).getString("order_code");
                String type = array.getJSONObject(i).getString("type");
                String load = array.getJSONObject(i).getString("load");
                String price = array.getJSONObject(i).getString("price");
                String order_date_create = array.getJSONObject(i).getString("order_date_create");
                String order_time_create = array.getJSONObject(i).getString("order_time_create");
                String status = array.getJSONObject(i).getString("status");
                String bed_cover_count = array.getJSONObject(i).getString("bed_cover_count");

                list.add(new Histories(order_code, type, load, price, order_date_create, order_time_create, status, bed_cover_count));
            }

            // Set only after every element parsed, so rows never show from a partial list.
            listview.setAdapter(new HistoryAdapter(this, list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, once the support action bar exists.
        getSupportActionBar().setTitle("My Order");
    }
}
