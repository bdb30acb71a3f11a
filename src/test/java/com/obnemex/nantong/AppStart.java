/*
 * Opens the launcher screen in Robolectric against the stub server and prints its visible texts.
 * It then builds each screen that the current one started, with that screen's own intent, and
 * prints it too, until a screen starts nothing more.
 */
package com.obnemex.nantong;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: the launcher in Robolectric against the stub server, printing each screen it shows. */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(HuanyingActivity.class).setup().get();
        show(screen);
        // Runs two seconds of looper time so that a start posted with a delay has happened before
        // the next intent is read.
        advance(2000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        while (next != null) {
            // The started intent is passed on, so the new screen gets its extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The condition holds at once, so this is a single main-looper pass.
            waitFor(() -> true);
            show(screen);
            next = shadowOf(screen).getNextStartedActivity();
        }
    }

    private static void show(Activity a) {
        System.out.println("Showing " + a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView()));
    }
}
