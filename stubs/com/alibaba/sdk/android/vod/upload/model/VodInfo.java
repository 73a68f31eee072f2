// Stand-in for Aliyun's VOD upload SDK: a video's title, description, category
// and tags. The stand-in's storage keeps no such details, so they are not kept.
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
