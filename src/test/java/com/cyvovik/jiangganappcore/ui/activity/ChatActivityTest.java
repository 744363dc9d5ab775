/*
 * Sends a chat message from `u1` to `u2` and checks that a blank message is ignored. A real
 * message clears the input, shows one row named after the sender, reaches the backend's message
 * list and is stored in the chat SDK conversation.
 */
package com.cyvovik.jiangganappcore.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovik.dingbeiappcore.R;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.ContactsApi;

public class ChatActivityTest extends ContactsTestBase {

    @Test
    public void sentMessageShowsInTheConversation() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "u2").putExtra("userName", "李四")).setup().get();
        EditText edit = activity.findViewById(R.id.et_sendmessage);
        ListView list = activity.findViewById(R.id.list);
        // A message of only whitespace adds nothing to the conversation.
        edit.setText(" ");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(0, list.getAdapter().getCount());

        edit.setText("你好");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("", edit.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        // The sender's name, 张三, is filled in asynchronously, as is the backend copy of the
        // message.
        assertTrue(waitFor(() -> "张三".equals(name.getText().toString()) && ContactsApi.messages.size() == 1));
        assertEquals("你好", ContactsApi.messages.get(0).get("msgContent"));
        assertEquals("u2", ContactsApi.messages.get(0).get("toUser"));
        // The chat SDK conversation keyed by the peer id `u2` holds the sent text.
        assertEquals("你好", EMChatManager.getInstance().getConversation("u2").getAllMessages().get(0).getBody().getMessage());
    }
}
