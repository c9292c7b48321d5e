/*
 * Robolectric tests for the start screen. A release build goes straight to MainActivity with the
 * default host. A debuggable build instead shows a host picker. That picker accepts a typed https
 * address, trims it, saves it under "url_host" and passes it on as an intent extra. It rejects an
 * empty entry and one without a scheme. Saved preferences last only within one test, because
 * Robolectric resets application state between tests.
 */
package com.evnotec.boylelive.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.evnotec.boylelive.R;
import com.evnotec.boylelive.helpers.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Reads the same default preferences the launcher writes, so tests can seed the saved host
     * beforehand and check it afterwards.
     */
    private final PreferencesHelper preferences = new PreferencesHelper(RuntimeEnvironment.getApplication());

    private Launcher debugLauncher() {
        // The flag is set on the shared application info before setup() runs onCreate, which is
        // what sends Launcher down the picker path.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /** Types a host and taps the button that launcher.xml wires to SetBaseUrl. */
    private Launcher submit(String typed) {
        Launcher launcher = debugLauncher();
        // The field is set directly. Then the second child of devmode_holder, the submit button,
        // is clicked; reordering that layout breaks this lookup.
        launcher.act_hostname.setText(typed);
        ((ViewGroup) launcher.findViewById(R.id.devmode_holder)).getChildAt(1).performClick();
        return launcher;
    }

    @Test
    public void releaseStartOpensMainActivityWithDefaultHost() {
        // Without the debuggable flag the launcher waits for no input: it starts MainActivity at
        // once and finishes.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // No extras at all, so MainActivity falls back to its default host, as the url_host check
        // below shows.
        assertNull(next.getExtras());
        assertTrue(launcher.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("http://localhost:8080/", MainActivity.url_host);
        assertTrue(main.TabLive.isVisible());
    }

    @Test
    public void debugStartShowsPickerWithSavedHost() {
        // Seeded before the launcher is built, so onCreate finds it and prefills the hostname
        // field.
        preferences.SetStringPreference("url_host", "http://localhost:9000");

        Launcher launcher = debugLauncher();

        assertEquals(View.VISIBLE, launcher.findViewById(R.id.devmode_holder).getVisibility());
        AutoCompleteTextView hostname = launcher.findViewById(R.id.act_hostname);
        assertEquals("http://localhost:9000", hostname.getText().toString());
        // In debug mode nothing starts on its own; the user has to submit.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void typedHttpHostIsSavedAndPassedOn() {
        // The surrounding spaces are trimmed before the host is checked, saved and passed on.
        Launcher launcher = submit(" https://localhost:9000 ");

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals("https://localhost:9000", next.getStringExtra("url_host"));
        assertEquals("https://localhost:9000", preferences.GetStringPreference("url_host", null));
        assertTrue(launcher.isFinishing());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("https://localhost:9000/", MainActivity.url_host);
    }

    @Test
    public void emptyOrOtherHostLeavesLauncherOpen() {
        // Each loop run builds a fresh launcher. The empty string and the scheme-less host are
        // both rejected, so nothing is saved and the preference is still null on the second run.
        for (String typed : new String[] {"", "localhost:9000"}) {
            Launcher launcher = submit(typed);

            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertNull(preferences.GetStringPreference("url_host", null));
            assertFalse(launcher.isFinishing());
        }
    }

}
