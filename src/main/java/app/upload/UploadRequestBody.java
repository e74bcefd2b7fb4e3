/*
 * Wraps a file as an octet-stream request body that reports upload progress. writeTo sends the
 * bytes through a CountingSink, which keeps a running total of each chunk written. After every
 * write the sink passes that total and the full length to the observer, which turns them into a
 * percentage.
 */
package app.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {

    public RequestBody body;

    public UploadProgressObserver<ResponseBody> callback;

    public UploadRequestBody(File file, UploadProgressObserver<ResponseBody> callback) {
        this.body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        this.callback = callback;
    }

    @Override
    public long contentLength() throws IOException {
        // 获取原始数据大小
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        // 包装输出流，计算已写入字节数并更新进度
        BufferedSink countingSink = Okio.buffer(new CountingSink(bufferedSink));
        // 调用原始数据的writeTo方法，将数据写入到包装好的输出流中
        body.writeTo(countingSink);
        // 刷新缓冲区，确保数据全部写入
        countingSink.flush();
    }

    /**
     * A new sink is created on each writeTo call, so the count restarts from zero if the body is
     * written again. Being an inner class, it reads callback and contentLength from the enclosing
     * body.
     */
    public final class CountingSink extends ForwardingSink {
        // 当前已写入字节数
        public long bytesWritten = 0;

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // 更新已写入字节数
            bytesWritten += byteCount;
            // With a null observer the file is still sent, just without progress reports.
            // contentLength() here is the wrapped file body's length.
            if (callback != null) {
                callback.updateProgress(bytesWritten, contentLength());
            }
        }
    }

}
