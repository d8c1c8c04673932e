// Stand-in for Zopim chat's com.zopim.android.sdk.prechat.ZopimChatActivity: a chat screen for the visitor; no agent service is reachable here, so it holds the visitor's own messages.
package com.zopim.android.sdk.prechat;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChatActivity extends AppCompatActivity {
    private static final String STATE_TRANSCRIPT = "transcript";
    private TextView transcript;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Chat");
        VisitorInfo visitor = ZopimChat.getVisitorInfo();
        String name = visitor != null && visitor.getName() != null ? visitor.getName().trim() : "";
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView header = new TextView(this);
        header.setText(visitor == null ? "Visitor" : name + (visitor.getEmail() != null ? " <" + visitor.getEmail() + ">" : ""));
        root.addView(header);

        TextView transcript = new TextView(this);
        transcript.setText(savedInstanceState != null ? savedInstanceState.getCharSequence(STATE_TRANSCRIPT) : "");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(transcript);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(this);
        EditText input = new EditText(this);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("Send");
        // Sending only appends the trimmed message to this screen's transcript, under the
        // visitor's name or "Visitor" when the name is blank; nothing goes to a chat session and
        // no agent ever answers, unlike Zopim's own screen, which sends each message to the live
        // chat.
        send.setOnClickListener(v -> {
            String message = input.getText().toString().trim();
            if (message.isEmpty()) return;
            transcript.append((transcript.length() > 0 ? "\n" : "") + (name.isEmpty() ? "Visitor" : name) + ": " + message);
            input.setText("");
        });
        inputRow.addView(send);
        root.addView(inputRow);
        setContentView(root);
        this.transcript = transcript;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(STATE_TRANSCRIPT, transcript.getText());
    }
}
