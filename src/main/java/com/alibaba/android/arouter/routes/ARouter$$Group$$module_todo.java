package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyreria.module_todo.sendtodo.SendTodoAc;
import com.cyreria.module_todo.todolist.TodoListAc;

import java.util.Map;

public class ARouter$$Group$$module_todo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Every route across these groups passes -1 and Integer.MIN_VALUE unchanged as the last two
    // build arguments.
    atlas.put("/module_todo/SendTodo", RouteMeta.build(RouteType.ACTIVITY, SendTodoAc.class, "/module_todo/sendtodo", "module_todo", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_todo/TodoList", RouteMeta.build(RouteType.ACTIVITY, TodoListAc.class, "/module_todo/todolist", "module_todo", null, -1, Integer.MIN_VALUE));
  }
}
