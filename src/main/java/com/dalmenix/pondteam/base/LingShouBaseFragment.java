/*
 * Base fragment; its lifecycle runs in a set order. onCreateView inflates getLayoutId() and makes
 * the fragment the click listener of every clickable view with an id. It then binds, by
 * reflection, each View field named after an id in the layout. onActivityCreated calls initData
 * only after that, so subclasses can use the bound fields there. Clicks arrive in onClick, which
 * subclasses override.
 */
package com.dalmenix.pondteam.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalmenix.pondteam.volley.ResultEntity;

import java.lang.reflect.Field;

/**
 * Base of the retail fragments: inflates getLayoutId(), binds every declared View field whose name
 * is a view id of the layout, makes the fragment the click listener of the bound views and of the
 * layout's clickable views, then runs initData().
 */
public abstract class LingShouBaseFragment extends Fragment implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Runs before binding; a bound view that is also clickable with an id just gets the same
        // listener set again.
        listenClickable(root);
        // Stops at LingShouBaseFragment, so only fields of subclasses are bound.
        for (Class<?> c = getClass(); c != null && c != LingShouBaseFragment.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                int id = getResources().getIdentifier(field.getName(), "id", getContext().getPackageName());
                View view = id == 0 ? null : root.findViewById(id);
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    continue;
                }
                // AdapterView throws from setOnClickListener, so list views are skipped here as
                // well.
                if (!(view instanceof AdapterView)) {
                    view.setOnClickListener(this);
                }
            }
        }
        return root;
    }

    /**
     * Returns at any AdapterView, leaving its whole subtree untouched; views with NO_ID get no
     * listener.
     */
    private void listenClickable(View view) {
        if (view instanceof AdapterView) {
            return;
        }
        if (view.isClickable() && view.getId() != View.NO_ID) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listenClickable(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the fields and after the host activity's onCreate.
        initData();
    }

    @Override
    public void onClick(View v) {
    }

    public ResultEntity handlerError(Object data) {
        ResultEntity entity = (ResultEntity) data;
        // A null result becomes a -1 entity with a fixed message.
        if (entity == null) {
            return new ResultEntity(-1, "数据格式错误!~", null);
        }
        return entity;
    }
}
