/*
 * Runs every screen's creation through one fixed path: onCreate calls the subclass's hooks around
 * inflating the layout that getLayoutId names and binding it with ButterKnife. Two helpers start
 * another screen by its class, with or without extras. Hooks that run before the layout is set
 * cannot reach any view, so they are the place for plain fields that the later view hooks rely on.
 */
package com.prilalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. The hooks run in this order: initContext and initialize (set
 * fields), then the content view is set and bound, then initViews, setupViews and setupToolbar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These are not assigned in this class. A subclass that reads them must set them first, for
     * example in initContext, which runs before every view hook.
     */
    protected Context context;
    protected Activity activity;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContext(savedInstanceState);
        initialize(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated. So initViews and the later hooks see bound fields, and initContext
        // and initialize do not.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        setupViews(savedInstanceState);
        setupToolbar(savedInstanceState);
    }

    protected void initContext(Bundle bundle) {
    }

    protected void initialize(Bundle savedInstance) {
    }

    protected void initViews(Bundle bundle) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void setupToolbar(Bundle savedInstance) {
    }

    public void launchActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This is the variant for a start without extras.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
