/*
 * Bundles a value with an int status and a message; the nested annotations supply the status and
 * refresh constants, and the callback offers one hook per state.
 */
package com.velvirio.kernel.network.resource;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Resource<T> {

    public int status;

    public T data;

    public String message;

    /**
     * Source retention drops this annotation from class files, so nothing checks status values at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {

        int INIT = 0;

        int LOADING = 1;

        int SUCCESS = 2;

        int ERROR = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RefreshStatus {

        int PULL_DOWN = 1;

        int PULL_UP = 2;
    }

    public interface ResourceCallback<T> {
        void onLoading();

        void onSuccess(T data);

        void onError(String message);
    }

    public Resource() {
    }

    /**
     * Leaves data null.
     */
    public Resource(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public Resource(int status, @Nullable T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }
}
