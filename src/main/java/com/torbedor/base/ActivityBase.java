package com.torbedor.base;

/**
 * An activity that remembers whether it was stopped, so onStart can tell a return from the
 * background.
 */
public class ActivityBase extends EvaActivity {

    private boolean mStatusStop;

    public boolean getStatusStop() {
        return mStatusStop;
    }

    public void setStatusStop(boolean statusStop) {
        mStatusStop = statusStop;
    }
}
