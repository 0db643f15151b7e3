/*
 * Builds the main activity under Robolectric and offers helpers that find views by their text or
 * resource name, click, type, answer the file picker and print the visible views. The helpers run
 * due main-looper work after each action, and waitFor also gives background threads real time. run
 * feeds commands from standard input through the same helpers and keeps going after a failed
 * command.
 */
package com.callelin.tcpclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.connection.Connection;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ui.AppUi;
import util.SettingsStore;

/**
 * Starts the app under Robolectric and drives it from standard input, printing the screen after
 * each line: click LABEL | type ID TEXT | pick FILE | wait MS | back | quit. The tests share its
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    public static void main(String[] args) {
        // Runs this class's tests through JUnit and turns the result into the exit code: 0 when
        // all passed, 1 otherwise.
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        start();
        System.out.println(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // A limit of 3 keeps everything after the id in one piece, so typed text may hold
            // spaces.
            String[] words = line.trim().split(" ", 3);
            try {
                switch (words[0]) {
                    // Cutting the first six characters, "click ", keeps any spaces inside the
                    // label.
                    case "click": click(line.trim().substring(6)); break;
                    case "type": type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "pick": pick(Uri.fromFile(new File(words[1]))); break;
                    case "wait": waitFor(() -> false, Integer.parseInt(words[1])); break;
                    case "back": AppUi.getActivity().onBackPressed(); break;
                    default: System.out.println("? click LABEL | type ID TEXT | pick FILE | wait MS | back | quit");
                }
            } catch (RuntimeException e) {
                // A failed command is printed and the loop goes on.
                System.out.println("! " + e);
            }
            // Gives threads and timers 300 ms to react before the screen is printed.
            waitFor(() -> false, 300);
            System.out.println(AppUi.getActivity().isFinishing() ? "(the app has finished)" : screen());
        }
    }

    // a new start of the app, its stored settings kept
    public static Activity start() {
        // Clearing these statics keeps the connection and the settings object of an earlier start
        // from being reused, so settings are read again from the preferences.
        Connection.instance = null;
        SettingsStore.settings = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return AppUi.getActivity();
    }

    public static void idle() {
        // Runs every main-looper task that is due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // lets the app's threads and timers run until condition holds, or ms have gone
    public static boolean waitFor(BooleanSupplier condition, int ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // Each round moves the looper clock 20 ms, so delayed posts such as a 100 ms repeat
            // come due, then sleeps 20 ms of real time for worker threads; wait 300 therefore
            // makes at most 15 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // Checked once more when time runs out, so a condition met during the last sleep still
        // counts.
        return condition.getAsBoolean();
    }

    public static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog counts only while it is showing; a dismissed one gives null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    // clicks an open dialog's button or item, else the view whose text (or clickable title part) is label
    public static void click(String label) {
        AlertDialog dialog = dialog();
        if (dialog != null) {
            // -3 to -1 are AlertDialog's neutral, negative and positive button ids; only a visible
            // button with exactly the label is clicked.
            for (int which = -3; which <= -1; ++which) {
                Button button = dialog.getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
                    button.performClick();
                    idle();
                    return;
                }
            }
            // A dialog without a list view has no items to match.
            CharSequence[] items = dialog.getListView() == null ? null : shadowOf(dialog).getItems();
            for (int i = 0; items != null && i < items.length; ++i)
                if (label.contentEquals(items[i])) {
                    shadowOf(dialog).clickOnItem(i);
                    idle();
                    return;
                }
        }
        View view = find(AppUi.getActivity().getWindow().getDecorView(), label);
        if (view == null)
            throw new IllegalArgumentException("nothing to click: " + label);
        CharSequence text = ((TextView) view).getText();
        // When the label matched only a clickable part of the text, the view's first clickable
        // span is run instead of the view's own click.
        if (text instanceof Spanned && !label.contentEquals(text))
            ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        else
            view.performClick();
        idle();
    }

    private static View find(View view, String label) {
        // An invisible view hides its whole subtree, so nothing inside it is found.
        if (view.getVisibility() != View.VISIBLE)
            return null;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (label.contentEquals(text))
                return view;
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                for (ClickableSpan span : spanned.getSpans(0, text.length(), ClickableSpan.class))
                    if (label.contentEquals(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span))))
                        return view;
            }
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    public static void menu(String option) {
        click("Menu");
        click(option);
    }

    // the TCP settings, typed in their screen
    public static void setTcp(String host, int port) {
        menu("Settings");
        click("TCP");
        type("et_remote_ip_address", host);
        type("et_port", "" + port);
        // The first back leaves the TCP screen, and the second leaves the settings screen.
        AppUi.getActivity().onBackPressed();
        AppUi.getActivity().onBackPressed();
        idle();
    }

    public static String title() {
        return ((TextView) AppUi.getActivity().findViewById(R.id.appbase_tv_title)).getText().toString();
    }

    public static <T extends View> T field(String idName) {
        Activity activity = AppUi.getActivity();
        // Resolves the name in the app's own package; an unknown name yields id 0.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    public static void type(String idName, String text) {
        EditText field = field(idName);
        field.setText(text);
        field.setSelection(field.length());
        idle();
    }

    // the file picker's answer to "Send file"
    public static void pick(Uri uri) {
        Activity activity = AppUi.getActivity();
        // The app must already have started the picker; its pending request is answered with
        // RESULT_OK and the file's uri.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    // what the screen shows, a line a view; the open dialog last
    public static String screen() {
        StringBuilder out = new StringBuilder("----------\n");
        print(AppUi.getActivity().getWindow().getDecorView(), out);
        AlertDialog dialog = dialog();
        if (dialog != null)
            print(dialog.getWindow().getDecorView(), out.append("== dialog ==\n"));
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Only ids whose top byte is 0x7f, the app's own resource package, are printed by name;
        // all other ids print as empty.
        String id = view.getId() > 0 && view.getId() >> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // EditText and CompoundButton are tested before Button and TextView because each is also a
        // TextView, and CompoundButton is also a Button. A field prints as [id: text], a check box
        // as (x) or ( ), and a button in angle brackets.
        if (view instanceof EditText)
            out.append("[").append(id).append(": ").append(((EditText) view).getText()).append("]\n");
        else if (view instanceof CompoundButton)
            out.append(((CompoundButton) view).isChecked() ? "(x) " : "( ) ").append(((TextView) view).getText()).append("\n");
        else if (view instanceof Button)
            out.append("<").append(((Button) view).getText()).append(">\n");
        else if (view instanceof TextView && ((TextView) view).length() > 0)
            out.append(((TextView) view).getText()).append("\n");
        // Children print after their parent, in order, so the lines follow the view tree
        // depth-first.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
                print(((ViewGroup) view).getChildAt(i), out);
    }
}
