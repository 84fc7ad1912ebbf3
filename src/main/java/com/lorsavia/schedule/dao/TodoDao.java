package com.lorsavia.schedule.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorsavia.schedule.entity.Todo;
import com.lorsavia.schedule.util.DateUtils;
import com.lorsavia.schedule.util.DbMigration;
import com.lorsavia.schedule.util.SyncManager;
import com.lorsavia.schedule.util.UserPrefs;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.List;

public class TodoDao {

    public static void saveTodo(Context context, Todo todo) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            db.save(todo);
            syncManager.saveUpdateTime();


        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The requested day string is parsed and compared with today's DateTime. For a day later than
     * today, neither branch runs and null is returned.
     */
    public static List<Todo> findTodosByDate(Context context, String date) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<Todo> todoList = null;
        try {
            DateTime today = DateUtils.today();
            DateUtils.formatDate(today);
            DateTime selectDate = DateUtils.parseDateTime(date);

            // A past day lists only top-level to-dos whose complete_date equals that exact string,
            // ordered by status.
            if (today.gt(selectDate)) {
                //  过去时
                todoList = db.findAll(Selector.from(Todo.class)
                        .where("user_id", "=", UserPrefs.getUserId(context))
                        .and("status", "!=", -1)
                        .and("complete_date", "=", date)
                        .and("todo_pid", "=", "")
                        .orderBy("status")
                );

            } else if (today.equals(selectDate)) {
                //  当前时
                todoList = db.findAll(Selector.from(Todo.class)
                        .where("user_id", "=", UserPrefs.getUserId(context))
                        .and("status", "!=", -1)
                        .and(WhereBuilder.b("status", "=", 0).or("complete_date", "=", date))  //  当日完成， 或者所有尚未完成
                        .and("todo_pid", "=", "")
                        .orderBy("status")
                );

            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return todoList;
    }

    /**
     * Top-level to-dos ordered by status, then by important descending, then by end_date.
     */
    public static List<Todo> findRootTodos(Context context) {

        DbUtils db = DbMigration.initDbUtils(context);
        List<Todo> rootTodoList = null;
        try {
            rootTodoList = db.findAll(Selector.from(Todo.class)
                    .where("user_id", "=", UserPrefs.getUserId(context))
                    .and("status", "!=", -1)
                    .and("todo_pid", "=", "")
                    .orderBy("status,important desc,end_date")
            );

        } catch (DbException e) {
            e.printStackTrace();
        }

        return rootTodoList;
    }

    public static List<Todo> findSubTodos(Context context, Todo todo) {
        DbUtils db = DbMigration.initDbUtils(context);
        List<Todo> subTodoList = null;
        try {
            subTodoList = db.findAll(Selector.from(Todo.class)
                    .where("user_id", "=", UserPrefs.getUserId(context))
                    .and("status", "!=", -1)
                    .and("todo_pid", "=", todo.getTodo_id())
                    .orderBy("status")
            );
        } catch (DbException e) {
            e.printStackTrace();
        }


        return subTodoList;

    }

    /**
     * Only update_time is set here before the whole row is written back.
     */
    public static void updateTodo(Context context, Todo todo) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            todo.setUpdate_time(new Date().getTime());
            db.update(todo);

            syncManager.saveUpdateTime();


        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The row stays with status -1 so the finders skip it. Sub-to-dos pointing at it are not
     * changed here.
     */
    public static void deleteTodo(Context context, Todo todo) {
        DbUtils db = DbMigration.initDbUtils(context);
        SyncManager syncManager = new SyncManager(context);
        try {
            todo.setStatus(-1);
            todo.setUpdate_time(new Date().getTime());
            db.update(todo);
            syncManager.saveUpdateTime();


        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
