/*
 * Base request with search, sort and paging fields that other requests extend; the fields are
 * public, so the accessors only read and write the same values.
 */
package com.brivofen.api.bean.req;

import java.io.Serializable;

public class ReqCommon implements Serializable {

    public String searchBy;
    public String searchWord;
    public String orderBy;
    public String order;
    /**
     * offset and limit are plain ints and stay 0 when no caller sets them.
     */
    public int offset;
    public int limit;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }
}
