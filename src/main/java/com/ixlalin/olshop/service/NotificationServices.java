/*
 * Polls a server for a product notification while the user is logged in. onStartCommand registers
 * a receiver and schedules a repeating alarm that broadcasts the matching action; each broadcast
 * re-reads login state from shared preferences and calls getNotif. getNotif posts the user id
 * through the app's Volley queue and, on a success reply, posts a notification whose tap opens
 * ProductDetailActivity with the first returned product. The isRun flag is set before each request
 * and cleared in both callbacks, so polls never overlap. getNotif uses the context stored by the
 * receiver, so it must only run after onReceive.
 */
package com.ixlalin.olshop.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixlalin.olshop.AppController;
import com.ixlalin.olshop.ProductDetailActivity;
import com.ixlalin.olshop.R;
import com.ixlalin.olshop.utils.Constants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationServices extends Service {
    private static final int SECOND = 1000;
    /**
     * 11000 ms, used both as the first delay and as the repeat interval.
     */
    private static final int periodicTime = 11 * SECOND;
    /**
     * The alarm's intent and the receiver's filter must use this same action, or ticks never reach
     * the receiver.
     */
    private static final String INTENT_FILTER_TAG = "com.ixlalin.olshop.service.NotificationService";
    // An id for our notification
    private static final int NOTIFY_ME_ID = 1337;
    public static final int UPDATE_PROGRESS = 8344;

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    String user_id;
    boolean isLogin;
    String tag_json_obj = "json_obj_req";
    boolean isRun = false;
    BroadcastReceiver br;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Create new listener to recognize when we should actually handle an
        // alarm event; the one from an earlier start is dropped first
        if (br != null) unregisterReceiver(br);
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Preferences are read on every tick, so logging in or out takes effect
                    // without restarting the service.
                    pref = context.getSharedPreferences(Constants._PREFS, Context.MODE_PRIVATE);
                    editor = pref.edit();
                    // Stored for getNotif, which builds its notification and intent from this
                    // context.
                    NotificationServices.this.context = context;

                    // With no saved login, isLogin defaults to false and no request is made.
                    user_id = pref.getString(Constants._PREFS_USERID, "-");
                    isLogin = pref.getBoolean(Constants._PREFS_ISLOGIN, false);

                    if (isLogin && !isRun) {
                        isRun = true;
                        getNotif();
                    }
                } catch (Exception e) {
                    // Any failure while reading preferences or starting a poll is shown as a short
                    // toast.
                    Toast.makeText(getApplicationContext(), e.toString(),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
        registerReceiver(br, new IntentFilter(INTENT_FILTER_TAG));
        // Request code 0 and an identical intent yield the same PendingIntent on each start, so
        // setRepeating replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(
                INTENT_FILTER_TAG), 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; the first tick comes 11
        // seconds after start.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + periodicTime, periodicTime, pi);
        // START_STICKY lets the system recreate the service after killing it, calling
        // onStartCommand again so the receiver and alarm are set up afresh.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void getNotif() {
        JSONObject object = new JSONObject();
        try {
            // The request body is {"id_user": user_id}, with "-" sent if no id was saved.
            object.put("id_user", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Constants._GET_NOTIF, object,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before parsing so that even a malformed reply lets the next tick
                        // poll again.
                        isRun = false;
                        try {
                            String isSuccess = response.getString("isSuccess");

                            // Only the string "1" leads to a notification; any other value does
                            // nothing.
                            if (isSuccess.equals("1")) {
                                String notif = response.getString("notif");
                                // "notif" holds a JSON array encoded as a string, so it is parsed
                                // a second time; only element 0 is used, and an empty array throws
                                // here, is caught below, and no notification is posted.
                                JSONArray notifArray = new JSONArray(notif);
                                JSONObject product = notifArray.getJSONObject(0);
                                String kode_produk = product.getString("kode_produk");
                                String title = product.getString("judul");
                                String nama_produk = product.getString("nama_produk");
                                String harga = product.getString("harga");
                                String gambar = product.getString("gambar");
                                String jenis = product.getString("jenis");
                                String status = product.getString("status");
                                String kelipatan = product.getString("kelipatan");
                                String deskripsi = product.getString("deskripsi");

                                ArrayList<String> gambarList = new ArrayList<>();

                                // "gambar" is likewise a string-encoded array of objects, each
                                // read for its "url".
                                JSONArray gambarArray = new JSONArray(gambar);
                                for (int k = 0; k < gambarArray.length(); k++) {
                                    gambarList.add(
                                            gambarArray.getJSONObject(k).getString("url"));
                                }

                                NotificationManager mgr = (NotificationManager)
                                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                                Notification note = new Notification(R.drawable.notif,
                                        context.getResources().getString(R.string.app_name),
                                        System.currentTimeMillis());
                                // The extras carry the product's fields so ProductDetailActivity
                                // can show it without another fetch.
                                Intent notificationIntent = new Intent(context, ProductDetailActivity.class);
                                notificationIntent.putExtra("kode_produk",kode_produk);
                                notificationIntent.putExtra("nama_produk",nama_produk);
                                notificationIntent.putExtra("harga",harga);
                                notificationIntent.putStringArrayListExtra("url", gambarList);
                                notificationIntent.putExtra("deskripsi",deskripsi);
                                notificationIntent.putExtra("jenis",jenis);
                                notificationIntent.putExtra("status",status);
                                notificationIntent.putExtra("kelipatan",kelipatan);
                                notificationIntent.putExtra("kind","2");
                                // Request code 0 with FLAG_ONE_SHOT means the tap intent can be
                                // delivered only once; FLAG_UPDATE_CURRENT gives it this product's extras.
                                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                                        notificationIntent,
                                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                                note.defaults |= Notification.DEFAULT_SOUND;
                                note.defaults |= Notification.DEFAULT_VIBRATE;
                                note.flags |= Notification.FLAG_AUTO_CANCEL;
                                Notification.Builder builder = new Notification.Builder(context);
                                // Uses the device's default notification sound.
                                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                builder.setAutoCancel(true);
                                builder.setContentTitle(getResources().getString(R.string.app_name));
                                builder.setContentText(title);
                                builder.setSmallIcon(R.drawable.notif);
                                builder.setContentIntent(contentIntent);
                                builder.setSound(uri);
                                // Wait 1 s, then alternate 1 s of vibration and 1 s of pause.
                                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                                // Red light, 3 s on and 3 s off.
                                builder.setLights(Color.RED, 3000, 3000);
                                builder.setNumber(100);
                                builder.build();
                                note = builder.getNotification();
                                // The fixed id 11 makes each new notification replace the one
                                // already shown instead of stacking.
                                mgr.notify(11, note);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag lets the next alarm tick retry; the error itself is not
                // reported.
                isRun = false;
            }
        }
        );

        // Volley runs the request in the background and delivers both callbacks later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
}
