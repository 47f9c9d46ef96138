// Stand-in for Play Core's Task (com.google.android.play.core.tasks): the outcome of an asynchronous
// call, success with a result or failure with an exception; listeners hear it on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
    private final ResultT result;
    private final Exception exception;

    private Task(ResultT result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isComplete() { return true; }
    public boolean isSuccessful() { return exception == null; }
    public Exception getException() { return exception; }

    public ResultT getResult() {
        // Throws IllegalStateException here; Play Core's Task throws RuntimeExecutionException
        // instead.
        if (exception != null) throw new IllegalStateException("task failed", exception);
        return result;
    }

    public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }
}
