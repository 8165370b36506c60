/*
 * Activity base that installs its bound toolbar as the action bar and shows the home button as an
 * up arrow.
 */
package com.pelrator.pelrator.app.base;

import androidx.appcompat.widget.Toolbar;

public abstract class ToolbarActivity extends BaseActivity {
    protected Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // toolbar stays null until super.setContentView has run the ButterKnife binding, so this
        // has to follow it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
}
