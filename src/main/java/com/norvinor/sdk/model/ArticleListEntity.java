package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleListEntity {
    private List<ArticleEntity> articleList = new ArrayList<>();
    private int mPageIndex;
    private boolean isEnd;

    public List<ArticleEntity> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleEntity> articleList) {
        this.articleList = articleList == null ? new ArrayList<ArticleEntity>() : articleList;
    }

    public void addArticleList(List<ArticleEntity> list) {
        if (list != null) {
            articleList.addAll(list);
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
