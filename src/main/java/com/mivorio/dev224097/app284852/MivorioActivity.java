package com.mivorio.dev224097.app284852;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content view, and shows the
 * action bar with an Up arrow to the parent screen where the screen allows it.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/** Answers questions about the app's theme and the screens' place under it. */
	public static class ThemeHelper {
		/** Whether the application's theme is the named one. */
		public boolean isTheme(Context context, String themeName) {
			int theme = context.getApplicationInfo().theme;
			// An id of 0 means the application sets no theme, and there is no entry name to look
			// up.
			return theme != 0 && themeName.equals(context.getResources().getResourceEntryName(theme));
		}

		/**
		 * Whether Up leads somewhere: the theme is the named one and the screen is not itself its
		 * parent, the app's first screen.
		 */
		public boolean isReachable(Context context, String themeName) {
			// The context must be the screen itself, since its class name is compared with the
			// array's first entry. That screen never counts as reachable.
			String[] parents = context.getResources().getStringArray(R.array.activity_000_classes);
			return isTheme(context, themeName)
					&& !context.getClass().getName().equals(parents[0]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style goes on the theme before super.onCreate and setContentView, so the views
		// inflated after it see its attributes.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (isToolbarEnabled()) {
				actionBar.show();
			} else {
				actionBar.hide();
			}
			// The Up arrow follows the same test that onOptionsItemSelected uses to act on it.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				// Up always goes to the first parent. CLEAR_TOP and SINGLE_TOP reuse an instance
				// already on the back stack instead of stacking a new one.
				Intent upIntent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(upIntent);
				// This screen closes, so Back from the parent does not return to it.
				finish();
				return true;
			} catch (ClassNotFoundException e) {
				// If a name in the array has no class, handling falls through to the default.
				e.printStackTrace();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/** The style laid over the theme of a detail screen. */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/** Called by AdLoader when the ad network became ready after this screen asked for an ad. */
	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();
}
