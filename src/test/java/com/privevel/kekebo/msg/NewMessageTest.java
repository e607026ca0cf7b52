/*
 * Tests the merchant's announcement and mass-message editor. The open helper signs the merchant in
 * by writing a token and user id to shared preferences, then starts the editor with msgType and
 * userIdStrings extras. It waits for the editor's private member list to load and types the body
 * text. The "qunfa" test checks that one chosen member receives the message over the chat socket.
 * The "gonggao" test checks that the backend stores a notice addressed to every member.
 */
package com.privevel.kekebo.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.SPStaticUtils;
import com.privevel.kekebo.BackendTestCase;
import com.privevel.kekebo.R;
import com.privevel.kekebo.utils.richtext.ui.NewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.Backend;

/** The announcement / mass-message editor, which nothing in the app starts: started with the extras its code reads. */
public class NewMessageTest extends BackendTestCase {

    /**
     * Joined to the prefix, 70 gives "13900000270"; each member or shop created takes the next
     * value.
     */
    private static int next = 70;

    private static Backend.User member(Backend.User merchant, String name) {
        Backend.User u = backend.addUser(Backend.GROUP_USER, "139000002" + next++, "pw123456", name, 1);
        // Linking the member to the merchant's code is what puts the member on that merchant's
        // list, and the notice test relies on this.
        u.recommend = merchant.code;
        return u;
    }

    /** The editor as the signed-in merchant opens it, once its member list has loaded. */
    private static NewActivity open(Backend.User merchant, String msgType, String userIdStrings) {
        SPStaticUtils.put("sp_token", backend.issueToken(merchant.id, Backend.TOKEN_LIFETIME));
        SPStaticUtils.put("sp_userId", "" + merchant.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewActivity.class)
                .putExtra("msgType", msgType).putExtra("userIdStrings", userIdStrings);
        NewActivity editor = Robolectric.buildActivity(NewActivity.class, intent).setup().get();
        // Reads the private field reflectively; it is non-null once the member list has arrived
        // from the backend.
        waitUntil(() -> ReflectionHelpers.getField(editor, "toUserIds") != null);
        // The first child of the content view is a group whose first child is the editable text
        // box.
        ViewGroup content = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.et_new_content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(msgType + "内容");
        return editor;
    }

    @Test
    public void massMessageReachesASingleChosenMember() throws Exception {
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "139000002" + next++, "pw123456", "群发店", 1);
        ChatTest.Phone phone = new ChatTest.Phone(member(shop, "会员甲"));
        // The member must be registered on the chat server before the editor sends, or the frame
        // has no socket to reach.
        phone.await("get_contact");
        NewActivity editor = open(shop, "qunfa", "" + phone.uid);
        editor.findViewById(R.id.sendmsg_text).performClick();
        String received = phone.await("qunfa内容");
        // The delivered frame must name the shop as sender.
        assertTrue(received, received.contains("\"from_uid\":\"" + shop.id + "\""));
        // The editor finishes itself once the send succeeds.
        waitUntil(editor::isFinishing);
    }

    @Test
    public void announcementIsSentToAllMembers() {
        Backend.User shop = backend.addUser(Backend.GROUP_SHOP, "139000002" + next++, "pw123456", "公告店", 1);
        Backend.User first = member(shop, "会员乙");
        Backend.User second = member(shop, "会员丙");
        // With no userIdStrings, the announcement goes to all of the merchant's members.
        NewActivity editor = open(shop, "gonggao", null);
        ((EditText) editor.findViewById(R.id.et_new_title)).setText("开播通知");
        editor.findViewById(R.id.sendmsg_text).performClick();
        waitUntil(editor::isFinishing);
        Map<String, String> notice = null;
        // Keeps the last matching notice record. If none matches, notice stays null and the
        // assertions below throw.
        for (Map<String, String> a : backend.applications()) {
            notice = "notice".equals(a.get("type")) && a.get("user_id").equals("" + shop.id) ? a : notice;
        }
        assertEquals("开播通知", notice.get("title"));
        assertEquals("gonggao内容", notice.get("content"));
        // Member ids joined by a comma in the order the members were created, with no spaces.
        assertEquals(first.id + "," + second.id, notice.get("userIds"));
    }
}
