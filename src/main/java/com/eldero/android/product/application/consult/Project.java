/*
 * Maps one row of the xUtils table "project". tid is a key generated by the database, kept apart
 * from id, which holds the project's own id in the column "projid". There are only setters, so
 * rows are filled through this class and read back through queries.
 */
package com.eldero.android.product.application.consult;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 咨询项目（jmportal.db 中的一行，由 QuestionParser.saveProjects 按用户和状态保存）
 */
@Table(name = "project")
public class Project {

    /**
     * A local key, so the same project id can be stored for several users or states.
     */
    @Column(name = "tid", isId = true, autoGen = true)
    private int tid;
    @Column(name = "userId")
    private String userId; //用户ID
    @Column(name = "state")
    private String state; //项目状态
    /**
     * The field is named id but the column is "projid", so queries by column have to use "projid".
     */
    @Column(name = "projid")
    private String id; //项目ID
    @Column(name = "title")
    private String title; //项目名称
    @Column(name = "time")
    private String time; //创建时间
    @Column(name = "source")
    private String source; //部门名称

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
