package com.cyreria.module_todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreria.AppTestBase;
import com.cyreria.library_base.base_api.req_body.EditTodoBody;
import com.cyreria.library_base.base_api.req_body.QueryTodoBody;
import com.cyreria.library_base.base_api.req_body.SendTodoBody;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.module_todo.todolist.TodoListAc;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J18: the todo list, its card actions and pull to refresh. */
public class TodoListTest extends AppTestBase {
    /**
     * Both are set in user before each test; token is the one cached by the login.
     */
    private String uid, token;

    @Before
    public void user() throws Exception {
        uid = registerAndLogIn("13800000001", "pass1");
        token = MMkvHelper.getInstance().getToken();
    }

    private void sendTodo(String content, String pics) {
        assertTrue(ApiUtil.getTodoApi().sendTodo(token, new SendTodoBody(uid, content, pics)).blockingFirst().isSuccess());
    }

    private List<TodoInfo> todosOnServer() {
        return ApiUtil.getTodoApi().queryTodo(token, new QueryTodoBody(uid, uid)).blockingFirst().getData();
    }

    private TodoListAc openList() {
        RouterUtil.launchTodoList();
        return nextStarted(TodoListAc.class);
    }

    private static View card(TodoListAc ac, int position) {
        RecyclerView rv = ac.findViewById(R.id.rv_todo_list);
        // A holder exists only once its row is laid out, so the wait covers both the async load
        // and binding.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String content(View card) {
        return ((TextView) card.findViewById(R.id.tv_content)).getText().toString();
    }

    private static void idleMillis(long millis) {
        // idleFor moves the looper clock forward and runs delayed tasks that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void listShowsNewestFirstFinishesDeletesAndPreviews() throws Exception {
        sendTodo("买菜", "");
        Thread.sleep(1100);
        String pic = server.baseUrl() + "qualia/img/run.jpg";
        sendTodo("跑步", pic);
        TodoListAc ac = openList();
        waitFor(() -> "跑步".equals(content(card(ac, 0))));
        assertEquals("买菜", content(card(ac, 1)));

        card(ac, 0).findViewById(R.id.iv_pics).performClick();
        assertEquals(pic, nextStartedIntent(ImagePagerActivity.class).getStringExtra("img_url"));
        assertEquals(View.GONE, card(ac, 1).findViewById(R.id.iv_pics).getVisibility());

        card(ac, 1).findViewById(R.id.layout_card).performClick();
        // Tapping an ongoing card shows its mask with the finish and delete actions.
        assertEquals(View.VISIBLE, card(ac, 1).findViewById(R.id.layout_mask).getVisibility());
        card(ac, 1).findViewById(R.id.ll_finish).performClick();
        waitFor(() -> "done".equals(todosOnServer().get(0).getStatus()));
        waitFor(() -> card(ac, 1).findViewById(R.id.iv_card_status).getVisibility() == View.VISIBLE);
        // 600 ms of looper time lets the mask finish hiding after the status icon appears.
        idleMillis(600);
        assertEquals(View.GONE, card(ac, 1).findViewById(R.id.layout_mask).getVisibility());

        card(ac, 0).findViewById(R.id.layout_card).performClick();
        card(ac, 0).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> todosOnServer().size() == 1);
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_todo_list)).getAdapter().getItemCount() == 1);
        assertEquals("买菜", content(card(ac, 0)));
    }

    @Test
    public void onlyOneOngoingCardOpensAtATime() {
        sendTodo("买菜", "");
        sendTodo("跑步", "");
        sendTodo("读书", "");
        EditTodoBody done = new EditTodoBody();
        done.setOperator_uid(uid);
        // 读书 is marked done on the server before the list opens, so its card is loaded as
        // finished.
        done.setTodo_uid(todosOnServer().stream().filter(t -> "读书".equals(t.getContent())).findFirst().get().getUid());
        done.setStatus("done");
        ApiUtil.getTodoApi().editTodo(token, done).blockingFirst();
        TodoListAc ac = openList();
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_todo_list)).getAdapter().getItemCount() == 3);
        // Newest first, and the three may straddle a second: each card is found by its text.
        List<View> ongoing = new ArrayList<>();
        View finished = null;
        for (int i = 0; i < 3; i++) {
            View card = card(ac, i);
            if ("读书".equals(content(card))) finished = card; else ongoing.add(card);
        }
        View open = ongoing.get(0), other = ongoing.get(1);

        open.findViewById(R.id.layout_card).performClick();
        // With one card open, tapping another is refused with a toast and leaves that card's mask
        // hidden.
        other.findViewById(R.id.layout_card).performClick();
        waitForToast("请先处理激活的卡片");
        assertEquals(View.GONE, other.findViewById(R.id.layout_mask).getVisibility());

        // Tapping the mask closes it; then a done card opens none.
        open.findViewById(R.id.layout_mask).performClick();
        // 600 ms let the closing mask finish hiding.
        idleMillis(600);
        assertEquals(View.GONE, open.findViewById(R.id.layout_mask).getVisibility());
        // Resetting here lets the final null check show that neither of the next two taps raised a
        // toast.
        ShadowToast.reset();
        finished.findViewById(R.id.layout_card).performClick();
        assertEquals(View.GONE, finished.findViewById(R.id.layout_mask).getVisibility());
        other.findViewById(R.id.layout_card).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.layout_mask).getVisibility());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Two cards deleted before the server answers the first: the third one stays. */
    @Test
    public void twoQuickDeletesLeaveTheThirdTodo() {
        sendTodo("买菜", "");
        sendTodo("跑步", "");
        sendTodo("读书", "");
        TodoListAc ac = openList();
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_todo_list)).getAdapter().getItemCount() == 3);
        // The card views are taken before any delete, since positions shift as rows are removed.
        View first = card(ac, 0), second = card(ac, 1);
        String third = content(card(ac, 2));
        first.findViewById(R.id.layout_card).performClick();
        first.findViewById(R.id.ll_delete).performClick();
        // No idling or waiting happens between the two deletes, so the second is clicked while the
        // first may still be pending.
        second.findViewById(R.id.layout_card).performClick();
        second.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> todosOnServer().size() == 1);
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_todo_list)).getAdapter().getItemCount() == 1);
        // The third card's text was read beforehand, because its position changes after the
        // deletes.
        assertEquals(third, todosOnServer().get(0).getContent());
        assertEquals(third, content(card(ac, 0)));
    }

    @Test
    public void pullToRefreshShowsNewTodos() {
        sendTodo("买菜", "");
        TodoListAc ac = openList();
        waitFor(() -> "买菜".equals(content(card(ac, 0))));
        sendTodo("跑步", "");
        ((SmartRefreshLayout) ac.findViewById(R.id.srl_todo_list)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> ((RecyclerView) ac.findViewById(R.id.rv_todo_list)).getAdapter().getItemCount() == 2);
    }
}
