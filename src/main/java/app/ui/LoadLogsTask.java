package app.ui;

import android.os.AsyncTask;

/**
 * Pull to refresh on a paged log page (TimerLogFragment pages 0 and 5): waits half a second off the
 * UI thread, then appends the next 10 rows and ends the refresh.
 */
public final class LoadLogsTask extends AsyncTask<Void, Void, String[]> {
    public final TimerLogFragment fragment;
    public final int kind;

    public LoadLogsTask(TimerLogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            // An interrupt only ends the wait early; the next page still loads.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        // No result is produced, so onPostExecute receives null.
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {
        // The fragment may have left the screen while the task slept.
        if (fragment.isAdded()) {
            // Runs on the UI thread, so the fragment's list can be changed here.
            fragment.loadNextPage();
        }
        super.onPostExecute(result);
    }
}
