/*
 * Robolectric tests that run the same checks on EksLainActivity and EkspedisiLainActivity against
 * BackendStub. start opens a screen with a weight, an item count, a subtotal, a shipping cost, a
 * one-line order and a type. storesNotaAndCloses fills the five recipient and sender fields,
 * submits, and reads the stored nota back from the stub. Two more tests loop over both screens to
 * check a missing ongkir and a blank required field.
 */
package com.ixlalin.olshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** EksLainActivity and EkspedisiLainActivity do the same job: each is checked the same way. */
@RunWith(RobolectricTestRunner.class)
public class ShippingActivitiesTest {
    /**
     * The five EditText ids, in the order the helper fills them. values in storesNotaAndCloses
     * matches this array by index.
     */
    private static final int[] FIELDS = {R.id.namaPenerimaET, R.id.nomorPenerimaET, R.id.namaPengirimET,
            R.id.nomorPengirimET, R.id.alamatPengirimanET};
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        // Both screens read user_id from this preference file, so each stored nota carries u2.
        RuntimeEnvironment.getApplication().getSharedPreferences("OLSHOP_PREF_OKLAUNDRY", 0).edit()
                .putString("user_id", "u2").commit();
    }

    private static <T extends AppCompatActivity> T start(Class<T> screen) {
        // Every extra is a string. The order extra is a JSON array string holding one product with
        // its quantity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("berat", "2").putExtra("total", "50000").putExtra("barang", "3")
                .putExtra("ongkir", "15000").putExtra("order", "[{\"kode_produk\":\"P01\",\"jumlah\":\"3\"}]")
                .putExtra("tipe", "1");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void storesNotaAndCloses(Class<? extends AppCompatActivity> screen) throws Exception {
        AppCompatActivity activity = start(screen);
        assertEquals("Data Pengiriman", activity.getSupportActionBar().getTitle());
        assertEquals("Total Berat : 2kg", text(activity, R.id.totalBeratTV));
        assertEquals("Total Barang : 3", text(activity, R.id.totalBarangTV));
        // Total adds total and ongkir: 50000 + 15000 = 65000, formatted as Rp 65,000.00.
        assertEquals("Total : Rp 65,000.00", text(activity, R.id.totalTV));
        assertEquals("Ongkos Kirim : Rp 15,000.00", text(activity, R.id.ongkirTV));
        String[] values = {"Sari", "0811", "Budi", "0812", "Jl. Melati 5"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        // The stub is shared across tests and keeps its notas, so the new entry sits at the index
        // equal to the size before submitting.
        int before = stub.notas.size();

        activity.findViewById(R.id.konfirmasiTV).performClick();
        // The screen is expected to finish only once the backend accepts the nota, so the looper
        // is run until then.
        TestBackend.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JSONObject nota = stub.notas.get(before);
        assertEquals("u2", nota.getString("id_user"));
        assertEquals("Sari", nota.getString("nama_penerima"));
        assertEquals("0811", nota.getString("nomor_penerima"));
        assertEquals("Budi", nota.getString("nama_pengirim"));
        assertEquals("0812", nota.getString("nomor_pengirim"));
        assertEquals("Jl. Melati 5", nota.getString("alamat_pengiriman"));
        assertEquals("15000", nota.getString("ongkir"));
        // total_bayar is sent as the computed double, hence 65000.0. total_harga and ongkir pass
        // the extras' strings through unchanged.
        assertEquals("65000.0", nota.getString("total_bayar"));
        assertEquals("50000", nota.getString("total_harga"));
        assertEquals("1", nota.getString("tipe"));
        // The order goes out as a JSON array rather than its string form, so its first object can
        // be read back.
        assertEquals("P01", nota.getJSONArray("order").getJSONObject(0).getString("kode_produk"));
    }

    @Test
    public void eksLainStoresNotaAndCloses() throws Exception {
        storesNotaAndCloses(EksLainActivity.class);
    }

    @Test
    public void ekspedisiLainStoresNotaAndCloses() throws Exception {
        storesNotaAndCloses(EkspedisiLainActivity.class);
    }

    @Test
    public void missingOngkirCountsAsZeroOnBothScreens() {
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(EksLainActivity.class, EkspedisiLainActivity.class)) {
            // Only total is given. The absent ongkir counts as 0, so Total equals the 50000
            // subtotal and the shipping line shows Rp 0.00.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("total", "50000");
            AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals("Total : Rp 50,000.00", text(activity, R.id.totalTV));
            assertEquals("Ongkos Kirim : Rp 0.00", text(activity, R.id.ongkirTV));
        }
    }

    @Test
    public void emptyFieldAlertsOnBothScreens() {
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(EksLainActivity.class, EkspedisiLainActivity.class)) {
            AppCompatActivity activity = start(screen);
            ((EditText) activity.findViewById(R.id.namaPenerimaET)).setText("Sari");
            // Only the first field is filled, so the alert names the second one. The first empty
            // field in form order is the one reported.
            activity.findViewById(R.id.konfirmasiTV).performClick();
            assertEquals("Masukan nomor penerima !",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }
}
