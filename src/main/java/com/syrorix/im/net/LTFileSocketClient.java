/*
 * Moves one file over a raw TCP socket, uploading or downloading as the entity's type says.
 * execute() runs run() on an RxJava io thread, and run() connects with a 20-second timeout, opens
 * the streams and hands off to upload() or download(). Each of those writes a header of an ASCII
 * flag and 4-byte big-endian lengths, then exchanges the content followed by an "end" marker.
 * Listener callbacks arrive on that io thread. cancel() may come from another thread: it sets a
 * volatile flag and closes the streams, so blocked I/O throws and run() reports onCancel.
 * Downloads go to a ".temp" file, resume from transferLen and are renamed on success.
 */
package com.syrorix.im.net;

import android.os.Build;
import android.text.TextUtils;

import com.syrorix.im.observer.LTSimpleObserver;
import com.syrorix.im.util.LTIOUtil;
import com.syrorix.im.util.LTLogUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class LTFileSocketClient {
    private final static String TAG = "LTFileSocketClient";
    //开始标记
    private final static String FLAG_UPLOAD = "upload";
    /**
     * Seven bytes in ASCII, so the download header puts the uid length at offset 7.
     */
    private final static String FLAG_DL_FROM = "dl_from";
    //结束标记
    private final static String UPLOAD_END = "ok";
    /**
     * Compared against the three bytes that follow the downloaded content.
     */
    private final static String DOWNLOAD_END = "end";
    /**
     * Written after uploaded content; its length (3) also sizes the download trailer and the room
     * reserved for it in each read.
     */
    private final static String END = "end";


    /**
     * 512 KiB, used both to build the headers and to move file content.
     */
    private final static int BUFFER_SIZE = 512 * 1024;

    private String ip;
    private int port;
    private LTFileEntity fileEntity;
    private LTFileListener mListener;

    /**
     * Volatile because cancel() closes these from another thread while run() may be blocked on
     * them.
     */
    private volatile Socket socket;
    private volatile OutputStream os = null;
    private volatile InputStream is = null;

    //当前连接是否已经回调
    private boolean callBack = true;
    /**
     * Set only by cancel(). run() checks it to turn an IOException into onCancel instead of
     * onFailed.
     */
    private volatile boolean cancel;
    //是否传送数据成功
    private boolean success;

    /**
     * Only stores the arguments; nothing connects until execute() is called.
     */
    public LTFileSocketClient(String ip, int port, LTFileEntity fileEntity, LTFileListener listener) {
        this.ip = ip;
        this.port = port;
        this.fileEntity = fileEntity;
        this.mListener = listener;
    }

    /**
     * Returns at once. The outcome is known only through the listener, because run() catches its
     * own IOExceptions and the callable always returns true.
     */
    public void execute() {
        Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        run();
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new LTSimpleObserver());
    }


    private void run() {
        socket = new Socket();
        try {
            // Timeout is 20 * 1000 ms; a refused or timed-out connect takes the onConnectFailed
            // path below.
            socket.connect(new InetSocketAddress(ip, port), 20 * 1000);
        } catch (IOException e) {
            LTLogUtil.e(TAG, e.getMessage(), e);
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // success is false on a first run, so a failed connect is reported once.
            if (!success) {
                mListener.onConnectFailed(fileEntity);
            }
            return;
        }

        try {
            // Creates the local path's parent directories for both directions; download() needs
            // them to create the temp file.
            new File(fileEntity.path).getParentFile().mkdirs();
            os = socket.getOutputStream();
            is = socket.getInputStream();
            // A cancel() that arrives while connecting is turned into the same IOException path,
            // so it is reported as onCancel.
            if (cancel) {
                throw new IOException("canceled");
            }
            if (fileEntity.type == LTFJType.UPLOAD) {
                upload();
            } else if (fileEntity.type == LTFJType.DOWNLOAD) {
                download();
            }
        } catch (IOException e) {
            LTLogUtil.e(TAG, e.getMessage(), e);
            // callBack is cleared after the first onCancel and never set again, so cancel is
            // reported at most once per instance.
            if (cancel) {
                if (callBack) {
                    mListener.onCancel(fileEntity);
                }
                callBack = false;
            } else {
                // The success check keeps a late exception from reporting failure after onSuccess
                // was already delivered.
                if (!success) {
                    mListener.onFailed(fileEntity);
                }
            }
        } finally {
            // Runs on every path, including after cancel() has already closed the same streams.
            closeResource();
        }
    }


    /**
     * 上传
     */
    private void upload() throws IOException {
        // Header layout: "upload" at 0-5, name byte length at 6-9, name from 10, file size as a
        // 4-byte int after it. For name "a.jpg" (5 bytes) the size sits at 15-18 and 19 bytes are
        // sent. getBytes() uses the platform default charset, so lengths count encoded bytes, not
        // characters.
        mListener.onStart(fileEntity);
        InputStream fis = null;
        File file = new File(fileEntity.path);
        byte[] bytes = new byte[BUFFER_SIZE];
        Arrays.fill(bytes, (byte) 0);

        //开始标记
        System.arraycopy(FLAG_UPLOAD.getBytes(), 0, bytes, 0, FLAG_UPLOAD.getBytes().length);
        //文件名长度
        intToBytes(bytes, 6, fileEntity.name.getBytes().length);
        //文件名
        System.arraycopy(fileEntity.name.getBytes(), 0, bytes, 10, fileEntity.name.getBytes().length);
        //文件大小
        intToBytes(bytes, 10 + fileEntity.name.getBytes().length, (int) file.length());

        os.write(bytes, 0, 10 + 4 + fileEntity.name.getBytes().length);


        try {
            int read;
            int read_line = 0;
            int read_progress_line = 0;
            fis = new FileInputStream(file);
            Arrays.fill(bytes, (byte) 0);
            while ((read = fis.read(bytes)) != -1) {
                os.write(bytes, 0, read);
                read_line += read;
                read_progress_line += read;
                //1%时更新一次回调
                if (read_progress_line * 100 / (int) file.length() >= 1) {
                    mListener.onProgress(fileEntity, read_line, (int) (read_line / (float) file.length() * 100), file.length());
                    read_progress_line = 0;
                }
            }
            fis.close();
            os.flush();
            //通知服务器文件传送完毕
            LTLogUtil.i(TAG,END);
            // The marker follows the content with no separator, so the server can only find it
            // through the size sent in the header.
            os.write(END.getBytes());
            //接收服务端返回的信息
            Arrays.fill(bytes, (byte) 0);
            String result = "";
            int ret = 0;
            int got = 0;
            // The reply is collected until at least the length of the success token has arrived.
            while (got < UPLOAD_END.length() && (ret = is.read(bytes, got, bytes.length - got)) > 0) {
                got += ret;
            }
            // Only an exact "ok" counts as success; any extra bytes in the reply make the
            // comparison fail.
            result = new String(bytes, 0, got);
            LTLogUtil.i(TAG,"服务器返回值:" + result);
            os.flush();
            if (TextUtils.equals(UPLOAD_END, result)) {
                // Setting success also stops run() from reporting onFailed if a later step throws.
                success = true;
                mListener.onSuccess(fileEntity);
            } else {
                mListener.onFailed(fileEntity);
            }
        } finally {
            // Closes the input file if the loop threw before the explicit close above; closing it
            // a second time has no effect.
            LTIOUtil.close(fis);
        }
    }

    /**
     * 下载
     */
    private void download() throws IOException {
        // Data is written to path + ".temp" and only renamed to path after the end marker checks
        // out.
        final String tempPath = fileEntity.path + ".temp";

        File tempFile = new File(tempPath);
        File dest = new File(fileEntity.path);

        // Any existing file at the destination is removed first, so a finished file appears there
        // only through the rename.
        if (dest.exists()) {
            dest.delete();
        }

        // A resume offset is kept only if the temp file exists with exactly that length; otherwise
        // the transfer restarts from 0 and any mismatched temp file is deleted.
        if (fileEntity.transferLen > 0) {
            if (!tempFile.exists()) {
                //文件不存在 重新设置已传输长度
                fileEntity.transferLen = 0;
                tempFile.getParentFile().mkdirs();
            } else if (fileEntity.transferLen != tempFile.length()) {
                //已传输长度和本地临时文件不一致，删除临时文件
                tempFile.delete();
                fileEntity.transferLen = 0;
                tempFile.getParentFile().mkdirs();
            }
        }

        mListener.onStart(fileEntity);

        byte[] bytes = new byte[BUFFER_SIZE];
        // Header layout: "dl_from" at 0-6, uid byte length at 7-10, uid from 11, then name length,
        // name and the 4-byte resume offset. With uid "42" and name "f", the name length sits at
        // 13-16, the name at 17 and the offset at 18-21, so 22 bytes are sent.
        Arrays.fill(bytes, (byte) 0);
        //发送开始标记
        System.arraycopy(FLAG_DL_FROM.getBytes(), 0, bytes, 0, FLAG_DL_FROM.length());
        //发送uid
        intToBytes(bytes, 7, fileEntity.uid.getBytes().length);
        System.arraycopy(fileEntity.uid.getBytes(), 0, bytes, 11, fileEntity.uid.getBytes().length);
        //发送文件名
        intToBytes(bytes, 11 + fileEntity.uid.getBytes().length, fileEntity.name.getBytes().length);
        System.arraycopy(fileEntity.name.getBytes(), 0, bytes, 15 + fileEntity.uid.getBytes().length, fileEntity.name.getBytes().length);
        //发送传输长度
        intToBytes(bytes, 15 + fileEntity.uid.getBytes().length + fileEntity.name.getBytes().length, (int) fileEntity.transferLen);

        os.write(bytes, 0, 15 + fileEntity.uid.getBytes().length + fileEntity.name.getBytes().length + 4);
        long read_line = 0;
        int read_progress_line = 0;
        Arrays.fill(bytes, (byte) 0);
        LTLogUtil.i(TAG, "download文件：" + fileEntity.name + " -> " + tempFile);
        // Counting starts at the resume offset, so progress and the end check refer to the whole
        // file.
        read_line = fileEntity.transferLen;

        int lenGot = 0;
        int lenRead;
        // The server first answers with the file's full size as a 4-byte big-endian int, which may
        // arrive split over several reads.
        while (lenGot < 4 && (lenRead = is.read(bytes, lenGot, 4 - lenGot)) > 0) {
            lenGot += lenRead;
        }
        // The stream closed before all four size bytes arrived.
        if (lenGot < 4) {
            mListener.onFailed(fileEntity);
            return;
        }
        int total_len = bytesToInt(bytes, 0);
        if (total_len == 0) {
            mListener.onFailed(fileEntity);
            return;
        }
        // Rejects a server size smaller than what is already held, or a remaining length larger
        // than the free space in the target directory.
        if (total_len < fileEntity.transferLen
                || total_len - fileEntity.transferLen > tempFile.getParentFile().getUsableSpace()) {
            mListener.onFailed(fileEntity);
            return;
        }
        long read;
        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        try {
            //读取到最后一个传输块的标志
            int end_index = 0;
            // "rws" makes writes to the file's content and metadata synchronous.
            randomAccessFile = new RandomAccessFile(tempFile, "rws");

            channelOut = randomAccessFile.getChannel();
            // Maps only the part from the resume offset to total_len; a READ_WRITE mapping past
            // the current end grows the file to fit.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, fileEntity.transferLen, total_len - fileEntity.transferLen);
            // Each read leaves END.length() bytes free in the array, so a marker split across
            // reads can be completed in place.
            while ((read = is.read(bytes, 0, bytes.length - END.length())) > 0) {
                // read_line counts marker bytes too, so it passes total_len only in the chunk that
                // contains the marker.
                read_line += read;
                //写入文件的字节数，最后一块不含结束标记
                long write = read;

                // Once the running count passes total_len, the bytes beyond total_len are
                // the "end" trailer and are not written. If 900 bytes were counted and 103 more
                // arrive, 1003 > 1000, so 100 are written.
                if (read_line > total_len) {
                    // Reads the rest of a trailer that was split across reads.
                    int more;
                    // Reads no more than the missing marker bytes. With total_len 1000 and
                    // read_line 1001, two more bytes are read at offset read, and nothing beyond
                    // the marker is consumed.
                    while (read_line < total_len + END.length()
                            && (more = is.read(bytes, (int) read, (int) (total_len + END.length() - read_line))) > 0) {
                        read += more;
                        read_line += more;
                    }
                    write = read - (read_line - total_len);
                    if (write < 0 && !success) {
                        //异常情况下多余的也不写文件
                        mListener.onFailed(fileEntity);
                        return;
                    }
                    //文件接收快完成了
                    end_index = 1;

                }
                // A chunk that would not fit the mapped region is reported as a failure instead of
                // overflowing the buffer.
                if (write > mappedBuffer.remaining()) {
                    mListener.onFailed(fileEntity);
                    return;
                }
                mappedBuffer.put(bytes, 0, (int) write);
                // Progress uses the caller-set total, not total_len from the server, and counts
                // marker bytes as well.
                read_progress_line += read;
                if ((float) read_progress_line / fileEntity.total * 100 >= 1) {
                    mListener.onProgress(fileEntity, read_line, (int) ((float) read_line / fileEntity.total * 100), fileEntity.total);
                    read_progress_line = 0;
                }
                if (end_index == 1) {
                    //准备结束
                    //过滤结束标记
                    String end = new String(bytes, (int) write, (int) Math.min(END.length(), read - write));
                    LTLogUtil.i(TAG,"最后接收到的信息：" + end);
                    // Anything other than an exact "end" leaves success false, so the method
                    // breaks out and reports onFailed below.
                    if (TextUtils.equals(DOWNLOAD_END, end)) {
                        //改名
                        tempFile.renameTo(dest);
                        success = true;
                        mListener.onSuccess(fileEntity);
                    }
                    break;
                }
            }
            // Also reached when the stream ends before the marker arrives.
            if (!success) {
                mListener.onFailed(fileEntity);
            }
        } finally {
            LTIOUtil.close(randomAccessFile);
            LTIOUtil.close(channelOut);
        }
    }

    /**
     * 网络传输使用大端传输，即传输时，高位字节在前，低位字节在后。
     *
     * @param b      数据
     * @param index  开始存储的索引
     * @param length 值
     */
    private void intToBytes(byte[] b, int index, int length) {
        // Big-endian: 300 (0x0000012C) is stored as 0x00, 0x00, 0x01, 0x2C from index onward.
        b[index + 3] = (byte) (length & 0xFF);
        b[index + 2] = (byte) (length >> 8 & 0xFF);
        b[index + 1] = (byte) (length >> 16 & 0xFF);
        b[index + 0] = (byte) (length >> 24 & 0xFF);
    }

    /**
     * 网络传输使用大端传输，即传输时，高位字节在前，低位字节在后。
     *
     * @param b     数据
     * @param index 开始存储的索引
     */
    private int bytesToInt(byte[] b, int index) {
        // The & 0xFF masks stop bytes at or above 0x80 from sign-extending into the higher bits.
        return (b[index + 3] & 0xFF) | ((b[index + 2] & 0xFF) << 8) |
                ((b[index + 1] & 0xFF) << 16) | ((b[index] & 0xFF) << 24);
    }


    /**
     * May be called from any thread. Closing the streams makes blocked I/O in run() throw, and
     * because the flag is already set, that exception is reported as onCancel.
     */
    public void cancel() {
        cancel = true;
        closeResource();
    }

    private void closeResource() {
        LTIOUtil.close(is);
        LTIOUtil.close(os);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LTIOUtil.close(socket);
        } else {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public enum LTFJType {
        UPLOAD, DOWNLOAD
    }

    /**
     * Parameters of a single transfer. run(), upload() and download() read the fields directly,
     * and download() may reset transferLen.
     */
    public static class LTFileEntity {
        private String guid;
        private String uid;
        /**
         * Local file: the source for an upload, the final destination for a download.
         */
        private String path;
        private String name;
        /**
         * Used only to compute download progress.
         */
        private long total;
        /**
         * Bytes already in the temp file. download() resets it to 0 when the temp file is missing
         * or its length does not match.
         */
        private long transferLen;
        private boolean isRang;
        private LTFJType type;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public LTFJType getType() {
            return type;
        }

        public void setType(LTFJType type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getTotal() {
            return total;
        }

        public void setTotal(long total) {
            this.total = total;
        }

        public long getTransferLen() {
            return transferLen;
        }

        public void setTransferLen(long transferLen) {
            this.transferLen = transferLen;
        }

        public boolean isRang() {
            return isRang;
        }

        public void setRang(boolean rang) {
            isRang = rang;
        }
    }

    /**
     * Called on the io thread doing the transfer, never on the caller's thread.
     */
    public interface LTFileListener {
        void onStart(LTFileEntity fileEntity);

        /**
         * readSize counts bytes moved so far; for downloads it includes the resume offset and
         * marker bytes. progress is a percentage.
         */
        void onProgress(LTFileEntity fileEntity, long readSize, int progress, long fileSize);

        void onSuccess(LTFileEntity fileEntity);

        void onCancel(LTFileEntity fileEntity);

        void onConnectFailed(LTFileEntity fileEntity);

        void onFailed(LTFileEntity fileEntity);
    }

}
