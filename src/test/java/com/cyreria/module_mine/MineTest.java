/*
 * Checks the mine tab, logout and account cancellation end to end. Each test registers and logs in
 * through the inherited helper, drives the UI by clicks, and then checks toasts, the next started
 * activity, the MMkvHelper cache and, through blocking API calls, what the server now answers.
 * Confirmation dialogs are found by tag only after idling the main looper, because showing a
 * DialogFragment commits its transaction on a later looper pass.
 */
package com.cyreria.module_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.request.Request;
import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.UploadUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_login.login.LoginAc;
import com.cyreria.module_mine.NFT_guide.NFTGuideAc;
import com.cyreria.module_mine.cancel_account.CancelAccountAc;
import com.cyreria.module_mine.change_name.ChangeNameAc;
import com.cyreria.module_mine.change_portrait.PortraitAc;
import com.cyreria.module_mine.change_pwd.ChangePwdAc;
import com.cyreria.module_mine.mine.MineFg;
import com.cyreria.module_mine.privacy.PrivacyAc;
import com.cyreria.module_mine.setting.SettingAc;
import com.cyreria.module_todo.todolist.TodoListAc;
import com.cyreria.module_wanna.wannalist.WannaListAc;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** J22 mine tab and logout, J28 cancel account, J29 the NFT guide and privacy pages. */
public class MineTest extends AppTestBase {
    private static final String PHONE = "13700000001";
    private static final String PWD = "pw1";

    @Test
    public void mineTabShowsCachedUserAndRowsOpenTheirScreens() {
        // The nickname is changed on the server only after login, so the tab must show a name that
        // was not there when the login result was cached.
        String uid = registerAndLogIn(PHONE, PWD);
        UpdateUserInfoBody name = new UpdateUserInfoBody(uid, "99");
        name.setName("小满");
        ApiUtil.getLoginApi().updateUserInfo(name).blockingFirst();
        // The cache gets the preview url of a really uploaded picture, so the tab's image load has
        // a real file to fetch.
        MMkvHelper.getInstance().saveUserPortrait(uploadPicture(uid));
        MineFg mine = openMineTab();
        assertEquals("小满", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
        assertEquals("账号:" + uid, ((TextView) mine.getView().findViewById(R.id.tv_uid)).getText().toString());
        // Glide keeps its request in the view tag under glide_custom_view_target_tag; waiting
        // until that request is complete shows the portrait was loaded.
        waitFor(() -> ((Request) mine.getView().findViewById(R.id.iv_portrait)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());

        // rows and screens are parallel arrays: a click on rows[i] must start screens[i], so both
        // must keep the same length and order.
        int[] rows = {R.id.ll_name, R.id.ll_pwd, R.id.ll_setting, R.id.iv_portrait, R.id.ll_wanna_list,
                R.id.ll_todo_list, R.id.ll_nft_guide, R.id.ll_privacy, R.id.ll_cancel_account};
        Class<?>[] screens = {ChangeNameAc.class, ChangePwdAc.class, SettingAc.class, PortraitAc.class,
                WannaListAc.class, TodoListAc.class, NFTGuideAc.class, PrivacyAc.class, CancelAccountAc.class};
        for (int i = 0; i < rows.length; i++) {
            mine.getView().findViewById(rows[i]).performClick();
            // asSubclass only narrows the type for nextStartedIntent, and throws if a listed class
            // is not an Activity.
            nextStartedIntent(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void logoutAsksThenLogsOutClearsCacheAndOpensLogin() {
        String uid = registerAndLogIn(PHONE, PWD);
        String token = MMkvHelper.getInstance().getToken();
        MineFg mine = openMineTab();
        mine.getView().findViewById(R.id.ll_logout).performClick();
        // Cancel in the dialog must leave everything unchanged: no activity is started and the uid
        // stays cached.
        dialog(mine, "logoutDialog").getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(uid, MMkvHelper.getInstance().getUserUid());

        // The dialog is shown a second time, so the tag lookup after idling finds the new
        // instance, not the dismissed one.
        mine.getView().findViewById(R.id.ll_logout).performClick();
        dialog(mine, "logoutDialog").getView().findViewById(R.id.btn_confirm).performClick();
        waitForToast("注销成功");
        nextStartedIntent(LoginAc.class);
        assertEquals("", MMkvHelper.getInstance().getUserUid());
        assertEquals("", MMkvHelper.getInstance().getToken());
        // the stand-in no longer takes the old token
        assertEquals("000003", ApiUtil.getContactApi().queryQUserInfo(token, uid, uid).blockingFirst().getCode());
    }

    @Test
    public void cancelAccountAsksThenDeletesUserClearsCacheAndOpensLogin() {
        registerAndLogIn(PHONE, PWD);
        // The cancel screen is built directly; the row that opens it is already checked in the
        // first test.
        CancelAccountAc cancel = Robolectric.buildActivity(CancelAccountAc.class).setup().get();
        cancel.findViewById(R.id.btn_confirm).performClick();
        dialog(cancel, "logoutDialog").getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null latest toast shows that cancelling the dialog produced no message.
        assertNull(ShadowToast.getTextOfLatestToast());

        cancel.findViewById(R.id.btn_confirm).performClick();
        dialog(cancel, "logoutDialog").getView().findViewById(R.id.btn_confirm).performClick();
        waitForToast("注销成功");
        nextStartedIntent(LoginAc.class);
        assertEquals("", MMkvHelper.getInstance().getUserUid());
        // Logging in again with the same phone and password now gives 000004, which the test takes
        // to mean the account no longer exists.
        assertEquals("000004", ApiUtil.getLoginApi().login(new LoginReqBody(PHONE, PWD)).blockingFirst().getCode());
    }

    @Test
    public void nftGuideAndPrivacyPagesOpenAndGoBack() {
        registerAndLogIn(PHONE, PWD);
        MineFg mine = openMineTab();
        mine.getView().findViewById(R.id.ll_nft_guide).performClick();
        // nextStarted returns the started activity itself, so its back icon can be clicked.
        NFTGuideAc guide = nextStarted(NFTGuideAc.class);
        guide.findViewById(R.id.iv_back).performClick();
        // isFinishing turns true once finish has been called, which is the effect the back icon is
        // checked for.
        assertTrue(guide.isFinishing());
        mine.getView().findViewById(R.id.ll_privacy).performClick();
        PrivacyAc privacy = nextStarted(PrivacyAc.class);
        privacy.findViewById(R.id.iv_back).performClick();
        assertTrue(privacy.isFinishing());
    }

    /** The mine tab as the app shows it. */
    private MineFg openMineTab() {
        // Index 3 is the tab position this suite treats as the mine tab.
        return openTab(3);
    }

    private static DialogFragment dialog(MineFg mine, String tag) {
        // Idling first lets the show transaction commit; before that, findFragmentByTag returns
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        // Dialogs shown from MineFg are looked up in its parent fragment manager under the tag
        // passed in.
        return (DialogFragment) mine.getParentFragmentManager().findFragmentByTag(tag);
    }

    private static DialogFragment dialog(CancelAccountAc host, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // CancelAccountAc shows its dialog in its own support manager, under the same logoutDialog
        // tag.
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Uploads a picture as the app does and gives its preview url. */
    private static String uploadPicture(String uid) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to JPEG gives a small but real image, so the server stores a
        // decodable file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "p.jpg",
                RequestBody.create(MediaType.parse("image/jpg"), jpeg.toByteArray()));
        // The upload's reported dir is turned into a full url by UploadUtil.buildPreviewUrl, and
        // that url is what gets cached.
        return UploadUtil.buildPreviewUrl(ApiUtil.getUploadApi().uploadImage(part, uid).blockingFirst().getData().getDir());
    }
}
