package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class NoticeListEntity {
    private List<NoticeEntity> noticeList = new ArrayList<>();
    private int mPageIndex;
    private boolean isEnd;

    public List<NoticeEntity> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeEntity> noticeList) {
        this.noticeList = noticeList == null ? new ArrayList<NoticeEntity>() : noticeList;
    }

    public void addNoticeList(List<NoticeEntity> list) {
        if (list != null) {
            noticeList.addAll(list);
        }
    }

    public int getmPageIndex() {
        return mPageIndex;
    }

    public void setmPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }
}
