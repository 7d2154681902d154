/*
 * Keeps the data type as a plain field, 0 until setDataType; ListPresenter passes it to
 * parseListData and onDataLoaded on each response.
 */
package com.brivofen.core.baselist;

/**
 * List presenter whose screen sets the data type before each request, so one presenter can read
 * several kinds of response.
 */
public abstract class BaseListPresenter2 extends ListPresenter {
    private int dataType;

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
