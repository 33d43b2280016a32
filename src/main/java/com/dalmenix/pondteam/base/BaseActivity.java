package com.dalmenix.pondteam.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;

import com.dalmenix.pondteam.app.MyApplication;
import com.dalmenix.pondteam.volley.ResultEntity;

import java.lang.reflect.Field;

import dalnovex.xiaoli.jiarebang.R;

/**
 * Base of the library's screens. setContentView binds every declared View field whose name is a
 * view id of the layout and makes the activity the click listener of the bound views.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /** The event type given to a failed result (BaseFragment.handlerError). */
    public static final String EVENT_TYPE_UNKNOWN = BaseActivity.class.getName() + "_unknown";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoActionBarTheme);
        super.onCreate(savedInstanceState);
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().addActivity(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews(this);
    }

    static void bindViews(AppCompatActivity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != AppCompatActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (!(view instanceof AbsListView) && activity instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) activity);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public ResultEntity handlerError(Object data) {
        ResultEntity entity = (ResultEntity) data;
        if (entity == null) {
            return new ResultEntity(-1, "数据格式错误!~", null);
        }
        return entity;
    }

    public void showProgressDialog(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public boolean isEmpty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    public String getStringValue(int resId) {
        return getString(resId);
    }
}
