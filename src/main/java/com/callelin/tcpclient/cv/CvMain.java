/*
 * Builds and drives the terminal screen around the shared Connection singleton. The constructor
 * sets up an interstitial ad manager, inflates the main layout, and hooks the connection's history
 * queue, counter view and main holder to this view. It also builds the macro buttons from
 * settings. refreshScreen rebuilds the menu for client or server mode, adapts the input row to the
 * data mode, and moves history text from any earlier view into this one, trimming it to the
 * maximum length. Static helpers set the title from the session state and start worker threads
 * that send a command or a file in 1024-byte blocks.
 */
package com.callelin.tcpclient.cv;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import activity.BaseActivity;

import ads.AdPresenter;
import ads.ConfigValues;
import ads.DataCodec;
import ads.StaticAction;
import ads.ViewBinder;

import callback.TextChangeCallback;

import com.callelin.tcpclient.R;
import com.callelin.tcpclient.Settings;

import app.config.ButtonConfig;
import app.config.ButtonList;

import app.connection.Connection;

import core.AdConfig;
import core.AdFormat;
import core.AdManager;
import core.DeferredAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import menu.MenuOption;

import net.valroza.TcpClient;
import net.valroza.WorkerThread;

import app.tcp.ConnectionTask;
import app.tcp.DataForwarder;
import app.tcp.MainHolder;
import app.tcp.MainTask;

import stream.QueueView;

import actions.CommandTask;
import actions.TransferTask;
import app.input.TerminalSettings;

import ui.AppContentView;
import ui.AppUi;
import ui.ButtonListener;
import ui.ItemClickListener;
import ui.UiAction;

import util.ListFormatter;
import util.SettingsStore;
import util.UriUtil;

// this is Main Content View
// this is the main UI for the app
@SuppressLint("ViewConstructor")
public class CvMain extends AppContentView {

    //  -----  -----  variables holding references to views  -----  -----
    public final TextView historyView;
    /**
     * Holds one horizontal scroll row per macro list; rebuildMacroButtons clears and refills it
     * whenever the macro settings change.
     */
    public final LinearLayout macroButtonsLayout;
    public final EditText commandInput;
    /**
     * This label and endingInput are shown only in text data mode; refreshScreen hides both in hex
     * mode.
     */
    public final TextView plusEndingView;
    public final EditText endingInput;

    /**
     * Cast from SettingsStore in the constructor; the send helpers read the echo flag and data
     * mode from it.
     */
    public final Settings settings;

    //  -----  -----  other  -----  -----
    public boolean interstitialShown;

    //  -----  -----  constructor  -----  -----
    public CvMain() {

        // prepare the ad manager
        DataCodec.adManager = new AdManager(new AdConfig());
        // The manager lives in the static DataCodec.adManager so onBackPressed can reach it later;
        // format and callback are set before init.
        DataCodec.adManager.setFormat(AdFormat.INTERSTITIAL);
        DataCodec.adManager.callback = new StaticAction(4);
        DataCodec.adManager.init(AppUi.getActivity());
        AppUi.post(new UiAction(1, this));

        //  -----  -----  variables holding references to views  -----  -----
        LinearLayout parentLL = findViewById(R.id.appbase_ll_content);
        //noinspection ConstantConditions
        inflate(AppUi.getActivity(), R.layout.ll_main, parentLL);
        
        // These lookups must come after ll_main is inflated into appbase_ll_content, or they would
        // return null.
        historyView = findViewById(R.id.tv_history);
        macroButtonsLayout = findViewById(R.id.ll_macro_buttons);
        commandInput = findViewById(R.id.et_command);
        plusEndingView = findViewById(R.id.tv_plus_ending);
        endingInput = findViewById(R.id.et_ending);

        setTitleIcon(R.drawable.ic_terminal_1);

        settings = (Settings) SettingsStore.get();

        Connection connection = Connection.getInstance();
        // history formatting
        QueueView queue = connection.queue;
        // Mixes a fixed green and a fixed red with the theme's foreground color (weights 0.6 and
        // 0.4), so both history tints follow the current theme.
        int defaultTextColor = ViewBinder.getThemeColor(AppUi.getActivity(), android.R.attr.colorForeground);
        queue.primaryColor = ViewBinder.blendColors(Color.GREEN, defaultTextColor, 0.6f);
        queue.secondaryColor = ViewBinder.blendColors(0xFFFF5050, defaultTextColor, 0.4f);


        // The counter view is handed to the connection whether or not it is shown; showCounters
        // only toggles its visibility.
        connection.statsView = findViewById(R.id.tv_rx_tx_counter);

        if (settings.terminal.showCounters)
            findViewById(R.id.tv_rx_tx_counter).setVisibility(VISIBLE);
        else
            findViewById(R.id.tv_rx_tx_counter).setVisibility(GONE);

        // Sizes and macro buttons are applied once here; a later settings change must call these
        // methods again to take effect.
        updateTextSizes();
        rebuildMacroButtons();

        // Registers this view with the connection so the connection code can reach the current
        // main screen.
        connection.mainHolder = new MainHolder(this);

        AppUi.getActivity().runOnUiThread(new MainTask(this, 2));

        // set up click listener for Send button
        findViewById(R.id.btn_send).setOnClickListener(new ButtonListener(this, 2));

        // watch the line ending input
        ViewBinder.bindText((EditText) findViewById(R.id.et_ending), new TextChangeCallback(13, this));
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    public static void updateTitle(CvMain v) {
        // Each known session state sets an icon, a title and a 14sp title size; any other state
        // falls to the default branch.
        TcpClient session = Connection.getInstance().session;
        switch (session.state.value) {
            case 2:
                v.setTitleIcon(R.drawable.ic_hourglass_1);
                v.setTitle(R.string.title_connecting);
                v.setTitleTextSize(14);
                break;
            case 3: {
                v.setTitleIcon(R.drawable.ic_link_1);
                String string = AppUi.getString(R.string.status_connected_to_x)
                        .replace("[x]", session.host + ":" + session.port);
                v.setTitle(string);
                v.setTitleTextSize(14);
                break;
            }
            case 6: {
                v.setTitleIcon(R.drawable.ic_hourglass_1);
                // Local addresses, or "localhost" when none are found, go on the first line and
                // the waiting message with the port on the second.
                String string = (v.getIPsStringOrLocalhost() + "\n" + AppUi.getString(R.string.status_waiting_for_client_on_port_x))
                        .replace("[x]", "" + session.port);
                v.setTitle(string);
                v.setTitleTextSize(14);
                break;
            }
            case 7: {
                v.setTitleIcon(R.drawable.ic_link_1);
                // Two placeholders are filled in turn: "[x]" with the client host and "[y]" with
                // the port.
                String string = AppUi.getString(R.string.status_client_x_on_port_y)
                        .replace("[x]", "" + session.host)
                        .replace("[y]", "" + session.port);
                v.setTitle(string);
                v.setTitleTextSize(14);
                break;
            }
            default:
                v.setTitleIcon(R.drawable.ic_terminal_1);
                v.setTitle(R.string.app_name);
                ((TextView)v.findViewById(R.id.appbase_tv_title)).setTextSize(v.titleTextSize);
                break;
        }
        // Runs after every title update; a non-null pending label is posted to the UI as a
        // deferred action.
        String pendingLabel = Connection.getInstance().pendingLabel;
        if (pendingLabel != null) {
            StaticAction action = new StaticAction(8);
            AppUi.post(new DeferredAction(pendingLabel, action, 4));
        }
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    public static void sendFile(CvMain v, Uri uri) {
        //  determine file name
        String displayName = UriUtil.getDisplayName(uri);
        // Falls back to the last path segment, e.g. "/docs/log.txt" gives "log.txt"; a path
        // without a slash is used whole.
        if (displayName == null) {
            displayName = uri.getPath();
            if (displayName != null && displayName.contains("/"))
                displayName = displayName.substring(displayName.lastIndexOf("/") + 1);
        }
        //  determine file content
        byte[] data;
        // try-with-resources closes the stream; a null stream yields an empty array, so an empty
        // file is sent rather than an error shown.
        try (InputStream stream = UriUtil.context.getContentResolver().openInputStream(uri)) {
            if (stream == null) {
                data = new byte[0];
            }
            else {
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1, holding the whole file in
                // memory before sending.
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int len;
                while ( ( len = stream.read(buffer) ) != -1 )
                    byteBuffer.write(buffer, 0, len);
                data = byteBuffer.toByteArray();
            }
        }
        catch (Exception e) {
            e.printStackTrace(System.err);
            // Any failure while opening or reading sets data to null, which selects the error
            // branch below.
            data = null;
        }
        // Sending needs both a name and content; either missing leads to the error message
        // instead.
        if (displayName != null && data != null) {
            Connection connection = Connection.getInstance();
            // The task gets the connection's sender, a forwarder carrying the echo setting, the
            // file name, the bytes and the 1024-byte block size.
            TransferTask sender = new TransferTask(
                    connection.sender,
                    new DataForwarder(connection,
                            v.settings.terminal.echo,
                            2
                    ),
                    displayName,
                    data,
                    v.getSendBlockSize()
            );
            // The thread is stored on the task before it starts, so the task can reach its own
            // thread.
            sender.thread = new WorkerThread(2, sender);
            sender.thread.start();
        }
        else
        {
            // This is reached when neither a display name nor a path could be found, or the file
            // could not be read.
            String title = AppUi.getString(R.string.err_cannot_read_input_file);
            // Shows the error title with no follow-up action.
            AppUi.post(new DeferredAction(title, null, 4));
        }
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    public static void sendCommand(CvMain v, ButtonConfig buttonConfig) {
        // The task reads the command text from commandInput together with the button's config and
        // the current data mode, off the UI thread.
        Connection connection = Connection.getInstance();
        CommandTask runner = new CommandTask(
                connection.sender,
                new DataForwarder(connection,
                        v.settings.terminal.echo,
                        1
                ),
                v.commandInput,
                buttonConfig,
                v.getSendBlockSize(),
                v.settings.input.dataMode
        );
        new WorkerThread(3, runner).start();
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    @Override
    public final boolean onBackPressed() {
        // Back presses are handled in order: close an open menu, else show the interstitial once,
        // else disconnect and leave.
        if (menuView.getVisibility() == VISIBLE) {
            hideMenu();
        }
        else if (!interstitialShown) {
            AdManager adManager = DataCodec.adManager;
            BaseActivity activity = AppUi.getActivity();
            // The "iskip" config value, defaulting to 0.0, is passed straight to the presenter's
            // show call.
            double skipValue = ConfigValues.getDouble("iskip", 0.0);
            ((AdPresenter) adManager.presenterHolder.get()).show(activity, null, skipValue, null);
            // The flag stays true for the life of this view, so the next back press with the menu
            // closed disconnects.
            interstitialShown = true;
        }
        else {
            // disconnect
            Connection connection = Connection.getInstance();
            // The session is stopped and counters reset before the base class handles the back
            // press.
            connection.session.stopConnection();
            connection.resetCounters();
            return super.onBackPressed();
        }
        // Returning true consumes the press in the menu and ad cases.
        return true;
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    // update content of dynamic views from observed objects
    @Override
    public final void refreshScreen() {
        // The base refresh runs first, then this screen's menu and views are rebuilt.
        super.refreshScreen();
        Connection connection = Connection.getInstance();

        // main menu options
        Vector<MenuOption> options = new Vector<>();

        MenuOption o;
        // Client mode offers connect/disconnect; otherwise start/stop entries are shown, each
        // backed by a ConnectionTask with its own code.
        if (settings.sessionOptions.clientMode) {
            options.add(new MenuOption(R.drawable.ic_connected, R.string.option_connect,
                    new ConnectionTask(connection, 0)));
            options.add(new MenuOption(R.drawable.ic_disconnected, R.string.option_disconnect,
                    new ConnectionTask(connection, 1)));
        }
        else {
            options.add(new MenuOption(R.drawable.ic_media_play_2, R.string.btn_start,
                    new ConnectionTask(connection, 2)));
            options.add(new MenuOption(R.drawable.ic_media_stop_2, R.string.btn_stop,
                    new ConnectionTask(connection, 3)));
        }

        // Only the send-file entry is marked.
        o = new MenuOption(R.drawable.ic_file_type_file_1, R.string.option_send_file, new StaticAction(5));
        o.marked = true;
        options.add(o);
        // When the clear-terminal title equals this one localized text, its last word is dropped
        // to shorten the menu entry.
        String title = AppUi.getString(R.string.cmd_clear_terminal);
        if ("\u0219terge con\u021binut terminal".equals(title))
            title = "\u0219terge con\u021binut";
        // Built from a plain string title, so this entry has no icon.
        options.add(new MenuOption(title, new DeferredAction(this, connection, 8)));
        options.add(new MenuOption(R.drawable.ic_info_1, R.string.title_about, new StaticAction(6)));
        options.add(new MenuOption(R.drawable.ic_settings_1, R.string.title_settings, new MainTask(this, 1)));
        options.add(new MenuOption(R.drawable.ic_app_1, R.string.option_more_apps, new StaticAction(7)));

        setMenuOptions(options);

        // Only the text and hex modes change the input row; any other mode value leaves visibility
        // and hint as they were.
        switch (settings.input.dataMode) {
            case "data_mode_text":
                plusEndingView.setVisibility(VISIBLE);
                endingInput.setVisibility(VISIBLE);
                commandInput.setHint(R.string.type_command);
                break;

            case "data_mode_hex":
                plusEndingView.setVisibility(GONE);
                endingInput.setVisibility(GONE);
                commandInput.setHint(R.string.type_hex_command);
                break;
        }

        // update history text view
        connection.addTxBytes(0);
        ScrollView historyScrollView = findViewById(R.id.sv_history);
        QueueView queue = connection.queue;
        // The scroll task is rebound to this view's scroll view and history view, so scrolling
        // targets the current screen.
        queue.scrollTask = new DeferredAction(historyScrollView, historyView, 7);
        // move the existing history over to the new text view
        TextView previousView = queue.textView;
        // With no earlier view this one simply becomes the target; otherwise its text is copied
        // over first.
        if (previousView == null) {
            queue.textView = historyView;
        }
        else {
            // The copy is made EDITABLE so getEditableText can delete from it when trimming below.
            historyView.setText(previousView.getText(), TextView.BufferType.EDITABLE);
            queue.textView = historyView;
            historyView.post(queue.scrollTask);
        }
        // Data mode and maximum length come from the connection's terminal settings.
        TerminalSettings terminalSettings = connection.settings.terminal;
        String dataMode = terminalSettings.dataMode;
        int maxLength = terminalSettings.maxLength;
        boolean hexMode = "data_mode_hex".equals(dataMode);
        // switching between text and hex clears the history
        if (queue.hexMode != hexMode) {
            queue.hexMode = hexMode;
            queue.textView.setText("");
        }
        queue.maxLength = maxLength;
        // trim the oldest history beyond the maximum length
        if (maxLength > 0) {
            int excess = queue.textView.length() - queue.maxLength;
            if (excess > 0)
                queue.textView.getEditableText().delete(0, excess);
        }
        // The scroll is posted after all text changes so it runs once the view has the final
        // content.
        queue.textView.post(queue.scrollTask);
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    public final void updateTextSizes() {

        // update text size of history view
        historyView.setTextSize( settings.terminal.textSize );

        // update text size of command input and related views
        final float textSize = settings.input.textSize;
        // The command input and both ending views share the input text size; the history uses the
        // terminal size.
        commandInput.setTextSize(textSize);
        plusEndingView.setTextSize(textSize);
        endingInput.setTextSize(textSize);
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    // dynamically (re)create view with all defined buttons below history view
    public final void rebuildMacroButtons() {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        macroButtonsLayout.removeAllViews();
        // Buttons are counted across every list; a total of zero hides the area and returns early.
        int buttonsTotal = 0;
        // count all buttons
        for (ButtonList list : settings.macros.lists)
            buttonsTotal += list.buttons.size();
        // if no buttons
        if (buttonsTotal == 0) {
            macroButtonsLayout.setVisibility(GONE);
            return;
        }
        // else
        macroButtonsLayout.setVisibility(VISIBLE);
        //
        final float marginDp = 1.25f;
        // Each button gets 1.25dp on all four sides, so neighbouring buttons sit 2.5dp apart.
        final int marginPx = ViewBinder.dpToPx(marginDp);
        for (ButtonList list : settings.macros.lists) {
            LinearLayout buttonsLayout = new LinearLayout(AppUi.getActivity());
            LinearLayout.LayoutParams llLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonsLayout.setLayoutParams(llLP);
            // Each config becomes a button with its text, no forced capitals and a listener
            // carrying that config.
            for (final ButtonConfig buttonConfig : list.buttons) {
                Button button = new Button(AppUi.getActivity());
                button.setText(buttonConfig.text);
                LinearLayout.LayoutParams btLP = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                btLP.setMargins(
                        marginPx,
                        marginPx,
                        marginPx,
                        marginPx
                );
                button.setLayoutParams(btLP);
                button.setAllCaps(false);
                button.setOnClickListener(new ItemClickListener(this, buttonConfig, 2));
                buttonsLayout.addView(button);
            }
            // Each list gets its own horizontally scrolling row with a scrollbar that does not
            // fade; rows stack in list order.
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(AppUi.getActivity());
            horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));
            horizontalScrollView.setScrollbarFadingEnabled(false);
            horizontalScrollView.addView(buttonsLayout);
            macroButtonsLayout.addView(horizontalScrollView);
        }
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    private String getIPsStringOrLocalhost() {
        // Local addresses are joined into one string; an empty result becomes "localhost".
        String IPsString = ListFormatter.join( Connection.getLocalIpAddresses() );
        if (IPsString.isEmpty())
            IPsString = "localhost";
        return IPsString;
    }

    //  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----  -----
    private int getSendBlockSize() {
        // Fixed block size shared by file and command sends.
        return 1024;
    }
}
