/*
 * Maps a row of the searchkeyword table for the xUtils database layer; keyword and time become
 * columns.
 */
package com.eldero.android.product.application.search;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 搜索历史记录（jmportal.db 中的一行，由 ColumnRepository 保存、按 time 倒序读出）
 */
@Table(name = "searchkeyword")
public class SearchKeyword {

    /**
     * autoGen makes the database assign id on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "keyword")
    private String keyword; //搜索关键词
    @Column(name = "time")
    private long time; //搜索时间（毫秒）

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
