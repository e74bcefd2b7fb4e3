/*
 * Turns RxJava observer callbacks into onSuccess and onFailure hooks and adds a percentage hook
 * fed by byte counts. onComplete is left empty.
 */
package app.upload;

import io.reactivex.observers.DefaultObserver;

public abstract class UploadProgressObserver<T> extends DefaultObserver<T> {

    public void updateProgress(long bytesWritten, long contentLength) {
        // Multiplies before dividing, so 512 of 2048 bytes gives 25. A contentLength of zero
        // throws ArithmeticException.
        int progress = (int) ((bytesWritten * 100) / contentLength);
        onProgressChanged(progress);
    }

    public abstract void onProgressChanged(int progress);

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    public abstract void onFailure(Throwable e);

    public abstract void onSuccess(T t);

}
