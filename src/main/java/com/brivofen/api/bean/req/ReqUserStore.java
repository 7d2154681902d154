/*
 * User store query that adds a user id, mall class, mall zone and store id to ReqCommon; the
 * accessors read and write the public fields directly.
 */
package com.brivofen.api.bean.req;

public class ReqUserStore extends ReqCommon {
    /**
     * appUserId is an int here, while ReqCart and ReqUserOrder hold it as a long.
     */
    public int appUserId;
    public String mallClass;
    public String mallZone;
    public String storeId;

    public int getAppUserId() {
        return appUserId;
    }

    public String getMallClass() {
        return mallClass;
    }

    public void setMallClass(String mallClass) {
        this.mallClass = mallClass;
    }

    public String getMallZone() {
        return mallZone;
    }

    public void setMallZone(String mallZone) {
        this.mallZone = mallZone;
    }
}
