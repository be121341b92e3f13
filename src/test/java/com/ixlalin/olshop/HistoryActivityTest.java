/*
 * Robolectric tests for HistoryActivity, which gets its orders as a JSON array string in the order
 * extra and lists them in the lvlvl ListView. The first test builds two orders with the order
 * helper and checks each row's views through the adapter. The second passes truncated JSON and
 * expects no adapter at all, yet still the title.
 */
package com.ixlalin.olshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private HistoryActivity start(String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("order", order);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /**
     * Builds one order object as a JSON string. Only code, type and status vary; load, price,
     * date, time and bed_cover_count stay fixed.
     */
    private static String order(String code, String type, String status) {
        return "{\"order_code\":\"" + code + "\",\"type\":\"" + type + "\",\"load\":\"3\",\"price\":\"45000\","
                + "\"order_date_create\":\"2026-12-01\",\"order_time_create\":\"10:30\","
                + "\"status\":\"" + status + "\",\"bed_cover_count\":\"1\"}";
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void listsOneRowPerOrder() {
        HistoryActivity activity = start("[" + order("ab12", "0", "Proses") + "," + order("cd34", "2", "Selesai") + "]");
        ListView listView = (ListView) activity.findViewById(R.id.lvlvl);
        ListAdapter adapter = listView.getAdapter();
        assertEquals(2, adapter.getCount());

        // A null convertView makes the adapter inflate a fresh row, so each row is checked apart
        // from any view recycling.
        View first = adapter.getView(0, null, listView);
        // The order code is shown upper-cased with a # in front, so ab12 becomes #AB12.
        assertEquals("#AB12", text(first, R.id.codeTV).getText().toString());
        // type 0 maps to Cuci Lipat, and below, type 2 maps to Cuci Setrika.
        assertEquals("Cuci Lipat", text(first, R.id.typeTV).getText().toString());
        assertEquals("3 load", text(first, R.id.loadTV).getText().toString());
        assertEquals("1 bed cover", text(first, R.id.bedCoverTV).getText().toString());
        // The date and the time are joined by a comma and a space.
        assertEquals("2026-12-01, 10:30", text(first, R.id.dateTimeTV).getText().toString());
        assertEquals("Proses", text(first, R.id.statusTV).getText().toString());
        // The code label must use a typeface other than the default one.
        assertNotEquals(Typeface.DEFAULT, text(first, R.id.codeTV).getTypeface());

        View second = adapter.getView(1, null, listView);
        assertEquals("#CD34", text(second, R.id.codeTV).getText().toString());
        assertEquals("Cuci Setrika", text(second, R.id.typeTV).getText().toString());
        assertEquals("Selesai", text(second, R.id.statusTV).getText().toString());
        assertEquals("My Order", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void malformedOrderOpensEmpty() {
        HistoryActivity activity = start("[{\"order_code\":");
        // A parse failure leaves the list without an adapter rather than closing the screen, and
        // the title is still set.
        assertNull(((ListView) activity.findViewById(R.id.lvlvl)).getAdapter());
        assertEquals("My Order", activity.getSupportActionBar().getTitle());
    }
}
