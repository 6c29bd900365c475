package com.eldero.android.product.base.infolist;

import java.util.ArrayList;
import java.util.List;

/**
 * One resource of an info list answer: its flag, item count and items (or the server message on error).
 */
public class InfoListResource {

    private String message;
    private String flag;
    private String infoNum;
    private List<InfoEntity> infoList = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    public List<InfoEntity> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InfoEntity> infoList) {
        this.infoList = infoList;
    }
}
