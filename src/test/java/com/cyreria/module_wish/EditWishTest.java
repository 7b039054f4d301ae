/*
 * Tests the edit screen for a withdrawn wish and the resend it performs. Each test calls
 * withdrawnWish first, which registers the user, uploads a picture, sends a wish with it to uid
 * "1" and then marks that wish withdrawn. The helpers and assertions read me and oldPicture, which
 * that call sets. The screen is opened either from the withdrawn list's card or directly with the
 * server's WishData as an extra. After each resend the tests check the wish's content, status,
 * read flag and picture on the server.
 */
package com.cyreria.module_wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_wish.editwish.EditWishAc;
import com.cyreria.module_wishlist.withdrawlist.WithDrawListAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** J13: edit a withdrawn wish and send it again. */
public class EditWishTest extends WishTestBase {
    /**
     * Both fields stay null until withdrawnWish runs, and the other helpers read them.
     */
    private String me;
    private String oldPicture;

    /** A withdrawn, read wish with a picture, from a logged-in user to the tree; returns its uid. */
    private String withdrawnWish() throws Exception {
        me = registerAndLogIn("13800000001", "pw");
        oldPicture = upload(me, jpeg("old.jpg"));
        String uid = sendWish(token(), me, "1", "旧的愿望", oldPicture, "2024-01-01 10:00:00");
        // Setting the status to invisible with read "true" puts the wish in the withdrawn state
        // the edit screen starts from; the checks below expect the resend to turn it back to
        // pending with read "false".
        editWish(token(), uid, "invisible", "true");
        return uid;
    }

    private EditWishAc openEditWish(String uid) {
        // The intent carries the wish fetched from the server under wish_data, the same extra the
        // withdrawn list's card is expected to pass.
        Intent intent = new Intent(app, EditWishAc.class).putExtra("wish_data", wish(token(), me, uid));
        return Robolectric.buildActivity(EditWishAc.class, intent).setup().get();
    }

    private static void send(EditWishAc screen, String text) {
        ((EditText) screen.findViewById(R.id.et_wish)).setText(text);
        screen.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void changedTextIsSavedAndTheWishSentAgain() throws Exception {
        String uid = withdrawnWish();
        WithDrawListAc withdrawn = Robolectric.buildActivity(WithDrawListAc.class).setup().get();
        RecyclerView list = withdrawn.findViewById(R.id.rv_withdraw_list);
        // The withdrawn list must show exactly one card, the wish made in withdrawnWish.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.layout_card).performClick();
        EditWishAc screen = nextStarted(EditWishAc.class);
        assertEquals("旧的愿望", ((EditText) screen.findViewById(R.id.et_wish)).getText().toString());
        // An existing picture shows its delete button when the screen opens.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_del).getVisibility());

        send(screen, "新的愿望");
        waitForToast("重新发送成功");
        assertTrue(screen.isFinishing());
        WishData wish = wish(token(), me, uid);
        assertEquals("新的愿望", wish.getContent());
        assertEquals("pending", wish.getStatus());
        assertEquals("false", wish.getRead());
        // A text-only resend keeps the picture URL that was stored before.
        assertEquals(oldPicture, wish.getWish_pics());
        // A resend is expected to reset the cached wish-list update time to zero.
        assertEquals(0L, MMkvHelper.getInstance().getLastTimeUpdateWishList());
    }

    @Test
    public void newPictureIsUploadedBeforeTheEdit() throws Exception {
        String uid = withdrawnWish();
        EditWishAc screen = openEditWish(uid);
        screen.findViewById(R.id.iv_img).performClick();
        answerPicturePick(screen);
        send(screen, "换了图片");
        waitForToast("发送成功");
        WishData wish = wish(token(), me, uid);
        assertEquals("换了图片", wish.getContent());
        assertEquals("pending", wish.getStatus());
        // A newly picked picture is uploaded and replaces the old URL before the wish is edited.
        assertNotEquals(oldPicture, wish.getWish_pics());
        assertTrue(wish.getWish_pics().startsWith(server.baseUrl() + "qualia/img/"));
    }

    @Test
    public void emptyTextIsRefusedAndADeletedPictureIsDropped() throws Exception {
        String uid = withdrawnWish();
        EditWishAc screen = openEditWish(uid);
        send(screen, " ");
        waitForToast("请输入愿望");
        // Pending work is allowed to finish first, so the status check proves the blank text sent
        // nothing.
        settle();
        assertEquals("invisible", wish(token(), me, uid).getStatus());

        screen.findViewById(R.id.iv_del).performClick();
        // Deleting the picture hides its button with INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_del).getVisibility());
        ShadowToast.reset();
        send(screen, "不要图片了");
        waitForToast("重新发送成功");
        // A removed picture is stored as an empty string.
        assertEquals("", wish(token(), me, uid).getWish_pics());
    }
}
