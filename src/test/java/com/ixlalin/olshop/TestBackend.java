package com.ixlalin.olshop;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStub;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in once and points the app at it, before the app first reads Constants. */
final class TestBackend {
    private static BackendStub stub;

    static synchronized BackendStub start() throws Exception {
        if (stub == null) {
            stub = new BackendStub(0);
            System.setProperty("olshop.url", stub.url());
        }
        return stub;
    }

    /** Volley answers on the main looper: runs it until done holds, for ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
