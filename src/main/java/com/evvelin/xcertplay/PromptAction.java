package com.evvelin.xcertplay;

import android.content.Context;
import android.widget.Toast;

import unnamed.Source;
import unnamed.Unit;

/**
 * How a confirmation prompt reaches the user (context, message, long). Kind 3 shows it as a
 * toast, long or short.
 */
public final class PromptAction implements Source {
    public final int kind;

    public PromptAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object context, Object message, Object longDuration) {
        Toast.makeText((Context) context, (CharSequence) message,
                (Boolean) longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
