/*
 * Settings content view built from one of three settings objects: session options, command input
 * or terminal. Each constructor stores its object in state and gives the title a clickable prefix.
 * It then inflates a section layout into the content area and binds the inputs to listeners that
 * read and write that object. The session form switches between client and server presentation
 * through applyAddressMode, which SettingsFieldListener also calls when the role changes.
 * SettingsFieldListener casts state to SessionOptions, so it is bound only from the SessionOptions
 * constructor.
 */
package app.tcp;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.callelin.tcpclient.R;

import ads.ViewBinder;

import app.connection.Connection;
import app.connection.SessionOptions;
import app.input.CommandInputListener;
import app.input.CommandInputSettings;
import app.input.TerminalListener;
import app.input.TerminalSettings;
import app.ui.SpanClickListener;
import ui.AppContentView;
import ui.AppUi;
import ui.ButtonListener;
import ui.UiAction;
import util.ListFormatter;

public final class TcpSettingsScreen extends AppContentView
{
    /**
     * Typed as Object so one field serves all three forms; listeners cast it back to the concrete
     * settings type.
     */
    public final Object state;

    public TcpSettingsScreen(SessionOptions settings)
    {
        super();
        state = settings;
        setTitleIcon(R.drawable.ic_settings_1);
        final String text = AppUi.getString(R.string.title_settings);
        // The click span covers only the localized settings title, not the appended section name.
        // A title of "Settings" gives the label "Settings -> TCP" and a span over characters 0 to
        // 8, exclusive.
        final int end = text.length();
        final String label = text + " -> TCP";
        final SpannableString title = new SpannableString(label);
        // The span listener gets tag 1 here, while the command input and terminal constructors use
        // 2 and 4.
        title.setSpan(new SpanClickListener(this, 1), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = (TextView) findViewById(R.id.appbase_tv_title);
        view.setText(title);
        // The link movement method lets the TextView pass taps to the clickable span.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // Only this constructor posts a UiAction, with code 1, for this screen.
        AppUi.post(new UiAction(1, this));
        LinearLayout content = (LinearLayout) findViewById(R.id.appbase_ll_content);
        final Activity activity = AppUi.getActivity();
        // The layout must be inflated into the content area before the findViewById calls below,
        // which look up its views.
        View.inflate(activity, R.layout.ll_settings_tcp, content);
        final RadioButton radioClient = (RadioButton) findViewById(R.id.rb_role_client);
        final RadioButton radioServer = (RadioButton) findViewById(R.id.rb_role_server);
        final EditText remote = (EditText) findViewById(R.id.et_remote_ip_address);
        final EditText port = (EditText) findViewById(R.id.et_port);
        // clientMode selects the client role. The radio and address mode are set before binding, so
        // the views start from the stored settings.
        if (settings.clientMode) radioClient.setChecked(true);
        else                radioServer.setChecked(true);
        applyAddressMode(settings.clientMode);
        // Only the client radio is bound; its checked state drives clientMode.
        ViewBinder.bindRadio(radioClient, new SettingsFieldListener(this, 0));
        // Host and port are two-way text bindings through SettingsFieldListener kinds 1 and 2.
        ViewBinder.bindText(remote, new SettingsFieldListener(this, 1));
        ViewBinder.bindText(port, new SettingsFieldListener(this, 2));
        // The role radio group is hidden and the TCP client role label is shown in its place.
        View role = findViewById(R.id.rg_this_device_role);
        role.setVisibility(View.GONE);
        role = findViewById(R.id.tv_role_tcp_client);
        role.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the address and port views between client and server presentation. For a client,
     * the remote address field is shown and remote titles are used. For a server, the local
     * address text is shown, filled from the device's addresses, and local titles are used.
     */
    public void applyAddressMode(boolean isClient)
    {
        final TextView label = (TextView) findViewById(R.id.tv_ip_address);
        final EditText remote = (EditText) findViewById(R.id.et_remote_ip_address);
        final TextView local = (TextView) findViewById(R.id.tv_local_ip_address);
        final TextView portLabel = (TextView) findViewById(R.id.tv_port);
        // titleId is reused: it first holds the address label's string id, then the port label's
        // id, which is applied after the branch.
        int titleId;
        if (isClient) {
            titleId = R.string.title_remote_ip_address;
            label.setText(titleId);
            remote.setVisibility(View.VISIBLE);
            local.setVisibility(View.GONE);
            titleId = R.string.title_remote_port;
        } else {
            titleId = R.string.title_local_ip_address;
            label.setText(titleId);
            remote.setVisibility(View.GONE);
            local.setVisibility(View.VISIBLE);
            // The local addresses are looked up on each switch to server mode, so the text
            // reflects the network at that moment.
            final String[] addresses = Connection.getLocalIpAddresses();
            // With no addresses the text shows the no_network_please_enable string. Otherwise
            // ListFormatter joins the addresses into one string.
            if (addresses.length == 0) {
                titleId = R.string.no_network_please_enable;
                local.setText(titleId);
            } else {
                final String joined = ListFormatter.join(addresses);
                local.setText(joined);
            }
            titleId = R.string.title_local_port;
        }
        portLabel.setText(titleId);
    }

    /**
     * Command input form: the title span gets tag 2, no UiAction is posted, and font size and hex
     * mode bind through CommandInputListener kinds 0 and 1.
     */
    public TcpSettingsScreen(CommandInputSettings settings)
    {
        super();
        state = settings;
        setTitleIcon(R.drawable.ic_settings_1);
        final String text = AppUi.getString(R.string.title_settings);
        final int end = text.length();
        final String label = text + " -> " + AppUi.getString(R.string.title_command_input);
        final SpannableString title = new SpannableString(label);
        title.setSpan(new SpanClickListener(this, 2), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = (TextView) findViewById(R.id.appbase_tv_title);
        view.setText(title);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout content = (LinearLayout) findViewById(R.id.appbase_ll_content);
        final Activity activity = AppUi.getActivity();
        View.inflate(activity, R.layout.ll_settings_command_input, content);
        final EditText fontSize = (EditText) findViewById(R.id.et_font_size);
        // Only the hex radio is bound, so its checked state alone drives CommandInputListener kind
        // 1.
        final RadioButton radio = (RadioButton) findViewById(R.id.rb_mode_hex);
        ViewBinder.bindText(fontSize, new CommandInputListener(this, 0));
        ViewBinder.bindRadio(radio, new CommandInputListener(this, 1));
    }

    public TcpSettingsScreen(TerminalSettings settings)
    {
        super();
        state = settings;
        setTitleIcon(R.drawable.ic_settings_1);
        final String text = AppUi.getString(R.string.title_settings);
        final int end = text.length();
        final String label = text + " -> " + AppUi.getString(R.string.title_terminal);
        final SpannableString title = new SpannableString(label);
        // The terminal form's title span uses tag 4.
        title.setSpan(new SpanClickListener(this, 4), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = (TextView) findViewById(R.id.appbase_tv_title);
        view.setText(title);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout content = (LinearLayout) findViewById(R.id.appbase_ll_content);
        final Activity activity = AppUi.getActivity();
        View.inflate(activity, R.layout.ll_settings_terminal, content);
        final EditText fontSize = (EditText) findViewById(R.id.et_font_size);
        final CheckBox localEcho = (CheckBox) findViewById(R.id.cb_local_echo);
        final CheckBox counter = (CheckBox) findViewById(R.id.cb_rx_tx_counter);
        final EditText bufferSize = (EditText) findViewById(R.id.et_buffer_size);
        final RadioButton radio = (RadioButton) findViewById(R.id.rb_mode_hex);
        // TerminalListener kinds 0 to 4 map in order to font size, local echo, RX/TX counter,
        // buffer size and hex mode.
        ViewBinder.bindText(fontSize, new TerminalListener(this, 0));
        ViewBinder.bindCheck(localEcho, new TerminalListener(this, 1));
        // The counter checkbox writes the showCounters value that CounterVisibilitySettings reads
        // when back is pressed.
        ViewBinder.bindCheck(counter, new TerminalListener(this, 2));
        ViewBinder.bindText(bufferSize, new TerminalListener(this, 3));
        ViewBinder.bindRadio(radio, new TerminalListener(this, 4));
        final View button = findViewById(R.id.btn_packet_delimiters);
        // The packet delimiters button opens through ButtonListener tag 4 here;
        // SettingsClickListener hides the same id on the command input screen.
        ButtonListener listener = new ButtonListener(this, 4);
        button.setOnClickListener(listener);
    }
}
