/*
 * Maps one row of the xUtils table "letter": each field is tied to its column by @Column, and id
 * is a key generated by the database. The class is Serializable so that a whole Letter can travel
 * as an Intent extra to LetterDetailActivity. Fields that are only written (userid, type,
 * questioncode, questiontype) have setters only, while the fields shown on screen also have
 * getters.
 */
package com.eldero.android.product.application.consult;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 咨询/投诉信件（jmportal.db 中的一行，由 QuestionParser 按用户和类型保存，QuestionLoader 分页读出）
 */
@Table(name = "letter")
public class Letter implements Serializable {

    /**
     * A fixed id keeps serialised Letters readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * isId with autoGen makes the database assign this key when a row is saved. Callers never set
     * it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * Together with type, this is the value rows are stored by. There is no getter, so it is read
     * only through database queries.
     */
    @Column(name = "userid")
    private String userid; //用户ID
    @Column(name = "type")
    private String type; //0咨询 1投诉
    /**
     * Letter number, stored exactly as received.
     */
    @Column(name = "questioncode")
    private String questioncode; //信件编号
    @Column(name = "subject")
    private String subject; //标题
    @Column(name = "content")
    private String content; //内容
    /**
     * Dates are kept as strings exactly as received and are never parsed in this class.
     */
    @Column(name = "capplydate")
    private String capplydate; //回复时间
    @Column(name = "capplycontent")
    private String capplycontent; //回复内容
    @Column(name = "submittime")
    private String submittime; //提交时间
    @Column(name = "answerdept")
    private String answerdept; //答复部门
    /**
     * LetterDetailActivity treats only "1" as replied. Any other value, including null, shows the
     * no-reply text.
     */
    @Column(name = "endstate")
    private String endstate; //1已回复
    @Column(name = "questiontype")
    private String questiontype; //问题类型

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setQuestioncode(String questioncode) {
        this.questioncode = questioncode;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCapplydate() {
        return capplydate;
    }

    public void setCapplydate(String capplydate) {
        this.capplydate = capplydate;
    }

    public String getCapplycontent() {
        return capplycontent;
    }

    public void setCapplycontent(String capplycontent) {
        this.capplycontent = capplycontent;
    }

    public String getSubmittime() {
        return submittime;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public String getAnswerdept() {
        return answerdept;
    }

    public void setAnswerdept(String answerdept) {
        this.answerdept = answerdept;
    }

    public String getEndstate() {
        return endstate;
    }

    public void setEndstate(String endstate) {
        this.endstate = endstate;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }
}
