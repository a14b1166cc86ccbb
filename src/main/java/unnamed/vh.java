package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** A UTC time broken into fields: a hour, b minute, c second, d day, e month (1..12), f year. */
public final class vh {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final int f;

    public vh(long timeMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timeMillis);
        this.a = calendar.get(Calendar.HOUR_OF_DAY);
        this.b = calendar.get(Calendar.MINUTE);
        this.c = calendar.get(Calendar.SECOND);
        this.d = calendar.get(Calendar.DAY_OF_MONTH);
        this.e = calendar.get(Calendar.MONTH) + 1;
        this.f = calendar.get(Calendar.YEAR);
    }
}
