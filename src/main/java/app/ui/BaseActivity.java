package app.ui;

import android.app.Activity;

/**
 * Minimal base activity.
 */
public abstract class BaseActivity extends Activity {
}
