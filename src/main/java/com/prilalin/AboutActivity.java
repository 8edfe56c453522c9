/*
 * Shows the About screen. It supplies its layout to BaseActivity and makes the bound toolbar the
 * action bar, with the about title and a back arrow.
 */
package com.prilalin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

public class AboutActivity extends BaseActivity{


    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initialize(Bundle savedInstance) {

    }

    @Override
    protected void setupToolbar(Bundle savedInstance) {
        // mToolbar is filled by the view binding, and this check skips all toolbar setup while it
        // is null.
        if(mToolbar!=null){
            setSupportActionBar(mToolbar);
            // The action bar title is cleared so the toolbar title set next is the one shown.
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle(R.string.about);
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arrow runs the same path as the system back key.
                    onBackPressed();
                }
            });

        }
    }
}
