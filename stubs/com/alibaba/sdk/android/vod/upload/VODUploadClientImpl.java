// Stand-in for Aliyun's VOD upload SDK. The VOD storage service is a folder on
// this machine: the upload address names it, and each file keeps its name there. start() uploads
// the files added and not yet uploaded, in order, on a thread of its own.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    private static final int CHUNK_SIZE = 64 * 1024;
    private final List<UploadFileInfo> waiting = new ArrayList<>();
    private VODUploadCallback callback;
    private String uploadAuth;

    /**
     * Ignores the context, which the SDK's client keeps for its uploads.
     */
    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        // The VodInfo is dropped, whereas the SDK sends its title, description, category and tags
        // with the video.
        waiting.add(new UploadFileInfo(filePath));
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        info.setEndpoint(uploadAddress);
    }

    @Override
    public void start() {
        final VODUploadCallback callback = this.callback;
        final List<UploadFileInfo> files = new ArrayList<>(waiting);
        waiting.clear();
        new Thread(() -> files.forEach(info -> upload(info, callback))).start();
    }

    private void upload(UploadFileInfo info, VODUploadCallback callback) {
        uploadAuth = null;
        info.setStatus("UPLOADING");
        callback.onUploadStarted(info);
        if (uploadAuth == null || uploadAuth.isEmpty()) {
            info.setStatus("FAIL");
            callback.onUploadFailed(info, "InvalidUploadAuth", "no upload auth");
            return;
        }
        File source = new File(info.getFilePath());
        File target = new File(info.getEndpoint(), info.getObject());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] chunk = new byte[CHUNK_SIZE];
            long uploaded = 0;
            int read;
            while ((read = in.read(chunk)) > 0) {
                out.write(chunk, 0, read);
                uploaded += read;
                callback.onUploadProgress(info, uploaded, source.length());
            }
        } catch (IOException e) {
            target.delete();
            info.setStatus("FAIL");
            callback.onUploadFailed(info, "UploadFailed", e.getMessage());
            return;
        }
        info.setStatus("SUCCESS");
        callback.onUploadSucceed(info);
    }
}
