package com.garvetor.ULife;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garvetor.ULife.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;
import appserver.FingerprintServer;

/**
 * The start command (README): starts the server replacements, launches LoadingActivity under
 * Robolectric, lets the app run its start (twice: the first run shows the guide), then prints the
 * activity reached and its texts and saves target/start.png. Its name keeps it out of the normal test run; run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        FingerprintServer.start().addPartner("garvetor", "ulife-partner-secret");
        // The user grants the phone-state permission the splash asks for.
        StartHost.grant(Manifest.permission.READ_PHONE_STATE);
        StartHost host = new StartHost();
        host.start(LoadingActivity.class);
        Activity reached = host.run(Long.getLong("ulife.startMillis", 4000L));
        // A first run ends on the guide, shown once per guide version; the person then opens the
        // app again, as on any later day, and that run reaches the home screen.
        System.out.println("First run reached: " + reached.getClass().getName());
        host.start(LoadingActivity.class);
        reached = host.run(Long.getLong("ulife.startMillis", 4000L));

        View screen = reached.getWindow().getDecorView();
        System.out.println("Reached: " + reached.getClass().getName());
        for (String text : StartHost.texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        server.stop();
    }
}
