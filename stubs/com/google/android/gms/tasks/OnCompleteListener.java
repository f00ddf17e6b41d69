// Stand-in for Google Play services' task listener, part of the sign-in services not rebuilt here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
