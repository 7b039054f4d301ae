/*
 * Covers changing the nickname, password and portrait, and generating a portrait, each for a
 * freshly registered and logged-in account. Screens are built directly with Robolectric, driven by
 * typing and clicks, and checked against both MMkvHelper and the server record that serverUser
 * fetches by phone. drawnLayers records what the generator view draws by intercepting drawBitmap,
 * so the effect of each button is compared as per-layer pixel hashes.
 */
package com.cyreria.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.request.Request;
import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_mine.change_name.ChangeNameAc;
import com.cyreria.module_mine.change_portrait.PortraitAc;
import com.cyreria.module_mine.change_pwd.ChangePwdAc;
import com.cyreria.module_mine.portrait_generator.PortraitGeneratorAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J23 nickname, J24 password, J25 portrait, J26 portrait generator, for a logged-in user. */
public class ProfileTest extends AppTestBase {
    private static final String PHONE = "13600000001";
    private static final String PWD = "old1";

    @Test
    public void newNicknameIsSavedOnServerAndInCache() {
        registerAndLogIn(PHONE, PWD);
        // The cached name is set first because the screen compares the input with it; an input
        // equal to it sends nothing, as the third test shows.
        MMkvHelper.getInstance().saveUserName("小满");
        ChangeNameAc ac = Robolectric.buildActivity(ChangeNameAc.class).setup().get();
        ((EditText) ac.findViewById(R.id.et_nickname)).setText("新昵称");
        ac.findViewById(R.id.btn_confirm).performClick();
        waitForToast("修改成功");
        assertEquals("新昵称", MMkvHelper.getInstance().getUserName());
        assertEquals("新昵称", serverUser().getName());

        // and back to the first name on the same screen
        ShadowToast.reset();
        ((EditText) ac.findViewById(R.id.et_nickname)).setText("小满");
        ac.findViewById(R.id.btn_confirm).performClick();
        waitForToast("修改成功");
        assertEquals("小满", serverUser().getName());
    }

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        registerAndLogIn(PHONE, PWD);
        ChangePwdAc ac = Robolectric.buildActivity(ChangePwdAc.class).setup().get();
        // The wrong old password is refused with no wait after the click, so the refusal comes
        // before any network call.
        enterPasswords(ac, "wrong", "new2");
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        enterPasswords(ac, PWD, "new2");
        // The screen finishes itself on success; waitFor polls until isFinishing turns true.
        waitFor(ac::isFinishing);
        assertEquals("new2", MMkvHelper.getInstance().getPassword());
        // The new password now logs in with 000001, while the old one gets 000002, the code shown
        // in LoginTest's wrong-password toast.
        assertEquals("000001", ApiUtil.getLoginApi().login(new LoginReqBody(PHONE, "new2")).blockingFirst().getCode());
        assertEquals("000002", ApiUtil.getLoginApi().login(new LoginReqBody(PHONE, PWD)).blockingFirst().getCode());
    }

    @Test
    public void nicknameAndPasswordRefuseEmptyOrUnchangedInput() {
        registerAndLogIn(PHONE, PWD);
        MMkvHelper.getInstance().saveUserName("小满");
        ChangeNameAc name = Robolectric.buildActivity(ChangeNameAc.class).setup().get();
        ((EditText) name.findViewById(R.id.et_nickname)).setText("  ");
        name.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // the current name sends nothing: no progress, no answer
        ((EditText) name.findViewById(R.id.et_nickname)).setText("小满");
        name.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A hidden progress bar and no toast after idling show that no request was made for the
        // unchanged name.
        assertEquals(View.GONE, name.findViewById(R.id.progressbar).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        ChangePwdAc pwd = Robolectric.buildActivity(ChangePwdAc.class).setup().get();
        // An empty old password and a blank new one are each refused before any request, old field
        // first.
        enterPasswords(pwd, "", "new2");
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
        enterPasswords(pwd, PWD, " ");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedPictureBecomesPortraitAndPreview() throws Exception {
        registerAndLogIn(PHONE, PWD);
        PortraitAc ac = Robolectric.buildActivity(PortraitAc.class).setup().get();
        ac.findViewById(R.id.btn_change).performClick();
        // answerPicturePick returns a picture to the activity as the gallery would; the upload and
        // portrait update follow from that result.
        answerPicturePick(ac);
        View preview = ac.findViewById(R.id.ziv_preview);
        waitFor(() -> ((Request) preview.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
        String portrait = MMkvHelper.getInstance().getUserPortrait();
        // Uploaded pictures are served under qualia/img/ of the test server's base url, and the
        // same url must be both cached and stored on the server.
        assertTrue(portrait.startsWith(server.baseUrl() + "qualia/img/"));
        assertEquals(portrait, serverUser().getPortrait());
    }

    @Test
    public void generatorButtonsChangeLayersAndConfirmUploadsThePicture() {
        registerAndLogIn(PHONE, PWD);
        PortraitGeneratorAc ac = Robolectric.buildActivity(PortraitGeneratorAc.class).setup().get();
        View pgv = ac.findViewById(R.id.pgv);
        List<Integer> first = drawnLayers(pgv);
        // One draw gives six drawBitmap calls, one per layer, in the same order as the button rows
        // below.
        assertEquals(6, first.size());
        int[][] buttons = {{R.id.btn_background_dec, R.id.btn_background_inc}, {R.id.btn_body_dec, R.id.btn_body_inc},
                {R.id.btn_clothes_dec, R.id.btn_clothes_inc}, {R.id.btn_hair_dec, R.id.btn_hair_inc},
                {R.id.btn_head_decor_dec, R.id.btn_head_decor_inc}, {R.id.btn_face_decor_dec, R.id.btn_face_decor_inc}};
        // For each layer, dec must change that layer's hash only: putting the old hash back and
        // comparing whole lists proves the other five stayed the same, and inc must then restore
        // the first picture exactly.
        for (int layer = 0; layer < buttons.length; layer++) {
            ac.findViewById(buttons[layer][0]).performClick();
            List<Integer> changed = drawnLayers(pgv);
            assertNotEquals(first.get(layer), changed.get(layer));
            changed.set(layer, first.get(layer));
            assertEquals(first, changed);
            ac.findViewById(buttons[layer][1]).performClick();
            assertEquals(first, drawnLayers(pgv));
        }

        // Confirm uploads the composed picture; the screen finishes and the portrait url is
        // checked as in the picker test.
        ac.findViewById(R.id.btn_confirm).performClick();
        waitForToast("上传自定义头像成功");
        assertTrue(ac.isFinishing());
        String portrait = MMkvHelper.getInstance().getUserPortrait();
        assertTrue(portrait.startsWith(server.baseUrl() + "qualia/img/"));
        assertEquals(portrait, serverUser().getPortrait());
    }

    private static void enterPasswords(ChangePwdAc ac, String old, String neu) {
        ((EditText) ac.findViewById(R.id.et_old)).setText(old);
        ((EditText) ac.findViewById(R.id.et_new)).setText(neu);
        ac.findViewById(R.id.btn_confirm).performClick();
    }

    /** The layer images the view draws, in order, each as a hash of its pixels. */
    private static List<Integer> drawnLayers(View view) {
        List<Integer> layers = new ArrayList<>();
        // The canvas is backed by a bitmap of the view's size; the view must already be laid out,
        // because createBitmap throws on a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Arrays.hashCode gives equal values for identical pixel arrays, so two draws can
                // be compared layer by layer.
                layers.add(Arrays.hashCode(pixels));
            }
        });
        return layers;
    }

    private static UserInfo serverUser() {
        QueryUserinfoBody body = new QueryUserinfoBody();
        body.setQuery_type("1");
        body.setKey(PHONE);
        // Unlike LoginTest's version, an empty result throws IndexOutOfBoundsException here
        // instead of giving null.
        return ApiUtil.getLoginApi().queryUserInfo(body).blockingFirst().getData().get(0);
    }
}
