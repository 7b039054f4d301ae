/*
 * Drives the send-wanna screen against the server. Each test logs a user in, opens the screen
 * through the router, fills the content field, presses send, then checks the toast and the screen
 * state. The first test also checks what the wanna query returns for that user. It covers a send
 * with no text, then a typed text with a picked picture, and checks where that picture was stored.
 * The second test corrupts the cached token and password so the send fails, then checks that the
 * screen stays open with its spinner hidden.
 */
package com.cyreria.module_wanna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.QueryWannaBody;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wanna.sendwanna.SendWannaAc;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** J21: send a wanna with a picture, and a send the server refuses. */
public class SendWannaTest extends AppTestBase {
    /**
     * Set before each test and used both as the sender and as the queried user, so the server
     * check sees only this user's wannas.
     */
    private String uid;

    @Before
    public void user() throws Exception {
        uid = registerAndLogIn("13800000001", "pass1");
    }

    private SendWannaAc openSendWanna() {
        RouterUtil.launchSendWanna();
        return nextStarted(SendWannaAc.class);
    }

    private List<WannaInfo> wannasOnServer() {
        // blockingFirst waits for the single reply, so the assertions run only after the server
        // has answered with the current list.
        return ApiUtil.getWannaApi().queryWanna(MMkvHelper.getInstance().getToken(), new QueryWannaBody(uid, uid)).blockingFirst().getData();
    }

    @Test
    public void wannaWithPictureIsUploadedAndSent() throws Exception {
        SendWannaAc ac = openSendWanna();
        // Pressing send with an empty content field must only raise a toast; the picture flow
        // below runs on the same screen afterwards.
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("请输入想要的东西");

        ((TextView) ac.findViewById(R.id.et_content)).setText("一台相机");
        ac.findViewById(R.id.iv_img).performClick();
        answerPicturePick(ac);
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("发送成功");
        assertTrue(ac.isFinishing());
        // Only one wanna was sent, so index 0 is the one just created.
        WannaInfo wanna = wannasOnServer().get(0);
        assertEquals("一台相机", wanna.getContent());
        // The stored URL must sit under the server's image path followed by the sender's uid,
        // which shows the picture was uploaded for this user before the wanna was sent.
        assertTrue(wanna.getWanna_pics().startsWith(server.baseUrl() + "qualia/img/" + uid + "/"));
    }

    @Test
    public void refusedSendShowsTheReasonAndStays() {
        SendWannaAc ac = openSendWanna();
        // A token that expired and a password changed elsewhere: the automatic login fails too.
        MMkvHelper.getInstance().saveToken("expired");
        MMkvHelper.getInstance().savePassword("changed");
        ((TextView) ac.findViewById(R.id.et_content)).setText("一台相机");
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("发送失败：000003  token无效，请重新登录");
        assertFalse(ac.isFinishing());
        assertEquals(View.GONE, ac.findViewById(R.id.progressbar).getVisibility());
    }
}
