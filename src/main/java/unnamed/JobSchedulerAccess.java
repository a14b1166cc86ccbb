package unnamed;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * The JobScheduler that holds the work jobs (their own namespace from API 34).
 */
public final class JobSchedulerAccess {
    public static JobScheduler getScheduler(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService("jobscheduler");
        return android.os.Build.VERSION.SDK_INT >= 34 ? scheduler.forNamespace("androidx.work.systemjobscheduler") : scheduler;
    }
}
