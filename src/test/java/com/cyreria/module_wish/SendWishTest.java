/*
 * Tests sending wishes from the send-wish screen, which is opened with target_uid and relation
 * extras. logIn registers the user and, when given a nickname, renames the user and mirrors the
 * name in the cache. Without a nickname, the cache holds a name built from the uid, and the last
 * test shows the screen then asks for a name before sending. Results are read back with
 * wishes(token(), me). The picture test also downloads the stored URL and compares its bytes with
 * the picked file.
 */
package com.cyreria.module_wish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wish.sendwish.SendWishAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** J8: send wish, its picture, its checks and the nickname it needs first. */
public class SendWishTest extends WishTestBase {

    /** Logs in a user; with a nickname, the cache holds it as the wish circle leaves it. */
    private String logIn(String nickname) {
        String me = registerAndLogIn("13800000001", "pw");
        if (nickname != null) {
            rename(me, nickname);
        }
        // The cache name is always written: either the given nickname or "用户" followed by the uid.
        MMkvHelper.getInstance().saveUserName(nickname != null ? nickname : "用户" + me);
        return me;
    }

    private SendWishAc openSendWish(String targetUid, String relation) {
        // Target "1" with relation "tree" addresses the tree; the user's own uid with "myself"
        // addresses the user.
        Intent intent = new Intent(app, SendWishAc.class).putExtra("target_uid", targetUid).putExtra("relation", relation);
        return Robolectric.buildActivity(SendWishAc.class, intent).setup().get();
    }

    private static void send(SendWishAc screen, String text) {
        ((EditText) screen.findViewById(R.id.et_wish)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void textWishIsSentToTheTarget() {
        String me = logIn("小明");
        SendWishAc screen = openSendWish("1", "tree");
        // With the tree relation, the content field shows this hint.
        assertEquals("向神树许愿吧！", ((EditText) screen.findViewById(R.id.et_wish)).getHint().toString());
        send(screen, "愿世界和平");
        waitForToast("发送成功");
        assertTrue(screen.isFinishing());
        List<WishData> wishes = wishes(token(), me);
        assertEquals(1, wishes.size());
        assertEquals("1", wishes.get(0).getObject_useruid());
        assertEquals("愿世界和平", wishes.get(0).getContent());
        // A wish without a picture stores an empty string, not null.
        assertEquals("", wishes.get(0).getWish_pics());
    }

    @Test
    public void pictureIsUploadedAndTheWishCarriesItsUrl() throws Exception {
        String me = logIn("小明");
        SendWishAc screen = openSendWish(me, "myself");
        screen.findViewById(R.id.iv_img).performClick();
        // The picked file is kept so its bytes can be compared with the uploaded copy.
        File picked = answerPicturePick(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_del).getVisibility());
        send(screen, "带图的愿望");
        waitForToast("发送成功");
        String pics = wishes(token(), me).get(0).getWish_pics();
        // The URL is passed as the failure message so a wrong prefix shows the actual value.
        assertTrue(pics, pics.startsWith(server.baseUrl() + "qualia/img/"));
        // Downloading the stored URL and comparing bytes shows the picked file was uploaded
        // unchanged.
        try (InputStream in = new URL(pics).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void emptyTextIsRefusedWithAndWithoutPicture() throws Exception {
        String me = logIn("小明");
        SendWishAc screen = openSendWish(me, "myself");
        // Whitespace-only text counts as empty, and a picked picture does not make empty text
        // acceptable.
        send(screen, "   ");
        waitForToast("请输入愿望");
        screen.findViewById(R.id.iv_img).performClick();
        answerPicturePick(screen);
        ShadowToast.reset();
        send(screen, "");
        waitForToast("请输入愿望");
        settle();
        // The screen stays open and the server holds no wish after both refusals.
        assertFalse(screen.isFinishing());
        assertTrue(wishes(token(), me).isEmpty());
    }

    @Test
    public void withoutNicknameTheNameDialogSavesOneFirst() {
        String me = logIn(null);
        SendWishAc screen = openSendWish("1", "tree");
        send(screen, "愿望");
        // An empty name is refused; the send press below has to open the dialog again.
        confirmName(screen, "");
        waitForToast("昵称不能为空");

        screen.findViewById(R.id.btn_send).performClick();
        confirmName(screen, "小明");
        waitForToast("更新昵称成功");
        assertEquals("小明", MMkvHelper.getInstance().getUserName());
        QueryUserinfoBody byPhone = new QueryUserinfoBody("1", "13800000001");
        assertEquals("小明", ApiUtil.getLoginApi().queryUserInfo(byPhone).blockingFirst().getData().get(0).getName());
        // Saving the name does not send the pending wish; the cached and server names change, but
        // the wish list is still empty.
        assertTrue(wishes(token(), me).isEmpty());

        // A third press, now with a nickname, sends the wish without the dialog.
        screen.findViewById(R.id.btn_send).performClick();
        waitForToast("发送成功");
        assertEquals(1, wishes(token(), me).size());
    }

    private static void confirmName(SendWishAc screen, String name) {
        // Showing the DialogFragment is committed through the main looper, so the looper is idled
        // before the lookup; idling again lets the confirm click's work run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("inputNameDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_name)).setText(name);
        dialog.getDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
