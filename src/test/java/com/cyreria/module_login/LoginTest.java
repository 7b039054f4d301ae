/*
 * Drives the login and register fragments hosted by LoginAc under Robolectric. Each test types
 * into the phone and password fields, clicks the page's button, then checks the toast, the next
 * started activity and what MMkvHelper cached. Each test builds its own LoginAc through loginFg,
 * and registerFg reaches RegisterFg by clicking the register link, so the fragment swap happens as
 * a user would cause it. serverUser reads the account back through the login API with a blocking
 * call, so cached values are compared with the server's own record.
 */
package com.cyreria.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_login.login.LoginAc;
import com.cyreria.module_login.login.LoginFg;
import com.cyreria.module_login.register.RegisterFg;
import com.cyreria.wowowo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J3 login and J4 register, from LoginAc, against the stand-in. */
public class LoginTest extends AppTestBase {
    private static final String PHONE = "13900000001";
    private static final String PWD = "secret1";

    @Test
    public void registeredUserLogsInCachesProfileAndOpensMain() {
        // The account is created through the inherited register helper rather than the UI, so only
        // the login path is exercised here.
        register(PHONE, PWD);
        UserInfo user = serverUser(PHONE);
        // The portrait is set on the server before logging in, so the test can check that login
        // copies it into the cache.
        UpdateUserInfoBody portrait = new UpdateUserInfoBody(user.getUser_uid(), "3");
        portrait.setPortrait("http://example.invalid/qualia/img/p.jpg");
        ApiUtil.getLoginApi().updateUserInfo(portrait).blockingFirst();

        View login = loginFg().getView();
        submit(login, R.id.btn_login, PHONE, PWD);
        // Waiting for the success toast lets the asynchronous login finish before the intent and
        // the cache are read.
        waitForToast("登录成功");
        nextStartedIntent(MainActivity.class);
        MMkvHelper cache = MMkvHelper.getInstance();
        assertTrue(!cache.getToken().isEmpty());
        assertEquals(user.getUser_uid(), cache.getUserUid());
        assertEquals(PHONE, cache.getPhoneNum());
        assertEquals(PWD, cache.getPassword());
        assertEquals(user.getName(), cache.getUserName());
        assertEquals("http://example.invalid/qualia/img/p.jpg", cache.getUserPortrait());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        register(PHONE, PWD);
        View login = loginFg().getView();
        // An empty phone is refused before any request is made, so the toast is read at once with
        // no wait.
        submit(login, R.id.btn_login, "", PWD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A password of one space is refused too, so the field counts as empty when it holds only
        // whitespace.
        submit(login, R.id.btn_login, PHONE, " ");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(login, R.id.btn_login, PHONE, "wrong");
        // A wrong password does reach the server; the toast carries the server's code and message
        // after a fixed prefix.
        waitForToast("登录异常:000002:密码错误");
        // After the failure no token is cached, the progress bar is hidden again and no activity
        // has been started.
        assertEquals("", MMkvHelper.getInstance().getToken());
        assertEquals(View.GONE, login.findViewById(R.id.pb_login).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newUserRegistersLogsInAndOpensMain() {
        View register = registerFg().getView();
        // One click on the register button both creates the account and logs in: the token, uid
        // and password are cached and MainActivity starts with no separate login.
        submit(register, R.id.btn_register, PHONE, PWD);
        nextStartedIntent(MainActivity.class);
        assertEquals(serverUser(PHONE).getUser_uid(), MMkvHelper.getInstance().getUserUid());
        assertTrue(!MMkvHelper.getInstance().getToken().isEmpty());
        assertEquals(PWD, MMkvHelper.getInstance().getPassword());
    }

    @Test
    public void registerRefusesEmptyFieldsAndTakenPhoneThenBackToLogin() {
        register(PHONE, PWD);
        RegisterFg fg = registerFg();
        View register = fg.getView();
        // A phone of one space counts as empty, as it does on the login page.
        submit(register, R.id.btn_register, " ", PWD);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(register, R.id.btn_register, PHONE, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        submit(register, R.id.btn_register, PHONE, "other");
        // The taken-phone text may sit inside a longer toast, so contains is used; String.valueOf
        // turns a missing toast into the text "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该手机号已注册"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", MMkvHelper.getInstance().getToken());

        // The manager is saved while fg is still attached, because getParentFragmentManager throws
        // once a fragment no longer has a manager.
        FragmentManager fm = fg.getParentFragmentManager();
        register.findViewById(R.id.iv_back).performClick();
        // Idling runs the pending fragment transaction, so the container holds LoginFg again
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // back on LoginFg, whose view was made anew: one login opens one MainActivity
        submit(fm.findFragmentById(R.id.container).getView(), R.id.btn_login, PHONE, PWD);
        nextStartedIntent(MainActivity.class);
        // Draining the looper again and finding no further started activity shows the single click
        // was not handled twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private LoginFg loginFg() {
        // setup runs create, start and resume, so the fragment in R.id.container already has its
        // view when it is returned.
        LoginAc login = Robolectric.buildActivity(LoginAc.class).setup().get();
        return (LoginFg) login.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** LoginFg's "register" link, as the user opens the register page. */
    private RegisterFg registerFg() {
        LoginFg login = loginFg();
        login.getView().findViewById(R.id.tv_register).performClick();
        // Idling commits the replace transaction started by the click, so the container now holds
        // RegisterFg.
        shadowOf(Looper.getMainLooper()).idle();
        RegisterFg fg = (RegisterFg) login.getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
        // A non-null view shows the fragment reached onCreateView, not only that it was added.
        assertNotNull(fg.getView());
        return fg;
    }

    /**
     * Both fields are filled before the click so the handler reads the two new values; the same
     * ids serve the login and register pages.
     */
    private static void submit(View page, int button, String phone, String pwd) {
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(pwd);
        page.findViewById(button).performClick();
    }

    private static UserInfo serverUser(String phone) {
        QueryUserinfoBody body = new QueryUserinfoBody();
        body.setQuery_type("1");
        body.setKey(phone);
        List<UserInfo> users = ApiUtil.getLoginApi().queryUserInfo(body).blockingFirst().getData();
        // An empty result gives null, so a test expecting an account fails at its first getter
        // call.
        return users.isEmpty() ? null : users.get(0);
    }
}
