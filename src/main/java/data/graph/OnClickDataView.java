/*
 * A single-method callback; implementers put their click handling in click().
 */
package data.graph;

/**
 * 数据视图点击时的回调
 */
public interface OnClickDataView
{

    public void click();
}
