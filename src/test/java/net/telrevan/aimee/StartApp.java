package net.telrevan.aimee;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import net.telrevan.aimee.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the Application from the manifest and FirstActivity under
 * Robolectric, follows each started activity to the screen where it rests, prints that screen's
 * view tree and writes target/start/screen.png. Not a test (surefire does not pick this name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + AppRunner.startServer());
        Activity screen = AppRunner.follow(FirstActivity.class, new Intent(Intent.ACTION_MAIN), 3000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.print(AppRunner.dump(screen.getWindow().getDecorView()));
        File png = new File("start/screen.png").getAbsoluteFile();
        AppRunner.writePng(screen, png);
        System.out.println("Picture: " + png);
    }
}
