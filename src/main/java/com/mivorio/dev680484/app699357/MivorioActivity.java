package com.mivorio.dev680484.app699357;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

/**
 * Base of this feature's screens. Each screen calls initActivity() right after super.onCreate,
 * which lays the screen out through the hooks below.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether a screen shows its ads, from the ads setting that it passes. "none" shows none.
     */
    public static class ActivityOptions {
        public boolean shouldShow(Context context, String adsSetting) {
            return !"none".equals(adsSetting);
        }
    }

    /** This feature's screens, the first of them being where the up button leads. */
    public abstract String[] getActivityClassNames();

    protected abstract String getScreenType();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean shouldShowOptions();

    protected boolean showsBackButton() {
        return true;
    }

    protected boolean isFullscreenEnabled() {
        return false;
    }

    /**
     * The screen's theme as the manifest gives it. It is applied before the window is made.
     */
    protected int getThemeStyle() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Reloads the screen's banner. AdBanner.refresh() calls it.
     */
    public void loadContentAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
    }

    protected void initActivity() {
        if (isFullscreenEnabled()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showsBackButton());
        }
        View adLayout = findViewById(R.id.contentAdLayout);
        if (adLayout != null && !shouldShowOptions()) {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            try {
                Intent intent = new Intent(this, Class.forName(getActivityClassNames()[0]));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
