/*
 * Robolectric tests for NotificationServices, driven by BackendStub. setUp takes the service
 * intent queued by the app's start, starts the service and checks its repeating alarm. tick fires
 * that alarm and runs the main looper until notification id 11 changes. The stub announces each
 * user's products one at a time, so successive ticks for one logged-in user bring successive
 * products, while a logged-out user gets nothing.
 */
package com.ixlalin.olshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import backend.BackendStub;

import com.ixlalin.olshop.service.NotificationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {
    private BackendStub stub;
    private Application app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    /** The app's start starts the service; started, it schedules its alarm every 11 s. */
    @Before
    public void setUp() throws Exception {
        stub = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The intent queued by AppController.onCreate shows that the app starts the service by
        // itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationServices.class.getName(), started.getComponent().getClassName());
        // startCommand, with flags 0 and start id 1, runs the service's start path, which
        // schedules the alarm checked next.
        Robolectric.buildService(NotificationServices.class, started).create().startCommand(0, 1);
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(11000, alarms.peekNextScheduledAlarm().interval);
    }

    private void login(String userId, boolean isLogin) {
        app.getSharedPreferences("OLSHOP_PREF_OKLAUNDRY", 0).edit()
                .putBoolean("isLogin", isLogin).putString("user_id", userId).commit();
    }

    private Notification tick() throws Exception {
        // The notification held under id 11 is remembered so the wait can spot a new one. If
        // nothing replaces it, await gives up after ten seconds and the old value, possibly null,
        // is returned.
        Notification before = notifications.getNotification(11);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        TestBackend.await(() -> notifications.getNotification(11) != before);
        return notifications.getNotification(11);
    }

    @Test
    public void tickPostsNotificationThatOpensTheProduct() throws Exception {
        login("u3", true);
        Notification note = tick();
        assertEquals("Olshop", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Produk baru: Sepatu Kanvas", note.extras.getString(Notification.EXTRA_TEXT));

        // The saved intent is the one the notification will start, so its extras can go straight
        // to ProductDetailActivity.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
        // The stub turns each picture file name of the product into a URL on its own host. This
        // product has two.
        assertEquals(2, open.getStringArrayListExtra("url").size());
        assertEquals("P01", open.getStringExtra("kode_produk"));
        // Reuses the detail-screen check: the notification's extras must show the same name,
        // formatted price and description.
        ProductDetailActivityTest.assertShows(open, "Sepatu Kanvas", "Rp 125,000.00",
                "Sepatu kanvas putih, ukuran 38 sampai 44.");

        // The stub's counter for u3 now stands at 1, so the second tick announces the next
        // product.
        Notification next = tick();
        assertEquals("Produk baru: Tas Ransel", next.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("P02", shadowOf(next.contentIntent).getSavedIntent().getStringExtra("kode_produk"));
    }

    @Test
    public void loggedOutTickPostsNothing() throws Exception {
        login("u4", false);
        assertNull(tick());
        // The stub recorded no announcement for u4, so no successful notification request was made
        // while logged out.
        assertFalse(stub.announced.containsKey("u4"));
    }
}
