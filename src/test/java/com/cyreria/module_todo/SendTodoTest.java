package com.cyreria.module_todo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.QueryTodoBody;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_todo.sendtodo.SendTodoAc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J19: send a todo, with a picture uploaded first or without one. */
public class SendTodoTest extends AppTestBase {
    private String uid;

    @Before
    public void user() throws Exception {
        uid = registerAndLogIn("13800000001", "pass1");
    }

    private SendTodoAc openSendTodo() {
        RouterUtil.launchSendTodo();
        // nextStarted turns the intent the router started into a running SendTodoAc.
        return nextStarted(SendTodoAc.class);
    }

    private List<TodoInfo> todosOnServer() {
        return ApiUtil.getTodoApi().queryTodo(MMkvHelper.getInstance().getToken(), new QueryTodoBody(uid, uid)).blockingFirst().getData();
    }

    @Test
    public void todoWithPictureIsUploadedAndSent() throws Exception {
        SendTodoAc ac = openSendTodo();
        // With no text, send is refused with a prompt toast.
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("请输入想做的事");

        ((TextView) ac.findViewById(R.id.et_content)).setText("学游泳");
        ac.findViewById(R.id.iv_img).performClick();
        File picked = answerPicturePick(ac);
        // The delete icon becomes visible once a picture is attached.
        assertEquals(View.VISIBLE, ac.findViewById(R.id.iv_del).getVisibility());
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("发送成功");
        assertTrue(ac.isFinishing());

        TodoInfo todo = todosOnServer().get(0);
        assertEquals("学游泳", todo.getContent());
        assertTrue(todo.getTodo_pics().startsWith(server.baseUrl() + "qualia/img/" + uid + "/"));
        // Fetching the url and comparing bytes shows that the exact picked file was uploaded.
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(todo.getTodo_pics()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(picked.toPath()), uploaded);
    }

    @Test
    public void clearedPictureSendsTextOnly() throws Exception {
        SendTodoAc ac = openSendTodo();
        ((TextView) ac.findViewById(R.id.et_content)).setText("买菜");
        ac.findViewById(R.id.iv_img).performClick();
        answerPicturePick(ac);
        ac.findViewById(R.id.iv_del).performClick();
        assertEquals(View.INVISIBLE, ac.findViewById(R.id.iv_del).getVisibility());
        ac.findViewById(R.id.btn_send).performClick();
        waitForToast("发送成功");
        assertEquals("", todosOnServer().get(0).getTodo_pics());
    }

    @Test
    public void deniedStorageOpensNoGallery() {
        // The permission is denied in the app's shadow, so the screen has to ask for it instead of
        // opening the gallery.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SendTodoAc ac = openSendTodo();
        ac.findViewById(R.id.iv_img).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(ac).getLastRequestedPermission();
        // The request is answered by hand with PERMISSION_DENIED, using the request code and
        // permissions the activity itself asked with.
        ac.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("未获得权限,无法读取相册");
        // The permission dialog was the last screen asked for: no gallery after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(ac).getNextStartedActivityForResult().intent.getAction());
    }
}
