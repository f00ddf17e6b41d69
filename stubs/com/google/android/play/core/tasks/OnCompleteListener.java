// Stand-in for the Play Core task listener, part of the Play Store not rebuilt here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
