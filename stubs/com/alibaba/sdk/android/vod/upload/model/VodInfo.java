// Stand-in for Aliyun's VOD upload SDK: a video's details, which the stand-in keeps no place for.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {
    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(Integer cateId) {
    }

    public void setTags(List<String> tags) {
    }
}
