// Stand-in for Aliyun's VOD upload SDK: one file of an upload, stored under its own name.
package com.alibaba.sdk.android.vod.upload.model;

import java.io.File;

public class UploadFileInfo {
    private final String filePath;
    private String endpoint;
    /**
     * Status is a string here; the SDK's UploadFileInfo uses an enum of upload states.
     */
    private String status = "INIT";

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return endpoint == null ? null : new File(endpoint).getName();
    }

    public String getObject() {
        return new File(filePath).getName();
    }

    public String getStatus() {
        return status;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
