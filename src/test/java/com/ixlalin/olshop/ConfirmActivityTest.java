/*
 * Robolectric tests for ConfirmActivity's payment confirmation against BackendStub. Each test
 * starts the activity with a one-item nota list and, optionally, a user_id in shared preferences.
 * It fills the four account fields and clicks konfirmasiTV. Volley answers arrive on the main
 * looper, so each test waits through TestBackend.await before checking whether the screen
 * finished, which alert appeared and what the stub stored.
 */
package com.ixlalin.olshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendStub;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConfirmActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // TestBackend.start returns the same server on every call, so stored payments pile up
        // across tests. Each test therefore reads the list size first and checks only what comes
        // after it.
        stub = TestBackend.start();
    }

    private ConfirmActivity start(String userId) {
        if (userId != null) {
            // With null nothing is written, so the activity finds no stored user_id. The second
            // case of emptyFieldAlertsAndRefusalShows relies on this to get a refusal from the
            // backend.
            RuntimeEnvironment.getApplication().getSharedPreferences("OLSHOP_PREF_OKLAUNDRY", 0).edit()
                    .putString("user_id", userId).commit();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class)
                .putExtra("nota", "[\"N7\"]");
        return Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
    }

    private static void fill(ConfirmActivity activity, String nama, String nomor, String bank, String jumlah) {
        ((EditText) activity.findViewById(R.id.namaRekeningET)).setText(nama);
        ((EditText) activity.findViewById(R.id.nomorRekeningET)).setText(nomor);
        ((EditText) activity.findViewById(R.id.bankET)).setText(bank);
        ((EditText) activity.findViewById(R.id.jumlahBayarET)).setText(jumlah);
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void paymentIsStoredAndScreenCloses() throws Exception {
        ConfirmActivity activity = start("u1");
        assertEquals("Konfirmasi Pembayaran", activity.getSupportActionBar().getTitle());
        fill(activity, "Budi", "1234567", "BCA", "65000");
        int before = stub.payments.size();

        activity.findViewById(R.id.konfirmasiTV).performClick();
        // The activity is expected to finish only after the backend answers, so the test runs the
        // looper until it does.
        TestBackend.await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        JSONObject payment = stub.payments.get(before);
        assertEquals("u1", payment.getString("id_user"));
        assertEquals("Budi", payment.getString("nama_rekening"));
        assertEquals("1234567", payment.getString("nomor_rekening"));
        assertEquals("BCA", payment.getString("bank"));
        assertEquals("65000", payment.getString("jumlah"));
        assertEquals("N7", payment.getJSONArray("nota").getString(0));
    }

    @Test
    public void emptyFieldAlertsAndRefusalShows() throws Exception {
        ConfirmActivity activity = start(null);
        fill(activity, "Budi", "1234567", "", "65000");
        activity.findViewById(R.id.konfirmasiTV).performClick();
        // The empty bank field is caught on the device. An alert shows and the progress dialog is
        // not shown.
        assertEquals("Masukan bank !", latestAlert());
        assertFalse(activity.dialog.isShowing());

        // No user id stored: the stand-in refuses, its message shows and the screen stays.
        activity = start(null);
        fill(activity, "Budi", "1234567", "BCA", "65000");
        int before = stub.payments.size();
        activity.findViewById(R.id.konfirmasiTV).performClick();
        // The dialog stays up while the request is in flight, so its closing marks the arrival of
        // the answer.
        assertTrue(activity.dialog.isShowing());
        // The lambda needs an effectively final copy, because activity was reassigned above.
        ConfirmActivity submitting = activity;
        TestBackend.await(() -> !submitting.dialog.isShowing());

        // BackendStub.store refuses an id_user that is missing, blank or equal to "-", and sends
        // this message. The activity shows it as an alert and stays open, and payments gains
        // nothing.
        assertEquals("User tidak dikenal, silakan login !", latestAlert());
        assertFalse(activity.isFinishing());
        assertEquals(before, stub.payments.size());
    }
}
