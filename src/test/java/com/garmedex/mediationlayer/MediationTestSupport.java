package com.garmedex.mediationlayer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.server.GarmeDexServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Rule of the mediation tests: a GarmeDex server stand-in, a fresh GarmeDexMediation singleton and its listener events. */
public class MediationTestSupport extends ExternalResource {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public GarmeDexServer server;
    /** How far each wait step moves the main looper's clock (for the SDK stand-ins' delays). */
    public Duration tick = Duration.ZERO;

    @Override
    protected void before() throws IOException {
        start();
        reset();
    }

    /** Stops the server and leaves the singleton fresh, without listeners. */
    @Override
    protected void after() {
        server.stop();
        System.clearProperty("garmedex.server");
        reset();
        GarmeDexMediation.INSTANCE.clearListener();
    }

    /** Starts a GarmeDex server stand-in and points the mediation layer at it. */
    public void start() throws IOException {
        server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
    }

    /** GarmeDexMediation is a singleton: clears what an earlier start left, as on a new launch, and records the events. */
    public void reset() {
        try {
            for (Field field : GarmeDexMediation.class.getDeclaredFields()) {
                field.setAccessible(true);
                if (MediationAdapter.class.isAssignableFrom(field.getType()))
                    ((MediationAdapter<?>) field.get(GarmeDexMediation.INSTANCE)).getItems().clear();
                else if (Arrays.asList("initialized", "consentSetted", "userConsent").contains(field.getName()))
                    field.setBoolean(GarmeDexMediation.INSTANCE, false);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        events.clear();
        GarmeDexMediation.INSTANCE.clearListener();
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            public void onInit(boolean initialized) {
                events.add("init " + initialized);
            }

            public void onMediationTypeLoad(MediationType type) {
                events.add("load " + type);
            }

            public void onShow(MediationType type, String name, String extra, Info info) {
                events.add("show " + type + " " + name + " " + extra);
            }

            public void onClick(MediationType type, String name, String extra) {
                events.add("click " + type + " " + name + " " + extra);
            }

            public void onClose(MediationType type, String name, String extra) {
                events.add("close " + type + " " + name + " " + extra);
            }

            public void onReward(MediationType type, String name, String extra) {
                events.add("reward " + type + " " + name + " " + extra);
            }

            public void onError(String message, MediationType type, String extra) {
                events.add("error " + message + " " + type + " " + extra);
            }
        });
    }

    public void waitFor(String event) {
        waitFor(() -> events.contains(event));
    }

    /** Runs the main looper until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(tick);
            if (condition.getAsBoolean())
                return;
            LockSupport.parkNanos(10_000_000);
        }
        fail("timed out; events: " + events);
    }
}
