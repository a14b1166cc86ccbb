package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import com.evvelin.xcertplay.update.PendingReportScheduler;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class WorkStepTest {
    static final LinkedBlockingQueue<Integer> runs = new LinkedBlockingQueue<>();

    public static final class Probe extends Worker {
        public Probe(Context context, WorkerParameters parameters) {
            super(context, parameters);
        }

        @Override
        public la1 c() {
            runs.add(getRunAttemptCount());
            return getRunAttemptCount() == 0 ? new ja1() : new ka1();
        }
    }

    /** Work kept under one name waits for a validated network, runs, retries with its attempt count, then succeeds. */
    @Test
    public void pendingWorkRunsWhenConnectedAndRetries() throws Exception {
        WorkScheduler scheduler = WorkScheduler.getInstance(RuntimeEnvironment.getApplication());
        ConnectivityManager connectivity = scheduler.context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        OneTimeRequest first = null;
        for (int i = 0; i < 2; i++) {
            OneTimeRequestBuilder builder = new OneTimeRequestBuilder(Probe.class);
            builder.workSpec.constraints = PendingReportScheduler.buildPendingWork().workSpec.constraints;
            builder.workSpec.backoffDelayDuration = 10L;
            OneTimeRequest request = (OneTimeRequest) builder.build();
            first = first == null ? request : first;
            new WorkChain(scheduler, "pending", DuplicatePolicy.KEEP, List.of(request), 0).enqueue();
        }
        assertNull(runs.poll(200, TimeUnit.MILLISECONDS));

        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        scheduler.recheck();
        assertEquals(Integer.valueOf(0), runs.poll(1, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(1), runs.poll(1, TimeUnit.SECONDS));
        assertNull(runs.poll(200, TimeUnit.MILLISECONDS));
        assertEquals(wc3.SUCCEEDED, scheduler.stateOf(first.workSpec.id));
    }
}
