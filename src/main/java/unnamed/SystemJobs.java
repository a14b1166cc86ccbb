package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The system JobScheduler's jobs of this app.
 */
public final class SystemJobs {
    public static final String TAG = "WM-SystemJobScheduler";

    /** The pending jobs, or null when the scheduler cannot list them. */
    public static ArrayList getPendingJobs(Context context, JobScheduler scheduler) {
        try {
            List<JobInfo> jobs = scheduler.getAllPendingJobs();
            return jobs == null ? null : new ArrayList<>(jobs);
        } catch (Throwable th) {
            Log.e(TAG, "getAllPendingJobs() is not reliable on this device.", th);
            return null;
        }
    }

    public static void cancelJob(JobScheduler scheduler, int id) {
        try {
            scheduler.cancel(id);
        } catch (Throwable th) {
            Log.e(TAG, "Exception while trying to cancel job (" + id + ")", th);
        }
    }
}
