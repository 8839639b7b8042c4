package com.renreno.radio.radioworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.renreno.radio.radioworld.service.RadioService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Plays the system's part for the tests and the start command: server, permissions, started activities and services. */
public final class AppRunner {
    public static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private AppRunner() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, letting background tasks post back; false on time-out. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Launches Intro as the launcher does, grants its permission request as a user would, and returns Main2 once Intro starts it. */
    public static Main2 launchToMain() throws Exception {
        StubServer.start();
        Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
        int[] granted = new int[PERMISSIONS.length];
        shadowOf(app()).grantPermissions(PERMISSIONS);
        intro.onRequestPermissionsResult(Intro.REQUEST_SUMRADIO_PERMISSION, PERMISSIONS, granted);
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = nextActivity(Main2.class)) != null, 15000)) {
            throw new AssertionError("Intro did not open Main2");
        }
        Main2 main = Robolectric.buildActivity(Main2.class, next[0]).setup().get();
        runRadioService();
        return main;
    }

    /** The next started activity of that class, or null; others are passed over. */
    public static Intent nextActivity(Class<?> cls) {
        return next(() -> shadowOf(app()).getNextStartedActivity(), cls);
    }

    /** The next started service of that class, or null; others are passed over. */
    public static Intent nextService(Class<?> cls) {
        return next(() -> shadowOf(app()).getNextStartedService(), cls);
    }

    private static Intent next(Supplier<Intent> started, Class<?> cls) {
        Intent intent;
        while ((intent = started.get()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    private static ServiceController<RadioService> radioService;

    /** Creates RadioService as the system does when the app starts or binds it, and hands its binder to bindService by the action. */
    public static RadioService runRadioService() {
        if (radioService == null || radioService.get().getApplication() != app()) {
            radioService = Robolectric.buildService(RadioService.class).create();
            Intent bind = new Intent(app().getPackageName() + ".service.radioservice").setPackage(app().getPackageName());
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app(), RadioService.class), radioService.get().onBind(bind));
        }
        return radioService.get();
    }
}
